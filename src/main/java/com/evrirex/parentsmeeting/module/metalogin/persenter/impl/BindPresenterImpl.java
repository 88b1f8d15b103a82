/*
 * Runs the student binding flow for a BindView. A check request always comes first. If the reply
 * reports no existing binding, the bind starts at once; otherwise a BindNoticeDialog shows the
 * server's checkMsg and the bind starts only on confirm. A successful bind stores the reply JSON
 * on the cached user entity and shows a toast, then doBindSuccess reloads user info, posts a
 * MineEvent and closes the view. The dialog field is shared across these callbacks so that a
 * failed bind can close the prompt that started it. The phone and account-number paths follow the
 * same pattern.
 */
package com.evrirex.parentsmeeting.module.metalogin.persenter.impl;

import android.content.Context;

import com.garrora.user.fusion.manager.ITalAccRequestApi;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.event.MineEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.activity.BindNoticeDialog;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.persenter.BindPresenter;
import com.evrirex.parentsmeeting.module.metalogin.view.BindView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BindPresenterImpl implements BindPresenter {
    private ITalAccRequestApi mRequestApi;
    private final Logger logger = LoggerFactory.getLogger("LoginProcessBll");
    private Context mContext;
    private final BindView mLoginView;
    /**
     * Used for every request this presenter sends directly; it also backs mLoginProcessBll.
     */
    private final LoginHttpManager mHttpManager;
    private final LoginProcessBll mLoginProcessBll;
    /**
     * The constructor builds this manager after it assigns mContext. doBindSuccess uses this
     * instance, not mLoginProcessBll.
     */
    private final LoginProcessBll loginProcessBll;
    /**
     * Holds the last notice dialog shown. Each check that finds an existing binding replaces it,
     * and it is dismissed by the confirm and cancel handlers and by a failed bind.
     */
    BindNoticeDialog dialog = null;

    public BindPresenterImpl(Context context, BindView loginView) {
        this.mContext = context;
        this.mLoginView = loginView;
        this.mHttpManager = new LoginHttpManager(this.mContext);
        mLoginProcessBll = new LoginProcessBll(mHttpManager);
        loginProcessBll = new LoginProcessBll(new LoginHttpManager(this.mContext));
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 请求验证码
     */
    @Override
    public void sendBindSms(String phonePrefix, String phoneNumber) {
        // phonePrefix is not used, and a successful response is ignored.
        mHttpManager.sendBindSms(phoneNumber, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

            }
        });
    }

    /**
     * 校验手机号
     *
     * @param phoneNumber 手机号
     */
    @Override
    public void checkBindInfoByPhoneNum(String phoneNumber, String code) {
        mHttpManager.checkBindInfoByPhoneNum(phoneNumber, new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // If the status is false, the reply is dropped and this method shows no message.
                if (responseEntity.isStatus()) {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    String checkMsg = jsonObject.optString("checkMsg");
                    // optInt returns 0 for a missing key, so a reply without both flags counts as
                    // unbound and the bind starts without asking. With isBindClassroom 0 and
                    // isBindOtherUser 1, the dialog is shown instead.
                    int isBindClassroom = jsonObject.optInt("isBindClassroom");
                    int isBindOtherUser = jsonObject.optInt("isBindOtherUser");
                    if (isBindClassroom == 0 && isBindOtherUser == 0) {
                        // The code entered with the phone number is forwarded as the verify code.
                        bindStudentByPhoneNum(phoneNumber, code);
                    } else {
                        // The dialog is stored in the field before show so that the listener
                        // below, and a later bind failure, can find and dismiss it.
                        dialog = new BindNoticeDialog(mContext,
                                "确认关联该手机号？",
                                checkMsg,
                                mContext.getString(R.string.cancelBtn),
                                mContext.getString(R.string.text_confirm),
                                new BindNoticeDialog.OnBindNoticeListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The bind request is started before the dialog closes.
                                        // The isShowing check skips dismissing a dialog that is
                                        // already gone.
                                        bindStudentByPhoneNum(phoneNumber, code);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                        dialog.show();
                    }
                }
            }

        });
    }

    /**
     * Runs after either bind path succeeds. It uses the separate loginProcessBll to reload user
     * info.
     */
    private void doBindSuccess() {
        loginProcessBll.getUserInfo(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Subscribers receive USER_CONFIG before the view is told of the success and
                // finished.
                EventBus.getDefault().post(new MineEvent(MineEvent.USER_CONFIG));
                mLoginView.bindSuccess(null);
                mLoginView.finish();
            }

            // On failure the view is still finished, but bindSuccess is not called, even though
            // the server has already reported the bind as successful.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mLoginView.finish();
            }
        });
    }


    @Override
    public void bindStudentByPhoneNum(String phoneNumber, String verifyCode) {
        mHttpManager.bindStudentByPhoneNum(phoneNumber, verifyCode, new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity.isStatus()) {
                    responseEntity.getResult();
                    MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                    // The whole reply payload, as a JSON string, becomes the user's binding
                    // string. This requires UserBll to already hold a user entity.
                    myUserInfoEntity.setUserBindingStr(responseEntity.getJsonObject().toString());
                    XesToastUtils.showToast("手机号关联成功！");
                    doBindSuccess();
                } else {
                    // A false status gets the same handling as a request failure: only the dialog
                    // is cleaned up.
                    handleError();
                }
            }

            // Shared by the false-status, failure and error paths. It dismisses any notice dialog
            // that is still open and does nothing else.
            private void handleError() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // The base failure handling runs before the dialog cleanup, and onPmError below uses
            // the same order.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                handleError();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                handleError();
            }
        });
    }

    @Override
    public void checkBindInfoByStudentId(String accountNumber, String password, String phoneNumber) {
        mHttpManager.checkBindInfoByStudentId(accountNumber, password, new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Same decision as the phone check: if both flags are 0 the bind starts at once;
                // any other value asks first through the dialog.
                if (responseEntity.isStatus()) {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    String checkMsg = jsonObject.optString("checkMsg");
                    int isBindClassroom = jsonObject.optInt("isBindClassroom");
                    int isBindOtherUser = jsonObject.optInt("isBindOtherUser");
                    if (isBindClassroom == 0 && isBindOtherUser == 0) {
                        // phoneNumber is passed through unchanged so that the account bind can
                        // send it.
                        bindStudentByStudentId(accountNumber, password, phoneNumber);
                    } else {
                        dialog = new BindNoticeDialog(mContext,
                                "确认关联该学员卡号？",
                                checkMsg,
                                mContext.getString(R.string.cancelBtn),
                                mContext.getString(R.string.text_confirm),
                                new BindNoticeDialog.OnBindNoticeListener() {
                                    @Override
                                    public void onConfirm() {
                                        bindStudentByStudentId(accountNumber, password, phoneNumber);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                        dialog.show();
                    }
                }
            }

        });
    }

    @Override
    public void bindStudentByStudentId(String accountNumber, String password, String phoneNumber) {
        // Sends the account number, password and phone number. On success it runs the same update,
        // toast and doBindSuccess steps as the phone bind.
        mHttpManager.bindStudentByStudentId(accountNumber, password, phoneNumber, new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity.isStatus()) {
                    MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                    myUserInfoEntity.setUserBindingStr(responseEntity.getJsonObject().toString());
                    XesToastUtils.showToast("学员卡号关联成功！");
                    doBindSuccess();
                } else {
                    handleError();
                }
            }

            // Same cleanup as the handleError in the bindStudentByPhoneNum callback.
            private void handleError() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                handleError();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                handleError();
            }
        });
    }

}
