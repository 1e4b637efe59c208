package com.qnext.service.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the host platform's API: the data that a request opened.
 */
public interface IDataSession
{
    DataResponse getResponse();

    InputStream getInputStream() throws IOException;
}
