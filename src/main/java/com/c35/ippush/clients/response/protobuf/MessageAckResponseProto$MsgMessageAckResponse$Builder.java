/*
 * Collects field values for one MsgMessageAckResponse by writing straight into a private message
 * instance, then hands that instance to the caller on build. Values arrive through the setters,
 * through a merge from another message, or through the wire-format parsing loop. build and
 * buildParsed refuse to finish unless msgId and errorCode have both been set. buildPartial drops
 * the builder's reference to the message, so each builder yields one message and cannot be reused
 * afterwards.
 */
package com.c35.ippush.clients.response.protobuf;

public final class MessageAckResponseProto$MsgMessageAckResponse$Builder
        extends
        com.google.protobuf.GeneratedMessage.Builder<MessageAckResponseProto$MsgMessageAckResponse$Builder>
{
    /**
     * The message under construction. create() sets it, each setter mutates it in place, and
     * buildPartial sets it to null once it has been handed out.
     */
    private MessageAckResponseProto$MsgMessageAckResponse result;

    private MessageAckResponseProto$MsgMessageAckResponse$Builder()
    {}

    /**
     * Used by the parse methods. A missing required field is reported as the checked
     * InvalidProtocolBufferException rather than the unchecked exception build() throws.
     */
    MessageAckResponseProto$MsgMessageAckResponse buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException
    {
        if (!isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
    }

    /**
     * The private constructor leaves result unset, so this factory is the only way to get a
     * builder with a message to fill.
     */
    static MessageAckResponseProto$MsgMessageAckResponse$Builder create()
    {
        MessageAckResponseProto$MsgMessageAckResponse$Builder builder = new MessageAckResponseProto$MsgMessageAckResponse$Builder();
        builder.result = new MessageAckResponseProto$MsgMessageAckResponse();
        return builder;
    }

    @Override
    public MessageAckResponseProto$MsgMessageAckResponse build()
    {
        // The null test lets a second build() fall through to buildPartial, which reports the
        // reuse as IllegalStateException rather than failing inside isInitialized.
        if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    @Override
    public MessageAckResponseProto$MsgMessageAckResponse buildPartial()
    {
        if (result == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
        }
        // Ownership moves to the caller; clearing the field keeps this builder from writing into a
        // message that has already been returned.
        MessageAckResponseProto$MsgMessageAckResponse returnMe = result;
        result = null;
        return returnMe;
    }

    @Override
    public MessageAckResponseProto$MsgMessageAckResponse$Builder clone()
    {
        // The new builder receives only the fields marked present, plus unknown fields, through
        // the typed mergeFrom.
        return create().mergeFrom(result);
    }

    @Override
    public MessageAckResponseProto$MsgMessageAckResponse getDefaultInstanceForType()
    {
        return MessageAckResponseProto$MsgMessageAckResponse.getDefaultInstance();
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor getDescriptorForType()
    {
        return MessageAckResponseProto$MsgMessageAckResponse.getDescriptor();
    }

    @Override
    protected MessageAckResponseProto$MsgMessageAckResponse internalGetResult()
    {
        return result;
    }

    @Override
    public boolean isInitialized()
    {
        // Delegates to the held message, which requires msgId and errorCode but not errorMsg.
        return result.isInitialized();
    }

    public MessageAckResponseProto$MsgMessageAckResponse$Builder clear()
    {
        if (result == null) {
            throw new IllegalStateException("Cannot call clear() after build().");
        }
        // Replaces the message rather than resetting flags, so any unknown fields held are dropped
        // as well.
        result = new MessageAckResponseProto$MsgMessageAckResponse();
        return this;
    }

    public MessageAckResponseProto$MsgMessageAckResponse$Builder mergeFrom(com.google.protobuf.Message other)
    {
        // Messages of this exact type use the field-by-field merge below; any other Message goes
        // through the superclass's descriptor-driven merge.
        if (other instanceof MessageAckResponseProto$MsgMessageAckResponse) {
            return mergeFrom((MessageAckResponseProto$MsgMessageAckResponse) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public MessageAckResponseProto$MsgMessageAckResponse$Builder mergeFrom(MessageAckResponseProto$MsgMessageAckResponse other)
    {
        // The shared default instance has no fields set, so merging it is skipped by identity.
        // Otherwise only fields the other message marks present are copied, so an unset field
        // there never clears a value here.
        if (other == MessageAckResponseProto$MsgMessageAckResponse.getDefaultInstance()) return this;
        if (other.hasMsgId()) {
            setMsgId(other.getMsgId());
        }
        if (other.hasErrorCode()) {
            setErrorCode(other.getErrorCode());
        }
        if (other.hasErrorMsg()) {
            setErrorMsg(other.getErrorMsg());
        }
        // Unknown fields are merged, not replaced, so unrecognised data from both sides is kept.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public MessageAckResponseProto$MsgMessageAckResponse$Builder mergeFrom(com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException
    {
        // Starts from the unknown fields already held so that parsing adds to them; the result is
        // stored back on both return paths.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
                .newBuilder(this.getUnknownFields());
        while (true) {
            // A tag packs (field number << 3) | wire type; readTag returns 0 at end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    this.setUnknownFields(unknownFields.build());
                    return this;
                default: {
                    // Unrecognised tags are kept in unknownFields; parseUnknownField returns false
                    // on an end-group tag, which ends this message.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        this.setUnknownFields(unknownFields.build());
                        return this;
                    }
                    break;
                }
                // 10 = (1 << 3) | 2: field 1, length-delimited, read as the msgId string.
                case 10: {
                    setMsgId(input.readString());
                    break;
                }
                // 16 = (2 << 3) | 0: field 2 as a varint, the errorCode.
                case 16: {
                    setErrorCode(input.readInt32());
                    break;
                }
                // 26 = (3 << 3) | 2: field 3, errorMsg. A repeated tag overwrites the earlier
                // value, so the last occurrence wins.
                case 26: {
                    setErrorMsg(input.readString());
                    break;
                }
            }
        }
    }

    public boolean hasMsgId()
    {
        return result.hasMsgId();
    }

    public String getMsgId()
    {
        return result.getMsgId();
    }

    public MessageAckResponseProto$MsgMessageAckResponse$Builder setMsgId(String value)
    {
        // Null is refused because presence is tracked by the flag alone; clearMsgId is the way to
        // unset the field.
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasMsgId = true;
        result.msgId_ = value;
        return this;
    }

    public MessageAckResponseProto$MsgMessageAckResponse$Builder clearMsgId()
    {
        result.hasMsgId = false;
        // Resets the value to the default instance's msgId, the empty string from the message's
        // field initializer.
        result.msgId_ = MessageAckResponseProto$MsgMessageAckResponse.getDefaultInstance().getMsgId();
        return this;
    }

    public boolean hasErrorCode()
    {
        return result.hasErrorCode();
    }

    public int getErrorCode()
    {
        return result.getErrorCode();
    }

    /**
     * Any int is accepted, including negatives, and the field is marked present.
     */
    public MessageAckResponseProto$MsgMessageAckResponse$Builder setErrorCode(int value)
    {
        result.hasErrorCode = true;
        result.errorCode_ = value;
        return this;
    }

    public MessageAckResponseProto$MsgMessageAckResponse$Builder clearErrorCode()
    {
        result.hasErrorCode = false;
        // isInitialized checks this flag, so build() fails after this call until setErrorCode is
        // called again.
        result.errorCode_ = 0;
        return this;
    }

    public boolean hasErrorMsg()
    {
        return result.hasErrorMsg();
    }

    public String getErrorMsg()
    {
        return result.getErrorMsg();
    }

    public MessageAckResponseProto$MsgMessageAckResponse$Builder setErrorMsg(String value)
    {
        // A null string is rejected, as for msgId.
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasErrorMsg = true;
        result.errorMsg_ = value;
        return this;
    }

    public MessageAckResponseProto$MsgMessageAckResponse$Builder clearErrorMsg()
    {
        result.hasErrorMsg = false;
        // errorMsg is optional, so clearing it still leaves the builder buildable while msgId and
        // errorCode are set.
        result.errorMsg_ = MessageAckResponseProto$MsgMessageAckResponse.getDefaultInstance().getErrorMsg();
        return this;
    }
}
