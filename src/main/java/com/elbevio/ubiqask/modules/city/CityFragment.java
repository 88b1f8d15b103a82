/*
 * Shows the cities of one province and lets the user tap one, then on confirm uploads the province
 * and city codes through its own view model. A tap stores the city code and name, and confirm is
 * ignored until a code exists. The view model's upload status drives a loading overlay and toasts.
 * On success the local user info is updated, the parent dialog is dismissed and a MineEvent is
 * posted. Back returns to the province list by popping the parent's child back stack.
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
import com.elbevio.ubiqask.modules.city.bean.Areas;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.event.MineEvent;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市选择
 */

public class CityFragment extends Fragment{

    private RecyclerView recyclerView;
    private TextView tvProvince, tvCity, tvTitleName, tvConfirm;
    /**
     * This is fully qualified because this package also declares a class named CityAdapter; this
     * one is the adapter-package class, which offers a city click listener.
     */
    private com.elbevio.ubiqask.modules.city.adapter.CityAdapter adapter;
    private Areas.Province mProvince;
    private ImageView ivBack;
    private View loadingView;
    /**
     * Stays empty until a city row is tapped, and the confirm handler uses that as its guard.
     */
    private String cityCode;
    private CityOrBookViewModel cityViewModel;

    /**
     * Sets the province on the field before the fragment is attached; initView and initData both
     * read it, so a null province would fail there.
     */
    public static CityFragment newInstance(Areas.Province province) {
        CityFragment fragment = new CityFragment();
        fragment.mProvince = province;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProvider(this) scopes the view model to this fragment, so it is separate from
        // the instance the province list uses.
        cityViewModel = new ViewModelProvider(this).get(CityOrBookViewModel.class);
        initData();
        initObserver();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initView(View view) {
        loadingView = view.findViewById(R.id.layout_loading_dialog);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        ivBack = view.findViewById(R.id.iv_title_close);
        tvTitleName = view.findViewById(R.id.tv_title_name);
        tvTitleName.setText("市/区");
        tvProvince = view.findViewById(R.id.tv_province);
        tvCity = view.findViewById(R.id.tv_city);
        tvCity.setVisibility(View.GONE);
        tvProvince.setText(mProvince.getName());
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        ivBack.setOnClickListener(v -> {
            // The parent is expected to be the CityDialogFragment that added this fragment; if the
            // parent is null, the pop is skipped.
            CityDialogFragment cityDialogFragment = (CityDialogFragment) getParentFragment();
            if (cityDialogFragment != null){
                cityDialogFragment.popBackStackFragment();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Confirm does nothing before a city is chosen, and the empty material id sends
                // the upload down its province and city branch.
                if (!TextUtils.isEmpty(cityCode)){
                    cityViewModel.uploadInfo(String.valueOf(mProvince.getCode()), cityCode, "");
                }
            }
        });
    }

    private void initObserver() {
        cityViewModel.uploadStatus.observe(getViewLifecycleOwner(), uploadStatus -> {
            // Each of the three upload states is handled. LOADING shows the overlay and the other
            // two hide it.
            switch (uploadStatus){
                case LOADING:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case ERROR:
                    loadingView.setVisibility(View.GONE);
                    XesToastUtils.showToast("失败，请重新提交");
                    break;
                case SUCCESS:
                    loadingView.setVisibility(View.GONE);
                    XesToastUtils.showToast("提交成功");
                    MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                    // The city name comes from the label set on the last tap, so it matches the
                    // code that was uploaded.
                    myUserInfoEntity.setCityName(tvCity.getText().toString());
                    myUserInfoEntity.setAreaName(mProvince.getName());
                    UserBll.getInstance().saveMyUserInfo(myUserInfoEntity);
                    CityDialogFragment cityDialogFragment = (CityDialogFragment) getParentFragment();
                    if (cityDialogFragment != null){
                        cityDialogFragment.dismissDialog();
                    }
                    EventBus.getDefault().post(new MineEvent(MineEvent.NICKNAME));
                    break;
            }
        });
    }

    private void initData() {
        adapter = new com.elbevio.ubiqask.modules.city.adapter.CityAdapter(mProvince.getItems());
        recyclerView.setAdapter(adapter);
        // Each tap overwrites the code and the label and marks confirm as selected, so only the
        // last chosen city is submitted.
        adapter.setOnCityClickListener(city -> {
            tvCity.setVisibility(View.VISIBLE);
            cityCode = String.valueOf(city.getCode());
            tvCity.setText(city.getName());
            tvConfirm.setSelected(true);
        });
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
