/*
 * Lazily created singleton that finds the ElsewhereProvider registered for a type name through the
 * Java ServiceLoader.
 */
package de.nordaza.elsewhere.spi;

import com.esotericsoftware.minlog.Log;

import java.util.Iterator;
import java.util.Optional;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

public class ElsewhereService
{
    private static Optional<ElsewhereService> service = Optional.empty();

    private final ServiceLoader<ElsewhereProvider> loader = ServiceLoader.load( ElsewhereProvider.class );

    private ElsewhereService()
    {
    }

    /**
     * Synchronized on the class so concurrent first calls still create only one instance.
     */
    public static synchronized ElsewhereService getInstance()
    {
        if ( !service.isPresent() )
        {
            service = Optional.of( new ElsewhereService() );
        }
        return service.get();
    }

    /**
     * Providers are scanned in loader order and the loop stops at the first whose type matches, so
     * with duplicate types the first one wins and an unknown type gives empty. Synchronized
     * because one ServiceLoader must not be iterated by several threads at once.
     */
    public synchronized Optional<ElsewhereProvider> getElsewhereProvider( String typ )
    {
        Optional<ElsewhereProvider> elsewhereProvider = Optional.empty();
        try
        {
            for ( Iterator<ElsewhereProvider> providers = loader.iterator(); !elsewhereProvider.isPresent() && providers.hasNext(); )
            {
                ElsewhereProvider provider = providers.next();
                if ( provider.getType().equals( typ ) )
                {
                    elsewhereProvider = Optional.of( provider );
                }
            }
            return elsewhereProvider;
        }
        catch ( ServiceConfigurationError serviceError )
        {
            // A faulty provider registration met during the scan is logged and treated as no
            // match.
            Log.warn( serviceError.getMessage() );
            return Optional.empty();
        }
    }
}
