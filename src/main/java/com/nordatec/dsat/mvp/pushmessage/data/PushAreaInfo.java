/*
 * Holds one push area's name, fixed at construction, and a selected flag that can be changed later
 * through setSelected.
 */
package com.nordatec.dsat.mvp.pushmessage.data;

public class PushAreaInfo
{
    private String name;

    private boolean selected;

    public PushAreaInfo(String name, boolean selected)
    {
        this.name = name;
        this.selected = selected;
    }

    public String getName()
    {
        return name;
    }

    public boolean getSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
