/*
 * Static, process-wide slots shared by every caller; they start as null and 0 until assigned.
 */
package com.nordatec.dsat.entity.session;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfo {
    public static ArrayList<ArrayList<HashMap<String, Object>>> lists;
    public static ArrayList<UserSelectRoute> mSelectLists;
    public static int optSelectRoutes;
}
