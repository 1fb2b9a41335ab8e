/*
 * Declares an empty public interface with no constants or methods of any kind.
 */
package com.nordatec.dsat.firebase;

public interface PushTopic {
}
