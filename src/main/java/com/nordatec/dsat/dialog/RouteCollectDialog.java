/*
 * Confirmation dialog for collecting or uncollecting a route. One of the two bind methods sets the
 * message and the data, plus the adding flag and operation mode that decide which listener method
 * Confirm calls; Cancel just dismisses. Binding may come before or after onCreate, because the
 * message is stored and also applied in onCreate.
 */
package com.nordatec.dsat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.RouteSearchInfo;

public class RouteCollectDialog extends AlertDialog implements View.OnClickListener {

    private TextView msgTxt;
    private TextView ensureTxt;
    private TextView cancelTxt;
    private String content = "";
    private OnDialogClickListener clickListener;
    private RouteCollectDynamicData dynamicInfo;
    private RouteSearchInfo searchInfo;

    /**
     * With nothing bound, these defaults send Confirm to onRouteCollected with null search info
     * and route number "0".
     */
    private boolean adding = true;
    private String routeNo = "0";
    private int operationMode = 0;


    public RouteCollectDialog(Context context, int themeResId) {
        super(context,themeResId);
    }

    public RouteCollectDialog(Context context) {
        this(context, R.style.CollectionDialogStyle);
    }

    /**
     * Leaves any search info and route number from an earlier bindSearch in place; only the flags
     * decide which payload Confirm sends.
     */
    public void bindDynamic(String content, RouteCollectDynamicData data){
        this.content = content;
        if (msgTxt != null ){
            msgTxt.setText(content);
        }
        this.dynamicInfo = data;
        // Clearing adding and setting mode 0 sends Confirm to onDynamicRouteCollected.
        adding = false;
        operationMode = 0;
    }


    /**
     * 设置内容
     */
    public void bindSearch(String content, RouteSearchInfo info, String routeNo, boolean adding){
        // When adding is true, Confirm calls onRouteCollected with this info and number.
        this.content = content;
        if (msgTxt != null ){
            msgTxt.setText(content);
        }
        this.routeNo = routeNo;
        this.searchInfo = info;
        this.adding = adding;
        // Mode 1 reaches onRouteUncollected only when adding is false.
        operationMode = 1;
    }

    public void setClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Confirm runs before dismiss, so the listener is called while the dialog is still showing.
     * Without a listener, Confirm only closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
            case R.id.btn_dialog_ensure:
                confirm();
                dismiss();

                break;
        }
    }

    private void confirm() {
        if (clickListener == null){
            return;
        }
        // adding is checked first and wins over operationMode.
        if (adding){
            clickListener.onRouteCollected(searchInfo,routeNo);
        }else if (operationMode == 1){
            clickListener.onRouteUncollected(searchInfo,routeNo);
        }else {
            clickListener.onDynamicRouteCollected(dynamicInfo);
        }
    }

    /**
     * The layout must contain the three ids. Setting the message here covers binds made before the
     * views existed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_route_collect_dialog);
        msgTxt = findViewById(R.id.tv_dialog_content);
        ensureTxt = findViewById(R.id.btn_dialog_ensure);
        cancelTxt = findViewById(R.id.btn_dialog_cancel);

        msgTxt.setText(content);

        ensureTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
    }

    public interface OnDialogClickListener{
        void onRouteUncollected(RouteSearchInfo searchInfo, String number);

        void onRouteCollected(RouteSearchInfo searchInfo, String number);

        void onDynamicRouteCollected(RouteCollectDynamicData info);
    }
}
