package com.evrirex.lib.imageprocessor.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageprocessor.R;
import com.evrirex.lib.imageprocessor.album.entity.PhotoEntity;
import com.evrirex.lib.imageprocessor.album.utils.DistanceUtil;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private List<PhotoEntity> values;

    private Context mContext;


    public GalleryAdapter(Context mContext, List<PhotoEntity> values) {
        this.mContext = mContext;
        this.values = values;
    }

    public static GalleryHolder holder;

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to a photo only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemWeith = DistanceUtil.getCameraAlbumWidth();
        GalleryHolder holder;
        if (convertView == null) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_album_photo, null);
            holder = new GalleryHolder();
            holder.sample = (ImageView) view
                    .findViewById(R.id.iv_album_photo_item);
            // Size is applied only when a cell is first inflated; recycled cells keep the width
            // computed at that time.
            holder.sample.setLayoutParams(new RelativeLayout.LayoutParams(itemWeith, itemWeith));
            view.setTag(holder);
            convertView = view;
        } else {
            // Reuse path: the holder was attached as the tag at inflation, so the view lookup is
            // not repeated.
            holder = (GalleryHolder) convertView.getTag();
        }
        PhotoEntity sPhoto = (PhotoEntity) getItem(position);

        ImageLoader.with(mContext).load("file://" + sPhoto.getImageUri()).error(R.drawable.bg_img_default).placeHolder(R.drawable.bg_img_default).into(holder.sample);
        return convertView;
    }

    class GalleryHolder {
        ImageView sample;
    }

}
