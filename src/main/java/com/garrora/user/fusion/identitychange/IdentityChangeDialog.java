/*
 * Shows a full-screen dialog where the user picks a student or parent identity, then sends that
 * choice to the identity-change API and reports the outcome. Both constructors build the views,
 * fill text and preselection from the token response, and apply optional styling from the SDK
 * config before any click can arrive. A confirm click posts a request with the chosen mode and the
 * token, shows a blocking loading dialog, and on success either finishes at once or first shows an
 * in-dialog secondary confirmation overlay when the response carries a positive notice code.
 * Finishing means a page dispatch in show mode 1 or an onSuccess callback with the stored
 * set-password response in mode 2. Every dismiss, and each close of the overlay, also logs timing
 * data to the analytics manager.
 */
package com.garrora.user.fusion.identitychange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalIdentityChangeConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.manager.TalAccSessionUtils;
import com.garrora.user.fusion.ums.TalAccUmsManager;

import java.util.HashMap;

/**
 * Acts as its own click listener, so onClick routes all buttons by view id.
 */
public class IdentityChangeDialog extends Dialog implements View.OnClickListener {

  private TextView changeConfirmTv, titleTv, tipsTv, subTitleTv;
  private ImageView identityStuIconImg, identityParIconImg;
  private RelativeLayout leftLayout, rightLayout;
  private TextView identityParDecTv, identityStuDecTv;
  private TalIdentityChangeConfig changeConfig;
  /**
   * Stays 0 until a card is chosen or preselected; while it is 0 the confirm click sends nothing.
   */
  private int identityMode;//1为学生，2为家长
  private Activity activity;
  private TalAccApiCallBack callBack;
  private TalAccResp.TokenResp tokenResp;
  private TalAccResp.Notice notice;
  /***
   * 1：通过TokenResp进入，确认后调用TalAccSessionUtils.dispatchPage触发页面跳转
   * 2：通过SetPasswordWithLoginResp进入，确认后回调onSuccess
   */
  private int showMode;

  private RelativeLayout secondaryConfirmationLayout;
  private TextView scTvTitle, scTvCancle, scTvConfirm;
  private AlertDialog alertDialog;
  /**
   * scConfirmTime marks when the secondary overlay appeared and startTime when the dialog was
   * shown; both are epoch milliseconds used only to build duration logs.
   */
  private long scConfirmTime, startTime;

  private TalAccResp.SetPasswordWithLoginResp setPasswordWithLoginResp;

  /**
   * showMode is assigned after setData, which is harmless because setData never reads it.
   */
  public IdentityChangeDialog(Activity context, TalAccResp.TokenResp tokenResp, TalAccApiCallBack callBack) {
    super(context, R.style.TalAccChangeIdentityDialogStyle);
    this.activity = context;
    changeConfig = TalAccSdk.getInstance().getIdentityChangeConfig();
    this.callBack = callBack;
    this.tokenResp = tokenResp;
    initView();
    setData();
    showMode = 1;
  }

  public IdentityChangeDialog(Activity context, TalAccResp.SetPasswordWithLoginResp setPasswordWithLoginResp, TalAccApiCallBack callBack) {
    super(context, R.style.TalAccChangeIdentityDialogStyle);
    this.activity = context;
    changeConfig = TalAccSdk.getInstance().getIdentityChangeConfig();
    this.callBack = callBack;
    this.setPasswordWithLoginResp = setPasswordWithLoginResp;
    // With a null response tokenResp stays null, so the page still renders its defaults but a
    // confirm click returns before any request.
    if (setPasswordWithLoginResp != null) {
      this.tokenResp = setPasswordWithLoginResp.login_data;
    }
    initView();
    setData();
    showMode = 2;
  }

  /**
   * Wires the student and parent icons, confirm, back and both overlay buttons to onClick; the
   * description texts and layouts are not clickable themselves.
   */
  private void initView() {
    setContentView(R.layout.tal_acc_identity_change);
    identityStuIconImg = findViewById(R.id.img_logo_student);
    identityParIconImg = findViewById(R.id.img_logo_parent);
    changeConfirmTv = findViewById(R.id.tv_changeidentity_confirm);
    identityParDecTv = findViewById(R.id.tv_identity_par);
    identityStuDecTv = findViewById(R.id.tv_identity_stu);
    identityStuIconImg.setOnClickListener(this);
    identityParIconImg.setOnClickListener(this);
    changeConfirmTv.setOnClickListener(this);
    leftLayout = findViewById(R.id.rl_left);
    rightLayout = findViewById(R.id.rl_right);
    titleTv = findViewById(R.id.tv_identity_change_title);
    subTitleTv = findViewById(R.id.tv_dentity_change_subtitle);
    tipsTv = findViewById(R.id.tv_changeidentity_tip);
    findViewById(R.id.img_change_identity_back).setOnClickListener(this);
    secondaryConfirmationLayout = findViewById(R.id.rl_sc_identity_change);
    scTvTitle = findViewById(R.id.tv_sc_identity_change_title);
    scTvCancle = findViewById(R.id.tv_sc_identity_change_cancle);
    scTvConfirm = findViewById(R.id.tv_sc_identity_change_continue);
    scTvCancle.setOnClickListener(this);
    scTvConfirm.setOnClickListener(this);
  }

  public TalIdentityChangeConfig getChangeConfig() {
    return changeConfig;
  }

  public void setChangeConfig(TalIdentityChangeConfig changeConfig) {
    this.changeConfig = changeConfig;
  }

  @Override
  public void onClick(View v) {
    // Id checks fall into two chains: the first if/else chain handles the main page, and the later
    // independent ifs handle the overlay buttons, so each click matches at most one branch.
    int id = v.getId();
    if (id == R.id.img_logo_student) {
      setSelectStudent();
      TalAccUmsManager.getInstance().onInterActive(null, "03_01_00_00_DJXYSF", "DJXYSF");
    } else if (id == R.id.img_logo_parent) {
      setSelectParent();
      TalAccUmsManager.getInstance().onInterActive(null, "03_01_00_00_DJJZSF", "DJJZSF");

    } else if (id == R.id.tv_changeidentity_confirm) {
      // A confirm click with no identity chosen is ignored apart from the final click tracking.
      if (identityMode != 0) {
        TalAccReq.ChangeIdentityReq req = new TalAccReq.ChangeIdentityReq();
        req.mode = identityMode;
        TalAccUmsManager.getInstance().onInterActive(null, "03_01_00_00_DJQR", "DJQR");
        if (tokenResp == null) {
          // Tracked here because this early return skips the tracking call at the end of onClick.
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        req.tal_token = tokenResp.tal_token;
        showLoadingDialog();
        TalAccApiFactory.getTalAccIdentityChangeApi().changeIdentity(req, new TalAccApiCallBack<TalAccResp.ChangeIdentityResp>() {
          @Override
          public void onSuccess(TalAccResp.ChangeIdentityResp data) {
            dismissLoadingDialog();
            // When no outer callback was given the result is dropped: the loading dialog closes
            // but this dialog stays open.
            if (IdentityChangeDialog.this.callBack != null) {
              if (data == null) {
                TalAccErrorMsg msg = new TalAccErrorMsg(20001, "接口数据返回为空", false);
                IdentityChangeDialog.this.callBack.onError(msg);
                dismiss();//接口返回null当做错误回调
              } else {
                /**接口返回数据正常*/
                tokenResp.is_choose_mode = 2;
                tokenResp.code = data.getCode();
                notice = data.getNotice();
                tokenResp.tal_mode = data.getTalMode();
                if (notice != null) {
                  // Writes into tokenResp.notice, which is expected to already exist on the token
                  // response.
                  tokenResp.notice.code = notice.getCode();
                  tokenResp.notice.msg = notice.getMsg();
                }
                if (notice != null && notice.getCode() > 0) {
                  //有二次确认弹窗
                  TalAccResp.TokenResp tempData = tokenResp;
                  tempData.notice.code = 0;
                  String msg = notice.getMsg();
                  secondaryConfirmationLayout.setVisibility(View.VISIBLE);
                  // Recorded so the overlay buttons can log how long the confirmation was visible.
                  scConfirmTime = System.currentTimeMillis();
                  scTvTitle.setText(msg);
                  tokenResp.notice.msg = "";
                } else {
                  if (showMode == 1) {
                    //触发页面跳转
                    TalAccSessionUtils.dispatchPage(activity, tokenResp, callBack);
                  } else if (callBack != null) {
                    callBack.onSuccess(setPasswordWithLoginResp);
                  }
                  // Closes only after dispatching or reporting, so the success path ends the
                  // dialog exactly once here.
                  dismiss();
                }
              }
            }
          }

          @Override
          public void onError(TalAccErrorMsg resp) {
            // A null error is replaced with a parse-error message so the outer callback always
            // receives a non-null error.
            super.onError(resp);
            if (IdentityChangeDialog.this.callBack != null) {
              if (resp == null) {
                resp = new TalAccErrorMsg(13202, "返回数据data字段json解析出错", true);
              }
              IdentityChangeDialog.this.callBack.onError(resp);
            }
            // Both the loading dialog and this dialog close on any error, whether or not a
            // callback exists.
            dismissLoadingDialog();
            dismiss();
          }
        });
      }
    } else if (id == R.id.img_change_identity_back) {
      // Backing out is reported to the callback as an error carrying the cancel string, not as a
      // success.
      dismiss();
      if (callBack != null) {
        TalAccErrorMsg msg = new TalAccErrorMsg(20001,
          TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_cancle_change_identity), false);
        callBack.onError(msg);
      }
      TalAccUmsManager.getInstance().onInterActive(null, "03_01_00_00_DJFH", "DJFH");
    }

    // Cancel only hides the overlay, so the dialog stays open and the user may pick again and
    // reconfirm.
    if (id == R.id.tv_sc_identity_change_cancle) {
      secondaryConfirmationLayout.setVisibility(View.GONE);

      TalAccUmsManager.getInstance().onInterActive(null, "03_02_00_00_HTTCQX", "HTTCQX");
      HashMap<String, String> map = new HashMap<>();
      map.put("start", String.valueOf(scConfirmTime));
      // Duration is now minus scConfirmTime; for an overlay shown at 1000 ms and cancelled at 4500
      // ms it logs 3500.
      map.put("duration", String.valueOf(System.currentTimeMillis() - scConfirmTime));
      map.put("end", String.valueOf(System.currentTimeMillis()));
      TalAccUmsManager.getInstance().onShow(map, "03_02_00_00_HTTCDL", "HTTCDL");
    }
    if (id == R.id.tv_sc_identity_change_continue) {
      secondaryConfirmationLayout.setVisibility(View.GONE);
      // Dismissed before dispatching, unlike the direct success path, so the page dispatch starts
      // after this dialog has closed.
      dismiss();
      if (showMode == 1) {
        //触发页面跳转
        TalAccSessionUtils.dispatchPage(activity, tokenResp, callBack);
      } else if (callBack != null) {
        callBack.onSuccess(setPasswordWithLoginResp);
      }

      TalAccUmsManager.getInstance().onInterActive(null, "03_02_00_00_HTTCJX", "HTTCJX"); //二次确认继续点击
      HashMap<String, String> map = new HashMap<>();
      map.put("start", String.valueOf(scConfirmTime));
      map.put("duration", String.valueOf(System.currentTimeMillis() - scConfirmTime));
      map.put("end", String.valueOf(System.currentTimeMillis()));
      // Logs the same overlay-duration event as the cancel branch, after the continue interaction
      // event.
      TalAccUmsManager.getInstance().onShow(map, "03_02_00_00_HTTCDL", "HTTCDL");
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }


  /**
   * Only non-empty server texts overwrite the layout defaults, so missing fields keep whatever the
   * layout provides.
   */
  private void setData() {
    if (tokenResp != null) {
      TalAccResp.TokenResp.ModeText modeText = tokenResp.mode_text;
      /**文案*/
      if (modeText != null) {
        if (!TextUtils.isEmpty(modeText.confirm_btn)) {
          changeConfirmTv.setText(modeText.confirm_btn);
        }
        if (!TextUtils.isEmpty(modeText.title)) {
          titleTv.setText(modeText.title);
        }
        if (!TextUtils.isEmpty(modeText.subtitle)) {
          subTitleTv.setText(modeText.subtitle);
        }
        if (!TextUtils.isEmpty(modeText.tip)) {
          tipsTv.setText(modeText.tip);
        }
        /**学生和家长*/
        if (modeText.mode_list != null && modeText.mode_list.size() > 1) {
          identityStuDecTv.setText(modeText.mode_list.get(0));
          identityParDecTv.setText(modeText.mode_list.get(1));
        }
      }
      // Preselects from the server mode; any value other than 1 or 2 leaves nothing selected and
      // identityMode at 0.
      if (tokenResp.tal_mode == 1) {
        setSelectStudent();
      } else if (tokenResp.tal_mode == 2) {
        setSelectParent();
      }
    }
    /**预置样式信息*/
    if (changeConfig != null) {
      int tvChangeConfirmResId = changeConfig.getTvChangeConfirmResId();
      int parentIdentityIconId = changeConfig.getParentIdentityIconId();
      int studentIdentityIconId = changeConfig.getStudentIdentityIconId();
      int scTitleTextColor = changeConfig.getScTitleTextColor();
      int scCancleTvBg = changeConfig.getScCancleTvBg();
      int scConfirmTvBg = changeConfig.getScConfirmTvBg();
      // A zero id or colour in the config means "not set" and keeps the layout style.
      if (tvChangeConfirmResId != 0) {
        changeConfirmTv.setBackgroundResource(tvChangeConfirmResId);
      }
      if (parentIdentityIconId != 0) {
        identityParIconImg.setImageResource(parentIdentityIconId);
      }
      if (studentIdentityIconId != 0) {
        identityStuIconImg.setImageResource(studentIdentityIconId);
      }
      if (scTitleTextColor != 0) {
        scTvTitle.setTextColor(scTitleTextColor);
      }
      if (scCancleTvBg != 0) {
        scTvCancle.setBackgroundResource(scCancleTvBg);
      }
      if (scConfirmTvBg != 0) {
        scTvConfirm.setBackgroundResource(scConfirmTvBg);
      } else {
        // The overlay confirm button gets this default background both when the config omits it
        // and when no config exists.
        scTvConfirm.setBackgroundResource(R.drawable.tal_acc_identity_confirm_selecttrue_bg);
      }
    } else {
      scTvConfirm.setBackgroundResource(R.drawable.tal_acc_identity_confirm_selecttrue_bg);
    }
    scTvCancle.setText("取消");
    scTvCancle.setTextColor(Color.parseColor("#333333"));
    scTvConfirm.setText("继续");
    scTvConfirm.setTextColor(Color.parseColor("#FFFFFF"));
  }

  /**
   * Hides the navigation bar with sticky immersive mode; does nothing if the dialog has no window.
   */
  private void fullScreenImmersive() {
    Window window = getWindow();
    if (window == null) {
      return;
    }
    View decorView = window.getDecorView();
    int option =
      View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
        .SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    decorView.setSystemUiVisibility(option);
  }

  @Override
  public void show() {
    // The window is kept unfocusable while it is first shown, the immersive flags are then
    // applied, and focus is restored so clicks reach the dialog.
    getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE);
    super.show();
    fullScreenImmersive();
    getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
    // Reset on each show, so the duration logged in dismiss covers only the latest showing.
    startTime = System.currentTimeMillis();
  }

  @Override
  public void dismiss() {
    // Every call logs a page-duration event, including dismisses made from the success, error and
    // back paths.
    super.dismiss();
    HashMap<String, String> map = new HashMap<>();
    map.put("start", String.valueOf(startTime));
    map.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
    map.put("end", System.currentTimeMillis() + "");
    TalAccUmsManager.getInstance().onShow(map, "03_01_00_00_SFDL", "身份选择页");
  }

  /**
   * Marks the student card and the confirm button as selected; identityMode 1 is the value sent as
   * the request mode.
   */
  private void setSelectStudent() {
    changeConfirmTv.setClickable(true);
    changeConfirmTv.setSelected(true);
    changeConfirmTv.setTextColor(Color.parseColor("#FFFFFF"));
    identityStuDecTv.setTextColor(Color.parseColor("#FFFFFF"));
    identityParDecTv.setTextColor(Color.parseColor("#666666"));
    identityStuDecTv.setSelected(true);
    identityParDecTv.setSelected(false);
    leftLayout.setSelected(true);
    rightLayout.setSelected(false);
    identityMode = 1;
  }

  /**
   * Mirror of setSelectStudent for the parent card, setting identityMode to 2.
   */
  private void setSelectParent() {
    changeConfirmTv.setClickable(true);
    changeConfirmTv.setSelected(true);
    changeConfirmTv.setTextColor(Color.parseColor("#FFFFFF"));
    identityStuDecTv.setTextColor(Color.parseColor("#666666"));
    identityParDecTv.setTextColor(Color.parseColor("#FFFFFF"));
    identityStuDecTv.setSelected(false);
    identityParDecTv.setSelected(true);
    leftLayout.setSelected(false);
    rightLayout.setSelected(true);
    identityMode = 2;
  }

  /**
   * 显示loading
   */
  private void showLoadingDialog() {
    // A new loading dialog is built on each confirm, replacing the alertDialog reference.
    alertDialog = new AlertDialog.Builder(activity).create();
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    alertDialog.setCancelable(false);
    alertDialog.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Swallowing back and search keys keeps the loading dialog up until the request finishes.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
          return true;
        }
        return false;
      }
    });
    alertDialog.show();
    // Set after show() so it replaces the content the AlertDialog installs when it is first
    // created.
    alertDialog.setContentView(R.layout.tal_acc_loading_alert);
    alertDialog.setCanceledOnTouchOutside(false);
  }

  /**
   * 返回接口数据时，结束dialog loading状态
   */
  public void dismissLoadingDialog() {
    // Skipped while the host activity is finishing, and only a loading dialog that is currently
    // showing is dismissed.
    if (!activity.isFinishing()) {
      if (alertDialog != null && alertDialog.isShowing()) {
        alertDialog.dismiss();
      }
    }
  }
}
