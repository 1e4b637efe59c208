/*
 * Abstract base for serving a SendNodeSet's nodes to the host; subclasses supply the set and the
 * child queries. findNode is the lookup that getNodeName goes through, and after release it finds
 * nothing. The default getResource offers no types, and the default openSession returns no
 * session, until a subclass overrides them. The dispatcher is shared with subclasses for handing
 * requests to nodes.
 */
package qnext.external.services.common.data.resource;

import com.qnext.service.resource.DataRequest;
import com.qnext.service.resource.IDataSession;
import com.qnext.service.resource.INode;
import com.qnext.service.resource.IResource;
import com.qnext.service.resource.IService;
import com.qnext.service.resource.ResourceException;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.common.data.dispatch.RequestDispatcher;
import qnext.external.services.common.data.node.GenericNode;
import qnext.external.services.common.data.send.SendNodeSet;

/**
 * Serves the nodes of a SendNodeSet to the host. By default a node offers nothing and opens no
 * session; once released, the manager finds no node.
 */
public abstract class ResourceManagerBase implements IService
{
    protected final RequestDispatcher dispatcher = new RequestDispatcher();
    /**
     * volatile, so a release on one thread is seen by lookups running on other threads.
     */
    private volatile boolean released;


    public abstract SendNodeSet getSendNodeSet();

    public abstract INode[] getChildNodes( GenericNode genericNode);

    public abstract INode getChild( GenericNode genericNode, int index);

    public abstract int getChildCount( GenericNode genericNode);


    public GenericNode findNode( NodePath path)
    {
        // Once released, this returns null for every path, so getNodeName then returns null as
        // well.
        return released ? null : getSendNodeSet().getNode( path);
    }


    public GenericNode createNode( NodePath path, String name)
    {
        return new GenericNode( path, name);
    }


    public String getNodeName( NodePath path)
    {
        final GenericNode genericNode = findNode( path);
        return null == genericNode ? null : genericNode.getName();
    }


    public IResource getResource( NodePath path)
    {
        // A new empty offer on each call; a host that sees zero mime types asks for nothing.
        return new BasicResource();
    }


    public IDataSession openSession( NodePath path, DataRequest[] dataRequests)
        throws ResourceException
    {
        // null means no session; a caller such as the example host treats it as "not served".
        return null;
    }


    public void release()
    {
        released = true;
    }
}
