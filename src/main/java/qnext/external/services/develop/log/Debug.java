package qnext.external.services.develop.log;

/**
 * Writes the service's log to standard error.
 */
public final class Debug
{
    public static void info( String message)
    {
        System.err.println( "INFO " + message);
    }


    public static void warn( String message)
    {
        System.err.println( "WARN " + message);
    }


    public static void error( Throwable throwable)
    {
        System.err.print( "ERROR ");
        throwable.printStackTrace();
    }


    /**
     * Names an object by its class and identity, such as "PhotoResource@1b6d3586".
     */
    public static String describe( Object object)
    {
        return null == object ? "null" : object.getClass().getSimpleName() + "@" + Integer.toHexString( System.identityHashCode( object));
    }
}
