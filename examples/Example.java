/*
 * Command-line demo that stores each given file in a folder-backed storage and reads it back to
 * compare the bytes. Each file gets a storage-made id, and its modification time in milliseconds
 * serves as its version. The storage is then written through the provider for its type into a
 * temporary file, read back with the same UUID and compared by equals. Last, a DevNull storage is
 * read from the same folder through its provider, given the first file and asked whether that id
 * exists.
 */
import de.nordaza.elsewhere.Elsewhere;
import de.nordaza.elsewhere.devull.DevNull;
import de.nordaza.elsewhere.path.FSElsewhere;
import de.nordaza.elsewhere.spi.ElsewhereProvider;
import de.nordaza.elsewhere.spi.ElsewhereService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;

/**
 * The library's example: puts files into an FSElsewhere and reads them back, persists the storage
 * through its provider, and shows that DevNull keeps nothing.
 */
public class Example
{
    public static void main( String[] args ) throws IOException
    {
        // At least a storage folder and one file are needed, so args[1] below always exists;
        // otherwise it exits with status 2.
        if ( args.length < 2 )
        {
            System.err.println( "usage: Example STORAGE-FOLDER FILE..." );
            System.exit( 2 );
        }
        ElsewhereService service = ElsewhereService.getInstance();
        // Optional.get throws NoSuchElementException if no provider is registered for this type.
        ElsewhereProvider fss = service.getElsewhereProvider( FSElsewhere.TYP ).get();
        Elsewhere storage = new FSElsewhere( Paths.get( args[ 0 ] ), UUID.randomUUID() );

        for ( int i = 1; i < args.length; i++ )
        {
            Path file = Paths.get( args[ i ] );
            // get must ask for the exact version put, so the time is kept rather than read twice.
            long version = Files.getLastModifiedTime( file ).toMillis();
            String id;
            try ( InputStream in = Files.newInputStream( file ) )
            {
                // An empty id asks the storage to make one up; the file size is passed as the
                // content length.
                id = storage.put( Optional.empty(), version, in, Files.size( file ) ).id;
            }
            ByteArrayOutputStream back = new ByteArrayOutputStream();
            storage.get( id, version, back );
            System.out.println( file + ": id " + id + ", last version " + storage.getLastVersion( id )
                                + ", read back equal: " + Arrays.equals( back.toByteArray(), Files.readAllBytes( file ) ) );
        }

        Path persisted = Files.createTempFile( "elsewhere", ".uri" );
        fss.write( storage, persisted );
        // The provider's read needs the UUID given separately, so the storage's own one is passed.
        System.out.println( "restored storage equal: " + storage.equals( fss.read( persisted, storage.getUUID() ) ) );
        // Reached only when the steps above did not throw; otherwise the temporary file stays.
        Files.delete( persisted );

        Elsewhere devNull = service.getElsewhereProvider( DevNull.DEVNULL ).get().read( Paths.get( args[ 0 ] ), UUID.randomUUID() );
        Path first = Paths.get( args[ 1 ] );
        String id;
        try ( InputStream in = Files.newInputStream( first ) )
        {
            // The version is fixed at 1, and exists below is asked for that same version.
            id = devNull.put( Optional.empty(), 1, in, Files.size( first ) ).id;
        }
        System.out.println( "devnull: put " + id + ", found afterwards: " + devNull.exists( id, 1 ) );
    }
}
