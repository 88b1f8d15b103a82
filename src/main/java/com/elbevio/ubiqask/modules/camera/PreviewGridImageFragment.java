/*
 * Shows a horizontal, reorderable strip of image URLs with a delete button on each item, and
 * reports every change through OnPreviewListener. Callers add images with addImage, clear them
 * with removeAll and read the current order with getData. Drag end, delete, add and clear all lead
 * to onDataChanged, which passes the adapter's list to the listener. The adapter is created in
 * initView, so addImage and getData need the view to exist first.
 */
package com.elbevio.ubiqask.modules.camera;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentPreviewGridimageBinding;
import com.elbevio.ubiqask.modules.widget.decoration.GridSpacingDecoration;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewGridImageFragment extends Fragment {

    public final static String TAG = "PreviewGridImageFragment";

    private PreviewGridImageAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Passed to the adapter when it is built; removeAll clears this list and then hands it back to
     * the adapter.
     */
    private List<String> mImageList = new ArrayList<>();
    private OnPreviewListener mPreviewListener;
    private FragmentPreviewGridimageBinding viewBinding;

    /**
     * The listener is kept in a field, not in arguments, so a fragment the system recreates has no
     * listener and onDataChanged skips the callback.
     */
    public static PreviewGridImageFragment newInstance(OnPreviewListener onPreviewListener) {
        PreviewGridImageFragment fragment = new PreviewGridImageFragment();
        fragment.mPreviewListener = onPreviewListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentPreviewGridimageBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void initView() {

        mRecyclerView = viewBinding.recycler;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Change animations are turned off so item updates do not cross-fade; the cast relies on
        // the default animator being a SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        final int spanCount = 4;
        final int space = XesDensityUtils.dp2px(10);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, space, true));

        mAdapter = new PreviewGridImageAdapter(mImageList);
        mRecyclerView.setAdapter(mAdapter);

        addListener();
    }

    private void addListener() {
        OnItemDragListener dragListener = new OnItemDragListener() {

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder itemViewHolder, int pos) {
                Log.d(TAG, "drag start:" + pos);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Log.d(TAG, "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
            }

            // Only drag end reports the new order; drag start and moving just log.
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder itemViewHolder, int pos) {
                Log.d(TAG, "drag end:" + pos);
                onDataChanged();
            }
        };
        mAdapter.getDraggableModule().setDragEnabled(true);
        mAdapter.getDraggableModule().setOnItemDragListener(dragListener);

        // A tap on the delete icon removes the item at its adapter position, then reports the
        // shorter list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_grid_del) {
                mAdapter.removeAt(position);
                onDataChanged();
            }
        });

    }

    /**
     * Appends to the end of the strip and reports the change; mAdapter must already exist from
     * initView.
     */
    public void addImage(String url) {
        mAdapter.addData(url);
        onDataChanged();
    }

    /**
     * Does nothing, and reports nothing, when the list is already empty. Otherwise it clears the
     * list, hands it to setDiffNewData, forces a full refresh and then reports the empty list.
     */
    public void removeAll() {
        if (mImageList != null && mImageList.size() > 0) {
            mImageList.clear();
            mAdapter.setDiffNewData(mImageList);
            mAdapter.notifyDataSetChanged();
            onDataChanged();
        }
    }

    /**
     * Logs each URL, then passes the list from the adapter's getData to the listener if one is
     * set.
     */
    private void onDataChanged() {
        List<String> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            Log.d(TAG, "onDataChanged: " + list.get(i));
        }
        if (mPreviewListener != null) {
            mPreviewListener.onDataChanged(list);
        }
    }

    public List<String> getData() {
        return mAdapter.getData();
    }

    /**
     * Receives the full list after every add, delete, drag end or clear.
     */
    public interface OnPreviewListener {
        void onDataChanged(List<String> data);
    }

    /**
     * This and the following overrides only add calls to the tracking helper after the normal
     * lifecycle step.
     */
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
