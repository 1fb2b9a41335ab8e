package com.nordatec.dsat.wheel;

import com.nordatec.dsat.wheel.listener.OnItemSelectedListener;

/**
 * Listener for the AM/PM wheel; item 1 is the second half of the day.
 */
class WheelTimeView$6 implements OnItemSelectedListener
{

   WheelTimeView owner;

   WheelTimeView$6(WheelTimeView wheeltimeview)
   {
      super();
      owner = wheeltimeview;
   }

   @Override
   public void onItemSelected(int i)
   {
      // Switching halves moves the hour by 12, so 9 becomes 21. The hour wheel is then reset from
      // its first hour: the start hour on the start date, where an hour below it is raised to it,
      // and 0 on other dates.
      int start = 0;
      if (WheelTimeView.getYear(owner) == WheelTimeView.getMinYear(owner) && WheelTimeView.getMonth(owner) == WheelTimeView.getMinMonth(owner) && WheelTimeView.getDay(owner) == WheelTimeView.getMinDay(owner)) {
         start = WheelTimeView.getMinHour(owner);
      }
      if (i == 1) {
         if (WheelTimeView.getHour(owner) < 12) {
            WheelTimeView.setHour(owner, WheelTimeView.getHour(owner) + 12);
            WheelTimeView.callResetHour(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonth(owner), WheelTimeView.getDay(owner), start, 23);
         }
      } else
      if (WheelTimeView.getHour(owner) > 11) {
         WheelTimeView.setHour(owner, WheelTimeView.getHour(owner) - 12);
         WheelTimeView.callResetHour(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonth(owner), WheelTimeView.getDay(owner), start, 23);
      }
   }
}
