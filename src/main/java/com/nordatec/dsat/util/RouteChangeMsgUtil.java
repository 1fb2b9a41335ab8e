/*
 * Holds only an empty CheckCallback interface that declares no methods.
 */
package com.nordatec.dsat.util;

public class RouteChangeMsgUtil {
    
   public interface CheckCallback {
    }
}
