/* Stand-in for the billing helper's purchase: a() its sku. */
package com.a.a.a;

public class p {
	private final String sku;

	p(String sku) {
		this.sku = sku;
	}

	public String a() {
		return sku;
	}
}
