/*
 * Narrow vertical popup of share buttons placed at the top-right of the anchor's window. Each
 * button calls the matching IOnShareListener method. showAt dims the host activity to half alpha,
 * and the dismiss handler restores full alpha before notifying the optional dismiss listener, so
 * dimming and undimming stay paired however the popup closes. The second setShareListener adapts
 * the route page's OnShareListener to this interface.
 */
package com.nordatec.dsat.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nordatec.dsat.R;
import com.nordatec.dsat.util.DensityUtil;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Kept so the host window's alpha can be changed on show and on dismiss.
     */
    private final Activity activity;
    private final View contentView;
    private IOnShareListener shareListener;
    private String shareUrl="https://play.google.com/store/apps/details?id=mo.gov.dsat.bis";
    private IOnDismissListener dismissListener;

    public SharePopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_share_pop, null);
        contentView.findViewById(R.id.whatAppBtn).setOnClickListener(this);
        contentView.findViewById(R.id.twitterBtn).setOnClickListener(this);
        contentView.findViewById(R.id.facebookBtn).setOnClickListener(this);
        contentView.findViewById(R.id.wechatBtn).setOnClickListener(this);
        contentView.findViewById(R.id.igBtn).setOnClickListener(this);
        contentView.findViewById(R.id.closeBtn).setOnClickListener(this);
        setContentView(contentView);
        //显示的宽高
        setWidth(DensityUtil.dp2px(activity, 42));
        setHeight(DensityUtil.dp2px(activity, 180));
        //背景
        setFocusable(true);
        // Focusable plus outside-touchable lets the back key or a tap outside close the popup,
        // which then runs onDismissed.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(this::onDismissed);
    }


    /**
     * Runs on every dismissal path, including the close button, closePopup and outside taps.
     */
    private void onDismissed() {
        setWindowAlpha(1f);
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    //设置window的透明程度
    private void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window: 0.5 is half transparent and 1 is opaque.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Dismisses only while showing, so calling it on a hidden popup does nothing.
     */
    public void closePopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setDismissListener(IOnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShareListener(IOnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Takes the route page's listener: WeChat, Facebook and Twitter go to their own methods,
     * WhatsApp to the messenger share; Instagram has no counterpart there.
     */
    public void setShareListener(OnShareListener listener) {
        // Replaces any listener set earlier. The given listener must be non-null, because each
        // method calls it directly.
        this.shareListener = new IOnShareListener() {
            @Override
            public void onTwitterShare() {
                listener.shareToTwitter();
            }

            @Override
            public void onFacebookShare() {
                listener.shareToFacebook();
            }

            @Override
            public void onWechatShare() {
                listener.shareToWeChatFriends();
            }

            @Override
            public void onInstagramShare() {
            }

            @Override
            public void onWhatsAppShare() {
                listener.shareToMessenger();
            }
        };
    }



    //设置的显示的位置
    public void showAt(View anchor, int xOff,int yOff) {
        // Does nothing when already showing, so repeated calls neither re-place the popup nor dim
        // twice. Offsets are measured from the top-right corner: a positive xOff moves it left and
        // a positive yOff moves it down.
        if (!isShowing()) {
            showAtLocation(anchor,Gravity.TOP|Gravity.RIGHT,xOff,yOff);
            setWindowAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.whatAppBtn:
                if (shareListener != null) {
                    shareListener.onWhatsAppShare();
                }
                break;
            case R.id.wechatBtn:
                if (shareListener != null) {
                    shareListener.onWechatShare();
                }
                break;
            case R.id.twitterBtn:
                if (shareListener != null) {
                    shareListener.onTwitterShare();
                }
                break;
            case R.id.facebookBtn:
                if (shareListener != null) {
                    shareListener.onFacebookShare();
                }
                break;
            case R.id.igBtn:
                if (shareListener != null) {
                    shareListener.onInstagramShare();
                }
                break;
            case R.id.closeBtn:
                dismiss();
                break;
        }
    }

    /**
     * Called after the window alpha has been restored.
     */
    public interface IOnDismissListener {
        void dismiss();
    }

    public interface OnShareListener {
        void shareToWeChatFriends();
        void shareToWeChatMoments();
        void shareToMessenger();
        void shareToFacebook();
        void shareToTwitter();
    }

    public interface IOnShareListener{
        void onTwitterShare();
        void onFacebookShare();
        void onWechatShare();
        void onInstagramShare();
        void onWhatsAppShare();
    }
}
