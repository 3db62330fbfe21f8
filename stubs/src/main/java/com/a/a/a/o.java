/* Stand-in for the billing helper's inventory: a(sku) tells whether that sku is owned. */
package com.a.a.a;

import java.util.Set;

public class o {
	private final Set<String> owned;

	o(Set<String> owned) {
		this.owned = owned;
	}

	public boolean a(String sku) {
		return owned.contains(sku);
	}
}
