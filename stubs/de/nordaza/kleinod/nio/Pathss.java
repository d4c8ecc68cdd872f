package de.nordaza.kleinod.nio;

import java.nio.file.Path;

/**
 * Stand-in for the maker's kleinod library, which can't be had: questions about paths.
 */
public final class Pathss
{
    private Pathss()
    {
    }

    /**
     * True for a file system root, such as "/".
     */
    public static boolean isRoot( Path path )
    {
        return path.equals( path.getRoot() );
    }
}
