package com.qnext.service.resource;

import java.util.Map;

/**
 * Stand-in for the host platform's API: what a node offers, one option map per mime type.
 */
public interface IResource
{
    String[] getMimeTypes();

    Map getOptions( int index);

    int getByteSize();
}
