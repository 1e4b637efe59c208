/*
 * Node base for anything with an image. receive hands each RenderRequest back to the request's
 * serve with this node, so the render runs on the dispatching thread, or on a new one when the
 * request is threaded. Any other request falls through to GenericNode, which only logs a warning.
 */
package qnext.external.services.sphoto.core.preview.node;

import java.awt.image.BufferedImage;
import java.io.IOException;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.common.data.interf.PropertyNode;
import qnext.external.services.common.data.node.GenericNode;
import qnext.external.services.sphoto.render.request.RenderRequest;

/**
 * A node with an image, which serves the RenderRequests dispatched to it.
 */
public abstract class ImageNode extends GenericNode implements PropertyNode
{
    public ImageNode( NodePath path, String name)
    {
        super( path, name);
    }


    /**
     * Subclasses may read from disk on every call, as PhotoFileEntry does.
     */
    public abstract BufferedImage getImage() throws IOException;


    @Override
    public void receive( Object request)
    {
        if ( request instanceof RenderRequest)
        {
            ((RenderRequest)request).serve( this);
        }
        else
        {
            super.receive( request);
        }
    }
}
