package qnext.external.services.common.data.send;

import java.util.LinkedHashMap;
import java.util.Map;

import qnext.external.services.common.data.NodePath;
import qnext.external.services.common.data.node.GenericNode;

/**
 * The nodes that a service publishes, by path, in the order they were added.
 */
public class SendNodeSet
{
    private final Map nodes = new LinkedHashMap();


    public synchronized void add( GenericNode node)
    {
        nodes.put( node.getPath(), node);
    }


    public synchronized GenericNode getNode( NodePath path)
    {
        return (GenericNode)nodes.get( path);
    }


    public synchronized GenericNode[] getNodes()
    {
        return (GenericNode[])nodes.values().toArray( new GenericNode[ 0]);
    }
}
