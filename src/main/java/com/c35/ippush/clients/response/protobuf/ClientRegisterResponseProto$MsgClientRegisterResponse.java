/*
 * Holds a registration response made of two required fields (msgId, errorCode), five optional ones
 * and a repeated list of subscriptions; each scalar is paired with a presence flag. Instances are
 * filled through ClientRegisterResponseProto$MsgClientRegisterResponse$Builder, which writes these
 * package-private fields directly, and are then read through the getters. The static parseFrom and
 * parseDelimitedFrom methods run bytes through a new builder and its buildParsed. writeTo and
 * getSerializedSize turn a message back into wire format field by field, in ascending field-number
 * order. Field metadata comes from descriptor objects held on ClientRegisterResponseProto, whose
 * class initialization the static block forces.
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
import java.util.Collections;
import java.util.List;

public final class ClientRegisterResponseProto$MsgClientRegisterResponse extends GeneratedMessage {
   // Use newBuilder() to construct.
   ClientRegisterResponseProto$MsgClientRegisterResponse() {
   }
   /**
    * Called only by the static block to create the default instance. The flag argument
    * distinguishes it from the package-private constructor that the builder uses.
    */
   private ClientRegisterResponseProto$MsgClientRegisterResponse(boolean noInit) {}

   /**
    * Shared empty message with every field unset. Builders compare against it by identity to skip
    * merges, and the clear methods read their reset values from it.
    */
   private static final ClientRegisterResponseProto$MsgClientRegisterResponse defaultInstance;
   public static ClientRegisterResponseProto$MsgClientRegisterResponse getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse getDefaultInstanceForType() {
      return defaultInstance;
   }

   /**
    * The descriptor is a static field on ClientRegisterResponseProto. Reflection-based library
    * code uses it, together with the accessor table below, to reach fields by number.
    */
   public static final Descriptor getDescriptor() {
      return ClientRegisterResponseProto.internal_static_MsgClientRegisterResponse_descriptor;
   }

   @Override
   protected final FieldAccessorTable internalGetFieldAccessorTable() {
      return ClientRegisterResponseProto.internal_static_MsgClientRegisterResponse_fieldAccessorTable;
   }

   public static final int MSGID_FIELD_NUMBER = 1;
   /**
    * Presence flags are kept apart from the values, so an unset string reads as an empty string
    * and an unset int as 0 while the has methods still report false. writeTo and getSerializedSize
    * consult the flags, not the values.
    */
   boolean hasMsgId;
   String msgId_ = "";
   public final boolean hasMsgId() { return hasMsgId; }
   public final String getMsgId() { return msgId_; }

   public static final int ERRORCODE_FIELD_NUMBER = 2;
   boolean hasErrorCode;
   int errorCode_ = 0;
   public final boolean hasErrorCode() { return hasErrorCode; }
   public final int getErrorCode() { return errorCode_; }

   public static final int ERRORMSG_FIELD_NUMBER = 3;
   boolean hasErrorMsg;
   String errorMsg_ = "";
   public final boolean hasErrorMsg() { return hasErrorMsg; }
   public final String getErrorMsg() { return errorMsg_; }

   public static final int SESSIONID_FIELD_NUMBER = 4;
   boolean hasSessionId;
   String sessionId_ = "";
   public final boolean hasSessionId() { return hasSessionId; }
   public final String getSessionId() { return sessionId_; }

   public static final int ECPKEY_FIELD_NUMBER = 5;
   boolean hasEcpKey;
   String ecpKey_ = "";
   public final boolean hasEcpKey() { return hasEcpKey; }
   public final String getEcpKey() { return ecpKey_; }

   public static final int SERVICEURI_FIELD_NUMBER = 6;
   boolean hasServiceURI;
   String serviceURI_ = "";
   public final boolean hasServiceURI() { return hasServiceURI; }
   public final String getServiceURI() { return serviceURI_; }

   public static final int LISTENTIMEOUT_FIELD_NUMBER = 7;
   boolean hasListenTimeout;
   int listenTimeout_ = 0;
   public final boolean hasListenTimeout() { return hasListenTimeout; }
   public final int getListenTimeout() { return listenTimeout_; }

   public static final int SUBSCRIBERS_FIELD_NUMBER = 8;
   /**
    * Starts as the shared immutable empty list. The builder swaps in an ArrayList on the first add
    * and wraps it read-only in buildPartial, so a message returned from a builder does not expose
    * a mutable list.
    */
   List<ClientRegisterResponseProto$MsgSubscription> subscribers_ =
      Collections.emptyList();
   public final List<ClientRegisterResponseProto$MsgSubscription> getSubscribersList() {
      return subscribers_;
   }
   public final int getSubscribersCount() { return subscribers_.size(); }
   public final ClientRegisterResponseProto$MsgSubscription getSubscribers(int index) {
      return subscribers_.get(index);
   }

   private void initFields() {
   }
   /**
    * Only msgId and errorCode are required at this level. An empty subscribers list passes, but
    * every subscription present must itself have appType and subscriber set; build and buildParsed
    * rely on this check.
    */
   @Override
   public final boolean isInitialized() {
      if (!hasMsgId) return false;
      if (!hasErrorCode) return false;
      for (ClientRegisterResponseProto$MsgSubscription element : getSubscribersList()) {
         if (!element.isInitialized()) return false;
      }
      return true;
   }

   /**
    * Emits only present fields, in field-number order 1 to 8, with each subscription as its own
    * field-8 entry. Unknown fields are appended last, so unrecognized data read earlier survives a
    * round trip.
    */
   @Override
   public final void writeTo(CodedOutputStream output)
                       throws IOException {
      getSerializedSize(); // computes and caches the size
      if (hasMsgId()) {
         output.writeString(1, getMsgId());
      }
      if (hasErrorCode()) {
         output.writeInt32(2, getErrorCode());
      }
      if (hasErrorMsg()) {
         output.writeString(3, getErrorMsg());
      }
      if (hasSessionId()) {
         output.writeString(4, getSessionId());
      }
      if (hasEcpKey()) {
         output.writeString(5, getEcpKey());
      }
      if (hasServiceURI()) {
         output.writeString(6, getServiceURI());
      }
      if (hasListenTimeout()) {
         output.writeInt32(7, getListenTimeout());
      }
      for (ClientRegisterResponseProto$MsgSubscription element : getSubscribersList()) {
         output.writeMessage(8, element);
      }
      getUnknownFields().writeTo(output);
   }

   /**
    * -1 means the size has not been computed yet. The first getSerializedSize call stores the
    * total, which stays valid only while the message is not changed afterwards.
    */
   private int memoizedSerializedSize = -1;
   @Override
   public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Example: msgId ab and errorCode 5 alone give (1 tag byte + 1 length byte + 2 bytes) + (1
      // tag byte + 1 varint byte) = 6 bytes. A negative errorCode takes 10 varint bytes, because
      // int32 values are sign-extended.
      size = 0;
      if (hasMsgId()) {
         size += CodedOutputStream.computeStringSize(1, getMsgId());
      }
      if (hasErrorCode()) {
         size += CodedOutputStream.computeInt32Size(2, getErrorCode());
      }
      if (hasErrorMsg()) {
         size += CodedOutputStream.computeStringSize(3, getErrorMsg());
      }
      if (hasSessionId()) {
         size += CodedOutputStream.computeStringSize(4, getSessionId());
      }
      if (hasEcpKey()) {
         size += CodedOutputStream.computeStringSize(5, getEcpKey());
      }
      if (hasServiceURI()) {
         size += CodedOutputStream.computeStringSize(6, getServiceURI());
      }
      if (hasListenTimeout()) {
         size += CodedOutputStream.computeInt32Size(7, getListenTimeout());
      }
      for (ClientRegisterResponseProto$MsgSubscription element : getSubscribersList()) {
         size += CodedOutputStream.computeMessageSize(8, element);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
   }

   /**
    * Each parseFrom decodes all input into a fresh builder and finishes with buildParsed. A
    * message missing msgId, errorCode or a subscription's required strings therefore fails with
    * InvalidProtocolBufferException.
    */
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
   }
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseFrom(ByteString data,
       ExtensionRegistryLite extensionRegistry)
       throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
   }
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
   }
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseFrom(byte[] data,
       ExtensionRegistryLite extensionRegistry)
       throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
   }
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseFrom(InputStream input)
      throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
   }
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseFrom(InputStream input,
       ExtensionRegistryLite extensionRegistry)
       throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
   }
   /**
    * Reads one length-prefixed message and leaves the stream just after it, so several messages
    * can be read in a row. Returns null instead of throwing when the stream is already at its end.
    */
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseDelimitedFrom(InputStream input)
       throws IOException {
      ClientRegisterResponseProto$MsgClientRegisterResponse$Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
   }
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseDelimitedFrom(InputStream input,
       ExtensionRegistryLite extensionRegistry)
       throws IOException {
      ClientRegisterResponseProto$MsgClientRegisterResponse$Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
   }
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseFrom(CodedInputStream input)
       throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
   }
   public static ClientRegisterResponseProto$MsgClientRegisterResponse parseFrom(CodedInputStream input,
       ExtensionRegistryLite extensionRegistry)
       throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
   }

   public static ClientRegisterResponseProto$MsgClientRegisterResponse$Builder newBuilder() { return ClientRegisterResponseProto$MsgClientRegisterResponse$Builder.create(); }
   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder newBuilderForType() { return newBuilder(); }
   /**
    * Copies prototype into a new builder through mergeFrom. Passing the default instance yields an
    * empty builder.
    */
   public static ClientRegisterResponseProto$MsgClientRegisterResponse$Builder newBuilder(ClientRegisterResponseProto$MsgClientRegisterResponse prototype) {
      return newBuilder().mergeFrom(prototype);
   }
   @Override
   public final ClientRegisterResponseProto$MsgClientRegisterResponse$Builder toBuilder() { return newBuilder(this); }

   static {
      defaultInstance = new ClientRegisterResponseProto$MsgClientRegisterResponse(true);
      // Calling any static method loads ClientRegisterResponseProto, whose static block builds the
      // file descriptor before getDescriptor is first needed.
      ClientRegisterResponseProto.internalForceInit();
   }
}
