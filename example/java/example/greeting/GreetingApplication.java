/*
 * Runs the greeting service from start to finish. main loads the example properties from the
 * classpath and asks ConfigurationUtil which authorisation files they name. It initialises the
 * bean factory with the Spring file list and those files, invokes the GreetingService bean three
 * times through call, then destroys the factory. input builds each GreetingInput, and call prints
 * either the greeting or the error code, user message and any field errors.
 */
package example.greeting;

import com.dorrono.framework.beanfactory.FrameworkBeanFactory;
import com.dorrono.framework.core.LocaleInfo;
import com.dorrono.framework.core.Service;
import com.dorrono.framework.core.ServiceOutput;
import com.dorrono.framework.core.UserInfo;
import com.dorrono.framework.error.FieldError;
import com.dorrono.framework.util.ConfigurationUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * A tiny application on the framework: it calls its greeting service with a good input, an empty
 * name and an unknown token, and prints each result.
 */
public class GreetingApplication {

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		// getResourceAsStream yields null when the file is absent, and Properties.load then throws
		// NullPointerException.
		try (InputStream in = GreetingApplication.class.getResourceAsStream("/example/greeting.properties")) {
			settings.load(in);
		}
		List<String> authorisation = ConfigurationUtil.getAuthorisationConfigurationFilesToLoad(settings);
		// The factory must be initialised before any getResource call, and it is destroyed only
		// after the last call.
		FrameworkBeanFactory.initialise("example/SpringConfigFileList.txt", authorisation.toArray(new String[0]));

		Service greeting = (Service) FrameworkBeanFactory.getResource("GreetingService");
		call(greeting, "Good input", input("Anna", "token-anna"));
		call(greeting, "Empty name", input("", "token-anna"));
		call(greeting, "Unknown token", input("Anna", "no-such-token"));

		FrameworkBeanFactory.destroy();
	}

	private static GreetingInput input(String name, String token) {
		LocaleInfo locale = new LocaleInfo();
		locale.setLanguage("EN");
		UserInfo user = new UserInfo();
		user.setId("guest");
		user.setLocaleInfo(locale);
		GreetingInput input = new GreetingInput();
		input.setName(name);
		input.setUserInfo(user);
		input.setToken(token);
		return input;
	}

	private static void call(Service greeting, String title, GreetingInput input) {
		System.out.println(title + ":");
		ServiceOutput output = greeting.invoke(input);
		// The output is cast to GreetingOutput only when no error is set.
		if (output.getError() == null) {
			System.out.println("  " + ((GreetingOutput) output).getGreeting());
			return;
		}
		System.out.println("  error " + output.getError().getCode() + ": " + output.getError().getUserMessage());
		// fieldErrors stays null unless the workflow put field errors on the error.
		if (output.getError().getFieldErrors() != null) {
			for (FieldError field : output.getError().getFieldErrors()) {
				System.out.println("  field " + field.getFieldName() + ", error " + field.getCode() + ": "
						+ field.getMessage());
			}
		}
	}
}
