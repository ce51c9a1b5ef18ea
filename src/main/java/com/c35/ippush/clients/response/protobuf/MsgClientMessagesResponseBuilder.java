/*
 * Builds MsgClientMessagesResponse instances by mutating one held response and handing it over on
 * build, after which the builder cannot be used again. Scalar setters work as in
 * MsgClientMessageBuilder. The messages list is copied on the first add: it stays the shared empty
 * list until an add or merge replaces it with an ArrayList owned by this builder, and buildPartial
 * then wraps that list as unmodifiable. Parsing decodes each field-4 entry through a fresh
 * MsgClientMessageBuilder. Only the outer buildParsed checks that all nested entries have their
 * required fields.
 */
package com.c35.ippush.clients.response.protobuf;

public final class MsgClientMessagesResponseBuilder
        extends com.google.protobuf.GeneratedMessage.Builder<MsgClientMessagesResponseBuilder> {
    // Construct using MsgClientMessagesResponseBuilder.create()
    private MsgClientMessagesResponseBuilder() {
    }

    static MsgClientMessagesResponseBuilder create() {
        MsgClientMessagesResponseBuilder builder =
                new MsgClientMessagesResponseBuilder();
        builder.result = new MsgClientMessagesResponse();
        return builder;
    }

    private MsgClientMessagesResponse result;

    @Override
    protected final MsgClientMessagesResponse internalGetResult() {
        return result;
    }

    @Override
    public final MsgClientMessagesResponseBuilder clear() {
        if (result == null) {
            throw new IllegalStateException(
                    "Cannot call clear() after build().");
        }
        // The fresh response starts with the shared empty list, so clearing also drops every list
        // entry.
        result = new MsgClientMessagesResponse();
        return this;
    }

    @Override
    public final MsgClientMessagesResponseBuilder clone() {
        return create().mergeFrom(result);
    }

    @Override
    public final com.google.protobuf.Descriptors.Descriptor
    getDescriptorForType() {
        return MsgClientMessagesResponse.getDescriptor();
    }

    @Override
    public final MsgClientMessagesResponse getDefaultInstanceForType() {
        return MsgClientMessagesResponse.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        return result.isInitialized();
    }

    @Override
    public final MsgClientMessagesResponse build() {
        // A null result skips the check, so buildPartial reports a second build as misuse rather
        // than as missing fields.
        if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    final MsgClientMessagesResponse buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
            throw newUninitializedMessageException(
                    result).asInvalidProtocolBufferException();
        }
        return buildPartial();
    }

    @Override
    public final MsgClientMessagesResponse buildPartial() {
        if (result == null) {
            throw new IllegalStateException(
                    "build() has already been called on this Builder.");
        }
        // The shared empty list is already immutable and is left as is. Any other list is wrapped,
        // so getMessagesList on the built response cannot be used to change its entries.
        if (result.messages_ != java.util.Collections.EMPTY_LIST) {
            result.messages_ =
                    java.util.Collections.unmodifiableList(result.messages_);
        }
        MsgClientMessagesResponse returnMe = result;
        result = null;
        return returnMe;
    }

    public final MsgClientMessagesResponseBuilder mergeFrom(MsgClientMessagesResponse other) {
        // Scalar fields set in other overwrite this builder's values, while list entries are
        // appended after the existing ones. Example: a builder holding 2 entries merged with a
        // response holding 3 ends with 5.
        if (other == MsgClientMessagesResponse.getDefaultInstance()) return this;
        if (other.hasMsgId()) {
            setMsgId(other.getMsgId());
        }
        if (other.hasErrorCode()) {
            setErrorCode(other.getErrorCode());
        }
        if (other.hasErrorMsg()) {
            setErrorMsg(other.getErrorMsg());
        }
        if (!other.messages_.isEmpty()) {
            // The shared empty list cannot be added to, so any empty list is replaced by a new
            // ArrayList before addAll.
            if (result.messages_.isEmpty()) {
                result.messages_ = new java.util.ArrayList<MsgClientMessage>();
            }
            result.messages_.addAll(other.messages_);
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final MsgClientMessagesResponseBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof MsgClientMessagesResponse) {
            return mergeFrom((MsgClientMessagesResponse) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    @Override
    public final MsgClientMessagesResponseBuilder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder(
                        this.getUnknownFields());
        while (true) {
            // Tag 16 is field 2 as a varint, and tag 34 is field 4 as a length-delimited nested
            // message; the other cases follow the same shift-by-three rule.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    this.setUnknownFields(unknownFields.build());
                    return this;
                default: {
                    if (!parseUnknownField(input, unknownFields,
                            extensionRegistry, tag)) {
                        this.setUnknownFields(unknownFields.build());
                        return this;
                    }
                    break;
                }
                case 10: {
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
                    // The nested entry is finished with buildPartial, so a missing msgId or
                    // appType there does not fail during reading. The outer buildParsed catches it
                    // through isInitialized.
                    MsgClientMessageBuilder subBuilder = MsgClientMessage.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addMessages(subBuilder.buildPartial());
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

    public final MsgClientMessagesResponseBuilder setMsgId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasMsgId = true;
        result.msgId_ = value;
        return this;
    }

    public final MsgClientMessagesResponseBuilder clearMsgId() {
        result.hasMsgId = false;
        result.msgId_ = MsgClientMessagesResponse.getDefaultInstance().getMsgId();
        return this;
    }

    // required int32 errorCode = 2;
    public final boolean hasErrorCode() {
        return result.hasErrorCode();
    }

    public final int getErrorCode() {
        return result.getErrorCode();
    }

    /**
     * Any value, including 0, marks errorCode as set, and isInitialized requires that flag.
     */
    public final MsgClientMessagesResponseBuilder setErrorCode(int value) {
        result.hasErrorCode = true;
        result.errorCode_ = value;
        return this;
    }

    public final MsgClientMessagesResponseBuilder clearErrorCode() {
        result.hasErrorCode = false;
        result.errorCode_ = 0;
        return this;
    }

    // optional string errorMsg = 3;
    public final boolean hasErrorMsg() {
        return result.hasErrorMsg();
    }

    public final String getErrorMsg() {
        return result.getErrorMsg();
    }

    public final MsgClientMessagesResponseBuilder setErrorMsg(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasErrorMsg = true;
        result.errorMsg_ = value;
        return this;
    }

    public final MsgClientMessagesResponseBuilder clearErrorMsg() {
        result.hasErrorMsg = false;
        result.errorMsg_ = MsgClientMessagesResponse.getDefaultInstance().getErrorMsg();
        return this;
    }

    // repeated .MsgClientMessage messages = 4;
    public final java.util.List<MsgClientMessage> getMessagesList() {
        // Wrapped on each call so callers can read the builder's entries but cannot add or remove
        // them except through the builder's own methods.
        return java.util.Collections.unmodifiableList(result.messages_);
    }

    public final int getMessagesCount() {
        return result.getMessagesCount();
    }

    public final MsgClientMessage getMessages(int index) {
        return result.getMessages(index);
    }

    /**
     * Replaces an existing entry, so the index must already be within the list.
     */
    public final MsgClientMessagesResponseBuilder setMessages(int index, MsgClientMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.messages_.set(index, value);
        return this;
    }

    /**
     * The entry comes from build on the sub-builder, so its required fields are checked now and
     * that sub-builder cannot be used again.
     */
    public final MsgClientMessagesResponseBuilder setMessages(int index, MsgClientMessageBuilder builderForValue) {
        result.messages_.set(index, builderForValue.build());
        return this;
    }

    public final MsgClientMessagesResponseBuilder addMessages(MsgClientMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The first add replaces the shared immutable empty list with a mutable list owned by this
        // builder.
        if (result.messages_.isEmpty()) {
            result.messages_ = new java.util.ArrayList<MsgClientMessage>();
        }
        result.messages_.add(value);
        return this;
    }

    /**
     * Because the entry comes from build, an entry missing msgId or appType throws here rather
     * than at the outer build.
     */
    public final MsgClientMessagesResponseBuilder addMessages(MsgClientMessageBuilder builderForValue) {
        if (result.messages_.isEmpty()) {
            result.messages_ = new java.util.ArrayList<MsgClientMessage>();
        }
        result.messages_.add(builderForValue.build());
        return this;
    }

    /**
     * Makes sure the list is mutable, then appends the values in iteration order through the base
     * builder's helper.
     */
    public final MsgClientMessagesResponseBuilder addAllMessages(
            Iterable<? extends MsgClientMessage> values) {
        if (result.messages_.isEmpty()) {
            result.messages_ = new java.util.ArrayList<MsgClientMessage>();
        }
        super.addAll(values, result.messages_);
        return this;
    }

    public final MsgClientMessagesResponseBuilder clearMessages() {
        // Points back at the shared empty list instead of clearing in place, so the next add
        // allocates a fresh ArrayList.
        result.messages_ = java.util.Collections.emptyList();
        return this;
    }
}
