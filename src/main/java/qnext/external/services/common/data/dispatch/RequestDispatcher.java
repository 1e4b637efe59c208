/*
 * Looks up the node at a request's path in the given SendNodeSet and passes it the request's
 * payload through receive. The call runs on the caller's thread, or on a new thread when the
 * request is threaded. A request whose path has no node is logged and dropped.
 */
package qnext.external.services.common.data.dispatch;

import qnext.external.services.common.data.NodeRequest;
import qnext.external.services.common.data.node.GenericNode;
import qnext.external.services.common.data.send.SendNodeSet;
import qnext.external.services.develop.log.Debug;

/**
 * Hands each request to the node at its path.
 */
public class RequestDispatcher
{
    public void dispatch( SendNodeSet set, final NodeRequest request)
    {
        final GenericNode node = set.getNode( request.getPath());

        if ( null == node)
        {
            Debug.warn( "RequestDispatcher.dispatch   no node at " + request.getPath());
        }
        else if ( request.isThreaded())
        {
            // The caller returns before the node has served the request. Completion must be
            // observed on the payload itself, as RenderRequest does with its done flag.
            new Thread( new Runnable()
            {
                public void run()
                {
                    node.receive( request.getRequest());
                }
            }).start();
        }
        else
        {
            node.receive( request.getRequest());
        }
    }
}
