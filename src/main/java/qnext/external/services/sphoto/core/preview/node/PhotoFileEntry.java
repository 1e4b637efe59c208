/*
 * Photo node for one image file, reading through its SourceReader. getProperty builds its property
 * set once, under the object's lock, and returns the same set afterwards. getImage, getPreview and
 * the first getProperty each decode the file afresh, since nothing decoded is cached.
 */
package qnext.external.services.sphoto.core.preview.node;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.ImageIcon;

import qnext.external.services.common.data.PropertySet;
import qnext.external.services.common.data.node.SourceReader;
import qnext.external.services.develop.log.Debug;
import qnext.external.services.sphoto.library.source.local.PhotoEntry;

/**
 * The photo node of one image file. Its properties are read on first use.
 */
public class PhotoFileEntry extends PhotoNode implements PhotoEntry
{
    private final SourceReader reader;
    /**
     * Null until the first getProperty call; only read and written inside that synchronized
     * method.
     */
    private PropertySet property;


    public PhotoFileEntry( SourceReader reader)
    {
        super( reader.getPath(), reader.getName());
        this.reader = reader;
    }


    /**
     * Name, Size [Bytes] and Encoding (the file's extension), and Width [Pixels] and
     * Height [Pixels] when the image can be read.
     */
    public synchronized PropertySet getProperty()
    {
        if ( null == property)
        {
            property = new PropertySet();
            property.set( "Name", getName());
            // File.length gives 0 for a file that no longer exists.
            property.set( "Size [Bytes]", Long.valueOf( reader.getFile().length()));
            // The encoding is the extension text as found, with its case kept, such as "JPG".
            property.set( "Encoding", reader.getEncoding());

            try
            {
                // The whole image is decoded just to learn its width and height.
                final BufferedImage image = getImage();
                property.set( "Width [Pixels]", Integer.valueOf( image.getWidth()));
                property.set( "Height [Pixels]", Integer.valueOf( image.getHeight()));
            }
            catch( IOException e)
            {
                // On failure the set is kept without Width and Height and is never rebuilt, so
                // later calls do not retry the read.
                Debug.warn( "PhotoFileEntry.getProperty   " + e.getMessage());
            }
        }

        return property;
    }


    public BufferedImage getImage() throws IOException
    {
        return reader.read();
    }


    public ImageIcon getPreview() throws IOException
    {
        // Decodes the file again; the icon holds the full-size image.
        return new ImageIcon( getImage());
    }


    public String getFilePath()
    {
        return reader.getFile().getPath();
    }
}
