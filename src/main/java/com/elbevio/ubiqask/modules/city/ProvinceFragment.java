/*
 * Shows the province list as the first step of the picker. It builds the list from area JSON
 * cached in shared data. When no cache exists, it requests the JSON through its view model and
 * builds the list once the JSON arrives. Tapping a province asks the parent dialog to stack a city
 * list for it, and the close button dismisses the whole dialog.
 */
package com.elbevio.ubiqask.modules.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.city.adapter.ProvinceAdapter;
import com.elbevio.ubiqask.modules.city.bean.Areas;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;

/**
 * 省份选择
 */

public class ProvinceFragment extends Fragment {

    private TextView tvTitleName;
    private RecyclerView recyclerView;
    private ProvinceAdapter adapter;
    private CityOrBookViewModel cityViewModel;
    private Areas areas;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_province_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityViewModel = new ViewModelProvider(this).get(CityOrBookViewModel.class);
        // The observer is registered before initData may start the network request, and its
        // callback builds the adapter the same way the cached path does.
        initObserver();
        initData();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initObserver() {
        cityViewModel.getAreas.observe(getViewLifecycleOwner(), s -> {
            // An empty string means failure or an unchanged response, so it is skipped and the
            // list is left as it was.
            if (!TextUtils.isEmpty(s)){
                areas = GsonUtils.fromJson(s, Areas.class);
                initAdapter(areas);
            }
        });
    }

    private void initView(View view) {
        tvTitleName = view.findViewById(R.id.tv_title_name);
        tvTitleName.setText("省/直辖市");
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ImageView ivTitleClose = view.findViewById(R.id.iv_title_close);
        ivTitleClose.setOnClickListener(v -> {
            CityDialogFragment cityDialogFragment = (CityDialogFragment) getParentFragment();
            if (cityDialogFragment != null){
                // The parent is the CityDialogFragment that placed this fragment, and dismissing
                // it closes both picker steps at once.
                cityDialogFragment.dismissDialog();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initAdapter(Areas areas) {
        // Each call creates a new adapter, so arriving JSON replaces the list rather than merging
        // with it.
        adapter = new ProvinceAdapter(areas.getAreas());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            CityDialogFragment cityDialogFragment = (CityDialogFragment) getParentFragment();
            if (cityDialogFragment != null){
                // The province comes from the adapter field's data at the clicked position and is
                // handed to the parent, which stacks a CityFragment for it.
                cityDialogFragment.addCityFragment(this.adapter.getData().get(position));
            }
        });
    }

    private void initData() {
        // This cache key is the one the view model writes after a successful fetch, so the network
        // is only used while that key is empty.
        String areasData = ShareDataManager.getInstance().getString(UserCityAndBookHttpManager.APP_SP_CITY_JSON, "", ShareDataManager.SHAREDATA_NOT_CLEAR);
        if (areasData.isEmpty()){cityViewModel.getAreasList();
        }else {
            areas = GsonUtils.fromJson(areasData, Areas.class);
            initAdapter(areas);
        }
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
