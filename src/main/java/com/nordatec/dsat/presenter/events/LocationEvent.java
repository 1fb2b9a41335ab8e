/*
 * Carries one position report as the two coordinate strings given to the constructor.
 */
package com.nordatec.dsat.presenter.events;

/**
 * A new device position, latitude and longitude as decimal strings.
 */
public class LocationEvent {
    /**
     * Kept as text and never parsed or range-checked here, so receivers that need numbers must
     * parse it and handle malformed values themselves.
     */
    private final String latitude;
    private final String longitude;
    private String chineseName;
    private String englishName;

    public LocationEvent(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }
}
