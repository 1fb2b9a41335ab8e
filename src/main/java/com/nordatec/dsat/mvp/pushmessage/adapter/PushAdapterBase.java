/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.nordatec.dsat.mvp.pushmessage.adapter;

public abstract class PushAdapterBase
{

}
