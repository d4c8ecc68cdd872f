package de.nordaza.kleinod.nio;

import de.nordaza.unchecked.Unchecked;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.CopyOption;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

/**
 * Stand-in for the maker's kleinod library, which can't be had: the calls of java.nio.file.Files
 * that this library uses, with their IOException made unchecked.
 */
public final class Filess
{
    private Filess()
    {
    }

    public static Path createDirectories( Path dir )
    {
        try
        {
            return Files.createDirectories( dir );
        }
        catch ( IOException e )
        {
            throw Unchecked.u( e );
        }
    }

    public static long copy( InputStream in, Path target, CopyOption... options )
    {
        try
        {
            return Files.copy( in, target, options );
        }
        catch ( IOException e )
        {
            throw Unchecked.u( e );
        }
    }

    public static long copy( Path source, OutputStream out )
    {
        try
        {
            return Files.copy( source, out );
        }
        catch ( IOException e )
        {
            throw Unchecked.u( e );
        }
    }

    public static Path setLastModifiedTime( Path path, FileTime time )
    {
        try
        {
            return Files.setLastModifiedTime( path, time );
        }
        catch ( IOException e )
        {
            throw Unchecked.u( e );
        }
    }

    public static void delete( Path path )
    {
        try
        {
            Files.delete( path );
        }
        catch ( IOException e )
        {
            throw Unchecked.u( e );
        }
    }

    public static FileStore getFileStore( Path path )
    {
        try
        {
            return Files.getFileStore( path );
        }
        catch ( IOException e )
        {
            throw Unchecked.u( e );
        }
    }
}
