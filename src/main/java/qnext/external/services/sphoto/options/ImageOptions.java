/*
 * Declares the typed option keys that image properties are stored under in a plain Map, and static
 * helpers that write or read groups of them. The writers wrap the checked ResourceException in an
 * IllegalStateException, so callers need not declare it. The readers pass that exception on and
 * fall back to null, -1 or a default when a key they need is absent. The native, minimum and
 * maximum sizes written together describe the range of sizes an image can be offered at.
 */
package qnext.external.services.sphoto.options;

import com.qnext.service.resource.ResourceException;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Map;

import qnext.external.services.common.data.resource.BooleanOption;
import qnext.external.services.common.data.resource.IntegerOption;
import qnext.external.services.sphoto.core.PhotoSettings;

public final class ImageOptions
{
    // quality - integer, 1 to 100
    public final static IntegerOption quality = new IntegerOption( "quality", 1, 100);
    /**
     * Accepts 0 to 3; when the key is absent getInterpolation returns
     * PhotoSettings.DEFAULT_INTERPOLATION instead.
     */
    public final static IntegerOption interpolation = new IntegerOption( "image.interpolation", 0, 3);
    public final static BooleanOption sizable = new BooleanOption( "image.sizable");
    public final static IntegerOption widthMinimum = new IntegerOption( "image.width.minimum", 1, Integer.MAX_VALUE);
    public final static IntegerOption heightMinimum = new IntegerOption( "image.height.minimum", 1, Integer.MAX_VALUE);
    public final static IntegerOption widthMaximum = new IntegerOption( "image.width.maximum", 1, Integer.MAX_VALUE);
    public final static IntegerOption heightMaximum = new IntegerOption( "image.height.maximum", 1, Integer.MAX_VALUE);
    public final static IntegerOption widthNative = new IntegerOption( "image.width.native", 1, Integer.MAX_VALUE);
    public final static IntegerOption heightNative = new IntegerOption( "image.height.native", 1, Integer.MAX_VALUE);
    /**
     * The region-of-interest keys allow 0, unlike the size keys, which start at 1; getRoi only
     * yields a rectangle when all four are present.
     */
    public final static IntegerOption roiX = new IntegerOption( "image.roi.x", 0, Integer.MAX_VALUE);
    public final static IntegerOption roiY = new IntegerOption( "image.roi.y", 0, Integer.MAX_VALUE);
    public final static IntegerOption roiWidth = new IntegerOption( "image.roi.width", 0, Integer.MAX_VALUE);
    public final static IntegerOption roiHeight = new IntegerOption( "image.roi.height", 0, Integer.MAX_VALUE);
    /**
     * Written as both minimum sides of a sizable image, so it advertises any size from 1x1 up to
     * its native size.
     */
    private final static Integer sizableMinimum = 1;


    /**
     * Maximum always equals native, and minimum equals native unless sizable. For example, 800x600
     * sizable gives a minimum of 1x1 and a maximum of 800x600, while not sizable gives 800x600 for
     * both.
     */
    public final static void applyDimensions( final Map properties, boolean sizable, int width, int height)
        throws IllegalStateException
    {
        Integer iw = Integer.valueOf( width);
        Integer ih = Integer.valueOf( height);

        try
        {
            ImageOptions.sizable.put( properties, sizable);
            widthNative.put( properties, iw);
            heightNative.put( properties, ih);
            widthMaximum.put( properties, iw);
            heightMaximum.put( properties, ih);
            widthMinimum.put( properties, sizable ? sizableMinimum : iw);
            heightMinimum.put( properties, sizable ? sizableMinimum : ih);
        }
        catch( ResourceException e)
        {
            throw new IllegalStateException( e);
        }
    }



    /**
     * Writes only the two native keys; openSession uses it to report the size actually delivered.
     */
    public final static void applyNativeSize( final Map properties, int width, int height)
        throws IllegalStateException
    {
        final Integer iw = Integer.valueOf( width);
        final Integer ih = Integer.valueOf( height);

        try
        {
            widthNative.put( properties, iw);
            heightNative.put( properties, ih);
        }
        catch( ResourceException e)
        {
            throw new IllegalStateException( e);
        }
    }


    public static Dimension getMaxDimension( Map properties)
        throws ResourceException
    {
        final Integer maxWidth = widthMaximum.get( properties);
        final Integer maxHeight = heightMaximum.get( properties);

        // A maximum with only one side set counts as no maximum at all.
        if ( null == maxWidth || null == maxHeight) return null;
        return new Dimension( maxWidth.intValue(), maxHeight.intValue());
    }


    public static Rectangle getRoi( Map properties)
        throws ResourceException
    {
        final Integer x = roiX.get( properties);
        final Integer y = roiY.get( properties);
        final Integer w = roiWidth.get( properties);
        final Integer h = roiHeight.get( properties);
        if ( null == x || null == y || null == w || null == h) return null;
        return new Rectangle( x.intValue(), y.intValue(), w.intValue(), h.intValue());
    }


    public static float getQuality( Map properties)
        throws ResourceException
    {
        // A value of 85 becomes 0.85f; the -1 returned when the key is absent makes encodeImage
        // use the encoder's own default quality.
        final Integer quality = ImageOptions.quality.get( properties);
        if ( null == quality) return -1;
        return quality.intValue()/100.0f;
    }


    public static int getInterpolation( Map properties)
        throws ResourceException
    {
        final Integer interpolation = ImageOptions.interpolation.get( properties);
        if ( null == interpolation) return PhotoSettings.DEFAULT_INTERPOLATION;
        return interpolation.intValue();
    }
}
