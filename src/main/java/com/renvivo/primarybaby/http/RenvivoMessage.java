/*
 * Defines the int request codes, grouped under comment headings, that callers pass as msgId to
 * tell one request from another. Each is a public static field, and all are final except the
 * counter declared first. The values sit in the ranges 0–102, 200–295, 800–867, 900–923 and
 * 1001–1016. Within a range they are not declared in numeric order, so a free number can only be
 * found by checking the whole class.
 */
package com.renvivo.primarybaby.http;

/**
 * Request codes shared by the HTTP layer. HttpRequest hands one of these to RenvivoAsyncTask as
 * msgId together with the handler. No two constants here currently share a value, so a new code
 * must use an unused number, or two requests become indistinguishable by msgId.
 */
public class RenvivoMessage {

    /**
     * Not final, so it starts at 0. The next line's initializer reads it and then increments it,
     * which leaves MESSAGE_BASE_ATION_TEST at 0 and this field at 1. Java forbids reading a static
     * field by simple name before it is declared, so this line has to stay above that one.
     */
    public static  int MESSAGE_BASE_ATION;
    /**
     * Because its value comes from an increment, it is not a compile-time constant. Unlike every
     * other code here, it cannot appear as a case label in a switch.
     */
    public static final int MESSAGE_BASE_ATION_TEST=(MESSAGE_BASE_ATION++);
    /**
     * Codes 100 to 102 form their own small block, well below the 200 range that follows.
     */
    public static final int MESSAGE_BASE_ATION_TEST_LOGIN=100;
    public static final int MESSAGE_BASE_ATION_TEST_ADD=101;
    public static final int MESSAGE_BASE_ATION_TEST_NOTIFY=102;
    //----------------------------------------------------移动端（005方法段）-----------------------------------------------------------//

    public static final int LOGIN_ACTION = 200;//登录

    public static final int COURSE_LIST = 209;//课程表

    public static final int COOKBOOK_LIST = 210;//食谱

    public static final int ATTENDANCE_PERSONAL_LIST = 211;//查看个人考勤信息

    public static final int HOMEWORK_LIST = 212;//作业列表

    public static final int ACTIVITES_LIST = 213;//活动列表

    public static final int ACTIVITES_SIGN = 214;//活动报名

    public static final int DYNAMIC_GETCOMMENT = 215;//获取动态评论

    public static final int UPDATEAVATAR_PARENT = 216;//更换头像

    public static final int INVITE_LIST = 217;//邀请信息列表

    public static final int PUBLISH_DYNAMIC_NEW = 218;//发布动态

    public static final int PUBLISH_HOMEWORK = 219;//发布作业

    public static final int PUBLISH_ACTIVITY = 220;//发布活动

    public static final int GET_ACTIVITY=221;//获取活动信息

    public static final int GET_POINTS=222;//获取积分商品

    public static final int CHANGESCHOOL=223;//切换幼儿园

    public static final int GETMESSAGES=224;//获取某用户的IM信息

    public static final int GETCLASSTEACHERS=225;//获取班级老师

    public static final int ADDMESSAGE=226;//写信息

    public static final int READ_MESSAGE=227;//标记信息已读

    public static final int GETUSERMESSAGES=228;//获取该用户所有IM消息

    public static final int DELETEMESSAGELIST=229;//删除成员两人间的聊天记录

    public static final int DELETEONEMESSAGE=230;//删除成员两人间的一条聊天记录

    public static final int GETACTIONSBYUSERID = 231;//根据userId获取动态

    public static final int MODIFYUSERNAME= 232;//修改用户的昵称

    public static final int RESETUSERPWD=233;//重置用户密码

    public static final int ATTENDANCE_TEACHER_LIST=234;//班级老师们获取班级家长考勤数据

    public static final int GETSTUDENTPICKIMAGE=235;//获取学生接送信息

    public static final int ADDPICKIMAGE=236;//新增一条学生接送信息

    public static final int EDITSTUDENTPICKIMAGE=237;//修改学生接送信息

    public static final int DELETESTUDENTPICKIMAGE=238;//删除一条学生接送信息

    public static final int CHANGESTUDENT=239;//切换当前孩子

    public static final int GETWALLS=240;//获取家校墙内容

    public static final int SETUSERSIGNATURE=241;//设置用户个性签名

    public static final int GETUSERRELATION = 242;//获取用户的亲戚信息

    public static final int GETTEACHERRULE=243;//获取老师规则列表

    public static final int SETWALLS=244;//发布家校墙内容

    public static final int CLOSEAD=245;//关闭广告

    public static final int GETUSERATTRIBUTE=246;//获取用户属性

    public static final int GETVERIFYCODE=247;//获取验证码

    public static final int SENDVERIFYCODE=248;//发送验证码

    public static final int LOGOUT=249;//账号退出

    public static final int SETDEVICEID=250;//设置设备ID

    public static final int GETVERIFYDEVICE=251;//获取设备绑定列表

    public static final int DELETEVERIFYDEVICE=252;//删除一条设备绑定指令

    public static final int TURNPROTECTONOROFF=253;//开启关闭密码保护

    public static final int GETSTARTINGPICTURE=254;//获取临时启动页图片

    /**
     * The run jumps from 254 to 256; 255 is not assigned to any code here.
     */
    public static final int GETHISTORYATTENDDAYS=256;//获取历史考勤天数

    public static final int GETASKFORLEAVELIST=257;//获取请假列表

    public static final int GETAPPROVALLIST=258;//获取待审批列表

    public static final int PUBLISHLEAVEMSG=259;//发布请假信息

    public static final int SHIELDACTION=260;//屏蔽动态

    public static final int GETUNPASSACTIONS=261;//获取未屏蔽的动态

    public static final int CHECKDYNAMIC=262;//更新动态状态为已看

    public static final int GETUNPASSACTIONNUM=263;//获取未屏蔽的个数

    public static final int GETSETTINGSTATE=264;//获取设置状态

    public static final int SETSETTINGSTATE=265;//设置设置状态

    public static final int POINTSYSTEM=266;//查看积分信息

    public static final int GETSCHOOLBUSLIST=267;//获取校车列表


    public static final int GETDRIVINGTRACK=268;//获取驾驶轨迹

    public static final int GETNOTICEUNREADINFO=269;//获取通知未读信息

    public static final int SETUSERADDRESS=270;//设置用户地址

    public static final int GETORDERSTATE=271;//获取订单状态

    public static final int GETCOMMANDTIME=272;//获取指令时间

    public static final int GETVOICECODE=273;//获取语音验证码

    public static final int PASSWORD_SEND_RAND_VOICE_CODE=274;//家长语音获取验证码

    public static final int PASSWORD_SEND_RAND_VOICE_CODE_TEACHER=275;//老师语音获取验证码

    public static final int CHECKSTUDENTCARD=276;//校验学生IC卡号

    public static final int PARENTREGISTER=277;//家长注册

    public static final int GETNOTIFYUSERS=278;//老师获取通知用户列表

    public static final int GETUSERNOTIFYLIST=279;//老师获取通知情况列表

    /**
     * The run jumps from 279 to 281 because 280 is GETNOTIFYUNREADLIST, which is declared further
     * down in the event section.
     */
    public static final int READ=281;//标记通知已读

    public static final int DELETENOTIFY=282;//删除通知

    public static final int GETALLCLASSINFO=283;//获取所有班级信息

    public static final int GETCLASSINFO=284;//获取老师的班级信息

    public static final int UPDATECLASSVERIFY=285;//修改班级验证状态

    public static final int GETCLASSMEMBER=286;//获取班级成员信息（选择接收人用到）

    public static final int REMOVELEAGUER=287;//解除和学生的关系

    public static final int GETSTUDENTINFO=288;//获取学生信息

    public static final int UPDATESTUDENTINFO=289;//修改学生信息

    public static final int GETALLSTUDENTS=290;//获取园内所有学生的信息

    public static final int GETUSERINFO=291;//获取用户基本信息

    public static final int UPDATEUSERINFO=292;//修改用户基本信息

    public static final int CHECKREGISTER=293;//检查注册

    public static final int BINDSTUDENTCARD=294;//绑定学生IC卡

    /**
     * 295 is the highest value in the 2xx block, so the next free number after the block is 296.
     */
    public static final int GETLINKS=295;//获取亲子往来

    //----------------------------------------------------移动端（事件通知社区部分）-----------------------------------------------------------//
    public static final int KINDER_NEWS_LIST_ACTION=900;// 根据幼儿园ID获取园消息(园报) （孩子详情页面 幼儿园看园报）

    /**
     * The 900 to 907 codes are declared in order starting with the line above; the 908 to 923
     * codes are spread across the following sections.
     */
    public static final int MY_ANNOUNCE_ACTION=901;// 获取家长通告列表 （我的通告列表）

    public static final int MY_INVITE_ACTION=902;// 获取邀请信息列表 （我的邀请信息列表）

    public static final int MY_FEEDBACK_ACTION=903;// 获取反馈信息列表（我的反馈信息列表）

    public static final int PASSWORD_CHECK_RAND_CODE=905;// 验证短信验证码 （找回密码验证验证码）

    public static final int PASSWORD_SEND_RAND_CODE=906;// 发送短信验证码 （忘记密码时使用（用户名））

    public static final int PASSWORD_RESET=907;// 家长重设密码

    /**
     * 1006 belongs numerically to the 1001–1016 block further down, not to the 9xx codes around
     * it. MSG_PUBLISH_TASK_ACTION there uses 1012.
     */
    public static final int PUBLISH_TASK_ACTION=1006;// 发布通告方法
    /**
     * 913 to 915 come first, and 912 down to 909 follow below, so the publish codes of this group
     * cover 909 to 915.
     */
    public static final int PUBLISH_ACTIVITY_ACTION=913;// 发布活动方法
    public static final int PUBLISH_COOKBOOK_ACTION=914;// 发布食谱
    public static final int PUBLISH_COURSE_ACTION=915;// 发布课程表

    public static final int PUBLISH_HOMEWORK_ACTION=912;// 老师发作业
    public static final int PUBLISH_NOTICE_ACTION=911;// 老师发通知
    public static final int PUBLISH_NEWS_ACTION=910;// 发布园报msg
    public static final int NOTICE_SEND_TO_TEACHER=909;// 给老师发消息

    /**
     * 908 closes the gap between 907 and 909 left by the declarations above.
     */
    public static final int ATENDENCE_HISTORY_ACTION=908;// 获取考勤历史记录接口

    /**
     * Fills the 280 slot between READ (281) and GETUSERNOTIFYLIST (279) in the 2xx block above,
     * even though it sits among the 9xx codes.
     */
    public static final int GETNOTIFYUNREADLIST =280 ; //家长获取班级未读通知

    //添加标记已读的msgCode
    public static final int READ_STATE_FLAG = 921;
    //获取连接服务器
    public static final int MESSAGE_GET_LINKS_ACTION =920;

    //----------------------------------------------------移动端（老师客户端）-----------------------------------------------------------//

    public static final int PASSWORD_CHECK_RAND_CODE_TEACHER=917;// 验证短信验证码 （找回密码验证验证码）

    /**
     * The teacher password and avatar codes use 916 to 919, declared in the order 917, 918, 919,
     * 916.
     */
    public static final int PASSWORD_SEND_RAND_CODE_TEACHER=918;// 发送短信验证码 （忘记密码时使用（用户名））

    public static final int PASSWORD_RESET_TEACHER=919;// 老师重设密码
    public static final int UPDATEAVATAR_TEACHER=916;//老师更换头像

    //----------------------------------------------------移动端-----------------------------------------------------------//
    public static final int MSG_GETMESSAGESETTING=1001;

    /**
     * The 1001–1016 block has no gap: 1006 is PUBLISH_TASK_ACTION in the event section, and the
     * other fifteen values are declared here.
     */
    public static final int MSG_GETNEWESTMESSAGELIST=1002;

    public static final int MSG_TEACHERCONTACTS=1003;

    public static final int MSG_SEARCHCONTACTS=1004;

    /**
     * Same wording as NOTICE_SEND_TO_TEACHER (909) but a separate code, so the two requests stay
     * apart by msgId.
     */
    public static final int TASK_SEND_TO_TEACHER=1005;// 给老师发消息（new）

    public static final int MSG_ADDHOMEWORK=1007;//老师增加作业

    public static final int MSG_GETUSERHOMEWORKLIST=1008;//作业列表

    public static final int MSG_DELETEHOMEWORK=1009;//删除作业

    public static final int MSG_GETCLASSES=1010;// 获取班级列表

    public static final int MSG_GETUSERATTRIBUTE=1011;// 检测用户属性

    public static final int MSG_PUBLISH_TASK_ACTION=1012;// 发布通告方法new

    public static final int MSG_GETSTUDENTLOCATION=1013;// 获取定位接口

    public static final int MSG_GETMESSAGELIST=1014;//获取Socket连接服务器的通知消息列表

    public static final int MSG_GETJOINLIST=1015;//获取请求绑定学生列表

    /**
     * 1016 is the highest value in the class, so a new code in this block would take 1017.
     */
    public static final int MSG_AGREEAPPLY=1016;//老师同意家长的绑定请求

    /**
     * 923 is the last 9xx code; 922 is left unused by this class.
     */
    public static final  int PARENT_CHANGE_SCHOOL = 923;//家长模块专用切换幼儿园
    /**
     * The 8xx codes start here with 822 and 820, although the block runs from 800. The
     * declarations below do not follow numeric order.
     */
    public static final int MESSAGE_BASE_ATION_OPENSCHOOLINFO_GETTEACHERSSTYLE = 822;                 //获取老师风采
    public static final int MESSAGE_BASE_ATION_OPENSCHOOLINFO_GETSCHOOLINTRODUCTION = 820;           //全局-学校介绍

    /**
     * 800 to 846 are all taken, 847 to 849 are free, and 850 to 867 are all taken. A new 8xx code
     * must avoid both runs.
     */
    public static final int MESSAGE_BASE_ATION_GETRAIL=800;         //单条获取学生成长轨迹
    public static final int MESSAGE_BASE_ATION_GETTOKEN=801;         //获取用户的令牌

    public static final int MESSAGE_BASE_ATION_ADDTRAIL=802;            //新增一条学生成长轨迹
    /**
     * 807 is declared right after 802, while 803 to 806 appear on later lines.
     */
    public static final int MESSAGE_BASE_ATION_ADDTRAIL_EDIT=807;         //修改学生成长轨迹

    public static final int MESSAGE_BASE_ATION_GETRAIL_YEAR=804; //获取年的轨迹
    /**
     * The month code is 803 and the year code above it is 804, the opposite of their order in the
     * file.
     */
    public static final int MESSAGE_BASE_ATION_GETRAIL_MONTH=803;   //获取月的轨迹

    public static final int MESSAGE_BASE_ATION_OPENCHILDCOACHING_SETCHILDINTOSCHOOLDATE = 808;
    public static final int MESSAGE_BASE_ATION_OPENCHILDCOACHING_GETCHILDCOACHING =805 ;                    //获取家教家辅列表
    public static final int MESSAGE_BASE_ATION_OPENTEACHEREXPERIENCE_GETEXPERIENCE =809;                    //获取老师经历

    public static final int MESSAGE_BASE_ATION_OPENCONTACT_GETALLPARENTS =811;                    //获取所有家长
    public static final int MESSAGE_BASE_ATION_OPENCONTACT_GETALLTEACHERS =810;                    //获取所有老师

    public static final int MESSAGE_BASE_ATION_OPENTRAIL_DELETETRAILIMAGE =806;                   //删除指定的成长轨迹图片
    public static final int MESSAGE_BASE_ATION_OPENTRAIL_CREATETRAIL =814;                       //创建成长轨迹

    public static final int MESSAGE_BASE_ATION_OPENROLLMACHINE_SCANCODETOUPLOADATTEND = 815 ;        //扫描二维码刷卡
    public static final int MESSAGE_BASE_ATION_OPENBABYONLINE_ONLINESTATE = 816;                     //上传在线心跳
    public static final int MESSAGE_BASE_ATION_OPENWATCHVIDEORIGHT_CANUSERWATCH = 817;              //判断用户是否有观看视频的权限
    public static final int MESSAGE_BASE_ATION_OPENACTION_GETCLASSGALBUM = 818;                     //获取班级相册

    public static final int MESSAGE_BASE_ATION_OPENSCHOOLINFO_GETLEADERTEACHERMESSAGE = 821;     //获取园长寄语
    public static final int MESSAGE_BASE_ATION_OPENSCHOOLINFO_GETTEACHINGFACILITY = 823;          //获取教学设施
    public static final int MESSAGE_BASE_ATION_OPENNEWFOOD_GETFOODCONTENTS = 824;                 //获取菜谱信息
    public static final int MESSAGE_BASE_ATION_OPENNEWFOOD_ADDFOODCONTENTS = 825;                 //添加菜谱信息
    public static final int MESSAGE_BASE_ATION_OPENACTION_FORBIDCOMMENT = 826;             //关闭评论功能
    public static final int MESSAGE_BASE_ATION_OPENACTION_ALLOWCOMMENT = 827;             //开启评论功能

    public static final int MESSAGE_BASE_ATION_OPENSTUDENTHEALTH_GETSTUDENTSTEMPERATURE = 828;    //获取学生体温信息

    /**
     * 819 sits between 818 and 820, both declared earlier, and completes the 812 to 830 stretch.
     */
    public static final int MESSAGE_BASE_ATION_OPENATTEND_GETTEACHERATTENDS = 819;    //获取老师们考勤

    public static final int MESSAGE_BASE_ATION_OPENATTEND_GETATTENDSTUDENTS = 812;    //老师获取学生考勤列表
    public static final int MESSAGE_BASE_ATION_OPENATTEND_ATTEND = 813;                 //老师考勤

    public static final int MESSAGE_BASE_ATION_OPENPICKUPMSG_ADDPICKUPMSG = 829;        //发送园长接送消息
    public static final int MESSAGE_BASE_ATION_OPENPICKUPMSG_GETUNFINISHEDPICKUPMSG = 830;  //老师获取未完成园长接送消息
    public static final int MESSAGE_BASE_ATION_OPENPICKUPMSG_GETFINISHEDPICKUPMSG = 831;  //获取已完成园长接送消息
    public static final int MESSAGE_BASE_ATION_OPENPICKUPMSG_CONFIRMPICKUPMSG = 832;        //老师确认接回学生
    public static final int MESSAGE_BASE_ATION_OPENPICKUPMSG_REFUSEPICKUPMSG = 833;        //老师拒绝接回学生
    public static final int MESSAGE_BASE_ATION_OPENPICKUPMSG_RESENDPICKUPMSG = 834;        //重新发送接送消息
    public static final int MESSAGE_BASE_ATION_OPENPICKUPMSG_GETSTUDENTSBYCLASSID = 835;  //发送接送消息时，根据班级id获取学生列表

    public static final int MESSAGE_OPENUSERATTRIBUTE_GETSTUDENTATTRIBUTE =836;     //查看学生属性
    public static final int MESSAGE_OPENUSERATTRIBUTE_SETSTUDENTATTRIBUTE =837;     //设置学生属性
    public static final int MESSAGE_OPENUSERATTRIBUTE_SETBABYAVATARURL =838; //更换头像
    public static final int MESSAGE_OPENREACTIVE_GETTEACHERREACTIVE = 839;
    public static final int MESSAGE_OPENTRAIL_DELETETRAIL =840;
    public static final int MESSAGE_OPENCONTACT_LEADERTEACHERCONTACTS = 841;
    public static final int MESSAGE_OPENCONTACT_GETSCHOOLCLASSES = 842;
    public static final int MESSAGE_OPENCONTACT_SEARCHCONTACTS = 843;  //查询联系人
    public static final int MESSAGE_OPENCONTACT_TEACHERCONTACTS = 844;

    public static final int MESSAGE_OPENLEAVEMSG_LAUNCHLEAVEMSG= 850;      //发送请假信息
    public static final int MESSAGE_OPENATTEND_TEACHERMANUALLEAVE= 851;      //老师手动请假

    /**
     * 855 and 851 differ in name by a single letter, and so do 854 and 852 below. Each pair has
     * distinct values, so the two codes are never interchangeable.
     */
    public static final int MESSAGE_OPENATTEND_TTEACHERMANUALLEAVE= 855;
    public static final int MESSAGE_OPENLEAVEMSG_GETTAPPROVALPLEAVEMSG= 853;      //获取待审批请假信息

    public static final int MESSAGE_OPENUSERATTRIBUTE_GETUSERLEVEL 	= 857;             //获取用户等级

    public static final int MESSAGE_OPENREVIEW_REVIEWSTUDENT 	= 859;             //老师评价学生
    /**
     * 867, the top of the 85x–86x run, is declared among 859 and 860 instead of after 866.
     */
    public static final int MESSAGE_OPENANCDASERVICE_GETPAYINFO = 867;

    public static final int MESSAGE_OPENREVIEW_GETRECORDSONPARENT 	= 860;             //获取家长关注的点评消息列表

    /**
     * 858 fills the slot between 857 and 859, which are declared apart from it.
     */
    public static final int MESSAGE_OPENANCDASERVICE_GETANCDASERVICELIST=858;//获取服务
    public static final int MESSAGE_OPENUSERATTRIBUTE_GETSTUDENTTEMPERATURE = 862;
    public static final int MESSAGE_OPENTUITION_GETALLTUITION = 863;

    public static final int MESSAGE_OPENTUITION_GETCLASSTUITION = 864;

    public static final int MESSAGE_OPENTUITION_GETONECLASSTUITION = 865;

    public static final int MESSAGE_OPENTUITION_GETSTUDENTOWNTUITION = 866;

    /**
     * 845 follows 844 from the contact group above, although it is declared here among the tuition
     * codes.
     */
    public static final int MESSAGE_OPENSCHOOLINFO_SCHOOLTEACHERSTYLE = 845;

    public static final int MESSAGE_OPENATTEND_RETROACTIVE =852;
    /**
     * 852 and 854 alternate with 851 and 855 above, so the attend codes in the 85x run interleave.
     */
    public static final int MESSAGE_OPENATTEND_TRETROACTIVE =854;
    public static final int MESSAGE_OPENATTEND_PUBLISHNEWSBYURL =861;

    public static final int MESSAGE_OPENLEAVEMSG_SETLEAVEMSGSTATE= 856;      //设置请假信息状态

    /**
     * 846 is the last code in the 800 to 846 run, which is why 847 is the first free number there.
     */
    public static final int MESSAGE_OPENATTEND_GETMANUALATTENDSTU =  846;// 获取手动考勤的学生名单

}
