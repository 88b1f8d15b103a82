/*
 * Static entry points for click, show and page-view events; each forwards to the inherited
 * baseBury, buryStart or buryEnd with a fixed event-type code from ConstantCode. Click and show
 * pass false as the last argument, while page passes true and customerBury passes its caller's
 * flag.
 */
package com.synevex.bury;

public class Bury extends BaseBury {

    public static void click(String buryId) {
        // With no codeFile, null goes in the second slot; every call in this class passes 0 as the
        // fourth argument.
        baseBury(buryId, null, ConstantCode.BuryType_click, 0, false);
    }

    public static void click(String buryId, String codeFile) {
        baseBury(buryId, codeFile, ConstantCode.BuryType_click, 0, false);
    }

    public static void show(String buryId) {
        baseBury(buryId, null, ConstantCode.BuryType_show, 0, false);
    }

    public static void show(String buryId, String codeFile) {

        baseBury(buryId, codeFile, ConstantCode.BuryType_show, 0, false);
    }

    //pv
    public static void page(String pageId) {
        baseBury(pageId, null, ConstantCode.BuryType_pv, 0, true);
    }

    /**
     * The previous page id goes in the same slot that click and show use for codeFile.
     */
    public static void page(String pageId, String prevpageId) {
        baseBury(pageId, prevpageId, ConstantCode.BuryType_pv, 0, true);
    }

    //pv 开始
    public static void pageStart(String pageId) {
        buryStart(pageId, 0);
    }

    public static void pageStart(String pageId, String uuid) {
        buryStart(pageId, 0);
    }

    //pv 结束
    public static void pageEnd(String pageId) {
        buryEnd(pageId);
    }

    /**
     * 纯数据上报
     *
     * @param bury_action_id
     * @param bury_type
     * @param parent_page_id
     * @param isPage
     */
    public static void customerBury(String bury_action_id, int bury_type, String parent_page_id, boolean isPage) {
        baseBury(bury_action_id, parent_page_id, bury_type, 0, isPage);
    }

}
