/*
 * Input of the greeting service: the name to greet, plus the inherited user info and token.
 */
package example.greeting;

import com.dorrono.framework.annotation.StringConstraints;
import com.dorrono.framework.core.ServiceInput;

public class GreetingInput extends ServiceInput {

	/**
	 * Validation rejects an empty name and one longer than 20 characters.
	 */
	@StringConstraints(allowEmpty = false, maxLength = 20)
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
