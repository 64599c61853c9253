/*
 * Declares the contract for per-thread locale registration, `${n}` placeholder injection, and
 * message lookup by code, type, locale and caller package.
 */
package com.dorrono.framework.i18n;

import java.util.Properties;

public interface MessageResourceManager {
	void registerClient(String locale);

	void deRegisterClient();

	String injectParametersInMessage(String sMessage, Object[] params);

	String getMessage(int messageCode, Object[] params, MessageType messageType, String locale,
			Class<?> callerContext);

	void addMessages(Properties messages);
}
