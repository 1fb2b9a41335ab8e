/*
 * Lists the character sets the component can name, from ANSI and DEFAULT through regional sets to
 * UTF8, UTF7, UNICODE and the XIA5 variants.
 */
package com.torrerio.services.components.commontypes;

/**
 * 字符集。
 */
public enum Charset {
    ANSI,
    DEFAULT,
    SYMBOL,
    MAC,
    SHIFTJIS,
    HANGEUL,
    JOHAB,
    GB18030,
    CHINESEBIG5,
    GREEK,
    TURKISH,
    VIETNAMESE,
    HEBREW,
    ARABIC,
    BALTIC,
    RUSSIAN,
    THAI,
    EASTEUROPE,
    OEM,
    UTF8,
    UTF7,
    WINDOWS1252,
    KOREAN,
    UNICODE,
    CYRILLIC,
    XIA5,
    XIA5GERMAN,
    XIA5SWEDISH,
    XIA5NORWEGIAN
}
