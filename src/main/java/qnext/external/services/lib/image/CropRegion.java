package qnext.external.services.lib.image;

import java.awt.geom.Rectangle2D;

/**
 * A region of an image as fractions of the image's longer side, and the length that longer side
 * has in the output.
 */
public class CropRegion
{
    private final Rectangle2D region;
    private final int size;


    public CropRegion( Rectangle2D region, int size)
    {
        this.region = region;
        this.size = size;
    }


    public Rectangle2D getRegion()
    {
        return region;
    }


    public int getSize()
    {
        return size;
    }
}
