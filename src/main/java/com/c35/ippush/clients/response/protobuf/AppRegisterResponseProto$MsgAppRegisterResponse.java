/*
 * Holds a register response as ten fields, each paired with a has-flag that records whether it was
 * set; only set fields are sized and written. The builder fills instances by writing these
 * package-visible fields directly. Every static parse method decodes into a builder and ends in
 * buildParsed, which rejects data lacking msgId or errorCode. Sizing and writing both walk the
 * fields in number order 1 to 10 and then the unknown fields, and the computed size is cached in
 * memoizedSerializedSize.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class AppRegisterResponseProto$MsgAppRegisterResponse extends GeneratedMessage {
	/**
	 * These field numbers match the tags the builder decodes and the numbers passed to the size
	 * and write calls below.
	 */
	public static final int ACKURL_FIELD_NUMBER = 7;
	public static final int APPTYPE_FIELD_NUMBER = 4;
	public static final int ERRORCODE_FIELD_NUMBER = 2;
	public static final int ERRORMSG_FIELD_NUMBER = 3;
	public static final int ISTRIAL_FIELD_NUMBER = 9;
	public static final int MSGID_FIELD_NUMBER = 1;
	public static final int SERVICEURI_FIELD_NUMBER = 6;
	public static final int SESSIONID_FIELD_NUMBER = 8;
	public static final int SUBSCRIBER_FIELD_NUMBER = 5;
	public static final int TRIALEXPIRE_FIELD_NUMBER = 10;
	/**
	 * A shared instance with every has-flag false; it fails isInitialized, and the builder's
	 * mergeFrom treats it as having nothing to copy.
	 */
	private static final AppRegisterResponseProto$MsgAppRegisterResponse defaultInstance = new AppRegisterResponseProto$MsgAppRegisterResponse(
			true);
	/**
	 * Presence is tracked apart from values because unset fields still return a default from their
	 * getters, such as "" or 0.
	 */
	boolean hasAckUrl;
	boolean hasAppType;
	boolean hasErrorCode;
	boolean hasErrorMsg;
	boolean hasIsTrial;
	boolean hasMsgId;
	boolean hasServiceURI;
	boolean hasSessionId;
	boolean hasSubscriber;
	boolean hasTrialExpire;
	String msgId_;
	int errorCode_;
	String errorMsg_;
	String appType_;
	String subscriber_;
	String serviceURI_;
	String ackUrl_;
	String sessionId_;
	boolean isTrial_;
	String trialExpire_;
	/**
	 * -1 means the size has not been computed yet; any real size is zero or more.
	 */
	private int memoizedSerializedSize;

	static {
		// Calling a static method of the outer class forces its static initializer to run, so the
		// descriptor it builds exists before this class's getDescriptor or accessor table are
		// used.
		AppRegisterResponseProto.internalForceInit();
	}

	AppRegisterResponseProto$MsgAppRegisterResponse() {
		this.msgId_ = "";
		this.errorCode_ = 0;
		this.errorMsg_ = "";
		this.appType_ = "";
		this.subscriber_ = "";
		this.serviceURI_ = "";
		this.ackUrl_ = "";
		this.sessionId_ = "";
		this.isTrial_ = false;
		this.trialExpire_ = "";
		this.memoizedSerializedSize = -1;
	}

	private AppRegisterResponseProto$MsgAppRegisterResponse(boolean noInit) {
		this.msgId_ = "";
		this.errorCode_ = 0;
		this.errorMsg_ = "";
		this.appType_ = "";
		this.subscriber_ = "";
		this.serviceURI_ = "";
		this.ackUrl_ = "";
		this.sessionId_ = "";
		this.isTrial_ = false;
		this.trialExpire_ = "";
		this.memoizedSerializedSize = -1;
	}

	/**
	 * Returns the same shared object on every call, and callers compare against it by identity.
	 */
	public static AppRegisterResponseProto$MsgAppRegisterResponse getDefaultInstance() {
		return defaultInstance;
	}

	public static final Descriptor getDescriptor() {
		return AppRegisterResponseProto.internal_static_MsgAppRegisterResponse_descriptor;
	}

	private void initFields() {
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse$Builder newBuilder() {
		return AppRegisterResponseProto$MsgAppRegisterResponse$Builder.create();
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse$Builder newBuilder(AppRegisterResponseProto$MsgAppRegisterResponse prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	/**
	 * Returns null rather than throwing when the stream ends before any length prefix, because
	 * mergeDelimitedFrom then returns false. A message that is read but lacks msgId or errorCode
	 * still throws InvalidProtocolBufferException.
	 */
	public static AppRegisterResponseProto$MsgAppRegisterResponse parseDelimitedFrom(InputStream input) throws IOException {
		AppRegisterResponseProto$MsgAppRegisterResponse$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input)) {
			return builder.buildParsed();
		}
		return null;
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		AppRegisterResponseProto$MsgAppRegisterResponse$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			return builder.buildParsed();
		}
		return null;
	}

	/**
	 * Each parseFrom decodes into a fresh builder and finishes with buildParsed, so missing
	 * required fields surface as InvalidProtocolBufferException.
	 */
	public static AppRegisterResponseProto$MsgAppRegisterResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return ((AppRegisterResponseProto$MsgAppRegisterResponse$Builder) newBuilder().mergeFrom(data)).buildParsed();
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return ((AppRegisterResponseProto$MsgAppRegisterResponse$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse parseFrom(CodedInputStream input) throws IOException {
		return ((AppRegisterResponseProto$MsgAppRegisterResponse$Builder) newBuilder().mergeFrom(input)).buildParsed();
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse parseFrom(InputStream input) throws IOException {
		return ((AppRegisterResponseProto$MsgAppRegisterResponse$Builder) newBuilder().mergeFrom(input)).buildParsed();
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		return ((AppRegisterResponseProto$MsgAppRegisterResponse$Builder) newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return ((AppRegisterResponseProto$MsgAppRegisterResponse$Builder) newBuilder().mergeFrom(data)).buildParsed();
	}

	public static AppRegisterResponseProto$MsgAppRegisterResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return ((AppRegisterResponseProto$MsgAppRegisterResponse$Builder) newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public final String getAckUrl() {
		return this.ackUrl_;
	}

	public final String getAppType() {
		return this.appType_;
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse getDefaultInstanceForType() {
		return defaultInstance;
	}

	public final int getErrorCode() {
		return this.errorCode_;
	}

	public final String getErrorMsg() {
		return this.errorMsg_;
	}

	public final boolean getIsTrial() {
		return this.isTrial_;
	}

	public final String getMsgId() {
		return this.msgId_;
	}

	@Override
	public final int getSerializedSize() {
		// The cache is read once into a local, so the sum is computed only on the first call and
		// reused after that.
		int size = this.memoizedSerializedSize;
		if (size == -1) {
			size = 0;
			if (hasMsgId()) {
				// Each present field costs a tag byte, and string fields add a length prefix and
				// their UTF-8 bytes. For example, msgId "abc" as field 1 takes 1 + 1 + 3 = 5
				// bytes, and errorCode 0 as field 2 takes one tag byte plus one varint byte, 2
				// bytes.
				size += CodedOutputStream.computeStringSize(1, getMsgId());
			}
			if (hasErrorCode()) {
				size += CodedOutputStream.computeInt32Size(2, getErrorCode());
			}
			if (hasErrorMsg()) {
				size += CodedOutputStream.computeStringSize(3, getErrorMsg());
			}
			if (hasAppType()) {
				size += CodedOutputStream.computeStringSize(4, getAppType());
			}
			if (hasSubscriber()) {
				size += CodedOutputStream.computeStringSize(5, getSubscriber());
			}
			if (hasServiceURI()) {
				size += CodedOutputStream.computeStringSize(6, getServiceURI());
			}
			if (hasAckUrl()) {
				size += CodedOutputStream.computeStringSize(7, getAckUrl());
			}
			if (hasSessionId()) {
				size += CodedOutputStream.computeStringSize(8, getSessionId());
			}
			if (hasIsTrial()) {
				size += CodedOutputStream.computeBoolSize(9, getIsTrial());
			}
			if (hasTrialExpire()) {
				size += CodedOutputStream.computeStringSize(10, getTrialExpire());
			}
			// Unknown fields kept from parsing are counted, so the size matches what writeTo
			// emits.
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
		}
		return size;
	}

	public final String getServiceURI() {
		return this.serviceURI_;
	}

	public final String getSessionId() {
		return this.sessionId_;
	}

	public final String getSubscriber() {
		return this.subscriber_;
	}

	public final String getTrialExpire() {
		return this.trialExpire_;
	}

	public final boolean hasAckUrl() {
		return this.hasAckUrl;
	}

	public final boolean hasAppType() {
		return this.hasAppType;
	}

	public final boolean hasErrorCode() {
		return this.hasErrorCode;
	}

	public final boolean hasErrorMsg() {
		return this.hasErrorMsg;
	}

	public final boolean hasIsTrial() {
		return this.hasIsTrial;
	}

	public final boolean hasMsgId() {
		return this.hasMsgId;
	}

	public final boolean hasServiceURI() {
		return this.hasServiceURI;
	}

	public final boolean hasSessionId() {
		return this.hasSessionId;
	}

	public final boolean hasSubscriber() {
		return this.hasSubscriber;
	}

	public final boolean hasTrialExpire() {
		return this.hasTrialExpire;
	}

	@Override
	protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return AppRegisterResponseProto.internal_static_MsgAppRegisterResponse_fieldAccessorTable;
	}

	@Override
	public final boolean isInitialized() {
		// Only msgId and errorCode are required, so a response that carries errorCode without
		// msgId is not initialized, even with every optional field set.
		if (!this.hasMsgId) {
			return false;
		}
		if (!this.hasErrorCode) {
			return false;
		}
		return true;
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public final AppRegisterResponseProto$MsgAppRegisterResponse$Builder toBuilder() {
		// Produces a builder holding copies of this message's set fields and leaves the message
		// itself unchanged.
		return newBuilder(this);
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		// Fills the size cache before writing, counting the fields in the same order that they are
		// written below.
		getSerializedSize();
		// Fields are written in field-number order, the same sequence getSerializedSize counts, so
		// the number of bytes produced equals that size.
		if (hasMsgId()) {
			output.writeString(1, getMsgId());
		}
		if (hasErrorCode()) {
			output.writeInt32(2, getErrorCode());
		}
		if (hasErrorMsg()) {
			output.writeString(3, getErrorMsg());
		}
		if (hasAppType()) {
			output.writeString(4, getAppType());
		}
		if (hasSubscriber()) {
			output.writeString(5, getSubscriber());
		}
		if (hasServiceURI()) {
			output.writeString(6, getServiceURI());
		}
		if (hasAckUrl()) {
			output.writeString(7, getAckUrl());
		}
		if (hasSessionId()) {
			output.writeString(8, getSessionId());
		}
		if (hasIsTrial()) {
			output.writeBool(9, getIsTrial());
		}
		if (hasTrialExpire()) {
			output.writeString(10, getTrialExpire());
		}
		// Unknown fields go last, so data parsed with unknown fields is written back out with
		// them.
		getUnknownFields().writeTo(output);
	}
}
