/*
 * Shows the user's paged study history and opens an entry when it is tapped. onCreate gets the
 * ViewModel, attaches observers to its three LiveData streams and then requests the first page.
 * The first page replaces the adapter data, later pages are appended, and load states switch
 * between loading, empty, error and list panels and drive the adapter's load-more footer. An
 * EventBus HistoryChangedEvent only sets a flag, and the next onResume resets the ViewModel and
 * reloads from the first page.
 */
package com.elbevio.ubiqask.modules.studyhistory;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elbevio.ubiqask.modules.chathistory.ChatHistoryStateEnum;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityMyStudyHistoryBinding;
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutPageErrorRetryBinding;
import com.elbevio.ubiqask.modules.studyhistory.events.HistoryChangedEvent;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyHistoryActivity extends XesBaseActivity implements OnLoadMoreListener, OnItemClickListener {
    /**
     * Backing list handed to the adapter, which then mutates it through setList and addData, so
     * the activity and adapter share one list.
     */
    private final List<AskSimpleConvInfo> uiList = new ArrayList<>();
    private ActivityMyStudyHistoryBinding viewBinding;
    private LayoutPageErrorRetryBinding errorBinding = null;
    private StudyHistoryListAdapter listAdapter;
    private StudyHistoryViewModel mStudyHistoryViewModel;
    /**
     * Set by onHistoryChanged and cleared in onResume, so any number of change events between two
     * resumes cause one reload.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without it onHistoryChanged is never called.
        EventBus.getDefault().register(this);

        viewBinding = ActivityMyStudyHistoryBinding.inflate(getLayoutInflater());
        // The error panel is an included layout, so its views are reached through this nested
        // binding and not viewBinding directly.
        errorBinding = viewBinding.llError;
        setContentView(viewBinding.getRoot());


        mStudyHistoryViewModel = new ViewModelProvider(this).get(StudyHistoryViewModel.class);

        // initView must create listAdapter before any observer can use it. LiveData delivers
        // values only once the activity is started, which is after onCreate returns.
        initParams();
        initViewModel();
        initView();
        initData();
    }

    private void initData() {
        // Asks for the first page. The result arrives through getCompositionsList and
        // getLoadState, not as a return value.
        mStudyHistoryViewModel.requestCompositionsData();
    }


    private void initParams() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        viewBinding.toolbarMenu.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                finish();
            }
        });
        errorBinding.tvLoadRetry.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                onRetryClick();
            }
        });
        initGridAdapter();
    }

    private void initGridAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        viewBinding.rvCompositions.setLayoutManager(linearLayoutManager);
        // 14 dp converted to pixels becomes the gap above every row.
        viewBinding.rvCompositions.addItemDecoration(new StudyHistoryItemDecoration(XesDensityUtils.dp2px(14)));
        listAdapter = new StudyHistoryListAdapter(uiList);
        viewBinding.rvCompositions.setAdapter(listAdapter);

        // The footer view is shown while a page loads. Reaching the list end calls onLoadMore on
        // this activity.
        listAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        listAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        listAdapter.setOnItemClickListener(this);
    }

    /**
     * 数据观察者
     */
    private void initViewModel() {
        // Observers are bound to this activity's lifecycle, so they stop receiving values once it
        // is destroyed.
        mStudyHistoryViewModel.getCompositionsList().observe(StudyHistoryActivity.this, this::onListData);
        mStudyHistoryViewModel.getMoreCompositionsList().observe(StudyHistoryActivity.this, this::onLoadMoreData);
        mStudyHistoryViewModel.getLoadState().observe(StudyHistoryActivity.this, this::onLoadState);
    }

    private void onListData(List<AskSimpleConvInfo> infoList) {
        // A null or empty page leaves the current rows in place. The empty screen is driven by the
        // EMPTY load state instead.
        if (infoList != null && !infoList.isEmpty()) {
            // setList replaces the shared uiList contents and resets the load-more state.
            listAdapter.setList(infoList);
        }
    }

    /**
     * 加载更多数据
     *
     * @param infoList 加载更多作文数据
     */
    private void onLoadMoreData(List<AskSimpleConvInfo> infoList) {
        // Appends after the existing rows. Nothing is done for an empty page, and the
        // MORE_COMPLETE or COMPLETE state is what ends the footer.
        if (infoList != null && !infoList.isEmpty()) {
            listAdapter.addData(infoList);
        }
    }

    /**
     * 重试加载数据
     */
    private void onRetryClick() {
        // Requests the first page again without calling reset, unlike the reload in onResume.
        mStudyHistoryViewModel.requestCompositionsData();
    }


    /**
     * 根据状态改变页面布局显示
     *
     * @param loadState 加载状态
     */
    private void onLoadState(ChatHistoryStateEnum loadState) {
        // Each state maps to one panel or footer action. A null or unlisted state changes nothing.
        if (loadState == ChatHistoryStateEnum.LOADING) { // 加载数据中
            showLoadingView();
        } else if (loadState == ChatHistoryStateEnum.EMPTY) { // 没有数据
            showEmptyView();
        } else if (loadState == ChatHistoryStateEnum.NETWORK_ERROR) { // 网络错误
            showErrorView();
        } else if (loadState == ChatHistoryStateEnum.ERROR) { // 请求错误
            showErrorView();
        } else if (loadState == ChatHistoryStateEnum.SUCCESS) { // 请求成功
            showDataView();
        } else if (loadState == ChatHistoryStateEnum.MORE_LOADING) { // 加载更多中
        } else if (loadState == ChatHistoryStateEnum.MORE_SUCCESS) { //加载更多时 有数据
            // loadMoreComplete lets the footer trigger another page, loadMoreFail puts it into its
            // failed state, and loadMoreEnd stops further paging.
            listAdapter.getLoadMoreModule().loadMoreComplete();
        } else if (loadState == ChatHistoryStateEnum.MORE_ERROR) { //加载更多异常
            listAdapter.getLoadMoreModule().loadMoreFail();
        } else if (loadState == ChatHistoryStateEnum.MORE_COMPLETE) { //加载更多完成
            listAdapter.getLoadMoreModule().loadMoreEnd();
        } else if (loadState == ChatHistoryStateEnum.COMPLETE) { //加载全部完成
            // Passing true to loadMoreEnd hides the end footer instead of showing an end-of-list
            // view.
            listAdapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    /**
     * Each show method makes exactly one of the four panels (loading, empty, error, list) visible
     * and hides the other three.
     */
    private void showLoadingView() {
        viewBinding.ctlDataLoading.setVisibility(View.VISIBLE);
        viewBinding.ctlDataEmpty.setVisibility(View.GONE);
        errorBinding.ctlDataError.setVisibility(View.GONE);
        viewBinding.rvCompositions.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        viewBinding.ctlDataLoading.setVisibility(View.GONE);
        viewBinding.ctlDataEmpty.setVisibility(View.VISIBLE);
        errorBinding.ctlDataError.setVisibility(View.GONE);
        viewBinding.rvCompositions.setVisibility(View.GONE);
    }

    private void showErrorView() {
        viewBinding.ctlDataLoading.setVisibility(View.GONE);
        viewBinding.ctlDataEmpty.setVisibility(View.GONE);
        errorBinding.ctlDataError.setVisibility(View.VISIBLE);
        viewBinding.rvCompositions.setVisibility(View.GONE);
    }

    private void showDataView() {
        viewBinding.rvCompositions.setVisibility(View.VISIBLE);
        viewBinding.ctlDataLoading.setVisibility(View.GONE);
        viewBinding.ctlDataEmpty.setVisibility(View.GONE);
        errorBinding.ctlDataError.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        // The next page comes back through getMoreCompositionsList, and the footer is settled by
        // the MORE_* states.
        mStudyHistoryViewModel.requestMoreCompositionsData();
        Log.d("StudyHistoryViewModel", "onLoadMore  加载。。。");
    }


    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // Sets both the status bar and navigation bar to the page background color.
        statusBarConfig.setStatusBarColor(R.color.ubiq_color_background);
        statusBarConfig.setEnableStatusBar(true);
        setNavigationColor(getResources().getColor(R.color.ubiq_color_background, getTheme()));
        XesBarUtils.setStatusBarColor(this,
                getResources().getColor(com.evrirex.parentsmeeting.base.R.color.ubiq_color_background, null));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading. For example, two change events while another
        // screen is on top lead to one reset and one request when this screen returns.
        if (needRefresh) {
            needRefresh = false;
            // reset runs before the request so the reload starts from the first page and not from
            // the ViewModel's current paging position.
            mStudyHistoryViewModel.reset();
            mStudyHistoryViewModel.requestCompositionsData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryChanged(HistoryChangedEvent event) {
        // A null event is ignored and does not schedule a reload.
        if (event == null) {
            return;
        }
        needRefresh = true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Records a click analytics event before opening the entry.
        SensorsDataUtils.trackByClick("jz_mine_aq_history", null);
        // The position indexes the adapter's data, which is the shared uiList, so it matches the
        // tapped row.
        AskSimpleConvInfo info = listAdapter.getData().get(position);
        AskJumpUtils.jumpToTopicFromHistory(this, info);
    }
}
