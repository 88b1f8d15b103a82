/*
 * TalAccBaseAdapter is a generic RecyclerView adapter that inflates one layout for every item and
 * leaves binding to the subclass's convert. A click listener is attached once per holder when it
 * is created and reports the holder's current adapter position. The list is held by reference and
 * is replaced wholesale through updateData.
 */
package com.garrora.user.fusion.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class TalAccBaseAdapter<T> extends RecyclerView.Adapter<TalAccViewHolder> {

    /**
     * The constructor overwrites this with the caller's list, and the caller's list is used
     * without copying.
     */
    private List<T> data = new ArrayList<>();
    private int layoutId;
    private OnItemClickListener onItemClickListener;

    public TalAccBaseAdapter(List<T> data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }


    @NonNull
    @Override
    public TalAccViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        TalAccViewHolder viewHolder = new TalAccViewHolder(convertView);
        // Attached at creation, not at bind, so a recycled holder keeps a single listener. The
        // position is read at click time and can be NO_POSITION (-1) during layout changes.
        setListener(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TalAccViewHolder talAccViewHolder, int i) {
        convert(talAccViewHolder, data.get(i), i);
    }

    abstract protected void convert(TalAccViewHolder viewHolder, T item, int index);

    private void setListener(final TalAccViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before a listener is set are only tracked.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateData(List<T> list) {
        data = list;
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TalAccViewHolder talAccViewHolder, int position);
    }

}
