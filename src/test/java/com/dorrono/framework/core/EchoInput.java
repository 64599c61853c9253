/*
 * Test input for EchoService with a name that must be non-empty and at most 10 characters, and a
 * secret that sanitizeInput clears so it is kept out of the audit.
 */
package com.dorrono.framework.core;

import com.dorrono.framework.annotation.StringConstraints;

/**
 * A sensitive input: its secret is left out of the audit.
 */
public class EchoInput extends SensitiveServiceInput {

	/**
	 * A blank name such as " " fails this check with field error 50006 before the service logic
	 * runs.
	 */
	@StringConstraints(allowEmpty = false, maxLength = 10)
	private String name;

	public EchoInput() {
	}

	public EchoInput(String name) {
		this.name = name;
	}

	private String secret;

	@Override
	protected void sanitizeInput() {
		secret = null;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
