package com.qnext.service.resource;

/**
 * Stand-in for the host platform's API: a resource could not be served.
 */
public class ResourceException extends Exception
{
    public ResourceException()
    {
    }


    public ResourceException( String message)
    {
        super( message);
    }
}
