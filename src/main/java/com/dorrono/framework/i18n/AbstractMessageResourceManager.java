package com.dorrono.framework.i18n;

import com.dorrono.framework.cache.CacheManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * The MessageResourceManager is responsible to parse and transfer the content
 * of the resources files. To assign an client construct with the right locale
 * use the register client, deregterClient sequence. It is mandatory that use
 * this functionality. Other parameters are optional.
 * 
 *
 */

public abstract class AbstractMessageResourceManager extends ParameterInjector implements MessageResourceManager {

	// trace logger
	protected Log log = LogFactory.getLog(getClass());

	/**
	 * Fallback locale whenever the calling thread has no registered locale. The properties
	 * implementation compares it case-insensitively and uppercases it inside property keys.
	 */
	private String defaultLocale = "EN";
	/**
	 * Maps the current client identification (tread name) to the required locale. Request threads
	 * share it, so it is synchronized.
	 */
	private final Map<String, String> currentClientMap = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * While this is null, every lookup reads the bundle directly and nothing is cached.
	 */
	protected CacheManager messageCache = null;

	/**
	 * Constructor
	 */
	public AbstractMessageResourceManager() {
		super();
	}

	public void setDefaultLocale(String locale) {
		defaultLocale = locale;
	}

	/**
	 * Registers a client to the MessageResourceManager. It is used to assign a
	 * client to a particular locale.
	 * 
	 * @param languageCode The resource manager retrieve the right language
	 *                     (translation) to the assigned client. It is possible to
	 *                     trace the related data. To remove all data from this
	 *                     client use the deReisterClient method.
	 */
	@Override
	public void registerClient(String languageCode) {
		// get current thread name
		String clientId = Thread.currentThread().getName();

		// register client
		currentClientMap.put(clientId, languageCode);
	}

	/**
	 * Removes the historical data of the current client.
	 */
	@Override
	public void deRegisterClient() {
		// get current thread name
		String clientId = Thread.currentThread().getName();

		// unregister client
		currentClientMap.remove(clientId);
	}

	/**
	 * Retrieves the i18n specific message to the given parameters. The params are
	 * injected and the right language solution returned.
	 * 
	 * @param messageCode codification element
	 * @param parameters  are injected replaced to placeholders of the resource data
	 * @param msgType     type value
	 * @param localeStr   desired language format
	 * @return the message text
	 */
	public final String getMessage(int messageCode, Object[] parameters, MessageType msgType, String localeStr) {
		// A null caller class makes the key use this manager's own package prefix.
		return getMessage(messageCode, parameters, msgType, localeStr, null);

	}

	/**
	 * Retrieves the i18n specific message to the given parameters. The params are
	 * injected and the right language solution returned.
	 * 
	 * @param messageCode codification element
	 * @param parameters  are injected replaced to placeholders of the resource
	 *                    data
	 * @param msgType     type value
	 * @param localeStr   desired language format
	 * @param callerClass the class whose package is used to get resources
	 * @return the message text
	 */
	@Override
	public final String getMessage(int messageCode, Object[] parameters, MessageType msgType, String localeStr,
			Class<?> callerClass) {

		// get the callers class package name
		if (callerClass == null) {
			// Without a caller, the manager's own class decides which package prefix is used in
			// the key.
			callerClass = this.getClass();
		}

		String packagePrefix = "";
		String callerClassPackage = callerClass.getPackage().getName();

		// Only the first three package segments form the prefix, each followed by a dot. For
		// example, "com.dorrono.framework.i18n" gives "com.dorrono.framework.". A package with
		// fewer segments contributes all of its segments.
		String[] packages = callerClassPackage.split("\\.");
		for (int i = 0; packages != null && i < packages.length && i < 3; i++) {
			packagePrefix = packagePrefix + packages[i] + ".";
		}

		// Use the client's locale in case the parameter was null
		if (localeStr == null) {
			// The thread's registered locale is used, or the default locale when the thread has
			// none.
			localeStr = getLocale();
		}

		// A null type is rendered as "null", so the trace line and the cache id can still be
		// built.
		String msgTypeString = msgType != null ? msgType.toString() : "null";

		log.trace("Trying to retrieve the message for :[" + messageCode + "," + msgTypeString + "," + localeStr + ","
				+ packagePrefix + "]");

		// Example: code 9001, type Error, locale EN and prefix "com.dorrono.framework." give
		// "9001|Error|EN|com.dorrono.framework.".
		String messageCacheId = getMessageCacheId(messageCode, msgTypeString, localeStr, packagePrefix);

		String result = null;

		// retrieves the message from the cache
		if (messageCache != null) {
			result = (String) messageCache.retrieve(messageCacheId);
		}

		// if it is not found in the cache, retrieve it from the bundle and cache it
		// if messageCache is not null
		if (result == null) {

			// Whatever the bundle returns is cached under this id, including a fallback text for a
			// missing key. Later lookups of the same id therefore skip the bundle.
			result = retrieveMessageFromBundle(messageCode, msgType, localeStr, packagePrefix);
			if (messageCache != null) {
				messageCache.cache(messageCacheId, result);
			}
		}

		// Parameters are injected only after caching. The cache holds the raw text with
		// placeholders and serves calls with different parameters.
		return injectMessageParameters(result, parameters, messageCode);

	}

	/**
	 * Injects the parameters in the given message.
	 * 
	 * @param message    to be used
	 * @param parameters to be injected
	 * 
	 * @return the manipulated string
	 */
	@Override
	public String injectParametersInMessage(String message, Object[] parameters) {
		// This fixed id only identifies the message in a ParameterCountException.
		return injectMessageParameters(message, parameters, "FRAMEWORK_USER_MESSAGE");
	}

	/**
	 * Builds the messageCache identification string.
	 * 
	 * @param messageCode message code
	 * @param msgType     message type (info, warning, error ...)
	 * @param locale      messageBundle locale
	 * @param packageName the package prefix used for the resource
	 * @return the generated message id
	 */
	private String getMessageCacheId(int messageCode, String msgType, String locale, String packageName) {

		// Parts are joined with '|'. A null part leaves an empty slot, so the separators always
		// stay in place.
		StringBuffer result = new StringBuffer(Integer.toString(messageCode));
		result.append('|');
		if (msgType != null) {
			result.append(msgType);
		}
		result.append('|');
		if (locale != null) {
			result.append(locale);
		}
		result.append('|');
		if (packageName != null) {
			result.append(packageName);
		}
		return result.toString();
	}

	/**
	 * Retrieves the i18n specific message to the given parameters, without
	 * injecting any parameters.
	 * 
	 * @param messageCode codification element
	 * @param msgType     type value
	 * @param locale      desired language format
	 * @param packageName to be used for resource definition
	 * @return the message text
	 */
	protected abstract String retrieveMessageFromBundle(int messageCode, MessageType msgType, String locale,
			String packageName);

	/**
	 * @param messageCache The cache Manager to set.
	 */
	public void setCacheManager(CacheManager messageCache) {
		this.messageCache = messageCache;
	}

	/**
	 * Retrieves the locale of the given thread (if there is one) else it returns de
	 * default locale.
	 * 
	 * @return the locale related to the thread
	 */
	public String getLocale() {
		// get the current client id
		String clientId = Thread.currentThread().getName();

		// retrieve the locale registered for the client
		String locale = currentClientMap.get(clientId);

		// fall back to the default locale if the client is not registered
		return locale != null ? locale : defaultLocale;
	}

	public String getDefaultLocale() {
		return defaultLocale;
	}

}
