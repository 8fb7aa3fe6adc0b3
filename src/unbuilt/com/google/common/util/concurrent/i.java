/*
 * Runnable that hands its input future e to v while it still holds one; l() clears e, after which
 * run does nothing and s() returns null instead of a delegate description.
 */
package com.google.common.util.concurrent;

import unnamed.InputFuture;

public final class i extends com.google.common.util.concurrent.b.f implements Runnable {
	public InputFuture e;



	@Override
	public final void l() {
		e = null;
	}

	@Override
	public final void run() {
		InputFuture delegate = this.e;
		if (delegate != null) {
			v(delegate);
		}
	}



	@Override
	public final String s() {
		InputFuture delegate = this.e;
		if (delegate != null) {
			return "delegate=[" + delegate + "]";
		}
		return null;
	}
}
