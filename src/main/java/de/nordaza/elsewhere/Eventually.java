/*
 * Stores blobs by id in a directory tree whose writes only become visible after a delay. put
 * copies the stream into a uniquely named file under tmp and queues an add event, while remove
 * only queues a remove event. get, exists and lastModifiedTime first call copyToPerm, which
 * applies every due event in queue order to the perm directory before reading it.
 */
package de.nordaza.elsewhere;

import de.nordaza.kleinod.errors.Unchecked;
import de.nordaza.kleinod.paths.Filess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Clock;
import java.time.Instant;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;

public class Eventually implements Elsewhere
{


	/**
	 * Pending change stamped with its creation time in UTC; an add carries the staged tmp file, a
	 * remove carries none.
	 */
	public static class Event
	{
		Path tmp;
		Instant opened;
		String id;
		boolean add;

		private Event( String id, Path tmp, boolean add )
		{
			this.tmp = tmp;
			opened = Clock.systemUTC().instant();
			this.id = id;
			this.add = add;
		}

		public static Event add( String id, Path tmp )
		{
			return new Event( id, tmp, true );
		}

		public static Event remove( String id )
		{
			return new Event( id, null, false );
		}
	}

	private final ConcurrentLinkedDeque<Event> eventQue = new ConcurrentLinkedDeque<>();
	private final Path tmp;
	private final Path perm;
	private final long delay;

	public Eventually( Path root, long delay )
	{
		this.delay = delay;
		tmp = root.resolve( "tmp" );
		perm = root.resolve( "perm" );
		Filess.createDirectories( tmp );
		Filess.createDirectories( perm );
	}

	@Override
	public boolean put( String id, InputStream is, long length )
	{
		// A random name lets several puts for the same id be staged side by side until each is
		// applied.
		Path tmpFile = tmp.resolve( UUID.randomUUID().toString() );
		Filess.copy( is, tmpFile );
		eventQue.add( Event.add( id, tmpFile ) );
		return false;
	}

	@Override
	public void get( String id, OutputStream os )
	{
		copyToPerm( id );
		Filess.copy( perm.resolve( id ), os );
	}

	@Override
	public boolean exists( String id )
	{
		copyToPerm( id );
		return Files.exists( perm.resolve( id ) );
	}

	@Override
	public boolean remove( String id )
	{
		eventQue.add( Event.remove( id ) );
		return false;
	}

	@Override
	public boolean offline()
	{
		return true;
	}

	@Override
	public FileTime lastModifiedTime( String id )
	{
		copyToPerm( id );
		return Filess.getLastModifiedTime( perm.resolve( id ) );
	}

	@Override
	public long getTotalSpace()
	{
		try
		{
			return Filess.getFileStore( perm ).getTotalSpace();
		}
		catch( IOException e )
		{
			throw Unchecked.runtime( e );
		}
	}

	@Override
	public long getUsableSpace()
	{
		try
		{
			return Files.getFileStore( perm ).getUsableSpace();
		}
		catch( IOException e )
		{
			throw Unchecked.runtime( e );
		}
	}

	// applies all queued events whose delay has passed
	private synchronized void copyToPerm( String id )
	{
		Instant now = Clock.systemUTC().instant();

		// Events are queued in creation order, so draining stops at the first one not yet due;
		// with delay 1000, an event opened at t ms is applied only by a read later than t + 1000
		// ms.
		while( !eventQue.isEmpty() && eventQue.peek().opened.plusMillis( delay ).isBefore( now ) )
		{
			Event event = eventQue.poll();
			if( event.add )
			{
				// Clears an earlier version so the staged file replaces it.
				Filess.deleteIfExists( perm.resolve( event.id ) );
				Filess.move( event.tmp, perm.resolve( event.id ) );
				// The modification time records when the add was applied, not when put was called.
				Filess.setLastModifiedTime( perm.resolve( event.id ), FileTime.from( Clock.systemUTC().instant() ) );
			}
			else
			{
				Filess.deleteIfExists( perm.resolve( event.id ) );
			}

		}

	}
}
