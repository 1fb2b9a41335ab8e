/*
 * Parses an interface description from a UTF-8 stream of key=value lines into an InterfaceInfo.
 * resolve skips blank lines and lines starting with #, and passes each other line to
 * setInterfaceAttribute, which sets the named bean property through BeanUtils and only logs
 * problems. Null is returned when reading fails or when neither type nor alias was set.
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

public class InterfaceInfoResolver implements Resolver<InterfaceInfo> {
    private static ResourceManager resourceManager = new ResourceManager(
            "resource/components_spi");
    private IMessageConveyor messageConveyor = new MessageConveyor(
            Locale.getDefault());
    private LocLoggerFactory loggerFactory = new LocLoggerFactory(
            messageConveyor);
    LocLogger logger = loggerFactory.getLocLogger(this.getClass());

    @Override
    public InterfaceInfo resolve(InputStream inputStream) {
        BufferedReader reader;
        try {
            // The charset is fixed so values decode the same on every platform. If it were
            // unavailable, null is returned without reading.
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.warn(resourceManager.getMessage("encoding.utf-8.notSupported"));
            return null;
        }
        InterfaceInfo interfaceInfo = new InterfaceInfo();
        String line = null;
        try {

            while ((line = reader.readLine()) != null) {
                String item = line.trim();
                // Trimming comes first, so an indented "# note" is still skipped as a comment.
                if (!item.startsWith("#") && !"".equals(item))
                    setInterfaceAttribute(interfaceInfo, item.trim());
            }
        } catch (IOException e) {
            logger.warn(resourceManager.getMessage("InterfaceInfoResolver.resolve.parseObject.fromInputStream.error",
                    e.getMessage()), e.getCause());
            // A read failure discards attributes gathered so far. Closing the reader below also
            // closes the caller's stream.
            interfaceInfo = null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                logger.warn(resourceManager.getMessage("openReadObject.fromInputStream.exc", e.getMessage()), e.getCause());
            }
        }

        // A description that names neither type nor alias, even if it sets implementation, counts
        // as no interface.
        if (interfaceInfo != null && interfaceInfo.getType() == null && interfaceInfo.getAlias() == null) {
            interfaceInfo = null;
        }

        return interfaceInfo;
    }

    private void setInterfaceAttribute(InterfaceInfo interfaceInfo, String line) {
        if (line.indexOf('=') != -1) {
            // Only exactly two parts are applied. "type=x" sets type, while "type=" gives one part
            // and "a=b=c" gives three; both are logged and skipped. Key and value are not trimmed
            // around '=', so "type = x" targets a property named "type ".
            String[] providerInfo = line.split("=");
            if (providerInfo.length == 2) {
                try {
                    BeanUtils.setProperty(interfaceInfo,
                            providerInfo[0],
                            providerInfo[1]);
                } catch (IllegalAccessException e) {
                    logger.warn(resourceManager.getMessage("InterfaceInfoResolver.setProviderAttribute.setInfo.error",
                                    providerInfo[0], e.getMessage()),
                            e.getCause());
                } catch (InvocationTargetException e) {
                    logger.warn(resourceManager.getMessage("InterfaceInfoResolver.setProviderAttribute.setInfo.error",
                                    providerInfo[0], e.getMessage()),
                            e.getCause());
                }
            } else {
                logger.warn(resourceManager.getMessage("InterfaceInfoResolver.setInterfaceAttribute.content.empty",
                        providerInfo[0]));
            }
        } else {
            logger.warn(resourceManager.getMessage("InterfaceInfoResolver.setInterfaceAttribute.parse.error",
                    line));
        }
    }
}
