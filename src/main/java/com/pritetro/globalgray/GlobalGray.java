package com.pritetro.globalgray;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Greys every window of the app: the window manager's list of root views is replaced by a list
 * whose listener (GlobalGray$1) draws each added view through a zero-saturation paint.
 */
public class GlobalGray {

  public static void enable() throws Exception {
    GlobalGray$1 listener = new GlobalGray$1();
    ColorMatrix matrix = new ColorMatrix();
    matrix.setSaturation(0);
    listener.paint = new Paint();
    listener.paint.setColorFilter(new ColorMatrixColorFilter(matrix));

    Class<?> global = Class.forName("android.view.WindowManagerGlobal");
    Object instance = global.getMethod("getInstance").invoke(null);
    Field views = global.getDeclaredField("mViews");
    views.setAccessible(true);
    ArrayList<View> old = (ArrayList<View>) views.get(instance);
    ObservableArrayList<View> list = new ObservableArrayList<>(listener);
    for (View v : old) {
      list.add(v);
    }
    views.set(instance, list);
  }
}
