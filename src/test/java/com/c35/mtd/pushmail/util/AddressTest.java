package com.c35.mtd.pushmail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Test
	public void listsParseAndWriteBackWithQuotedNames() {
		Address[] list = Address.parse("\"Last, First\" <a@mail.example>; bob@mail.example,"
				+ " =?UTF-8?B?5byg5LiJ?= <z@mail.example>\u0001\"Say \\\"Hi\\\" <x>\" <q@mail.example>");
		assertEquals(4, list.length);
		assertEquals("Last, First", list[0].getPersonal());
		assertEquals("a@mail.example", list[0].getAddress());
		assertNull(list[1].getPersonal());
		assertEquals("\u5f20\u4e09", list[2].getPersonal());
		assertEquals("Say \"Hi\" <x>", list[3].getPersonal());
		assertEquals("q@mail.example", list[3].getAddress());

		String written = Address.toString(list);
		assertEquals("\"Last, First\" <a@mail.example>, bob@mail.example, \u5f20\u4e09 <z@mail.example>, "
				+ "\"Say \\\"Hi\\\" <x>\" <q@mail.example>", written);
		Address[] back = Address.parse(written);
		assertEquals(4, back.length);
		assertEquals("Say \"Hi\" <x>", back[3].getPersonal());
		assertEquals("Last, First, bob@mail.example, \u5f20\u4e09, Say \"Hi\" <x>", Address.toFriendly(back));
		assertEquals("Last, First, bob, \u5f20\u4e09, Say \"Hi\" <x>", Address.toUsersParse(written));
		// List.toString() form, as the compose and view screens pass it
		assertEquals(2, Address.parse("[a@mail.example, Bob <b@mail.example>]").length);
	}

	@Test
	public void emptyAndMalformedInput() {
		assertEquals(0, Address.parse(null).length);
		assertEquals(0, Address.parse("  , ;<>").length);
		assertNull(Address.toString(Address.parse("")));
		assertNull(Address.toFriendly(new Address[0]));
		assertEquals("", Address.toUsersParse(null));

		assertTrue(Address.isValidAddress("a@mail.example"));
		assertTrue(Address.isValidAddress("Al <a@mail.example>, b@mail.example;"));
		assertFalse(Address.isValidAddress(""));
		assertFalse(Address.isValidAddress("bob"));
		assertFalse(Address.isValidAddress("a@mail.example, bob@"));
		assertFalse(Address.isValidAddress("Al <a@mail.example"));
		assertTrue(new Address("A@Mail.example").equals(new Address("a@mail.example", "A")));
	}
}
