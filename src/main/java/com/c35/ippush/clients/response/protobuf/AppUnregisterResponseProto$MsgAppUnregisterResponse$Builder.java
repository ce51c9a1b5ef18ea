/*
 * Builds MsgAppUnregisterResponse messages by filling one mutable message instance held in result,
 * either through the typed setters or by parsing protobuf wire data in mergeFrom(CodedInputStream,
 * ...). Setters write the message's package-private values and has-flags directly, so the builder
 * and the message it will return share that one object. buildPartial hands the instance over and
 * nulls result, so each builder yields one message. build and buildParsed first require msgId and
 * errorCode to be set, throwing an unchecked exception or an InvalidProtocolBufferException
 * respectively.
 */
package com.c35.ippush.clients.response.protobuf;

public final class AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder extends
      com.google.protobuf.GeneratedMessage.Builder<AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder> {
    /**
     * The message under construction; it is null once buildPartial has handed it out, which clear
     * and buildPartial check for.
     */
    private AppUnregisterResponseProto$MsgAppUnregisterResponse result;

    private AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder() {}

    /**
     * The private constructor leaves result null, so this factory, reached through the message's
     * newBuilder, is where a fresh empty message is attached.
     */
    static AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder create() {
      AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder builder = new AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder();
      builder.result = new AppUnregisterResponseProto$MsgAppUnregisterResponse();
      return builder;
    }

    @Override
    protected final AppUnregisterResponseProto$MsgAppUnregisterResponse internalGetResult() {
      return result;
    }

    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder clear() {
      if (result == null) {
        throw new IllegalStateException(
            "Cannot call clear() after build().");
      }
      result = new AppUnregisterResponseProto$MsgAppUnregisterResponse();
      return this;
    }

    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder clone() {
      // The copy gets its own message instance filled from the current field values, so later
      // changes to either builder do not affect the other.
      return create().mergeFrom(result);
    }

    @Override
    public final com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return AppUnregisterResponseProto$MsgAppUnregisterResponse.getDescriptor();
    }

    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse getDefaultInstanceForType() {
      return AppUnregisterResponseProto$MsgAppUnregisterResponse.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
      return result.isInitialized();
    }

    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse build() {
      // The null check lets a second build call reach buildPartial's IllegalStateException instead
      // of failing inside isInitialized on a null result.
      if (result != null && !isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return buildPartial();
    }

    final AppUnregisterResponseProto$MsgAppUnregisterResponse buildParsed()
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Used by the parseFrom helpers: parsed data missing msgId or errorCode is reported as a
      // checked InvalidProtocolBufferException rather than the unchecked exception that build
      // throws.
      if (!isInitialized()) {
        throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
      }
      return buildPartial();
    }

    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse buildPartial() {
      if (result == null) {
        throw new IllegalStateException(
            "build() has already been called on this Builder.");
      }
      // Returns the instance without copying and nulls the field, so nothing done later through
      // this builder can change the returned message.
      AppUnregisterResponseProto$MsgAppUnregisterResponse returnMe = result;
      result = null;
      return returnMe;
    }

    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder mergeFrom(com.google.protobuf.Message other) {
      // A message of the same type goes to the typed overload below; any other Message falls back
      // to the library's generic descriptor-driven merge.
      if (other instanceof AppUnregisterResponseProto$MsgAppUnregisterResponse) {
        return mergeFrom((AppUnregisterResponseProto$MsgAppUnregisterResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder mergeFrom(AppUnregisterResponseProto$MsgAppUnregisterResponse other) {
      // Merging the shared default instance is a no-op. Only fields whose has-flag is set are
      // copied, so a set field in other overwrites this builder's value and an unset one leaves it
      // as it is.
      if (other == AppUnregisterResponseProto$MsgAppUnregisterResponse.getDefaultInstance()) return this;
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
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    @Override
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // Unknown fields already on the builder are kept and new ones are added to them, so two
      // merges accumulate rather than replace.
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.google.protobuf.UnknownFieldSet.newBuilder(this.getUnknownFields());
      while (true) {
        // A tag is the field number shifted left three bits ORed with the wire type: string field
        // 1 gives 1<<3|2 = 10, int32 field 2 gives 2<<3|0 = 16, and string fields 3 to 5 give 26,
        // 34 and 42.
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 means the input has ended, the normal exit.
          case 0:
            this.setUnknownFields(unknownFields.build());
            return this;
          default: {
            // Unrecognised tags are kept as unknown fields; parseUnknownField returns false on an
            // end-group tag, which also ends this message.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              return this;
            }
            break;
          }
          case 10: {
            // A field seen twice in the stream is overwritten, so the last occurrence wins.
            setMsgId(input.readString());
            break;
          }
          case 16: {
            setErrorCode(input.readInt32());
            break;
          }
          case 26: {
            setErrorMsg(input.readString());
            break;
          }
          case 34: {
            setAppType(input.readString());
            break;
          }
          case 42: {
            setSubscriber(input.readString());
            break;
          }
        }
      }
    }



    public final boolean hasMsgId() {
      return result.hasMsgId();
    }
    public final String getMsgId() {
      return result.getMsgId();
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder setMsgId(String value) {
      // Null is refused for every string setter; to unset a field use its clear method instead.
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasMsgId = true;
      result.msgId_ = value;
      return this;
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder clearMsgId() {
      result.hasMsgId = false;
      // Clearing restores the default instance's value as well as dropping the flag, so getMsgId
      // reads the empty string again.
      result.msgId_ = AppUnregisterResponseProto$MsgAppUnregisterResponse.getDefaultInstance().getMsgId();
      return this;
    }

    public final boolean hasErrorCode() {
      return result.hasErrorCode();
    }
    public final int getErrorCode() {
      return result.getErrorCode();
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder setErrorCode(int value) {
      // Any int is accepted, including zero and negatives; zero still counts as set because the
      // flag is raised.
      result.hasErrorCode = true;
      result.errorCode_ = value;
      return this;
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder clearErrorCode() {
      result.hasErrorCode = false;
      // Resetting to 0 matches the message's field initializer, so a cleared builder reads like a
      // new one.
      result.errorCode_ = 0;
      return this;
    }

    public final boolean hasErrorMsg() {
      return result.hasErrorMsg();
    }
    public final String getErrorMsg() {
      return result.getErrorMsg();
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder setErrorMsg(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasErrorMsg = true;
      result.errorMsg_ = value;
      return this;
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder clearErrorMsg() {
      result.hasErrorMsg = false;
      result.errorMsg_ = AppUnregisterResponseProto$MsgAppUnregisterResponse.getDefaultInstance().getErrorMsg();
      return this;
    }

    public final boolean hasAppType() {
      return result.hasAppType();
    }
    public final String getAppType() {
      return result.getAppType();
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder setAppType(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasAppType = true;
      result.appType_ = value;
      return this;
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder clearAppType() {
      result.hasAppType = false;
      result.appType_ = AppUnregisterResponseProto$MsgAppUnregisterResponse.getDefaultInstance().getAppType();
      return this;
    }

    public final boolean hasSubscriber() {
      return result.hasSubscriber();
    }
    public final String getSubscriber() {
      return result.getSubscriber();
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder setSubscriber(String value) {
      // Same null rule as setMsgId; the flag and value are only changed after the check passes.
      if (value == null) {
        throw new NullPointerException();
      }
      result.hasSubscriber = true;
      result.subscriber_ = value;
      return this;
    }
    public final AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder clearSubscriber() {
      result.hasSubscriber = false;
      // As with the other clear methods, later hasSubscriber calls return false and the field is
      // left out of serialisation.
      result.subscriber_ = AppUnregisterResponseProto$MsgAppUnregisterResponse.getDefaultInstance().getSubscriber();
      return this;
    }
  }
