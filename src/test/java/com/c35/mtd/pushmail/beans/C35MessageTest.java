package com.c35.mtd.pushmail.beans;

import static org.junit.Assert.assertEquals;

import java.util.TreeSet;

import org.junit.Test;

/** How mails order in the push service's TreeSet, whose last element it shows as the newest. */
public class C35MessageTest {

	private static C35Message mail(String id, String sendTime) {
		C35Message m = new C35Message();
		m.setMailId(id);
		m.setSendTime(sendTime);
		return m;
	}

	@Test
	public void sortedSetEndsWithTheNewestAndKeepsDistinctMails() {
		TreeSet<C35Message> set = new TreeSet<C35Message>();
		set.add(mail("b", "2026-03-02 09:00:00"));
		set.add(mail("c", "2026-11-01 08:00:00"));
		set.add(mail("a", "2026-03-02 10:30:00"));
		set.add(mail("n", null));
		// same time, other mail: both stay
		set.add(mail("d", "2026-11-01 08:00:00"));
		// the same mail reported again: one entry
		set.add(mail("c", "2026-11-01 08:00:00"));
		assertEquals(5, set.size());
		assertEquals("d", set.last().getMailId());
		assertEquals("c", set.lower(set.last()).getMailId());
		assertEquals("n", set.first().getMailId());
	}
}
