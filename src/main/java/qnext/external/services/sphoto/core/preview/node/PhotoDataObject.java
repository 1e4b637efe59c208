package qnext.external.services.sphoto.core.preview.node;

import java.awt.image.BufferedImage;

import qnext.external.services.sphoto.core.preview.ImageLoadData;

/**
 * A photo's loaded image, with the id that a reply releases it by.
 */
public class PhotoDataObject extends ImageLoadData
{
    private final Object duid;


    public PhotoDataObject( Object duid, BufferedImage image)
    {
        super( image);
        this.duid = duid;
    }


    public Object getDuid()
    {
        return duid;
    }
}
