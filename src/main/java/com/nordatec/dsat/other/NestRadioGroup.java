/*
 * Keeps one checked id across RadioButtons at any depth. After inflation every button gets a
 * shared listener, and a check by the user calls check. check then walks the whole tree and sets
 * each button on or off by its id. A guard flag stops the state changes made during that walk from
 * re-entering the listener.
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit inside nested layouts (a row layout around each button):
 * checking one button, by the user or by check(id), unchecks all the others below this group.
 */
public class NestRadioGroup extends LinearLayout {

    /**
     * Stays NO_ID while no button is checked.
     */
    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange = false;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes made by setChecked inside check are ignored here; without this guard each
            // one would call check again.
            if (protectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                check(buttonView.getId());
            } else if (buttonView.getId() == checkedId) {
                checkedId = View.NO_ID;
            }
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
        // When built in code the group stacks vertically; when inflated from XML, its attributes
        // decide the orientation.
        setOrientation(VERTICAL);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present at this point are bound, so buttons added later are not tracked.
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(childListener);
                // If several buttons start checked, the last one met in this depth-first walk
                // becomes checkedId.
                if (button.isChecked()) {
                    checkedId = button.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    /** Checks the button with this id and unchecks every other one. */
    public void check(int id) {
        protectFromCheckedChange = true;
        setChecked(this, id);
        protectFromCheckedChange = false;
        checkedId = id;
    }

    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}
