/*
 * Represents one subscription entry inside a registration response, carrying two required strings,
 * appType and subscriber, each with its own presence flag. Its builder writes the package-private
 * fields directly. Once built, the message is read through the getters and serialized through
 * writeTo, which uses the size cached by getSerializedSize. The static parse methods decode bytes
 * through a fresh builder and reject data lacking either string. The descriptor and accessor table
 * come from ClientRegisterResponseProto, which the static block forces to initialize.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class ClientRegisterResponseProto$MsgSubscription extends GeneratedMessage {
   // Use newBuilder() to construct.
   ClientRegisterResponseProto$MsgSubscription() {
   }
   /**
    * Private constructor reserved for the static block's default instance.
    */
   private ClientRegisterResponseProto$MsgSubscription(boolean noInit) {}

   /**
    * Empty subscription with both fields unset, so it fails isInitialized. Builders compare
    * against it by identity to skip merges and read cleared values from it.
    */
   private static final ClientRegisterResponseProto$MsgSubscription defaultInstance;
   public static ClientRegisterResponseProto$MsgSubscription getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public final ClientRegisterResponseProto$MsgSubscription getDefaultInstanceForType() {
      return defaultInstance;
   }

   public static final Descriptor getDescriptor() {
      return ClientRegisterResponseProto.internal_static_MsgSubscription_descriptor;
   }

   @Override
   protected final FieldAccessorTable internalGetFieldAccessorTable() {
      return ClientRegisterResponseProto.internal_static_MsgSubscription_fieldAccessorTable;
   }

   public static final int APPTYPE_FIELD_NUMBER = 1;
   /**
    * Flag and value are kept apart: an unset appType reads as an empty string but hasAppType is
    * false, and only the flag decides whether the field is written.
    */
   boolean hasAppType;
   String appType_ = "";
   public final boolean hasAppType() { return hasAppType; }
   public final String getAppType() { return appType_; }

   public static final int SUBSCRIBER_FIELD_NUMBER = 2;
   boolean hasSubscriber;
   String subscriber_ = "";
   public final boolean hasSubscriber() { return hasSubscriber; }
   public final String getSubscriber() { return subscriber_; }

   private void initFields() {
   }
   /**
    * Both strings are required. An empty string counts as set, because only the flags are checked.
    */
   @Override
   public final boolean isInitialized() {
      if (!hasAppType) return false;
      if (!hasSubscriber) return false;
      return true;
   }

   /**
    * Writes appType as field 1 and subscriber as field 2 when present, then any unknown fields
    * kept from parsing.
    */
   @Override
   public final void writeTo(CodedOutputStream output)
                       throws IOException {
      getSerializedSize(); // computes and caches the size
      if (hasAppType()) {
         output.writeString(1, getAppType());
      }
      if (hasSubscriber()) {
         output.writeString(2, getSubscriber());
      }
      getUnknownFields().writeTo(output);
   }

   /**
    * -1 marks the size as not yet computed. Later calls return the stored total.
    */
   private int memoizedSerializedSize = -1;
   @Override
   public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Example: appType x and subscriber yz give (1 tag + 1 length + 1) + (1 tag + 1 length + 2)
      // = 7 bytes.
      size = 0;
      if (hasAppType()) {
         size += CodedOutputStream.computeStringSize(1, getAppType());
      }
      if (hasSubscriber()) {
         size += CodedOutputStream.computeStringSize(2, getSubscriber());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
   }

   /**
    * Every parse variant runs a new builder and buildParsed, so input missing either field fails
    * with InvalidProtocolBufferException.
    */
   public static ClientRegisterResponseProto$MsgSubscription parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
   }
   public static ClientRegisterResponseProto$MsgSubscription parseFrom(ByteString data,
       ExtensionRegistryLite extensionRegistry)
       throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
   }
   public static ClientRegisterResponseProto$MsgSubscription parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
   }
   public static ClientRegisterResponseProto$MsgSubscription parseFrom(byte[] data,
       ExtensionRegistryLite extensionRegistry)
       throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
   }
   public static ClientRegisterResponseProto$MsgSubscription parseFrom(InputStream input)
      throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
   }
   public static ClientRegisterResponseProto$MsgSubscription parseFrom(InputStream input,
       ExtensionRegistryLite extensionRegistry)
       throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
   }
   /**
    * Returns null when the stream ends before another length prefix; otherwise reads exactly one
    * delimited message.
    */
   public static ClientRegisterResponseProto$MsgSubscription parseDelimitedFrom(InputStream input)
       throws IOException {
      ClientRegisterResponseProto$MsgSubscription$Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
   }
   public static ClientRegisterResponseProto$MsgSubscription parseDelimitedFrom(InputStream input,
       ExtensionRegistryLite extensionRegistry)
       throws IOException {
      ClientRegisterResponseProto$MsgSubscription$Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
   }
   public static ClientRegisterResponseProto$MsgSubscription parseFrom(CodedInputStream input)
       throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
   }
   public static ClientRegisterResponseProto$MsgSubscription parseFrom(CodedInputStream input,
       ExtensionRegistryLite extensionRegistry)
       throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
   }

   public static ClientRegisterResponseProto$MsgSubscription$Builder newBuilder() { return ClientRegisterResponseProto$MsgSubscription$Builder.create(); }
   @Override
   public final ClientRegisterResponseProto$MsgSubscription$Builder newBuilderForType() { return newBuilder(); }
   /**
    * Copies the prototype's set fields and unknown fields into a new builder.
    */
   public static ClientRegisterResponseProto$MsgSubscription$Builder newBuilder(ClientRegisterResponseProto$MsgSubscription prototype) {
      return newBuilder().mergeFrom(prototype);
   }
   @Override
   public final ClientRegisterResponseProto$MsgSubscription$Builder toBuilder() { return newBuilder(this); }

   static {
      defaultInstance = new ClientRegisterResponseProto$MsgSubscription(true);
      // Invoking this static method initializes ClientRegisterResponseProto, whose static block
      // builds the descriptors that getDescriptor returns.
      ClientRegisterResponseProto.internalForceInit();
   }
}
