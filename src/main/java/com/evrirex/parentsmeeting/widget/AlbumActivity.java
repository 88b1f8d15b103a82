/*
 * Shows the album picker screen: onCreate sets the layout, builds an XesAlbumPager bound to this
 * activity, creates the title bar and adds the pager's root view into the main RelativeLayout. The
 * static helpers only start the screen, one also carrying a caller intent under the "toIntent"
 * extra and one asking for a result.
 */
package com.evrirex.parentsmeeting.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.evrirex.common.base.XesActivity;
import com.evrirex.lib.imageprocessor.album.XesAlbumPager;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.widget.AppTitleBar;

public class AlbumActivity extends XesActivity{



    RelativeLayout rlMain;

    XesAlbumPager xesAlbumPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        xesAlbumPager = new XesAlbumPager(AlbumActivity.this);
        mTitleBar = new AppTitleBar(this,"手机相册");
        rlMain = findViewById(R.id.rl_page_album_main);
        rlMain.addView(xesAlbumPager.getRootView());
    }

    public static void openAlbumActivity(Context context) {
        Intent it = new Intent(context, AlbumActivity.class);
        context.startActivity(it);
    }
    public static void openAlbumActivity(Context context,Intent intent) {
        Intent it = new Intent(context, AlbumActivity.class);
        it.putExtra("toIntent",intent);
        context.startActivity(it);
    }

    /**
     * The context must be an Activity or the cast throws; the result comes back to that activity
     * with request code 1.
     */
    public static void openAlbumActivityForResult(Context context) {
        Intent it = new Intent(context, AlbumActivity.class);
        ((Activity)context).startActivityForResult(it, 1);
    }

}
