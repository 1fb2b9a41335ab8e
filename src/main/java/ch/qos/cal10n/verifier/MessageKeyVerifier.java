package ch.qos.cal10n.verifier;

import ch.qos.cal10n.util.AnnotationExtractor;
import ch.qos.cal10n.util.CAL10NResourceBundleFinder;
import ch.qos.cal10n.util.MiscUtil;
import ch.qos.cal10n.verifier.Cal10nError.ErrorType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Verify whether a ResourceBundle and the constants specified in enumeration of MessageConst containing
 * same information are equivalent. That is, verification succeeds if resource bundle contains
 * all entries specified by the enum. Similarly, verification succeeds when the enum defines
 * all the keys appearing resource bundle.
 * <p/>
 * {@link MessageKeyVerifier} checks that for each constant defined in enum,  
 * the corresponding ResourceBundle is capable of providing the required bindings.
 * <p/>
 * {@link MessageKeyVerifier} also checks that there are no dangling keys.
 * 
 * @see IMessageKeyVerifier
 * 
 */
public class MessageKeyVerifier implements IMessageKeyVerifier {

  Class<? extends Enum<?>> enumType;
  String enumTypeAsStr;

  /**
   * Construct a constants-to-resource-bundle verifier for the given enum type.
   * 
   * @param enumType
   *                the enum class
   */
  public MessageKeyVerifier(Class<? extends Enum<?>> enumType) {
    this.enumType = enumType;
    this.enumTypeAsStr = enumType.getName();
  }

  /**
   * Both ClassNotFoundException and NoClassDefFoundError become an IllegalStateException with the
   * same message. The cast is unchecked, so a class that is not an enum is not rejected here.
   */
  public MessageKeyVerifier(String enumTypeAsStr) {
    this.enumTypeAsStr = enumTypeAsStr;

    String errMsg = "Failed to find enum class [" + enumTypeAsStr + "]";
    try {
      // the next statement may also throw a NoClassDefFoundError
      enumType = (Class<? extends Enum<?>>) Class.forName(enumTypeAsStr);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(errMsg, e);
    } catch (NoClassDefFoundError e) {
      throw new IllegalStateException(errMsg, e);
    }
  }

  /**
   * Keys are collected into a set, so a key the enumeration returns more than once is kept only
   * once.
   */
  private Set<String> buildKeySetFromEnumeration(Enumeration<String> enumeration) {
    Set<String> keySet = new HashSet<String>();
    while (enumeration.hasMoreElements()) {
      String key = enumeration.nextElement();
      keySet.add(key);
    }
    return keySet;
  }

  @Override
  public String getBaseName() {
    return AnnotationExtractor.getBaseName(enumType);
  }

  @Override
  public Class<? extends Enum<?>> getEnumType() {
    return enumType;
  }

  @Override
  public String getEnumTypeAsStr() {
    return enumTypeAsStr;
  }

  @Override
  public String[] getLocaleNames() {
    return AnnotationExtractor.getLocaleNames(enumType);
  }

  @Override
  public List<String> typeIsolatedVerify(Locale locale) {
    List<Cal10nError> errorList = verify(locale);
    List<String> errorMessageList = new ArrayList<String>();
    for (Cal10nError message : errorList) {
      errorMessageList.add(message.toString());
    }

    return errorMessageList;
  }

  /**
   * Verify the given locale
   *
   * @return a list of messages, one for each locale mismatch
   */
  @Override
  public List<Cal10nError> verify(Locale locale) {

    List<Cal10nError> errorList = new ArrayList<Cal10nError>();

    // Fist we get the resource bundle name by examining annotations present in
    // the enum class.
    String baseName = AnnotationExtractor.getBaseName(enumType);
    // Without a base name there is no bundle to look up, so this single error is returned at once.
    if (baseName == null) {
      errorList.add(new Cal10nError(ErrorType.MISSING_BN_ANNOTATION, "", enumType, locale, ""));
      return errorList;
    }

    String desiredCharset = AnnotationExtractor.getCharset(enumType, locale);
    ResourceBundle bundle = CAL10NResourceBundleFinder.getBundle(this.getClass().getClassLoader(), baseName, locale,
        desiredCharset);

    ErrorFactory errorFactory = new ErrorFactory(enumType, locale, baseName);

    if (bundle == null) {
      errorList.add(errorFactory.buildError(ErrorType.FAILED_TO_FIND_RB, ""));
      return errorList;
    }

    // An empty bundle is recorded but checking goes on, so an empty enum is reported in the same
    // call.
    Set<String> rbKeySet = buildKeySetFromEnumeration(bundle.getKeys());
    if (rbKeySet.size() == 0) {
      errorList.add(errorFactory.buildError(ErrorType.EMPTY_RB, ""));
    }

    Enum<?>[] enumConstants = enumType.getEnumConstants();
    if (enumConstants == null || enumConstants.length == 0) {
      errorList.add(errorFactory.buildError(ErrorType.EMPTY_ENUM, ""));
    }

    // Key comparison only runs when the bundle and the enum both have entries.
    if (errorList.size() != 0) {
      return errorList;
    }

    // Each matched constant is removed, so after this loop rbKeySet holds only the keys the enum
    // lacks. Matching uses toString(), so a constant that overrides it is compared by that text.
    for (Enum<?> e : enumConstants) {
      String constant = e.toString();

      if (rbKeySet.contains(constant)) {
        rbKeySet.remove(constant);
        continue;
      }

      // we have encountered a constant not appearing in the resource bundle
      errorList.add(errorFactory.buildError(ErrorType.ABSENT_IN_RB, constant));
    }
    // at this point keyset contains keys not found in the enum
    for (String rbKey : rbKeySet) {
      errorList.add(errorFactory.buildError(ErrorType.ABSENT_IN_ENUM, rbKey));
    }
    return errorList;
  }

  @Override
  public List<Cal10nError> verifyAllLocales() {
    List<Cal10nError> msgList = new ArrayList<Cal10nError>();
    String[] localeNames = getLocaleNames();
    // A missing locale list is thrown as an exception rather than added to the returned list.
    if (localeNames == null || localeNames.length == 0) {
      String errorMsg = MessageFormat.format(
          "Missing @LocaleData annotation in enum type [{0}]. Please see http://cal10n.qos.ch/codes.html#missingLDAnnotation",
          enumTypeAsStr);
      throw new IllegalStateException(errorMsg);
    }

    // Errors from all locales go into one list, in the order the annotation gives the locales.
    for (String localeAsStr : localeNames) {
      Locale locale = MiscUtil.toLocale(localeAsStr);
      List<Cal10nError> localeSpecificMsgList = verify(locale);
      msgList.addAll(localeSpecificMsgList);
    }
    return msgList;
  }
}
