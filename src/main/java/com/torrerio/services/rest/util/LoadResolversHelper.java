/*
 * Finds JSON resolver classes by reading every classpath resource under the jsonencoder/ and
 * jsondecoder/ folders of META-INF/extensions/services/rest. Each line is taken as a fully
 * qualified class name, the class is created with its no-argument constructor, and the instance is
 * stored in the caller's map under that name. Read and load failures are logged at info and
 * skipped, so a bad entry never stops the others from loading.
 */
package com.torrerio.services.rest.util;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.util.Tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

class LoadResolversHelper {
  private static IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());
  private static LocLoggerFactory loggerFactory = new LocLoggerFactory(messageConveyor);
  private static LocLogger logger = loggerFactory.getLocLogger(LoadResolversHelper.class);
  private static String resourcePrefix = "META-INF/extensions/services/rest";

  void loadResolvers(Map<String, JsonEncoderResolver> encoders,
                     Map<String, JsonDecoderResolver> decoders) {
    List<String> encoderNames = listEncoderEntries();
    List<String> decoderNames = listDecoderEntries();
    registerResolvers(encoderNames, encoders);
    registerResolvers(decoderNames, decoders);
  }

  List<String> listEncoderEntries() {
    return readResourceLines(resourcePrefix + "/jsonencoder/");
  }

  List<String> listDecoderEntries() {
    return readResourceLines(resourcePrefix + "/jsondecoder/");
  }

  <T> void registerResolvers(List<String> resourceNames, Map<String, T> resolvers) {
    if (resourceNames.size() > 0) {
      for (String resourceName : resourceNames) {
        try {
          Object obj = Class.forName(resourceName).newInstance();
          if (obj != null) {
            resolvers.put(resourceName, (T)obj);
          }
        } catch (Exception e) {
          logger.info(e.getMessage(), e.getCause());
        }
      }
    }
  }

  /**
   * Joins the lines of every matching resource in the order Tool.listResource returns them. On an
   * IOException, the lines read so far are returned.
   */
  private List<String> readResourceLines(String resourceName) {
    List<String> result = new ArrayList<String>();
    InputStream is = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    try {
      List<URL> resources = Tool.listResource(resourceName);
      if (resources.size() <= 0) {
        return result;
      }

      for (URL url : resources) {
        is = url.openStream();
        isr = new InputStreamReader(is, "utf-8");
        reader = new BufferedReader(isr);

        String line;
        while ((line = reader.readLine()) != null) {
          result.add(line);
        }
      }
    } catch (IOException e) {
      logger.info(e.getMessage(), e.getCause());
      return result;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          logger.info(e.getMessage(), e.getCause());
        }
      }
      if (isr != null) {
        try {
          isr.close();
        } catch (IOException e) {
          logger.info(e.getMessage(), e.getCause());
        }
      }
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          logger.info(e.getMessage(), e.getCause());
        }
      }
    }
    return result;
  }
}
