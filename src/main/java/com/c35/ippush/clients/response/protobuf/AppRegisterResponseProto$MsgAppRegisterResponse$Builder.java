/*
 * Collects the fields of a MsgAppRegisterResponse in one mutable message instance held in result,
 * and every setter, clearer and getter reads or writes that instance directly. Fields arrive
 * through the typed setters, through mergeFrom of another message, or by decoding protobuf wire
 * data tag by tag. build, buildPartial and buildParsed hand out that same instance and null the
 * reference, so a builder yields one message and must come from create (or the message's
 * newBuilder). build and buildParsed first require msgId and errorCode to be present.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class AppRegisterResponseProto$MsgAppRegisterResponse$Builder extends GeneratedMessage.Builder<AppRegisterResponseProto$MsgAppRegisterResponse$Builder> {
	/**
	 * The message under construction; it is non-null from create until the first build call, after
	 * which every accessor on this builder fails because it dereferences null.
	 */
	private AppRegisterResponseProto$MsgAppRegisterResponse result;

	private AppRegisterResponseProto$MsgAppRegisterResponse$Builder() {
	}

	/**
	 * The message's parseFrom methods use this, so a decoded message lacking msgId or errorCode is
	 * reported as InvalidProtocolBufferException, which parse callers already declare, rather than
	 * as the unchecked uninitialized-message exception.
	 */
	final AppRegisterResponseProto$MsgAppRegisterResponse buildParsed() throws InvalidProtocolBufferException {
		if (!isInitialized()) {
			throw newUninitializedMessageException(result)
					.asInvalidProtocolBufferException();
		}
		return buildPartial();
	}

	static AppRegisterResponseProto$MsgAppRegisterResponse$Builder create() {
		AppRegisterResponseProto$MsgAppRegisterResponse$Builder builder = new AppRegisterResponseProto$MsgAppRegisterResponse$Builder();
		// The private constructor leaves result null, so without this assignment the builder would
		// have no message to write into.
		builder.result = new AppRegisterResponseProto$MsgAppRegisterResponse();
		return builder;
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse build() {
		// When result is already null the initialization check is skipped, so buildPartial reports
		// the second build call as IllegalStateException.
		if ((result != null) && (!isInitialized())) {
			throw newUninitializedMessageException(result);
		}
		return buildPartial();
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse buildPartial() {
		if (result == null) {
			throw new IllegalStateException(
					"build() has already been called on this Builder.");
		}
		// The builder gives away its instance rather than a copy, then drops the reference so
		// later calls through this builder cannot alter the returned message.
		AppRegisterResponseProto$MsgAppRegisterResponse returnMe = result;
		result = null;
		return returnMe;
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clear() {
		if (result == null) {
			throw new IllegalStateException(
					"Cannot call clear() after build().");
		}
		// Replaces the whole instance, so all ten has-flags become false and the values return to
		// their constructor defaults.
		result = new AppRegisterResponseProto$MsgAppRegisterResponse();
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearAckUrl() {
		// Each clear method drops the has-flag, which leaves the field out of serialization and
		// isInitialized. It also restores the default instance's value, which that instance's
		// constructor sets to the empty string for this message's string fields.
		result.hasAckUrl = false;
		result.ackUrl_ = AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance().getAckUrl();
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearAppType() {
		result.hasAppType = false;
		result.appType_ = AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance().getAppType();
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearErrorCode() {
		result.hasErrorCode = false;
		// errorCode is one of the two required fields, so after this call build throws until
		// setErrorCode is called again.
		result.errorCode_ = 0;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearErrorMsg() {
		result.hasErrorMsg = false;
		result.errorMsg_ = AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance().getErrorMsg();
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearIsTrial() {
		result.hasIsTrial = false;
		result.isTrial_ = false;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearMsgId() {
		result.hasMsgId = false;
		result.msgId_ = AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance().getMsgId();
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearServiceURI() {
		result.hasServiceURI = false;
		result.serviceURI_ = AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance().getServiceURI();
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearSessionId() {
		result.hasSessionId = false;
		result.sessionId_ = AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance().getSessionId();
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearSubscriber() {
		result.hasSubscriber = false;
		result.subscriber_ = AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance().getSubscriber();
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clearTrialExpire() {
		result.hasTrialExpire = false;
		result.trialExpire_ = AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance().getTrialExpire();
		return this;
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder clone() {
		// Only fields whose has-flag is set, plus unknown fields, are copied into a new builder,
		// so the two builders do not share a message instance.
		return create().mergeFrom(result);
	}

	public final String getAckUrl() {
		return result.getAckUrl();
	}

	public final String getAppType() {
		return result.getAppType();
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse getDefaultInstanceForType() {
		return AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance();
	}

	@Override
	public final Descriptor getDescriptorForType() {
		return AppRegisterResponseProto$MsgAppRegisterResponse.getDescriptor();
	}

	/**
	 * Returns 0 both when the field was never set and when it was set to 0; hasErrorCode tells the
	 * two cases apart.
	 */
	public final int getErrorCode() {
		return result.getErrorCode();
	}

	public final String getErrorMsg() {
		return result.getErrorMsg();
	}

	public final boolean getIsTrial() {
		return result.getIsTrial();
	}

	public final String getMsgId() {
		return result.getMsgId();
	}

	public final String getServiceURI() {
		return result.getServiceURI();
	}

	public final String getSessionId() {
		return result.getSessionId();
	}

	public final String getSubscriber() {
		return result.getSubscriber();
	}

	public final String getTrialExpire() {
		return result.getTrialExpire();
	}

	public final boolean hasAckUrl() {
		return result.hasAckUrl();
	}

	public final boolean hasAppType() {
		return result.hasAppType();
	}

	public final boolean hasErrorCode() {
		return result.hasErrorCode();
	}

	public final boolean hasErrorMsg() {
		return result.hasErrorMsg();
	}

	public final boolean hasIsTrial() {
		return result.hasIsTrial();
	}

	public final boolean hasMsgId() {
		return result.hasMsgId();
	}

	public final boolean hasServiceURI() {
		return result.hasServiceURI();
	}

	public final boolean hasSessionId() {
		return result.hasSessionId();
	}

	public final boolean hasSubscriber() {
		return result.hasSubscriber();
	}

	public final boolean hasTrialExpire() {
		return result.hasTrialExpire();
	}

	@Override
	protected final AppRegisterResponseProto$MsgAppRegisterResponse internalGetResult() {
		return this.result;
	}

	@Override
	public final boolean isInitialized() {
		return this.result.isInitialized();
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder mergeFrom(AppRegisterResponseProto$MsgAppRegisterResponse other) {
		// The shared default instance has no fields set, so merging it would change nothing; the
		// identity check only skips the work.
		if (other == AppRegisterResponseProto$MsgAppRegisterResponse.getDefaultInstance()) {
			return this;
		}
		// Only fields present in other overwrite this builder's values, and absent ones leave
		// existing values alone. For example, merging a message holding just errorCode 5 into a
		// builder holding msgId "a" yields both fields.
		if (other.hasMsgId()) {
			setMsgId(other.getMsgId());
		}
		if (other.hasErrorCode()) {
			setErrorCode(other.getErrorCode());
		}
		if (other.hasErrorMsg()) {
			setErrorMsg(other.getErrorMsg());
		}
		if (other.hasAppType()) {
			setAppType(other.getAppType());
		}
		if (other.hasSubscriber()) {
			setSubscriber(other.getSubscriber());
		}
		if (other.hasServiceURI()) {
			setServiceURI(other.getServiceURI());
		}
		if (other.hasAckUrl()) {
			setAckUrl(other.getAckUrl());
		}
		if (other.hasSessionId()) {
			setSessionId(other.getSessionId());
		}
		if (other.hasIsTrial()) {
			setIsTrial(other.getIsTrial());
		}
		if (other.hasTrialExpire()) {
			setTrialExpire(other.getTrialExpire());
		}
		// Unknown fields from other are merged into this builder's own rather than replacing them.
		mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		// Starts from the unknown fields already held, so parsing appends to them; the set is
		// written back at each exit.
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet
				.newBuilder(getUnknownFields());
		while (true) {
			// tag = (field number << 3) | wire type; 0 marks the end of input
			int tag = input.readTag();
			// Case order does not affect how a Java switch matches, so default only receives tags
			// not listed below. Each listed tag follows the formula above: msgId as field 1 with
			// length-delimited wire type 2 gives 1<<3|2 = 10, and errorCode as field 2 with varint
			// wire type 0 gives 16.
			switch (tag) {
				// A zero tag means the input is exhausted, so the collected unknown fields are
				// stored and the builder is returned.
				case 0:
					this.setUnknownFields(unknownFields.build());
					return this;
				default:
					// Unlisted tags are kept as unknown fields, including a known field number
					// arriving with a different wire type, such as field 1 as a varint (tag 8).
					// parseUnknownField returns false on an end-group tag, and that also ends this
					// message.
					if (!parseUnknownField(input, unknownFields,
							extensionRegistry, tag)) {
						this.setUnknownFields(unknownFields.build());
						return this;
					}
					break;
				case 10:
					// A field number that repeats overwrites the earlier value, so when msgId is
					// encoded twice the last occurrence wins.
					setMsgId(input.readString());
					break;
				case 16:
					setErrorCode(input.readInt32());
					break;
				case 26:
					setErrorMsg(input.readString());
					break;
				case 34:
					setAppType(input.readString());
					break;
				case 42:
					setSubscriber(input.readString());
					break;
				case 50:
					setServiceURI(input.readString());
					break;
				case 58:
					setAckUrl(input.readString());
					break;
				case 66:
					setSessionId(input.readString());
					break;
				case 72:
					// Tag 72 is field 9 with varint wire type 0, and readBool treats any nonzero
					// varint as true.
					setIsTrial(input.readBool());
					break;
				// Tag 82 is field 10, length-delimited; as the last case it leaves the switch
				// without a break.
				case 82:
					setTrialExpire(input.readString());
			}
		}
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder mergeFrom(Message other) {
		// Messages of the same type take the field-by-field path above, and any other Message goes
		// to the library's generic descriptor-driven merge.
		if ((other instanceof AppRegisterResponseProto$MsgAppRegisterResponse)) {
			return mergeFrom((AppRegisterResponseProto$MsgAppRegisterResponse) other);
		}
		super.mergeFrom(other);
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setAckUrl(String value) {
		// Null is rejected before the has-flag is touched, so a failed call leaves the previous
		// value and flag unchanged.
		if (value == null) {
			throw new NullPointerException();
		}
		this.result.hasAckUrl = true;
		this.result.ackUrl_ = value;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setAppType(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.result.hasAppType = true;
		this.result.appType_ = value;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setErrorCode(int value) {
		// The flag is set even for 0, so setErrorCode(0) marks the required field present and puts
		// errorCode on the wire; isInitialized then passes once msgId is also set.
		this.result.hasErrorCode = true;
		this.result.errorCode_ = value;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setErrorMsg(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.result.hasErrorMsg = true;
		this.result.errorMsg_ = value;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setIsTrial(boolean value) {
		this.result.hasIsTrial = true;
		this.result.isTrial_ = value;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setMsgId(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.result.hasMsgId = true;
		this.result.msgId_ = value;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setServiceURI(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.result.hasServiceURI = true;
		this.result.serviceURI_ = value;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setSessionId(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.result.hasSessionId = true;
		this.result.sessionId_ = value;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setSubscriber(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.result.hasSubscriber = true;
		this.result.subscriber_ = value;
		return this;
	}

	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder setTrialExpire(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.result.hasTrialExpire = true;
		this.result.trialExpire_ = value;
		return this;
	}
}
