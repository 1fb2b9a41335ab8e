/*
 * Lets the user pick one boarding code from the application's list and store it through
 * BoardingCodeSp. onCreate loads the stored choice and seeds selectedBoardingCode with it, or with
 * a placeholder whose id is -1, then hands that id to the adapter. Item clicks replace the
 * selection, and the save action persists it and closes the screen. An id of -1 means nothing is
 * selected, and saving is ignored in that state.
 */
package com.nordatec.dsat.mvp.boardingcode;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.adapter.BoardingCodeAdapter;
import com.nordatec.dsat.boarding.BoardingCodeSp;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.util.LocaleManagerUtil;

import java.util.List;

public class BoardingCodeActivity extends BaseActivity implements View.OnClickListener {

    private BoardingCodeSp boardingCodeSp;
    /**
     * Never null once onCreate has run. onClick reads its id, so that method depends on onCreate
     * having set it.
     */
    private BoardingCodeInfo selectedBoardingCode = null;

    /**
     * 设置应用语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(newBase));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_toolbar_back) {
            finish();
        } else if (viewId == R.id.tv_save) {
            // While the -1 placeholder is still selected, the tap does nothing and the screen
            // stays open.
            if (selectedBoardingCode.getId() == -1) {
                return;
            }
            // setSwitchOn(true) runs before saveBoardingCodeInfo, so every accepted save also
            // turns that switch on.
            boardingCodeSp.setSwitchOn(true);
            boardingCodeSp.saveBoardingCodeInfo(selectedBoardingCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarding_code);
        initStatusBar(false);

        boardingCodeSp = new BoardingCodeSp(this);
        List payList = GuideApplication.getInstance().getPoiList();
        BoardingCodeInfo boardingCodeInfo = boardingCodeSp.getBoardingCodeInfo();

        ImageButton backBtn = findViewById(R.id.iv_toolbar_back);
        TextView titleTv = findViewById(R.id.tv_toolbar_title);
        titleTv.setText(getResources().getString(R.string.third_boarding_code));
        backBtn.setOnClickListener(this);

        TextView saveTv = findViewById(R.id.tv_save);
        saveTv.setOnClickListener(this);

        if (boardingCodeInfo.getId() != -1) {
            selectedBoardingCode = boardingCodeInfo;
            // The save label gets the black_title color only once something is selected: here from
            // the stored choice, later from a list click.
            saveTv.setTextColor(ContextCompat.getColor(this, R.color.black_title));
        } else {
            selectedBoardingCode = new BoardingCodeInfo();
            selectedBoardingCode.setId(-1);
        }

        LogUtils.i("当前选中的乘车码: " + selectedBoardingCode);

        RecyclerView payListRv = findViewById(R.id.boarding_code_pay_list);
        // The adapter receives the selected id when it is built, so a stored choice is marked as
        // soon as the list is shown.
        BoardingCodeAdapter boardingCodeAdapter = new BoardingCodeAdapter(payList, selectedBoardingCode.getId());
        payListRv.setLayoutManager(new LinearLayoutManager(this));
        payListRv.setAdapter(boardingCodeAdapter);
        boardingCodeAdapter.setOnItemClickListener(boardingCode -> {
            saveTv.setTextColor(ContextCompat.getColor(this, R.color.black_title));
            selectedBoardingCode = boardingCode;
            // 设置选中的ID
            boardingCodeAdapter.setSelectedId(boardingCode.getId());
        });
    }
}
