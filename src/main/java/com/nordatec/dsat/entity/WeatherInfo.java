/*
 * Read-only view of the current weather: the class offers getters only, with no setters and no
 * constructor that assigns a field, so its own code never changes these values.
 */
package com.nordatec.dsat.entity;

import java.util.List;

/**
 * Current weather: temperature text, icon and the bad-weather signals in force.
 */
public class WeatherInfo {
    private String temperature;
    private String icon;
    /**
     * Null unless filled from outside the class, so callers must check it before looping over the
     * signals.
     */
    private List<BadWeatherInfo> badWeatherList;

    public String getTemperature() {
        return temperature;
    }

    public String getIcon() {
        return icon;
    }

    public List<BadWeatherInfo> getBadWeatherList() {
        return badWeatherList;
    }

    /**
     * A bad-weather signal (type such as "Typhoon" or "Rainstorm"); status "1" means in force.
     */
    public static class BadWeatherInfo {
        private String type;
        private String status;
        private String icon;

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getIcon() {
            return icon;
        }
    }
}
