/*
 * Names the fog modes: none, exponential, squared exponential or linear.
 */
package com.torrerio.services.components.commontypes;

/**
 * 雾的模式。
 */
public enum FogMode {
    NONE,
    EXP,
    EXP2,
    LINEAR
}
