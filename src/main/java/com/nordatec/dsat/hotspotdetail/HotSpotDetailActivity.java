/*
 * Shows the hot-spot detail screen. It wraps its context with the app locale and sets up the
 * toolbar, the boarding-code dialogs and a Facebook share dialog. It then adds
 * HotSpotDetailFragment with the pointInfo bundle from its launch intent. The fragment reaches
 * this activity through the static instance field to use its share dialog. It also starts its
 * share intents on this activity, so their results arrive in onActivityResult, where any OK result
 * is reported as a share.
 */
package com.nordatec.dsat.hotspotdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.boarding.BoardingCodeHintDialog;
import com.nordatec.dsat.boarding.BoardingCodeInitDialog;
import com.nordatec.dsat.boarding.BoardingCodeSp;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.ShareUtil;

public class HotSpotDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    /**
     * Set in onCreate to the most recently created activity; HotSpotDetailFragment reads
     * shareDialog through it.
     */
    public static HotSpotDetailActivity instance;
    private CallbackManager callbackManager;
    public ShareDialog shareDialog;
    private BoardingCodeHintDialog boardingCodeHintDialog;
    private BoardingCodeSp boardingCodeSp;


    private void initBoardingViews() {
        boardingCodeSp = new BoardingCodeSp(this);
        boardingCodeHintDialog = new BoardingCodeHintDialog(this);
        boardingCodeHintDialog.setOnHintListener(new HotSpotDetailBoardingListener(this));
    }

    private void initShare() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Request code 125 is the one this share dialog uses when it starts its share activity.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(HotSpotDetailActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                new StringBuilder().append("Facebook分享错误: ").append(error.toString());
            }
        }, 125);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here, including the 800, 900 and 1000 codes used by the
        // fragment's WhatsApp, Twitter and Instagram shares; only RESULT_OK triggers reportShare.
        if (resultCode == RESULT_OK) {
            ShareUtil.reportShare();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_boarding_code:
                checkBoardingCode();
                break;
        }
    }

    /**
     * If the boarding code switch is already on, the hint is shown at once. Otherwise an init
     * dialog asks first, and onBoardingCodeInit stores the answer and shows the hint when the
     * switch is turned on.
     */
    private void checkBoardingCode() {
        if (boardingCodeSp.isSwitchOn()) {
            showBoardingHint();
        } else {
            BoardingCodeInitDialog dialog = new BoardingCodeInitDialog(this);
            dialog.setOnInitListener(this::onBoardingCodeInit);
            dialog.show();
        }
    }
    private void showBoardingHint() {
        boardingCodeHintDialog.show();
        boardingCodeHintDialog.showHint(2);
        prepareHint();
    }

    private void prepareHint() {
    }

    private void onBoardingCodeInit(boolean enabled) {
        boardingCodeSp.setSwitchOn(enabled);
        if (enabled) {
            showBoardingHint();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_spot_detail);
        initStatusBar(false);
        instance = this;
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText(getString(R.string.hot_fix_query));
        backButton = (ImageButton)findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        initBoardingViews();
        initShare();
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getBundleExtra("pointInfo");
        }
        // On re-creation the fragment manager restores the fragment added earlier, so adding
        // another here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        // bundle is null when there is no intent or no pointInfo extra; the fragment then leaves
        // its labels unset.
        Fragment fragment = new HotSpotDetailFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container,fragment)
                .show(fragment)
                .commit();
    }
}
