/*
 * A fragment base class that owns a main-looper Handler for subclasses and forwards its lifecycle
 * and visibility callbacks to Sensors Analytics FragmentTrackHelper. Each override calls super
 * first and then reports to the tracker.
 */
package com.elbevio.ubiqask.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

/**
 * fragment 基类
 *
 */

@Deprecated(since = "从5.4 改用BaseMainFragment")
public class BaseFragment extends Fragment {

    protected Handler mHandler;

    public BaseFragment() {
        // The handler is bound to the main looper, so anything posted from any thread runs on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending callbacks are removed before the field is nulled, so delayed runnables cannot
        // fire after destroy; subclasses must null-check mHandler after this point.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
