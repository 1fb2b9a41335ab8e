/*
 * Handles an hour selection. The hour wheel runs from 0 except on the start date, where it begins
 * at startHour, so only there is the index shifted by startHour. For example, startHour 14 and i 2
 * give hour 16.
 */
package com.nordatec.dsat.wheel;

import com.nordatec.dsat.wheel.listener.OnItemSelectedListener;

class WheelTimeView$4 implements OnItemSelectedListener
{

   WheelTimeView owner;

   WheelTimeView$4(WheelTimeView wheeltimeview)
   {
      super();
      owner = wheeltimeview;
   }

   @Override
   public void onItemSelected(int i)
   {
      WheelTimeView.setHour(owner, i);
      if (WheelTimeView.getYear(owner) == WheelTimeView.getMinYear(owner) && WheelTimeView.getMonth(owner) == WheelTimeView.getMinMonth(owner) && WheelTimeView.getDay(owner) == WheelTimeView.getMinDay(owner)) {
         WheelTimeView.setHour(owner, WheelTimeView.getHour(owner) + WheelTimeView.getMinHour(owner));

         // Minutes begin at startMinute only in the start hour. In every branch AM/PM is reset
         // from the new hour before the callback, if set, is told.
         if (WheelTimeView.getHour(owner) == WheelTimeView.getMinHour(owner)) {
            WheelTimeView.callResetMinute(owner, WheelTimeView.getMinMinute(owner), 59);
            WheelTimeView.callResetAmPm(owner, WheelTimeView.getHour(owner));
         } else {
            WheelTimeView.callResetMinute(owner, 0, 59);
            WheelTimeView.callResetAmPm(owner, WheelTimeView.getHour(owner));
         }
      } else {
         WheelTimeView.callResetMinute(owner, 0, 59);
         WheelTimeView.callResetAmPm(owner, WheelTimeView.getHour(owner));
      }
      if (WheelTimeView.getCallback(owner) != null)
         WheelTimeView.getCallback(owner).onTimeSelectChanged();
   }
}
