/*
 * Pairs a DataResponse with exactly one data source: a file, or a byte array in memory. The
 * constructor used decides which, and the other source is left null.
 */
package qnext.external.services.common.data.resource;

import com.qnext.service.resource.DataResponse;
import com.qnext.service.resource.IDataSession;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A session that streams either a file or bytes in memory.
 */
public class DataSession implements IDataSession
{
    private final DataResponse response;
    private final File file;
    private final byte[] data;


    public DataSession( DataResponse response, File file)
    {
        this.response = response;
        this.file = file;
        this.data = null;
    }


    public DataSession( DataResponse response, byte[] data)
    {
        this.response = response;
        this.file = null;
        this.data = data;
    }


    public DataResponse getResponse()
    {
        return response;
    }


    public InputStream getInputStream() throws IOException
    {
        // Each call opens a new stream, so repeated calls read from the start. The caller owns and
        // closes each stream.
        return null == file ? new ByteArrayInputStream( data) : new FileInputStream( file);
    }
}
