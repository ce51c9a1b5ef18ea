/*
 * Response message holding a required msgId string, a required errorCode int and an optional
 * errorMsg string, each with a presence flag that the builder sets directly through
 * package-private fields. Every static parse method creates a builder, feeds it bytes or a stream
 * and finishes with buildParsed, so a missing required field fails the parse. Serialization writes
 * only present fields in field-number order, then any retained unknown fields, using a byte count
 * cached on first computation.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class ClientBaseResponseProto$MsgClientBaseResponse extends GeneratedMessage {
   /**
    * Field numbers that appear in the wire tags written by writeTo and matched by the builder's
    * parse loop.
    */
   public static final int ERRORCODE_FIELD_NUMBER = 2;
   public static final int ERRORMSG_FIELD_NUMBER = 3;
   public static final int MSGID_FIELD_NUMBER = 1;
   /**
    * Shared message with no field present; the builder's mergeFrom compares against it by
    * identity.
    */
   private static final ClientBaseResponseProto$MsgClientBaseResponse defaultInstance;
   /**
    * Package-private so the builder can set values and presence flags directly.
    */
   boolean hasErrorCode;
   boolean hasErrorMsg;
   boolean hasMsgId;
   int errorCode_ = 0;
   String errorMsg_ = "";
   /**
    * Cached byte count for getSerializedSize; -1 means not yet computed and is set by both
    * constructors.
    */
   private int memoizedSerializedSize;
   String msgId_ = "";


   static {
      defaultInstance = new ClientBaseResponseProto$MsgClientBaseResponse(true);
      // Forces the outer class to initialize so its descriptor and field accessor table are
      // assigned before getDescriptor or reflective access reads them.
      ClientBaseResponseProto.internalForceInit();
   }

   ClientBaseResponseProto$MsgClientBaseResponse() {
      this.memoizedSerializedSize = -1;
   }

   // Used only to create the default instance.
   private ClientBaseResponseProto$MsgClientBaseResponse(boolean noInit) {
      this.memoizedSerializedSize = -1;
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse getDefaultInstance() {
      return defaultInstance;
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return ClientBaseResponseProto.internal_static_MsgClientBaseResponse_descriptor;
   }

   private void initFields() {
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse$Builder newBuilder() {
      return ClientBaseResponseProto$MsgClientBaseResponse$Builder.create();
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse$Builder newBuilder(ClientBaseResponseProto$MsgClientBaseResponse prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseDelimitedFrom(InputStream input) throws IOException {
      ClientBaseResponseProto$MsgClientBaseResponse$Builder builder = newBuilder();
      // mergeDelimitedFrom returns false when the stream ends before a length prefix, which
      // becomes null rather than an exception; otherwise the prefixed bytes are parsed and
      // checked.
      return builder.mergeDelimitedFrom(input)?builder.buildParsed():null;
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ClientBaseResponseProto$MsgClientBaseResponse$Builder builder = newBuilder();
      return builder.mergeDelimitedFrom(input, extensionRegistry)?builder.buildParsed():null;
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseFrom(CodedInputStream input) throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseFrom(InputStream input) throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
   }

   public static ClientBaseResponseProto$MsgClientBaseResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
   }

   public ClientBaseResponseProto$MsgClientBaseResponse getDefaultInstanceForType() {
      return defaultInstance;
   }

   public int getErrorCode() {
      return this.errorCode_;
   }

   public String getErrorMsg() {
      return this.errorMsg_;
   }

   public String getMsgId() {
      return this.msgId_;
   }

   public int getSerializedSize() {
      // Computed once and reused afterwards, so the result reflects the field values at the time
      // of the first call.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         // Each present field costs a tag byte plus its encoding: msgId "abc" is 1 tag + 1 length
         // + 3 bytes = 5, errorCode 7 adds 1 tag + 1 varint byte = 2, giving 7 before unknown
         // fields; a negative errorCode takes 10 varint bytes.
         if(this.hasMsgId()) {
            size = 0 + CodedOutputStream.computeStringSize(1, this.getMsgId());
         }

         if(this.hasErrorCode()) {
            size += CodedOutputStream.computeInt32Size(2, this.getErrorCode());
         }

         if(this.hasErrorMsg()) {
            size += CodedOutputStream.computeStringSize(3, this.getErrorMsg());
         }

         // Unknown fields retained from parsing are counted too, since writeTo emits them after
         // the known ones.
         int total = size + this.getUnknownFields().getSerializedSize();
         this.memoizedSerializedSize = total;
         return total;
      }
   }

   public boolean hasErrorCode() {
      return this.hasErrorCode;
   }

   public boolean hasErrorMsg() {
      return this.hasErrorMsg;
   }

   public boolean hasMsgId() {
      return this.hasMsgId;
   }

   protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ClientBaseResponseProto.internal_static_MsgClientBaseResponse_fieldAccessorTable;
   }

   public boolean isInitialized() {
      // errorMsg is optional, so only msgId and errorCode decide whether build and the parse
      // methods accept the message.
      return this.hasMsgId && this.hasErrorCode;
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder newBuilderForType() {
      return newBuilder();
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder toBuilder() {
      // The builder gets its own instance through a merge, so editing it leaves this message
      // unchanged.
      return newBuilder(this);
   }

   public void writeTo(CodedOutputStream output) throws IOException {
      // Called for its side effect of filling the size cache before any bytes are written.
      this.getSerializedSize();
      // Absent fields are skipped entirely and present ones go out in ascending field number,
      // matching what getSerializedSize counted.
      if(this.hasMsgId()) {
         output.writeString(1, this.getMsgId());
      }

      if(this.hasErrorCode()) {
         output.writeInt32(2, this.getErrorCode());
      }

      if(this.hasErrorMsg()) {
         output.writeString(3, this.getErrorMsg());
      }

      this.getUnknownFields().writeTo(output);
   }
}
