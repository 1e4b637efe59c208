package com.qnext.service.resource;

import java.util.Map;

/**
 * Stand-in for the host platform's API: the type a host asks for, with its options.
 */
public class DataRequest
{
    private final String preferredType;
    private final Map properties;


    public DataRequest( String preferredType, Map properties)
    {
        this.preferredType = preferredType;
        this.properties = properties;
    }


    public String getPreferredType()
    {
        return preferredType;
    }


    public Map getProperties()
    {
        return properties;
    }
}
