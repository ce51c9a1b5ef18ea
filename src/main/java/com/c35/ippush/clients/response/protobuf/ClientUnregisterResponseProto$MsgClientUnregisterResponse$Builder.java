/*
 * Builder that collects the fields of one MsgClientUnregisterResponse in a private result
 * instance, either through the setters or by parsing wire-format input in mergeFrom, and then
 * hands that instance over once. build and buildParsed check that the required msgId and errorCode
 * are present before delegating to buildPartial, which returns result and nulls the field so the
 * builder can no longer change a message it has handed out. Every accessor reads or writes result
 * directly, so none may be called after a build method has succeeded, and clear cannot revive the
 * builder either.
 */
package com.c35.ippush.clients.response.protobuf;

public final class ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder
extends
com.google.protobuf.GeneratedMessage.Builder<ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder> {

  private ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder() {}

  /**
   * Message under construction; null after buildPartial, and that null is what the post-build
   * checks test.
   */
  private com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse result;


  /**
   * Construct using {@link com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse#newBuilder()}
   */
  static com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder create() {
    // The private constructor leaves result null, so create must seed it with a fresh empty
    // message before the builder is usable.
    ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder builder = new ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder();
    builder.result = new com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse();
    return builder;
  }

  @java.lang.Override
  protected com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse internalGetResult() {
    // Lets the GeneratedMessage.Builder base class reach the message under construction for its
    // reflective operations.
    return result;
  }


  /** Clears the message. */
  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder clear() {
    if (result == null) {
      throw new IllegalStateException(
          "Cannot call clear() after build().");
    }
    // Replacing result with a new empty message drops every set field and all unknown fields in
    // one step.
    result = new com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse();
    return this;
  }

  /**
   * Clones the message builder.
   */
  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder clone() {
    // Copies by merging the current fields into a new builder, which owns its own result instance,
    // so later edits to either builder do not affect the other.
    return
      com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse.newBuilder()
        .mergeFrom(result);
  }

  public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
    return com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse.getDescriptor();
  }

  public com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse getDefaultInstanceForType() {
    return com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse.getDefaultInstance();
  }

  public boolean isInitialized() {
    return result.isInitialized();
  }
  public com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse build() {
    // When result is already null this check is skipped, and buildPartial then reports the
    // repeated build with IllegalStateException instead of an uninitialized-message error.
    if (result != null && !isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return buildPartial();
  }

  com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse buildParsed()
      throws com.google.protobuf.InvalidProtocolBufferException {
    // On the parsing path, a message missing msgId or errorCode surfaces as
    // InvalidProtocolBufferException, the checked type that the parseFrom callers declare.
    if (!isInitialized()) {
      throw newUninitializedMessageException(
        result).asInvalidProtocolBufferException();
    }
    return buildPartial();
  }

  public com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse buildPartial() {
    if (result == null) {
      throw new IllegalStateException(
          "build() has already been called on this Builder.");
    }
    // Ownership moves to the caller here; nulling result makes a second build fail fast rather
    // than return the same instance again.
    com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse returnMe = result;
    result = null;
    return returnMe;
  }

  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder mergeFrom(com.google.protobuf.Message other) {
    // Messages of this type take the field-by-field overload; any other Message goes through the
    // base class's descriptor-driven merge.
    if (other instanceof com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse) {
      return mergeFrom((com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder mergeFrom(com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse other) {
    // Reference check against the default instance: it has no fields set, so merging it would
    // change nothing.
    if (other == com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse.getDefaultInstance()) return this;
    // Only fields marked present in other overwrite ours, so merging {errorCode=7} into a builder
    // holding {msgId="a"} yields both fields.
    if (other.hasMsgId()) {
      setMsgId(other.getMsgId());
    }
    if (other.hasErrorCode()) {
      setErrorCode(other.getErrorCode());
    }
    if (other.hasErrorMsg()) {
      setErrorMsg(other.getErrorMsg());
    }
    this.mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder mergeFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    // Starts from the unknown fields already held, so unrecognized fields from earlier merges are
    // kept alongside the new ones.
    com.google.protobuf.UnknownFieldSet.Builder unknownFields =
      com.google.protobuf.UnknownFieldSet.newBuilder(
        this.getUnknownFields());
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // readTag yields 0 at end of input, which ends the merge normally.
        case 0:
          this.setUnknownFields(unknownFields.build());
          return this;
        default: {
          // Unrecognized tags are stored in unknownFields; a false result means an end-group tag
          // was read, which also ends this message.
          if (!parseUnknownField(input, unknownFields,
                                 extensionRegistry, tag)) {
            this.setUnknownFields(unknownFields.build());
            return this;
          }
          break;
        }
        // A tag is field number * 8 + wire type: 10 is field 1 length-delimited, 16 is field 2
        // varint, and 26 is field 3 length-delimited.
        case 10: {
          setMsgId(input.readString());
          break;
        }
        // A field that occurs again overwrites the earlier value, so the last occurrence read
        // wins.
        case 16: {
          setErrorCode(input.readInt32());
          break;
        }
        case 26: {
          setErrorMsg(input.readString());
          break;
        }
      }
    }
  }


  // required string msgId = 1;
  public boolean hasMsgId() {
    return result.hasMsgId();
  }
  public java.lang.String getMsgId() {
    return result.getMsgId();
  }
  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder setMsgId(java.lang.String value) {
    // Null is rejected up front so hasMsgId never becomes true without a value.
    if (value == null) {
      throw new NullPointerException();
    }
    // The flag and the value are set together; isInitialized only looks at the flag.
    result.hasMsgId = true;
    result.msgId_ = value;
    return this;
  }
  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder clearMsgId() {
    // Lowering the flag makes the message uninitialized again because msgId is required; the value
    // is reset to the default instance's.
    result.hasMsgId = false;
    result.msgId_ = com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse.getDefaultInstance().getMsgId();
    return this;
  }

  // required int32 errorCode = 2;
  public boolean hasErrorCode() {
    return result.hasErrorCode();
  }
  public int getErrorCode() {
    return result.getErrorCode();
  }
  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder setErrorCode(int value) {
    // Any int, including 0 or a negative number, counts as set once the flag is true.
    result.hasErrorCode = true;
    result.errorCode_ = value;
    return this;
  }
  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder clearErrorCode() {
    result.hasErrorCode = false;
    // 0 matches the value the message class declares for this field.
    result.errorCode_ = 0;
    return this;
  }

  // optional string errorMsg = 3;
  public boolean hasErrorMsg() {
    return result.hasErrorMsg();
  }
  public java.lang.String getErrorMsg() {
    return result.getErrorMsg();
  }
  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder setErrorMsg(java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // errorMsg is optional, so its flag decides whether it is serialized but plays no part in
    // isInitialized.
    result.hasErrorMsg = true;
    result.errorMsg_ = value;
    return this;
  }
  public ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder clearErrorMsg() {
    result.hasErrorMsg = false;
    result.errorMsg_ = com.c35.ippush.clients.response.protobuf.ClientUnregisterResponseProto$MsgClientUnregisterResponse.getDefaultInstance().getErrorMsg();
    return this;
  }
}
