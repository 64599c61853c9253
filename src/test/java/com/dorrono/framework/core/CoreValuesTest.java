/*
 * Tests three small core values: the format and counter of CallId strings, input comparison that
 * ignores UserInfo and token, and trimmed, case-blind role matching in UserInfo.
 */
package com.dorrono.framework.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

/**
 * Job 10: call ids, input comparison and user roles.
 */
class CoreValuesTest {

	@Test
	void callIdsAreTheTimeAndACountingSuffix() throws Exception {
		long before = System.currentTimeMillis();
		String first = CallId.generate();
		String second = CallId.generate();

		// A call id is 20 digits: 15 for the time as yyMMddHHmmssSSS, then a 5-digit counter.
		assertTrue(first.matches("\\d{20}"), first);
		long time = new SimpleDateFormat("yyMMddHHmmssSSS").parse(first.substring(0, 15)).getTime();
		assertTrue(time >= before && time <= System.currentTimeMillis(), first);
		// The next call's suffix is one more, wrapping at 100000: 00042 gives 00043, and 99999
		// gives (99999 + 1) % 100000 = 0, shown as 00000.
		int next = (Integer.parseInt(first.substring(first.length() - 5)) + 1) % 100000;
		assertEquals(String.format("%05d", next), second.substring(second.length() - 5));
	}

	@Test
	void inputsCompareWithoutUserInfoAndToken() throws Exception {
		EchoInput one = new EchoInput("same");
		one.setToken("a");
		one.setUserInfo(new UserInfo());
		EchoInput other = new EchoInput("same");
		other.setToken("b");

		assertTrue(one.inputEquals(other));
		assertEquals(one.inputHash(), other.inputHash());
		other.setName("changed");
		assertFalse(one.inputEquals(other));
	}

	@Test
	void rolesAreMatchedTrimmedAndInAnyCase() {
		UserInfo user = new UserInfo();
		user.setRoles(new String[] { " admin ", " " });
		// setRoles(null) leaves the roles set before it, which is why Admin still matches " admin
		// ".
		user.setRoles(null);
		assertTrue(user.hasRole("Admin"));
		user.setRoles(new String[] { "clerk" });

		assertFalse(user.hasRole("Admin"));
		assertTrue(user.hasRole("CLERK "));
		// Blank and null queries match nothing.
		assertFalse(user.hasRole(" "));
		assertFalse(user.hasRole(null));
	}
}
