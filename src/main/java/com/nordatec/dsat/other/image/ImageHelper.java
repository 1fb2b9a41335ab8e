/*
 * Wraps Glide and the guide-image request for screens that show guide images. loadGuideImages
 * fetches the list under the "ImageHelper" tag, and filterValidImages keeps entries whose start
 * and expiry bracket the current time. loadImage shows one URL in a view and reports the outcome
 * through LoadListener. cancelRequests and clearMemory release pending requests and Glide's memory
 * cache. The stored context serves Glide and, when it is an Activity, lets loads be skipped once
 * it is finishing.
 */
package com.nordatec.dsat.other.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nordatec.dsat.entity.GuideImageViewResponse;
import com.nordatec.dsat.other.network.NetRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageHelper {

    Context context;

    public ImageHelper(Context context) {
        this.context = context;
    }

    /**
     * Uses the same tag as loadGuideImages, so it drops any queued request tagged "ImageHelper".
     */
    public void cancelRequests() {
        NetRequest.cancelRequests("ImageHelper");
    }

    /**
     * 清除图片缓存
     */
    public void clearMemory() {
        // Glide requires this call on the main thread; the disk cache is cleared separately by
        // ClearMemoryThread.
        Glide.get(context).clearMemory();
    }


    public void loadGuideImages(final NetRequest.onResult listener) {

        NetRequest.requestGuideImages("ImageHelper", "0", new NetRequest.onResult<GuideImageViewResponse>() {

            @Override
            public void onError(String error) {

                listener.onError(error);
            }

            @Override
            public void onSuccess(List result) {
                // Callers see success only with at least one image; a null or empty list becomes
                // onError("result is null").
                if (result != null && !result.isEmpty()) {
                    listener.onSuccess(result);
                } else {
                    listener.onError("result is null");
                }
            }
        });

    }

    public boolean isInValidPeriod(GuideImageViewResponse image) {


        String startTime = image.getStart();
        String expireTime = image.getExpire();

        // An empty start or expiry means there is no valid period, so the image is excluded.
        if (startTime.equals("") || expireTime.equals("")) {
            return false;
        }

        // A new formatter on each call means no SimpleDateFormat is shared, since that class is
        // not thread-safe.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date start = df.parse(startTime);
            Date expire = df.parse(expireTime);

            Date now = new Date();

            // Both bounds are exclusive, so an image whose start or expiry equals the current
            // instant is rejected. Parse failures also return false.
            return (start.before(now) && expire.after(now)) ? true : false;

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }


    public interface LoadListener{
        void onSuccess();
        void onFailure();
    }


    public void loadImage(String url, ImageView imageView, final LoadListener listener) {

        //判断Activity是否正在结束
        if (context != null && context instanceof Activity) {
            // When the Activity is finishing, nothing is loaded and neither listener method is
            // called.
            if (((Activity) context).isFinishing())
                return;//正在结束则直接返回
        }


        // URLs rejected by URLUtil.isValidUrl, including null or empty ones, fail at once without
        // reaching Glide.
        if (URLUtil.isValidUrl(url)) {
            // RESOURCE caches only the decoded result, not the source data, and dontAnimate shows
            // the image with no transition.
            Glide
                    .with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            listener.onFailure();
                            // Returning false leaves Glide's normal failure handling for the
                            // target in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            listener.onSuccess();
                            // Returning false lets Glide still set the drawable into imageView.
                            return false;
                        }
                    })
                    .into(imageView);

        } else {

            listener.onFailure();
        }

    }


    public List filterValidImages(List images) {

        // Null or empty input returns null, not an empty list. Otherwise the result may still be
        // empty when no image is in its period. Every element must be a GuideImageViewResponse, or
        // the cast throws.
        if (images != null && !images.isEmpty()) {

            List filteredImages = new ArrayList();

            for (int i = 0; i < images.size(); i++) {

                if (isInValidPeriod((GuideImageViewResponse) images.get(i)))
                    filteredImages.add((GuideImageViewResponse) images.get(i));

            }
            return filteredImages;
        }
        return null;
    }

}
