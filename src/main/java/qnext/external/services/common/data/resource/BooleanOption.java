package qnext.external.services.common.data.resource;

import java.util.Map;

/**
 * A true or false option of a property map.
 */
public class BooleanOption
{
    private final String key;


    public BooleanOption( String key)
    {
        this.key = key;
    }


    public void put( Map properties, boolean value)
    {
        properties.put( key, Boolean.valueOf( value));
    }
}
