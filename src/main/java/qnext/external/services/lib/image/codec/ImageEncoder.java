/*
 * Encodes a BufferedImage as JPEG into an in-memory byte stream, optionally with an explicit
 * compression quality. I/O failures are rethrown unchecked.
 */
package qnext.external.services.lib.image.codec;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes images as JPEG.
 */
public final class ImageEncoder
{
    public static ByteArrayOutputStream encode( BufferedImage image)
    {
        // -1 falls under the quality >= 0 test, so the writer's default compression is kept.
        return encode( image, -1);
    }


    /**
     * A quality from 0 to 1; a negative one keeps the writer's default.
     */
    public static ByteArrayOutputStream encode( BufferedImage image, float quality)
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first registered JPEG writer is used; next throws when no writer exists.
        final ImageWriter writer = ImageIO.getImageWritersByFormatName( "jpg").next();
        final ImageWriteParam param = writer.getDefaultWriteParam();

        // Explicit mode must be set before a quality is accepted. A quality above 1 makes
        // setCompressionQuality throw IllegalArgumentException.
        if ( quality >= 0)
        {
            param.setCompressionMode( ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality( quality);
        }

        // Closing the image stream at the end of this block flushes the encoded bytes into out
        // before it is returned.
        try( ImageOutputStream stream = ImageIO.createImageOutputStream( out))
        {
            writer.setOutput( stream);
            writer.write( null, new IIOImage( image, null, null), param);
        }
        catch( IOException e)
        {
            // Wrapped as unchecked so the method declares no checked exception.
            throw new UncheckedIOException( e);
        }
        finally
        {
            // The writer is disposed whether or not writing succeeded.
            writer.dispose();
        }

        return out;
    }
}
