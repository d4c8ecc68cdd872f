/*
 * Stores each file version as a plain file under an absolute root directory, with getHost mapping
 * an id and version to a path. The storage counts as offline whenever the root directory is
 * missing, and put, get, exists and remove then throw NoElsewhereException. Its location is
 * persisted as the root's URI text by write and restored by valueOf. Equality depends on the root
 * alone, not the UUID.
 */
package de.nordaza.elsewhere.path;

import com.esotericsoftware.minlog.Log;

import de.nordaza.elsewhere.Elsewhere;
import de.nordaza.elsewhere.NoElsewhereException;
import de.nordaza.kleinod.nio.Filess;
import de.nordaza.kleinod.nio.PathIKWID;
import de.nordaza.kleinod.nio.Pathss;
import de.nordaza.unchecked.Unchecked;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

public class FSElsewhere implements Elsewhere
{
    public static final String TYP = "FSS";

    private final Path root;
    private final UUID uuid;

    public FSElsewhere( Path root, UUID uuid )
    {
        if ( !root.isAbsolute() )
        {
            throw new IllegalArgumentException( "fselwhere root must be absolute " + root );
        }
        // Directories are created only when the root is not a file system root and its parent
        // already exists; otherwise a missing root is left missing and the storage reads as
        // offline.
        if ( !Pathss.isRoot( root ) && Files.exists( PathIKWID.childGetParent( root ) ) )
        {
            Filess.createDirectories( root );
        }

        this.root = root;
        this.uuid = uuid;
    }

    @Override
    public SaveResult put( Optional<String> idin, long version, InputStream is, long length )
    {
        Log.info( "putting " + idin );

        if ( offline() )
        {
            throw new NoElsewhereException( "" );
        }

        String id = idin.orElse( UUID.randomUUID().toString() );

        // For example, id ab-cd with version 3 lands at root/ab/cd/3, and the directories above it
        // are created first.
        Path host = getHost( id, version );
        Filess.createDirectories( PathIKWID.childGetParent( host ) );
        Filess.copy( is, host, StandardCopyOption.REPLACE_EXISTING );
        // The version number is also recorded as the file's modification time in milliseconds.
        Filess.setLastModifiedTime( host, FileTime.fromMillis( version ) );

        return SaveResult.immediate( id );
    }

    @Override
    public void get( String id, long version, OutputStream out )
    {
        if ( offline() )
        {
            throw new NoElsewhereException( "" );
        }

        // Checked first so that a missing version surfaces as NoSuchFileException naming the id.
        if ( !exists( id, version ) )
        {
            throw Unchecked.u( new NoSuchFileException( "file not on storage " + id ) );
        }

        Filess.copy( getHost( id, version ), out );
    }

    @Override
    public boolean exists( String id, long version )
    {
        if ( offline() )
        {
            throw new NoElsewhereException( "" );
        }

        return Files.exists( getHost( id, version ) );
    }

    @Override
    public boolean remove( String id )
    {
        if ( offline() )
        {
            throw new NoElsewhereException( "" );
        }

        // Version 1 only serves to locate the id's directory; each entry in it is passed to
        // Filess.delete while the directory itself is kept. Any IOException, such as a missing
        // directory, yields false.
        Path dir = PathIKWID.childGetParent( getHost( id, 1 ) );

        try ( DirectoryStream<Path> stream = Files.newDirectoryStream( dir ) )
        {
            for ( Path kid : stream )
            {
                Filess.delete( kid );
            }
            return true;
        }
        catch ( IOException e )
        {
            return false;
        }
    }

    @Override
    public boolean offline()
    {
        return !Files.exists( root );
    }

    @Override
    public long getLastVersion( String id )
    {
        // Scans the id's directory and keeps the largest file name parsed as a long, so entry
        // names must be decimal numbers; for versions 2, 9 and 5 the result is 9. An empty or
        // missing directory gives 0.
        Path dir = PathIKWID.childGetParent( getHost( id, 1 ) );

        long max = 0;

        try ( DirectoryStream<Path> stream = Files.newDirectoryStream( dir ) )
        {
            for ( Path kid : stream )
            {
                max = Math.max( max, Long.parseLong( PathIKWID.namedGetFilename( kid ).toString() ) );
            }
        }
        catch ( IOException e )
        {
            return 0;
        }
        return max;
    }

    @Override
    public String getType()
    {
        return TYP;
    }

    @Override
    public UUID getUUID()
    {
        return uuid;
    }

    @Override
    public long getTotalSpace()
    {
        try
        {
            // An IOException from the file store lookup is rethrown through Unchecked.u.
            return Filess.getFileStore( root ).getTotalSpace();
        }
        catch ( IOException e )
        {
            throw Unchecked.u( e );
        }
    }

    @Override
    public long getUsableSpace()
    {
        try
        {
            return Files.getFileStore( root ).getUsableSpace();
        }
        catch ( IOException e )
        {
            throw Unchecked.u( e );
        }
    }

    static FSElsewhere valueOf( Path path, UUID uuid )
    {
        String stored;

        try
        {
            // The file holds the root's URI as UTF-8 text, as produced by write.
            stored = new String( Files.readAllBytes( path ), "UTF-8" );
        }
        catch ( IOException e )
        {
            throw new IllegalStateException( "can't read store str, possible corrupt" );
        }

        // The restored path goes through the constructor again, so it must still be absolute.
        Path storedElsewherePath = Paths.get( URI.create( stored ) );

        return new FSElsewhere( storedElsewherePath, uuid );
    }

    public void write( Path p )
    {
        try
        {
            Files.write( p, root.toUri().toString().getBytes( "UTF-8" ) );
        }
        catch ( IOException e )
        {
            throw Unchecked.u( e );
        }
    }

    @Override
    @SuppressFBWarnings( "NP_METHOD_PARAMETER_TIGHTENS_ANNOTATION" )
    public boolean equals( @Nullable Object o )
    {
        if ( this == o ) return true;
        if ( ( o == null ) || ( getClass() != o.getClass() ) ) return false;

        FSElsewhere that = (FSElsewhere)o;

        return root.equals( that.root );
    }

    @Override
    public int hashCode()
    {
        return root.hashCode();
    }

    // each dash-separated part of the id becomes a directory level, the version is the file name
    private Path getHost( String id, long version )
    {
        // The id is resolved part by part from the root, then normalized and checked against the
        // normalized root, so parts such as .. that climb out are rejected: id ..-x with version 1
        // normalizes to the root's parent plus x/1 and throws.
        Path base = root.normalize();
        Path ret = root;
        for ( String part : id.split( "-" ) )
        {
            ret = ret.resolve( part );
        }
        Path host = ret.resolve( "" + version ).normalize();
        if ( !host.startsWith( base ) )
        {
            throw new IllegalArgumentException( "id does not denote a location inside the storage root " + id );
        }
        return host;
    }

}
