/*
 * Builds MsgClientBaseResponse values by writing straight into one private message instance,
 * result, which every setter, clear and merge changes in place. Values come in through setters,
 * through mergeFrom with another message, or through the wire-format parse loop. build or
 * buildParsed then hands out that same instance and nulls the field, so each builder yields one
 * message. The message counts as initialized only when msgId and errorCode are set, and building
 * rejects it otherwise.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ClientBaseResponseProto$MsgClientBaseResponse$Builder extends GeneratedMessage.Builder<ClientBaseResponseProto$MsgClientBaseResponse$Builder> {
   /**
    * Message under construction; null once buildPartial has handed it out, which is how later
    * clear, build or buildPartial calls detect reuse.
    */
   private ClientBaseResponseProto$MsgClientBaseResponse result;

   private ClientBaseResponseProto$MsgClientBaseResponse$Builder() {
   }

   /**
    * Used by the static parse methods, so a stream missing a required field surfaces as
    * InvalidProtocolBufferException, the checked type parse callers already handle, instead of the
    * unchecked exception build throws.
    */
   final ClientBaseResponseProto$MsgClientBaseResponse buildParsed() throws InvalidProtocolBufferException {
      if(!this.isInitialized()) {
         throw newUninitializedMessageException(this.result).asInvalidProtocolBufferException();
      } else {
         return this.buildPartial();
      }
   }

   /**
    * The private constructor leaves result null, so this is the way to get a usable builder; the
    * message's newBuilder calls it.
    */
   static ClientBaseResponseProto$MsgClientBaseResponse$Builder create() {
      ClientBaseResponseProto$MsgClientBaseResponse$Builder builder = new ClientBaseResponseProto$MsgClientBaseResponse$Builder();
      builder.result = new ClientBaseResponseProto$MsgClientBaseResponse();
      return builder;
   }

   protected ClientBaseResponseProto$MsgClientBaseResponse internalGetResult() {
      return this.result;
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder clear() {
      if(this.result == null) {
         throw new IllegalStateException("Cannot call clear() after build().");
      } else {
         this.result = new ClientBaseResponseProto$MsgClientBaseResponse();
         return this;
      }
   }

   /**
    * Copies by merging the current fields into a fresh builder, so the clone owns its own result
    * and building one does not consume the other.
    */
   public ClientBaseResponseProto$MsgClientBaseResponse$Builder clone() {
      return create().mergeFrom(this.result);
   }

   public Descriptors.Descriptor getDescriptorForType() {
      return ClientBaseResponseProto$MsgClientBaseResponse.getDescriptor();
   }

   public ClientBaseResponseProto$MsgClientBaseResponse getDefaultInstanceForType() {
      return ClientBaseResponseProto$MsgClientBaseResponse.getDefaultInstance();
   }

   public boolean isInitialized() {
      return this.result.isInitialized();
   }

   public ClientBaseResponseProto$MsgClientBaseResponse build() {
      // When result is already null the check is skipped, so buildPartial reports the
      // already-built error instead of isInitialized failing first.
      if(this.result != null && !this.isInitialized()) {
         throw newUninitializedMessageException(this.result);
      } else {
         return this.buildPartial();
      }
   }

   public ClientBaseResponseProto$MsgClientBaseResponse buildPartial() {
      if(this.result == null) {
         throw new IllegalStateException("build() has already been called on this Builder.");
      } else {
         // Hands out the instance itself, not a copy, and drops the reference so this builder can
         // no longer change a message callers now hold.
         ClientBaseResponseProto$MsgClientBaseResponse built = this.result;
         this.result = null;
         return built;
      }
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder mergeFrom(Message other) {
      // Same-type messages take the direct field copy below; any other Message goes through the
      // reflective merge in the base class.
      return other instanceof ClientBaseResponseProto$MsgClientBaseResponse?this.mergeFrom((ClientBaseResponseProto$MsgClientBaseResponse)other):super.mergeFrom(other);
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder mergeFrom(ClientBaseResponseProto$MsgClientBaseResponse other) {
      // The default instance has no field present, so merging it would change nothing; an identity
      // check skips the work.
      if(other == ClientBaseResponseProto$MsgClientBaseResponse.getDefaultInstance()) {
         return this;
      } else {
         // Only fields present in other overwrite values here; for example, merging a message that
         // has only errorCode 5 keeps the current msgId.
         if(other.hasMsgId()) {
            this.setMsgId(other.getMsgId());
         }

         if(other.hasErrorCode()) {
            this.setErrorCode(other.getErrorCode());
         }

         if(other.hasErrorMsg()) {
            this.setErrorMsg(other.getErrorMsg());
         }

         this.mergeUnknownFields(other.getUnknownFields());
         return this;
      }
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      // Starts from the unknown fields already held, so repeated merges add to them rather than
      // replacing them.
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this.getUnknownFields());

      while(true) {
         // Each tag is the field number shifted left three bits plus the wire type: 10 is field 1
         // length-delimited, 16 is field 2 varint, 26 is field 3 length-delimited; readTag returns
         // 0 at end of input.
         int tag = input.readTag();
         switch(tag) {
         case 0:
            this.setUnknownFields(unknownFields.build());
            return this;
         case 10:
            // A field number seen twice simply overwrites the earlier value, so the last
            // occurrence in the stream wins.
            this.setMsgId(input.readString());
            break;
         case 16:
            this.setErrorCode(input.readInt32());
            break;
         case 26:
            this.setErrorMsg(input.readString());
            break;
         default:
            // Unrecognised fields are kept in unknownFields so they are written back on
            // serialization; a false return means an end-group tag closed this message, so parsing
            // stops.
            if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
               this.setUnknownFields(unknownFields.build());
               return this;
            }
         }
      }
   }

   public boolean hasMsgId() {
      return this.result.hasMsgId();
   }

   public String getMsgId() {
      return this.result.getMsgId();
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder setMsgId(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         // Setting the presence flag with the value is what makes isInitialized, serialization and
         // merging treat the field as set; without it getSerializedSize and writeTo skip the
         // value.
         this.result.hasMsgId = true;
         this.result.msgId_ = value;
         return this;
      }
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder clearMsgId() {
      this.result.hasMsgId = false;
      // Resets to the default instance's empty string and clears presence, so the field is neither
      // serialized nor counted toward isInitialized.
      this.result.msgId_ = ClientBaseResponseProto$MsgClientBaseResponse.getDefaultInstance().getMsgId();
      return this;
   }

   public boolean hasErrorCode() {
      return this.result.hasErrorCode();
   }

   public int getErrorCode() {
      return this.result.getErrorCode();
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder setErrorCode(int value) {
      // Any int is accepted, zero and negatives included; presence comes from the flag, not from
      // the value.
      this.result.hasErrorCode = true;
      this.result.errorCode_ = value;
      return this;
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder clearErrorCode() {
      this.result.hasErrorCode = false;
      // Zero matches the default instance's value for this field.
      this.result.errorCode_ = 0;
      return this;
   }

   public boolean hasErrorMsg() {
      return this.result.hasErrorMsg();
   }

   public String getErrorMsg() {
      return this.result.getErrorMsg();
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder setErrorMsg(String value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.result.hasErrorMsg = true;
         this.result.errorMsg_ = value;
         return this;
      }
   }

   public ClientBaseResponseProto$MsgClientBaseResponse$Builder clearErrorMsg() {
      this.result.hasErrorMsg = false;
      // As with clearMsgId, presence goes and the value falls back to the default empty string;
      // errorMsg is optional, so clearing it does not affect isInitialized.
      this.result.errorMsg_ = ClientBaseResponseProto$MsgClientBaseResponse.getDefaultInstance().getErrorMsg();
      return this;
   }
}
