/*
 * Holds one process-wide Volley request queue and an image loader built on it with a bitmap cache.
 * getInstance creates the single instance, whose constructor builds the queue through
 * getRequestQueue and then the loader. The loader sits in a static field shared with getMyLoader,
 * which builds one on the queue it is given only when none exists yet. Creating the instance
 * replaces whatever loader that field held.
 */
package com.telrerex.telrerex.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyFactory {
    private String tag = "VolleyFactory";
    private RequestQueue requestQueue;
    private static VolleyFactory Instance;
    private static ImageLoader imageLoader;
    private BitmapCache bitmapCache;
    private Context context;

    private VolleyFactory(Context context) {
        this.context = context.getApplicationContext();
        // requestQueue is still null at this point, so this call creates the queue and logs its
        // warning.
        requestQueue = getRequestQueue();
        bitmapCache = new BitmapCache();
        imageLoader = new ImageLoader(requestQueue, bitmapCache);
    }

    /**
     * Only the application context of the first call's context is kept; once the instance exists,
     * later calls return it and ignore their argument.
     */
    public static VolleyFactory getInstance(Context context) {
        if (Instance == null) {
            synchronized (VolleyFactory.class) {
                Instance = new VolleyFactory(context);
            }
        }
        return Instance;
    }


    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Log.w(tag, "返回一个空的RequestQueue");
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public <T> void addRequset(Request<T> rqRequest) {
        getRequestQueue().add(rqRequest);
    }

    /**
     * Once any loader exists, the requestQueue argument is ignored and the existing loader is
     * returned.
     */
    public static ImageLoader getMyLoader(RequestQueue requestQueue) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        }
        return imageLoader;
    }


}
