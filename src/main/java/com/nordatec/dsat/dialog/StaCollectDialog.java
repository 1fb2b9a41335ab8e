/*
 * A themed confirmation dialog that shows one line of text and reports a confirm tap to a
 * listener. The caller supplies the text, a payload object, a result code and a flag through bind;
 * the flag decides which listener method a confirm tap reaches. bind may run before or after the
 * dialog is shown, because onCreate applies any text stored earlier. A cancel tap only closes the
 * dialog and never notifies the listener.
 */
package com.nordatec.dsat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordatec.dsat.R;

/**
 * 收藏相关的弹窗
 */
public class StaCollectDialog<T> extends AlertDialog implements View.OnClickListener {
    private OnDialogClickListener dialogClickListener;
    private String content = "";
    private Object payload;
    /**
     * When true, a confirm tap calls onEnsure; when false, the same tap calls onCancel.
     */
    private boolean ensureOnConfirm = true;
    private TextView contentText;
    private TextView ensureButton;
    private TextView cancelButton;
    private int resultCode = 0;

    public StaCollectDialog(Context context) {
        this(context, R.style.CollectionDialogStyle);
    }

    public StaCollectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Nothing is reported without a listener; the payload and code passed are those from the
     * latest bind call.
     */
    private void notifyResult() {
        if (dialogClickListener != null) {
            if (ensureOnConfirm) {
                dialogClickListener.onEnsure(payload, resultCode);
            } else {
                dialogClickListener.onCancel(payload, resultCode);
            }
        }
    }

    /**
     * Before onCreate the views are still null, so the text is only kept in content and shown
     * later by onCreate.
     */
    public void bind(String contentString, Object data, boolean ensureOnConfirm, int resultCode) {
        content = contentString;
        if (null != contentText) {
            contentText.setText(contentString);
        }
        this.payload = data;
        this.ensureOnConfirm = ensureOnConfirm;
        this.resultCode = resultCode;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        dialogClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener is notified before dismiss, so it runs while the dialog is still
            // showing.
            case R.id.btn_dialog_ensure:
                notifyResult();
                dismiss();
                break;
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_route_collect_dialog);

        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        ensureButton = (TextView) findViewById(R.id.btn_dialog_ensure);
        cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);

        // Shows the text saved by an earlier bind, or an empty string if bind was never called.
        contentText.setText(content);

        ensureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public interface OnDialogClickListener<T> {

        void onEnsure(T data, int resultCode);

        void onCancel(T data, int resultCode);
    }
}
