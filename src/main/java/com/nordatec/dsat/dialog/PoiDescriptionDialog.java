/*
 * Shows one point of interest as a full-width bottom sheet. newInstance stores the KeyPoiInfo
 * under the "poi" argument key, and onViewCreated reads it back to fill a small icon, title,
 * category, picture, HTML description and an optional link. Tapping the link dismisses the dialog
 * and opens WebViewActivity with the title and link URL. The close button only dismisses.
 */
package com.nordatec.dsat.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.WebViewActivity;
import com.nordatec.dsat.entity.KeyPoiInfo;

public class PoiDescriptionDialog extends DialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_poi_description,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window exists only when the fragment is shown as a dialog. A transparent background
        // plus zero decor padding lets the layout's own shape reach the screen edges, and a dim of
        // 0.01 leaves the screen behind almost undimmed.
        if (getDialog()!=null && getDialog().getWindow() !=null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.dimAmount = 0.01F;
            params.gravity = Gravity.BOTTOM;

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }
        if (getArguments() != null) {
            // Without the "poi" argument, every field keeps its layout default and only the close
            // button is wired.
            if (getArguments().getParcelable("poi") != null ){
                KeyPoiInfo poi = getArguments().getParcelable("poi");
                LogUtils.i("当前Poi的数据: "+poi);
                // The map part supplies only the small icon. Title, category, link, picture and
                // description all come from inside the mode check, so a null mode leaves them
                // unset even when a category name exists.
                if (poi.getMap() != null){
                    ImageView miniIv = view.findViewById(R.id.poi_description_small_img);
                    Glide.with(miniIv).load(poi.getMap().getDefaultIcon()).into(miniIv);
                }
                if (poi.getMode() != null){
                    TextView nameTv = view.findViewById(R.id.poi_description_name_text);
                    nameTv.setText(poi.getMode().getTwoTitle());
                    TextView categoryTv = view.findViewById(R.id.poi_description_category_text);
                    categoryTv.setText(poi.getCategoryName());
                    // The link row appears only when the flag equals exactly 1. Its style string
                    // goes to Color.parseColor, which accepts forms like "#RRGGBB" and throws
                    // IllegalArgumentException on anything else.
                    if (poi.getMode().getTwoLinkSet() == 1){
                        TextView linkTv = view.findViewById(R.id.poi_description_link_text);
                        linkTv.setTextColor(Color.parseColor(poi.getMode().getTwoLinkStyle()));
                        linkTv.setText(poi.getMode().getTwoLinkName());
                        linkTv.setVisibility(View.VISIBLE);
                        ImageView linkIv = view.findViewById(R.id.poi_description_link_img);
                        Glide.with(linkIv).load(poi.getMode().getTwoLinkIcon()).into(linkIv);
                        linkIv.setVisibility(View.VISIBLE);
                        linkTv.setOnClickListener(v -> openLinkPage(poi,v));
                    }
                    ImageView contentIv = view.findViewById(R.id.poi_description_content_img);
                    Glide.with(contentIv).load(poi.getMode().getTwoPic()).into(contentIv);
                    // A null or empty description is skipped, leaving the layout's own text.
                    // Otherwise it is parsed as HTML, so tags such as bold render as styled text.
                    if (!TextUtils.isEmpty(poi.getMode().getTwoDescription())){
                        TextView descriptionTv = view.findViewById(R.id.poi_description_content_text);
                        descriptionTv.setText(Html.fromHtml(poi.getMode().getTwoDescription()));
                    }

                }
            }
        }
        view.findViewById(R.id.poi_description_close_img).setOnClickListener(this::closeDialog);
    }

    /**
     * Dismisses first, then starts the web page, passing the mode's title and link URL under the
     * extras keys "title" and "web_url".
     */
    private void openLinkPage(KeyPoiInfo poiModel, View v) {
        dismissAllowingStateLoss();
        Intent intent = new Intent(requireContext(), WebViewActivity.class);
        intent.putExtra("title",poiModel.getMode().getTwoTitle() );
        intent.putExtra("web_url",poiModel.getMode().getTwoLinkUrl());
        startActivity(intent);
    }

    /**
     * dismissAllowingStateLoss lets the close tap work even after the host's state has been saved,
     * where a plain dismiss would throw IllegalStateException.
     */
    private void closeDialog(View v) {
        dismissAllowingStateLoss();
    }


    /**
     * The "poi" key must match the one onViewCreated reads. Keeping the data in the arguments lets
     * it be restored when the system recreates the fragment.
     */
    public static PoiDescriptionDialog newInstance(KeyPoiInfo poi){
        PoiDescriptionDialog dialog = new PoiDescriptionDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("poi", poi);
        dialog.setArguments(bundle);
        return dialog;
    }
}
