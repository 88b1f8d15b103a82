/*
 * Builds a tabbed album browser: a ViewPager with one AlbumPager page per album found by
 * AlbumUtils.findGalleries, with titles shown in a PagerSlidingTabStrip. All the work runs in the
 * constructor, which inflates the layout first so that initData can bind the adapter and the tab
 * strip. Grid adapters are created lazily by calling onPageSelected on a page when its tab is
 * selected, and once for the first page at startup. An optional Intent found in the host
 * activity's extras under "toIntent" is handed to the shared AlbumBll.
 */
package com.evrirex.lib.imageprocessor.album;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageprocessor.R;
import com.evrirex.lib.imageprocessor.album.business.AlbumBll;
import com.evrirex.lib.imageprocessor.album.entity.Album;
import com.evrirex.lib.imageprocessor.album.pager.AlbumPager;
import com.evrirex.lib.imageprocessor.album.utils.AlbumUtils;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class XesAlbumPager
{

    public Activity mContext;
    protected View mView;
    private PagerSlidingTabStrip pstabAlbumTitle;
    private ViewPager vpAlbumPager;
    private AlbumBll mAlbumBll;
    private List<Album> mAlbum;
    /**
     * Filled by findGalleries with the directories that produced albums; it is cleared on each
     * scan.
     */
    private List<String> mLstPaths = new ArrayList<String>();
    private MyPagerAdapter myPagerAdapter;

    public XesAlbumPager(Activity context)
    {
        mContext = context;
        // initView must run before initData, which uses the views that initView looks up.
        mView = initView();
        initData();
    }

    public View initView()
    {
        View view = View.inflate(mContext, R.layout.pager_xes_album, null);
        pstabAlbumTitle = (PagerSlidingTabStrip) view.findViewById(R.id.pstab_album_tabstrip);
        pstabAlbumTitle.setShouldExpand(true);
        vpAlbumPager = (ViewPager) view.findViewById(R.id.vp_album_photopager);
        return view;
    }

    private void initData()
    {
        mAlbumBll = new AlbumBll(mContext);
        Intent toIntent = mContext.getIntent().getParcelableExtra("toIntent");
        if (null != toIntent)
            mAlbumBll.setmIntent(toIntent);
        // A null result means the media query returned no cursor, and an empty list means no
        // images matched; both cases show the toast.
        mAlbum = AlbumUtils.findGalleries(mContext, mLstPaths, 0);
        if (mAlbum == null || mAlbum.size() == 0)
        {
            XesToastUtils.showToast("手机中无图片");
            // Returning here leaves the ViewPager without an adapter and the tab strip unbound.
            return;
        }
        myPagerAdapter = new MyPagerAdapter(mAlbum);
        vpAlbumPager.setAdapter(myPagerAdapter);
        pstabAlbumTitle.setViewPager(vpAlbumPager);
        pstabAlbumTitle.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                // mLstPager is built in album order, so the position indexes the matching page
                // directly; the first visit to that page builds its grid adapter.
                myPagerAdapter.mLstPager.get(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }
        });

        try
        {
            // The listener does not fire for the page shown at startup, so page 0 is loaded here
            // explicitly. Any exception is reported to analytics instead of propagating.
            if (vpAlbumPager.getCurrentItem() == 0)
            {
                myPagerAdapter.mLstPager.get(0).onPageSelected();
            }
        } catch (Exception e)
        {
            UmsAgentManager.umsAgentException(mContext, "AlbumActivity", e);
        }

    }

    /**
     * Builds every AlbumPager in the constructor, one per album in list order. instantiateItem
     * only attaches a prebuilt root view and re-runs initData, which installs the click listener
     * again.
     */
    class MyPagerAdapter extends PagerAdapter
    {
        List<Album> mLstAlbum;
        List<AlbumPager> mLstPager = new ArrayList<AlbumPager>();

        public MyPagerAdapter(List<Album> mLstAlbum)
        {
            this.mLstAlbum = mLstAlbum;
            for (int i = 0; i < mLstAlbum.size(); i++)
            {
                Album album = mLstAlbum.get(i);
                AlbumPager pager = new AlbumPager(mContext, album, mAlbumBll);
                mLstPager.add(pager);
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mLstAlbum.get(position).getTitle();
        }

        @Override
        public int getCount()
        {
            return mLstAlbum.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(mLstPager.get(position).getRootView());
            mLstPager.get(position).initData();
            return mLstPager.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so it destroys and re-instantiates them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page's root view itself, so the key object and the view
            // are the same instance.
            return view == object;
        }

    }

    public View getRootView()
    {
        return mView;
    }
}
