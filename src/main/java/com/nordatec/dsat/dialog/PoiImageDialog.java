/*
 * Shows a point's getThreePic image in a small window at the bottom-left, one third of the screen
 * wide. newInstance stores the PoiModeInfo under "poiModel" and, optionally, a bottom padding.
 * onViewCreated sizes and places the window, then loads the image; tapping the image dismisses the
 * dialog.
 */
package com.nordatec.dsat.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.PoiModeInfo;

public class PoiImageDialog extends DialogFragment {


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_poi_image,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 for a missing key, so 0 means "use the default". No padding argument
        // and an explicit 0 both give 30 pixels.
        int bottomPadding = 30;
        if (getArguments() != null && getArguments().getInt("bottomPadding") != 0 ){
            bottomPadding = getArguments().getInt("bottomPadding");
        }

        if (getDialog() != null && getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Decor padding, in pixels, offsets the image 30 from the left edge and bottomPadding
            // from the bottom; for example, newInstance(model, 120) lifts it 120 pixels.
            getDialog().getWindow().getDecorView().setPadding(30,0, 0,bottomPadding);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.dimAmount= 0.01F;
            params.gravity = Gravity.START | Gravity.BOTTOM;
            int width;
            // API 30 and later read the current window bounds, while older versions use the
            // default display's width. The width is then divided by three with integer division,
            // so 1080 becomes 360 and 1081 also becomes 360.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = requireActivity().getWindowManager().getCurrentWindowMetrics();
                width = windowMetrics.getBounds().width();
            } else {
                width = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
            }
            width /=3;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = width;
            getDialog().getWindow().setAttributes(params);
        }
        // Without the model argument the window is still sized and placed, but the image stays
        // empty and has no tap handler.
        if (getArguments() != null && getArguments().getParcelable("poiModel") != null ){
            PoiModeInfo model = getArguments().getParcelable("poiModel");
            ImageView iv = view.findViewById(R.id.poi_image_content_img);
            Glide.with(iv).load(model.getThreePic()).into(iv);
            iv.setOnClickListener(this::closeDialog);
        }
    }

    private void closeDialog(View v) {
        dismissAllowingStateLoss();
    }

    public static PoiImageDialog newInstance(PoiModeInfo poiModel){
        PoiImageDialog dialog = new PoiImageDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("poiModel",poiModel);

        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Passing 0 here behaves the same as the one-argument newInstance.
     */
    public static PoiImageDialog newInstance(PoiModeInfo poiModel,int bottomPadding){
        PoiImageDialog dialog = new PoiImageDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("poiModel",poiModel);
        bundle.putInt("bottomPadding",bottomPadding);
        dialog.setArguments(bundle);
        return dialog;
    }
}
