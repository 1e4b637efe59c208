/*
 * Draws a thumbnail for a photo file entry inside a given panel. The static initializer builds a
 * throwaway PhotoFileEntry from a SourceReader with null arguments, only to get its runtime class,
 * and registers a shared instance as that class's view. view adds a 100x100 red-bordered template
 * image at the parent's bottom-left, then scales the entry's preview into a 100x100 buffer and
 * uses it as the icon. Any exception leaves the thumbnail without an icon.
 */
package qnext.external.services.sphoto.preview.view;

import com.qnext.skin.InstanceImage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import qnext.external.services.common.data.node.SourceReader;
import qnext.external.services.common.data.test.nodeview.NodeView;
import qnext.external.services.common.data.test.registry.NodeViewRegistry;
import qnext.external.services.common.gui.skin.SkinLayout;
import qnext.external.services.sphoto.core.preview.node.PhotoFileEntry;
import qnext.services.api.SkinAPI;

public class ThumbnailView implements NodeView
{
    private final static Class viewClass;

    static
    {
        SourceReader sreader = new SourceReader( null, null, null, null);
        viewClass = new PhotoFileEntry(sreader).getClass();
        NodeViewRegistry.getInstance().register( viewClass, new ThumbnailView());
    }



    public void view( SkinAPI api, Object object, JPanel panel)
    {
        InstanceImage thumbnail = api.getUtility().createTemplateImage();
        SkinLayout.setBounds( thumbnail, "0", "Parent.Height - tag{this}.height", "100", "100");
        thumbnail.setBorder( BorderFactory.createLineBorder( Color.RED));
        panel.add( thumbnail);

        Graphics g = null;
        try
        {
            PhotoFileEntry pfe = (PhotoFileEntry)object;
            final Image image = pfe.getPreview().getImage();
            BufferedImage bi = new BufferedImage( 100, 100, BufferedImage.TYPE_3BYTE_BGR);
            g = bi.getGraphics();
            // The whole preview is stretched to 100x100 without keeping its aspect ratio; a
            // 400x200 preview shrinks by 4 horizontally and by 2 vertically.
            g.drawImage( image, 0, 0, 100, 100, 0, 0, image.getWidth( null), image.getHeight( null), null);
            g.dispose();
            thumbnail.setIcon( new ImageIcon( bi));
        }
        catch( Exception e)
        {}
        finally
        {
            if ( null != g) g.dispose();
        }
    }
}
