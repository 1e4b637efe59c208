/*
 * Holds where one file entry comes from: its node path, name, file and encoding text. read decodes
 * the file from disk on every call and caches nothing.
 */
package qnext.external.services.common.data.node;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import qnext.external.services.common.data.NodePath;

/**
 * Where a file entry comes from. Nothing is read until the image is asked for.
 */
public class SourceReader
{
    private final NodePath path;
    private final String name;
    private final File file;
    private final String encoding;


    public SourceReader( NodePath path, String name, File file, String encoding)
    {
        this.path = path;
        this.name = name;
        this.file = file;
        this.encoding = encoding;
    }


    public NodePath getPath()
    {
        return path;
    }


    public String getName()
    {
        return name;
    }


    public File getFile()
    {
        return file;
    }


    public String getEncoding()
    {
        return encoding;
    }


    public BufferedImage read() throws IOException
    {
        // ImageIO.read returns null when no registered reader accepts the file. Turning that into
        // an IOException gives callers one failure path instead of a null image.
        final BufferedImage image = ImageIO.read( file);
        if ( null == image) throw new IOException( "No image reader knows " + file);
        return image;
    }
}
