/*
 * Stores and reads one whole-number entry of an option map, rejecting values outside min..max with
 * a ResourceException. Take min 1 and max 100 as an example. Then " 80 " reads as 80, "150" fails
 * with "must be 1 to 100: 150", and "abc" fails as not a whole number.
 */
package qnext.external.services.common.data.resource;

import com.qnext.service.resource.ResourceException;

import java.util.Map;

/**
 * A whole-number option of a property map, kept within min..max.
 */
public class IntegerOption
{
    private final String key;
    private final int min;
    private final int max;


    public IntegerOption( String key, int min, int max)
    {
        this.key = key;
        this.min = min;
        this.max = max;
    }


    public void put( Map properties, Integer value)
        throws ResourceException
    {
        // The value is range-checked before it is stored, so an out-of-range number never reaches
        // the map. A null value fails on intValue.
        properties.put( key, check( value.intValue()));
    }


    /**
     * Gives null when unset. Takes the value as an Integer or as text.
     */
    public Integer get( Map properties)
        throws ResourceException
    {
        final Object value = properties.get( key);
        if ( null == value) return null;

        try
        {
            // Values that are not Integers are parsed from their trimmed text, so a Long 5 or the
            // text " 5" both give 5.
            return check( value instanceof Integer ? ((Integer)value).intValue() : Integer.parseInt( value.toString().trim()));
        }
        catch( NumberFormatException e)
        {
            throw new ResourceException( key + " is not a whole number: " + value);
        }
    }


    private Integer check( int value)
        throws ResourceException
    {
        if ( value < min || value > max)
        {
            throw new ResourceException( key + " must be " + min + " to " + max + ": " + value);
        }

        return Integer.valueOf( value);
    }
}
