/*
 * Tests two things: the thumbnail view that the node view registry hands out for photo file
 * entries, and the skin layout that places components from text expressions. The thumbnail test
 * builds a one-photo service, asks the registry for the view and lets it fill a 300 by 200 panel.
 * It then checks the placed image's bounds and pixels. The layout test checks a label's bounds as
 * worked out from its expressions.
 */
package qnext.external.services.sphoto.preview.view;

import static org.junit.jupiter.api.Assertions.*;

import com.qnext.skin.InstanceImage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.common.data.test.nodeview.NodeView;
import qnext.external.services.common.data.test.registry.NodeViewRegistry;
import qnext.external.services.common.gui.skin.SkinLayout;
import qnext.external.services.sphoto.KPSService;
import qnext.external.services.sphoto.core.preview.node.PhotoFileEntry;
import qnext.services.api.SkinAPI;

class ThumbnailViewTest
{
    /**
     * Panels get a fixed 300 by 200 size, so expressions that refer to the parent resolve to known
     * numbers.
     */
    static JPanel panel()
    {
        final JPanel panel = new JPanel( new SkinLayout());
        panel.setSize( 300, 200);
        return panel;
    }


    @Test
    void drawsThePhotoAtTheBottomLeft( @TempDir File folder) throws Exception
    {
        final BufferedImage photo = new BufferedImage( 40, 20, BufferedImage.TYPE_INT_RGB);
        // Only pixel (0,0) is red. fillRect uses the graphics' default colour, white for a
        // BufferedImage, and paints from (1,1) onward, so row 0 and column 0 stay black apart from
        // that corner.
        photo.setRGB( 0, 0, 0xff0000);
        photo.getGraphics().fillRect( 1, 1, 39, 19);
        ImageIO.write( photo, "png", new File( folder, "photo.png"));
        final Object entry = new KPSService( "zone", folder).getSendNodeSet().getNode( new NodePath( "/photo.png"));

        // Loads the view class so its static initialisation runs before the registry lookup below.
        Class.forName( ThumbnailView.class.getName());
        final NodeView view = NodeViewRegistry.getInstance().getView( PhotoFileEntry.class);
        final JPanel panel = panel();
        view.view( new SkinAPI(), entry, panel);
        panel.doLayout();
        final InstanceImage thumbnail = (InstanceImage)panel.getComponent( 0);
        // A 100 by 100 thumbnail at the bottom left of a 200-high panel starts at y 200 - 100 =
        // 100.
        assertEquals( new Rectangle( 0, 100, 100, 100), thumbnail.getBounds());
        final BufferedImage icon = (BufferedImage)((ImageIcon)thumbnail.getIcon()).getImage();
        assertEquals( 100, icon.getWidth());
        assertEquals( Color.RED, new Color( icon.getRGB( 0, 0)));
        assertEquals( Color.WHITE, new Color( icon.getRGB( 50, 50)));

        final JPanel other = panel();
        // A value that is not a photo entry still gets an image component, but with no icon.
        view.view( new SkinAPI(), "not a photo", other);
        assertNull( ((InstanceImage)other.getComponent( 0)).getIcon());
    }


    @Test
    void skinLayoutWorksOutItsExpressions()
    {
        final JPanel panel = panel();
        final JLabel label = new JLabel();
        label.setPreferredSize( new Dimension( 40, 20));
        // The width works out to 40 + 10 = 50 and the height to 22, so x = 300 - 50 - 5 = 245 and
        // y = 200 - 22 = 178. The expressions therefore use the laid-out size rather than the
        // preferred 40 by 20.
        SkinLayout.setBounds( label, "Parent.Width - tag{this}.width - 5", "Parent.Height-tag{this}.height", "tag{this}.width + 10", "20 + 2");
        panel.add( label);
        panel.doLayout();
        assertEquals( new Rectangle( 245, 178, 50, 22), label.getBounds());
    }
}
