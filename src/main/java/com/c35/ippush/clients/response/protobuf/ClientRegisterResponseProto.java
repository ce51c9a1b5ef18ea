package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

public final class ClientRegisterResponseProto {
   private ClientRegisterResponseProto() {
   }

   public static void registerAllExtensions(ExtensionRegistry registry) {
   }

   static Descriptor internal_static_MsgClientRegisterResponse_descriptor;
   static FieldAccessorTable internal_static_MsgClientRegisterResponse_fieldAccessorTable;
   static Descriptor internal_static_MsgSubscription_descriptor;
   static FieldAccessorTable internal_static_MsgSubscription_fieldAccessorTable;

   public static FileDescriptor getDescriptor() {
      return descriptor;
   }

   static FileDescriptor descriptor;
   static {
      String[] descriptorData = {
         "\n" +
         "\u001dClientRegisterResponse1.proto\"\u00C4\u0001\n" +
         "\u0019MsgC" +
         "lientRegisterResponse\u0012\r\n" +
         "\u0005msgId\u0018\u0001 \u0002(\t\u0012\u0011\n" +
         "\terrorCode\u0018\u0002 \u0002(\u0005\u0012\u0010\n" +
         "\berrorM" +
         "sg\u0018\u0003 \u0001(\t\u0012\u0011\n" +
         "\tsessionId\u0018\u0004 \u0001(\t\u0012\u000E\n" +
         "\u0006ecpKey\u0018" +
         "\u0005 \u0001(\t\u0012\u0012\n\n" +
         "serviceURI\u0018\u0006 \u0001(\t\u0012\u0015\n\r" +
         "listen" +
         "Timeout\u0018\u0007 \u0001(\u0005\u0012%\n" +
         "\u000Bsubscribers\u0018\b" +
         " \u0003(\u000B2\u0010.M" +
         "sgSubscription\"6\n" +
         "\u000FMsgSubscription\u0012\u000F\n" +
         "\u0007appType\u0018\u0001 " +
         "\u0002(\t\u0012\u0012\n\n" +
         "subscriber\u0018\u0002 \u0002(\tBG\n" +
         "(com.c35.ippush.c" +
         "lients.response.protobufB\u001BClientRegisterResponseProto"
      };
      ClientRegisterResponseDescriptorAssigner assigner = new ClientRegisterResponseDescriptorAssigner();
      FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
          new FileDescriptor[] {
          }, assigner);
   }

   public static void internalForceInit() {}
}
