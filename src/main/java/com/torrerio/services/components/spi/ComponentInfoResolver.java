/*
 * Parses a component description from a UTF-8 stream of key=value lines into a ComponentInfo.
 * resolve reads line by line, skips blank lines and lines starting with #, and hands each
 * remaining line to setComponentAttribute. That method sets the named bean property through
 * BeanUtils and only logs problems. The result is null when reading fails or when neither type nor
 * alias was set, so callers must check for null.
 */
package com.torrerio.services.components.spi;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

public class ComponentInfoResolver implements Resolver<ComponentInfo> {
    private static ResourceManager resourceManager = new ResourceManager(
            "resource/components_spi");

    private IMessageConveyor messageConveyor = new MessageConveyor(
            Locale.getDefault());
    private LocLoggerFactory loggerFactory = new LocLoggerFactory(
            messageConveyor);
    LocLogger logger = loggerFactory.getLocLogger(this.getClass());

    @Override
    public ComponentInfo resolve(InputStream content) {
        BufferedReader reader = null;
        try {
            // The charset is fixed so non-ASCII values decode the same on every platform. If it
            // were unavailable, nothing is read and null is returned.
            reader = new BufferedReader(new InputStreamReader(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.warn(resourceManager.getMessage("encoding.utf-8.notSupported"));
            return null;
        }
        ComponentInfo componentInfo = new ComponentInfo();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                String item = line.trim();
                // Whitespace is trimmed before the test, so an indented "# note" still counts as a
                // comment.
                if (!item.startsWith("#") && !"".equals(item))
                    setComponentAttribute(componentInfo, item.trim());
            }
        } catch (IOException e) {
            logger.warn(resourceManager.getMessage("ComponentInfoResolver.resolve.parseObject.fromInputStream.error",
                    e.getMessage()), e.getCause());
            // A read failure throws away any attributes parsed so far instead of returning a
            // half-filled object.
            componentInfo = null;
        } finally {
            try {
                // reader cannot be null here, because the only earlier failure returns before this
                // try. Closing it also closes the caller's stream.
                reader.close();
            } catch (IOException e) {
                logger.warn(resourceManager.getMessage("openReadObject.fromInputStream.exc", e.getMessage()), e.getCause());
            }
        }

        // A file that sets, say, only implementation and builder is treated as describing no
        // component at all.
        if (componentInfo != null && (componentInfo.getType() == null && componentInfo.getAlias() == null)) {
            componentInfo = null;
        }

        return componentInfo;
    }

    private void setComponentAttribute(ComponentInfo componentInfo, String line) {
        if (line.indexOf('=') != -1) {
            // Only a split into exactly two parts is applied. "type=x" sets type, while "a=b=c"
            // gives three parts and "type=" gives one; both are logged and ignored. Key and value
            // are not trimmed around '=', so "type = x" names the property "type ".
            String[] componentAttribute = line.split("=");
            if (componentAttribute.length == 2) {
                try {
                    BeanUtils.setProperty(componentInfo,
                            componentAttribute[0],
                            componentAttribute[1]);
                } catch (IllegalAccessException e) {
                    logger.warn(resourceManager.getMessage("ComponentInfoResolver.setComponentAttribute.setInfo.error",
                                    componentAttribute[0], e.getMessage()),
                            e.getCause());
                } catch (InvocationTargetException e) {
                    logger.warn(resourceManager.getMessage("ComponentInfoResolver.setComponentAttribute.setInfo.error",
                                    componentAttribute[0], e.getMessage()),
                            e.getCause());
                }
            } else {
                logger.warn(resourceManager.getMessage("ComponentInfoResolver.setComponentAttribute.parse.empty",
                        componentAttribute[0]));
            }
        } else {
            logger.warn(resourceManager.getMessage("ComponentInfoResolver.setComponentAttribute.parse.error",
                    line));
        }
    }
}
