/*
 * Contract for plugins that name a storage type and read or write its persisted form.
 */
package de.nordaza.elsewhere.spi;

import de.nordaza.elsewhere.Elsewhere;

import java.nio.file.Path;
import java.util.UUID;

public interface ElsewhereProvider
{
    String getType();

    Elsewhere read( Path path, UUID uuid );

    void write( Elsewhere elsw, Path path );
}
