/*
 * Static helpers that test an operation's type string against the publish and subscribe names of
 * the generated config enum.
 */
package com.eviware.soapui.impl.messagedrivenservice.utils;

import com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig;
import com.eviware.soapui.support.StringUtils;

public class MessageDrivenServiceUtils {

	public static boolean isSubscribeOperation(String type) {
		// Compares against the enum constant's string form, so a stored type matches only if it is
		// spelled exactly the same.
		return StringUtils.sameString(type, MessageDrivenOperationTypeEnumConfig.SUBSCRIBE.toString());
	}

	public static boolean isPublishOperation(String type) {
		return StringUtils.sameString(type, MessageDrivenOperationTypeEnumConfig.PUBLISH.toString());
	}


}
