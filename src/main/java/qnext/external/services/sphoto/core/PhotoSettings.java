package qnext.external.services.sphoto.core;

/**
 * The photo service's settings.
 */
public final class PhotoSettings
{
    /** The render's scaling quality when a request sets none: 0 (nearest neighbour) to 3. */
    public static final int DEFAULT_INTERPOLATION = 2;
    /** Registers each PhotoResource with the resource tester, when that is present. */
    public static final boolean RESOURCE_TESTER = false;
    /** Logs how long each data session took to prepare. */
    public static final boolean TIMING = false;
}
