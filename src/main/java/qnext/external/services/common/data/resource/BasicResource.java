package qnext.external.services.common.data.resource;

import com.qnext.service.resource.IResource;

import java.util.Map;

/**
 * An offer of mime types, each with its option map, and the byte size of the data.
 */
public class BasicResource implements IResource
{
    private final String[] mimeTypes;
    private final Map[] maps;
    private final int byteSize;


    /**
     * Offers nothing.
     */
    public BasicResource()
    {
        this( new String[ 0], new Map[ 0], 0);
    }


    public BasicResource( String[] mimeTypes, Map[] maps, int byteSize)
    {
        this.mimeTypes = mimeTypes;
        this.maps = maps;
        this.byteSize = byteSize;
    }


    public String[] getMimeTypes()
    {
        return mimeTypes;
    }


    public Map getOptions( int index)
    {
        return maps[ index];
    }


    public int getByteSize()
    {
        return byteSize;
    }
}
