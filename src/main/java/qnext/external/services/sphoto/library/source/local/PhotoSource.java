/*
 * Scans one folder when constructed and adds a PhotoFileEntry to the shared SendNodeSet for each
 * regular file whose extension is listed, ignoring case. Entries are added in File's sort order,
 * and the set keeps that order. getPhoto then looks photos up by path in that set, so later
 * changes to the folder are not seen.
 */
package qnext.external.services.sphoto.library.source.local;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.common.data.node.GenericNode;
import qnext.external.services.common.data.node.SourceReader;
import qnext.external.services.common.data.send.SendNodeSet;
import qnext.external.services.sphoto.core.preview.node.PhotoFileEntry;

/**
 * Publishes one PhotoFileEntry per image file of a folder, at the path "/" + the file's name.
 * A file is taken as an image by its extension.
 */
public class PhotoSource
{
    /**
     * Compared against the lower-cased extension, so "Photo.JPG" matches "jpg".
     */
    private static final List extensions = Arrays.asList( new String[]{ "jpg", "jpeg", "tif", "tiff", "bmp", "gif", "png", "tga"});
    private final SendNodeSet sendNodeSet;


    public PhotoSource( SendNodeSet sendNodeSet, File folder)
    {
        this.sendNodeSet = sendNodeSet;
        // listFiles returns null when the folder is not a readable directory, and sorting null
        // then throws NullPointerException. The folder must therefore be a readable directory.
        final File[] files = folder.listFiles();
        Arrays.sort( files);

        for( int i = 0; i < files.length; i++)
        {
            final String name = files[i].getName();
            // For a name with no '.', lastIndexOf gives -1, so the whole name is compared with the
            // list.
            final String encoding = name.substring( name.lastIndexOf( '.') + 1);

            if ( files[i].isFile() && extensions.contains( encoding.toLowerCase()))
            {
                // Names are unique within a folder, so each path "/" + name is added once.
                // "Photo.JPG" becomes path "/Photo.JPG" with encoding "JPG".
                sendNodeSet.add( new PhotoFileEntry( new SourceReader( new NodePath( "/" + name), name, files[i], encoding)));
            }
        }
    }


    public GenericNode getPhoto( NodePath path)
    {
        // Returns null when nothing was published at the path.
        return sendNodeSet.getNode( path);
    }
}
