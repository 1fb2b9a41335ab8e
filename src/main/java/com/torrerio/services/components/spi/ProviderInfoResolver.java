/*
 * Turns a provider description stream into a ProviderInfo. It reads the stream as UTF-8, line by
 * line, skipping blank lines and lines that start with '#', and passes each remaining key=value
 * line to parseLine, which sets the bean property of the same name through BeanUtils. A bad line
 * is only logged, but a read error makes resolve return null. The result is also null when neither
 * type nor alias was set, which lets discovery drop files that are not provider descriptions.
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

/**
 * 将 provider.info 中的配置信息转换成 ProviderInfo 对象
 */
public class ProviderInfoResolver implements Resolver<ProviderInfo> {

    private static ResourceManager resources = new ResourceManager("resource/components_spi");

    private IMessageConveyor conveyor = new MessageConveyor(Locale.getDefault());
    private LocLoggerFactory loggerFactory = new LocLoggerFactory(conveyor);
    LocLogger logger = loggerFactory.getLocLogger(this.getClass());

    @Override
    public ProviderInfo resolve(InputStream inputStream) {
        BufferedReader reader = null;
        try {
            // The stream is decoded as UTF-8 whatever the platform default is; Java requires UTF-8
            // support, so this catch path is not expected to run.
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.warn(resources.getMessage("encoding.utf-8.notSupported"));
            return null;
        }

        ProviderInfo providerInfo = new ProviderInfo();
        try{
            String line = "";
            while(true){
                try {
                    // A read failure abandons the whole stream: the half-filled ProviderInfo is
                    // discarded and null returned, while the finally block still closes the
                    // reader.
                    line = reader.readLine();
                } catch (IOException e) {
                    logger.warn(
                            resources.getMessage("ProviderInfoResolver.resolve.parseObject.fromInputStream.error",
                                    e.getMessage()), e.getCause());
                    return null;
                }
                if(line == null){
                    break;
                }else{
                    line = line.trim();
                    // Comments and blank lines are checked after trimming, so an indented '# note'
                    // is skipped as well.
                    if(line.startsWith("#") || "".equals(line)){
                        continue;
                    }
                    parseLine(providerInfo, line.trim());
                }
            }
        }finally{
            try {
                // Closing the reader also closes the InputStream it wraps, so the caller's stream
                // is closed when resolve returns.
                reader.close();
            } catch (IOException e) {
                logger.warn(resources.getMessage("openReadObject.fromInputStream.exc",
                        e.getMessage()), e.getCause());
            }
        }

        //对于空文件或者非 provider.info,类型和别名都为 null
        if(providerInfo!=null
                && providerInfo.getType()==null
                && providerInfo.getAlias()==null){
            // For example, a file holding only componentType=x yields null here, while one holding
            // only alias=a is returned with a null type.
            return null;
        }
        return providerInfo;
    }

    private void parseLine(ProviderInfo providerInfo, String line) {
        // Key and value are used exactly as split around '=', with no trimming, so 'type = x'
        // names a property 'type ' rather than 'type'.
        if(line.indexOf('=') != -1){
            String[] array = line.split("=");
            // Exactly two parts are required: 'a=b=c' splits into three, and 'a=' gives one
            // because split drops trailing empty strings, so both reach the warning below.
            if(array.length == 2){
                try {
                    // The key selects the ProviderInfo property, e.g. 'alias=foo' calls
                    // setAlias("foo"); a setter failure is logged and only that line is skipped.
                    BeanUtils.setProperty(providerInfo, array[0], array[1]);
                } catch (IllegalAccessException e) {
                    logger.warn(resources.getMessage(
                            "ProviderInfoResolver.setProviderAttribute.setInfo.error", array[0], e.getMessage()),
                            e.getCause());
                } catch (InvocationTargetException e) {
                    logger.warn(resources.getMessage(
                            "ProviderInfoResolver.setProviderAttribute.setInfo.error", array[0], e.getMessage()),
                            e.getCause());
                }
            }else{
                logger.warn(resources.getMessage(
                        "ProviderInfoResolver.setProviderAttribute.parse.empty", array[0]));
            }
        }else{
            logger.warn(resources.getMessage(
                    "ProviderInfoResolver.setProviderAttribute.parse.error", line));
        }
    }

}
