/*
 * Describes an attachment by name, size, numeric id and content type; equals and hashCode both use
 * exactly these four fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AttachmentInfo implements Serializable
{

    private static final long serialVersionUID = -2309141645268009760L;

    public String name;

    public long size;

    /**
     * A new instance starts with id -1 rather than 0.
     */
    public int id = -1;

    public String contentType;

    public AttachmentInfo()
    {
        super();
    }

    public AttachmentInfo(AttachmentInfo info)
    {
        super();
        // A null argument throws NullPointerException here, because nothing checks for null first.
        this.name = info.name;
        this.size = info.size;
        this.id = info.id;
        this.contentType = info.contentType;

    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof AttachmentInfo))
        {
            return false;
        }
        AttachmentInfo other = (AttachmentInfo)obj;
        return new EqualsBuilder().append(this.name, other.name).append(this.size, other.size).append(this.id, other.id).append(this.contentType, other.contentType).isEquals();
    }

    @Override
    public int hashCode()
    {
        // The seeds 111 and 113 are odd, as the builder requires; calling hashCode() on the
        // builder returns the same value as toHashCode().
        return new HashCodeBuilder(111, 113).append(this.name).append(this.size).append(this.id).append(this.contentType).hashCode();
    }
}
