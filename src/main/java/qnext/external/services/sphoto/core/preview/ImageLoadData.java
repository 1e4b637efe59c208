package qnext.external.services.sphoto.core.preview;

import java.awt.image.BufferedImage;

/**
 * An image that was loaded or rendered. It is its own image holder.
 */
public class ImageLoadData
{
    private final BufferedImage image;


    public ImageLoadData( BufferedImage image)
    {
        this.image = image;
    }


    public ImageLoadData getImageHolder()
    {
        return this;
    }


    public BufferedImage getBufferedImage()
    {
        return image;
    }
}
