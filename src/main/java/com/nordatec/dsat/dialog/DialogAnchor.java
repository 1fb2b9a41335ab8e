/*
 * Empty abstract class in the dialog package; it declares no members.
 */
package com.nordatec.dsat.dialog;

public abstract class DialogAnchor {
}
