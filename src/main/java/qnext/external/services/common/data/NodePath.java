package qnext.external.services.common.data;

/**
 * A node's path as text. Equal paths are equal, so a path can key a map.
 */
public final class NodePath
{
    private final String path;


    public NodePath( String path)
    {
        this.path = path;
    }


    @Override
    public boolean equals( Object object)
    {
        return object instanceof NodePath && path.equals( ((NodePath)object).path);
    }


    @Override
    public int hashCode()
    {
        return path.hashCode();
    }


    @Override
    public String toString()
    {
        return path;
    }
}
