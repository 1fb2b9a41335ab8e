/*
 * Dialog for choosing the boarding-code payment app. onCreate loads the entries from
 * GuideApplication, restores the saved switch state and builds a BoardingCodeAdapter list. Picking
 * a row or turning the switch on with a saved code sets selectedInfo. Confirm saves that choice
 * through BoardingCodeSp and reports the switch state to the listener. showDialog can render the
 * whole window in grayscale before showing it.
 */
package com.nordatec.dsat.boarding;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.BoardingCodeAdapter;
import com.nordatec.dsat.entity.BoardingCodeInfo;

import java.util.List;

public class BoardingCodeInitDialog extends AlertDialog implements  View.OnClickListener {

    /**
     * selectedInfo stays null until a row is picked, or until the switch is turned on while a code
     * is saved. So if the dialog opens with the switch already on, confirm does nothing until a
     * row is picked.
     */
    private BoardingCodeInfo selectedInfo = null;
    private CheckBox switchBox;
    private RecyclerView payList;
    private OnBoardingCodeInitListener initListener ;
    private BoardingCodeSp boardingCodeSp;


    public BoardingCodeInitDialog(Context context) {
        this(context, 3);
    }

    public BoardingCodeInitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With the switch on and nothing chosen, the click returns and the dialog stays open.
            // Otherwise the dialog closes and the selection is saved, which is a no-op when it is
            // null, for example with the switch off. The listener then receives the current switch
            // state.
            case R.id.btn_confirm:
                if (switchBox.isChecked()) {
                    if (selectedInfo == null) {
                        return;
                    }
                }
                dismiss();
                boardingCodeSp.saveBoardingCodeInfo(selectedInfo);
                if (initListener!=null) {
                    initListener.onConfirm(switchBox.isChecked());
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }


    /**
     * The confirm button gets its active background, and the adapter is told the chosen id so it
     * can mark that row.
     */
    private void onCodeSelected(Button confirmButton, BoardingCodeAdapter adapter, BoardingCodeInfo data) {
        confirmButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.dialog_boarding_code_confirm));
        selectedInfo = data;
        adapter.setSelectedId(data.getId());
    }

    /**
     * Turning the switch on with a saved pay type (anything but -1) preselects the stored entry
     * and activates confirm. The list is shown or hidden to match the switch.
     */
    private void onSwitchChanged(Button confirmButton ,CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (boardingCodeSp.getPayType() != -1) {
                confirmButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.dialog_boarding_code_confirm));
                selectedInfo = boardingCodeSp.getBoardingCodeInfo();
            }
            this.payList.setVisibility(View.VISIBLE);
        } else {
            this.payList.setVisibility(View.GONE);
        }
    }

    /**
     * A saturation-0 ColorMatrix on a hardware layer paints the whole decor view in grey. Nothing
     * happens when there is no window.
     */
    private void applyGrayscale() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            Paint grayPaint = new Paint();
            grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
        }
    }


    public void setOnInitListener(OnBoardingCodeInitListener listener) {
        this.initListener = listener;
    }

    public void showDialog(boolean grayScale) {
        if (grayScale) {
            applyGrayscale();
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_boarding_init_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        List<BoardingCodeInfo> data = GuideApplication.getInstance().getPoiList();
        this.boardingCodeSp = new BoardingCodeSp(getContext());
        switchBox = findViewById(R.id.cb_boarding_code_switch);
        payList = findViewById(R.id.rl_boarding_pay_list);
        Button confirmButton = findViewById(R.id.btn_confirm);
        Button cancelButton = findViewById(R.id.btn_cancel);

        // Visibility and the checkbox state follow the stored switch.
        if (boardingCodeSp.isSwitchOn()) {
            switchBox.setChecked(true);
            payList.setVisibility(View.VISIBLE);
        } else {
            payList.setVisibility(View.GONE);
        }
        // With more than four entries the list is capped at 200dp, converted to pixels for the
        // display. At density 2.0 that gives 400 px.
        if (data.size()>4) {
            ViewGroup.LayoutParams layoutParams = payList.getLayoutParams();
            layoutParams.height  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,200,getContext().getResources().getDisplayMetrics());
            payList.setLayoutParams(layoutParams);
        }

        // The adapter receives the stored pay type, which is -1 when nothing has been saved.
        BoardingCodeAdapter adapter = new BoardingCodeAdapter(data,boardingCodeSp.getPayType());
        payList.setLayoutManager(new LinearLayoutManager(getContext()));
        payList.setAdapter(adapter);
        adapter.setOnItemClickListener(data1 -> onCodeSelected(confirmButton,adapter,data1));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The listener is attached last, so restoring the checkbox above does not run
        // onSwitchChanged.
        this.switchBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(confirmButton,buttonView,isChecked));
    }

    public interface OnBoardingCodeInitListener {
        void onConfirm(boolean switchOn);
    }
}
