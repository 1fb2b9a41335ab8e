/*
 * Handles a month selection. Index i becomes month i + 1, corrected for the start year's shorter
 * wheel, and reSetDay then rebuilds the day wheel. reSetDay in turn resets the hours, minutes and
 * AM/PM before the callback, if set, is told. The lists of long and short months are only passed
 * through to reSetDay.
 */
package com.nordatec.dsat.wheel;

import com.nordatec.dsat.wheel.listener.OnItemSelectedListener;

import java.util.List;

class WheelTimeView$2 implements OnItemSelectedListener
{
   List shortMonths;
   List longMonths;
   WheelTimeView owner;

   WheelTimeView$2(WheelTimeView wheeltimeview, List longMonths, List shortMonths)
   {
      super();
      owner = wheeltimeview;
      this.longMonths = longMonths;
      this.shortMonths = shortMonths;
   }

   @Override
   public void onItemSelected(int i)
   {
      int month = i + 1;
      WheelTimeView.setMonth(owner, month);
      if (WheelTimeView.getYear(owner) == WheelTimeView.getMinYear(owner)) {
         // In the start year the wheel begins at startMonth, so the index is shifted by it. For
         // example, startMonth 5 and i 0 give 1 + 5 - 1 = 5.
         WheelTimeView.setMonth(owner, WheelTimeView.getMonth(owner) + WheelTimeView.getMinMonth(owner) - 1);

         if (WheelTimeView.getMonth(owner) == WheelTimeView.getMinMonth(owner)) {
            WheelTimeView.callResetDay(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonth(owner), WheelTimeView.getMinDay(owner), 31, longMonths, shortMonths);
         } else {
            WheelTimeView.callResetDay(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonth(owner), 1, 31, longMonths, shortMonths);
         }
      } else if (WheelTimeView.getYear(owner) == WheelTimeView.getMaxYear(owner)) {
         // In the end year the wheel begins at 1, so no shift is needed. The day cap endDay
         // applies only when the month is endMonth.
         if (WheelTimeView.getMonth(owner) == WheelTimeView.getMaxMonth(owner)) {
            WheelTimeView.callResetDay(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonthWheel(owner).getCurrentItem() + 1, 1, WheelTimeView.getMaxDay(owner), longMonths, shortMonths);
         } else {
            WheelTimeView.callResetDay(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonthWheel(owner).getCurrentItem() + 1, 1, 31, longMonths, shortMonths);
         }
      } else {
         WheelTimeView.callResetDay(owner, WheelTimeView.getYear(owner), WheelTimeView.getMonth(owner), 1, 31, longMonths, shortMonths);
      }
      if (WheelTimeView.getCallback(owner) != null) {
         WheelTimeView.getCallback(owner).onTimeSelectChanged();
      }
   }
}
