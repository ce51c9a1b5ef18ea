/*
 * Checks that the push server's protobuf messages survive being written to bytes and parsed back,
 * field by field. It also checks that building a message without its required fields is refused.
 * Robolectric runs the tests, although they only use the message classes and their builders.
 */
package com.c35.ippush.clients.response.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.protobuf.UninitializedMessageException;

/** The push server's answers travel as these messages: what is written must parse back the same. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

	@Test
	public void messagesResponseRoundTripsWithItsMessages() throws Exception {
		// One message is nested inside the response, so the round trip also covers the repeated
		// sub-message list; its content string, punctuation included, must come back unchanged.
		MsgClientMessagesResponse sent = MsgClientMessagesResponse.newBuilder().setMsgId("m1").setErrorCode(100)
				.addMessages(MsgClientMessage.newBuilder().setMsgId("n1").setAppType("0").setSubscriber("a@b.c")
						.setContent("{!@#new mail").setNextTimeout(300))
				.build();
		MsgClientMessagesResponse got = MsgClientMessagesResponse.parseFrom(sent.toByteArray());
		assertEquals(100, got.getErrorCode());
		assertEquals(1, got.getMessagesCount());
		assertEquals("a@b.c", got.getMessages(0).getSubscriber());
		assertEquals("{!@#new mail", got.getMessages(0).getContent());
		assertEquals(300, got.getMessages(0).getNextTimeout());
	}

	@Test
	public void appRegisterResponseKeepsTrialFields() throws Exception {
		// The register response keeps the trial flag and the expiry text through the round trip,
		// along with the error code.
		AppRegisterResponseProto$MsgAppRegisterResponse sent = AppRegisterResponseProto$MsgAppRegisterResponse.newBuilder()
				.setMsgId("r1").setErrorCode(311).setSubscriber("a@b.c").setIsTrial(true).setTrialExpire("2020-01-01")
				.build();
		AppRegisterResponseProto$MsgAppRegisterResponse got = AppRegisterResponseProto$MsgAppRegisterResponse
				.parseFrom(sent.toByteArray());
		assertEquals(311, got.getErrorCode());
		assertTrue(got.getIsTrial());
		assertEquals("2020-01-01", got.getTrialExpire());
	}

	@Test
	public void missingRequiredFieldIsRefused() {
		try {
			// Only content is set, so build() throws UninitializedMessageException, and the list
			// of missing fields it reports must not be empty.
			MsgClientMessage.newBuilder().setContent("x").build();
			fail("a message without its required fields was built");
		} catch (UninitializedMessageException expected) {
			assertFalse(expected.getMissingFields().isEmpty());
		}
	}
}
