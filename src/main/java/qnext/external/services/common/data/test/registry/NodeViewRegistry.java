package qnext.external.services.common.data.test.registry;

import java.util.HashMap;
import java.util.Map;

import qnext.external.services.common.data.test.nodeview.NodeView;

/**
 * The one registry of node views, by the class of node that each view draws.
 */
public class NodeViewRegistry
{
    private static final NodeViewRegistry instance = new NodeViewRegistry();
    private final Map views = new HashMap();


    public static NodeViewRegistry getInstance()
    {
        return instance;
    }


    public synchronized void register( Class nodeClass, NodeView view)
    {
        views.put( nodeClass, view);
    }


    /**
     * Gives null when no view is registered for the class.
     */
    public synchronized NodeView getView( Class nodeClass)
    {
        return (NodeView)views.get( nodeClass);
    }
}
