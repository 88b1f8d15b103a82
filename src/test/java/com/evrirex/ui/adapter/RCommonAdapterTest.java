/*
 * Feeds three strings to an RCommonAdapter with two delegates, each claiming items by prefix, and
 * shows it in a RecyclerView while recording every bind and click. The rows helper builds a
 * delegate that logs prefix, position and item into a shared list on each convert, so the log
 * shows which delegate bound which row and in what order. The list is measured and laid out by
 * hand at 480 by 2000, so its rows are created before the checks.
 */
package com.evrirex.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.ui.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed rows: each item is drawn by the delegate that claims it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RCommonAdapterTest {

    /** Rows whose text starts with the given prefix. */
    private static RItemViewInterface<String> rows(String prefix, List<String> bound) {
        return new RItemViewInterface<String>() {
            @Override
            public int getItemLayoutId() {
                // Both delegates use the same layout, so only isShowView tells them apart.
                return R.layout.layout_no_more_footer;
            }

            @Override
            public boolean isShowView(String item, int position) {
                // "title-A" and "title-B" match the title delegate and "gap" matches the gap
                // delegate, so no item is claimed by both.
                return item.startsWith(prefix);
            }

            @Override
            public void initView(ViewHolder holder, int position) {
            }

            @Override
            public void convert(ViewHolder holder, String item, int position) {
                // Each entry takes the form prefix:position:item, for example "gap:1:gap" for the
                // middle row.
                bound.add(prefix + ":" + position + ":" + item);
            }
        };
    }

    @Test
    public void eachItemIsBoundByTheDelegateThatClaimsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> bound = new ArrayList<>();
        RCommonAdapter<String> adapter = new RCommonAdapter<>(activity, List.of("title-A", "gap", "title-B"));
        // addItemViewDelegate returns the adapter, which lets the two registrations be chained.
        adapter.addItemViewDelegate(rows("title", bound)).addItemViewDelegate(rows("gap", bound));
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clicked.add(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves a long press unconsumed; only plain clicks are recorded.
                return false;
            }
        });

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // A fixed height of 2000 leaves the list room to lay out all three rows in one pass.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);

        // Rows 0 and 2 are claimed by the same delegate, so they share a view type.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        // The binds arrive in adapter order, and each one names the delegate that claimed its row.
        assertEquals(List.of("title:0:title-A", "gap:1:gap", "title:2:title-B"), bound);
        // Child 1 is the gap row, and the click listener receives its adapter position, 1.
        list.getChildAt(1).performClick();
        assertEquals(List.of(1), clicked);
    }
}
