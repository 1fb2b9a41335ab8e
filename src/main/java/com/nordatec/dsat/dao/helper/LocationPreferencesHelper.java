/*
 * Saves the last latitude and longitude as strings in the private LastLocation preferences file.
 */
package com.nordatec.dsat.dao.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordatec.dsat.entity.Location;

public class LocationPreferencesHelper {
    private Context context;

    private SharedPreferences preferences;

    public LocationPreferencesHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("LastLocation", Context.MODE_PRIVATE);
    }

    /**
     * Both keys go through one editor. apply() updates memory at once and writes to disk in the
     * background, so the caller does not wait on the disk.
     */
    public void saveLocation(Location location){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("last_lat",location.getLat());
        editor.putString("last_lon",location.getLon());
        editor.apply();
    }
}
