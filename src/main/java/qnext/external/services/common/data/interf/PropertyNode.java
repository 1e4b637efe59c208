package qnext.external.services.common.data.interf;

import qnext.external.services.common.data.PropertySet;

/**
 * A node that describes itself with properties.
 */
public interface PropertyNode
{
    PropertySet getProperty();
}
