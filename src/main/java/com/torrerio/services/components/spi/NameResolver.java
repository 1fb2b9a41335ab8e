/*
 * Reads class names, one per line in the platform default charset, skipping blank lines and lines
 * starting with #. It creates an instance of each class through its no-argument constructor. Only
 * the last instance is returned. The first failure ends reading and is logged, and whatever was
 * built so far, or null, is returned.
 */
package com.torrerio.services.components.spi;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * <p>
 * 仅仅初始化这个类型。
 * </p>
 */
public class NameResolver implements Resolver<Object> {

    private static ResourceManager resourceManager =
            new ResourceManager("resource/components_spi");
    private static final String errorMessageKey = "parseObject.fromInputStream.error";
    private IMessageConveyor messageConveyor = new MessageConveyor(
            Locale.getDefault());
    private LocLoggerFactory loggerFactory = new LocLoggerFactory(
            messageConveyor);
    LocLogger logger = loggerFactory.getLocLogger(this.getClass());

    @Override
    public Object resolve(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        Object value = null;
        try {
            while ((line = reader.readLine()) != null) {
                String item = line.trim();
                if (!item.startsWith("#") && !"".equals(item)) {
                    // Each later name replaces value, so a stream listing two classes yields only
                    // the second. If the second cannot be loaded, the first instance is returned.
                    value = Class.forName(item.trim()).newInstance();
                }
            }
        } catch (ClassNotFoundException e) {
            logger.warn(resourceManager.getMessage(errorMessageKey, e.getMessage()), e.getCause());
        } catch (InstantiationException e) {
            logger.warn(resourceManager.getMessage(errorMessageKey, e.getMessage()), e.getCause());
        } catch (IllegalAccessException e) {
            logger.warn(resourceManager.getMessage(errorMessageKey, e.getMessage()), e.getCause());
        } catch (IOException e) {
            logger.warn(resourceManager.getMessage(errorMessageKey, e.getMessage()), e.getCause());
        } catch (NullPointerException e) {
            // NullPointerException is logged only at debug level, unlike the warnings above.
            logger.debug(resourceManager.getMessage(errorMessageKey, e.getMessage()), e.getCause());
        } finally {
            try {
                // Closes the reader, and with it the caller's stream, whether reading succeeded or
                // not.
                IOUtils.closeQuietly(reader);
            } catch (NullPointerException e) {
                logger.debug(resourceManager.getMessage("openReadObject.fromInputStream.exc", e.getMessage()), e.getCause());
            }
        }
        return value;
    }
}
