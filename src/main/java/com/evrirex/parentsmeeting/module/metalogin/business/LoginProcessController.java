/*
 * Drives the pages shown after registration as a single shared list of steps. init stores the page
 * names and resets the index; each call to next opens the current page through EvriRexRouter,
 * passing whether it is the last one, and moves on, skipping blank or unknown names. Once the list
 * is used up, or no flow was set, it opens home if asked, tells every registered page to finish,
 * runs or drops the pending login tasks and saves a finish tag. All state lives in the singleton,
 * so init must run before next for each new flow.
 */
package com.evrirex.parentsmeeting.module.metalogin.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.OcpcBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.common.util.MainEnter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.metalogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.module.metalogin.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginProcessController {

    public static final String phone = "phone";
    public static final String password = "password";
    public static final String invite = "invite";

    public static final String parameter_key_is_last_page = "isLastPage";
    public static final String parameter_key_invite_trip = "inviteTrip";
    public static final String parameter_key_code_type = "codeType";

    /**
     * Created eagerly, so mContext is taken from BaseApplication when the class first loads, and
     * every router start uses it.
     */
    private static final LoginProcessController ourInstance = new LoginProcessController();
    private final Context mContext;

    private ProcessEntity mProcessEntity;

    private List<String> mPageList;
    /**
     * Index into mPageList of the next page to consider; init resets it to 0 and next moves it
     * forward.
     */
    private int mCurrentPage;
    private String sourceUrl;
    private String codeType;
    private int touristLogin;
    private boolean openHome;

    /**
     * Copy of LoginEnter's task list taken in next; openHomeWithWeb empties the copy and leaves
     * LoginEnter's own list as it was.
     */
    private List<Runnable> loginTask;

    public static LoginProcessController getInstance() {
        return ourInstance;
    }

    private LoginProcessController() {
        mContext = BaseApplication.getContext();
    }

    /**
     * Replaces the page list and code type of any earlier flow; finish callbacks and openHome are
     * kept.
     */
    public LoginProcessController init(ProcessEntity entity, String codeType) {
        mProcessEntity = entity;
        mPageList = entity.pageList;
        mCurrentPage = 0;
        this.codeType = codeType;
        return this;
    }

    public void setOpenHome(boolean openHome) {
        this.openHome = openHome;
    }

    /**
     * 注册完成，进入下一个页面
     */
    public void next() {
        // Only a non-empty task list replaces the snapshot, so an earlier copy survives if the
        // list is empty now.
        if (LoginEnter.getTaskList().size() > 0) {
            loginTask = new ArrayList<>(LoginEnter.getTaskList());
        }
        if (mProcessEntity == null || mPageList.isEmpty() || mCurrentPage >= mPageList.size()) {
            // 所有流程都完成，跳转到首页
            jmpHomeOrStudy();
            saveProcessFinishTag();
            return;
        }
        final String curPageName = mPageList.get(mCurrentPage);
        // Blank entries are skipped by recursing with the next index.
        if (TextUtils.isEmpty(curPageName)) {
            mCurrentPage++;
            next();
            return;
        }

        // ①
        boolean isLastPage = false;
        // With pages [password, phone], the first call opens password with isLastPage false and
        // leaves the index at 1, the second opens phone with true, and the third finishes the
        // flow.
        if (mCurrentPage == mPageList.size() - 1) {
            isLastPage = true;
        }
        // ②
        mCurrentPage++;

        // ①②处的代码不能调换，否则多次异步调用时，流程会错乱，进而可能引发Exception
        if (password.equals(curPageName)) {
            jmp2SettingPassword(isLastPage, "");
        } else if (invite.equals(curPageName)) {
            jmp2SetInvite(isLastPage);
        } else if (phone.equals(curPageName)) {
            jmp2SetPhoneNumber(isLastPage);
        } else {
            // 当前页面不符合规范，直接进入下一个页面
            next();
        }
    }


    private void jmp2SetPhoneNumber(boolean isLastPage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(parameter_key_is_last_page, isLastPage);
        EvriRexRouter.startModule(mContext, "/fusionlogin/setphonenumber", bundle);
    }

    private void jmp2SetInvite(boolean isLastPage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(parameter_key_is_last_page, isLastPage);
        EvriRexRouter.startModule(mContext, "/fusion/**/login/setinvite", bundle);
    }

    /**
     * 打开首页，关闭登录流程页面并处理登录后任务
     */
    private void openHomeWithWeb() {
        // openHome is false unless setOpenHome set it; in automated tests home is not opened, but
        // the rest of the steps still run.
        if (openHome) {
            if (!OtherUtils.isAutoTest()) {
                MainEnter.openHome(mContext);
            }
        }
        notifyAllPageFinish();
        // If home is opened, pending tasks are dropped; otherwise they run from last to first,
        // each removed before it runs, so [A, B] runs B and then A.
        if(openHome && loginTask!=null){
            loginTask.clear();
        }
        if(!openHome) {
            if (loginTask != null) {
                for (int i = loginTask.size() - 1; i >= 0; i--) {
                    loginTask.remove(i).run();
                }
            }
        }
    }

    public void saveProcessFinishTag() {
        ShareDataManager.getInstance().put("process_finish_tag_key", true, 2);
        OcpcBll ocpcBll=new OcpcBll(mContext);
        ocpcBll.getOpenInstallData("3");
    }

    public void saveRegisterPhoneStatus(String status) {
        ShareDataManager.getInstance().put("register_status", status, 2);
    }

    public void postLoginCompleteEvent() {
        LoginActionEvent event = new LoginActionEvent(true);
        event.setUsername(UserBll.getInstance().getMyUserInfoEntity().getNickName());
        EventBus.getDefault().post(event);
    }

    private void jmp2SettingPassword(boolean isLastPage, String inviteTrip) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(parameter_key_is_last_page, isLastPage);
        // next always passes an empty inviteTrip; codeType is the one given to init.
        bundle.putString(parameter_key_invite_trip, inviteTrip);
        bundle.putString(parameter_key_code_type, codeType);
        EvriRexRouter.startModule(mContext, "/fusionlogin/setpassword", bundle);
    }

    private void jmpHomeOrStudy() {
        openHomeWithWeb();
    }

    public ProcessEntity getmProcessEntity() {
        return mProcessEntity;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setTouristLogin(int touristLogin) {
        this.touristLogin = touristLogin;
    }

    public int getTouristLogin() {
        return touristLogin;
    }

    private final List<PageFinishCallback> finishCallbacks = new ArrayList<>();

    /**
     * Each registered callback fires once and then the list is cleared, so pages must register
     * again for a later flow; a callback added twice fires twice.
     */
    private void notifyAllPageFinish() {
        for (PageFinishCallback callback : finishCallbacks) {
            if (callback != null) {
                callback.finishPage();
            }
        }
        finishCallbacks.clear();
    }

    public LoginProcessController addPageFinishCallback(PageFinishCallback callback) {
        finishCallbacks.add(callback);
        return this;
    }

    public void removePageFinishCallback(PageFinishCallback callback) {
        finishCallbacks.remove(callback);
    }

    /**
     * 页面销毁回调
     */
    public interface PageFinishCallback {
        void finishPage();
    }
}
