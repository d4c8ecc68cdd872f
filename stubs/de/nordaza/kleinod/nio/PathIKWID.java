package de.nordaza.kleinod.nio;

import java.nio.file.Path;
import java.util.Objects;

/**
 * Stand-in for the maker's kleinod library, which can't be had: parts of a path that the caller
 * knows it has, so the result is never null.
 */
public final class PathIKWID
{
    private PathIKWID()
    {
    }

    public static Path childGetParent( Path child )
    {
        return Objects.requireNonNull( child.getParent(), "no parent: " + child );
    }

    public static Path namedGetFilename( Path named )
    {
        return Objects.requireNonNull( named.getFileName(), "no file name: " + named );
    }
}
