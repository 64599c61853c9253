package com.dorrono.framework.core;

import java.io.Serializable;

/**
 * The user's locale. Its language is registered with the resource managers for the call, so that
 * messages and errors come in that language.
 */
public class LocaleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Language code, for example "EN".
	 */
	private String language;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
