package qnext.external.services.sphoto.library.source.local;

/**
 * A photo that is a local file.
 */
public interface PhotoEntry
{
    String getFilePath();
}
