/*
 * Collects the fields of a MsgClientRegisterResponse in one mutable result message and hands that
 * same object out as the finished message. Values arrive through the typed setters, through
 * mergeFrom from another message, or through mergeFrom on a CodedInputStream, which decodes wire
 * tags and calls those same setters and addSubscribers. The builder writes straight into the
 * message's package-private fields, so builder and message share one instance until buildPartial
 * detaches it. The required order is create, then any setters or merges, then one of build,
 * buildPartial or buildParsed; after that result is null and the builder cannot be reused.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClientRegisterResponseProto$MsgClientRegisterResponse$Builder extends GeneratedMessage.Builder<ClientRegisterResponseProto$MsgClientRegisterResponse$Builder> {

   /**
    * The message under construction. It is non-null from create until a build call hands it out
    * and null afterwards, which is how clear and buildPartial recognize a spent builder.
    */
   private ClientRegisterResponseProto$MsgClientRegisterResponse result;

   private ClientRegisterResponseProto$MsgClientRegisterResponse$Builder()
      {
   }
   /**
    * Used by the static parseFrom methods. A message missing msgId, errorCode or a complete
    * subscription is reported as an InvalidProtocolBufferException, so parsing callers get a
    * checked parse error rather than the unchecked one that build throws.
    */
   final ClientRegisterResponseProto$MsgClientRegisterResponse buildParsed()
      throws InvalidProtocolBufferException {
      if (!isInitialized()) {
         throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
      }
      return buildPartial();
   }

   /**
    * The constructor is private, so this is the only way to get a builder. It pairs the new
    * builder with a fresh empty message whose fields all start unset.
    */
   static ClientRegisterResponseProto$MsgClientRegisterResponse$Builder create() {
      ClientRegisterResponseProto$MsgClientRegisterResponse$Builder builder = new ClientRegisterResponseProto$MsgClientRegisterResponse$Builder();
      builder.result = new ClientRegisterResponseProto$MsgClientRegisterResponse();
      return builder;
   }

   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse getDefaultInstanceForType() {
      return ClientRegisterResponseProto$MsgClientRegisterResponse.getDefaultInstance();
   }

   /**
    * Gives the library base class access to the message under construction.
    */
   @Override
   protected final ClientRegisterResponseProto$MsgClientRegisterResponse internalGetResult() {
      return result;
   }

   /**
    * Discards everything set so far by swapping in a new empty message. It is rejected once the
    * message has been handed out.
    */
   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clear() {
      if (result == null) {
         throw new IllegalStateException(
            "Cannot call clear() after build().");
      }
      result = new ClientRegisterResponseProto$MsgClientRegisterResponse();
      return this;
   }

   /**
    * Copies through the typed mergeFrom, so only fields marked present and the subscription
    * entries carry over, and the copy gets its own message instance.
    */
   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clone() {
      return create().mergeFrom(result);
   }

   @Override
   public final Descriptor getDescriptorForType() {
      return ClientRegisterResponseProto$MsgClientRegisterResponse.getDescriptor();
   }

   @Override
   public final boolean isInitialized() {
      return result.isInitialized();
   }

   /**
    * When result is already null the check is skipped, so buildPartial reports the spent builder
    * with its IllegalStateException instead of isInitialized dereferencing null.
    */
   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse build() {
      if (result != null && !isInitialized()) {
         throw newUninitializedMessageException(result);
      }
      return buildPartial();
   }

   /**
    * Returns the message without checking required fields. Parsing uses this for nested
    * subscriptions and leaves validation to buildParsed on the outer message.
    */
   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse buildPartial() {
      if (result == null) {
         throw new IllegalStateException(
            "build() has already been called on this Builder.");
      }

      // Make result final.
      if (result.subscribers_ != Collections.EMPTY_LIST) {
         // A list filled by the add methods is an ArrayList that would otherwise stay editable
         // through the message's getSubscribersList, so it is wrapped read-only. The shared empty
         // list from the field initializer or clearSubscribers is left as it is.
         result.subscribers_ =
            Collections.unmodifiableList(result.subscribers_);
      }
      ClientRegisterResponseProto$MsgClientRegisterResponse returnMe = result;
      // Dropping the reference stops later setters on this builder from changing a message that
      // has already been returned.
      result = null;
      return returnMe;
   }

   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder mergeFrom(Message other) {
      // A message of this same type takes the field-by-field path below. Any other Message goes
      // through the library's descriptor-driven merge.
      if (other instanceof ClientRegisterResponseProto$MsgClientRegisterResponse) {
         return mergeFrom((ClientRegisterResponseProto$MsgClientRegisterResponse)other);
      } else {
         super.mergeFrom(other);
         return this;
      }
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder mergeFrom(ClientRegisterResponseProto$MsgClientRegisterResponse other) {
      // Merging the shared default instance is skipped by identity, because none of its fields are
      // set.
      if (other == ClientRegisterResponseProto$MsgClientRegisterResponse.getDefaultInstance()) {
         return this;
      }
      // Each scalar field that other has set overwrites this builder's value, and fields other
      // leaves unset keep their current value. For example, merging {errorCode=3} into {msgId=a,
      // errorCode=1} gives msgId a and errorCode 3.
      if (other.hasMsgId()) {
         setMsgId(other.getMsgId());
      }
      if (other.hasErrorCode()) {
         setErrorCode(other.getErrorCode());
      }
      if (other.hasErrorMsg()) {
         setErrorMsg(other.getErrorMsg());
      }
      if (other.hasSessionId()) {
         setSessionId(other.getSessionId());
      }
      if (other.hasEcpKey()) {
         setEcpKey(other.getEcpKey());
      }
      if (other.hasServiceURI()) {
         setServiceURI(other.getServiceURI());
      }
      if (other.hasListenTimeout()) {
         setListenTimeout(other.getListenTimeout());
      }
      if (!other.subscribers_.isEmpty()) {
         // Repeated entries are appended, not replaced: [s1] merged with [s2, s3] gives [s1, s2,
         // s3]. An empty list may be the immutable shared empty list, so it is swapped for a fresh
         // ArrayList before addAll.
         if (result.subscribers_.isEmpty()) {
            result.subscribers_ = new ArrayList<ClientRegisterResponseProto$MsgSubscription>();
         }
         result.subscribers_.addAll(other.subscribers_);
      }
      // Unknown fields held by the other message are kept, so they are written back out when this
      // message is serialized.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
   }

   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
      // Starts from the unknown fields already held, so a second merge from another stream adds to
      // them instead of dropping them.
      UnknownFieldSet.Builder unknownFields =
         UnknownFieldSet.newBuilder(
            this.getUnknownFields());
      while (true) {
         // Each tag packs the field number and wire type as (number << 3) | type. readTag returns
         // 0 at the end of input, which ends the loop.
         int tag = input.readTag();
         switch (tag) {
            case 0:
               
               setUnknownFields(unknownFields.build());
               return this;
            // Tags not listed below go to the unknown fields, including a known field number sent
            // with an unexpected wire type (field 2 sent length-delimited arrives as 18, not 16).
            // parseUnknownField returns false on an end-group tag, which ends this message.
            default: {
               if (!parseUnknownField(input, unknownFields,
                                      extensionRegistry, tag)) {
                  setUnknownFields(unknownFields.build());
                  return this;
               }
               break;
            }
            // Tag 10 is field 1 with wire type 2 (length-delimited). A repeated occurrence of a
            // singular field overwrites the earlier value, because every occurrence goes through
            // the setter.
            case 10: {
               setMsgId(input.readString());
               break;
            }
            // Tag 16 is field 2 with wire type 0 (varint), read as a signed 32-bit value.
            case 16: {
               setErrorCode(input.readInt32());
               break;
            }
            case 26: {
               setErrorMsg(input.readString());
               break;
            }
            case 34: {
               setSessionId(input.readString());
               break;
            }
            case 42: {
               setEcpKey(input.readString());
               break;
            }
            case 50: {
               setServiceURI(input.readString());
               break;
            }
            // Tag 56 is field 7 with wire type 0 (varint).
            case 56: {
               setListenTimeout(input.readInt32());
               break;
            }
            // Tag 66 is field 8, length-delimited, and each occurrence is one embedded
            // subscription decoded into its own builder and appended. buildPartial lets a
            // subscription missing its required strings parse here; buildParsed on this message
            // then rejects it through isInitialized.
            case 66: {
               ClientRegisterResponseProto$MsgSubscription$Builder subBuilder = ClientRegisterResponseProto$MsgSubscription.newBuilder();
               input.readMessage(subBuilder, extensionRegistry);
               addSubscribers(subBuilder.buildPartial());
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

   /**
    * String setters reject null and mark the field present. Setting an empty string still counts
    * as present and is serialized, unlike a field that was never set.
    */
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder setMsgId(String value) {
      if (value == null) {
          throw new NullPointerException();
      }
      result.hasMsgId = true;
      result.msgId_ = value;
      return this;
   }

   /**
    * Resets both the presence flag and the value to the default instance's value, so getMsgId then
    * returns what a fresh message returns.
    */
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clearMsgId() {
      result.hasMsgId = false;
      result.msgId_ = ClientRegisterResponseProto$MsgClientRegisterResponse.getDefaultInstance().getMsgId();
      return this;
   }

   public final boolean hasErrorCode() {
      return result.hasErrorCode();
   }

   public final int getErrorCode() {
      return result.getErrorCode();
   }

   /**
    * Accepts any int, including 0 and negative values. Presence is tracked by the flag, so an
    * explicit 0 is still written out.
    */
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder setErrorCode(int value) {
      result.hasErrorCode = true;
      result.errorCode_ = value;
      return this;
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clearErrorCode() {
      result.hasErrorCode = false;
      result.errorCode_ = 0;
      return this;
   }

   public final boolean hasErrorMsg() {
      return result.hasErrorMsg();
   }

   public final String getErrorMsg() {
      return result.getErrorMsg();
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder setErrorMsg(String value) {
      if (value == null) {
          throw new NullPointerException();
      }
      result.hasErrorMsg = true;
      result.errorMsg_ = value;
      return this;
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clearErrorMsg() {
      result.hasErrorMsg = false;
      result.errorMsg_ = ClientRegisterResponseProto$MsgClientRegisterResponse.getDefaultInstance().getErrorMsg();
      return this;
   }

   public final boolean hasSessionId() {
      return result.hasSessionId();
   }

   public final String getSessionId() {
      return result.getSessionId();
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder setSessionId(String value) {
      if (value == null) {
          throw new NullPointerException();
      }
      result.hasSessionId = true;
      result.sessionId_ = value;
      return this;
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clearSessionId() {
      result.hasSessionId = false;
      result.sessionId_ = ClientRegisterResponseProto$MsgClientRegisterResponse.getDefaultInstance().getSessionId();
      return this;
   }

   public final boolean hasEcpKey() {
      return result.hasEcpKey();
   }

   public final String getEcpKey() {
      return result.getEcpKey();
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder setEcpKey(String value) {
      if (value == null) {
          throw new NullPointerException();
      }
      result.hasEcpKey = true;
      result.ecpKey_ = value;
      return this;
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clearEcpKey() {
      result.hasEcpKey = false;
      result.ecpKey_ = ClientRegisterResponseProto$MsgClientRegisterResponse.getDefaultInstance().getEcpKey();
      return this;
   }

   public final boolean hasServiceURI() {
      return result.hasServiceURI();
   }

   public final String getServiceURI() {
      return result.getServiceURI();
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder setServiceURI(String value) {
      if (value == null) {
          throw new NullPointerException();
      }
      result.hasServiceURI = true;
      result.serviceURI_ = value;
      return this;
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clearServiceURI() {
      result.hasServiceURI = false;
      result.serviceURI_ = ClientRegisterResponseProto$MsgClientRegisterResponse.getDefaultInstance().getServiceURI();
      return this;
   }

   public final boolean hasListenTimeout() {
      return result.hasListenTimeout();
   }

   public final int getListenTimeout() {
      return result.getListenTimeout();
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder setListenTimeout(int value) {
      result.hasListenTimeout = true;
      result.listenTimeout_ = value;
      return this;
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clearListenTimeout() {
      result.hasListenTimeout = false;
      result.listenTimeout_ = 0;
      return this;
   }

   /**
    * Returns a read-only view, so callers cannot add entries except through addSubscribers, which
    * handles replacing the shared empty list.
    */
   public final List<ClientRegisterResponseProto$MsgSubscription> getSubscribersList() {
      return Collections.unmodifiableList(result.subscribers_);
   }

   public final int getSubscribersCount() {
      return result.getSubscribersCount();
   }

   public final ClientRegisterResponseProto$MsgSubscription getSubscribers(int index) {
      return result.getSubscribers(index);
   }

   /**
    * Replaces an existing entry, so index must lie between 0 and getSubscribersCount() - 1.
    */
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder setSubscribers(int index, ClientRegisterResponseProto$MsgSubscription value) {
      if (value == null) {
         throw new NullPointerException();
      }
      result.subscribers_.set(index, value);
      return this;
   }

   /**
    * Calls build() on the given sub-builder, so this throws if appType or subscriber is unset and
    * leaves that sub-builder spent.
    */
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder setSubscribers(int index, ClientRegisterResponseProto$MsgSubscription$Builder builderForValue) {
      result.subscribers_.set(index, builderForValue.build());
      return this;
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder addSubscribers(ClientRegisterResponseProto$MsgSubscription value) {
      if (value == null) {
         throw new NullPointerException();
      }
      // The first add replaces the immutable empty list with a mutable ArrayList, and later adds
      // append to it.
      if (result.subscribers_.isEmpty()) {
         result.subscribers_ = new ArrayList<ClientRegisterResponseProto$MsgSubscription>();
      }
      result.subscribers_.add(value);
      return this;
   }

   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder addSubscribers(ClientRegisterResponseProto$MsgSubscription$Builder builderForValue) {
      if (result.subscribers_.isEmpty()) {
         result.subscribers_ = new ArrayList<ClientRegisterResponseProto$MsgSubscription>();
      }
      result.subscribers_.add(builderForValue.build());
      return this;
   }

   /**
    * Swaps in a mutable list first, as addSubscribers does, then appends the elements of values.
    */
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder addAllSubscribers(Iterable<? extends ClientRegisterResponseProto$MsgSubscription> values) {
      if (result.subscribers_.isEmpty()) {
         result.subscribers_ = new ArrayList<ClientRegisterResponseProto$MsgSubscription>();
      }
      GeneratedMessage.Builder.addAll(values, result.subscribers_);
      return this;
   }

   /**
    * Returns to the shared empty list rather than emptying the ArrayList, so buildPartial sees
    * EMPTY_LIST and skips wrapping.
    */
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder clearSubscribers() {
      result.subscribers_ = Collections.emptyList();
      return this;
   }
}
