package qnext.external.services.sphoto.render.request;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.common.data.dispatch.RequestDispatcher;
import qnext.external.services.common.data.send.SendNodeSet;
import qnext.external.services.develop.log.Debug;
import qnext.external.services.lib.image.CropRegion;
import qnext.external.services.sphoto.core.preview.ImageLoadData;
import qnext.external.services.sphoto.core.preview.node.ImageNode;
import qnext.external.services.sphoto.core.preview.node.PhotoDataObject;

/**
 * Renders the image of the node it is dispatched to: cut to the crop region, which wins over the
 * maximum, or fitted within the maximum dimension keeping its shape. The priority is the scaling
 * quality, from 0 (nearest neighbour) to 3 (the smoothest). Waiters on it are woken when it is done.
 */
public class RenderRequest
{
    private static final Object[] interpolations = { RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR, RenderingHints.VALUE_INTERPOLATION_BILINEAR, RenderingHints.VALUE_INTERPOLATION_BICUBIC, RenderingHints.VALUE_INTERPOLATION_BICUBIC};
    private RequestDispatcher dispatcher;
    private SendNodeSet source;
    private int priority;
    private CropRegion crop;
    private Dimension maxDimension;
    private ImageNode node;
    private RetrieveReply retrieveReply;
    private ImageLoadData result;
    // set before done, and read after it
    private volatile int status;
    private volatile boolean done;


    public RenderRequest( RequestDispatcher dispatcher, SendNodeSet source)
    {
        this.dispatcher = dispatcher;
        this.source = source;
    }


    public void setPriority( int priority)
    {
        this.priority = priority;
    }


    public void setCrop( CropRegion crop)
    {
        this.crop = crop;
    }


    public void setMaxDimension( Dimension maxDimension)
    {
        this.maxDimension = maxDimension;
    }


    /**
     * Loads the node's image and renders it. The status stays 0 on success and is 1 when the image
     * could not be read or rendered.
     */
    public void serve( ImageNode node)
    {
        this.node = node;

        try
        {
            final PhotoDataObject dataObject = new PhotoDataObject( node.getPath(), node.getImage());
            retrieveReply = new RetrieveReply( dataObject);
            result = new ImageLoadData( render( dataObject.getBufferedImage()));
        }
        catch( Exception e)
        {
            Debug.error( e);
            status = 1;
        }
        finally
        {
            synchronized( this)
            {
                done = true;
                notifyAll();
            }
        }
    }


    private BufferedImage render( BufferedImage image)
    {
        BufferedImage from = image;
        double width = image.getWidth();
        double height = image.getHeight();

        if ( null != crop)
        {
            final Rectangle2D region = crop.getRegion();
            final double side = Math.max( width, height);
            from = image.getSubimage( (int)Math.round( region.getX() * side), (int)Math.round( region.getY() * side), (int)Math.round( region.getWidth() * side), (int)Math.round( region.getHeight() * side));
            width = region.getWidth() * crop.getSize();
            height = region.getHeight() * crop.getSize();
        }
        else
        {
            final double scale = Math.min( maxDimension.width / width, maxDimension.height / height);
            width *= scale;
            height *= scale;
        }

        final int w = Math.max( 1, (int)Math.round( width));
        final int h = Math.max( 1, (int)Math.round( height));
        final BufferedImage rendered = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = rendered.createGraphics();
        g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, interpolations[ priority]);
        g.drawImage( 3 == priority ? from.getScaledInstance( w, h, Image.SCALE_SMOOTH) : from, 0, 0, w, h, null);
        g.dispose();
        return rendered;
    }


    public boolean isDone()
    {
        return done;
    }


    public int getStatus()
    {
        return status;
    }


    public ImageLoadData getResult()
    {
        return result;
    }


    public RetrieveReply getRetrieveReply()
    {
        return retrieveReply;
    }


    /**
     * Lets go of the node when it is the one that the set holds at this path.
     */
    public void releaseNode( NodePath path)
    {
        if ( null != node && node == source.getNode( path))
        {
            node = null;
        }
    }


    public void destroy()
    {
        dispatcher = null;
        source = null;
        node = null;
        crop = null;
        maxDimension = null;
        retrieveReply = null;
        result = null;
    }
}
