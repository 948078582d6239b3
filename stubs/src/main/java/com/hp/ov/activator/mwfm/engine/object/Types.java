package com.hp.ov.activator.mwfm.engine.object;

/**
 * Stand-in for the workflow engine's attribute types (the engine itself can't be had here): each
 * type as its class's toString(), in the order integer, float, string, boolean.
 */
public class Types {

	public static final String[] VALID_TYPES = { Integer.class.toString(), Float.class.toString(),
			String.class.toString(), Boolean.class.toString() };
}
