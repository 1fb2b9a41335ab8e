/*
 * When a SoundPool sample finishes loading, plays the stored soundId once at full volume, whatever
 * sample and status are reported, and logs a warning if play returns 0.
 */
package com.nordatec.dsat.other;

import android.media.SoundPool;

import com.nordatec.dsat.framework.DebugLog;

class RemindHelperLoadListener implements
        SoundPool.OnLoadCompleteListener {
    int soundId;

    @Override
    public void onLoadComplete(SoundPool soundPool, int arg1, int arg2) {
        int id = soundPool.play(soundId, 1, 1, 0, 0, 1);
        if (id == 0) {
            DebugLog.warn("RemindHelper", "play err");
        }
    }

}
