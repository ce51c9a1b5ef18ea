/*
 * Holds one message-ack response made of a required msgId string, a required errorCode int and an
 * optional errorMsg string. Each field has a presence flag that the builder sets through
 * package-private fields. The descriptor and reflection table come from static fields in
 * MessageAckResponseProto, whose initialization this class's static block forces. Serialization
 * writes only present fields, in field-number order, followed by unknown fields, and caches the
 * byte size after the first computation. Every parse method feeds input through a fresh builder
 * and rejects data that lacks either required field.
 */
package com.c35.ippush.clients.response.protobuf;

public final class MessageAckResponseProto$MsgMessageAckResponse
        extends
        com.google.protobuf.GeneratedMessage
{
    /**
     * Package-private so the builder can create the instance it fills; fields start unset, with
     * defaults of "" and 0.
     */
    MessageAckResponseProto$MsgMessageAckResponse()
    {}

    /**
     * Used only for the shared default instance; the argument is never read.
     */
    private MessageAckResponseProto$MsgMessageAckResponse(boolean noInit)
    {}

    /**
     * Shared instance with every presence flag false; the builder compares against it by identity
     * to skip empty merges.
     */
    private static final MessageAckResponseProto$MsgMessageAckResponse	defaultInstance	= new MessageAckResponseProto$MsgMessageAckResponse(true);

    public static MessageAckResponseProto$MsgMessageAckResponse getDefaultInstance()
    {
        return defaultInstance;
    }

    public MessageAckResponseProto$MsgMessageAckResponse getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor()
    {
        // Reads the static field in MessageAckResponseProto, whose static initializer builds the
        // file descriptor; the static block at the end of this class makes sure that has run.
        return MessageAckResponseProto.internal_static_MsgMessageAckResponse_descriptor;
    }

    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
        return MessageAckResponseProto.internal_static_MsgMessageAckResponse_fieldAccessorTable;
    }

    /**
     * These field numbers match the builder's parse tags, which are the number shifted left by
     * three plus the wire type.
     */
    public static final int							MSGID_FIELD_NUMBER		= 1;
    /**
     * Presence is kept apart from the value because an unset field still reports its default:
     * getErrorCode() returns 0 whether or not a 0 was received.
     */
    boolean											hasMsgId;
    java.lang.String								msgId_					= "";
    public boolean hasMsgId()
    {
        return hasMsgId;
    }

    public String getMsgId()
    {
        return msgId_;
    }

    public static final int							ERRORCODE_FIELD_NUMBER	= 2;
    boolean											hasErrorCode;
    int												errorCode_				= 0;
    public boolean hasErrorCode()
    {
        return hasErrorCode;
    }

    public int getErrorCode()
    {
        return errorCode_;
    }

    public static final int							ERRORMSG_FIELD_NUMBER	= 3;
    boolean											hasErrorMsg;
    java.lang.String								errorMsg_				= "";
    public boolean hasErrorMsg()
    {
        return hasErrorMsg;
    }

    public String getErrorMsg()
    {
        return errorMsg_;
    }

    @Override
    public final boolean isInitialized()
    {
        // build() and the parse methods rely on this check to refuse a message without msgId or
        // errorCode.
        return hasMsgId && hasErrorCode;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException
    {
        // Called first only to fill the size cache before bytes are written; the returned value is
        // not needed here.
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
        // Unknown fields collected while parsing are written after the known ones, so a round trip
        // keeps data this class does not recognise.
        this.getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed. Once the builder has handed a message out it no longer writes to
     * it, so the first computed size stays valid.
     */
    private int				memoizedSerializedSize	= -1;
    @Override
    public int getSerializedSize()
    {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Example: msgId "abc" costs 1 tag byte + 1 length byte + 3 characters = 5; errorCode 5
        // costs 1 tag byte + 1 varint byte = 2; the total is 7. A negative errorCode such as -1 is
        // encoded as a 10-byte varint, so that field costs 11.
        size = 0;
        if (hasMsgId()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(
                    1, getMsgId());
        }
        if (hasErrorCode()) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(
                    2, getErrorCode());
        }
        if (hasErrorMsg()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(
                    3, getErrorMsg());
        }
        size += this.getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom starts from a new builder and ends with buildParsed, so a missing msgId or
     * errorCode surfaces as InvalidProtocolBufferException.
     */
    public static MessageAckResponseProto$MsgMessageAckResponse parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static MessageAckResponseProto$MsgMessageAckResponse parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static MessageAckResponseProto$MsgMessageAckResponse parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static MessageAckResponseProto$MsgMessageAckResponse parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    /**
     * Reads to the end of the stream, so the stream must contain exactly one message.
     */
    public static MessageAckResponseProto$MsgMessageAckResponse parseFrom(
            java.io.InputStream input)
            throws java.io.IOException
    {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static MessageAckResponseProto$MsgMessageAckResponse parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException
    {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    /**
     * Reads a varint length prefix and then that many bytes, which lets several messages share one
     * stream. Returns null when the stream is already at its end before any prefix byte.
     */
    public static MessageAckResponseProto$MsgMessageAckResponse parseDelimitedFrom(
            java.io.InputStream input)
            throws java.io.IOException
    {
        MessageAckResponseProto$MsgMessageAckResponse$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    public static MessageAckResponseProto$MsgMessageAckResponse parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException
    {
        MessageAckResponseProto$MsgMessageAckResponse$Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
            return builder.buildParsed();
        } else {
            return null;
        }
    }

    /**
     * Parsing stops at tag 0 or at an end-group tag, as the builder's loop defines.
     */
    public static MessageAckResponseProto$MsgMessageAckResponse parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException
    {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static MessageAckResponseProto$MsgMessageAckResponse parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException
    {
        return newBuilder().mergeFrom(input, extensionRegistry)
                .buildParsed();
    }

    public static MessageAckResponseProto$MsgMessageAckResponse$Builder newBuilder()
    {
        return MessageAckResponseProto$MsgMessageAckResponse$Builder.create();
    }

    public MessageAckResponseProto$MsgMessageAckResponse$Builder newBuilderForType()
    {
        return newBuilder();
    }

    /**
     * Copies the prototype's present fields into a new builder; the prototype is left unchanged.
     */
    public static MessageAckResponseProto$MsgMessageAckResponse$Builder newBuilder(
            MessageAckResponseProto$MsgMessageAckResponse prototype)
    {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * The message has no setters, so this is how a changed copy is made.
     */
    public MessageAckResponseProto$MsgMessageAckResponse$Builder toBuilder()
    {
        return newBuilder(this);
    }

    static {
        // Calling a static method of MessageAckResponseProto triggers that class's initialization,
        // so its descriptor state is set up before this class uses it.
        MessageAckResponseProto.internalForceInit();
    }

    @SuppressWarnings("unused")
    private void initFields()
    {}
}
