/*
 * Tests the properties-based message and error resource managers. Before each test a fresh manager
 * is made that reads TestMessages.properties. A language is registered for the current thread with
 * registerClient and dropped with deRegisterClient, and a text missing in that language falls back
 * to English. Texts hold ${n} placeholders numbered from 1 that are filled from the parameter
 * array, and the parameter count must reach the highest placeholder.
 */
package com.dorrono.framework.i18n;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorrono.framework.cache.CacheManager;
import com.dorrono.framework.error.ErrorResourceManagerPropertiesImpl;
import com.dorrono.framework.error.FieldError;
import com.dorrono.framework.error.ServiceError;
import com.dorrono.framework.exception.ParameterCountException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 7 and 8: messages and errors with their i18n texts.
 */
class MessageResourceTest {

	private MessageResourceManagerPropertiesImpl messages;

	@BeforeEach
	void load() {
		messages = new MessageResourceManagerPropertiesImpl();
		messages.setMessagesFile("TestMessages.properties");
	}

	/**
	 * Error 1001 takes the name as its only parameter, ${1}.
	 */
	private String error1001(String name) {
		return messages.getMessage(1001, new Object[] { name }, MessageType.ERROR, null, null);
	}

	@Test
	void messagesComeInTheLanguageRegisteredForTheThread() throws Exception {
		assertEquals("The name x is refused.", error1001("x"));

		messages.registerClient("de");
		assertEquals("Der Name x wird abgelehnt.", error1001("x"));
		// A different thread has no registered language, so it gets English even though this
		// thread registered de.
		assertEquals("The name x is refused.", CompletableFuture.supplyAsync(() -> error1001("x")).get());

		messages.registerClient("fr");
		// French has no text for 1001, so English is used. A number with no text at all gives a
		// text naming the number, type, language and key prefix instead of throwing.
		assertEquals("The name x is refused.", error1001("x"));
		assertEquals("No i18n message found for params [77,Error,fr,com.dorrono.framework.]",
				messages.getMessage(77, null, MessageType.ERROR, null, null));

		messages.deRegisterClient();
		assertEquals("The name x is refused.", error1001("x"));
	}

	@Test
	void clientsOnManyThreadsKeepTheirOwnLanguage() throws Exception {
		// In each of 20 rounds, 16 threads share one manager and each registers its own language
		// 10000 times; every thread must read back only its own.
		ExecutorService pool = Executors.newFixedThreadPool(16);
		try {
			for (int round = 0; round < 20; round++) {
				MessageResourceManagerPropertiesImpl shared = new MessageResourceManagerPropertiesImpl();
				List<Callable<String>> clients = new ArrayList<Callable<String>>();
				for (int client = 0; client < 16; client++) {
					String language = "L" + client;
					// A thread stops at the first language that is not its own and returns it, so
					// the mismatch shows in the assertion.
					clients.add(() -> {
						for (int i = 0; i < 10000; i++) {
							shared.registerClient(language);
							if (!language.equals(shared.getLocale())) {
								return shared.getLocale();
							}
							shared.deRegisterClient();
						}
						return language;
					});
				}
				List<Future<String>> languages = pool.invokeAll(clients);
				for (int client = 0; client < 16; client++) {
					assertEquals("L" + client, languages.get(client).get());
				}
			}
		} finally {
			pool.shutdown();
		}
	}

	@Test
	void addedMessagesJoinAndReplaceTheLoadedOnes() {
		Properties added = new Properties();
		added.setProperty("com.dorrono.framework.EN.Error.1001", "Replaced ${1}");
		added.setProperty("com.dorrono.framework.EN.Warning.5", "New");

		// Added texts replace loaded texts with the same key and add new keys, and the other
		// loaded texts stay.
		messages.addMessages(added);

		assertEquals("Replaced x", error1001("x"));
		assertEquals("New", messages.getMessage(5, null, MessageType.WARNING, null, null));
		assertEquals("Hello x", messages.getMessage(1, new Object[] { "x" }, MessageType.MESSAGE, null, null));
	}

	@Test
	void parametersMustMatchTheHighestPlaceholder() {
		// Message 2 uses ${1} and ${3}, so three parameters are needed and "b" goes unused, giving
		// "a of c"; two parameters throw.
		assertEquals("a of c", messages.getMessage(2, new Object[] { "a", "b", "c" }, MessageType.MESSAGE, null, null));
		ParameterCountException tooFew = assertThrows(ParameterCountException.class,
				() -> messages.getMessage(2, new Object[] { "a", "b" }, MessageType.MESSAGE, null, null));
		assertEquals(FrameworkErrorConstants.PARAMETER_NUMBER_NOT_VALID_FOR_MESSAGE, tooFew.getErrorCode());
		assertArrayEquals(new Object[] { 2, 3, "2" }, tooFew.getUserMessageParams());

		// ${0} with no parameters throws, a non-numeric name such as ${name} is left as it stands,
		// and a text without placeholders ignores extra parameters.
		assertThrows(ParameterCountException.class, () -> messages.injectParametersInMessage("${0}", new Object[0]));
		assertEquals("${name} and x", messages.injectParametersInMessage("${name} and ${1}", new Object[] { "x" }));
		assertEquals("plain", messages.injectParametersInMessage("plain", new Object[] { "ignored" }));
	}

	@Test
	void cacheManagerKeepsTheTextWithoutItsParameters() {
		// With a cache the text is kept after its first lookup, so a later addMessages does not
		// change it, while parameters are still filled on each call, giving y.
		messages.setCacheManager(new CacheManager());
		assertEquals("The name x is refused.", error1001("x"));

		Properties added = new Properties();
		added.setProperty("com.dorrono.framework.EN.Error.1001", "Replaced ${1}");
		messages.addMessages(added);

		assertEquals("The name y is refused.", error1001("y"));
	}

	@Test
	void errorResourceManagerGivesErrorsWithTheirText() {
		ErrorResourceManagerPropertiesImpl errors = new ErrorResourceManagerPropertiesImpl();
		errors.setMessagesFile("FrameworkMessages.properties");

		// The user message comes from the file, filled with the parameters, and the system message
		// is kept as given.
		ServiceError error = errors.getServiceError(9006, "system", new Object[] { "ann", "EchoService" });
		assertEquals(9006, error.getCode());
		assertEquals("system", error.getSystemMessage());
		assertEquals("ann is not authorised to call the service EchoService.", error.getUserMessage());

		// The field error keeps its name and indices, and text 50007 is filled with the field name
		// and the minimum length.
		FieldError field = errors.getFieldError(50007, "name", new int[] { 1 }, new Object[] { "name", 3 });
		assertEquals("name", field.getFieldName());
		assertArrayEquals(new int[] { 1 }, field.getIndices());
		assertEquals("The field name must be at least 3 characters long.", field.getMessage());
	}

	@Test
	void messageTypeIsParsedFromItsExactName() {
		// parse accepts only the exact name; lower-case "error" throws IllegalArgumentException.
		assertEquals(MessageType.ERROR, MessageType.parse("Error"));
		assertThrows(IllegalArgumentException.class, () -> MessageType.parse("error"));
	}
}
