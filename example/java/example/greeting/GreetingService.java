/*
 * Builds the greeting for a GreetingInput. The framework's workflow checks the input against
 * getInputClass before it calls doBusinessLogic, and a call that makes no output gets a new
 * getOutputClass instance.
 */
package example.greeting;

import com.dorrono.framework.beanfactory.ApplicationManagerFactory;
import com.dorrono.framework.core.AbstractService;
import com.dorrono.framework.core.ServiceInput;
import com.dorrono.framework.core.ServiceOutput;
import com.dorrono.framework.error.ServiceWarning;
import com.dorrono.framework.i18n.MessageType;

import java.util.List;

/**
 * Greets the caller in the caller's language, with the text example.greeting.LANGUAGE.Message.1.
 */
public class GreetingService extends AbstractService {

	@Override
	public String getInputClass() {
		return GreetingInput.class.getName();
	}

	@Override
	public String getOutputClass() {
		return GreetingOutput.class.getName();
	}

	@Override
	protected ServiceOutput doBusinessLogic(ServiceInput input, List<ServiceWarning> warnings) {
		GreetingOutput output = new GreetingOutput();
		// The text is read as MESSAGE type, not ERROR, and the name is passed as the only
		// parameter.
		output.setGreeting(ApplicationManagerFactory.getMessageResourceManager().getMessage(1,
				new Object[] { ((GreetingInput) input).getName() }, MessageType.MESSAGE, null, getClass()));
		return output;
	}
}
