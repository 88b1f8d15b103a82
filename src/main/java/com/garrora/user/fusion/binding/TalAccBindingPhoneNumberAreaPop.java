/*
 * Shows a popup list of phone area codes and reports the one the user taps. The constructor passes
 * the content view and size to TalAccBasePop, then initViews binds the list to a RecyclerView. A
 * tap marks that item as the only chosen area, redraws the list, passes the area to the registered
 * IAreaContent and dismisses the popup.
 */
package com.garrora.user.fusion.binding;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.base.TalAccBaseAdapter;
import com.garrora.user.fusion.base.TalAccBasePop;
import com.garrora.user.fusion.base.TalAccViewHolder;
import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;

import java.util.ArrayList;
import java.util.List;

public class TalAccBindingPhoneNumberAreaPop extends TalAccBasePop {

    private Context context;
    /**
     * Replaced by the constructor argument; the adapter is built with this list, and the click
     * handler sets the choose flags on its items, which the row colors reflect.
     */
    private List<TalAccBaseBindUIConfig.PhoneArea> phoneAreaCode = new ArrayList<>();
    private RecyclerView recyclerView;
    private TalAccBaseAdapter accBaseAdapter;

    private IAreaContent iAreaContent;

    public TalAccBindingPhoneNumberAreaPop(Context context,View contents, List<TalAccBaseBindUIConfig.PhoneArea> phoneAreaCode,int with,int height) {
        super(contents, with, height);
        this.phoneAreaCode = phoneAreaCode;
        this.context = context;
        initViews();
    }

    private void initViews(){
        recyclerView = rootView.findViewById(R.id.rv_parent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each row shows the name and the code, e.g. name Foo with code 44 gives "Foo（+44）", on a
        // grey background when chosen and white otherwise.
        accBaseAdapter = new TalAccBaseAdapter<TalAccBaseBindUIConfig.PhoneArea>(phoneAreaCode, R.layout.tal_acc_binding_phone_area_item) {
            @Override
            protected void convert(TalAccViewHolder holder, TalAccBaseBindUIConfig.PhoneArea phoneArea, int position) {
                ConstraintLayout constraintLayout = (ConstraintLayout) holder.getView(R.id.ct_parent);
                constraintLayout.setBackgroundColor(phoneArea.isChoose()?Color.parseColor("#F5F5F5"):Color.parseColor("#FFFFFF"));
                holder.setText(R.id.tv_content,phoneArea.getName() + "（+" + phoneArea.getCode() + "）");
            }
        };
        recyclerView.setAdapter(accBaseAdapter);

        accBaseAdapter.setOnItemClickListener(new TalAccBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TalAccViewHolder holder, int position) {
                // Clearing every flag first leaves exactly the tapped area chosen;
                // notifyDataSetChanged then repaints all rows with their new backgrounds.
                for (TalAccBaseBindUIConfig.PhoneArea area:phoneAreaCode) {
                    area.setChoose(false);
                }
                TalAccBaseBindUIConfig.PhoneArea phoneArea = phoneAreaCode.get(position);
                phoneArea.setChoose(true);
                accBaseAdapter.notifyDataSetChanged();
                // The callback is optional; the popup dismisses whether or not one is set.
                if(iAreaContent != null){
                    iAreaContent.onAreaContent(phoneArea);
                }
                dismiss();
            }
        });
    }


    /**
     * Must be set before a tap to receive it; a tap with none registered still updates the
     * selection.
     */
    public void setAreaContent(IAreaContent iAreaContent){
        this.iAreaContent = iAreaContent;
    }

    public interface IAreaContent{
        void onAreaContent(TalAccBaseBindUIConfig.PhoneArea area);
    }
}
