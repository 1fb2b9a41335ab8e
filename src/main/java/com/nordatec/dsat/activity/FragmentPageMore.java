/*
 * Builds the page's view in code with no layout resource: a ScrollView around a vertical
 * LinearLayout, to which addRow appends one tappable text row and one divider per destination. The
 * order of the addRow calls is the order on screen, and each row starts its activity with an
 * Intent carrying no extras.
 */
package com.nordatec.dsat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordatec.dsat.R;
import com.nordatec.dsat.collection.CollectionActivity;
import com.nordatec.dsat.questionnaire.QuestionNaireActivity;

/**
 * The "More" page MoreActivity hosts: one row per screen that has no other entry in the app
 * (settings, which leads on to language, menu and push settings; collection; news; questionnaire;
 * terms of use; privacy note).
 */
public class FragmentPageMore extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(requireContext());
        LinearLayout rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView accepts only one direct child, so every row goes into this LinearLayout
        // rather than into the ScrollView itself.
        scrollView.addView(rows);

        addRow(rows, R.string.setting, SettingActivity.class);
        addRow(rows, R.string.my_collection, CollectionActivity.class);
        addRow(rows, R.string.tab_info_web, MacauInfoActivity.class);
        addRow(rows, R.string.questionnaire, QuestionNaireActivity.class);
        addRow(rows, R.string.term_of_use, TermOfUseActivity.class);
        addRow(rows, R.string.private_note, PrivateNoteActivity.class);
        return scrollView;
    }

    /**
     * Appends a row and then a divider, so the last row also ends with a divider line.
     */
    private void addRow(LinearLayout rows, int titleRes, Class<?> target) {
        TextView row = new TextView(requireContext());
        row.setText(titleRes);
        // Size in sp, so the text grows with the user's font-size setting.
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels with the screen density, e.g. density 2.0 gives 32 px, applied
        // on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        row.setOnClickListener(v -> startActivity(new Intent(requireActivity(), target)));
        rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(requireContext());
        line.setBackgroundColor(0xFFE0E0E0);
        // Height 1 is in raw pixels, not dp, so the divider stays one pixel thick at any density.
        rows.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
}
