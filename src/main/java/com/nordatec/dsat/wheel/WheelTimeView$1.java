/*
 * Handles a year selection by turning item index i into a year (startYear + i), storing it, and
 * rebuilding the month wheel to hold that year's allowed months. In the start year the months run
 * from startMonth to 12, in the end year from 1 to endMonth, and in other years from 1 to 12. The
 * chosen month then goes to reSetDay, which rebuilds the days and, through it, the hours, minutes
 * and AM/PM. The owner's callback, if set, is told last, after every wheel has been reset.
 */
package com.nordatec.dsat.wheel;

import com.nordatec.dsat.wheel.adapter.NumericWheelAdapter;
import com.nordatec.dsat.wheel.listener.OnItemSelectedListener;

import java.util.List;

class WheelTimeView$1 implements OnItemSelectedListener
{

   List shortMonths;
   List longMonths;
   WheelTimeView owner;

   WheelTimeView$1(WheelTimeView wheeltimeview, List longMonths, List shortMonths)
   {
      super();
      owner = wheeltimeview;
      this.longMonths = longMonths;
      this.shortMonths = shortMonths;
   }

   @Override
   public void onItemSelected(int i)
   {

      int minYear = WheelTimeView.getMinYear(owner);

      int year = i + minYear;
      WheelTimeView.setYear(owner, year);
      WheelTimeView.getMonthWheel(owner).getCurrentItem();

      if (year == WheelTimeView.getMinYear(owner)) {
         WheelTimeView.getMonthWheel(owner).setAdapter(new NumericWheelAdapter(WheelTimeView.getMinMonth(owner), 12));


         // The month wheel now starts at startMonth, so the index is the month's offset from it.
         // An earlier month gives a negative index and is raised to startMonth. For example,
         // startMonth 5 and month 3 give -2, which becomes 0, so the month is 5.
         int monthIndex = WheelTimeView.getMonth(owner) - WheelTimeView.getMinMonth(owner);
         if (monthIndex < 0) {
            monthIndex = 0;
         }
         WheelTimeView.getMonthWheel(owner).setCurrentItem(monthIndex);
         int month = monthIndex + WheelTimeView.getMinMonth(owner);


         // Days begin at startDay only in the start month. The 31 is only an upper cap, which
         // reSetDay cuts to the month's real length.
         if (month == WheelTimeView.getMinMonth(owner)) {
            WheelTimeView.callResetDay(owner, year, month, WheelTimeView.getMinDay(owner), 31, longMonths, shortMonths);
         } else {
            WheelTimeView.callResetDay(owner, year, month, 1, 31, longMonths, shortMonths);
         }
      } else if (year == WheelTimeView.getMaxYear(owner)) {
         // In the end year the month wheel runs from 1 to endMonth, so a later month is lowered to
         // endMonth, and the day cap applies only in endMonth.
         WheelTimeView.getMonthWheel(owner).setAdapter(new NumericWheelAdapter(1, WheelTimeView.getMaxMonth(owner)));
         int month = Math.min(WheelTimeView.getMonth(owner), WheelTimeView.getMaxMonth(owner));
         WheelTimeView.getMonthWheel(owner).setCurrentItem(month - 1);
         int endDay = month == WheelTimeView.getMaxMonth(owner) ? WheelTimeView.getMaxDay(owner) : 31;
         WheelTimeView.callResetDay(owner, year, month, 1, endDay, longMonths, shortMonths);
      } else {

         WheelTimeView.getMonthWheel(owner).setAdapter(new NumericWheelAdapter(1, 12));
         WheelTimeView.getMonthWheel(owner).setCurrentItem(WheelTimeView.getMonth(owner) - 1);
         // The month is read back from the zero-based 1..12 wheel as index + 1, so it matches what
         // setCurrentItem actually kept.
         WheelTimeView.callResetDay(owner, year, WheelTimeView.getMonthWheel(owner).getCurrentItem() + 1, 1, 31, longMonths, shortMonths);
      }
      if (WheelTimeView.getCallback(owner) != null) {
         WheelTimeView.getCallback(owner).onTimeSelectChanged();
      }
   }
}
