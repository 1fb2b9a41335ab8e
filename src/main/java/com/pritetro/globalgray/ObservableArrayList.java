/*
 * Overrides add(T), set and both forms of remove to call the listener after the list has changed,
 * passing itself and a one-item range. Other mutators, such as add(int, T), addAll, clear and
 * removeAll, change the list without any callback.
 */
package com.pritetro.globalgray;

import java.util.ArrayList;

/**
 * An ArrayList that tells its listener about added, replaced and removed items.
 */
class ObservableArrayList<T> extends ArrayList<T> {

  interface OnListChangeListener {
    void onItemRangeChanged(ArrayList list, int positionStart, int itemCount);

    void onItemRangeInserted(ArrayList list, int positionStart, int itemCount);

    void onItemRangeRemoved(ArrayList list, int positionStart, int itemCount);
  }

  private final OnListChangeListener listener;

  ObservableArrayList(OnListChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean add(T t) {
    super.add(t);
    // The new item's index is the size after adding, minus one.
    listener.onItemRangeInserted(this, size() - 1, 1);
    return true;
  }

  @Override
  public T set(int index, T element) {
    T old = super.set(index, element);
    listener.onItemRangeChanged(this, index, 1);
    return old;
  }

  @Override
  public T remove(int index) {
    T old = super.remove(index);
    listener.onItemRangeRemoved(this, index, 1);
    return old;
  }

  @Override
  public boolean remove(Object o) {
    int index = indexOf(o);
    if (index < 0) {
      return false;
    }
    // Goes through remove(int), so the removal callback fires once, for the index of the first
    // match.
    remove(index);
    return true;
  }
}
