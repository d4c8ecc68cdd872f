package de.nordaza.elsewhere;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

/**
 * A storage place outside the local file system; implementations are found by their getType string
 * through ElsewhereProvider.
 */
public interface Elsewhere extends ElsewhereInfo
{
    /**
     * Result of put: the id under which the content was stored, and whether it is already stored
     * when put returns.
     */
    class SaveResult
    {
        public final String id;
        public final boolean savedImmediately;

        private SaveResult( String id, boolean immediate )
        {
            this.id = id;
            savedImmediately = immediate;
        }

        /**
         * Use when the content is fully written before put returns.
         */
        public static SaveResult immediate( String id )
        {
            return new SaveResult( id, true );
        }

        /**
         * Use when the content is not yet stored when put returns.
         */
        public static SaveResult notImmediate( String id )
        {
            return new SaveResult( id, false );
        }
    }

    /**
     * stores the file stream fh at elswhere system.
     * */
    SaveResult put( Optional<String> id, long version, InputStream fh, long length );

    /**
     * streams the file pointed to by id to the out stream.
     * The strean is not closed at the end.
     * */
    void get( String id, long version, OutputStream out );

    /**
     * removes a file
     * @return true if the file was removed. False means it is either not there or
     * can't be removed for some reason
     * */
    boolean remove( String id );

    /**
     * return true if the file is there
     * */
    boolean exists( String id, long version );

    /**
     * returns the highest known version of the file (the path is up to impl)
     */
    long getLastVersion( String id );

    /**
     * Returns the identifier of the type of storage, maybe used later to
     * contruct the storage from persisted form
     * */
    String getType();

    /**
     * the id of this elsewhere. It uses this, to identify, where to store a requested file
     * */
    UUID getUUID();

    /**
     * hook to activate this elsewhere at the given path; does nothing by default
     */
    default void activate( Path elseHost )
    {
    }
}
