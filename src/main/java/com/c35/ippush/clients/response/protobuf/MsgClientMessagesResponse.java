/*
 * Represents one immutable response carrying a required msgId and errorCode, an optional errorMsg
 * and a list of MsgClientMessage entries. Scalar fields use a value plus a has-flag, as in
 * MsgClientMessage. The list starts as a shared empty list; the builder replaces it with its own
 * list on the first add and makes it unmodifiable on build. Parsing goes through
 * MsgClientMessagesResponseBuilder and buildParsed. isInitialized also requires every nested entry
 * to be initialized, so a response holding an entry without msgId or appType is rejected.
 */
package com.c35.ippush.clients.response.protobuf;

import java.util.Collections;

public final class MsgClientMessagesResponse extends
        com.google.protobuf.GeneratedMessage {
    // Use MsgClientMessagesResponse.newBuilder() to construct.
    MsgClientMessagesResponse() {
    }

    private MsgClientMessagesResponse(boolean noInit) {
    }

    private static final MsgClientMessagesResponse defaultInstance;

    public static MsgClientMessagesResponse getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final MsgClientMessagesResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return ClientMessagesResponseProto.internal_static_MsgClientMessagesResponse_descriptor;
    }

    @Override
    protected final com.google.protobuf.GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ClientMessagesResponseProto.internal_static_MsgClientMessagesResponse_fieldAccessorTable;
    }

    // required string msgId = 1;
    public static final int MSGID_FIELD_NUMBER = 1;
    boolean hasMsgId;
    String msgId_ = "";

    public final boolean hasMsgId() {
        return hasMsgId;
    }

    public final String getMsgId() {
        return msgId_;
    }

    // required int32 errorCode = 2;
    public static final int ERRORCODE_FIELD_NUMBER = 2;
    boolean hasErrorCode;
    int errorCode_ = 0;

    public final boolean hasErrorCode() {
        return hasErrorCode;
    }

    public final int getErrorCode() {
        return errorCode_;
    }

    // optional string errorMsg = 3;
    public static final int ERRORMSG_FIELD_NUMBER = 3;
    boolean hasErrorMsg;
    String errorMsg_ = "";

    public final boolean hasErrorMsg() {
        return hasErrorMsg;
    }

    public final String getErrorMsg() {
        return errorMsg_;
    }

    // repeated .MsgClientMessage messages = 4;
    public static final int MESSAGES_FIELD_NUMBER = 4;
    /**
     * Starts as the shared immutable empty list, so a response with no messages allocates no list.
     * Only the builder swaps in an ArrayList.
     */
    java.util.List<MsgClientMessage> messages_ = Collections.emptyList();

    /**
     * Returns the stored list itself. On a message obtained from build or parsing, it is either
     * the shared empty list or an unmodifiable wrapper, so callers cannot add or remove entries.
     */
    public final java.util.List<MsgClientMessage> getMessagesList() {
        return messages_;
    }

    public final int getMessagesCount() {
        return messages_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to getMessagesCount() - 1.
     */
    public final MsgClientMessage getMessages(int index) {
        return messages_.get(index);
    }

    private void initFields() {
    }

    @Override
    public final boolean isInitialized() {
        // Checks run in order: msgId, then errorCode, then each nested entry. A missing errorCode
        // fails through the else branch before the list is looked at. Example: msgId and errorCode
        // set with one entry lacking appType returns false.
        if (!hasMsgId) return false;
        if (hasErrorCode) {
            for (MsgClientMessage element : getMessagesList()) {
                if (!element.isInitialized()) return false;
            }
        } else return false;
        return true;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Computing the total size first also computes and caches each nested entry's size.
        // writeMessage then reuses those cached sizes for the length it writes before each entry.
        getSerializedSize();
        if (hasMsgId()) {
            output.writeString(1, getMsgId());
        }
        if (hasErrorCode()) {
            output.writeInt32(2, getErrorCode());
        }
        if (hasErrorMsg()) {
            output.writeString(3, getErrorMsg());
        }
        // Each entry is written as its own field-4 record, in list order. An empty list writes
        // nothing for this field.
        for (MsgClientMessage element : getMessagesList()) {
            output.writeMessage(4, element);
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (hasMsgId()) {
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
        // Each entry costs one tag byte, a varint length and its own size. Example: an entry whose
        // size is 8 adds 1 + 1 + 8 = 10 bytes.
        for (MsgClientMessage element : getMessagesList()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, element);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static MsgClientMessagesResponse parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static MsgClientMessagesResponse parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                .buildParsed();
    }

    public static MsgClientMessagesResponse parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static MsgClientMessagesResponse parseFrom(byte[] data,
                                                      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                .buildParsed();
    }

    public static MsgClientMessagesResponse parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static MsgClientMessagesResponse parseFrom(java.io.InputStream input,
                                                      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    /**
     * Returns null when mergeDelimitedFrom reports that the stream ended before another
     * length-prefixed response began.
     */
    public static MsgClientMessagesResponse parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        MsgClientMessagesResponseBuilder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static MsgClientMessagesResponse parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        MsgClientMessagesResponseBuilder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static MsgClientMessagesResponse parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static MsgClientMessagesResponse parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    public static MsgClientMessagesResponseBuilder newBuilder() {
        return MsgClientMessagesResponseBuilder.create();
    }

    @Override
    public final MsgClientMessagesResponseBuilder newBuilderForType() {
        return newBuilder();
    }

    public static MsgClientMessagesResponseBuilder newBuilder(MsgClientMessagesResponse prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public final MsgClientMessagesResponseBuilder toBuilder() {
        return newBuilder(this);
    }

    static {
        // Same order as in MsgClientMessage: the default instance first, then a call that forces
        // the outer class to build the descriptors.
        defaultInstance = new MsgClientMessagesResponse(true);
        ClientMessagesResponseProto.internalForceInit();
    }
}
