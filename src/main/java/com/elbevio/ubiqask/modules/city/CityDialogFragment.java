/*
 * Hosts a two-step picker inside a dialog. A province list goes into the frame first, and picking
 * a province stacks a city list above it on the child back stack, which back navigation pops
 * again.
 */
package com.elbevio.ubiqask.modules.city;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.elbevio.ubiqask.modules.city.bean.Areas;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentChooseCityBinding;
import com.evrirex.common.base.BaseDialogFragment;

public class CityDialogFragment extends BaseDialogFragment<FragmentChooseCityBinding> {


    public static CityDialogFragment newInstance() {
        return new CityDialogFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // commitNow runs synchronously, so the province list is attached before setup returns.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_layout, new ProvinceFragment()).commitNow();
    }

    public void addCityFragment(Areas.Province areas) {
        // Using add rather than replace keeps the province list alive underneath, so popping the
        // back stack shows it again unchanged.
        getChildFragmentManager().beginTransaction().add(R.id.frame_layout, CityFragment.newInstance(areas))
                .addToBackStack(null)
                .commit();
    }

    public void popBackStackFragment() {
        getChildFragmentManager().popBackStack();
    }
}
