/*
 * Shows a web page in a WebViewWrapper, building its address from intent extras and the app
 * locale. The header depends on showType: "2" shows a route icon, the route name and a route
 * title, and any other value hides them and shows a station title. The back button and system back
 * first step back through the page history before closing. A page event keyed "m_closeWebPage"
 * also closes the screen. The wrapper is paused, resumed and destroyed along with the activity.
 */
package com.nordatec.dsat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.view.WebViewWrapper;

public class TapCardActivity extends BaseActivity {

    private WebViewWrapper webWrapper;
    private ImageView routeIcon;
    private TextView routeNameText;
    private TextView titleText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_card);
        initStatusBar(false);
        // initViews must come first, because loadUrl writes to the views it binds.
        initViews();
        loadUrl();
    }

    private void loadUrl() {
        String routeCode = getIntent().getStringExtra("routeCode");
        String routeName = getIntent().getStringExtra("routeName");
        String organCode = getIntent().getStringExtra("organcode");
        String stationCode = getIntent().getStringExtra("stationCode");
        String stationName = getIntent().getStringExtra("stationName");
        String laneName = getIntent().getStringExtra("laneName");
        String direction = getIntent().getStringExtra("direction");
        String showType = getIntent().getStringExtra("showType");
        String isBusDiversion = getIntent().getStringExtra("isBusDiversion");//isBusDiversion=1或2显示调载

        // The route header appears only when showType is "2" and an organcode is present. The icon
        // is green for "10004", orange for "10002" and blue for any other code.
        if (!TextUtils.isEmpty(showType) && showType.equals("2") && !TextUtils.isEmpty(organCode)) {
            if (organCode.equals("10004")) {
                routeIcon.setImageResource(R.drawable.nav_button_green_bus);
            }else if (organCode.equals("10002")) {
                routeIcon.setImageResource(R.drawable.nav_button_orange_bus);
            }else {
                routeIcon.setImageResource(R.drawable.nav_button_blue_bus);
            }
            routeNameText.setText(routeName);
        }else {
            routeIcon.setVisibility(View.GONE);
            routeNameText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(showType) && showType.equals("2")) {
            titleText.setText(getString(R.string.passenger_flow_title_remind));
        }else {
            titleText.setText(getString(R.string.station_passenger_flow_title_remind));
        }

        // language is always the first parameter. Every other parameter is added only when its
        // extra is non-empty, so absent extras leave no empty keys.
        StringBuilder url = new StringBuilder();
        url.append("https://bus-info.example/macauweb/takeCard.html");
        url.append("?language=");
        url.append(GuideApplication.locale);


        if (!TextUtils.isEmpty(routeCode)) {
            url.append("&routeCode=");
            url.append(routeCode);
        }
        if (!TextUtils.isEmpty(routeName)) {
            url.append("&routeName=");
            url.append(routeName);
        }
        // organcode is sent as "Orange" for "10002" and "Blue" for any other non-empty code.
        if (!TextUtils.isEmpty(organCode)) {
            if (organCode.equals("10002")){
                url.append("&organcode=");
                url.append("Orange");
            }else {
                url.append("&organcode=");
                url.append("Blue");
            }
        }
        if (!TextUtils.isEmpty(stationCode)) {
            url.append("&stationCode=");
            url.append(stationCode);
        }

        if (!TextUtils.isEmpty(stationName)) {
            url.append("&stationName=");
            url.append(stationName);
        }
        if (!TextUtils.isEmpty(laneName)) {
            url.append("&laneName=");
            url.append(laneName);
        }
        if (!TextUtils.isEmpty(direction)) {
            url.append("&direction=");
            url.append(direction);
        }

        if (!TextUtils.isEmpty(showType)) {
            url.append("&showType=");
            url.append(showType);
        }

        // Only "1" or "2" adds isBusDiversion=true; any other value, such as "0", adds no
        // parameter.
        if (!TextUtils.isEmpty(isBusDiversion) ) {
            if (isBusDiversion.equals("1") || isBusDiversion.equals("2")){
                url.append("&isBusDiversion=");
                url.append( "true");
            }

        }


        LogUtils.i("加载的拍卡链接=" +url);
        webWrapper.loadUrl(url.toString());

    }

    private void initViews() {
        webWrapper = (WebViewWrapper) findViewById(R.id.webWrapper);
        routeIcon = (ImageView) findViewById(R.id.iv_route_info);
        routeNameText = (TextView) findViewById(R.id.tv_route_name);
        titleText = (TextView) findViewById(R.id.titile_tv);

        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        // Lets the page close this screen by sending the "m_closeWebPage" key; other keys are
        // ignored.
        webWrapper.setOnRegisterEventListener(new WebViewWrapper.OnRegisterEventListener() {
            @Override
            public void onRegisterEvent(String key, Object data) {
                if (key.equals("m_closeWebPage")) {
                    finish();
                }
            }
        });
    }

    private void onBackClicked(View view) {
        // The screen closes only when goBack reports it could not step back in the page history.
        if (!webWrapper.goBack()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the header back button: page history first, then the normal back behaviour.
        if (!webWrapper.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webWrapper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webWrapper.resume();
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before the activity's own teardown.
        webWrapper.destroyWebView();
        super.onDestroy();
    }
}
