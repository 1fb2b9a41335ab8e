/*
 * Listener for ObservableArrayList that handles only insertions, switching the view at the
 * reported start position to a hardware layer drawn through the shared paint field; changes and
 * removals do nothing.
 */
package com.pritetro.globalgray;

import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

final class GlobalGray$1 implements ObservableArrayList.OnListChangeListener {

  Paint paint;

  GlobalGray$1() {
  }

  @Override
  public void onItemRangeChanged(ArrayList list, int positionStart, int itemCount) {
  }

  @Override
  public void onItemRangeInserted(ArrayList list, int positionStart, int itemCount) {
    // Only the view at positionStart is read, so itemCount is not used here.
    View v = (View) list.get(positionStart);
    if (v != null) {
      v.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
  }

  @Override
  public void onItemRangeRemoved(ArrayList list, int positionStart, int itemCount) {
  }
}
