/*
 * Chooses how over-long labels are handled: left as is, omitted or broken onto new lines.
 */
package com.torrerio.services.components.commontypes;

/**
 * 标签超长处理方式。
 */
public enum LabelOverLengthMode {
    NONE,
    OMIT,
    NEWLINE
}
