/*
 * Static helpers that report analytics events through XrsBury. Each method loads its event key
 * from a string resource via the application context. It then passes the key and its arguments, in
 * order, to showBury for exposure events or to clickBury for click events. Each method name
 * matches the resource it reads, and every argument is a String passed on unchanged.
 * ContextManager.getApplication() must return the application before any call.
 */
package com.evrirex.parentsmeeting.module.play.log;

import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.player.R;

public class PlayerLog {
    public static final String con_type="1";
    /**
     * Uses the application context, so callers need no Context of their own.
     */
    public static String getString(int resId) {
        return ContextManager.getApplication().getString(resId);
    }

    /**
     * Exposure event: the key comes first, then thirteen fields in exactly the order they are
     * declared here.
     */
    public static void show_07_01_008(String page, String refer,
                                      String scheme, String type, String status, String liveId, String bizId, String gsId,
                                      String planId,String channel,String practiceId,String bizType,String bizName) {
        XrsBury.showBury(getString(R.string.show_07_01_008), page, refer, scheme, type, status, liveId, bizId, gsId, planId,channel,practiceId,bizType,bizName);

    }





    /**
     * Click event with eleven fields, from clickType through type, forwarded in order.
     */
    public static void click_07_01_003(String clickType, String click_id, String stu_lesson_id,
                                       String stu_testpaper_id, String video_id, String polyv_id, String duration, String position,
                                       String live_id, String scheme, String type) {
        XrsBury.clickBury(getString(R.string.click_07_01_003), clickType, click_id, stu_lesson_id, stu_testpaper_id, video_id, polyv_id, duration, position, live_id, scheme, type);
    }

    /**
     * Click event with a click id, a lesson id, a video id and a test paper id.
     */
    public static void click_07_01_002(String click_id, String stu_lesson_id, String video_id,String testPaper_id) {
        XrsBury.clickBury(getString(R.string.click_07_01_002), click_id, stu_lesson_id, video_id, testPaper_id);
    }

    /**
     * Click event describing a pull result: the outcome, the reason, the pull type, the cache flag
     * and the class id.
     */
    public static void click_07_02_001(String pullResult, String resultReason, String pullType, String isCache, String classId) {
        XrsBury.clickBury(getString(R.string.click_07_02_001), pullResult, resultReason, pullType, isCache, classId);
    }

    /**
     * Click event with five fields, including the pull URL and the cache flag.
     */
    public static void click_07_01_005(String is_direct_seedingResult, String seeding_type, String is_amray, String pullUrl, String isCache) {
        XrsBury.clickBury(getString(R.string.click_07_01_005), is_direct_seedingResult, seeding_type, is_amray, pullUrl, isCache);
    }
    /**
     * Exposure event, not a click, with an audit type, an audit result, a description, a URL and a
     * lesson id.
     */
    public static void show_07_05_003(String audit_type, String audit_result, String descibe, String url, String stu_lesson_id) {
        XrsBury.showBury(getString(R.string.show_07_05_003), audit_type, audit_result, descibe, url, stu_lesson_id);
    }

    /**
     * Uses the same five page fields as click_07_01_012; only the event key differs.
     */
    public static void click_07_05_001(String page, String channel, String practiceId, String businessType, String businessName) {
        XrsBury.clickBury(getString(R.string.click_07_05_001), page, channel, practiceId, businessType, businessName);
    }

    /**
     * Uses the same four page fields as click_07_01_010, 07_10_001, 07_12_001, 07_08_001,
     * 07_11_001 and 07_09_001; only the event key differs.
     */
    public static void click_07_05_002(String page, String channel, String practiceId, String businessType) {
        XrsBury.clickBury(getString(R.string.click_07_05_002), page, channel, practiceId, businessType);
    }

    /**
     * Click event with a click id, a gift id, sn and a content id.
     */
    public static void click_07_06_001(String click_id, String gift_id, String sn, String content_id) {
        XrsBury.clickBury(getString(R.string.click_07_06_001), click_id, gift_id, sn, content_id);
    }

    /**
     * Click event with the player type, polyvid, the device mode, the terminal and the left and
     * right PPT definitions.
     */
    public static void click_07_01_009(String playerType, String polyvid, String deviceMode, String terminal, String pptLeftDefinition, String pptRightDefinition) {
        XrsBury.clickBury(getString(R.string.click_07_01_009), playerType, polyvid, deviceMode, terminal, pptLeftDefinition, pptRightDefinition);
    }

    public static void click_07_01_010(String page, String channel, String practiceId, String businessType) {
        XrsBury.clickBury(getString(R.string.click_07_01_010), page, channel, practiceId, businessType);
    }

    /**
     * Adds statuscause and livepro to the five shared page fields.
     */
    public static void click_07_04_001(String page, String channel, String practiceId, String businessType, String businessName, String statuscause, String livepro) {
        XrsBury.clickBury(getString(R.string.click_07_04_001), page, channel, practiceId, businessType, businessName, statuscause, livepro);
    }


    /**
     * Click event with click_res, uid, module and show_page.
     */
    public static void click_07_07_001(String click_res, String uid,String module,String show_page) {
        XrsBury.clickBury(getString(R.string.click_07_07_001), click_res, uid,module,show_page);
    }

    public static void click_07_01_012(String page, String channel, String practiceId, String businessType, String businessName) {
        XrsBury.clickBury(getString(R.string.click_07_01_012), page, channel, practiceId, businessType, businessName);
    }

    public static void click_07_10_001(String page, String channel, String practiceId, String businessType){
        XrsBury.clickBury(getString(R.string.click_07_10_001), page, channel, practiceId, businessType);
    }

    /**
     * Click event with the player type, uid, module, the click result and magnification.
     */
    public static void click_07_01_014(String playerType,String uid,String module,String clickRes,String magnification){
        XrsBury.clickBury(getString(R.string.click_07_01_014), playerType, uid,module,clickRes,magnification);
    }

    public static void click_07_12_001(String page, String channel, String practiceId, String businessType){
        XrsBury.clickBury(getString(R.string.click_07_12_001), page, channel, practiceId, businessType);
    }

    /**
     * Same shape as click_07_01_014, except that its last field is content instead of
     * magnification.
     */
    public static void click_07_01_015(String playerType,String uid,String module,String clickRes,String content){
        XrsBury.clickBury(getString(R.string.click_07_01_015), playerType, uid,module,clickRes,content);
    }

    public static void click_07_08_001(String page,String channel,String practiceId,String businessType){
        XrsBury.clickBury(getString(R.string.click_07_08_001), page, channel,practiceId,businessType);
    }

    public static void click_07_11_001(String page,String channel,String practiceId,String businessType){
        XrsBury.clickBury(getString(R.string.click_07_11_001), page, channel,practiceId,businessType);
    }

    /**
     * Click event with seven fields, including the silent duration and its start and end times,
     * all passed as strings.
     */
    public static void click_07_01_011(String stu_lesson_id,String video_id,String action_type,String page_content_id,String silent_duration,
                                       String silent_start_time,String silent_end_time){
        XrsBury.clickBury(getString(R.string.click_07_01_011), stu_lesson_id, video_id,action_type,page_content_id,silent_duration,silent_start_time,silent_end_time);
    }

    /**
     * Click event with a lesson id, a video id, an action type and a message.
     */
    public static void click_07_01_013(String stu_lesson_id,String video_id,String action_ypte,String message){
        XrsBury.clickBury(getString(R.string.click_07_01_013), stu_lesson_id, video_id,action_ypte,message);
    }

    /**
     * Uses the shared four page fields; only the event key differs.
     */
    public static void click_07_09_001(String page,String channel,String practiceId,String businessType){
        XrsBury.clickBury(getString(R.string.click_07_09_001), page, channel,practiceId,businessType);
    }

}
