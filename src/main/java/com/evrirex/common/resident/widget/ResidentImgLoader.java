/*
 * Downloads the images for a batch of notification task items through ImageLoader, keeps them as
 * bitmaps in a six-entry ResidentLRUCache, and tells the registered listener when the batch has
 * settled. loadPic skips urls the cache already knows, queues the rest in downLoadList and starts
 * one asynchronous load per queued item. Each success sets its item's download flag, and once
 * every queued item is flagged the listener fires with getAllComplete() true. A failure fires the
 * listener at once with the flag false. Callers then read the bitmaps back by url through get.
 */
package com.evrirex.common.resident.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.evrirex.common.resident.entity.NotificationTaskItem;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

//通知栏图片加载管理类
public class ResidentImgLoader {


    /**
     * True only after a batch has finished with every image loaded; it is reset at the start of
     * each loadPic and by any failure.
     */
    private boolean mAllComplete = false;

    private Context mContext;

    private OnImageLoadListener mOnImageLoadListener;

    //图片缓存
    private ResidentLRUCache residentLRUCache;
    //需要加载的图片，用于判断什么时候加载完成
    private List<NotificationTaskItem> downLoadList;

    public ResidentImgLoader(Context context)
    {
        mContext = context;
        // Capacity 6: caching a seventh distinct image evicts and recycles the least recently used
        // bitmap.
        residentLRUCache = new ResidentLRUCache(6);
        downLoadList = new ArrayList<>();
    }

    public void loadPic(List<NotificationTaskItem> urls)
    {
        if (residentLRUCache == null || downLoadList == null)
        {
            return;
        }
        // This is reset before the null check, so a null list reports completion with
        // getAllComplete() false.
        mAllComplete = false;
        if (urls == null)
        {
            notityComplete();
            return;
        }
        downLoadList.clear();

        for (int i = 0; i < urls.size(); i++)
        {
            NotificationTaskItem taskItem = urls.get(i);
            String url = taskItem.img;
            // A url the cache already knows is not downloaded again. check moves a valid entry to
            // the most recent end, so images the new batch reuses are evicted last.
            if (!residentLRUCache.check(url))
            {
                taskItem.download = false;
                downLoadList.add(taskItem);
            }
        }

        //全部已经加载完成
        if (downLoadList.size() <= 0)
        {
            mAllComplete = true;
            notityComplete();
        }
        else
        {
            // Callbacks flag their own item, so a late callback after a later loadPic leaves the
            // new batch's items alone.
            for (int i = 0; i < downLoadList.size(); i++)
            {
                download(i, downLoadList.get(i));
            }
        }
    }

    private void download(final int position, final NotificationTaskItem taskItem)
    {
        if (taskItem == null)
        {
            return;
        }

        Loger.i("ResidentImgLoader", "图片加载开始：" + taskItem.img);
        ImageLoader.with(mContext).load(taskItem.img).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable resource) {
                Loger.i("ResidentImgLoader", "图片加载成功");
                // The flag is set on the captured item itself. The position bound only skips the
                // write when the list has since shrunk below that index, for example after a later
                // loadPic with fewer items.
                if (downLoadList != null && position < downLoadList.size())
                {
                    taskItem.download = true;
                }
                Bitmap bm = drawableToBitmap(resource);
                if (bm != null)
                {
                    residentLRUCache.put(taskItem.img, bm);
                }

                // Completion is recomputed from all the flags, so the listener fires on whichever
                // success arrives last, whatever order the loads finish in.
                if (loadPicComplete())
                {
                    mAllComplete = true;
                    notityComplete();
                }
            }

            @Override
            public void onFail() {
                Loger.i("ResidentImgLoader", "图片加载失败");
                if (downLoadList != null && position < downLoadList.size())
                {
                    taskItem.download = false;
                }
                mAllComplete = false;
                notityComplete();
            }
        });
    }

    private void notityComplete()
    {
        if (mOnImageLoadListener != null)
        {
            mOnImageLoadListener.onDownComplete();
        }
    }

    /**
     * drawable to Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Draws at the drawable's intrinsic size into ARGB_8888, which takes four bytes per pixel;
        // a 200x100 image takes 80,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    //图片是否都下载完成
    private boolean loadPicComplete()
    {
        // An empty or missing list counts as complete.
        if (downLoadList == null || downLoadList.isEmpty())
        {
            return true;
        }

        for (NotificationTaskItem taskItem : downLoadList)
        {
            if (!taskItem.download)
            {
                return false;
            }
        }
        return true;
    }

    public boolean getAllComplete()
    {
        return mAllComplete;
    }

    public Bitmap get(String url)
    {
        if (residentLRUCache == null)
        {
            return null;
        }
        else
        {
            return residentLRUCache.get(url);
        }
    }

    public void setOnImageLoadListener(OnImageLoadListener listener) {
        mOnImageLoadListener = listener;
    }

    public interface OnImageLoadListener {
        void onDownComplete();
    }
}
