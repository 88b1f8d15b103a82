/*
 * Shows a list of speed labels in a RecyclerView and colours the selected row, tracked in
 * curIndex, differently from the rest. When a row is tapped, the adapter stores a new random UUID
 * under "play_setspeed_uid" in ThreadMap and reports the position to the listener. It then rebinds
 * the old and the new row so that only one stays highlighted. The selection lives only in this
 * adapter: the caller supplies the starting index and learns of changes through
 * SpeedClickListener.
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
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.parentsmeeting.module.player.R;

import java.util.List;
import java.util.UUID;

public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedHolder> {

    private Context context;

    private List<String> showList;

    SpeedClickListener speedClickListener;

    /**
     * Selected position; a value outside the list, such as -1, simply highlights no row.
     */
    private int curIndex;

    public SpeedAdapter(Context context, List<String> showList, SpeedClickListener speedClickListener, int curIndex) {
        this.context = context;
        this.showList = showList;
        this.curIndex = curIndex;
        this.speedClickListener = speedClickListener;
    }

    @NonNull
    @Override
    public SpeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpeedHolder(LayoutInflater.from(context).inflate(R.layout.ct_new_pop_mediacontroller_speed_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpeedHolder holder, final int position) {
        // Out-of-range positions are skipped, leaving the row as it was.
        if (showList != null && position >= 0 && position < showList.size()) {
            holder.tvSpeedView.setText(showList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous index is kept so its row can be redrawn without the highlight.
                    int old = curIndex;
                    curIndex = position;
                    if (speedClickListener != null) {
                        // The UUID is stored only when a listener exists, and before click runs,
                        // so it is already set during the callback.
                        ThreadMap.getInstance().addKey("play_setspeed_uid", "" + UUID.randomUUID());
                        speedClickListener.click(v, position);
                    }
                    // For example, moving from 1 to 3 rebinds rows 1 and 3, while tapping the
                    // already selected row rebinds nothing.
                    if (old != curIndex) {
                        notifyItemChanged(old);
                        notifyItemChanged(curIndex);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Both branches set a colour because a recycled holder keeps whatever colour it was
            // last given.
            if (curIndex == position) {
                holder.tvSpeedView.setTextColor(context.getResources().getColor(R.color.COLOR_FFFF5E50));
            } else {
                holder.tvSpeedView.setTextColor(context.getResources().getColor(R.color.COLOR_FFFFFF));
            }
        }
    }

    @Override
    public int getItemCount() {
        return showList != null ? showList.size() : 0;
    }

    public class SpeedHolder extends RecyclerView.ViewHolder {

        TextView tvSpeedView;

        public SpeedHolder(@NonNull View itemView) {
            super(itemView);
            tvSpeedView = (TextView) itemView.findViewById(R.id.tv_ct_mediacontroller_speed_list_item);
        }
    }


    public interface SpeedClickListener {
        void click(View view, int pos);
    }
}
