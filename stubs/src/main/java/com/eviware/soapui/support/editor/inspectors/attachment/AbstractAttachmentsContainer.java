// Stand-in for the host framework's read-only attachment container over a message's attachments:
// written from this project's callers.
package com.eviware.soapui.support.editor.inspectors.attachment;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.model.iface.Attachment;

public abstract class AbstractAttachmentsContainer implements AttachmentContainer
{
    public Attachment[] getAttachmentsForPart( String partName )
    {
        List<Attachment> result = new ArrayList<Attachment>();
        for( Attachment a : getAttachments() )
        {
            if( partName.equals( a.getPart() ) )
                result.add( a );
        }
        return result.toArray( new Attachment[result.size()] );
    }

    public int getAttachmentCount()
    {
        return getAttachments().length;
    }

    public Attachment getAttachmentAt( int index )
    {
        return getAttachments()[index];
    }

    public boolean isMtomEnabled()
    {
        return false;
    }

    protected static Attachment[] orEmpty( Attachment[] attachments )
    {
        return attachments == null ? new Attachment[0] : attachments;
    }
}
