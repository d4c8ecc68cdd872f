/*
 * Provider for the FSS type that hands reading and writing of the persisted root URI to
 * FSElsewhere.
 */
package de.nordaza.elsewhere.path;

import de.nordaza.elsewhere.Elsewhere;
import de.nordaza.elsewhere.spi.ElsewhereProvider;

import java.nio.file.Path;
import java.util.UUID;

public class FSElsewhereProvider implements ElsewhereProvider
{
    @Override
    public String getType()
    {
        return FSElsewhere.TYP;
    }

    @Override
    public Elsewhere read( Path path, UUID uuid )
    {
        return FSElsewhere.valueOf( path, uuid );
    }

    /**
     * The cast requires an FSElsewhere; any other storage throws ClassCastException.
     */
    @Override
    public void write( Elsewhere elsw, Path path )
    {
        ((FSElsewhere)elsw).write( path );
    }
}
