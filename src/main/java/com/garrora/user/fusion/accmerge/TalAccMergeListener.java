/*
 * Declares the type codes and callbacks through which merge pages report to their host: pages pass
 * a TYPE_ value to say which page or action ended, and the host implements the methods to close,
 * cancel, finish, switch pages and show loading, toasts or success.
 */
package com.garrora.user.fusion.accmerge;

import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;

public interface TalAccMergeListener {

    /**
     * 关闭
     */
    int TYPE_AUTO_CANCEL = 0;

    /**
     * 确认弹框点击确定
     */
    int TYPE_BT_CONFIRM = 1;

    /**
     * 用户复核弹框点击确定
     */
    int TYPE_BT_CHECK = 3;

    /**
     * 进入用户确认页面
     */
    int TYPE_PAGE_USER_MERGE = 100;

     /**
     * 用户升级提示
      */
     int TYPE_PAGE_USER_UPGRADE = 101;



    /**用户触发校验短信*/
    int TYPE_PAGE_AUTO_CHECK = 102;

    /** 短信触发的短信*/
    int TYPE_PAGE_USER_SMS = 103;

    /**
     * pageType names the page that was cancelled, e.g. TYPE_PAGE_USER_SMS from the SMS page's
     * skip.
     */
    void onCancel(int pageType);

    /**
     * 显示对应type的Toast
     */
    void showToast(String msg, boolean isType);

    /**
     * 合并成功
     */
    void onSuccess(TalAccResp.TokenResp tokenResp, TalAccMergeResult talAccMergeResult);

    /**
     * 显示Loading
     */
    void showLoading(String msg);

    /**
     * 隐藏Loading
     */
    void hideLoading();

    /**
     * 显示成功
     */
    void showSuccess(String arg);

    void onClose(int palType);

    /**
     * 需要显示的页面
     */
    void nextPage(int palType, TalAccResp.TokenResp newData);



}
