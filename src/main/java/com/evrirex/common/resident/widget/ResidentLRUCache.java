/*
 * Small least-recently-used bitmap cache keyed by url, held as a linked list ordered from least
 * recently used at the head to most recent at the tail. get, put and check move a hit to the tail.
 * get and check drop entries whose bitmap is null or recycled, while put refills such entries. put
 * evicts from the head once the size reaches mMaxSize and recycles the evicted bitmap, so a bitmap
 * handed out earlier becomes unusable after its entry is evicted.
 */
package com.evrirex.common.resident.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.LinkedList;

public class ResidentLRUCache {

    private LinkedList<CacheEntity> queue;

    private int mMaxSize;


    public ResidentLRUCache(int maxSize)
    {
        mMaxSize = maxSize;
        queue = new LinkedList<>();
    }


    public Bitmap get(String key)
    {
        if (queue == null)
        {
            return null;
        }

        // Lookup scans the list, so each call costs time in proportion to the number of entries.
        int index = getIndex(key);
        if (index < 0)
        {
            return null;
        }

        CacheEntity cacheEntity = queue.get(index);
        if (cacheEntity == null || cacheEntity.bitmap == null || cacheEntity.bitmap.isRecycled())
        {
            queue.remove(index);
            return null;
        }
        //取出元素后，先移除，再加入到链表尾部
        queue.remove(index);
        queue.addLast(cacheEntity);

        return cacheEntity.bitmap;
    }

    public int getIndex(String key)
    {
        if (queue == null)
        {
            return -1;
        }

        int index = -1;
        for (int i = 0; i < queue.size(); i++)
        {
            String keyCache = queue.get(i).url;
            // TextUtils.equals treats two nulls as equal, so a null key matches an entry stored
            // with a null url; the first match wins.
            if (TextUtils.equals(key, keyCache))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    public void put(String url, Bitmap bitmap)
    {
        if (null == queue)
        {
            return;
        }

        int index = getIndex(url);
        if (index < 0)
        {
            // With mMaxSize 6 and six entries, adding a seventh url removes the head entry and
            // recycles its bitmap, leaving six.
            if (queue.size() >= mMaxSize)
            {
                CacheEntity cacheEntity = queue.removeFirst();
                if (cacheEntity != null && cacheEntity.bitmap != null && !cacheEntity.bitmap.isRecycled())
                {
                    cacheEntity.bitmap.recycle();
                    cacheEntity.bitmap = null;
                }
            }
            queue.offerLast(new CacheEntity(url, bitmap));
        }
        else
        {
            // For an existing url only recency is updated; the new bitmap is dropped and the
            // cached one is kept, unless the cached one is null or recycled.
            CacheEntity entity = queue.get(index);
            if (entity.bitmap == null || entity.bitmap.isRecycled())
            {
                entity.bitmap = bitmap;
            }
            queue.remove(index);
            queue.addLast(entity);
        }
    }

    public boolean check(String url)
    {
        if (null == queue)
        {
            return false;
        }

        // A hit is moved to the tail as in get, but the bitmap is not returned.
        int index = getIndex(url);
        if (index >= 0)
        {
            CacheEntity cacheEntity = queue.get(index);
            if (cacheEntity == null || cacheEntity.bitmap == null || cacheEntity.bitmap.isRecycled())
            {
                queue.remove(index);
            }
            else
            {
                queue.remove(index);
                queue.addLast(cacheEntity);
            }
            return true;
        }
        return false;
    }

    public class CacheEntity {

        /**
         * Unique within the list, since put adds a url only when getIndex finds no entry for it.
         */
        public String url;

        public Bitmap bitmap;

        public CacheEntity(String key, Bitmap b)
        {
            url = key;
            bitmap = b;
        }
    }
}
