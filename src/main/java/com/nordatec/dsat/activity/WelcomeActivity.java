/*
 * Runs the splash screen: it cycles through cached guide images, then forwards to GuideActivity on
 * a first run or to MainBlindActivity otherwise. Once privacy consent is given, init shows valid
 * cached images on a worker thread while a network request fetches fresh ones, saves them, and
 * shows them when there was no cache. Timed handler runnables, the image loop, the request
 * callbacks and user taps all race to leave through jumpTo. Its jumped flag lets only the first
 * caller act. The flags requestDone, imageShown, noCache and imageLoadDone carry state between
 * these paths to decide who leaves and when.
 */
package com.nordatec.dsat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.GuideImageViewResponse;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.guide.GuideActivity;
import com.nordatec.dsat.mvp.welcome.WelcomeContract;
import com.nordatec.dsat.mvp.welcome.WelcomePresenter;
import com.nordatec.dsat.other.image.ImageHelper;
import com.nordatec.dsat.other.network.NetRequest;
import com.nordatec.dsat.util.WelcomeInfoSPUtil;
import com.nordatec.dsat.util.WelcomeJumpUtil;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class WelcomeActivity extends BaseActivity implements WelcomeContract.WelcomeBaseView{

    ImageView logoView;
    ImageView guideImageView;
    private Button skipButton;

    private WelcomeContract.WelcomeBasePresenter presenter;

    /**
     * Base delay for the timed chain started in loadCacheImages.
     */
    private final long splashDelay = 500L;
    private String pendingUrl = "";
    private boolean needGuideJump = false;

    /**
     * Set once inside jumpTo; every later navigation attempt checks it and stops.
     */
    private boolean jumped = false;
    /**
     * Stays false until the presenter calls onConfigFinished, so earlier skip taps are ignored.
     */
    private boolean skipEnabled = false;

    /**
     * Set by the loader on any successful image load; it decides whether checkCacheRunnable shows
     * the logo.
     */
    private boolean imageLoadDone = false;
    private boolean requestDone = false;//请求是否结束
    private int countdown = 3;//倒计时
    /**
     * True when no valid cached images exist, leaving the exit to the network result or the skip
     * button.
     */
    private boolean noCache = false;
    ImageHelper imageHelper;
    Handler handler;
    /**
     * Set by the image loop; once true, a finishing network request jumps at once instead of
     * waiting.
     */
    private boolean imageShown = false;
    private GuideImageViewResponse currentGuide = null;
    /**
     * Read by the worker-thread loop so it stops posting UI work after onDestroy.
     */
    private boolean destroyed = false;



    private Runnable jumpRunnable= new Runnable() {
        @Override
        public void run() {
            // Image requests are cancelled only while the network request is still running.
            if (!requestDone) {
                imageHelper.cancelRequests();
            }
            imageHelper.clearMemory();
            jumpToMain();
        }
    };

    /**
     * Runs splashDelay after cached images start. On a successful load the logo appears 500 ms
     * later and the jump follows 1500 ms after that, about 2.5 s in total; otherwise the jump
     * comes 500 ms later, about 1 s in total.
     */
    private Runnable checkCacheRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.info("loadCacheBitmap", "time   runnable==");
            if (imageLoadDone) {
                handler.postDelayed(showLogoRunnable, splashDelay);
            } else {
                handler.postDelayed(jumpRunnable, splashDelay);
            }
        }
    };

    private Runnable showLogoRunnable = new Runnable() {
        @Override
        public void run() {
            logoView.setVisibility(View.VISIBLE);
            handler.postDelayed(jumpRunnable, 1500);
        }
    };


    /**
     * 取消所有延时任务
     */
    private void cancelCallbacks() {
        // handler is null until loadCacheImages runs, for example if onDestroy comes while the
        // privacy dialog is open.
        if (handler != null) {
            handler.removeCallbacks(jumpRunnable);
            handler.removeCallbacks(showLogoRunnable);
            handler.removeCallbacks(checkCacheRunnable);
        }
    }



    /**
     * 跳转到引导页或主页面
     */
    private void jumpToMain() {
        jumpTo(null);
    }

    /**
     * 跳转到引导页或主页面
     *
     * @param pendingGuide 被点击的引导图，可为 null
     */
    private void jumpTo(GuideImageViewResponse pendingGuide) {
        // Only the first caller gets past this check; later calls from timers, the loop or
        // callbacks return without starting a second activity.
        synchronized (this) {
            if (jumped) return;
            jumped = true;
        }
        cancelCallbacks();
        if (!requestDone) {
            imageHelper.cancelRequests();
        }
        imageHelper.clearMemory();
        Intent intent;
        // Uses a boolean MMKV flag under the key "2.2.5": when it is unset, this is treated as a
        // first run, the flag is set, and the guide screen opens.
        if (!MMKV.defaultMMKV().getBoolean("2.2.5", false)) {
            MMKV.defaultMMKV().putBoolean("2.2.5", true);
            intent = new Intent(this, GuideActivity.class);
            // Guide extras are added only when a click on a locatable guide set needGuideJump.
            if (needGuideJump && currentGuide != null) {
                WelcomeJumpUtil.putGuideExtras(intent, currentGuide);
            }
            // Receives the clicked guide, or null when the jump was not caused by a click.
            WelcomeJumpUtil.putPendingExternalUrl(intent, pendingGuide);
        } else {
            intent = new Intent();
            intent.setClass(this, MainBlindActivity.class);
            if (needGuideJump && currentGuide != null) {
                WelcomeJumpUtil.putGuideExtras(intent, currentGuide);
            }
            WelcomeJumpUtil.putPendingExternalUrl(intent, pendingGuide);
        }
        startActivity(intent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }




    /**
     * 加载缓存的图片
     */
    private void loadCacheImages() {

        // imageHelper and handler are created here, so everything that uses them must run after
        // this method; init calls it before loadGuideImage.
        imageHelper = new ImageHelper(this);
        handler = new Handler();
        WelcomeInfoSPUtil infoUtil = new WelcomeInfoSPUtil(getBaseContext());
        List<GuideImageViewResponse> response = infoUtil.getImageInfos();
        // Only images that pass filterValidImages are shown.
        response = imageHelper.filterValidImages(response);
        DebugLog.info("loadCacheBitmap", "response==" + (response == null));
        if (response != null && !response.isEmpty()) {
            showImages(response);
            handler.postDelayed(checkCacheRunnable, splashDelay);
        } else {
            // With no cache the skip button appears at once and no timed chain is started.
            noCache = true;
            skipButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 跳过按钮点击事件
     */
    private void onSkipClick(View view){
        // Taps before the app config has finished loading are ignored.
        if (!skipEnabled) return;
        jumpToMain();
    }


    /**
     * 引导图片点击事件
     */
    private void onGuideImageClick(View view){
        if (currentGuide == null) return;
        if(!TextUtils.isEmpty(currentGuide.getJumpType())){
            //场景1:有 jumpType
            if(WelcomeJumpUtil.canHandleJumpType(currentGuide)){
                // needGuideJump is set before jumpTo so that the location extras are attached to
                // the next screen's Intent.
                needGuideJump = WelcomeJumpUtil.isLocationJump(currentGuide);
                GuideImageViewResponse open = currentGuide;
                // jumpTo starts the next screen and finishes the splash; the internal jump is then
                // opened on top of it.
                jumpTo(open);
                WelcomeJumpUtil.openInternalJump(this, open);
            }
        }else{
            //场景2:无 jumpType
            if(WelcomeJumpUtil.isLocatable(currentGuide)){
                needGuideJump=true;
                jumpToMain();
            }
        }
    }


    /**
     * 显示单张引导图片
     */
    private void showGuideImage(ImageHelper.LoadListener loadListener) {
        // Called through runOnUiThread because the image loop runs on a worker thread.
        imageHelper.loadImage(currentGuide.getUrl(), guideImageView, loadListener);
        skipButton.setVisibility(View.VISIBLE);
    }

    /**
     * 按间隔依次显示图片序列（在子线程中执行）
     */
    private void showImageSequence(List<GuideImageViewResponse> response) {
        ImageHelper.LoadListener loadListener = new ImageHelper.LoadListener() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                // Any one successful image load is enough to show the logo later.
                imageLoadDone = true;
            }
        };
        // Runs on a worker thread, so the sleeps below do not block the UI.
        int i = 0;
        while (i < response.size()) {
            // currentGuide always points at the latest image, so a tap or a refresh acts on the
            // image being shown.
            currentGuide = response.get(i);
            StringBuilder sb = new StringBuilder();
            sb.append("showImgs: ").append(currentGuide.toString());
            // Items whose timeInterval is 0 or less are never shown and add no wait.
            if (currentGuide.getTimeInterval() > 0) {
                if (destroyed) break;
                runOnUiThread(() -> showGuideImage(loadListener));
                // Waits timeInterval seconds; an interval of 3 sleeps 3000 ms.
                SystemClock.sleep((long) currentGuide.getTimeInterval() * 1000);
            }
            // On the last item, if the request has already finished, the loop itself leaves the
            // screen. Otherwise imageShown becomes true, so a later request callback leaves at
            // once. With two 2-second images and a request done at 1 s, the jump comes after about
            // 4 s.
            if (i == response.size() - 1 && requestDone) {
                if (destroyed) break;
                runOnUiThread(() -> jumpToMain());
            } else {
                imageShown = true;
            }
            i++;
        }
    }


    /**
     * 加载引导图片
     */
    private void loadGuideImage(){
        DebugLog.verbose("WelcomeActivity", "loadGuideImage=" + noCache);
        WelcomeInfoSPUtil infoUtil = new WelcomeInfoSPUtil(this);
        imageHelper.loadGuideImages(new NetRequest.onResult<GuideImageViewResponse>() {
            @Override
            public void onError(String error) {
                // Set first so that jumpTo and jumpRunnable skip cancelling requests that have
                // already ended.
                requestDone = true;
                DebugLog.info("loadCacheBitmap", "request  error..........." + error);
                cancelCallbacks();
                // If neither condition holds, the cached image loop is still running and will
                // leave on its last item, because requestDone is now true.
                if (imageShown || noCache) {
                    jumpToMain();
                }
            }
            @Override
            public void onSuccess(List list) {
                requestDone = true;
                // An empty response also clears the stored image info, so the next launch has no
                // cache.
                if (list == null || list.isEmpty()) {
                    infoUtil.clearImageInfos();
                    if (noCache || imageShown) jumpToMain();
                    return;
                }
                // Stored info is replaced with the full response below, but only the filtered
                // items are shown or matched.
                List<GuideImageViewResponse> filter = imageHelper.filterValidImages(list);
                if (filter.isEmpty()) {
                    infoUtil.clearImageInfos();
                    if (noCache || imageShown) jumpToMain();
                    return;
                }
                // Stops the cache timer chain so that this callback decides the exit.
                cancelCallbacks();
                DebugLog.info("loadCacheBitmap", "request  size..........." + filter.size());
                infoUtil.saveImageInfos(list);
                // Swaps in the server's copy of the current image so that a later tap uses its
                // latest jump data.
                refreshGuideImage(filter);
                if (noCache) {
                    // Fresh images are shown only if nothing, such as the skip button, has already
                    // left the screen.
                    if (!jumped) {
                        showImages(filter);
                    }
                } else if (imageShown) {
                    jumpToMain();
                }
            }
        });
    }



    /**
     * 用接口返回的同一地址的图片数据替换 currentGuide
     */

    private void refreshGuideImage(List<GuideImageViewResponse> list) {
        // Matches by URL, and the first matching item wins.
        if (jumped || currentGuide == null || list == null || list.isEmpty()) return;
        String url = currentGuide.getUrl();
        if (TextUtils.isEmpty(url)) return;
        for (GuideImageViewResponse item : list) {
            if (TextUtils.equals(url, item.getUrl())) {
                currentGuide = item;
                DebugLog.info("WelcomeActivity", "refreshCurrentGuideImage jumpType=" + item.getJumpType());
                return;
            }
        }
    }


    private void init(){
        // Must run first, because loadGuideImage uses the imageHelper created there.
        loadCacheImages();
        loadGuideImage();
    }











    /**
     * 显示图片序列
     */
    private void showImages(List<GuideImageViewResponse> response){
        // Nothing starts for a null or empty list, or once the screen has already been left.
        if (response == null || response.size() <= 0) return;
        if (jumped) return;
        // A separate thread is needed because showImageSequence sleeps between images.
        new Thread(() -> showImageSequence(response)).start();
    }


    /**
     * 显示隐私政策弹窗
     */
    private void showPrivacyDialog(){
        String message = getResources().getString(R.string.privacy_note);
        ScrollView scrollView = (ScrollView) LayoutInflater.from(this).inflate(R.layout.private_note_dialog,null);
        TextView ptv = scrollView.findViewById(R.id.private_note_tv);
        Button confirmBtn = scrollView.findViewById(R.id.confirm_btn);
        CheckBox cb = scrollView.findViewById(R.id.confirm_cb);
        ptv.setText(Html.fromHtml(message + getResources().getString(R.string.user_permission)));
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setView(scrollView)
                .setCancelable(false)
                .show();
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Consent is saved only when the box is checked. Confirming without it closes the
                // screen, so the dialog appears again on the next launch.
                if (cb.isChecked()){
                    SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("isAgreePrivacy",true).apply();
                    dialog.dismiss();
                    init();
                }else {
                    dialog.dismiss();
                    WelcomeActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initStatusBar(true);
        presenter = new WelcomePresenter();
        presenter.attachView(this);
        // Its completion arrives through onConfigFinished, which enables the skip button.
        presenter.loadAppConfig();
        guideImageView = findViewById(R.id.img1);
        logoView = findViewById(R.id.img_logo);
        skipButton = findViewById(R.id.skipBtn);
        skipButton.setOnClickListener( viwe -> onSkipClick(viwe));
        guideImageView.setOnClickListener(view -> onGuideImageClick(view));

        DebugLog.info("loadCacheBitmap","oncreate==");

        //判断用户是否已经同意隐私政策
        SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
        boolean isAgreePrivacy = sp.getBoolean("isAgreePrivacy",false);
        // The flag is kept in this activity's own SharedPreferences, written by showPrivacyDialog.
        if (isAgreePrivacy){
            //直接初始化加载图片
            init();
        }else {
            //弹出隐私政策的弹窗
            showPrivacyDialog();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onConfigFinished() {
        skipEnabled = true;
    }


    /**
     * 权限请求结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 runs the same image initialisation as consent does.
        if (requestCode == 1){
            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Stops the worker-thread loop from posting further image shows or jumps.
        destroyed = true;
        cancelCallbacks();
    }
}
