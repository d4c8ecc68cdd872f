/*
 * Provider for the DEVNULL type: reading ignores the path's contents and builds a DevNull from the
 * given UUID, while writing only makes sure the directory at the path exists.
 */
package de.nordaza.elsewhere.devull;

import de.nordaza.elsewhere.Elsewhere;
import de.nordaza.elsewhere.spi.ElsewhereProvider;
import de.nordaza.kleinod.nio.Filess;

import java.nio.file.Path;
import java.util.UUID;

public class DevNullProvider implements ElsewhereProvider
{
    @Override
    public String getType()
    {
        return DevNull.DEVNULL;
    }

    @Override
    public Elsewhere read( Path path, UUID uuid )
    {
        return new DevNull( uuid );
    }

    @Override
    public void write( Elsewhere elsew, Path path )
    {
        Filess.createDirectories( path );
    }
}
