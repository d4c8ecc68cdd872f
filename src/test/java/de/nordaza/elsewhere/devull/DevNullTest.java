/*
 * Checks that a DevNull storage takes puts and hands back ids, keeping a given one unchanged and
 * making one when the id is empty, yet never reports an immediate save. Afterwards the same id
 * acts as absent: get throws UncheckedIOException, exists and remove give false, and the last
 * version is 0.
 */
package de.nordaza.elsewhere.devull;

import de.nordaza.elsewhere.Elsewhere.SaveResult;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UncheckedIOException;
import java.util.Optional;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Tests of DevNull: ids are handed out, nothing is found later.
 */
class DevNullTest
{
    @Test
    void keepsNothing()
    {
        DevNull devNull = new DevNull( UUID.randomUUID() );

        SaveResult saved = devNull.put( Optional.of( "a-b" ), 1, new ByteArrayInputStream( new byte[] { 1 } ), 1 );
        SaveResult made = devNull.put( Optional.empty(), 1, new ByteArrayInputStream( new byte[] { 1 } ), 1 );

        assertEquals( "a-b", saved.id );
        // The put returns normally, but savedImmediately is still false.
        assertFalse( saved.savedImmediately );
        assertNotNull( made.id );
        assertThrows( UncheckedIOException.class, () -> devNull.get( "a-b", 1, new ByteArrayOutputStream() ) );
        assertFalse( devNull.exists( "a-b", 1 ) );
        assertFalse( devNull.remove( "a-b" ) );
        assertEquals( 0, devNull.getLastVersion( "a-b" ) );
    }
}
