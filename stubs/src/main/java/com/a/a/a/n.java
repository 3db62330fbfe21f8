/* Stand-in for the billing helper's result: a() its response code, c() success, d() failure. */
package com.a.a.a;

public class n {
	private final int code;

	public n(int code) {
		this.code = code;
	}

	public int a() {
		return code;
	}

	public boolean c() {
		return code == 0;
	}

	public boolean d() {
		return !c();
	}
}
