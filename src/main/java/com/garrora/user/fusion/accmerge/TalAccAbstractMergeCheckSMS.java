/*
 * Builds the shared verification-code view for account merge. It inflates the layout, shows the
 * given title and phone text, and wires the clear, cancel, resend and input controls to three
 * abstract hooks. Subclasses supply skip, checkCode and sendCode, and embed the view returned by
 * getView. Typing a sixth character triggers checkCode automatically. The resend countdown length
 * is set to 60 up front, but subclasses start it.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.util.TalAccBury;
import com.garrora.user.fusion.widget.TimeCountDownTextView;

/**
 * 合并-手机验证码验证
 */
public abstract class TalAccAbstractMergeCheckSMS implements TalAccOnTochListener {

    protected View mView;
    protected TextView tvCancel;
    protected TextView tvPhone;
    protected TextView tvTitle;
    protected TimeCountDownTextView tvGetCode;
    protected EditText etCode;
    private View vClear;
    private String title;
    private String content;
    protected Context mContext;
    private String mPvKey;

    /**
     * initView must run before initData, because initData writes into tvTitle and tvPhone, which
     * are looked up there. mPvKey is assigned first because initView reports the page view with
     * it.
     */
    public TalAccAbstractMergeCheckSMS(Context context,String title,String content,String pvKey){
        this.mContext = context;
        this.content = content;
        this.title = title;
        this.mPvKey = pvKey;
        initView();
        initData();
        startTime = System.currentTimeMillis();
    }

    private void initView(){
        mView = View.inflate(mContext,R.layout.tal_acc_page_accmerge_check,null);
        tvCancel = mView.findViewById(R.id.tv_page_merge_check_cancel);
        tvGetCode = mView.findViewById(R.id.tv_page_merge_check_get_code);
        // Only sets the countdown length here; the timer itself starts when a subclass calls
        // startCountDow after a successful send.
        tvGetCode.setTimeDuration(60);
        tvPhone = mView.findViewById(R.id.tv_page_merge_check_phone);
        tvTitle = mView.findViewById(R.id.tv_page_merge_check_title);
        etCode = mView.findViewById(R.id.et_page_merge_check_code);
        vClear = mView.findViewById(R.id.iv_page_merge_check_code_clear);
        TalAccBury.pv(mView, new TalAccBury.PvInfo(mPvKey,"验证页"));
        initListener();
    }

    private void initListener(){
        vClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCode.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button hides when the field is empty and reappears once it holds any
                // text.
                vClear.setVisibility(s.length()==0?View.GONE:View.VISIBLE);
                // Fires on every edit that leaves exactly six characters, so deleting and retyping
                // the last digit sends a second check.
                if(s.length()==6){
                    checkCode(s.toString());
                }
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData(){
        tvTitle.setText(title);
        tvPhone.setText(content);
    }

    public View getView(){
        return mView;
    }

    protected abstract void skip();

    protected abstract void checkCode(String text);

    protected abstract void sendCode();

    /**
     * Construction time in milliseconds, set as the constructor's last step, for subclasses to
     * read.
     */
    protected long startTime;
}
