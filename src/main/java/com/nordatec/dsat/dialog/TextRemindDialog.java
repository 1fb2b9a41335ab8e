/*
 * A DialogFragment that shows one reminder text, parsed as HTML, in a given color. Both values
 * travel in the fragment's arguments Bundle set by newInstance and are read back in onViewCreated.
 */
package com.nordatec.dsat.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nordatec.dsat.R;

public class TextRemindDialog extends DialogFragment {
    /**
     * Values go into the arguments Bundle, which the fragment framework restores when it recreates
     * the fragment.
     */
    public static TextRemindDialog newInstance(String text, int textColor) {
        TextRemindDialog fragment = new TextRemindDialog();
        Bundle args = new Bundle();
        args.putString("remindText", text);
        args.putInt("textColor", textColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_text_remind, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView remindTextView = view.findViewById(R.id.text_remind);
        // If the arguments or the text are missing or empty, the view keeps the layout's own text
        // and color; the color is applied only together with the text.
        if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("remindText"))) {
            // The text is parsed as HTML, so tags in it become styling and are not shown
            // literally.
            remindTextView.setText(Html.fromHtml(getArguments().getString("remindText")));
            // The value goes straight to setTextColor, so it must be a color value rather than a
            // resource ID.
            remindTextView.setTextColor(getArguments().getInt("textColor"));
        }
    }
}
