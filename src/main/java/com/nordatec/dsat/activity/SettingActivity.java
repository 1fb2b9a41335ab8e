/*
 * Builds the settings screen and keeps each switch in step with where it is stored. onCreate runs
 * initHelpers, initViews, initBoardingCodeViews and loadSettings in that order, so stores and
 * views exist before any stored value is shown. The reminder, transfer-type and map-download
 * choices edit the in-memory reminderInfo, which reaches storage only in onDestroy. The
 * auto-refresh period, push-message switch and boarding-code switch are written as soon as they
 * change. A period change also sets the application's location interval and is announced on
 * EventBus, and the push switch is also posted to a server through Volley.
 */
package com.nordatec.dsat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.boarding.BoardingCodeSp;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.dao.helper.UpdateAUTOPreferencesHelper;
import com.nordatec.dsat.entity.ReminderSettingInfo;
import com.nordatec.dsat.entity.events.MsgVisableChangeEvent;
import com.nordatec.dsat.entity.events.UpdatePeriodChangeEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.mvp.boardingcode.BoardingCodeActivity;
import com.nordatec.dsat.mvp.menusettings.MenuSettingActivity;
import com.nordatec.dsat.mvp.pushmessage.PushMessageActivity;
import com.nordatec.dsat.other.WheelView;
import com.nordatec.dsat.util.DateUtil;
import com.nordatec.dsat.util.FileDownLoadUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{

    private ImageButton backButton, mbtilesDownloadButton;

    private CheckBox getOnCheckBox, getOffCheckBox, vibratingCheckBox, ringCheckBox;

    private CheckBox msgWindowCheckBox, autoRefreshCheckBox, pushMessageCheckBox;

    private WheelView periodPicker;

    private TextView languageText, transferText, pushMessageText, boardingCodeTypeText;
    private View boardingCodeTypeLine;

    private TableRow languageRow, transferRow,   menuRow;

    private LinearLayout periodPickerLayout;

    private BoardingCodeSp boardingCodeSp;
    private CheckBox boardingCodeCheckBox;

    private Context mContext;

    private SettingPreferencesHelper settingPreferencesHelper;

    /**
     * Labels shown in the period wheel. Each label is the periodValues entry at the same index
     * divided by 1000, so "30" stands for 30000.
     */
    private static final String[] periodOptions =
            { "10", "20", "30", "40", "50", "60", "70", "80", "90" };

    /**
     * Must keep the same length and order as periodOptions. Lookups here use exact equality, so a
     * stored interval that is not in this list (for example 15000) matches no entry and leaves the
     * wheel where it was.
     */
    private static final int[] periodValues =
            { 10000, 20000, 30000, 40000, 50000, 60000, 70000, 80000, 90000 };

    /**
     * Assigned in loadSettings, then changed by the reminder checkboxes, the map-download button
     * and onActivityResult, and saved only in onDestroy. The listeners that use it can only fire
     * after onCreate has finished, so it is set by then.
     */
    private ReminderSettingInfo reminderInfo;

    /**
     * Must run before loadSettings, which reads the reminder settings and push flag through
     * settingPreferencesHelper.
     */
    protected void initHelpers()
    {
        mContext = this;
        settingPreferencesHelper = new SettingPreferencesHelper(this);
    }

    /**
     * Binds the views and installs their listeners but shows no stored values apart from the
     * language label; loadSettings fills in the rest. The push-message row, menu row and
     * clear-cache text are routed to the shared onClick below, while the other controls get their
     * own listeners here.
     */
    protected void initViews(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_setting);
        initStatusBar(false);
        languageText = (TextView)findViewById(R.id.multi_language_tv);
        backButton = (ImageButton)findViewById(R.id.image_btn_setting_back);
        getOnCheckBox = (CheckBox)findViewById(R.id.cb_get_on);
        getOffCheckBox = (CheckBox)findViewById(R.id.cb_get_off);
        vibratingCheckBox = (CheckBox)findViewById(R.id.cb_virbrating_remind);
        ringCheckBox = (CheckBox)findViewById(R.id.cb_ring_remind);
        msgWindowCheckBox = (CheckBox)findViewById(R.id.msg_window_cb);
        periodPicker = (WheelView)findViewById(R.id.perid_picker_wv);
        autoRefreshCheckBox = (CheckBox)findViewById(R.id.refresh_auto_cb);
        periodPickerLayout = (LinearLayout)findViewById(R.id.period_picker_ll);
        languageRow = (TableRow)findViewById(R.id.multi_language_row);
        transferRow = (TableRow)findViewById(R.id.multi_transfer_row);
        transferText = (TextView)findViewById(R.id.multi_transfer_tv);
        mbtilesDownloadButton = (ImageButton)findViewById(R.id.mbtiles_auto_download_cb);
        pushMessageCheckBox = findViewById(R.id.cb_push_message_btn);
        pushMessageText = findViewById(R.id.tv_push_message);
        menuRow = findViewById(R.id.menu_row);
        pushMessageCheckBox.setOnClickListener(this);
        pushMessageText.setOnClickListener(this);
        menuRow.setOnClickListener(this);
        findViewById(R.id.tv_clear_map_cache).setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                finish();
            }

        });
        getOnCheckBox.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                StringBuilder info = new StringBuilder();
                info.append("is......remind......save");
                info.append(getOnCheckBox.isChecked());

                // Changes only the in-memory copy; onDestroy writes it to storage.
                reminderInfo.setbGetOnRemind(getOnCheckBox.isChecked());
            }

        });
        getOffCheckBox.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                reminderInfo.setbGetOffRemind(getOffCheckBox.isChecked());
            }

        });
        vibratingCheckBox.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View view)
            {
                reminderInfo.setbVibratingMethod(vibratingCheckBox
                        .isChecked());
            }

        });
        ringCheckBox.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View view)
            {
                reminderInfo.setbRingMethod(ringCheckBox.isChecked());
            }

        });
        msgWindowCheckBox.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View view)
            {
                // Listeners subscribed on EventBus learn the new window state at once, while the
                // line after it stores the same flag on the application object, which loadSettings
                // reads to restore this checkbox.
                MsgVisableChangeEvent event = new MsgVisableChangeEvent();
                event.setVisable(msgWindowCheckBox.isChecked());
                EventBus.getDefault().post(event);
                GuideApplication.getInstance().locationPaused =msgWindowCheckBox.isChecked();
            }

        });

        autoRefreshCheckBox.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // updatePeriod(-1) turns off only the switch and keeps the saved time, so
                // re-enabling reads that time back and applies it again. For example, a saved
                // 40000 is re-broadcast and the wheel moves to index 3.
                if (autoRefreshCheckBox.isChecked())
                {
                    periodPickerLayout.setVisibility(View.VISIBLE);
                    // load data from local service
                    UpdateAUTOPreferencesHelper updateAUTOPreferencesHelper = new UpdateAUTOPreferencesHelper(
                            mContext);
                    int updatePeriodTime = updateAUTOPreferencesHelper
                            .getUpdatePeriodTime();
                    updatePeriod(updatePeriodTime);
                    // looking for current value and set seletion
                    for (int i = 0; i < periodValues.length; i++)
                    {
                        if (updatePeriodTime == periodValues[i])
                        {
                            periodPicker.setSeletion(i);
                            break;
                        }
                    }
                }
                else
                {
                    periodPickerLayout.setVisibility(View.GONE);
                    // A negative period means "off": updatePeriod stores the switch as off and
                    // sets the application interval to -1, which loadSettings reads as no
                    // auto-refresh because it tests for >= 0.
                    updatePeriod(-1);
                }
            }
        });

        mbtilesDownloadButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                toggleMbtilesAutoDownload();
            }

        });

        periodPicker.setItems(Arrays.asList(periodOptions));
        // onSelected below subtracts 1 from selectedIndex before indexing periodValues, matching
        // this offset of 1: a reported index of 3 picks periodValues[2], which is 30000.
        periodPicker.setOffset(1);
        periodPicker.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Stops a scrolling parent from taking over the drag so the wheel can scroll.
                // Returning false still lets the wheel handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        periodPicker
                .setOnWheelViewListener(new WheelView.OnWheelViewListener()
                {
                    @Override
                    public void onSelected(int selectedIndex, String item)
                    {
                        super.onSelected(selectedIndex, item);
                        // Every wheel selection is saved and broadcast at once through
                        // updatePeriod, rather than waiting until the screen closes.
                        updatePeriod(periodValues[selectedIndex - 1]);
                    }
                });

        languageRow.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(mContext,
                        LangageSettingActivity.class);
                startActivity(intent);
            }
        });

        transferRow.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(mContext, TransferTypeActivity.class);
                // Request code 1 is the only code onActivityResult handles; it reads the chosen
                // type from the "type" extra.
                startActivityForResult(intent, 1);
            }
        });
        // The language label is set here, not in loadSettings, and it is not refreshed when the
        // screen resumes.
        updateLanguageText();
    }

    protected void loadSettings()
    {
        // Must come first: every later line and every reminder listener uses reminderInfo.
        reminderInfo = settingPreferencesHelper.getReminderSettings();

        getOnCheckBox.setChecked(reminderInfo.isbGetOnRemind());
        getOffCheckBox.setChecked(reminderInfo.isbGetOffRemind());
        vibratingCheckBox.setChecked(reminderInfo.isbVibratingMethod());
        ringCheckBox.setChecked(reminderInfo.isbRingMethod());
        updateTransferText(reminderInfo.getTransferType());
        mbtilesDownloadButton.setSelected(reminderInfo.isbMbtilesDownload());

        if (GuideApplication.getInstance().locationPaused){

          msgWindowCheckBox.setChecked(true);
        }else {
            msgWindowCheckBox.setChecked(false);
        }

        // The application's interval, not the UpdateAUTOPreferencesHelper switch, decides the
        // state here; -1 (set by updatePeriod when turned off) means no auto-refresh. Only the
        // wheel position is restored, and updatePeriod is not called, so opening the screen
        // broadcasts nothing.
        if (GuideApplication.getInstance().getLocationInterval() >= 0)
        { // 有自动刷新
            autoRefreshCheckBox.setChecked(true);
            periodPickerLayout.setVisibility(View.VISIBLE);
            int updatePeriodTime= GuideApplication.getInstance().getLocationInterval();
            // looking for current value and set seletion
            for (int i = 0; i < periodValues.length; i++)
            {
                if (updatePeriodTime == periodValues[i])
                {
                    periodPicker.setSeletion(i);
                    break;
                }
            }

        }
        else
        { // 没有自动刷新
            autoRefreshCheckBox.setChecked(false);
            periodPickerLayout.setVisibility(View.GONE);
        }

        // The push-message entry text is shown only while the switch is on, the same rule onClick
        // applies when it changes.
        boolean pushMessageRemind = settingPreferencesHelper.isPushMessageRemind();
        pushMessageCheckBox.setChecked(pushMessageRemind);

        if (pushMessageRemind) {
            pushMessageText.setVisibility(View.VISIBLE);
        }else {
            pushMessageText.setVisibility(View.GONE);

        }

    }

    /**
     * Only the transfer-type request (code 1) is handled. A result with no "type" extra gives 0,
     * which updateTransferText shows with the same label as its default case. The boarding-code
     * request (100) is not read here; onRestart re-reads that switch instead.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null) {
            int type = data.getIntExtra("type", 0);
            reminderInfo.setTransferType(type);
            updateTransferText(type);
        }
    }

    /**
     * status is "1" to turn on and "0" to turn off. Earlier requests with this screen's tag are
     * cancelled first, so quick toggling leaves only the latest request queued. The reply is only
     * logged and errors only printed, and the caller has already saved the local preference
     * whatever the server returns.
     */
    private void changePushMessageSwitch(final String status) {
        cancelRequests();
        // Taken once when the request is built, so a retry sends the same time value.
        final String curTime = DateUtil.currentDateTime();
        StringRequest request = new StringRequest(Request.Method.POST, "https://bus-info.example:37013/ddbus/roadstate/update", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                DebugLog.info("SettingActivity", "changePushMessageSwitch=" + response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }

        }) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("HUID", GuideApplication.getInstance().getHuid());
                params.put("device", "android");
                params.put("active", status);
                params.put("time", curTime);
                params.put("token", GuideApplication.platform);
                params.put("version", "2");
                return params;
            }

        };
        // cancelRequests finds requests by this tag. The retry policy that follows allows a 5000
        // ms timeout and one retry; with a multiplier of 1.0, Volley doubles the timeout, so the
        // second attempt waits 10000 ms.
        request.setTag("SettingActivity");
        //设置超时重连
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 取消所有网络请求
     */
    private void cancelRequests() {
        // Called before each new push request and in onDestroy, so no reply arrives for a closed
        // screen.
        GuideApplication.getInstance().getRequestQueue()
                .cancelAll("SettingActivity");
    }

    private void toggleMbtilesAutoDownload()
    {
        // The button's selected state is the stored value itself. The view and reminderInfo are
        // flipped together so they never differ.
        boolean selected = mbtilesDownloadButton.isSelected();
        mbtilesDownloadButton.setSelected(!selected);
        reminderInfo.setbMbtilesDownload(!selected);
    }

    private void clearMapCache()
    {
        // Reached only from the confirm button of showClearCacheDialog. It clears the cache
        // through FileDownLoadUtil and then empties the supermap folder under the external files
        // path.
        FileDownLoadUtil.clearSupermapCache();
        FileDownLoadUtil.clearDirectory(GuideApplication.getExternalFilesPath() + "/supermap/");
    }

    /**
     * Runs after initViews has set the content view and before loadSettings. The type row is first
     * made visible, then hidden again if the stored switch is off. Changes are written to
     * BoardingCodeSp at once in onClick.
     */
    private void initBoardingCodeViews() {
        boardingCodeTypeText = findViewById(R.id.tv_boarding_code_type);
        boardingCodeTypeLine = findViewById(R.id.tv_boarding_code_type_line);
        boardingCodeCheckBox = findViewById(R.id.cb_boarding_code);
        boardingCodeTypeText.setVisibility(View.VISIBLE);
        boardingCodeTypeLine.setVisibility(View.VISIBLE);

        boardingCodeSp = new BoardingCodeSp(this);
        boolean  isSwitchOn= boardingCodeSp.isSwitchOn();
        boardingCodeCheckBox.setChecked(isSwitchOn);
        if (isSwitchOn) {
            boardingCodeTypeText.setVisibility(View.VISIBLE);
            boardingCodeTypeLine.setVisibility(View.VISIBLE);
        }else {
            boardingCodeTypeText.setVisibility(View.GONE);
            boardingCodeTypeLine.setVisibility(View.GONE);
        }

        boardingCodeCheckBox.setOnClickListener(this);
        boardingCodeTypeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shared handler for every view registered with this activity as its listener; ids without
        // a case are ignored.
        switch (v.getId()) {
            case R.id.cb_boarding_code:
                boardingCodeSp.setSwitchOn(boardingCodeCheckBox.isChecked());
                if (boardingCodeCheckBox.isChecked()) {
                    boardingCodeTypeText.setVisibility(View.VISIBLE);
                    boardingCodeTypeLine.setVisibility(View.VISIBLE);
                }else {
                    boardingCodeTypeText.setVisibility(View.GONE);
                    boardingCodeTypeLine.setVisibility(View.GONE);
                    // Switching the boarding code off also sets the not-remind flag to false;
                    // switching it on leaves that flag as it is.
                    boardingCodeSp.setNotRemind(false);
                }
                break;
            case R.id.tv_boarding_code_type:
                // The result for request 100 is not read in onActivityResult; onRestart re-reads
                // the switch when this screen comes back.
                startActivityForResult( new Intent(this,BoardingCodeActivity.class), 100);
                break;
            case R.id.cb_push_message_btn:
                // The preference is saved before the server call, so the local value stands even
                // if the request fails or is cancelled.
                settingPreferencesHelper.setPushMessageRemind(pushMessageCheckBox.isChecked());
                if (pushMessageCheckBox.isChecked()){
                    changePushMessageSwitch("1");
                    pushMessageText.setVisibility(View.VISIBLE);
                }else {
                    changePushMessageSwitch("0");
                    pushMessageText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_push_message:
                startActivity(new Intent(this, PushMessageActivity.class));
                break;
            case R.id.tv_clear_map_cache:
                showClearCacheDialog();
                break;
            case R.id.menu_row:
                startActivity(new Intent(this, MenuSettingActivity.class));
                break;
        }
    }

    private void showClearCacheDialog() {
        // The dialog can be dismissed by back or an outside tap. Only the confirm button clears
        // the cache; cancel runs an empty handler and simply closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(getResources().getString(R.string.ensure_to_clear_map_cache))
                .setCancelable(true)
                .setPositiveButton(
                        getResources().getString(R.string.dialog_confirm),
                        (dialog, which) -> {
                            onClearCacheConfirmed(dialog, which);
                        })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                        (dialog, which) -> onClearCacheCancelled(dialog, which)).create();
        alertDialog.show();
    }

    private void onClearCacheConfirmed(DialogInterface dialog, int which) {
        clearMapCache();
    }

    private static void onClearCacheCancelled(DialogInterface dialog, int which) {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The order matters: helpers, then views and listeners, then the boarding-code rows, then
        // stored values, because each step uses what the one before set up.
        initHelpers();
        initViews(savedInstanceState);
        initBoardingCodeViews();
        loadSettings();
    }

    protected void onDestroy()
    {
        // Reminder changes made on this screen reach storage only here, and any pending push
        // request is cancelled.
        super.onDestroy();
        cancelRequests();
        // save settings
        settingPreferencesHelper.saveReminderSettings(reminderInfo);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the boarding-code switch when the screen returns from being stopped, because
        // the code shown here does not update it anywhere else.
        boolean  isSwitchOn= boardingCodeSp.isSwitchOn();
        boardingCodeCheckBox.setChecked(isSwitchOn);

    }

    /**
     * Types 0 to 4 each have their own label, and any other value shows the label for 0. For
     * example, 3 shows station_less and 7 shows time_less.
     */
    private void updateTransferText(int type) {
        switch (type) {
            case 0:
                transferText.setText(getString(R.string.time_less));
                break;
            case 1:
                transferText.setText(getString(R.string.walk_less));
                break;
            case 2:
                transferText.setText(getString(R.string.exchange_less));
                break;
            case 3:
                transferText.setText(getString(R.string.station_less));
                break;
            case 4:
                transferText.setText(getString(R.string.busload_less));
                break;
            default:
                transferText.setText(getString(R.string.time_less));
                break;
        }
    }

    private void updateLanguageText() {
        // A code that matches none of the five cases leaves the text as the layout set it.
        String language = LocaleManagerUtil.getLanguageCode(mContext);

        switch (language) {
            case "zh_tw":
                languageText.setText(getResources().getString(R.string.zh_tw));
                break;
            case "en":
                languageText.setText(getResources().getString(R.string.en));
                break;
            case "pt":
                languageText.setText(getResources().getString(R.string.pt));
                break;
            case "zh_cn":
                languageText.setText(getResources().getString(R.string.zh_cn));
                break;
            case "follow_sys":
                languageText.setText(getResources().getString(R.string.follow_system));
                break;
        }
    }

    /**
     * A negative period turns the switch off and leaves the saved time untouched; zero or more
     * turns it on and saves the time. For example, 30000 stores on/30000 and sets the interval to
     * 30000, while -1 stores off and sets the interval to -1. The interval is always set and the
     * event always posted, so listeners can re-read the new value.
     */
    private void updatePeriod(int period) {
        UpdateAUTOPreferencesHelper updateAUTOPreferencesHelper = new UpdateAUTOPreferencesHelper(mContext);
        if (period < 0) {
            updateAUTOPreferencesHelper.setUpdatePeriodSwitch(false);
        } else {
            updateAUTOPreferencesHelper.setUpdatePeriodSwitch(true);
            updateAUTOPreferencesHelper.setUpdatePeriodTime(period);
        }

        GuideApplication.getInstance().setLocationInterval(period);
        EventBus.getDefault().post(new UpdatePeriodChangeEvent());
    }
}
