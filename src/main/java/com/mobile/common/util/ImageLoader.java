package com.mobile.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Memory cache of decoded pictures, keyed by path (or by a name for built-in pictures), and a
 * loader that shows a picture file in an ImageView without blocking the main thread.
 */
public class ImageLoader {

    /** Longest side a loaded picture is scaled down to. */
    private static final int MAX_SIDE = 720;
    private static final int THREADS = 2;

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
        // An eighth of the heap the app may use, counted in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * The cached picture, or null.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null) {
            return null;
        }
        return memoryCache.get(key);
    }

    /**
     * Drops the cached picture of this path, e.g. after its file was deleted or replaced.
     */
    public void removeBitmap(String key) {
        if (key != null) {
            memoryCache.remove(key);
        }
    }

    /**
     * Shows the picture file in imageView: from the cache at once, otherwise the default
     * resource first and the picture once it is decoded. A view reused for another path in the
     * meantime is left alone.
     */
    public void loadImage(final String path, Context context, int defaultResId, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(path);
        Bitmap cached = getBitmapFromMemCache(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(defaultResId);
        if (path == null || !new File(path).isFile()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeScaled(path);
                if (bitmap == null) {
                    return;
                }
                addBitmapToMemoryCache(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
