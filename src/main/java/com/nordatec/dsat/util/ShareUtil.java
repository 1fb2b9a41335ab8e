/*
 * Shares app content to social apps and turns views into images for those shares.
 * captureViewBitmap draws a View, or the whole window when none is given, into a Bitmap, and
 * captureViewToFile saves that image to a file. showSharePopup builds a SharePopWindow and wires
 * one callback per app. The WeChat callback sends a webpage message and calls reportShare at once.
 * The Facebook, Twitter, WhatsApp and Instagram callbacks first capture captureView with
 * ScreenShotTools, then open a share dialog or intent. Every share path writes its own destination
 * code into Globaldata.shareDesApp, which reportShare posts along with the other Globaldata share
 * fields.
 */
package com.nordatec.dsat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.collection.LruCache;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalvazo.screenshot.ScreenShotTools;
import com.jalvazo.screenshot.model.ScreenBitmap;
import com.jalvazo.screenshot.model.i.IScreenShotCallBack;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.MainBlindActivity;
import com.nordatec.dsat.dialog.SharePopWindow;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.Globaldata;
import com.facebook.share.widget.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享工具类。
 * <p>
 * 此Class用来處理FB、Twitter、Whatsapp的分享功能。
 */
public class ShareUtil {


    /**
     * Holds the popup from the latest showSharePopup call, and each call replaces it. The Facebook
     * callback reads this field when its capture finishes, so it closes whichever popup is stored
     * at that moment.
     */
    private static SharePopWindow sharePopWindow;

    /**
     * Gives an empty array for a null bitmap. Otherwise it gives PNG bytes, and the quality value
     * of 100 has no effect on lossless PNG. The result is used as the WeChat thumbnail.
     */
    private static byte[] bitmapToPngBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    //截取View的圖（未指定時為整個窗口），并保存成文件
    public static File captureViewToFile(Activity activity, View view) {
        // Returns null without writing a file when the capture gives null, which happens only for
        // a RecyclerView that has no adapter.
        Bitmap bitmap = captureViewBitmap(activity, view);
        if (bitmap == null) {
            return null;
        }
        // The file name is fixed and sits in the external storage root, so each capture overwrites
        // the one before it.
        File file = new File(Environment.getExternalStorageDirectory(),
                "share_pic.PNG");
        BitmapUtil.saveBitmapSafely(file, activity, bitmap);

        return file;
    }

    /**
     * The uri argument is a package name such as "com.tencent.mm". A NameNotFoundException means
     * the package is not installed; it is printed, packageInfo stays null, and the method returns
     * false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm;
        pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }


    private static void logUploadSuccess(String response) {
        DebugLog.log("TAG", "main_upload_onSuccess" + response);
    }

    private static void logUploadError(VolleyError error) {
        DebugLog.log("TAG", "main_upload_onERROResponse" + error);
    }

    /**
     * ScrollView, RecyclerView, ListView and WebView are drawn at their full content height rather
     * than only the visible part. Any other view is copied from its drawing cache at its current
     * size.
     */
    public static Bitmap captureViewBitmap(Activity activity, View view) {
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        // 获得Bitmap分几种情况：ScrollView、RecyclerView、ListView、WebView以及其他继承自View的情况
        Bitmap returnedBitmap;
        if (view instanceof ScrollView) {
            // The height is the sum of the children's heights. For example, a single 2400 px child
            // inside an 800 px viewport gives a 2400 px tall bitmap at the view's width.
            int h = 0;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                h += ((ViewGroup) view).getChildAt(i).getHeight();
            }

            returnedBitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);
        } else if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // A RecyclerView with no adapter gives a null bitmap.
            if (adapter != null) {
                int itemCount = adapter.getItemCount();
                // 绘制各项位图时用
                Paint paint = new Paint();
                // 累计所有项的高度，每项宽度固定为RecyclerView的宽度，单位为px
                int h = 0;
                // LruCache has no sizeOf override here, so it counts entries. cacheSize therefore
                // caps how many item bitmaps are kept; for example, a 262144 KB heap allows 32768
                // entries.
                int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
                // 缓存大小取最大内存(KB)的1/8
                int cacheSize = maxMemory / 8;
                LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
                for (int i = 0; i < itemCount; i++) {
                    int itemViewType = adapter.getItemViewType(i);
                    // Each position gets a fresh holder from createViewHolder plus
                    // onBindViewHolder, apart from the on-screen holders. The measure specs force
                    // the RecyclerView's width and let each item take its natural height.
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, itemViewType);
                    adapter.onBindViewHolder(holder, i);
                    holder.itemView.measure(
                            View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                    holder.itemView.setDrawingCacheEnabled(true);
                    holder.itemView.buildDrawingCache();
                    // When the drawing cache is null the item is not stored, but its height is
                    // still added to h, so that band stays empty in the final image.
                    Bitmap drawingCache = holder.itemView.getDrawingCache();

                    if (drawingCache != null) {
                        bitmapCache.put(String.valueOf(i), drawingCache);
                    }

                    h += holder.itemView.getMeasuredHeight();
                }

                // 创建对应大小的bitmap
                returnedBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(returnedBitmap);

                Drawable drawable = recyclerView.getBackground();
                // Only a solid ColorDrawable background is painted under the items; any other
                // background leaves the canvas transparent.
                if (drawable instanceof ColorDrawable) {
                    ColorDrawable lp = (ColorDrawable) drawable;
                    int color = lp.getColor();
                    canvas.drawColor(color);
                }
                // h is reused as the drawing offset, so each item sits under the previous one. For
                // example, items 120 px and 80 px tall are drawn at 0 and 120. Each item bitmap is
                // recycled once it is drawn.
                h = 0;
                for (int i = 0; i < itemCount; i++) {
                    Bitmap bitmap = bitmapCache.get(String.valueOf(i));
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, 0f, h, paint);
                        h += bitmap.getHeight();
                        bitmap.recycle();
                    }
                }
            } else {
                returnedBitmap = null;
            }
        } else if (view instanceof ListView) {
            ListView listView = (ListView) view;
            Adapter adapter = listView.getAdapter();
            // getView is called with a null convertView, so a new view is built and measured for
            // every item. All item bitmaps stay in bmps until they are drawn together.
            int itemscount = adapter.getCount();
            int allitemsheight = 0;
            List<Bitmap> bmps = new ArrayList<>();

            for (int i = 0; i < itemscount; i++) {

                View childView = adapter.getView(i, null, listView);
                childView.measure(
                        View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
                childView.setDrawingCacheEnabled(true);
                childView.buildDrawingCache();
                bmps.add(childView.getDrawingCache());
                allitemsheight += childView.getMeasuredHeight();
            }

            // Works like the RecyclerView branch, but it paints no background first.
            returnedBitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), allitemsheight, Bitmap.Config.ARGB_8888);
            Canvas cavas = new Canvas(returnedBitmap);

            int top = 0;

            Paint paint = new Paint();
            for (int i = 0; i < bmps.size(); i++) {
                Bitmap bmp = bmps.get(i);
                cavas.drawBitmap(bmp, 0f, top, paint);
                top += bmp.getHeight();
                bmp.recycle();
            }
        } else if (view instanceof WebView) {
            WebView webView = (WebView) view;
            float scale = webView.getScale(); // 注意WebView本身可以捏合缩放
            int width = webView.getWidth();
            // getContentHeight is in unscaled units, so it is multiplied by the zoom scale and
            // rounded. For example, 1000 at scale 1.5 gives (int)(1500 + 0.5) = 1500 px.
            int height = (int) (webView.getContentHeight() * scale + 0.5);
            returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cavas = new Canvas(returnedBitmap);
            webView.draw(cavas);
        } else {
            // 其他View
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
        }
        return returnedBitmap;
    }


    /**
     * 分享後上报後台
     */
    public static void reportShare() {
        // Posts the share record as form parameters, and the response or error is only logged. The
        // Globaldata values are read when Volley builds the request body, so the share paths must
        // set shareDesApp and the other fields before this is queued.
        StringRequest request = new StringRequest(Request.Method.POST
                , "https://bus-info.example:37013/ddbus/app/share/add",
                response -> logUploadSuccess(response),
                error -> logUploadError(error)) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("HUID", GuideApplication.getInstance().getHuid());
                map.put("device", "android");
                map.put("shareContent", Globaldata.shareContent);
                map.put("shareDesApp", Globaldata.shareDesApp);
                map.put("shareType", Globaldata.shareType);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        // The tag lets these report requests be cancelled as a group.
        request.setTag("ShareUtil");
        // Uses a 5 s timeout and one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout to 10 s for that retry.
        RetryPolicy policy = new DefaultRetryPolicy(5000, 1, 1.0f);
        request.setRetryPolicy(policy);
        GuideApplication.getInstance().getRequestQueue().add(request);
    }


    /**
     * Wraps the URL in a WeChat webpage message with a title, a description and a PNG thumbnail,
     * then sends it through the application's WeChat API. scene picks the target; the popup passes
     * WXSceneSession. The transaction string marks the request in WeChat's reply.
     */
    public static void shareWebpageToWechat(String url, int scene, String title, String description, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = bitmapToPngBytes(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = scene;
        GuideApplication.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Shares a link with its title through the Facebook app; the host activity reports the share on
     * RESULT_OK.
     */
    public static void shareWithFacebookApp(Activity activity, String url, String title) {
        if (!isAppInstalled(activity, "com.facebook.katana")) {
            Toast.makeText(activity, activity.getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
            return;
        }
        // Records this path's destination code before the dialog opens, so a later report carries
        // it.
        Globaldata.shareDesApp = "2";
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(title)
                .build();
        // The title travels as the link's quote, and a new ShareDialog is made for each call.
        new ShareDialog(activity).show(content);
    }

    /**
     * moveRight and moveDown are in dp and are turned into pixels when the popup is shown.
     * captureView is the view that the image-based share paths capture.
     */
    public static void showSharePopup(Activity activity, View anchorView, View captureView, String url, String title, String description, int moveRight, int moveDown) {
        sharePopWindow = new SharePopWindow(activity);

        sharePopWindow.setShareListener(new SharePopWindow.IOnShareListener() {

            @Override
            public void onWechatShare() {
                // Order of checks: first the app must be installed, then the URL must be
                // non-empty. The app icon is decoded to serve as the thumbnail.
                if (!isAppInstalled(activity, "com.tencent.mm")) {
                    Toast.makeText(activity, activity.getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                } else {
                    if (ObjectUtils.isEmpty(url)) {
                        ToastUtils.showShort(R.string.no_share);
                        return;
                    }
                    try {
                        Globaldata.shareDesApp = "1";

                        shareWebpageToWechat(url,
                                SendMessageToWX.Req.WXSceneSession, title, description,
                                BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon));

                        // The report is sent as soon as the request is handed to WeChat, without
                        // waiting for a result.
                        reportShare();

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i("Wechat分享失败");
                    }
                }
            }

            //截图并分享到Facebook
            @Override
            public void onFacebookShare() {

                if (!isAppInstalled(activity, "com.facebook.katana")) {
                    Toast.makeText(activity, activity.getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                } else {
                    // The capture is asynchronous. Its result is posted to the UI thread and shown
                    // through the host activity's shareDialog, so the result returns to that
                    // activity. Nothing happens if that dialog or the capture is null. The popup
                    // closes only after the dialog has been shown.
                    ScreenShotTools.Companion.getInstance().takeCapture(activity, captureView, new IScreenShotCallBack() {
                        @Override
                        public void onResult(ScreenBitmap screenBitmap) {
                            activity.runOnUiThread(() -> {
                                if (MainBlindActivity.instance.shareDialog != null && screenBitmap != null) {
                                    try {
                                        Globaldata.shareDesApp = "2";
                                        SharePhoto photo = new SharePhoto.Builder().setBitmap(screenBitmap.getBitmap()).build();
                                        SharePhotoContent spContent = new SharePhotoContent.Builder().addPhoto(photo).build();
                                        MainBlindActivity.instance.shareDialog.show(spContent);
                                        sharePopWindow.closePopup();
                                    } catch (Exception e) {
                                        LogUtils.w("Facebook分享失败");
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onTwitterShare() {
                // There is no install check on this path. Request codes tell the results apart in
                // onActivityResult: 800 WhatsApp, 900 Twitter, 1000 Instagram. The host activity
                // reports these shares, and Facebook's, on RESULT_OK.
                ScreenShotTools.Companion.getInstance().takeCapture(activity, captureView, new IScreenShotCallBack() {
                    @Override
                    public void onResult(ScreenBitmap screenBitmap) {
                        activity.runOnUiThread(() -> {
                            /**
                             * Setup the Twitter share Intent with the content and an image
                             */
                            Intent tweetIntent = null;
                            try {
                                Globaldata.shareDesApp = "5";
                                // The tweet carries the app name, a fixed store link and the
                                // screenshot file as its image.
                                tweetIntent = new TweetComposer.Builder(activity)
                                        .text(activity.getString(R.string.app_name))
                                        .url(new URL("https://play.google.com/store/apps/details?id=com.example.busguide"))
                                        .image(Uri.fromFile(new File(screenBitmap.getPath())))
                                        .createIntent();
                                activity.startActivityForResult(tweetIntent, 900);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                });
            }

            @Override
            public void onWhatsAppShare() {

                if (!isAppInstalled(activity, "com.whatsapp")) {
                    Toast.makeText(activity, activity.getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                } else {
                    ScreenShotTools.Companion.getInstance().takeCapture(activity, captureView, new IScreenShotCallBack() {
                        @Override
                        public void onResult(ScreenBitmap screenBitmap) {

                            // This callback is not posted to the UI thread, unlike the others.
                            try {
                                // The intent is aimed only at WhatsApp. The screenshot is exposed
                                // through FileProvider, whose authority is the package name plus
                                // ".fileprovider", and this must match the provider declared for
                                // the app.
                                Globaldata.shareDesApp = "4";
                                // Step 1: create share Intent
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.setPackage("com.whatsapp");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(screenBitmap.getPath())));

                                // Step 2: start the share activity:
                                activity.startActivityForResult(shareIntent, 800);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.i("WhatsApp分享失败");
                            }
                        }
                    });
                }
            }

            @Override
            public void onInstagramShare() {
                ScreenShotTools.Companion.getInstance().takeCapture(activity, captureView, new IScreenShotCallBack() {
                    @Override
                    public void onResult(ScreenBitmap screenBitmap) {
                        activity.runOnUiThread(() -> {
                            try {
                                // Unlike the WhatsApp and Facebook paths, Instagram is checked for
                                // only after the capture has finished, inside the UI-thread
                                // callback.
                                if (!isAppInstalled(activity, "com.instagram.android")) {
                                    Toast.makeText(activity, activity.getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                                } else {

                                    {
                                        Globaldata.shareDesApp = "3";
                                        // Step 1: create share Intent
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setPackage("com.instagram.android");
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(screenBitmap.getPath())));
                                        // Step 2: start the share activity:
                                        activity.startActivityForResult(shareIntent, 1000);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.i("WhatsApp分享失败");
                            }
                        });
                    }
                });
            }
        });
        // Converts the dp offsets to pixels and shows the popup next to anchorView.
        sharePopWindow.showAt(anchorView, DensityUtil.dp2px(activity, moveRight), DensityUtil.dp2px(activity, moveDown));
    }
}
