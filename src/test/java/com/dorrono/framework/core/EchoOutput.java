/*
 * Output of EchoService whose echo may hold at most 8 characters, so a longer name fails
 * validation after the logic.
 */
package com.dorrono.framework.core;

import com.dorrono.framework.annotation.StringConstraints;

public class EchoOutput extends ServiceOutput {

	@StringConstraints(maxLength = 8)
	private String echo;

	public String getEcho() {
		return echo;
	}

	public void setEcho(String echo) {
		this.echo = echo;
	}
}
