/*
 * Clears Glide's disk cache on a separate thread, since Glide requires that off the main thread;
 * helper must be set before start().
 */
package com.nordatec.dsat.other.image;

import com.bumptech.glide.Glide;

class ClearMemoryThread extends Thread {

    ImageHelper helper;

    @Override
    public void run() {
        super.run();
        Glide.get(helper.context).clearDiskCache();
    }
}
