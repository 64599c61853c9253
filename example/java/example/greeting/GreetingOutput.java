/*
 * Output of the greeting service, holding the greeting text that doBusinessLogic sets.
 */
package example.greeting;

import com.dorrono.framework.core.ServiceOutput;

public class GreetingOutput extends ServiceOutput {

	private String greeting;

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}
}
