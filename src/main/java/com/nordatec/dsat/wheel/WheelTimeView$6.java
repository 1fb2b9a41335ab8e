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
      // Switching halves moves the hour by 12, so 9 becomes 21. The new hour is used directly as
      // the hour wheel index, which matches only when that wheel starts at 0.
      if (i == 1) {
         if (WheelTimeView.getHour(owner) < 12) {
            WheelTimeView.setHour(owner, WheelTimeView.getHour(owner) + 12);
            WheelTimeView.getHourWheel(owner).setCurrentItem(WheelTimeView.getHour(owner));
         }
      } else
      if (WheelTimeView.getHour(owner) > 11) {
         WheelTimeView.setHour(owner, WheelTimeView.getHour(owner) - 12);
         WheelTimeView.getHourWheel(owner).setCurrentItem(WheelTimeView.getHour(owner));
      }
   }
}
