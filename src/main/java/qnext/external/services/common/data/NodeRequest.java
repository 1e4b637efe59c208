package qnext.external.services.common.data;

/**
 * A request for the node at a path. When threaded, the node serves it on a thread of its own.
 */
public class NodeRequest
{
    private final NodePath path;
    private final Object request;
    private final boolean threaded;


    public NodeRequest( NodePath path, Object request, boolean threaded)
    {
        this.path = path;
        this.request = request;
        this.threaded = threaded;
    }


    public NodePath getPath()
    {
        return path;
    }


    public Object getRequest()
    {
        return request;
    }


    public boolean isThreaded()
    {
        return threaded;
    }
}
