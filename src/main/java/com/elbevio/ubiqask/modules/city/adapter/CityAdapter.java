/*
 * Lists cities in a RecyclerView, shows a check image on the last tapped row and passes the tapped
 * city to one listener. The selected row is kept as one adapter-wide layout position. A tap stores
 * that position, calls the listener, then rebinds every row, so only the matching row shows the
 * image.
 */
package com.elbevio.ubiqask.modules.city.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.city.bean.Areas;
import com.elbevio.ubiqask.modules.metahome.R;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyCityViewHolder> {
    private OnCityClickListener onCityClickListener;
    /**
     * Package-private and returned as is by getCityList; the item count is read from its size on
     * each call.
     */
    List<Areas.City> cityList;
    /**
     * Layout position of the last tapped row; -1 matches no row, so nothing is selected until the
     * first tap.
     */
    private int lastPosition = -1;

    public CityAdapter(List<Areas.City> cityList) {
        this.cityList = cityList;
    }

    public List<Areas.City> getCityList() {
        return cityList;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    @NonNull
    @Override
    public MyCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address_text, parent, false);
        return new MyCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCityViewHolder holder, int position) {
        holder.tvContent.setText(cityList.get(position).getName());
        holder.ivSelect.setImageResource(R.drawable.modulecall_item_city_selected);

        // The image is set on every bind and then shown or hidden, so a recycled holder never
        // keeps the visibility from its last row.
        if (lastPosition == holder.getLayoutPosition()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        // The listener is called with no null check, so setOnCityClickListener must be called
        // before any tap. The city comes from the position captured at this bind, while
        // lastPosition takes the holder's layout position at the time of the tap.
        holder.itemCl.setOnClickListener(view -> {
            lastPosition = holder.getLayoutPosition();
            onCityClickListener.onCityClick(cityList.get(position));
            // Rebinding all rows is what hides the image on the row selected before.
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    class MyCityViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private ImageView ivSelect;
        private ConstraintLayout itemCl;

        public MyCityViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivSelect = itemView.findViewById(R.id.iv_selected);
            itemCl = itemView.findViewById(R.id.item_cl);
        }
    }

    public interface OnCityClickListener {
        void onCityClick(Areas.City city);
    }
}
