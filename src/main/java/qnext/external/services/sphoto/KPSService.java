package qnext.external.services.sphoto;

import java.io.File;

import qnext.external.services.common.data.send.SendNodeSet;
import qnext.external.services.sphoto.library.source.local.PhotoSource;
import qnext.external.services.sphoto.options.PhotoResource;

/**
 * The photo service that the host creates: it publishes the photos of a folder and serves them
 * through its PhotoResource.
 */
public class KPSService
{
    private final String zoneName;
    private final SendNodeSet sendNodeSet = new SendNodeSet();
    private final PhotoResource photoResource;


    public KPSService( String zoneName, File folder)
    {
        this.zoneName = zoneName;
        photoResource = new PhotoResource( this, new PhotoSource( sendNodeSet, folder));
    }


    public SendNodeSet getSendNodeSet()
    {
        return sendNodeSet;
    }


    public String getZoneName()
    {
        return zoneName;
    }


    public PhotoResource getPhotoResource()
    {
        return photoResource;
    }
}
