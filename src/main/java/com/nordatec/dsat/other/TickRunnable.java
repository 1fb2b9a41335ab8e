/*
 * On each run, shows the toast and posts itself again after 2000 ms. It cancels once the shared
 * duration passes the total.
 */
package com.nordatec.dsat.other;

class TickRunnable implements Runnable {
        CustomToast customToast;

        @Override
        public void run() {
            CustomToast.getToast(customToast).show();
            CustomToast.getHandler(customToast).postDelayed(CustomToast.getTickRunnable(customToast), 2000);
            if (CustomToast.getTotalDuration(customToast) != 0) {
                //需要多次显示
                if (CustomToast.getDuration(customToast) <= CustomToast.getTotalDuration(customToast)) {
                    CustomToast.setDuration(customToast, CustomToast.getDuration(customToast) + 2000);
                } else {
                    customToast.cancel();
                }
            }
        }
    }
