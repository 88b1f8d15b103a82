/*
 * Binds ControlBottomTab items to RecyclerView rows, each showing the tab name and an optional
 * left icon. A tap forwards the view, the position and the tab to TabClickListener and then
 * reports the click to the Sensors Data tracker. Instances come only from getInstance, and setList
 * swaps the backing list and redraws every row. Unlike SpeedAdapter, it keeps no selection state;
 * any highlighting is up to the listener.
 */
package com.evrirex.parentsmeeting.module.play.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;
import com.evrirex.parentsmeeting.module.player.R;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    private static Logger logger = LoggerFactory.getLogger("TabAdapter");

    private List<ControlBottomTab> list;

    private Context context;

    private TabClickListener tabClickListener;

    /**
     * Static factory that calls the private constructor and does nothing else.
     */
    public static TabAdapter getInstance(List<ControlBottomTab> list, Context context, TabClickListener tabClickListener) {
        return new TabAdapter(list, context, tabClickListener);
    }

    private TabAdapter(List<ControlBottomTab> list, Context context, TabClickListener tabClickListener) {
        this.list = list;
        this.context = context;
        this.tabClickListener = tabClickListener;
    }


    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.ct_pop_mediacontroller_bottom_tab_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        // The list is not null-checked here: with a null list, getItemCount returns 0, so
        // RecyclerView asks for no binds.
        if (position >= 0 && position < list.size()) {
            final ControlBottomTab bottomTab = list.get(position);
            // The position is copied into a final local so the anonymous listener can capture it;
            // it reports the position as of this bind.
            final int pos = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.click(v, pos, bottomTab);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.tvTabItem.setText(list.get(position).getName());
            // Sets an icon when one is given; otherwise clears any icon left from a previous bind.
            if (list.get(position).getLeftDrawable() != 0) {
                // Adds a 4 dp gap, converted to pixels, between the icon and the text.
                holder.tvTabItem.setCompoundDrawablePadding(XesDensityUtils.dp2px(4.0F));
                holder.tvTabItem.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(list.get(position).getLeftDrawable()), null, null, null);
            } else {
                holder.tvTabItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            // An out-of-range position is only logged, so the row keeps its previous text, icon
            // and listener.
            logger.e("tab recycler pos is over");
        }
    }

    /**
     * Stores the caller's list reference as given; notifyDataSetChanged then rebinds every visible
     * row.
     */
    public void setList(List<ControlBottomTab> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls getItemCount often, so this logging runs only in debug builds.
        if (AppConfig.DEBUG) {
            if (list != null) {
                logger.i("list size is:" + list.size());
            } else {
                logger.i("list is null");
            }
        }

        return list != null ? list.size() : 0;
    }

    public class TabHolder extends RecyclerView.ViewHolder {

        private TextView tvTabItem;

        public TabHolder(@NonNull View itemView) {
            super(itemView);
            tvTabItem = itemView.findViewById(R.id.tv_ct_mediacontroller_bottom_tab_list_item);
        }
    }


    public interface TabClickListener {
        void click(View view, int pos, ControlBottomTab controlBottomTab);
    }

}
