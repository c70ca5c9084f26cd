/*
 * Holds a second set of string keys for screen entries and actions, arranged by user role and
 * feature. Many keys extend a base key with a suffix, such as e_a_login_notify plus _unread,
 * _detail, _refresh, _loadmore, _delete, _share or _post. action_Logout holds the same e_a_logout
 * string as UMengData.LOGOUT_ID.
 */
package com.renvivo.primarybaby.utils;

public class UmengEvent {

    // Common
    public static final String action_Logout="e_a_logout"; // 退出登录
    public static final String action_SavePhoto="e_photo_view"; // 查看大图保存操作

    // Main
    public static final String action_HomeMessageRefresh="e_a_update_homemessage"; // 消息刷新

    // 普通班主任身份
    // NoticeItem - 公告
    public static final String activity_Notice="e_a_login_notify"; // 进入公告列表（未读）
    /**
     * The base notice key plus _unread; activity_HomeWorkUnread follows the same rule with
     * e_a_login_homework.
     */
    public static final String activity_NoticeUnread="e_a_login_notify_unread";
    public static final String activity_NoticeDetail="e_a_login_notify_detail"; // 进入公告详情

    public static final String action_NoticeRefresh="e_a_login_notify_refresh"; // 刷新
    /**
     * Load-more keys here end in _loadmore, unlike the loadmoredata keys in UMengData.
     */
    public static final String action_NoticeLoad="e_a_login_notify_loadmore"; // 加载更多
    public static final String action_NoticeDelete="e_a_login_notify_delete"; // 删除
    public static final String action_NoticeShare="e_a_login_notify_share"; // 分享
    // NoticeItem - 发布公告
    public static final String action_PublishNotice="e_a_login_notify_post";  // 发布公告
    // HomeWorkItem - 作业
    public static final String activity_HomeWork="e_a_login_homework"; // 进入作业列表（未读）
    public static final String activity_HomeWorkUnread="e_a_login_homework_unread";
    public static final String activity_HomeWorkDetail="e_a_login_homework_detail"; // 进入作业详情

    public static final String action_HomeWorkRefresh="e_a_login_homework_refresh"; // 刷新
    public static final String action_HomeWorkLoad="e_a_login_homework_loadmore"; // 加载更多
    public static final String action_HomeWorkDelete="e_a_login_homework_delete"; // 删除
    public static final String action_HomeWorkShare="e_a_login_homework_share"; // 分享
    // HomeWorkItem - 发布作业
    public static final String action_PublishHomeWork="e_a_login_homework_post"; // 发布作业
    // 考勤
    public static final String activity_AttendancetParent="e_a_baby_attendance"; // 进入家长考勤界面
    /**
     * Both attendance keys sit directly under e_a_, with baby or teacher picking out the parent or
     * teacher screen.
     */
    public static final String activity_AttendancetLooks="e_a_teacher_attendance"; // 进入老师考勤界面

    // 毕业班主任身份
    // 家园互动
    public static final String activity_MessageParent="e_a_class_parent_message"; // 进入家长列表
    /**
     * The parent and teacher list keys differ only in parent versus teacher inside e_a_class_.
     */
    public static final String activity_MessageTeacher="e_a_class_teacher_message"; // 进入老师列表

    // 添加公告
    public static final String activity_AddNotice="e_a_join_class_notify"; // 进入添加公告界面

    // 通讯录
    public static final String activity_Contacts="e_a_login_addressbook"; // 进入通讯录

    // 联系人
    public static final String activity_UserInfo="e_a_login_addressbook_personinfo"; // 查看联系人详情
    // 本地通讯录
    public static final String activity_Location="e_a_login_addressbook_local"; // 进入本地通讯录


    /**
     * Its value e_a_check_message is shared by no other key in either class.
     */
    public static final String activity_SystemNew="e_a_check_message";
}
