package com.nordatec.dsat.entity.events;

/**
 * 语言切换
 */
public class LanguageChangeEvent {
}
