package qnext.external.services.common.data.node;

import com.qnext.service.resource.INode;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.develop.log.Debug;

/**
 * A named node at a path. A plain node has no request to serve; subclasses serve theirs.
 */
public class GenericNode implements INode
{
    private final NodePath path;
    private final String name;


    public GenericNode( NodePath path, String name)
    {
        this.path = path;
        this.name = name;
    }


    public NodePath getPath()
    {
        return path;
    }


    public String getName()
    {
        return name;
    }


    public void receive( Object request)
    {
        Debug.warn( Debug.describe( this) + " serves no " + Debug.describe( request));
    }
}
