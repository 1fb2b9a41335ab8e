/*
 * An image dialog that loads one picture from a URL with Glide. It closes on a tap on the image, a
 * tap outside or the back key.
 */
package com.nordatec.dsat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nordatec.dsat.R;

public class WebImageDialog extends AlertDialog {
    private Context context;
    private String imageUrl;

    /**
     * Only stores the context and URL; the image is loaded in onCreate.
     */
    public WebImageDialog(Context context, String imageUrl) {
        super(context, AlertDialog.THEME_HOLO_LIGHT);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_image_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        ImageView imageView = (ImageView) findViewById(R.id.iv_web_image);
        // centerInside scales the picture to fit inside the view without cropping; a failed load
        // shows the no_image_message drawable.
        Glide.with(context).load(imageUrl).centerInside()
                .error(R.drawable.no_image_message).into(imageView);
        imageView.setOnClickListener(v -> dismissOnClick(v));
    }

    private void dismissOnClick(View v) {
        dismiss();
    }
}
