package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class AppUnregisterResponseProto {
  private AppUnregisterResponseProto() {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
  }

  static Descriptors.Descriptor
    internal_static_MsgAppUnregisterResponse_descriptor;
  static
    GeneratedMessage.FieldAccessorTable
      internal_static_MsgAppUnregisterResponse_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\u001bAppUnregisterResponse.proto\"s\n\u0018MsgAppUnregisterResponse\u0012\r\n\u0005msgId\u0018\u0001 \u0002(\t\u0012\u0011\n\terrorCode\u0018\u0002 \u0002(\u0005\u0012\u0010\n\berrorMsg\u0018\u0003 \u0001(\t\u0012\u000f\n\u0007appType\u0018\u0004 \u0001(\t\u0012\u0012\n\nsubscriber\u0018\u0005 \u0001(\tBF\n(com.c35.ippush.clients.response.protobufB\u001aAppUnregisterResponseProto"
    };
    // Stores the built file descriptor and sets up the message descriptor and its accessor table.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_MsgAppUnregisterResponse_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_MsgAppUnregisterResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_MsgAppUnregisterResponse_descriptor,
              new String[] { "MsgId", "ErrorCode", "ErrorMsg", "AppType", "Subscriber", },
              AppUnregisterResponseProto$MsgAppUnregisterResponse.class,
              AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder.class);
          return null;
        }
      };
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }

  public static void internalForceInit() {}
}
