/*
 * Holds the string constants used as analytics event names and as property keys or values in event
 * JSON; fillJSONTrack in SensorsDataUtils uses five of them as keys. Wherever one is passed, the
 * string value is what is sent, so its exact spelling and case count, not the constant's name.
 */
package com.evrirex.common.sensor;

public class SensorsLogTypeName {
    /**
     * Values mix snake_case and camelCase, for example homePage next to launch_click, and must be
     * kept exactly as written.
     */
    public static final String LAUNCH_CLICK = "launch_click";
    public static final String LOGIN_CLICK = "login_click";
    public static final String HOMEPAGE = "homePage";
    /**
     * HOMEPAGE and IMP_HOMEPAGE differ only by the imp_ prefix, a prefix many page names here
     * share.
     */
    public static final String IMP_HOMEPAGE = "imp_homePage";
    public static final String AI_THEME_MORE = "aiTheme_more";
    public static final String ALL_THEME_PAGE = "allThemePage";
    /**
     * The value is theme1_click, not theme_click, and THEME2_CLICK below holds theme2_click.
     */
    public static final String THEME_CLICK = "theme1_click";
    public static final String CLICK_AI_THEME = "click_aiTheme";
    public static final String CLICK_AI_THEME_MORE = "click_aiTheme_more";
    public static final String SETUP_CLICK = "setup_click";
    public static final String IMP_SETTING_PAGE = "imp_settingPage";
    public static final String CLICK_HISTORY_DIALOG = "click_historyDialog";
    public static final String IMP_HISTORY_PAGE = "imp_historyPage";
    public static final String COMMENT_CLICK_MATH_SOLVE = "comment_click_math_solve";
    public static final String COMMENT_CLICK_MATH_TUTOR = "comment_click_math_tutor";
    /**
     * The value contains correctlog, which the constant name leaves out.
     */
    public static final String SUBJECT_CORRECT_CLICK = "subject_correctlog_click";
    public static final String CHAT_SEND_CLICK = "chat_send_click";
    public static final String CHAT_VOICE_CLICK = "chat_voice_click";
    public static final String CLICK_INPUTBOX = "click_inputBox";
    public static final String CHAT_PAGE_SHOW = "chat_page_show";
    public static final String CHAT_CHARACTER_CLICK = "chat_character_click";
    public static final String CHAT_GRADE_CLICK = "chat_grade_click";
    public static final String CLICK_NEWDIALOG = "click_newDialog";
    public static final String CLICK_OPTION_INPUTBOX = "click_option_inputBox";
    public static final String CLICK_SKIP_IN_LOGIN_PAGE = "click_skip_in_loginPage";
    public static final String IMP_LOGIN_LAUNCHPAGE = "imp_login_launchPage";
    public static final String IMP_LOGINPAGE = "imp_loginPage";
    public static final String IMP_NEW_WELCOME_PAGE = "imp_newWelcomePage";
    public static final String IMP_WAITING_PAGE = "imp_waitingPage";
    public static final String IMP_INPUT_INFO_PAGE = "imp_inputInfoPage";
    public static final String CLICK_NEW_WELCOME_PAGE = "click_newWelcomePage";
    public static final String CLICK_BUTTON_IN_QUOTA_APPLICATION_PAGE = "click_button_in_quotaApplicationPage";
    public static final String IMP_QUOTAAPPLICATIONPAGE = "imp_quotaApplicationPage";
    public static final String CHAT_NEW_CLICK = "chat_new_click";
    public static final String CLICK_SHARE_ICON = "click_share_icon";
    public static final String IMP_GRADE_CHANGE_PAGE = "imp_gradeChangePage";
    public static final String CLICK_GRADE_CHANGE_PAGE = "click_gradeChangePage";
    public static final String CHAT_PAGE_TIME = "chat_page_time";
    /**
     * The name says IMG, but the value says image.
     */
    public static final String CHAT_IMG_CLICK = "chat_image_click";
    public static final String NICK_NAME = "nickName";
    public static final String SHARE_CHANNEL = "shareChannel";
    public static final String CLICK_NICKNAME_CHANGE_PAGE = "click_nicknameChangePage";
    public static final String IMP_NICKNAME_CHANGE_PAGE = "imp_nicknameChangePage";
    public static final String CHAT_PAGEOUT_SHOW = "chat_pageout_show";
    public static final String MORE_CHINESE = "moreChinese";
    public static final String SEND_TYPE_SEND = "send";
    public static final String SEND_TYPE_VOICE = "voice";
    /**
     * THEME_TYPE, THEME_TYPE_ID, THEME, THEME_ID and ROLE are the keys fillJSONTrack writes; note
     * the upper-case ID in themeTypeID and themeID.
     */
    public static final String THEME_TYPE = "themeType";
    public static final String THEME_TYPE_ID = "themeTypeID";
    public static final String THEME = "theme";
    /**
     * THEME_2 holds theme2 and is not written by fillJSONTrack.
     */
    public static final String THEME_2 = "theme2";
    public static final String OPTION = "option";
    public static final String THEME_ID = "themeID";
    /**
     * Capital R: the key is Role, unlike the lower-case keys next to it.
     */
    public static final String ROLE = "Role";
    public static final String SOURCE = "source";
    public static final String GRADE_INFO = "gradeInfo";
    public static final String CHARACTER = "character";
    public static final String DIALOG = "dialog";
    public static final String TYPE = "type";
    public static final String RESULT = "result";
    public static final String SENT_INPUT_BOX = "sent_inputBox";
    public static final String CLICK_SHARE_CHANNEL_ICON = "click_share_channel_icon";
    /**
     * The value is in snake_case, while SHARE_CHANNEL above uses shareChannel.
     */
    public static final String SHARE_RESULT = "share_result";
    public static final String CLICK_COMPOSITION_SENTENCE = "click_composition_sentence";
    public static final String CLICK_COMPOSITION_IDEA = "click_composition_idea";
    public static final String CLICK_COMPOSITION_METHOD = "click_composition_method";
    public static final String IMP_ROLE_CHANGE_PAGE = "imp_roleChangePage";
    public static final String CLICK_ROLE_CHANGE_BUTTON = "click_roleChangeButton";
    public static final String ORIGINAL_ROLE = "originalRole";
    public static final String NEW_ROLE = "newRole";
    public static final String ORIGINAL_GRADE = "originalGrade";
    public static final String NEW_GRADE = "newGrade";
    public static final String NEW_NICKNAME = "newNickname";
    public static final String ORIGINAL_NICKNAME = "originalNickname";
    public static final String INSIGHT_THEME = "insight_theme";
    public static final String INSIGHT_THEME_CLICK = "insight_theme_click";
    public static final String INSIGHT_CLICK = "insight_click";
    /**
     * The value has a capital T inside: aiTheme_Talkmore.
     */
    public static final String AI_THEME_TALK_MORE = "aiTheme_Talkmore";
    public static final String THEME2_CLICK = "theme2_click";
    public static final String UNHELPFUL = "unhelpful";
    /**
     * The value joins invitation and code into one word and ends in _click, which the name leaves
     * out.
     */
    public static final String INVITATION_CODE_CONFIRM = "invitationcode_confirm_click";
    public static final String OPTION_SELECTED = "option_selected";
    /**
     * 群聊打点
     */
    public static final String GROUPCHAT_THEME_CLICK = "groupchat_theme_click";
    public static final String GROUPCHAT_PAGE_SHOW = "groupchat_page_show";
    public static final String GROUPCHAT_PAGE_TIME = "groupchat_page_time";
    public static final String GROUPCHAT_PAGEOUT_SHOW = "groupchat_pageout_show";
    public static final String GROUPCHAT_CLICK = "groupchat_click";
    public static final String GROUPCHAT_VOICE_CLICK = "groupchat_voice_click";
    public static final String GROUPCHAT_SEND_CLICK = "groupchat_send_click";
    public static final String GROUPCHAT_CHARACTER_CLICK = "groupchat_character_click";
    public static final String GROUP_CHAT_HOMEPAGE = "groupChatHomePage";
    /**
     * GroupChatPage starts with a capital G, while GROUP_CHAT_HOMEPAGE's value starts lower-case.
     */
    public static final String GROUP_CHAT_PAGE = "GroupChatPage";


    /**
     * 作文点评
     */
    public static final String composition_revise_click = "composition_revise_click";
    /**
     * In this block the constant names are lower case and equal their values, unlike the
     * upper-case names above.
     */
    public static final String composition_revise_result_click = "composition_revise_result_click";
    public static final String composition_clause_comment_show = "composition_clause_comment_show";
    public static final String composition_total_comment_part_show = "composition_total_comment_part_show";
    public static final String composition_total_comment_sug_show = "composition_total_comment_sug_show";
    public static final String composition_photo_click = "composition_photo_click";
    public static final String composition_photo_entry_click = "composition_photo_entry_click";
    public static final String composition_photo_result_click = "composition_photo_result_click";

    public static final String composition_comment_grade_click = "composition_comment_grade_click";
    /**
     * This value ends in show, like the other _show values in this block, while the rest end in
     * click.
     */
    public static final String composition_comment_sentence_show = "composition_comment_sentence_show";

    public static final String composition_revise_save_photo_click = "composition_revise_save_photo_click";
}
