/*
 * Base for fragments that hold pagers and report lifecycle events to analytics. onAttach and
 * onCreate capture the host when it is an XesBaseActivity, along with its UIData.
 * onActivityCreated then stores the view and calls the subclass's initView before initData.
 * onResume and onPause pass the event to mPager and to every pager in mLstPager, then notify
 * FragmentTrackHelper. The hidden, view-created and visible-hint callbacks also report to
 * FragmentTrackHelper.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * 公共Context
     */
    public Context mContext;
    /**
     * Taken from the application in onCreate, so it is null before that callback runs.
     */
    protected ShareDataManager mShareDataManager;
    /**
     * Starts empty, so the resume and pause loops do nothing until a subclass adds pagers.
     */
    protected List<BasePager> mLstPager = new ArrayList<>();
    protected BasePager mPager = null;
    protected UIData mUIData = null;
    /**
     * Stays null when the host is not an XesBaseActivity, even though mContext is still set to
     * that host.
     */
    protected XesBaseActivity mActivity = null;
    public View mView;
    protected BaseApplication mBaseApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext holds the host activity whatever its type.
        mContext = getActivity();
        if (getActivity() instanceof XesBaseActivity) {
            mActivity = (XesBaseActivity) getActivity();
            mUIData = mActivity.mUIData;
        }
        mBaseApplication = BaseApplication.getInstance();
        mShareDataManager = mBaseApplication.getShareDataManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stored before initView runs, so subclasses can look up child views through mView.
        mView = getView();

        // initView runs first so that initData can bind data to views that already exist.
        initView();
        initData(savedInstanceState);
    }


    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so the host and its UIData are available at the earliest
        // callback.
        if (activity instanceof XesBaseActivity) {
            mActivity = (XesBaseActivity) activity;
            mUIData = mActivity.mUIData;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both mPager and mLstPager are resumed, matching what onPause pauses.
        if (mPager != null) {
            mPager.onResume();
        }
        if (mLstPager != null) {
            for (int i = 0; i < mLstPager.size(); i++) {
                mLstPager.get(i).onResume();
            }
        }
        // Analytics is told about the resume only after all pagers have resumed.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPager != null) {
            mPager.onPause();
        }

        if (mLstPager != null) {
            for (int i = 0; i < mLstPager.size(); i++) {
                mLstPager.get(i).onPause();
            }
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * 按系统返回键
     */
    protected void onBack() {
        // Instrumentation's synchronous key injection cannot be called from the main thread, so it
        // runs on a pool thread. Any failure is logged as a warning and otherwise ignored.
        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    Loger.w(TAG, e);
                }
            }
        });

    }

    /**
     * 启动另一个Activity
     */
    @Override
    public void startActivity(Intent intent) {
        // Without an XesBaseActivity host the default fragment behaviour is used.
        if (mActivity != null) {
            // Starting through the host lets any startActivity override in XesBaseActivity take
            // effect.
            mActivity.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

}
