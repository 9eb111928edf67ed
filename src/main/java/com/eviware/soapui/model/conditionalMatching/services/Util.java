/*
 * Shared regex constant matching a bracketed numeric index like [0].
 */
package com.eviware.soapui.model.conditionalMatching.services;

public class Util {
	public static final String ARRAY_OPERATOR_REGEX = "\\[\\d+\\]";
}
