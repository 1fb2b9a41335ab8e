/*
 * Extends the attachment metadata with the raw content bytes and widens equality and hashing to
 * include them.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Attachment extends AttachmentInfo
{

    private static final long serialVersionUID = 4353987247995859927L;

    public byte[] data;

    public Attachment()
    {
        super();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Attachment))
        {
            return false;
        }
        Attachment other = (Attachment)obj;
        // The parent check compares name, size, id and content type; the bytes are then compared
        // element by element, so two separate arrays with the same content count as equal.
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.data, other.data).isEquals();

    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(111, 113).appendSuper(super.hashCode()).append(this.data).hashCode();
    }

}
