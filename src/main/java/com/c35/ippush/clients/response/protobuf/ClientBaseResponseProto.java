/*
 * Holds the runtime descriptor for MsgClientBaseResponse and the field accessor table that the
 * message and its builder use for reflective access. Both are built once in the static initializer
 * from an embedded serialized descriptor. Other classes read them only after this class has
 * initialized, which the message class ensures by calling internalForceInit.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.ExtensionRegistry;

public final class ClientBaseResponseProto {
  private ClientBaseResponseProto() {}
  /**
   * Has nothing to add, so the given registry is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  
  /**
   * Assigned in the assigner callback during static initialization and null until then.
   */
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_MsgClientBaseResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_MsgClientBaseResponse_fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor, split into string pieces and passed unchanged to the descriptor
    // builder below.
    java.lang.String[] descriptorData = {
      "\n\030ClientBaseResponse.proto\"K\n\025MsgClientB" +
      "aseResponse\022\r\n\005msgId\030\001 \002(\t\022\021\n\terrorCode\030" +
      "\002 \002(\005\022\020\n\010errorMsg\030\003 \001(\tBC\n(com.c35.ippus" +
      "h.clients.response.protobufB\027ClientBaseR" +
      "esponseProto"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // The message type at index 0 is taken as the descriptor for MsgClientBaseResponse.
          internal_static_MsgClientBaseResponse_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Maps the names MsgId, ErrorCode and ErrorMsg to the get, set, has and clear methods
          // found by reflection on the message and builder classes, so renaming those methods
          // breaks reflective access.
          internal_static_MsgClientBaseResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_MsgClientBaseResponse_descriptor,
              new java.lang.String[] { "MsgId", "ErrorCode", "ErrorMsg", },
              ClientBaseResponseProto$MsgClientBaseResponse.class,
              ClientBaseResponseProto$MsgClientBaseResponse$Builder.class);
          // Returning null tells the descriptor builder that no extension registry is needed.
          return null;
        }
      };
    // The empty dependency array means this descriptor is built without reference to any other
    // file descriptor.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
  
  /**
   * Has no body; a call's only effect is to trigger this class's static initializer.
   */
  public static void internalForceInit() {}
  
  // @@protoc_insertion_point(outer_class_scope)
}
