/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.nordatec.dsat.firebase;

public class PushMessageManager {
}
