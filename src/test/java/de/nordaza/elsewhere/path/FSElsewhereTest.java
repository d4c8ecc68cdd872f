/*
 * Runs FSElsewhere against JUnit temporary folders through two helpers that turn strings into puts
 * and gets. It checks that several versions of one dashed id come back, that the dashes become
 * nested folders and that the version becomes the file's modification time. It also checks that
 * remove drops every version, that a root whose parent folder is missing makes the store offline
 * and refuse all calls, that ids cannot leave the root, and that space figures come from the file
 * store.
 */
package de.nordaza.elsewhere.path;

import de.nordaza.elsewhere.Elsewhere.SaveResult;
import de.nordaza.elsewhere.NoElsewhereException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Tests of FSElsewhere: versions in and out, remove, offline, the root's bounds and its space.
 */
class FSElsewhereTest
{
    @TempDir
    Path tmp;

    /**
     * Encodes as UTF-8 and passes the exact byte count, so the length always matches the stream.
     */
    private static SaveResult put( FSElsewhere store, Optional<String> id, long version, String content )
    {
        byte[] bytes = content.getBytes( StandardCharsets.UTF_8 );
        return store.put( id, version, new ByteArrayInputStream( bytes ), bytes.length );
    }

    /**
     * Collects the whole content before decoding, so multi-byte characters are never split.
     */
    private static String get( FSElsewhere store, String id, long version )
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.get( id, version, out );
        return new String( out.toByteArray(), StandardCharsets.UTF_8 );
    }

    @Test
    void versionsOfADashedIdComeBack() throws Exception
    {
        // The root folder does not exist yet, but its parent tmp does, and the puts still succeed.
        FSElsewhere store = new FSElsewhere( tmp.resolve( "root" ), UUID.randomUUID() );

        SaveResult saved = put( store, Optional.of( "a-b-c" ), 1000, "one" );
        put( store, Optional.of( "a-b-c" ), 2000, "two" );

        assertEquals( "a-b-c", saved.id );
        // A put into a reachable root reports the content as saved at once.
        assertTrue( saved.savedImmediately );
        assertEquals( "one", get( store, "a-b-c", 1000 ) );
        assertEquals( "two", get( store, "a-b-c", 2000 ) );
        assertTrue( store.exists( "a-b-c", 1000 ) );
        assertFalse( store.exists( "a-b-c", 3000 ) );
        assertEquals( 2000, store.getLastVersion( "a-b-c" ) );
        // Id "a-b-c" is stored as the nested folders a/b/c with the version as file name, and that
        // file's modification time is set to the version, 1000 ms.
        Path host = tmp.resolve( "root/a/b/c/1000" );
        assertEquals( 1000, Files.getLastModifiedTime( host ).toMillis() );

        // An empty id makes the store create one, which then works for get.
        String newId = put( store, Optional.empty(), 5, "new" ).id;
        assertEquals( "new", get( store, newId, 5 ) );
    }

    @Test
    void removeRemovesEveryVersion()
    {
        FSElsewhere store = new FSElsewhere( tmp, UUID.randomUUID() );
        put( store, Optional.of( "x-y" ), 1, "one" );
        put( store, Optional.of( "x-y" ), 2, "two" );

        // remove takes only the id and gives true here; afterwards no version is found and the
        // last version falls back to 0.
        assertTrue( store.remove( "x-y" ) );

        assertFalse( store.exists( "x-y", 1 ) );
        assertFalse( store.exists( "x-y", 2 ) );
        assertEquals( 0, store.getLastVersion( "x-y" ) );
    }

    @Test
    void unpluggedStorageStaysOfflineAndRefuses()
    {
        // Unlike the other tests, the parent "unplugged" is missing too.
        Path root = tmp.resolve( "unplugged/root" );
        FSElsewhere store = new FSElsewhere( root, UUID.randomUUID() );

        // Constructing the store created nothing on disk.
        assertFalse( Files.exists( root ) );
        assertTrue( store.offline() );
        // Each operation throws NoElsewhereException rather than creating the missing folders.
        assertThrows( NoElsewhereException.class, () -> put( store, Optional.of( "a" ), 1, "x" ) );
        assertThrows( NoElsewhereException.class, () -> get( store, "a", 1 ) );
        assertThrows( NoElsewhereException.class, () -> store.exists( "a", 1 ) );
        assertThrows( NoElsewhereException.class, () -> store.remove( "a" ) );
        // A relative root is rejected when the store is constructed.
        assertThrows( IllegalArgumentException.class, () -> new FSElsewhere( Paths.get( "relative" ), UUID.randomUUID() ) );
    }

    @Test
    void filesStayInsideTheRoot()
    {
        FSElsewhere store = new FSElsewhere( tmp.resolve( "root" ), UUID.randomUUID() );

        // The ".." segment would resolve to tmp/x, outside the root; the put fails and writes
        // nothing there.
        assertThrows( IllegalArgumentException.class, () -> put( store, Optional.of( "..-x" ), 1, "out" ) );
        assertFalse( Files.exists( tmp.resolve( "x" ) ) );

        // A missing version gives UncheckedIOException wrapping NoSuchFileException, whose message
        // contains the id.
        UncheckedIOException missing = assertThrows( UncheckedIOException.class, () -> get( store, "a-b", 7 ) );
        assertInstanceOf( NoSuchFileException.class, missing.getCause() );
        assertTrue( missing.getCause().getMessage().contains( "a-b" ) );
    }

    @Test
    void spaceIsTheFileStores()
    {
        FSElsewhere store = new FSElsewhere( tmp, UUID.randomUUID() );

        // Both figures come from the file store that holds tmp, so usable space never exceeds the
        // total.
        assertTrue( store.getTotalSpace() > 0 );
        assertTrue( store.getUsableSpace() <= store.getTotalSpace() );
    }
}
