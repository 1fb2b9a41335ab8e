/*
 * Finds all resources under a named location, opens each one with URL caching off inside a
 * privileged block, and hands its stream to a Resolver that turns it into an object. discover
 * collects the non-null results in the order the URLs were listed. fetchAndResolve opens, resolves
 * and closes a single URL, and DefaultPrivilegedExceptionAction makes the connection itself.
 */
package com.torrerio.services.components.spi;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * 服务发现类
 */
public final class ServiceDiscovery {

    private static ResourceManager resources = new ResourceManager("resource/components_spi");

    private IMessageConveyor conveyor = new MessageConveyor(
            Locale.getDefault());

    private LocLoggerFactory loggerFactory = new LocLoggerFactory(
            conveyor);

    /**
     * 日志记录器
     */
    LocLogger logger = loggerFactory.getLocLogger(this.getClass());
    
    public ServiceDiscovery(){
        
    }
  
    private <T> T fetchAndResolve(URL url, Resolver<T> resolver)
            throws IOException {
        InputStream is = null;
        try {
            try{
                is = AccessController
                        .doPrivileged(new DefaultPrivilegedExceptionAction(url));
            }catch(PrivilegedActionException e){
                // run declares IOException as its only checked exception, so the wrapped cause is
                // always an IOException and the caller sees the original error.
                throw (IOException) e.getException();
            }
            return resolver.resolve(is);
        } finally {
            try {
                // The stream is closed here whatever the resolver did with it; closeQuietly
                // ignores a null stream and close errors.
                IOUtils.closeQuietly(is);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * 返回约定目录下所有符合要求的对象
     * 
     * @param resolver 用于解析数据的类
     * @param location 约定目录名
     * @return 完成解析后的全部数据列表
     */
    public <T> List<T> discover(Resolver<T> resolver, String location) {
        List<T> modules = new ArrayList<T>();
        try {
            // An IOException on any URL ends the loop: resources resolved so far are kept, the
            // remaining ones are skipped, and the error is logged.
            for (URL url : Tool.listResource(location)) {
                T instance = fetchAndResolve(url, resolver);
                // A resolver returns null for content it does not accept, e.g.
                // ProviderInfoResolver on a file with neither type nor alias, and such entries are
                // left out.
                if (null != instance) {
                    modules.add(instance);
                }
            }
        } catch (IOException e) {
            logger.warn(
                    resources.getMessage("ServiceDiscovery.discover.foundObject.exc", e.getMessage()),
                    e.getCause());
        }
        return modules;
    }

    private static class DefaultPrivilegedExceptionAction implements PrivilegedExceptionAction<InputStream> {
        private URL url;

        public InputStream run() throws IOException { 
                URLConnection uc = url.openConnection();
                // setDefaultUseCaches sets the default for URLConnections opened later as well,
                // not only this one; with setUseCaches(false) each read opens a fresh connection
                // rather than a cached one.
                uc.setDefaultUseCaches(false);
                uc.setUseCaches(false);
                return uc.getInputStream(); 
        }  
        
        public DefaultPrivilegedExceptionAction(URL url){
            this.url = url;
        }
    }

}
