/*
 * Builds one subscription entry, holding appType and subscriber, in a single mutable message that
 * buildPartial detaches and returns. Fields come from the two setters, from a merge with another
 * subscription, or from decoding a stream in mergeFrom, which calls the same setters. The
 * registration response builder creates one of these for each embedded field-8 entry and takes it
 * with buildPartial, so missing required strings are caught only when the outer message is
 * validated. After any build call, result is null and the builder is spent.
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

public final class ClientRegisterResponseProto$MsgSubscription$Builder extends GeneratedMessage.Builder<ClientRegisterResponseProto$MsgSubscription$Builder> {

   /**
    * Message being filled. It is null once a build method has returned it.
    */
   private ClientRegisterResponseProto$MsgSubscription result;

   private ClientRegisterResponseProto$MsgSubscription$Builder()
      {
   }
   /**
    * Turns a missing appType or subscriber into an InvalidProtocolBufferException for the static
    * parse methods.
    */
   final ClientRegisterResponseProto$MsgSubscription buildParsed()
      throws InvalidProtocolBufferException {
      if (!isInitialized()) {
         throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
      }
      return buildPartial();
   }

   static ClientRegisterResponseProto$MsgSubscription$Builder create() {
      ClientRegisterResponseProto$MsgSubscription$Builder builder = new ClientRegisterResponseProto$MsgSubscription$Builder();
      builder.result = new ClientRegisterResponseProto$MsgSubscription();
      return builder;
   }

   @Override
   public final ClientRegisterResponseProto$MsgSubscription getDefaultInstanceForType() {
      return ClientRegisterResponseProto$MsgSubscription.getDefaultInstance();
   }

   @Override
   protected final ClientRegisterResponseProto$MsgSubscription internalGetResult() {
      return result;
   }

   @Override
   public final ClientRegisterResponseProto$MsgSubscription$Builder clear() {
      if (result == null) {
         throw new IllegalStateException(
            "Cannot call clear() after build().");
      }
      result = new ClientRegisterResponseProto$MsgSubscription();
      return this;
   }

   @Override
   public final ClientRegisterResponseProto$MsgSubscription$Builder clone() {
      return create().mergeFrom(result);
   }

   @Override
   public final Descriptor getDescriptorForType() {
      return ClientRegisterResponseProto$MsgSubscription.getDescriptor();
   }

   @Override
   public final boolean isInitialized() {
      return result.isInitialized();
   }

   @Override
   public final ClientRegisterResponseProto$MsgSubscription build() {
      if (result != null && !isInitialized()) {
         throw newUninitializedMessageException(result);
      }
      return buildPartial();
   }

   /**
    * There are no repeated fields here, so handing out result needs no freezing step. Nulling it
    * keeps later setters from changing the returned message.
    */
   @Override
   public final ClientRegisterResponseProto$MsgSubscription buildPartial() {
      if (result == null) {
         throw new IllegalStateException(
            "build() has already been called on this Builder.");
      }

      ClientRegisterResponseProto$MsgSubscription returnMe = result;
      result = null;
      return returnMe;
   }

   @Override
   public final ClientRegisterResponseProto$MsgSubscription$Builder mergeFrom(Message other) {
      if (other instanceof ClientRegisterResponseProto$MsgSubscription) {
         return mergeFrom((ClientRegisterResponseProto$MsgSubscription)other);
      } else {
         super.mergeFrom(other);
         return this;
      }
   }

   /**
    * Fields set in other overwrite this builder's values and unset ones leave them unchanged. The
    * default instance is skipped by identity.
    */
   public final ClientRegisterResponseProto$MsgSubscription$Builder mergeFrom(ClientRegisterResponseProto$MsgSubscription other) {
      if (other == ClientRegisterResponseProto$MsgSubscription.getDefaultInstance()) {
         return this;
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
   public final ClientRegisterResponseProto$MsgSubscription$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
      // Begins with the existing unknown fields, so repeated merges keep them.
      UnknownFieldSet.Builder unknownFields =
         UnknownFieldSet.newBuilder(
            this.getUnknownFields());
      while (true) {
         int tag = input.readTag();
         switch (tag) {
            case 0:
               
               setUnknownFields(unknownFields.build());
               return this;
            // Unlisted tags are kept as unknown fields, including field 1 or 2 sent with a wire
            // type other than length-delimited. An end-group tag makes parseUnknownField return
            // false, which ends parsing.
            default: {
               if (!parseUnknownField(input, unknownFields,
                                      extensionRegistry, tag)) {
                  setUnknownFields(unknownFields.build());
                  return this;
               }
               break;
            }
            // Tags 10 and 18 are fields 1 and 2 with wire type 2, that is (1 << 3) | 2 and (2 <<
            // 3) | 2. A later duplicate overwrites the earlier string.
            case 10: {
               setAppType(input.readString());
               break;
            }
            case 18: {
               setSubscriber(input.readString());
               break;
            }
         }
      }
   }

   public final boolean hasAppType() {
      return result.hasAppType();
   }

   public final String getAppType() {
      return result.getAppType();
   }

   /**
    * Null is rejected. Any other string, including an empty one, marks appType present and so
    * satisfies isInitialized.
    */
   public final ClientRegisterResponseProto$MsgSubscription$Builder setAppType(String value) {
      if (value == null) {
          throw new NullPointerException();
      }
      result.hasAppType = true;
      result.appType_ = value;
      return this;
   }

   /**
    * Resets to unset and to the default instance's value, which makes isInitialized false again.
    */
   public final ClientRegisterResponseProto$MsgSubscription$Builder clearAppType() {
      result.hasAppType = false;
      result.appType_ = ClientRegisterResponseProto$MsgSubscription.getDefaultInstance().getAppType();
      return this;
   }

   public final boolean hasSubscriber() {
      return result.hasSubscriber();
   }

   public final String getSubscriber() {
      return result.getSubscriber();
   }

   public final ClientRegisterResponseProto$MsgSubscription$Builder setSubscriber(String value) {
      if (value == null) {
          throw new NullPointerException();
      }
      result.hasSubscriber = true;
      result.subscriber_ = value;
      return this;
   }

   public final ClientRegisterResponseProto$MsgSubscription$Builder clearSubscriber() {
      result.hasSubscriber = false;
      result.subscriber_ = ClientRegisterResponseProto$MsgSubscription.getDefaultInstance().getSubscriber();
      return this;
   }
}
