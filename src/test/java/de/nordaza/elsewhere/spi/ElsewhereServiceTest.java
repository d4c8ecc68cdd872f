/*
 * Looks up providers by type name through the ElsewhereService singleton and round-trips storages
 * through them. For "FSS", a written storage file reads back as an equal store. For "DEVNULL",
 * writing creates the given folder and reading returns a DevNull. An unknown type yields an empty
 * Optional.
 */
package de.nordaza.elsewhere.spi;

import de.nordaza.elsewhere.Elsewhere;
import de.nordaza.elsewhere.devull.DevNull;
import de.nordaza.elsewhere.path.FSElsewhere;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Tests of finding the providers by type and of persisting storages through them.
 */
class ElsewhereServiceTest
{
    @TempDir
    Path tmp;

    private static ElsewhereProvider provider( String type )
    {
        // Optional.get fails the test with NoSuchElementException if the type is not registered.
        return ElsewhereService.getInstance().getElsewhereProvider( type ).get();
    }

    @Test
    void fssProviderWritesAndReadsBack()
    {
        ElsewhereProvider provider = provider( "FSS" );
        FSElsewhere store = new FSElsewhere( tmp.resolve( "root" ), UUID.randomUUID() );
        Path persisted = tmp.resolve( "store.uri" );
        // A new UUID, different from the store's own, tests that read takes its UUID from the
        // argument.
        UUID uuid = UUID.randomUUID();

        provider.write( store, persisted );
        Elsewhere read = provider.read( persisted, uuid );

        // The read store equals the written one although their UUIDs differ, so equality here does
        // not rest on the UUID.
        assertEquals( store, read );
        assertEquals( uuid, read.getUUID() );
        // Reading from a path that was never written throws IllegalStateException.
        assertThrows( IllegalStateException.class, () -> provider.read( tmp.resolve( "missing" ), uuid ) );
    }

    @Test
    void devNullProviderCreatesTheFolder()
    {
        ElsewhereProvider provider = provider( "DEVNULL" );
        Path folder = tmp.resolve( "devnull" );
        UUID uuid = UUID.randomUUID();

        // The path given to write is a folder, and writing a DevNull creates it.
        provider.write( new DevNull( uuid ), folder );
        Elsewhere read = provider.read( folder, uuid );

        assertTrue( Files.isDirectory( folder ) );
        assertInstanceOf( DevNull.class, read );
        assertEquals( uuid, read.getUUID() );
    }

    @Test
    void unknownTypeHasNoProvider()
    {
        // An unknown type gives an empty Optional rather than an exception.
        assertEquals( Optional.empty(), ElsewhereService.getInstance().getElsewhereProvider( "NOPE" ) );
    }
}
