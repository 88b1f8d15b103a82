/*
 * Shows a full-window loading dialog with a hint text and an animated loading view, and lets its
 * owner start or stop the animation or change the hint.
 */
package com.evrirex.ui.widget.pagestate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrirex.ui.component.R;
import com.evrirex.ui.dataload.XesCommonLoadingView;

public class PageStateLoadingDialog extends Dialog {
	private String tipResource;
	private TextView tvTip;    // 提示语TextView
	private XesCommonLoadingView loadingView;

	/**
	 * Uses a no-title theme and leaves the hint null, so the hint view shows no text.
	 */
	public PageStateLoadingDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar);
	}

	public PageStateLoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public PageStateLoadingDialog(Context context, String tipResource) {
		super(context, android.R.style.Theme_NoTitleBar);
		this.tipResource = tipResource;
	}

	/**
	 * Runs on the first show; the views exist only from then on, so the animation and hint methods
	 * below have no effect before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_state_dialog_loading);
		initView();
		initData();
	}

	@Override
	public void show() {
		Window window = getWindow();//得到窗口，以便对其进行操作
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();//得到LayoutParams属性
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setBackgroundDrawableResource(R.drawable.shape_rounded_loading_bg);
		window.setAttributes(lp);
		// Dismissing first means that calling show on a dialog already visible hides it and shows
		// it again.
		super.dismiss();
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void startLoadingView() {
		if (loadingView != null) {
			loadingView.startLoadingView();
		}
	}

	public void stopLoadView() {
		if (loadingView != null) {
			loadingView.stopLoadingView();
		}
	}

	private void initView() {
		tvTip = (TextView) findViewById(R.id.page_state_tv_loading_msg);
		loadingView = (XesCommonLoadingView) findViewById(R.id.page_state_comm_loading);
	}

	private void initData() {
		tvTip.setVisibility(View.VISIBLE);
		tvTip.setText(tipResource);
	}

	/**
	 * Before the first show the text is dropped, because the tip stored by the constructor is not
	 * updated.
	 */
	public void progress(String tip) {
		if (tvTip != null) {
			tvTip.setText(tip);
		}
	}
}
