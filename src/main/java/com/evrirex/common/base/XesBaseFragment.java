/*
 * Base fragment that requires its host activity to implement BackHandledInterface and registers
 * itself as the host's selected fragment on every start. After a view is created it stores the
 * root and runs initView before initData; it clears the root when the view is destroyed. Resume
 * and pause go to the single pager and to each listed pager, and a lazily created loading dialog
 * can be shown or hidden.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.evrirex.common.dialog.CommLoadingDialog;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

public abstract class XesBaseFragment extends Fragment {

	/**
	 * Static, so all instances share it, and each onCreate overwrites it with the most recently
	 * created fragment's class name.
	 */
	protected static String TAG = "XesBaseFragment";
	
	protected Activity mActivity = null;
	
	protected Context mContext = null;
	
	protected List<BasePager> mLstPager = new ArrayList<>();
	
	protected BasePager mPager = null;
	protected ShareDataManager mShareDataManager;
	protected BaseApplication mBaseApplication;
	protected BackHandledInterface mBackHandledInterface;
	/**
	 * 主View对象
	 */
	protected View mView;
	
	private CommLoadingDialog mLoadingDialog = null;
	
	@Override
	public void onAttach(Context context) {
		mContext = context;
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is null when the fragment is not attached, and instanceof also rejects null.
		if (getActivity() instanceof Activity){
			mActivity = getActivity();
		}
		mBaseApplication = BaseApplication.getInstance();
		mShareDataManager = mBaseApplication.getShareDataManager();
		TAG = this.getClass().getSimpleName();
		// Checked at creation so onStart can use mBackHandledInterface; a host without the
		// interface fails here with ClassCastException.
		if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("请继承XesBaseActivity must implement BackHandledInterface");
        }else{
        	mBackHandledInterface = (BackHandledInterface)getActivity();
        }
	}

	@Override
	public void onStart() {
		super.onStart();
		mBackHandledInterface.setSelectedFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The default returns a view only for a layout id passed to the Fragment constructor; if
		// it returns null, onViewCreated, and so initView and initData, never run.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mView = getView();
		// initView runs before initData, so data loading can fill views that already exist.
		initView();
		initData(savedInstanceState);
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	/*
	 * 销毁fragment时，清除某些需要清除的变量（如view对象等），不然会存在重新跳转到该fragment时，取得已经销毁的view内容。
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mView = null;
	}

	/**
	 * 如果实现了XrsUiManagerInterface interface ，则重写initUi
	 * @return
	 */
	public XrsUiManagerInterface initUi(){
		return null;
	}
	
	protected void initView(){}
	
	protected void initData(Bundle savedInstanceState){}

	@Override
    public void onResume() {
        super.onResume();
        // Resumes both mPager and mLstPager, as onPause pauses both.
        if (mPager != null) {
            mPager.onResume();
        }
        if (mLstPager != null) {
            for (BasePager pager:mLstPager) {
                pager.onResume();
            }
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }
    public void onPause() {
        super.onPause();
        if (mPager != null) {
            mPager.onPause();
        }
		if (mLstPager != null) {
            for (BasePager pager:mLstPager) {
                pager.onPause();
            }
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

	private void initLoadingView() {
		// Needs a context, so no dialog is made before attach or after detach, and show then does
		// nothing.
		if (mLoadingDialog == null && getContext() != null) {
			mLoadingDialog = new CommLoadingDialog(getContext());
		}
	}

	public void showLoadingView() {
	    try {
            Activity activity = getActivity();
	        // Skips a finishing activity; the isShowing check keeps repeated calls from showing
	        // the dialog twice.
	        if (activity != null && !activity.isFinishing()) {
	            initLoadingView();
	            if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
	                mLoadingDialog.showLoading();
	            }
	        }
		} catch (Exception e) {
            // Any failure is logged and not rethrown, so callers never see an exception.
            Loger.e(TAG, "showLoadingView error", e);
        }
		
	}

	public void hideLoadingView() {
		try {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
	            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
	                Loger.d(TAG, "---》call hideLoadingView "+ mLoadingDialog);
	                mLoadingDialog.cancelLoading();
	            }
            }
		} catch (Exception e) {
            Loger.e(TAG, "hideLoadingView error", e);
        }
	}

	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
