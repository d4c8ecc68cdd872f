/*
 * Unchecked exception, carrying only a message, thrown when a storage is unreachable.
 */
package de.nordaza.elsewhere;

public class NoElsewhereException extends RuntimeException
{
    public NoElsewhereException( String msg )
    {
        super( msg );
    }
}
