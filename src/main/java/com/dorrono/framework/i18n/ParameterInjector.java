package com.dorrono.framework.i18n;

import com.dorrono.framework.exception.ParameterCountException;

public abstract class ParameterInjector {

	/**
	 * Placeholders have the form "${n}", where n counts from 1.
	 */
	public static final String HOLDER_START = "${";
	public static final String HOLDER_END = "}";

	private class ParameterHolder {
		int parameterNumber;
		int startIndex;
		int stopIndex;

		public ParameterHolder(int aNumber, int aStartIndex, int aStopIndex) {
			parameterNumber = aNumber;
			startIndex = aStartIndex;
			stopIndex = aStopIndex;
		}
	}

	protected String injectMessageParameters(String message, Object[] params, String messageIdString) {

		return injectParameters(message, params, messageIdString);
	}

	protected String injectMessageParameters(String message, Object[] params, int messageId) {

		return injectParameters(message, params, (""+messageId));
	}

	
	private String injectParameters(String message, Object[] params, String messageId) {

		// handle absent params
		if (params == null) {
			// Null parameters are treated as none, which is valid only if the message has no
			// placeholders.
			params = new Object[0];
		}

		ParameterHolder paramHolder = null;

		// the index until which we have processed the message
		int processIndex = 0;
		// the highest parameter number found so far
		int foundParams = 0;
		StringBuffer result = new StringBuffer();

		while ((paramHolder = getNextHolder(message, processIndex)) != null) {
			// add the stuff between the last placeholder and this one
			result.append(message.substring(processIndex, paramHolder.startIndex));
			try {
				// ${1} reads params[0]. ${0}, or a number above params.length, raises a
				// ParameterCountException.
				result.append(params[paramHolder.parameterNumber - 1]);
				processIndex = paramHolder.stopIndex;
			} catch (IndexOutOfBoundsException iofbe) {
				throw new ParameterCountException(params.length, paramHolder.parameterNumber, messageId);
			}
			if (foundParams < paramHolder.parameterNumber) {
				foundParams = paramHolder.parameterNumber;
			}
		}

		// The highest placeholder number must equal params.length exactly. For example, "${1} of
		// ${3}" needs exactly three parameters, even though ${2} is unused. A placeholder may
		// repeat.
		if (foundParams > 0) {
			if (foundParams != params.length) {
				throw new ParameterCountException(params.length, foundParams, messageId);
			}
			// append the rest of the string
			result.append(message.substring(processIndex));
			return result.toString();
		}
		// A message without placeholders is returned unchanged, and any parameters are ignored.
		return message;
	}

	private ParameterHolder getNextHolder(String message, int fromIndex) {
		// find next holder candidate startIndex
		int start = message.indexOf(HOLDER_START, fromIndex);
		if (start == -1) {// no more holders
			return null;
		}

		// find end of holder
		int stop = message.indexOf(HOLDER_END, start + 1);
		// An unterminated "${" ends the scan, and the rest of the message is appended literally.
		if (stop == -1) {// unterminated holder
			return null;
		}

		// Text that is not an integer, such as "${name}", stays in the message literally. The
		// search then resumes just after its "${".
		String paramNumberStr = message.substring(start + HOLDER_START.length(), stop);

		try {
			// test if what between start and stop is an int
			int paramNumber = Integer.parseInt(paramNumberStr);
			// it is an int=> return this holder.
			return new ParameterHolder(paramNumber, start, stop + HOLDER_END.length());
		} catch (NumberFormatException nfe) {
			// it is not an int => more to come?
			return getNextHolder(message, start + HOLDER_START.length());
		}
	}
}
