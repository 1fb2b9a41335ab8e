/*
 * Hides the soft keyboard, either for the window of an activity's focused view or for a given
 * window token, and tests whether a touch falls outside an EditText's on-screen bounds. Failures
 * while hiding, such as having no focused view, are caught and logged rather than thrown.
 */
package com.nordatec.dsat.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtil {

    /** 键盘收起 */
    public static void hideKeyboard(Context context, Activity activity) {
        try {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // getCurrentFocus is null when nothing has focus; the resulting
                // NullPointerException is caught below and the keyboard is left as it is.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /** 键盘收起 */
    public static void hideKeyboardForToken(IBinder token, Context context) {
        if (token != null) {
            try {
                InputMethodManager im  = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断点击是否在EditText以外区域
     */
    public static boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean flag = false;
        // Null or non-EditText views always yield false, so only an EditText can report a touch
        // outside itself.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};//获取输入框当前的location位置
            view.getLocationOnScreen(location);

            int left = location[0];
            int top = location[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();

            // Raw screen coordinates are compared with strict inequalities, so a touch exactly on
            // an edge counts as outside; for a field at left 100 with width 200, x 150 is inside
            // while x 100 or 300 is outside.
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                //点击在EditText以内,返回false
                flag = false;
            } else {
                //点击在EditText以外,返回true
                flag = true;
            }
        }
        return flag;
    }

}
