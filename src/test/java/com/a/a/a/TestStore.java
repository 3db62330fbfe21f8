package com.a.a.a;

/** Test helper: makes the billing stand-in paid, or unpaid again with nothing owned. */
public class TestStore {
	public static void paid(boolean paid) {
		g.paid = paid;
		if (!paid)
			g.owned.clear();
	}
}
