package com.hp.ov.activator.mwfm.engine.module.utils;

/**
 * Stand-in for the workflow engine's reader of primitive values (the engine itself can't be had
 * here): a text as a Boolean, an Integer or a Float when it reads as one, else as the String.
 */
public class PrimitiveHandler {

	public static Object getPrimitiveValue(String text) {
		if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text))
			return Boolean.valueOf(text);
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
		}
		try {
			return Float.valueOf(text);
		} catch (NumberFormatException e) {
		}
		return text;
	}
}
