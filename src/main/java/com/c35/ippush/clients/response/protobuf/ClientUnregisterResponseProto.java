/*
 * Holds the protocol descriptor for MsgClientUnregisterResponse, built once in the static
 * initializer from an embedded serialized file description. An assigner callback stores the file
 * descriptor, the message type at index 0, and a field accessor table that maps the names MsgId,
 * ErrorCode and ErrorMsg onto the message and builder classes for reflective access. The message
 * class calls internalForceInit during its own static setup, so these fields are set before it
 * reads them.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

public final class ClientUnregisterResponseProto {
  private ClientUnregisterResponseProto() {}

  /**
   * The body is empty; calling it only triggers this class's initialization.
   */
  public static void internalForceInit() {
  }

  /**
   * No extensions are declared here, so there is nothing to register.
   */
  public static void registerAllExtensions(
    ExtensionRegistry extensionregistry) {
  }

  public static FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Null until the static initializer below has run.
   */
  static FileDescriptor descriptor;
  static Descriptor internal_static_MsgClientUnregisterResponse_descriptor;
  static FieldAccessorTable internal_static_MsgClientUnregisterResponse_fieldAccessorTable;
  // Builds the file descriptor from its serialized form and assigns the message descriptor and accessor table.
  static {
    java.lang.String[] descriptorData = {
      "\n\036ClientUnregisterResponse.proto\"Q\n\033MsgC"
      + "lientUnregisterResponse\022\r\n\005msgId\030\001 \002(\t\022"
      + "\021\n\terrorCode\030\002 \002(\005\022\020\n\010errorMsg\030\003 \001(\tBI\n("
      + "com.c35.ippush.clients.response.protobu"
      + "fB\035ClientUnregisterResponseProto"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // Index 0 is taken as MsgClientUnregisterResponse, the type the accessor table below is
          // built for.
          internal_static_MsgClientUnregisterResponse_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_MsgClientUnregisterResponse_fieldAccessorTable = new
            FieldAccessorTable(
              internal_static_MsgClientUnregisterResponse_descriptor,
              new java.lang.String[] { "MsgId", "ErrorCode", "ErrorMsg", },
              ClientUnregisterResponseProto$MsgClientUnregisterResponse.class,
              ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder.class);
          // Returns null because this file has no extensions to register.
          return null;
        }
      };
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
