/*
 * Resolves low-level handles to its two volatile fields once, at class load: an Unsafe offset for
 * seenExceptionsField kept in f, and an AtomicIntegerFieldUpdater for remainingField kept in e.
 * Any lookup failure is rethrown unchecked, so the class fails to initialize.
 */
package com.google.common.util.concurrent;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import unnamed.UnsafeAccess;

public abstract class g extends com.google.common.util.concurrent.b.f {
	public static final long f;
	
	public static final AtomicIntegerFieldUpdater e;
	
	
	volatile int remainingField;
	
	volatile Set<Throwable> seenExceptionsField;
	
	
	
	static {
		try {
			Field seen = g.class.getDeclaredField("seenExceptionsField");
			f = UnsafeAccess.unsafe.objectFieldOffset(seen);

			e = AtomicIntegerFieldUpdater.newUpdater(
				g.class, "remainingField"
			);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows the throwable without declaring it as checked
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The erased cast lets a checked throwable escape without being declared.
		throw (T) thrown;
	}
}
