/*
 * Builds MsgClientMessage instances by mutating a single MsgClientMessage held in result, then
 * handing that same object over on build; after that the builder is spent. Setters write a field's
 * value and set its has-flag, and clear methods reset both. The mergeFrom overloads copy set
 * fields from another message or decode them from a CodedInputStream. build checks the required
 * msgId and appType and throws an unchecked exception when either is missing. buildParsed, used by
 * the message's parse methods, throws InvalidProtocolBufferException in that case instead.
 */
package com.c35.ippush.clients.response.protobuf;

public final class MsgClientMessageBuilder
        extends com.google.protobuf.GeneratedMessage.Builder<MsgClientMessageBuilder> {
    // Construct using MsgClientMessageBuilder.create()
    private MsgClientMessageBuilder() {
    }

    /**
     * The private constructor leaves result null, so create must attach a fresh empty message
     * before any setter, getter or merge can run.
     */
    static MsgClientMessageBuilder create() {
        MsgClientMessageBuilder builder = new MsgClientMessageBuilder();
        builder.result = new MsgClientMessage();
        return builder;
    }

    /**
     * The message under construction. buildPartial sets it to null when handing the message out,
     * which is how the builder marks itself as used.
     */
    private MsgClientMessage result;

    @Override
    protected final MsgClientMessage internalGetResult() {
        return result;
    }

    /**
     * Swaps in a new empty message rather than resetting each field. It is refused after build
     * because the old message now belongs to the caller.
     */
    @Override
    public final MsgClientMessageBuilder clear() {
        if (result == null) {
            throw new IllegalStateException(
                    "Cannot call clear() after build().");
        }
        result = new MsgClientMessage();
        return this;
    }

    /**
     * Copies the set fields and unknown fields into a separate builder, so later setter calls on
     * either builder do not affect the other.
     */
    @Override
    public final MsgClientMessageBuilder clone() {
        return create().mergeFrom(result);
    }

    @Override
    public final com.google.protobuf.Descriptors.Descriptor
    getDescriptorForType() {
        return MsgClientMessage.getDescriptor();
    }

    @Override
    public final MsgClientMessage getDefaultInstanceForType() {
        return MsgClientMessage.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        return result.isInitialized();
    }

    /**
     * When result is already null the required-field check is skipped and buildPartial throws
     * IllegalStateException. A second build therefore reports reuse rather than missing fields.
     */
    @Override
    public final MsgClientMessage build() {
        if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    /**
     * Package-private for the parseFrom methods. Converting the exception lets parse callers
     * handle both malformed bytes and missing required fields through one checked exception type.
     */
    final MsgClientMessage buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
            throw newUninitializedMessageException(
                    result).asInvalidProtocolBufferException();
        }
        return buildPartial();
    }

    /**
     * Returns the message without checking required fields, then nulls result. The returned object
     * can no longer be changed through this builder, and the builder's other methods cannot be
     * used after this.
     */
    @Override
    public final MsgClientMessage buildPartial() {
        if (result == null) {
            throw new IllegalStateException(
                    "build() has already been called on this Builder.");
        }
        MsgClientMessage returnMe = result;
        result = null;
        return returnMe;
    }


    /**
     * A message of any other concrete type falls back to the library's descriptor-based merge.
     */
    @Override
    public final MsgClientMessageBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof MsgClientMessage) {
            return mergeFrom((MsgClientMessage) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final MsgClientMessageBuilder mergeFrom(MsgClientMessage other) {
        // Merging the shared default instance would change nothing, so it returns at once. Fields
        // set in other overwrite this builder's values; fields unset in other leave them alone.
        // Example: if this builder has priority 3 and other has no priority set, priority stays 3.
        if (other == MsgClientMessage.getDefaultInstance()) return this;
        if (other.hasMsgId()) {
            setMsgId(other.getMsgId());
        }
        if (other.hasAppType()) {
            setAppType(other.getAppType());
        }
        if (other.hasSubscriber()) {
            setSubscriber(other.getSubscriber());
        }
        if (other.hasTime()) {
            setTime(other.getTime());
        }
        if (other.hasExpire()) {
            setExpire(other.getExpire());
        }
        if (other.hasPriority()) {
            setPriority(other.getPriority());
        }
        if (other.hasAck()) {
            setAck(other.getAck());
        }
        if (other.hasContent()) {
            setContent(other.getContent());
        }
        if (other.hasNextTimeout()) {
            setNextTimeout(other.getNextTimeout());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final MsgClientMessageBuilder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // Starts from the unknown fields already held, so repeated merges add to them instead of
        // discarding earlier ones.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder(
                        this.getUnknownFields());
        while (true) {
            // Each tag is the field number shifted left three bits plus the wire type. For
            // example, 10 is field 1 with type 2 (length-delimited), 48 is field 6 with type 0
            // (varint), and 72 is field 9 with type 0.
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is exhausted; the collected unknown fields are stored
                // before returning.
                case 0:
                    this.setUnknownFields(unknownFields.build());
                    return this;
                default: {
                    // Any tag not matched below is kept as an unknown field, including a known
                    // field number arriving with an unexpected wire type. parseUnknownField
                    // returns false on an end-group tag, which ends this message.
                    if (!parseUnknownField(input, unknownFields,
                            extensionRegistry, tag)) {
                        this.setUnknownFields(unknownFields.build());
                        return this;
                    }
                    break;
                }
                case 10: {
                    // A field that appears more than once keeps the last value read, because each
                    // occurrence just calls the setter again.
                    setMsgId(input.readString());
                    break;
                }
                case 18: {
                    setAppType(input.readString());
                    break;
                }
                case 26: {
                    setSubscriber(input.readString());
                    break;
                }
                case 34: {
                    setTime(input.readString());
                    break;
                }
                case 42: {
                    setExpire(input.readString());
                    break;
                }
                case 48: {
                    setPriority(input.readInt32());
                    break;
                }
                case 56: {
                    setAck(input.readBool());
                    break;
                }
                case 66: {
                    setContent(input.readString());
                    break;
                }
                case 72: {
                    setNextTimeout(input.readInt32());
                    break;
                }
            }
        }
    }


    // required string msgId = 1;
    public final boolean hasMsgId() {
        return result.hasMsgId();
    }

    public final String getMsgId() {
        return result.getMsgId();
    }

    /**
     * Null is rejected, so a set string field may be "" but never null. writeTo and
     * getSerializedSize read these values without further checks.
     */
    public final MsgClientMessageBuilder setMsgId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasMsgId = true;
        result.msgId_ = value;
        return this;
    }

    /**
     * Resets the value to the default instance's "" and drops the has-flag, so the field is no
     * longer written or counted as present.
     */
    public final MsgClientMessageBuilder clearMsgId() {
        result.hasMsgId = false;
        result.msgId_ = MsgClientMessage.getDefaultInstance().getMsgId();
        return this;
    }

    // required string appType = 2;
    public final boolean hasAppType() {
        return result.hasAppType();
    }

    public final String getAppType() {
        return result.getAppType();
    }

    public final MsgClientMessageBuilder setAppType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasAppType = true;
        result.appType_ = value;
        return this;
    }

    public final MsgClientMessageBuilder clearAppType() {
        result.hasAppType = false;
        result.appType_ = MsgClientMessage.getDefaultInstance().getAppType();
        return this;
    }

    // optional string subscriber = 3;
    public final boolean hasSubscriber() {
        return result.hasSubscriber();
    }

    public final String getSubscriber() {
        return result.getSubscriber();
    }

    public final MsgClientMessageBuilder setSubscriber(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasSubscriber = true;
        result.subscriber_ = value;
        return this;
    }

    public final MsgClientMessageBuilder clearSubscriber() {
        result.hasSubscriber = false;
        result.subscriber_ = MsgClientMessage.getDefaultInstance().getSubscriber();
        return this;
    }

    // optional string time = 4;
    public final boolean hasTime() {
        return result.hasTime();
    }

    public final String getTime() {
        return result.getTime();
    }

    public final MsgClientMessageBuilder setTime(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasTime = true;
        result.time_ = value;
        return this;
    }

    public final MsgClientMessageBuilder clearTime() {
        result.hasTime = false;
        result.time_ = MsgClientMessage.getDefaultInstance().getTime();
        return this;
    }

    // optional string expire = 5;
    public final boolean hasExpire() {
        return result.hasExpire();
    }

    public final String getExpire() {
        return result.getExpire();
    }

    public final MsgClientMessageBuilder setExpire(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasExpire = true;
        result.expire_ = value;
        return this;
    }

    public final MsgClientMessageBuilder clearExpire() {
        result.hasExpire = false;
        result.expire_ = MsgClientMessage.getDefaultInstance().getExpire();
        return this;
    }

    // optional int32 priority = 6;
    public final boolean hasPriority() {
        return result.hasPriority();
    }

    public final int getPriority() {
        return result.getPriority();
    }

    /**
     * Primitive setters need no null check. Any value, including 0, marks the field as set, and it
     * is then written even though it equals the default.
     */
    public final MsgClientMessageBuilder setPriority(int value) {
        result.hasPriority = true;
        result.priority_ = value;
        return this;
    }

    public final MsgClientMessageBuilder clearPriority() {
        result.hasPriority = false;
        result.priority_ = 0;
        return this;
    }

    // optional bool ack = 7;
    public final boolean hasAck() {
        return result.hasAck();
    }

    public final boolean getAck() {
        return result.getAck();
    }

    public final MsgClientMessageBuilder setAck(boolean value) {
        result.hasAck = true;
        result.ack_ = value;
        return this;
    }

    public final MsgClientMessageBuilder clearAck() {
        result.hasAck = false;
        result.ack_ = false;
        return this;
    }

    // optional string content = 8;
    public final boolean hasContent() {
        return result.hasContent();
    }

    public final String getContent() {
        return result.getContent();
    }

    public final MsgClientMessageBuilder setContent(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasContent = true;
        result.content_ = value;
        return this;
    }

    public final MsgClientMessageBuilder clearContent() {
        result.hasContent = false;
        result.content_ = MsgClientMessage.getDefaultInstance().getContent();
        return this;
    }

    // optional int32 nextTimeout = 9;
    public final boolean hasNextTimeout() {
        return result.hasNextTimeout();
    }

    public final int getNextTimeout() {
        return result.getNextTimeout();
    }

    public final MsgClientMessageBuilder setNextTimeout(int value) {
        result.hasNextTimeout = true;
        result.nextTimeout_ = value;
        return this;
    }

    public final MsgClientMessageBuilder clearNextTimeout() {
        result.hasNextTimeout = false;
        result.nextTimeout_ = 0;
        return this;
    }
}
