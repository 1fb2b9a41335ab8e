/*
 * Public-field record of a selected route: code, name, direction, first_name and last_name, all
 * Strings.
 */
package com.nordatec.dsat.entity.session;

public class UserSelectRoute {
    public String route_code;
    public String route_name;
    public String route_dir;
    public String first_name;
    public String last_name;

    public UserSelectRoute() {
    }

    /**
     * The direction is the last parameter, after first_name and last_name, not in field order, so
     * callers must pass it fifth.
     */
    public UserSelectRoute(String route_code, String route_name, String first_name, String last_name,String route_dir) {
        this.route_code = route_code;
        this.route_name = route_name;
        this.first_name = first_name;
        this.last_name = last_name;
        this.route_dir = route_dir;
    }
}
