/*
 * Message carrying an unregister response: a required msgId string, a required errorCode int32 and
 * an optional errorMsg string, each paired with a presence flag. The Builder fills instances by
 * writing the package-private fields directly. The static parseFrom and parseDelimitedFrom
 * variants feed bytes through a fresh Builder and finish with buildParsed, so missing required
 * fields raise InvalidProtocolBufferException. writeTo and getSerializedSize emit only the fields
 * whose flags are set, plus any retained unknown fields, and the static initializer creates the
 * shared default instance after forcing the outer descriptor class to load.
 */
package com.c35.ippush.clients.response.protobuf;

public final class ClientUnregisterResponseProto$MsgClientUnregisterResponse extends
    com.google.protobuf.GeneratedMessage {
  // Use ClientUnregisterResponseProto$MsgClientUnregisterResponse.newBuilder() to construct.
  ClientUnregisterResponseProto$MsgClientUnregisterResponse() {
    initFields();
  }
  /**
   * Used only for the default instance; the flag parameter distinguishes the signature and is
   * never read.
   */
  private ClientUnregisterResponseProto$MsgClientUnregisterResponse(boolean noInit) {}

  /**
   * Shared empty instance with every presence flag false; getDefaultInstance returns it, and it
   * serves as the reference value for merges and clears.
   */
  private static final ClientUnregisterResponseProto$MsgClientUnregisterResponse defaultInstance;
  public static ClientUnregisterResponseProto$MsgClientUnregisterResponse getDefaultInstance() {
    return defaultInstance;
  }

  public ClientUnregisterResponseProto$MsgClientUnregisterResponse getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    // Reads a static field of the outer class that is set in that class's static initializer; the
    // static block below forces that class to load first.
    return com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto.internal_static_MsgClientUnregisterResponse_descriptor;
  }

  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto.internal_static_MsgClientUnregisterResponse_fieldAccessorTable;
  }

  // required string msgId = 1;
  public static final int MSGID_FIELD_NUMBER = 1;
  /**
   * The presence flag is kept apart from the value, so a value equal to the default still counts
   * as set and is still serialized.
   */
  boolean hasMsgId;
  /**
   * Package-private so the Builder can write it directly; this class has no setter.
   */
  java.lang.String msgId_ = "";
  public boolean hasMsgId() { return hasMsgId; }
  public java.lang.String getMsgId() { return msgId_; }

  // required int32 errorCode = 2;
  public static final int ERRORCODE_FIELD_NUMBER = 2;
  boolean hasErrorCode;
  int errorCode_ = 0;
  public boolean hasErrorCode() { return hasErrorCode; }
  public int getErrorCode() { return errorCode_; }

  // optional string errorMsg = 3;
  public static final int ERRORMSG_FIELD_NUMBER = 3;
  boolean hasErrorMsg;
  java.lang.String errorMsg_ = "";
  public boolean hasErrorMsg() { return hasErrorMsg; }
  public java.lang.String getErrorMsg() { return errorMsg_; }

  private void initFields() {
  }
  public final boolean isInitialized() {
    // Only the two required fields are checked; errorMsg may be absent.
    if (!hasMsgId) return false;
    if (!hasErrorCode) return false;
    return true;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Computes and memoizes the size before any bytes are written; nothing here reads the returned
    // value.
    getSerializedSize();
    // Fields are written in ascending field-number order, each only when its flag is set, followed
    // by the unknown fields kept from parsing.
    if (hasMsgId()) {
      output.writeString(1, getMsgId());
    }
    if (hasErrorCode()) {
      output.writeInt32(2, getErrorCode());
    }
    if (hasErrorMsg()) {
      output.writeString(3, getErrorMsg());
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 marks a size not yet computed; a real size is never negative.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // After the first call the size is cached, so it reflects the fields as they were at that
    // moment, and the instance is treated as unchanging once built.
    if (size != -1) return size;

    size = 0;
    if (hasMsgId()) {
      // For example, msgId "ab" costs 1 tag byte + 1 length byte + 2 bytes = 4, and errorCode 5
      // costs 2. A negative errorCode costs 11, because negative int32 values are sign-extended to
      // a 10-byte varint.
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getMsgId());
    }
    if (hasErrorCode()) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(2, getErrorCode());
    }
    if (hasErrorMsg()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(3, getErrorMsg());
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Each parse uses a new Builder that merges all the input, then buildParsed enforces the
    // required fields and hands over the result.
    return newBuilder().mergeFrom(data).buildParsed();
  }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return newBuilder().mergeFrom(data, extensionRegistry)
             .buildParsed();
  }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return newBuilder().mergeFrom(data).buildParsed();
  }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return newBuilder().mergeFrom(data, extensionRegistry)
             .buildParsed();
  }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return newBuilder().mergeFrom(input).buildParsed();
  }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return newBuilder().mergeFrom(input, extensionRegistry)
             .buildParsed();
  }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder builder = newBuilder();
    // mergeDelimitedFrom reads a varint length prefix and then that many bytes; false means the
    // stream ended before any prefix, which is reported as null rather than as an exception.
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return newBuilder().mergeFrom(input).buildParsed();
  }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return newBuilder().mergeFrom(input, extensionRegistry)
             .buildParsed();
  }

  /**
   * Each builder starts from create, which gives it its own empty message to fill.
   */
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder newBuilder() { return com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder.create(); }
  public com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder newBuilderForType() { return newBuilder(); }
  public static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder newBuilder(com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  /**
   * The new builder holds its own result with this message's fields merged in, so editing it
   * leaves this instance unchanged.
   */
  public com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder toBuilder() { return newBuilder(this); }

  static {
    // Built with the no-init constructor before the descriptor class is touched.
    defaultInstance = new ClientUnregisterResponseProto$MsgClientUnregisterResponse(true);
    // Calling this empty static method forces ClientUnregisterResponseProto's static initializer
    // to run, building the descriptor and accessor table this class reads.
    com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto.internalForceInit();
    // initFields has an empty body, so the default instance keeps its fields at their declared
    // values.
    defaultInstance.initFields();
  }
}
