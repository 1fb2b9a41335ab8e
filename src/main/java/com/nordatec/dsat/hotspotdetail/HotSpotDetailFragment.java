/*
 * Displays a hot-spot route result: the start and end names and the HotFixResult come from its
 * arguments, and the result is handed to HotSpotDetailPresenter, whose view side is formed by
 * loadImage, showDriveInfo and openRouteInfo. A share panel opens a SharePopWindow. Its handlers
 * record the share content, type and target app in Globaldata, then hand a store link or a capture
 * of the screen to Facebook, WhatsApp, Instagram or Twitter. The Facebook path uses the share
 * dialog of HotSpotDetailActivity.instance, and the other paths start intents for result on the
 * host activity.
 */
package com.nordatec.dsat.hotspotdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.dialog.SharePopWindow;
import com.nordatec.dsat.entity.HotFixResult;
import com.nordatec.dsat.entity.HotSpotRouteInfo;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.util.DensityUtil;
import com.nordatec.dsat.util.ShareUtil;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URL;

public class HotSpotDetailFragment extends Fragment implements HotSpotDetailConstract.HotSpotDetailBaseView, View.OnClickListener {

    private TextView startPointView;
    private TextView endPointView;
    private ImageView backgroundView;
    private TextView driveInfoView;
    private LinearLayout sharePanel;
    private View rootView;
    private SharePopWindow sharePopWindow;
    private HotSpotDetailConstract.HotSpotDetailBasePresenter presenter;
    /**
     * getString falls back to these empty strings when a key is missing from the arguments.
     */
    private String startPoint = "";
    private String endPoint = "";
    private HotFixResult result;

    /**
     * Must run after initView, because it writes to the text views found there. With no arguments
     * it stops before touching any view. With no result it shows the names but leaves the share
     * panel without a click listener, so sharing only becomes possible once a result has been
     * loaded.
     */
    private void initData() {
        presenter = new HotSpotDetailPresenter(this);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        startPoint = bundle.getString("start","");
        endPoint = bundle.getString("end","");
        result = (HotFixResult)bundle.getSerializable("result");

        startPointView.setText(getString(R.string.hot_spot_start_point)+":"+startPoint);
        endPointView.setText(getString(R.string.destination_collection)+":"+ endPoint);

        if (result == null) {
            return;
        }
        presenter.loadResult(result);

        sharePanel.setOnClickListener(this);
    }

    private void initView(View rootView) {
        startPointView = (TextView) rootView.findViewById(R.id.tv_hot_spot_start_point);
        endPointView = (TextView)rootView.findViewById(R.id.tv_hot_spot_end_point);
        backgroundView = (ImageView)rootView.findViewById(R.id.iv_hot_spot_bg);
        driveInfoView = (TextView)rootView.findViewById(R.id.tv_drive_info);
        sharePanel = (LinearLayout)rootView.findViewById(R.id.ll_btn_share);
    }

    /**
     * LinkMovementMethod lets clickable spans inside the route text receive taps; without it they
     * render but do nothing.
     */
    @Override
    public void showDriveInfo(SpannableString route){
        driveInfoView.setText(route);
        driveInfoView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Copies direction, name and code into a RouteInfo and opens SimpleRouteInfoActivity through a
     * sticky event, as HotStopWebFragment does, but the route code is used as given without zero
     * padding.
     */
    @Override
    public void openRouteInfo(HotSpotRouteInfo routeInfo) {
        RouteInfo routeInfo1 = new RouteInfo();
        routeInfo1.setDir(routeInfo.getDir());
        routeInfo1.setRouteName(routeInfo.getRouteName());
        routeInfo1.setRouteCode(routeInfo.getRouteCode());
        Intent intent = new Intent();
        intent.setClass(getActivity(), SimpleRouteInfoActivity.class);
        EventBus.getDefault().postSticky(new ShowSimpleRouteInfoEvent(routeInfo1));
        getActivity().startActivity(intent);
    }

    /**
     * Only a URL that URLUtil accepts is loaded, and anything else leaves the background image
     * unchanged; DiskCacheStrategy.ALL caches both the source and the transformed image, and
     * dontAnimate skips the fade-in.
     */
    @Override
    public void loadImage(String url){
        if(URLUtil.isValidUrl(url)){
            Glide.with(getHostContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(backgroundView);
        }

    }

    /**
     * Returns null when the fragment is not attached.
     */
    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_spot_detail,container,false);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_btn_share:
                // Content and type are set before the popup opens, and each platform handler below
                // also sets shareDesApp, so Globaldata holds all three values when a share starts.
                Globaldata.shareContent = "巴士报站-热点分享";
                Globaldata.shareType = "6";
                // A new popup is created on each tap, and sharePopWindow holds the latest one.
                sharePopWindow = new SharePopWindow(getActivity());
                sharePopWindow.setShareListener(new SharePopWindow.IOnShareListener() {
                    @Override
                    public void onFacebookShare() {
                        if (!ShareUtil.isAppInstalled(getActivity(), "com.facebook.katana")) {
                            Toast.makeText(getActivity(), getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The dialog belongs to the activity; if it is null nothing happens and
                        // the popup stays open, since only this branch closes it.
                        if (HotSpotDetailActivity.instance.shareDialog != null) {
                            // 自定义分享内容
                            Globaldata.shareDesApp = "2";
                            Bitmap bitmap;
                            // Captures the screen as a bitmap and shares it as a single photo.
                            bitmap = ShareUtil.captureViewBitmap(getActivity(), null);
                            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                            SharePhotoContent content = new SharePhotoContent.Builder()
                                    .addPhoto(photo)
                                    .build();
                            HotSpotDetailActivity.instance.shareDialog.show(content);
                            sharePopWindow.closePopup();
                        }
                    }

                    @Override
                    public void onWechatShare() {

                    }

                    @Override
                    public void onWhatsAppShare() {
                        if (!ShareUtil.isAppInstalled(getActivity(), "com.whatsapp")) {
                            Toast.makeText(getActivity(), getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Globaldata.shareDesApp = "4";
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.transitguide");
                        // Started on the activity rather than the fragment, so the result reaches
                        // HotSpotDetailActivity.onActivityResult.
                        getActivity().startActivityForResult(intent, 800);
                    }

                    @Override
                    public void onInstagramShare() {
                        if (!ShareUtil.isAppInstalled(getActivity(), "com.instagram.android")) {
                            Toast.makeText(getActivity(), getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Globaldata.shareDesApp = "3";
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.instagram.android");
                        intent.setType("image/*");
                        File imgFile = ShareUtil.captureViewToFile(getActivity(), null);
                        // The authority is the package name plus .fileprovider and must match a
                        // FileProvider declared for the app, or getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", imgFile);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        getActivity().startActivityForResult(intent, 1000);
                    }

                    @Override
                    public void onTwitterShare() {
                        // Unlike the other targets, Twitter has no install check. Any exception
                        // while the intent is built, such as a malformed URL or a failed capture,
                        // is printed and the share is dropped, and by then shareDesApp has already
                        // been set to 5.
                        Intent intent = null;
                        try {
                            Globaldata.shareDesApp = "5";
                            intent = new TweetComposer.Builder(getActivity())
                                    .text(getString(R.string.app_name))
                                    .url(new URL("https://play.google.com/store/apps/details?id=com.example.transitguide"))
                                    .image(Uri.fromFile(ShareUtil.captureViewToFile(getActivity(), null)))
                                    .createIntent();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        getActivity().startActivityForResult(intent, 900);
                    }
                });
                // Offsets are given in dp and converted to pixels, so the popup lands in the same
                // place on any screen density.
                sharePopWindow.showAt(sharePanel, DensityUtil.dp2px(getActivity(), 10), DensityUtil.dp2px(getActivity(), 132));
                break;
        }
    }
}
