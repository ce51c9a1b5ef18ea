/*
 * Represents one immutable pushed client message with two required string fields and seven
 * optional fields. Each field is stored as a value plus a has-flag that records whether it was
 * set. MsgClientMessageBuilder fills instances by writing the package-private fields directly. The
 * static parseFrom methods route input through a fresh builder and buildParsed, which rejects
 * input missing msgId or appType. writeTo and getSerializedSize visit fields in field-number order
 * and skip unset ones, and the size is cached after the first computation.
 */
package com.c35.ippush.clients.response.protobuf;

public final class MsgClientMessage extends
        com.google.protobuf.GeneratedMessage {
    // Use MsgClientMessage.newBuilder() to construct.
    MsgClientMessage() {
    }

    /**
     * The boolean argument only tells this constructor apart from the package-private one. It is
     * used once, for the shared default instance, whose fields all stay unset.
     */
    private MsgClientMessage(boolean noInit) {
    }

    /**
     * Shared empty message. Builders compare against it by identity so that merging it is a no-op.
     */
    private static final MsgClientMessage defaultInstance;

    public static MsgClientMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final MsgClientMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return ClientMessagesResponseProto.internal_static_MsgClientMessage_descriptor;
    }

    @Override
    protected final com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ClientMessagesResponseProto.internal_static_MsgClientMessage_fieldAccessorTable;
    }

    // required string msgId = 1;
    public static final int MSGID_FIELD_NUMBER = 1;
    /**
     * Has-flags are kept apart from values because an unset field and a field explicitly set to
     * its default ("" or 0) behave differently: only set fields are written, and only the flags
     * count for required-field checks.
     */
    boolean hasMsgId;
    String msgId_ = "";

    public final boolean hasMsgId() {
        return hasMsgId;
    }

    public final String getMsgId() {
        return msgId_;
    }

    // required string appType = 2;
    public static final int APPTYPE_FIELD_NUMBER = 2;
    boolean hasAppType;
    String appType_ = "";

    public final boolean hasAppType() {
        return hasAppType;
    }

    public final String getAppType() {
        return appType_;
    }

    // optional string subscriber = 3;
    public static final int SUBSCRIBER_FIELD_NUMBER = 3;
    boolean hasSubscriber;
    String subscriber_ = "";

    public final boolean hasSubscriber() {
        return hasSubscriber;
    }

    public final String getSubscriber() {
        return subscriber_;
    }

    // optional string time = 4;
    public static final int TIME_FIELD_NUMBER = 4;
    boolean hasTime;
    String time_ = "";

    public final boolean hasTime() {
        return hasTime;
    }

    public final String getTime() {
        return time_;
    }

    // optional string expire = 5;
    public static final int EXPIRE_FIELD_NUMBER = 5;
    boolean hasExpire;
    String expire_ = "";

    public final boolean hasExpire() {
        return hasExpire;
    }

    public final String getExpire() {
        return expire_;
    }

    // optional int32 priority = 6;
    public static final int PRIORITY_FIELD_NUMBER = 6;
    boolean hasPriority;
    int priority_ = 0;

    public final boolean hasPriority() {
        return hasPriority;
    }

    public final int getPriority() {
        return priority_;
    }

    // optional bool ack = 7;
    public static final int ACK_FIELD_NUMBER = 7;
    boolean hasAck;
    boolean ack_ = false;

    public final boolean hasAck() {
        return hasAck;
    }

    public final boolean getAck() {
        return ack_;
    }

    // optional string content = 8;
    public static final int CONTENT_FIELD_NUMBER = 8;
    boolean hasContent;
    String content_ = "";

    public final boolean hasContent() {
        return hasContent;
    }

    public final String getContent() {
        return content_;
    }

    // optional int32 nextTimeout = 9;
    public static final int NEXTTIMEOUT_FIELD_NUMBER = 9;
    boolean hasNextTimeout;
    int nextTimeout_ = 0;

    public final boolean hasNextTimeout() {
        return hasNextTimeout;
    }

    public final int getNextTimeout() {
        return nextTimeout_;
    }

    private void initFields() {
    }

    /**
     * Only msgId and appType are required; optional fields never affect the result. A message with
     * just those two set returns true, even if both are empty strings.
     */
    @Override
    public final boolean isInitialized() {
        if (!hasMsgId) return false;
        if (!hasAppType) return false;
        return true;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Called first so the cached size is filled in before any bytes are written. The returned
        // value is not used here.
        getSerializedSize();
        if (hasMsgId()) {
            output.writeString(1, getMsgId());
        }
        if (hasAppType()) {
            output.writeString(2, getAppType());
        }
        if (hasSubscriber()) {
            output.writeString(3, getSubscriber());
        }
        if (hasTime()) {
            output.writeString(4, getTime());
        }
        if (hasExpire()) {
            output.writeString(5, getExpire());
        }
        if (hasPriority()) {
            output.writeInt32(6, getPriority());
        }
        if (hasAck()) {
            output.writeBool(7, getAck());
        }
        if (hasContent()) {
            output.writeString(8, getContent());
        }
        if (hasNextTimeout()) {
            output.writeInt32(9, getNextTimeout());
        }
        // Unknown fields kept from parsing are written after the known ones. Data carrying field
        // numbers this class does not know therefore survives a parse-then-write round trip.
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means the size has not been computed yet; any real size is zero or more.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public final int getSerializedSize() {
        // The first computed size is reused on every later call, so it reflects the fields as they
        // were at that first call. Example: with only msgId "abc" and appType "x" set, the size is
        // (1+1+3) + (1+1+1) = 8 bytes, counting one tag byte, one length byte and the string bytes
        // for each field.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (hasMsgId()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getMsgId());
        }
        if (hasAppType()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getAppType());
        }
        if (hasSubscriber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getSubscriber());
        }
        if (hasTime()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getTime());
        }
        if (hasExpire()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getExpire());
        }
        // An int32 is written as a varint. Priority 5 therefore costs 2 bytes with its tag, while
        // a negative value is sign-extended to 10 varint bytes, 11 with the tag.
        if (hasPriority()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(6, getPriority());
        }
        // A bool always costs 2 bytes: one tag byte and one value byte.
        if (hasAck()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(7, getAck());
        }
        if (hasContent()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(8, getContent());
        }
        if (hasNextTimeout()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(9, getNextTimeout());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parseFrom overload follows the same path. A new builder merges the input, then
     * buildParsed turns a missing msgId or appType into InvalidProtocolBufferException rather than
     * returning a partial message.
     */
    public static MsgClientMessage parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static MsgClientMessage parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                .buildParsed();
    }

    public static MsgClientMessage parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static MsgClientMessage parseFrom(byte[] data,
                                             com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                .buildParsed();
    }

    public static MsgClientMessage parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static MsgClientMessage parseFrom(java.io.InputStream input,
                                             com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    /**
     * Returns null rather than throwing when mergeDelimitedFrom reports that the stream ended
     * before another length-prefixed message began. A reader loop can use that null as its end
     * signal.
     */
    public static MsgClientMessage parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        MsgClientMessageBuilder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static MsgClientMessage parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        MsgClientMessageBuilder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static MsgClientMessage parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static MsgClientMessage parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    public static MsgClientMessageBuilder newBuilder() {
        return MsgClientMessageBuilder.create();
    }

    @Override
    public final MsgClientMessageBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies only the fields set on the prototype into a new builder, so later changes to the
     * builder never reach the prototype.
     */
    public static MsgClientMessageBuilder newBuilder(MsgClientMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public final MsgClientMessageBuilder toBuilder() {
        return newBuilder(this);
    }

    static {
        // The default instance is created before internalForceInit is called. That call is a
        // static method of the outer class, so the JVM runs the outer class's static initializer,
        // which builds the descriptors, before getDescriptor can be used.
        defaultInstance = new MsgClientMessage(true);
        ClientMessagesResponseProto.internalForceInit();
    }
}
