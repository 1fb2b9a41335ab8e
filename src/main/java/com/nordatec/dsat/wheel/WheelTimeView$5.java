/*
 * Records a minute selection. The index is the minute itself, except at the start date and hour,
 * where the wheel begins at startMinute and the index is offset by it. No other wheel is reset and
 * no callback is made.
 */
package com.nordatec.dsat.wheel;

import com.nordatec.dsat.wheel.listener.OnItemSelectedListener;

class WheelTimeView$5 implements OnItemSelectedListener
{

   WheelTimeView owner;

   WheelTimeView$5(WheelTimeView wheeltimeview)
   {
      super();
      owner = wheeltimeview;
   }

   @Override
   public void onItemSelected(int i)
   {
      WheelTimeView.setMinute(owner, i);
      if (WheelTimeView.getYear(owner) == WheelTimeView.getMinYear(owner) && WheelTimeView.getMonth(owner) == WheelTimeView.getMinMonth(owner) && WheelTimeView.getDay(owner) == WheelTimeView.getMinDay(owner) && WheelTimeView.getHour(owner) == WheelTimeView.getMinHour(owner)) {
         WheelTimeView.setMinute(owner, WheelTimeView.getMinute(owner) + WheelTimeView.getMinMinute(owner));
      }
   }
}
