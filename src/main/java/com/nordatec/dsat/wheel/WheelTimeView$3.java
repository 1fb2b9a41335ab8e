/*
 * Handles a day selection by storing the day, rebuilding the hour wheel for it, and then telling
 * the callback, if one is set.
 */
package com.nordatec.dsat.wheel;

import com.nordatec.dsat.wheel.listener.OnItemSelectedListener;

class WheelTimeView$3 implements OnItemSelectedListener
{

   WheelTimeView owner;

   WheelTimeView$3(WheelTimeView wheeltimeview)
   {
      super();
      owner = wheeltimeview;
   }

   @Override
   public void onItemSelected(int i)
   {
      int day = i + 1;
      WheelTimeView.setDay(owner, day);
      // Only in the start year and start month does the day wheel begin at startDay, so only there
      // is the index shifted. For example, startDay 10 and i 2 give 3 + 10 - 1 = 12.
      if (WheelTimeView.getYear(owner) == WheelTimeView.getMinYear(owner) && WheelTimeView.getMonth(owner) == WheelTimeView.getMinMonth(owner)) {
         WheelTimeView.setDay(owner, WheelTimeView.getDay(owner) + WheelTimeView.getMinDay(owner) - 1);

         // Hours start at startHour only on the start day itself. On every other day they run from
         // 0.
         if (WheelTimeView.getDay(owner) == WheelTimeView.getMinDay(owner)) {
            WheelTimeView.callResetHour(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonth(owner), WheelTimeView.getDay(owner), WheelTimeView.getMinHour(owner), 23);
         } else {
            WheelTimeView.callResetHour(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonth(owner), WheelTimeView.getDay(owner), 0, 23);
         }
      } else {
         WheelTimeView.callResetHour(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonth(owner), WheelTimeView.getDay(owner), 0, 23);
      }
      if (WheelTimeView.getCallback(owner) != null) {
         WheelTimeView.getCallback(owner).onTimeSelectChanged();
      }
   }
}
