package com.qnext.service.resource;

import java.util.Map;

/**
 * Stand-in for the host platform's API: the type a session gives, with its properties.
 */
public class DataResponse
{
    private final String type;
    private final Map properties;


    public DataResponse( String type, Map properties)
    {
        this.type = type;
        this.properties = properties;
    }


    public String getType()
    {
        return type;
    }


    public Map getProperties()
    {
        return properties;
    }
}
