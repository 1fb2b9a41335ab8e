/*
 * Collects feedback on one bus ride: the plate, the riding time, three 1–5 ratings and, if a
 * station is picked, answers about stopping, reporting and waiting time, then uploads it all
 * through an IFedBackPresenter. Calling setContentView in onCreate makes Android call
 * onContentChanged, which wires the screen in a fixed order: widgets, the station section, intent
 * data with the presenter, the pickers, then listeners. Every listener writes into one shared
 * FedBackInfo and then calls refreshCommitButton, which enables the commit button only when the
 * form is complete. The presenter reports back through the IFedBackUI methods, and the station
 * page returns its choice through onActivityResult with request code 100.
 */
package com.nordatec.dsat.fedback;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.dialog.DialogNumberPlate;
import com.nordatec.dsat.dialog.DialogProgressbar;
import com.nordatec.dsat.entity.BusCompanyInfo;
import com.nordatec.dsat.entity.FedBackInfo;
import com.nordatec.dsat.entity.RouteStationInfo;
import com.nordatec.dsat.fedback.impl.IFedBackPresenter;
import com.nordatec.dsat.fedback.impl.IFedBackUI;
import com.nordatec.dsat.fedback.staselect.StaSelectActivity;
import com.nordatec.dsat.other.FeedbackWaitTimeWindow;
import com.nordatec.dsat.other.HintRemindDialog;
import com.nordatec.dsat.other.MyDatePickerDialog;
import com.nordatec.dsat.other.MyRatingBar;
import com.nordatec.dsat.other.MyTimePickerDialog;
import com.nordatec.dsat.util.DateCalculateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FedBackActivity extends BaseActivity implements IFedBackUI, View.OnClickListener {

    private MyDatePickerDialog datePickerDialog;
    private MyTimePickerDialog timePickerDialog;
    /**
     * Today's date and time, read once in initPickers and used only as the starting values of the
     * two picker dialogs.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Shared by both picker callbacks: the date callback clears it and writes the date part, then
     * the time callback appends the time part.
     */
    private StringBuffer dateTimeBuffer;
    private HintRemindDialog hintDialog;
    private DialogProgressbar progressDialog;
    DialogNumberPlate numberPlateDialog;

    private View experienceView;
    private View waitingOpinionView;
    private TextView stationNameView;
    private Button chooseStationButton;
    /**
     * Indexed 0 = yes, 1 = no, 2 = no suggestion; onBusStopClicked, getStopStationValue and the
     * onClick cases all rely on this order.
     */
    private TextView[] busStopViews;
    /**
     * Indexed 0 = sure, 1 = not sure, 2 = no suggestion, matching the values returned by
     * getReportValue.
     */
    private TextView[] reportViews;
    private TextView waitMinuteSuggestView;
    private TextView waitTimeView;
    private TextView companyInfoView;
    private RouteStationInfo routeStationInfo;
    private FeedbackWaitTimeWindow waitTimeWindow;

    private ImageButton backButton;
    private TextView titleView;
    private Button commitButton;
    private TextView directionView;
    private EditText plateEdit;
    private TextView dateView;
    private Button choosePlateButton;
    private Button chooseTimeButton;
    private TextView operateTimeView;
    private MyRatingBar stableRatingBar;
    private TextView stableLabelView;
    private MyRatingBar attitudeRatingBar;
    private TextView attitudeLabelView;
    private MyRatingBar cleanRatingBar;
    private TextView cleanLabelView;
    private CheckBox stableNoSuggestBox;
    private CheckBox attitudeNoSuggestBox;
    private CheckBox cleanNoSuggestBox;

    /**
     * Both arrays are in stable, attitude, clean order, the same order as the type codes 1, 2 and
     * 3 used by setLevel.
     */
    private MyRatingBar[] ratingBars;
    private CheckBox[] noSuggestBoxes;
    private IFedBackPresenter presenter;
    /**
     * Levels kept here use -1 for unanswered, 0 for no suggestion and 1 to 5 for a star rating.
     */
    private FedBackInfo feedBackInfo;
    private String routeCode = "";
    private String dir = "";
    private String routeType = "";
    /**
     * When false, refreshCommitButton skips the rating check, so a ride with the experience
     * section hidden can be sent without ratings.
     */
    private boolean experienceShown = true;
    /**
     * Wait time in the string form sent with the feedback; "0" goes with the "-" label shown when
     * no wait time is chosen.
     */
    private String waitTime = "0";


    /**
     * 勾选无建议选项
     */
    private void selectNoSuggestOption() {
        // Picking a station opens the waiting section and preselects "no suggestion" in each
        // group, so the user only changes what they want to answer.
        if (waitingOpinionView.getVisibility() != View.VISIBLE) {
            waitingOpinionView.setVisibility(View.VISIBLE);
        }
        //默认选项“无建议”
        onBusStopClicked(2);
        // Index 2 of the bus stop group is not index 1, so if it was not already selected,
        // onBusStopClicked also shows the experience section again.
        onReportItemClicked(2);
        waitMinuteSuggestView.setSelected(true);
        setWaitTimeText("-", "0");
    }

    /**
     * 友好的评价语
     */
    private void onRatingChanged(float level, TextView labelView, CheckBox checkBox, int type) {
        // Unchecking the box fires onNoSuggestChanged, which sets the level to -1; the level is
        // written again just below, so a new rating of 1 to 5 replaces that -1.
        if (level > 0 && checkBox.isChecked()) {    //当选择了无建议时，若改变了评分，则取消该无建议
            checkBox.setChecked(false);
        }

        // A checked box with a level of 0 keeps the level at 0, which means "no suggestion".
        if (checkBox.isChecked()) {
            setLevel(0, type);
        } else {
            setLevel((int) level, type);
        }
        // Only whole levels 1 to 5 get a label; any other value, such as 0 after the stars are
        // cleared, leaves the label empty.
        if (level == 1.0F) {
            labelView.setText(getString(R.string.very_dissatisfied));
        } else if (level == 2.0F) {
            labelView.setText(getString(R.string.dissatisfied));
        } else if (level == 3.0F) {
            labelView.setText(getString(R.string.general));
        } else if (level == 4.0F) {
            labelView.setText(getString(R.string.satisfied));
        } else if (level == 5.0F) {
            labelView.setText(getString(R.string.very_satisfied));
        } else {
            labelView.setText("");
        }
        refreshCommitButton();
    }

    /**
     * 选择车站
     */
    private void openStationSelect() {
        Intent intent = new Intent(this, StaSelectActivity.class);
        intent.putExtra("routeCode", routeCode);
        intent.putExtra("dir", dir);
        // Request code 100 is the one onActivityResult checks for before reading the chosen
        // station.
        startActivityForResult(intent, 100);
    }

    /**
     * 车站选择页面返回处理
     */
    private void onStationResult(int type){
        // A type of 0, which onActivityResult also uses when the extra is missing, counts as "no
        // station": the waiting answers and the station name are cleared.
        if(routeStationInfo != null && type != 0) {
            stationNameView.setText(routeStationInfo.getStationCode() + "-" + routeStationInfo.getStationName());
            selectNoSuggestOption();
        } else {
            hideWaitOpinion();
            stationNameView.setText("");
            showExperience();
        }
    }

    /**
     * 隐藏经历评分
     */
    private void hideExperience() {
        // The flag is cleared before the boxes are unchecked, so refreshCommitButton, called
        // through each box listener, already skips the rating check.
        experienceShown = false;
        resetRatings();
        for (CheckBox ck : noSuggestBoxes) {
            ck.setChecked(false);
        }
        // The levels go back to -1 only when the section really goes from visible to hidden.
        if(experienceView.getVisibility() != View.GONE){
            experienceView.setVisibility(View.GONE);
            feedBackInfo.setStableLevel(-1);
            feedBackInfo.setAttitudeLevel(-1);
            feedBackInfo.setCleanLevel(-1);
        }
    }

    /**
     * 友好的无建议说明
     */
    private void onNoSuggestChanged(MyRatingBar checkBox, TextView labelView, boolean isChecked, int type) {
        // The stars are cleared before the label and level are written, so the "no suggestion"
        // text and level 0 are the last values set.
        if (isChecked) {
            checkBox.setStar(0.0F);
            labelView.setText(getString(R.string.no_suggest));
            setLevel(0, type);
        } else {
            labelView.setText("");
            // Unchecking leaves no answer for that item (-1) until the user rates it again, which
            // keeps the commit button disabled.
            setLevel(-1, type);
        }
        refreshCommitButton();
    }

    private synchronized void refreshCommitButton() {
        // Any unanswered rating (-1) disables commit while the ratings are shown.
        if (experienceShown && (feedBackInfo.getAttitudeLevel() == -1 || feedBackInfo.getCleanLevel() == -1 || feedBackInfo.getStableLevel() == -1)) {
            commitButton.setEnabled(false);
            return;
        }
        String plateText = plateEdit.getText().toString();
        String ridingTime = dateView.getText().toString();
        if (!"".equals(plateText) && !"".equals(ridingTime)) {
            // Only the text before the first "/" is stored as the bus number; for example
            // "AB123/x" is stored as "AB123".
            String[] result = plateText.split("/");
            feedBackInfo.setBusNumber(result[0]);
            feedBackInfo.setRidingTime(ridingTime);
            commitButton.setEnabled(true);
            return;
        }
        commitButton.setEnabled(false);
    }

    private void resetRatings() {
        for (MyRatingBar bar : ratingBars) {
            bar.setStar(0F);
        }
    }

    private void deselectAll(TextView[] views) {
        for (TextView view : views) {
            view.setSelected(false);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this.getBaseContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void onBusStopClicked(int index) {
        // Tapping the item that is already selected does nothing, so the experience section is not
        // reset again.
        if (!busStopViews[index].isSelected()) {
            deselectAll(busStopViews);
            busStopViews[index].setSelected(true);
            //停靠站
            if (index == 1) {
                hideExperience();
            } else {
                showExperience();
            }
        }
    }

    private void onReportItemClicked(int index) {
        if (!reportViews[index].isSelected()) {
            deselectAll(reportViews);
            reportViews[index].setSelected(true);
        }
    }

    //带上选择的东西咯
    private void buildAndSubmit() {
        // The plate and riding time are read again here, because the plate text watcher only
        // refreshes when the text changes between empty and non-empty.
        String plateText = plateEdit.getText().toString();
        String[] result = plateText.split("/");
        feedBackInfo.setBusNumber(result[0]);
        feedBackInfo.setRidingTime(dateView.getText().toString());

        //带上站点信息和受访者的状况
        if(routeStationInfo != null
                && !stationNameView.getText().toString().isEmpty()){
            feedBackInfo.setStationCode(routeStationInfo.getStationCode());
            feedBackInfo.setStopStation(getStopStationValue());
            feedBackInfo.setWaitTime(waitTime);
            feedBackInfo.setReport(getReportValue());
        }

        presenter.uploadFeedback(feedBackInfo);
    }

    private void showExperience() {
        experienceShown = true;
        // Levels reset to -1 only when the section changes from hidden to visible, which disables
        // commit until all three items are answered again.
        if (experienceView.getVisibility() != View.VISIBLE) {
            experienceView.setVisibility(View.VISIBLE);
            feedBackInfo.setStableLevel(-1);
            feedBackInfo.setAttitudeLevel(-1);
            feedBackInfo.setCleanLevel(-1);
            refreshCommitButton();
        }
    }

    private String currentTime() {
        // Format "yyyy-MM-dd HH:mm", the same form the picker callbacks build, so the default and
        // picked riding times look alike.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private String getStopStationValue() {
        // Maps the selected index to the sent value: 0 gives "1", 1 gives "-1", 2 gives "0"; with
        // nothing selected the result is "".
        for(int i = 0; i < busStopViews.length; i++) {
            if(busStopViews[i].isSelected()) {
                if (i == 0) {
                    return "1";
                } else if (i == 1) {
                    return "-1";
                } else if (i == 2) {
                    return "0";
                }
            }
        }
        return "";
    }

    private String getReportValue() {
        // Maps the selected index to the sent value: 0 gives "1", 1 gives "4", 2 gives "0"; with
        // nothing selected the result is "".
        for(int i = 0; i < reportViews.length; i++) {
            if(reportViews[i].isSelected()) {
                if (i == 0) {
                    return "1";
                } else if (i == 1) {
                    return "4";
                } else if (i == 2) {
                    return "0";
                }
            }
        }
        return "";
    }

    private void hideWaitOpinion() {
        if (waitingOpinionView.getVisibility() != View.GONE) {
            waitingOpinionView.setVisibility(View.GONE);
        }
        // Clearing both groups means getStopStationValue and getReportValue would return "" until
        // a station is picked again.
        deselectAll(busStopViews);
        deselectAll(reportViews);
        setWaitTimeText("-", "0");
    }

    private void initData() {
        // A new FedBackInfo is made on every content change; every listener bound later writes
        // into this object.
        feedBackInfo = new FedBackInfo();
        Intent intent = getIntent();
        String direction = intent.getStringExtra("direction");
        routeCode = intent.getStringExtra("routeCode");
        routeType = intent.getStringExtra("routeType");
        String routeName = intent.getStringExtra("routeName");
        dir = intent.getStringExtra("dir");
        String busPlate = intent.getStringExtra("busPlate");
        String now = intent.getStringExtra("operate");
        feedBackInfo.setDir(dir);
        feedBackInfo.setRouteType(routeType);

        // Each intent extra may be absent; absent values leave the matching view unchanged,
        // although dir and routeType are still passed to FedBackInfo as they are.
        if (now != null) {
            operateTimeView.setText(now);
        }
        if (busPlate != null) {
            feedBackInfo.setBusNumber(busPlate);
            plateEdit.setText(busPlate);
            plateEdit.setSelection(busPlate.length());
        }

        if (direction != null) {
            directionView.setText(direction);
        }
        if (routeName != null) {
            feedBackInfo.setRouteName(routeName);
            titleView.setText(routeName);
        }
        // The riding time starts as the current time, so the user only needs a plate to be able to
        // commit once the ratings are done.
        dateView.setText(currentTime());
        feedBackInfo.setRidingTime(dateView.getText().toString());

        // The presenter is created before bindListeners runs, so the plate button always has a
        // presenter to call.
        presenter = new FedBackPresenter(getBaseContext(), this);
        progressDialog = new DialogProgressbar(this);

        //请求车公司
        presenter.requestBusCompany(routeCode);
    }

    private void initPickers() {
        dateTimeBuffer = new StringBuffer("");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        datePickerDialog = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The buffer is emptied here and not in the time callback, so a new date always
                // starts a fresh text.
                dateTimeBuffer.setLength(0);
                dateTimeBuffer.append(year);
                // DatePicker months start at 0, so 2 becomes 3 and is written as "-03"; a day of 7
                // becomes "-07".
                month++;
                if (month < 10) {
                    dateTimeBuffer.append("-0").append(month);
                } else {
                    dateTimeBuffer.append("-").append(month);
                }
                if (day < 10) {
                    dateTimeBuffer.append("-0").append(day);
                } else {
                    dateTimeBuffer.append("-").append(day);
                }
                // Picking a date always leads on to the time picker, which finishes the text.
                timePickerDialog.show();
            }
        }, year, month, day);


        timePickerDialog = new MyTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Hour 9 and minute 5 append " 09" and ":05", giving the "yyyy-MM-dd HH:mm" form
                // checked below.
                if (hour < 10) {
                    dateTimeBuffer.append(" 0").append(hour);
                } else {
                    dateTimeBuffer.append(" ").append(hour);
                }
                if (minute < 10) {
                    dateTimeBuffer.append(":0").append(minute);
                } else {
                    dateTimeBuffer.append(":").append(minute);
                }
                // A time rejected by DateCalculateUtil.isWithinLastDay leaves the old riding time
                // in place and shows a hint instead.
                if(DateCalculateUtil.isWithinLastDay(dateTimeBuffer.toString())){
                    dateView.setText(dateTimeBuffer.toString());
                } else {
                    showInvalidTimeHint(0);
                }
            }
        }, hour, minute, true);
    }

    private void bindListeners() {
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

        plateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refreshes only when emptiness and the button state disagree, such as when the
                // first character is typed or the last one is deleted.
                if (editable.length() > 0 && !commitButton.isEnabled()) {
                    refreshCommitButton();
                }
                if (editable.length() == 0 && commitButton.isEnabled()) {
                    refreshCommitButton();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        choosePlateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter answers with showPlates, or with showError when no plates can be
                // loaded.
                presenter.loadRouteDetail(feedBackInfo);
            }
        });
        chooseTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });


        stableRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The level is stored right away; onRatingChanged then writes it again, or sets 0
                // if the no-suggestion box stays checked.
                feedBackInfo.setStableLevel((int) RatingCount);
                onRatingChanged(RatingCount, stableLabelView, stableNoSuggestBox, 1);
            }
        });

        attitudeRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                feedBackInfo.setAttitudeLevel((int) RatingCount);
                onRatingChanged(RatingCount, attitudeLabelView, attitudeNoSuggestBox, 2);
            }
        });
        cleanRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                feedBackInfo.setCleanLevel((int) RatingCount);
                onRatingChanged(RatingCount, cleanLabelView, cleanNoSuggestBox, 3);
            }
        });


        stableNoSuggestBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onNoSuggestChanged(stableRatingBar, stableLabelView, isChecked, 1);
            }
        });

        attitudeNoSuggestBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onNoSuggestChanged(attitudeRatingBar, attitudeLabelView, isChecked, 2);
            }
        });

        cleanNoSuggestBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onNoSuggestChanged(cleanRatingBar, cleanLabelView, isChecked, 3);
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildAndSubmit();
            }
        });
        // Only button position 0 closes the screen; other positions just close the dialog.
        hintDialog.setOnBtnClickListener(new HintRemindDialog.OnBtnClickListener() {
            @Override
            public void onBtnClick(int position) {
                hintDialog.dismiss();
                if (position == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * 评价和意见的组件
     */
    private void initViews(){
        //绑定车站的选择
        stationNameView = (TextView)findViewById(R.id.tv_station_name);
        chooseStationButton = (Button)findViewById(R.id.btn_choose_station);

        experienceView = findViewById(R.id.feed_back_experience_view);
        waitingOpinionView = findViewById(R.id.feed_back_waiting_opinion_view);

        // The order of the ids fixes the index meaning used all through the class.
        busStopViews = new TextView[]{
                (TextView)findViewById(R.id.tv_feed_bus_stop_yes),
                (TextView)findViewById(R.id.tv_feed_bus_stop_no),
                (TextView)findViewById(R.id.tv_feed_bus_stop_suggest)
        };

        reportViews = new TextView[]{
                (TextView)findViewById(R.id.tv_feed_report_sure),
                (TextView)findViewById(R.id.tv_feed_report_not_sure),
                (TextView)findViewById(R.id.tv_feed_report_no_suggest)
        };

        waitTimeView = (TextView)findViewById(R.id.tv_feed_wait_time);
        waitMinuteSuggestView = (TextView)findViewById(R.id.tv_feed_wait_minute_suggest);
        //初始化隐藏
        waitingOpinionView.setVisibility(View.GONE);

        companyInfoView = (TextView) findViewById(R.id.tv_company_info);
        //绑定点击事件
        chooseStationButton.setOnClickListener(this);
        for(TextView view : busStopViews){
            view.setOnClickListener(this);
        }
        for(TextView view : reportViews){
            view.setOnClickListener(this);
        }
        waitMinuteSuggestView.setOnClickListener(this);
        waitTimeView.setOnClickListener(this);

        // This local array hides the waitTime field only inside this method; it holds the entries
        // shown in the popup.
        String[] waitTime = getResources().getStringArray(R.array.feedbackWaitTimeArray);
        waitTimeWindow = new FeedbackWaitTimeWindow(this, waitTime);
        waitTimeWindow.setOnTimeItemClickListener(new FeedbackWaitTimeWindow.OnTimeItemClickListener() {
            @Override
            public void onTimeSelected(String showTime, int time) {
                setWaitTimeText(showTime, ""+time);
                // Choosing 0 minutes marks the "no suggestion" wait option as selected; any other
                // value clears it.
                if(time == 0) {
                    waitMinuteSuggestView.setSelected(true);
                } else {
                    waitMinuteSuggestView.setSelected(false);
                }
            }
        });
    }

    private void bindWidgets() {
        backButton = (ImageButton) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        commitButton = (Button) findViewById(R.id.btn_commit);
        directionView = (TextView) findViewById(R.id.direction_to);
        plateEdit = (EditText) findViewById(R.id.et_number_plate);
        dateView = (TextView) findViewById(R.id.tv_date_info);
        choosePlateButton = (Button) findViewById(R.id.btn_choose_number_plate);
        chooseTimeButton = (Button) findViewById(R.id.btn_choose_time);
        operateTimeView = (TextView) findViewById(R.id.tv_operate_time);
        stableRatingBar = (MyRatingBar) findViewById(R.id.rating_bar_first);
        stableLabelView = (TextView) findViewById(R.id.tv_rate_label_first);
        attitudeRatingBar = (MyRatingBar) findViewById(R.id.rating_bar_second);
        attitudeLabelView = (TextView) findViewById(R.id.tv_rate_label_second);
        cleanRatingBar = (MyRatingBar) findViewById(R.id.rating_bar_third);
        cleanLabelView = (TextView) findViewById(R.id.tv_rate_label_third);
        stableNoSuggestBox = (CheckBox) findViewById(R.id.ck_no_suggest_first);
        attitudeNoSuggestBox = (CheckBox) findViewById(R.id.ck_no_suggest_second);
        cleanNoSuggestBox = (CheckBox) findViewById(R.id.ck_no_suggest_third);

        // Commit starts disabled and is only turned on by refreshCommitButton.
        commitButton.setEnabled(false);
        hintDialog = new HintRemindDialog(this);
        ratingBars = new MyRatingBar[]{stableRatingBar, attitudeRatingBar, cleanRatingBar};
        noSuggestBoxes = new CheckBox[]{stableNoSuggestBox, attitudeNoSuggestBox, cleanNoSuggestBox};
        // The stars are cleared before any rating listener is bound in bindListeners.
        resetRatings();
    }

    private void setLevel(int level, int type) {
        // Type codes are 1 stable, 2 attitude and 3 clean; any other code changes nothing.
        if(type == 1){
            feedBackInfo.setStableLevel(level);
        } else if(type == 2){
            feedBackInfo.setAttitudeLevel(level);
        } else if(type == 3) {
            feedBackInfo.setCleanLevel(level);
        }
    }

    /**
     * Keeps the label and the sent value together, for example "-" with "0".
     */
    private void setWaitTimeText(String showTime, String waitTime) {
        this.waitTime = waitTime;
        waitTimeView.setText(showTime);
    }

    private void showInvalidTimeHint(int code) {
        // Only code 0 has a message; other codes show nothing.
        if (code == 0 && hintDialog != null) {
            hintDialog.setHint(getString(R.string.please_choose_invalidate_time), 1);
            hintDialog.show();
        }
    }

    //region =================================IFedBackUI begin... =================================
    @Override
    public void showLoading() {
        // Null after onDestroy, so late calls from the presenter do nothing.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String errCode) {
        // An empty code gives a general message and "003" means no plates, the same text that
        // showPlates uses for an empty list; any other code is shown as it is.
        if (errCode.equals(""))
            showToast(getString(R.string.get_error_please_wait));
        else if ("003".equals(errCode)) {
            showToast(getString(R.string.no_plate_now_please_input));
        } else
            showToast("error==" + errCode);
    }

    @Override
    public void showUploadError(String errMsg) {
        hideLoading();
        // Codes 401, 402 and 403 each have their own message; every other value shows the service
        // error text.
        if ("401".equals(errMsg)) {
            hintDialog.setHint(getString(R.string.please_commit_mutil), 1);
        } else if("402".equals(errMsg)) {
            hintDialog.setHint(getString(R.string.please_choose_invalidate_time), 1);
        } else if("403".equals(errMsg)){
            hintDialog.setHint(getString(R.string.please_edit_invalidate_plate), 1);
        } else {
            hintDialog.setHint(getString(R.string.service_exception), 1);
        }
        hintDialog.show();
    }

    @Override
    public void showBusCompany(BusCompanyInfo info) {
        if(info == null){
            return;
        }
        // Shown as the company name and phone number joined by a full-width colon.
        companyInfoView.setText(info.getCompanyName() + "：" + info.getTelephone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unmatched results are ignored, so the current station choice stays as it
        // is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                routeStationInfo = (RouteStationInfo) data.getSerializableExtra("routeStationInfo");
                // A missing "type" extra reads as 0, which onStationResult treats as no station.
                int type = data.getIntExtra("type", 0);
                onStationResult(type);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_choose_station:
                openStationSelect();
                break;
            case R.id.tv_feed_bus_stop_yes:
                onBusStopClicked(0);
                break;
            case R.id.tv_feed_bus_stop_no:
                onBusStopClicked(1);
                break;
            case R.id.tv_feed_bus_stop_suggest:
                onBusStopClicked(2);
                break;
            case R.id.tv_feed_report_sure:
                onReportItemClicked(0);
                break;
            case R.id.tv_feed_report_not_sure:
                onReportItemClicked(1);
                break;
            case R.id.tv_feed_report_no_suggest:
                onReportItemClicked(2);
                break;
            case R.id.tv_feed_wait_minute_suggest:
                // Selecting "no suggestion" resets the wait time to "-" and "0"; tapping it again
                // while selected changes nothing.
                if (!waitMinuteSuggestView.isSelected()) {
                    waitMinuteSuggestView.setSelected(true);
                    setWaitTimeText("-", "0");
                }
                break;
            case R.id.tv_feed_wait_time:
                if(waitTimeWindow != null){
                    waitTimeWindow.showPopupWindow(waitTimeView);
                }
                break;
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The order matters: bindWidgets creates hintDialog and ratingBars, initData creates
        // feedBackInfo and the presenter, and bindListeners uses all of them.
        bindWidgets();
        initViews();
        initData();
        initPickers();
        bindListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView makes the platform call onContentChanged, so all the widget setup runs
        // inside this call.
        setContentView(R.layout.activity_fed_back);
        initStatusBar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Cancelling the requests and then dropping the presenter stops any more uploads from
        // being started through it.
        if (presenter != null) {
            presenter.cancelRequests();
            presenter = null;
        }
    }

    @Override
    public void showUploadSuccess() {
        hideLoading();
        // Success passes 0 and errors pass 1 as the second setHint argument.
        hintDialog.setHint(getString(R.string.thanks_for_fed_back), 0);
        hintDialog.show();
    }

    @Override
    public void showPlates(List list) {
        // An empty list only shows a toast, so the plate must then be typed by hand.
        if (list.size() == 0) {
            showToast(getString(R.string.no_plate_now_please_input));
        } else {
            numberPlateDialog = new DialogNumberPlate(this);
            numberPlateDialog.setPlates(list);
            numberPlateDialog.setItemClickListener(new DialogNumberPlate.ItemClickListener() {
                @Override
                public void onPlateSelected(int position, String plate) {
                    // The selected plate goes into the edit text, which fires the text watcher and
                    // may refresh the commit button.
                    plateEdit.setText(plate);
                    plateEdit.setSelection(plate.length());
                }
            });
            numberPlateDialog.show();
            DisplayMetrics metric = getResources().getDisplayMetrics();
            // The dialog is sized after show(); for example a 1080 by 1920 screen gives 540 by
            // 1152 pixels.
            numberPlateDialog.getWindow().setLayout(metric.widthPixels / 2, metric.heightPixels * 3 / 5);
        }
    }
}
