/*
 * Loads a ResourceBundle for each instance and turns keys into message strings, formatting them
 * with MessageFormat when arguments are given. The String-key lookups catch lookup and format
 * failures and return a readable error text instead of throwing. The cal10n entry points map an
 * enum constant to its name() and reuse the same lookup. A shared instance for the common-types
 * bundle is built when the class loads.
 */
package com.torrerio.services.components.commontypes.util;

import ch.qos.cal10n.BaseName;
import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyorException;
import ch.qos.cal10n.MessageParameterObj;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ResourceManager implements IMessageConveyor {
    private ResourceBundle bundle = null;


    private static ResourceManager defaultResource = new ResourceManager("com.torrerio.services.AllCommontypes");

    /**
     * If the bundle cannot be loaded, the field stays null. Later lookups then fail inside their
     * try blocks and return the not-found text.
     */
    public ResourceManager(String bundleName) {
        try {
            this.bundle = ResourceBundle.getBundle(bundleName);
        } catch (Exception e) {
            System.err.println("bundle:" + bundleName + " is null");
        }
    }

    public String getMessage(String key, String arg) {

        String value;
        // A null arg skips formatting, so placeholders such as {0} in the stored pattern come back
        // unreplaced.
        if (arg != null) {
            value = getMessage(key, new Object[] {arg});
        } else {
            value = getMessage(key);
        }
        return value;
    }

    /**
     * If getString fails, value is still null and the caller gets the not-found text. If
     * formatting fails, value holds the raw pattern and the caller gets the fetch-failed text with
     * the exception message. For example, the pattern "{0} missing" with args ("a") gives "a
     * missing".
     */
    public <T> String getMessage(String key, T... args) {
        String value = null;
        try {
            value = this.bundle.getString(key);
            value = new MessageFormat(value).format(args);
        } catch (Exception e) {
            if (null == value) {
                value = "key(" + key + ") not found in resources.";
            } else {
                value = "fetch key(" + key + ") from resources failed:" + e.getMessage();
            }
        }
        return value;
    }

    public ResourceManager(Class<? extends Enum> enumConstants) {
        this(enumConstants.getAnnotation(BaseName.class).value());
    }

    public String getMessage(String key) {
        String value;
        try {
            value = this.bundle.getString(key);
        } catch (Exception e) {
            value = "key(" + key + ") not found in resources.";
        }
        return value;
    }

    @Override
    public String getMessage(MessageParameterObj msgParamObj) throws MessageConveyorException {
        if (msgParamObj == null) {
            throw new IllegalArgumentException("MessageParameterObj argumument cannot be null");
        }
        // The arguments go through the same MessageFormat path, keyed by the enum constant's name.
        return getMessage(msgParamObj.getKey().name(), msgParamObj.getArgs());
    }

    @Override
    public <E extends Enum<?>> String getMessage(E key, Object... args) throws MessageConveyorException {
        return getMessage(key.name(), args);
    }

    /**
     * 获取默认的资源获取工具
     */
    public static ResourceManager getCommontypesResource() {
        return defaultResource;
    }
}
