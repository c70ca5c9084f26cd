/*
 * Holds fixed string keys, one per user action, grouped by screen or feature; nothing here
 * computes anything. Most keys follow the pattern e_, then a short area code, then an action: e_b_
 * for the dynamic feed, e_s_no_ for notices and e_s_n_ for news. A few keys break their group's
 * code. Renaming a constant leaves the key unchanged, while editing its string changes the key for
 * every caller.
 */
package com.renvivo.primarybaby.utils;

public class UMengData {

    // 登陆和账号
    public static final String LOGIN_ID = "e_a_logined";
    /**
     * The exact key is e_a_update; UmengEvent has a longer e_a_update_homemessage key, so the two
     * stay distinct despite the shared start.
     */
    public static final String UPDATA_VERSION_ID = "e_a_update";
    public static final String FEEDBACK_ID = "e_a_feed";
    public static final String FORGET_PASS_ID = "e_a_l_forgotpassword";
    /**
     * Same string as UmengEvent.action_Logout, so either constant yields the identical key.
     */
    public static final String LOGOUT_ID = "e_a_logout";
    public static final String DOWNLOAD_INFO_ID = "e_a_download";

    // 活动
    public static final String ACTIVITY_COMEIN_ID = "e_a_view";
    /**
     * Across this class the UP refresh constants mostly map to a loadmoredata key and the DOWN
     * ones to reload, as in this pair; the notice, grow and homework groups use other suffixes.
     */
    public static final String ACTIVITY_REFRESH_UP_ID = "e_a_loadmoredata";
    public static final String ACTIVITY_REFRESH_DOWN_ID = "e_a_reload";
    public static final String ACITIVITY_APPLY_ID = "e_a_d_enroll";
    public static final String ACTIVITY_DETAIL_ID = "e_a_detail";

    // 公告
    public static final String ANNOUCE_COME_ID = "e_b_announce";
    /**
     * Uses e_an_ rather than the e_b_ code of ANNOUCE_COME_ID, so the announcement list and detail
     * keys share no area code.
     */
    public static final String ANNOUCE_DETAIL_ID = "e_an_detail";

    // 动态
    public static final String DYNAMIC_COME_ID = "e_b_view";
    public static final String DYNAMIC_COME_POST_ID = "e_b_add";
    public static final String DYNAMIC_REFRESH_DOWN_ID = "e_b_reload";
    public static final String DYNAMIC_REFRESH_UP_ID = "e_b_loadmoredata";
    public static final String DYNAMIC_REFRESH_BTN_ID = "e_b_refreshbutton";
    public static final String DYNAMIC_PRAISE_ID = "e_b_praise";
    public static final String CANCEL_PRAISE_ID = "e_b_cancelpraise";
    public static final String DYNAMIC_REPLY_ID = "e_b_replycomment";
    public static final String DYNAMIC_CONMENT_ID = "e_b_comment";
    /**
     * The key is e_b_delete, while DELETE_COMENT_ID further down is e_b_c_delete; the
     * near-identical names map to different strings.
     */
    public static final String DELETE_CONMENT_ID = "e_b_delete";
    public static final String USERHELP_ID = "e_b_usehelp";
    /**
     * Uses e_p_, the same code as the publish-screen keys below, instead of e_b_; only the suffix
     * tells them apart.
     */
    public static final String BABYONLINE_COME_ID = "e_p_view";
    public static final String VIDEO_PLAY_ID = "e_p_videoplaying";
    public static final String DYNAMIC_ADD_IMG_ID = "e_b_a_image";
    public static final String SEE_DYNAMIC_IMG_ID = "e_b_a_c_image";
    public static final String CHECK_IMG_ID = "e_b_checkimage";
    public static final String DYNAMIC_POST_ID = "e_b_a_success";
    public static final String DYNAMIC_IMG_TO_GROW_ID = "e_b_img_grow";
    public static final String DYNAMIC_IMG_GROW_BTN_ID = "e_b_img_grow_btn";
    public static final String COME_INTO_BABYKNOWLEDGE = "e_b_knowledge";
    public static final String DELETE_COMENT_ID = "e_b_c_delete";

    // 邀请入驻
    public static final String INVITE_FAMILY_COME_ID = "e_invite";
    /**
     * Holds the same e_invite string as INVITE_FAMILY_COME_ID, so anything reading the value
     * cannot tell which constant produced it.
     */
    public static final String INVITE_FAMILIES_ID = "e_invite";
    public static final String INVITE_SEND_ID = "e_in_f_send";

    // 分享
    public static final String GROW_SHARE_ID = "e_g_share";

    // 发送消息
    public static final String SEND_MSG_ID = "e_send_msg";
    public static final String SEND_MSG_TO_TEACHER = "e_s_msg_t";
    public static final String SEND_MSG_TO_PARENTS = "e_s_msg_p";

    // 打电话
    public static final String CALL_TO_TEACHER = "e_c_phone_t";
    public static final String CALL_TO_PARENTS = "e_c_phone_p";

    // 设置
    public static final String SETTING_COME_ID = "e_s_view";
    public static final String PUSH_ON_ID = "e_s_p_on";
    public static final String PUSH_OFF_ID = "e_s_p_off";
    public static final String CLEAN_CACHE_ID = "e_s_clean";
    public static final String VERIFY__CODE_MSG_ID = "e_s_verify_code";
    public static final String RESET_PASSWORD_ID = "e_s_reset_pass";
    public static final String UPDATE_USER_PIC_ID = "e_s_u_image";

    // 通知
    public static final String POST_NOTICE_SUCCESS_ID = "e_s_no_a_success";
    /**
     * Notice keys use e_s_no_, which begins with the settings code e_s_, so matching on e_s_ alone
     * would also catch them and the news keys under e_s_n_.
     */
    public static final String NOTICE_COME_ID = "e_s_no_view";
    public static final String NOTICE_DETAIL_ID = "e_s_no_detail";
    public static final String NOTICE_REFRESH_DOWN_ID = "e_s_no_reload";
    /**
     * Breaks the loadmoredata pattern: the up refresh for notices is e_s_no_refresh_up.
     */
    public static final String NOTICE_REFRESH_UP_ID = "e_s_no_refresh_up";
    public static final String NOTICE_ADD_IMG_CHECK_ID = "e_s_no_a_c_image";

    // 新闻
    public static final String NEWS_COME_ID = "e_s_n_view";
    public static final String NEWS_DETAIL_ID = "e_s_n_detail";
    public static final String NEWS_REFRSH_DOWN_ID = "e_s_n_reload";
    public static final String NEWS_REFRSH_UP_ID = "e_s_n_loadmoredata";
    public static final String POST_NEWS_ID = "e_s_n_add";

    // 进入发布界面
    public static final String COME_IN_PUBISH_ACTIVITY = "e_p_activity";
    /**
     * Each entry-screen key here equals its PUBLISH_ counterpart below minus the _add suffix, for
     * example e_p_cookbook versus e_p_cookbook_add.
     */
    public static final String COME_IN_PUBLISH_COOKBOOK = "e_p_cookbook";
    public static final String COME_IN_PUBLISH_COURSE = "e_p_course";
    public static final String COME_IN_PUBLISH_NEWS = "e_p_news";
    public static final String COME_IN_PUBLISH_NOTICE = "e_p_notice";
    public static final String COME_IN_PUBLISH__HOMEWORK = "e_p_homework";

    // 发布
    public static final String PUBLISH_ACTIVITY = "e_p_activity_add";
    public static final String PUBLISH_COOKBOOK = "e_p_cookbook_add";
    public static final String PUBLISH_COURSE = "e_p_course_add";
    public static final String PUBLISH_HOMEWORK = "e_p_homework_add";
    public static final String PUBLISH_NEWS = "e_p_news_add";
    public static final String PUBLISH_NOTICE = "e_p_notice_add";

    // 成长记录
    public static final String GROW_COME_ID = "e_g_view";
    public static final String GROW_DETAIL_ID = "e_g_detail";
    public static final String GROW_EDITER_ID = "e_g_editer";

    /**
     * Grow keys use e_g_ and spell out refresh_down and refresh_up instead of reload and
     * loadmoredata.
     */
    public static final String GROW_ADD_ID = "e_g_add";
    public static final String GROW_REFRESH_DOWN_ID = "e_g_refresh_down";
    public static final String GROW_REFRESH_UP_ID = "e_g_refresh_up";
    public static final String GROW_POST_ID = "e_g_add_post";

    /**
     * History keys nest under e_g_h_, except this entry key, which is e_g_history.
     */
    public static final String GROW_HISTORY_ID = "e_g_history";
    public static final String GROW_HISTORY_DETAIL_ID = "e_g_h_detail";
    public static final String GROW_HISTORY_REFRESH_UP_ID = "e_g_h_refresh_up";
    public static final String GROW_HISTORY_REFRESH_DOWN_ID = "e_g_h_refresh_down";

    // 关于我们
    public static final String ABOUTUS_COME_ID = "e_ab_view";

    // 教师跟进列表
    public static final String COACH_COME_ID="e_t_view";

    // 教师跟进详情
    public static final String COACH_DETAIL_ID="e_c_detail";

    // 教师跟进编辑
    public static final String COACH_TIME_ID="e_c_time";

    // 考勤
    public static final String ATTENDANCE_COME_ID="e_attendance";


    // 课程列表刷新
    public static final String COURSE_COME_ID="e_c_view";
    /**
     * e_c_ is shared by the course keys and the coach detail and time keys above, while
     * COACH_COME_ID uses e_t_view.
     */
    public static final String COURSE_REFRESH_ID="e_c_reload";

    // 食譜列表刷新
    public static final String FOOD_COME_ID="e_f_view";
    public static final String FOOD_REFRESH_ID="e_f_reload";

    // 园区公告列表刷新
    public static final String BABY_PARK_COME_ID="e_k_park";
    /**
     * This refresh key is e_p_reload while its entry key is e_k_park, which shares e_k_ with
     * KINDER_COME_ID.
     */
    public static final String BABY_REFRESH_ID="e_p_reload";

    // 家庭作业列表刷新
    public static final String HOMEWROK_COME_ID="e_h_view";
    public static final String HOMEWROK_DETAIL_ID="e_h_detail";
    public static final String HOMEWROK_REFRSH_DOWN_ID="e_h_reload";
    /**
     * The up refresh here is e_h_reload_up rather than a loadmoredata key.
     */
    public static final String HOMEWROK_REFRSH_UP_ID="e_h_reload_up";

    // 幼小衔接列表刷新
    public static final String KINDER_COME_ID="e_k_view";

    // 反馈提交
    public static final String FEEDBACK_SEND_ID="e_f_send";

    // 学校信息
    public static final String SCHOOL_INFO_ID="e_s_info";
    // 我的刷新
    public static final String MY_COME_ID="e_m_view";



}
