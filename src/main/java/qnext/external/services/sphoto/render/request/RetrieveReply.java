package qnext.external.services.sphoto.render.request;

import qnext.external.services.sphoto.core.preview.node.PhotoDataObject;

/**
 * The data object that a render took, held until it is released.
 */
public class RetrieveReply
{
    private PhotoDataObject dataObject;


    public RetrieveReply( PhotoDataObject dataObject)
    {
        this.dataObject = dataObject;
    }


    public synchronized PhotoDataObject getDataObject()
    {
        return dataObject;
    }


    /**
     * Lets go of the data object when it has this id.
     */
    public synchronized void releaseProxy( Object duid)
    {
        if ( null != dataObject && dataObject.getDuid().equals( duid))
        {
            dataObject = null;
        }
    }
}
