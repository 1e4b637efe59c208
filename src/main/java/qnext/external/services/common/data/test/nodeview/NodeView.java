package qnext.external.services.common.data.test.nodeview;

import javax.swing.JPanel;

import qnext.services.api.SkinAPI;

/**
 * Draws an object of the class it is registered for into a node viewer's panel.
 */
public interface NodeView
{
    void view( SkinAPI api, Object object, JPanel panel);
}
