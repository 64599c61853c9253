package com.dorrono.framework.i18n;

import java.util.Arrays;

/**
 * MessageType is client visible. It distinguishes the messagesTypes. The
 * MessageType comes with the three implementations 1. Message 2. Warning 3.
 * Error. Customised types cannot be set here, has to be a fixed one.
 * 
 *
 */
public class MessageType {
	//
	// Constants
	//
	// NOTE: These values are for internal use only.
	// NOTE: Add all new constants at the end of the block.
	private static final int _MESSAGE = 1;
	private static final int _WARNING = 2;
	private static final int _ERROR = 3;
	// Strings for de/serialisation
	private static final String[] enumerationNames = { "Message", "Warning", "Error" };

	//
	// Public Data Elements
	//
	public static final MessageType MESSAGE = new MessageType(_MESSAGE);
	public static final MessageType WARNING = new MessageType(_WARNING);
	public static final MessageType ERROR = new MessageType(_ERROR);

	/**
	 * This order must match enumerationNames, because parse returns validValues[i] for name i.
	 */
	private static final MessageType[] validValues = { MESSAGE, WARNING, ERROR };

	//
	// Instance Data Elements
	//
	/** The enumeration value */
	private int value = 0;

	//
	// Constructors
	//
	/** Constructor */
	private MessageType(int enumerationValue) {
		value = enumerationValue;
	}

	//
	// Public Methods
	//
	/**
	 * Return true if this object's value is equal to the passed in object.
	 * 
	 * @param obj Any object to be evaluated for equality.
	 * @return True if this object's value is equal to the passed in object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof MessageType)) {
			return false;
		}

		// Equality compares only the int value.
		return this.value == ((MessageType) obj).value;
	}

	/**
	 * Returns this object represented as a string.
	 * 
	 * @return A string of this object.
	 */
	@Override
	public String toString() {
		// The value - 1 index maps the values 1 to 3 onto the names. Only the private constructor
		// sets value, and it is called only with those three, so the index stays in range. This
		// text also appears in property keys, for example "Error".
		return enumerationNames[value - 1];
	}

	public String getStringValue() {
		return enumerationNames[value - 1];
	}

	/**
	 * Returns this objects value represented as an int.
	 * 
	 * @return An int representation of this object.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Returns the appropriate object of the given string value.
	 * 
	 * @param messageTypeStr the string to be parsed.
	 * @return the appropriate object.
	 */
	public static MessageType parse(String messageTypeStr) {
		for (int i = 0; i < enumerationNames.length; i++) {
			// The match is exact and case-sensitive, so "error" throws. A null argument raises a
			// NullPointerException here.
			if (messageTypeStr.equals(enumerationNames[i])) {
				return validValues[i];
			}
		}

		throw new IllegalArgumentException(messageTypeStr + " is not a valid MessageTyppe. Must be one of "
				+ Arrays.toString(enumerationNames));
	}
}
