/*
 * Drives a suspended producer as a Java Iterator, using an integer state to track whether a single
 * value in nextValue or a whole inner iterator in currentIterator is ready. hasNext resumes the
 * stored continuation rest whenever nothing is ready, and loops until the producer stages
 * something, finishes (resumeWith sets state 4) or leaves state 5 behind, which stateError reports
 * as failure. next consumes what hasNext staged and moves the state back so the following hasNext
 * knows what to fetch.
 */
package app.sequence;

import android.support.v4.media.session.ResultChecks;
import checks.NullChecks;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator, Continuation
{
	public int state;
	public Object nextValue;
	public Iterator currentIterator;
	public Continuation rest;
	
	@Override
	public CoroutineContext getContext()
	{
		return EmptyCoroutineContext.INSTANCE;
	}

	@Override
	public void resumeWith(Object result)
	{
		ResultChecks.throwOnFailure(result);

		// State 4 makes every later hasNext return false and every later next throw
		// NoSuchElementException.
		this.state = 4;
	}

	@Override
	public boolean hasNext()
	{
		for(;;)
		{
			switch(state)
			{
			case 1:
				Iterator cii = currentIterator;
				NullChecks.checkNotNull(cii);
				if(cii.hasNext())
				{
					state = 2;
					return true;
				}
				// The inner iterator is drained, so it is dropped and control falls into case 0 to
				// ask the producer for more.
				currentIterator = null;
				// fall through
			case 0:
				// State 5 is set before resuming so that, if the producer returns without staging
				// a value or finishing, the next loop pass hits default and reports failure.
				state = 5;
				Continuation racc = rest;
				NullChecks.checkNotNull(racc);
				
				// rest is cleared before resuming, so the same continuation cannot be resumed
				// again from this field.
				this.rest = null;
				racc.resumeWith(Unit.INSTANCE);
				break;
			case 4:
				return false;
			case 2:
			case 3:
				return true;
			default:
				throw stateError();
			}
		}
	}

	@Override
	public final Object next()
	{
		switch(state)
		{
		case 0:
		case 1:
			// Nothing is staged in states 0 and 1, so hasNext fetches first and the recursive call
			// then lands in state 2 or 3.
			if(hasNext())
				return next();
			
			throw new NoSuchElementException();
		case 2:
			// Returning to state 1 lets hasNext check the same inner iterator for another element.
			state = 1;
			NullChecks.checkNotNull(currentIterator);
			return currentIterator.next();
		case 3:
			// State 0 means the next hasNext resumes the producer.
			state = 0;
			Object result = nextValue;
			this.nextValue = null;
			return result;
		default:
			throw stateError();
		}
	}

	public RuntimeException stateError()
	{
		switch(state)
		{
		case 4:
			return new NoSuchElementException();
		case 5:
			return new IllegalStateException("Iterator has failed.");
		default:
			return new IllegalStateException("Unexpected state of the iterator: " + state);
		}
	}

	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
