package com.dorrono.framework.i18n;

import com.dorrono.framework.exception.FileBundleNotLoadedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Implementation of the MessageResourceManager using Properties objects to load
 * the resources handled by this object
 * 
 *
 */
public class MessageResourceManagerPropertiesImpl extends AbstractMessageResourceManager {

	private static final String PREFIX = "message";

	/**
	 * Separator to be used for building the resulting key. The result key will
	 * consist of these components in the following order:
	 * package(LOCALE)(.)type(.)code
	 */
	private static final String PROPERTY_SEPARATOR = ".";

	private static final String DEFAULT_LOCALE = "en";

	private static final String FILENAME_PREFIX = "messages";

	private static final String FILENAME_SEPARATOR = "_";

	private static final String FILENAME_SUFFIX = ".properties";

	private final Properties messages;

	/**
	 * Constructor
	 */
	public MessageResourceManagerPropertiesImpl() {
		super();

		messages = new Properties();
	}

	/**
	 * Loads the i18n specific text element from the loaded properties. If the
	 * resource can not be found, the method tries to load the message for the
	 * default locale of the manager.
	 * 
	 * @param messageCode codification element
	 * @param msgType     type value
	 * @param localeStr   desired language format
	 * @param packageName the package prefix used to build the key
	 * @return the message text
	 */
	@Override
	protected String retrieveMessageFromBundle(int messageCode, MessageType msgType, String localeStr,
			String packageName) {
		// A null prefix makes the key start with the locale. localeStr must not be null, and
		// getMessage supplies it. Example: prefix "com.dorrono.framework.", locale "en", type
		// ERROR and code 9001 give "com.dorrono.framework.EN.Error.9001". Because the locale is
		// uppercased, property files must use upper-case locales.
		if (packageName == null) {
			packageName = "";
		}

		// create the key
		String key = packageName + localeStr.toUpperCase() + PROPERTY_SEPARATOR + msgType + PROPERTY_SEPARATOR
				+ messageCode;

		// retrieve the message
		String message = messages.getProperty(key);

		// There is no message for the given locale
		if (message == null) {
			// Try our default... if the locale is NOT the default
			if (!localeStr.equalsIgnoreCase(super.getDefaultLocale())) {
				// Create the key
				key = packageName + super.getDefaultLocale().toUpperCase() + PROPERTY_SEPARATOR
						+ msgType + PROPERTY_SEPARATOR + messageCode;

				// retrieve the message
				message = messages.getProperty(key);
			}

			// No message => provide default message
			if (message == null) {
				// A text is returned instead of null, so callers always receive a string. The base
				// class caches this text like a found message.
				return "No i18n message found for params [" + messageCode + "," + msgType + "," + localeStr + ","
						+ packageName + "]";
			}
		}

		return message;
	}

	public void setMessagesFile(String messagesFile) {

		try (InputStream in = getClass().getClassLoader().getResourceAsStream(messagesFile)) {
			if (in == null) {
				throw new FileBundleNotLoadedException(messagesFile, null);
			}
			// Each file loads into the same Properties. Duplicate keys take the value from the
			// later file, and earlier keys remain.
			messages.load(in);
		} catch (IOException ioe) {
			throw new FileBundleNotLoadedException(messagesFile, ioe);
		}
	}

	/**
	 * Entries are copied one by one, and existing keys are overwritten. Messages already cached
	 * under the same id keep their old text.
	 */
	public void addMessages(Properties messages) {
		if (messages != null) {
			Enumeration<Object> msgKeys = messages.keys();

			while (msgKeys.hasMoreElements()) {
				Object key = msgKeys.nextElement();

				this.messages.put(key, messages.get(key));
			}
		}
	}
}
