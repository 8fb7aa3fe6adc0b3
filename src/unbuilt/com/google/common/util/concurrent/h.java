/*
 * Counts the future as cancelled only when valueField holds an instance of b.a.
 */
package com.google.common.util.concurrent;

import unnamed.AbstractValueFuture;

public abstract class h extends AbstractValueFuture implements com.google.common.util.concurrent.b.e {
	@Override
	public final boolean isCancelled() {
		return valueField instanceof com.google.common.util.concurrent.b.a;
	}
}
