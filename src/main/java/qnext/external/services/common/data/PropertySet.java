package qnext.external.services.common.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named text properties, kept in the order they were set.
 */
public class PropertySet
{
    private final Map properties = new LinkedHashMap();


    public void set( String name, Object value)
    {
        properties.put( name, String.valueOf( value));
    }


    public String getString( String name)
    {
        return (String)properties.get( name);
    }


    /**
     * Gives 0 when the property is absent or not a whole number.
     */
    public int getInt( String name)
    {
        try
        {
            return Integer.parseInt( getString( name));
        }
        catch( NumberFormatException e)
        {
            return 0;
        }
    }


    /**
     * Iterates the properties as Map.Entry, name to text.
     */
    public Iterator iterator()
    {
        return properties.entrySet().iterator();
    }
}
