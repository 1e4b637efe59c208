package qnext.external.services.sphoto.core.preview.node;

import qnext.external.services.common.data.NodePath;

/**
 * An image node that is a photo: a leaf.
 */
public abstract class PhotoNode extends ImageNode
{
    public PhotoNode( NodePath path, String name)
    {
        super( path, name);
    }
}
