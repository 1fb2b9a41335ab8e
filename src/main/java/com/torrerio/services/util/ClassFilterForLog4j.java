/*
 * A log4j filter that first denies any event whose message contains stringToExclude. It then
 * accepts events logged from classes whose name contains exp, or at WARN or above; if
 * acceptOnMatch is false it denies them instead. Everything else is left NEUTRAL for the next
 * filter in the chain. The getters and setters let log4j configuration set the three properties.
 */
package com.torrerio.services.util;

import org.apache.log4j.Level;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

public class ClassFilterForLog4j extends Filter {

    private String exp = "com.torrerio";

    private String stringToExclude = "OPERATION -";

    private boolean acceptOnMatch = true;

    public int decide(LoggingEvent event) {
        // This check runs first, so an excluded message is dropped even at ERROR level.
        if (event.getMessage() != null && event.getMessage().toString().indexOf(this.stringToExclude) != -1) {
            return DENY;
        }
        // The class match is a substring test, not a prefix test. INFO from org.other.X gives
        // NEUTRAL, INFO from com.torrerio.a.B gives ACCEPT, and ERROR from org.other.X gives
        // ACCEPT.
        if (event.getLocationInformation().getClassName().indexOf(this.exp) == -1
                && !event.getLevel().isGreaterOrEqual(Level.WARN)) {
            return Filter.NEUTRAL;
        } else {
            return acceptOnMatch ? Filter.ACCEPT : Filter.DENY;
        }
    }

    public boolean getAcceptOnMatch() {
        return acceptOnMatch;
    }

    public String getExp() {
        return exp;
    }

    public String getStringToExclude() {
        return this.stringToExclude;
    }

    public void setAcceptOnMatch(boolean b) {
        acceptOnMatch = b;
    }

    public void setExp(String value) {
        exp = value;
    }

    public void setStringToExclude(String stringToExclude) {
        this.stringToExclude = stringToExclude;
    }

}
