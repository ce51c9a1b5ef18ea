/*
 * Holds an unregister response: msgId and errorCode, which isInitialized requires, plus optional
 * errorMsg, appType and subscriber, each stored as a value and a has-flag that the builder in this
 * package writes directly. Every parseFrom overload and every non-null parseDelimitedFrom result
 * goes through newBuilder, a builder merge and buildParsed, so parsed instances have both required
 * fields. writeTo and getSerializedSize emit only flagged fields, in field-number order, then
 * unknown fields. Descriptor and reflection table come from AppUnregisterResponseProto, whose
 * static initializer the static block at the end forces to run.
 */
package com.c35.ippush.clients.response.protobuf;

public final class AppUnregisterResponseProto$MsgAppUnregisterResponse extends
      com.google.protobuf.GeneratedMessage {
    // Use AppUnregisterResponseProto$MsgAppUnregisterResponse.newBuilder() to construct.
    AppUnregisterResponseProto$MsgAppUnregisterResponse() {
    }
    /**
     * The argument is ignored; it only separates the constructor used for the shared default
     * instance from the package-private one the builder uses.
     */
    private AppUnregisterResponseProto$MsgAppUnregisterResponse(boolean noInit) {}

    /**
     * Shared empty instance; the builder compares against it by identity to skip merging, and
     * clear methods read their default values from it.
     */
    private static final AppUnregisterResponseProto$MsgAppUnregisterResponse defaultInstance =
        new AppUnregisterResponseProto$MsgAppUnregisterResponse(true);
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return AppUnregisterResponseProto.internal_static_MsgAppUnregisterResponse_descriptor;
    }

    @Override
    protected final com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AppUnregisterResponseProto.internal_static_MsgAppUnregisterResponse_fieldAccessorTable;
    }

    public static final int MSGID_FIELD_NUMBER = 1;
    /**
     * The flag is kept apart from the value, so an explicitly set empty string is still serialised
     * and satisfies isInitialized.
     */
    boolean hasMsgId;
    String msgId_ = "";
    public final boolean hasMsgId() { return hasMsgId; }
    public final String getMsgId() { return msgId_; }

    public static final int ERRORCODE_FIELD_NUMBER = 2;
    /**
     * Likewise an errorCode set to 0 differs from an unset one: only the flag decides presence.
     */
    boolean hasErrorCode;
    int errorCode_ = 0;
    public final boolean hasErrorCode() { return hasErrorCode; }
    public final int getErrorCode() { return errorCode_; }

    public static final int ERRORMSG_FIELD_NUMBER = 3;
    /**
     * From here on the fields are optional: isInitialized ignores them, and they are skipped when
     * unset.
     */
    boolean hasErrorMsg;
    String errorMsg_ = "";
    public final boolean hasErrorMsg() { return hasErrorMsg; }
    public final String getErrorMsg() { return errorMsg_; }

    public static final int APPTYPE_FIELD_NUMBER = 4;
    boolean hasAppType;
    String appType_ = "";
    public final boolean hasAppType() { return hasAppType; }
    public final String getAppType() { return appType_; }

    public static final int SUBSCRIBER_FIELD_NUMBER = 5;
    boolean hasSubscriber;
    String subscriber_ = "";
    public final boolean hasSubscriber() { return hasSubscriber; }
    public final String getSubscriber() { return subscriber_; }

    private void initFields() {
    }
    @Override
    public final boolean isInitialized() {
      // A message lacking msgId or errorCode fails build and buildParsed.
      if (!hasMsgId) return false;
      if (!hasErrorCode) return false;
      return true;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (hasMsgId()) {
        // Fields go out in field-number order 1 to 5, matching the sizes added up in
        // getSerializedSize.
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
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 marks the size as not yet computed; a real size is never negative, so it cannot be
     * mistaken for a cached value.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each present field costs its tag plus payload: msgId "ab" takes 1 tag byte, 1 length byte
      // and 2 data bytes, 4 in all.
      if (hasMsgId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getMsgId());
      }
      if (hasErrorCode()) {
        // An int32 is a varint: errorCode 5 adds 2 bytes, while a negative code is sign-extended
        // to ten payload bytes and adds 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, getErrorCode());
      }
      if (hasErrorMsg()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getErrorMsg());
      }
      if (hasAppType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getAppType());
      }
      if (hasSubscriber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getSubscriber());
      }
      size += getUnknownFields().getSerializedSize();
      // The total is cached, so later calls, including the one at the start of writeTo, return it
      // without recounting.
      memoizedSerializedSize = size;
      return size;
    }

    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Missing required fields surface here as InvalidProtocolBufferException through
      // buildParsed.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder builder = newBuilder();
      // mergeDelimitedFrom reads a varint length prefix and then that many bytes; it returns false
      // when the stream is already at its end, and null is returned in that case.
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each call gives a new builder with its own empty message, so builders never share state.
     */
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder newBuilder() { return AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder.create(); }
    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder newBuilderForType() { return newBuilder(); }
    public static AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder newBuilder(AppUnregisterResponseProto$MsgAppUnregisterResponse prototype) {
      // Copies prototype's set fields into a fresh builder; toBuilder relies on this, so editing
      // the builder leaves this message unchanged.
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder toBuilder() { return newBuilder(this); }

    static {
      // Touching AppUnregisterResponseProto makes sure its static initializer has built the
      // descriptor and accessor table before getDescriptor or reflection reads them.
      AppUnregisterResponseProto.internalForceInit();
    }
  }
