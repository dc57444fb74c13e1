package com.dravelor.dravelor;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Caches recently opened photos in memory to avoid
 * unnecessary data loading.</p>
 *
 * <p>This class tracks the memory used by Bitmaps and once it reaches a 
 * threshold deletes the least recently used photos from cache.</p>
 */

public class BitmapLruCache {

    /**
     * Access order (third argument true) keeps the least recently used entry first, so eviction
     * walks from the front.
     */
    private Map<String,Bitmap> cache =
            Collections.synchronizedMap(new LinkedHashMap<String,Bitmap>(10, 1.5f, true));

    /**
     * <p>Current number of bytes stored in cache.</p>
     */
    private long currentSize = 0;

    /**
     * <p>Memory threshold for number of bytes. Default 1MB.</p>
     */
    private long maxSize = 1000000;

    /**
     * Replaces the 1 MB field default: a 256 MB heap allows 64 MB of bitmaps.
     */
    public BitmapLruCache()
    {
        // 1/4 of the maximum heap
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

/**
     * <p>If cache exceeds maximum memory, remove LRU.</p>
     */
    private void trimToSize()
    {
        // Evicts oldest first and stops once the total is back at or under the limit; a bitmap
        // larger than the limit on its own is evicted too.
        if (currentSize > maxSize)
        {
            Iterator<Map.Entry<String,Bitmap>> it = cache.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String,Bitmap> entry = it.next();
                currentSize -= sizeOf(entry.getValue());
                it.remove();

                if (currentSize <= maxSize)
                    break;
            }
        }
    }

/**
     * <p>Bytes of a Bitmap</p>
     *
     * @param b Bitmap.
     * @return Number of bytes.
     */
    long sizeOf(Bitmap b)
    {
        // Row bytes times height: a 100x100 ARGB_8888 bitmap is 400 x 100 = 40000 bytes.
        return (b == null) ? 0 : b.getRowBytes() * b.getHeight();
    }

/**
     * <p>Removes all files from cache.</p>
     */
    public void clear()
    {
        try
        {
            cache.clear();
            currentSize = 0;
        }
        catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

/**
     * <p>Add Bitmap to cache, remove LRU if need be.</p>
     *
     * @param uid ImageInfo uid.
     * @param b   Bitmap.
     */
    public void put(String uid, Bitmap b)
    {
        try
        {
            if(cache.containsKey(uid))
            {
                // Drop the replaced bitmap's size so each key is counted once.
                currentSize -= sizeOf(cache.get(uid));
            }

            cache.put(uid, b);
            currentSize += sizeOf(b);
            trimToSize();
        }
        catch (Throwable th)
        {
            // Failures are only printed; put never throws.
            th.printStackTrace();
        }
    }

/**
     * <p>Fetches bitmap from cache.</p>
     *
     * @param uid ImageInfo uid.
     * @return Bitmap.
     */
    public Bitmap get(String uid){
        Bitmap bitmap=null;
        try
        {
            // get moves the entry to the most recently used end; containsKey alone does not.
            if(cache.containsKey(uid))
                bitmap = cache.get(uid);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }



}
