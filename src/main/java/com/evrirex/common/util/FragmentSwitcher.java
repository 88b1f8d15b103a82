/*
 * Switches among a list of fragments in one container by showing one and hiding the rest, so
 * hidden fragments keep their state instead of being replaced. setFragments must come before
 * setCurrentItem or laterInit. setCurrentItem adds the chosen fragment if needed, hides the other
 * added fragments still marked visible, commits synchronously and then notifies the listener.
 * laterInit adds every remaining fragment hidden, in one transaction. destroy drops the list,
 * manager and listener, so later calls hit the missing-setup check.
 */
package com.evrirex.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrirex.common.config.AppConfig;

import java.util.ArrayList;

/**
 * 依赖fragment.show/hide实现多个fragment的显示隐藏切换
 */
public class FragmentSwitcher {
    private int currentItem;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private int containerId;
    private OnFragmentSelectedListener listener;
    private GenerateFragmentTag generateFragmentTag;

    public void setFragments(ArrayList<Fragment> fragments, FragmentManager fragmentManager, int containerId) {
        // -1 keeps any fragment from being shown until setCurrentItem is called.
        setFragments(fragments, fragmentManager, containerId, -1);
    }

    public void setFragments(ArrayList<Fragment> fragments, FragmentManager fragmentManager, int containerId, int firstIndex) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        if (firstIndex >= 0) {
            setCurrentItem(firstIndex);
        }
    }

    public void setOnFragmentSelectedListener(OnFragmentSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        if (fragmentManager == null || fragments == null) {
            // Missing setup throws in non-publish builds so the mistake surfaces, and is silently
            // ignored in publish builds.
            if (!AppConfig.isPulish) {
                throw new IllegalStateException("FragmentManage or FragmentList is null");
            }
            return;
        }
        // An index outside the list is ignored: currentItem keeps its value and the listener is
        // not called.
        if (fragments.size() <= index || index < 0) {
            return;
        }
        currentItem = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment == null) {
                continue;
            }
            if (index == i) {
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment, makeFragmentTag(fragment, containerId, i));
                }
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
                transaction.show(fragment);
            } else if (fragment.isAdded() && fragment.getUserVisibleHint()) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
                transaction.hide(fragment);
            }
        }
        // Runs the transaction now, so isAdded is up to date for the next call; state loss is
        // allowed, so a switch after onSaveInstanceState does not throw.
        transaction.commitNowAllowingStateLoss();

        if (listener != null) {
            // Fires even when index equals the current item.
            listener.onSelected(index);
        }
    }

    public void laterInit() {
        if (fragmentManager == null || fragments == null) {
            if (!AppConfig.isPulish) {
                throw new IllegalStateException("FragmentManage or FragmentList is null");
            }
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment == null) {
                continue;
            }
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment, makeFragmentTag(fragment, containerId, i));
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
                transaction.hide(fragment);
            }
        }

        transaction.commitNowAllowingStateLoss();
    }

    public int getCurrentItem() {
        // Stays 0 until a valid index is selected.
        return currentItem;
    }

    public String makeFragmentTag(Fragment fragment, int containerId, int position) {
        if (generateFragmentTag != null) {
            return generateFragmentTag.generate(fragment, containerId, position);
        }

        // The default tag joins container id and position: id 100 and position 2 give
        // xes:switcher1002.
        return "xes:switcher" + containerId + position;
    }

    public void setGenerateFragmentTag(GenerateFragmentTag generateFragmentTag) {
        this.generateFragmentTag = generateFragmentTag;
    }

    public void destroy() {
        fragments = null;
        fragmentManager = null;

        listener = null;
    }

    public interface GenerateFragmentTag {
        String generate(Fragment fragment, int id, int currentItem);
    }

    public interface OnFragmentSelectedListener {

        /**
         * 选中了第几个
         *
         * @param position the index of fragments
         */
        void onSelected(int position);
    }
}
