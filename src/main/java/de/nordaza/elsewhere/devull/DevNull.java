/*
 * Storage that keeps nothing: put discards the stream yet hands back an id, every lookup reports
 * absence, and get always fails with NoSuchFileException. It never reports being offline and
 * claims fixed space figures, so callers can use it as a sink that accepts any write.
 */
package de.nordaza.elsewhere.devull;

import de.nordaza.elsewhere.Elsewhere;
import de.nordaza.unchecked.Unchecked;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.NoSuchFileException;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

public class DevNull implements Elsewhere
{

    public static final String DEVNULL = "DEVNULL";

    private final UUID uuid;

    public DevNull( UUID uuid )
    {
        this.uuid = uuid;
    }

    @Override
    public SaveResult put( Optional<String> id, long version, InputStream fh, long length )
    {
        // The stream is never read; a caller-supplied id is echoed back, otherwise a fresh random
        // UUID string is returned.
        return SaveResult.notImmediate( id.orElse( UUID.randomUUID().toString() ) );
    }

    @Override
    public void get( String id, long version, OutputStream out )
    {
        // Nothing was stored, so every id is unknown here.
        throw Unchecked.u( new NoSuchFileException( id ) );
    }

    @Override
    public boolean remove( String id )
    {
        return false;
    }

    @Override
    public boolean exists( String id, long version )
    {
        return false;
    }

    @Override
    public long getLastVersion( String id )
    {
        return 0;
    }

    @Override
    public String getType()
    {
        return DEVNULL;
    }

    @Override
    public UUID getUUID()
    {
        return uuid;
    }

    @Override
    public boolean offline()
    {
        return false;
    }

    @Override
    public long getTotalSpace()
    {
        return 1_000_000_000;
    }

    @Override
    public long getUsableSpace()
    {
        return 1_000_000_000;
    }

    @Override
    @SuppressFBWarnings( "NP_METHOD_PARAMETER_TIGHTENS_ANNOTATION" )
    public boolean equals( @Nullable Object o )
    {
        // Any two DevNull instances are equal whatever their UUID, and the constant hash code
        // below keeps hashing consistent with that.
        if ( this == o ) return true;
        return ( o != null ) && ( getClass() == o.getClass() );
    }

    @Override
    public int hashCode()
    {
        return 42;
    }
}
