package de.nordaza.unchecked;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for the maker's unchecked library, which can't be had: checked exceptions in an
 * unchecked form that keeps them as the cause.
 */
public final class Unchecked
{
    private Unchecked()
    {
    }

    public static UncheckedIOException u( IOException e )
    {
        return new UncheckedIOException( e );
    }
}
