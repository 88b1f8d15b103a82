/*
 * Shows one album as a grid page. The constructor inflates the layout and installs the click
 * listener, but the GalleryAdapter is attached only on the first onPageSelected call. Tapping a
 * cell sets result code 1 on the host Activity, puts the photo's path under "imageUrl", and
 * finishes the Activity.
 */
package com.evrirex.lib.imageprocessor.album.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.imageprocessor.R;
import com.evrirex.lib.imageprocessor.album.GalleryAdapter;
import com.evrirex.lib.imageprocessor.album.business.AlbumBll;
import com.evrirex.lib.imageprocessor.album.entity.Album;

public class AlbumPager {

	protected AlbumPager mPager = null;

	public Context mContext;
	protected View mView;

	private AlbumBll mBllAlbum;
	private Album mAlbum;
	private GridView gvAlbum;
	/**
	 * Guards onPageSelected so that the adapter is created at most once for each page.
	 */
	boolean isSelect = false;

	public AlbumPager(Context context, Album album, AlbumBll bllAlbum) {
		mContext = context;
		mAlbum = album;
		mBllAlbum = bllAlbum;
		mView = initView();
		initData();
	}

	/**
	 * 初始化布局
	 */
	public View initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.pager_album, null);
		gvAlbum = (GridView) mView.findViewById(R.id.agv_album_pager);
		return mView;
	}

	/**
	 * 初始化数据，给View填充
	 */
	public void initData() {
		gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
				Intent intent = new Intent();
				// Index i matches the photo list because the adapter is built over the same
				// getPhotos() list.
				intent.putExtra("imageUrl", mAlbum.getPhotos().get(i).getImageUri());
				((Activity) mContext).setResult(1, intent);
				((Activity) mContext).finish();
				SensorsDataAutoTrackHelper.trackListView(parent, view, i);
			}
		});
	}

	/* 只在第一次选中时创建适配器，之后重复触发时不再重新加载。
	 */
	public void onPageSelected() {
		if (!isSelect) {
			isSelect = true;
			GalleryAdapter myAdapter = new GalleryAdapter(mContext, mAlbum.getPhotos());
			gvAlbum.setAdapter(myAdapter);
		}
	}

	public View getRootView() {
		return mView;
	}

}
