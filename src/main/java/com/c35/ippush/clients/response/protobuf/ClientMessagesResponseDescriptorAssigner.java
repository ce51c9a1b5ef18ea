/*
 * Fills ClientMessagesResponseProto's static descriptor state for two top-level message types. It
 * stores the root, then for index 0 and index 1 takes the message descriptor and builds its
 * FieldAccessorTable. Each descriptor must be assigned before the table that reads it is created.
 */
package com.c35.ippush.clients.response.protobuf;

final class ClientMessagesResponseDescriptorAssigner
    implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
{
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root)
    {
        ClientMessagesResponseProto.descriptor = root;
        ClientMessagesResponseProto.internal_static_MsgClientMessagesResponse_descriptor = ClientMessagesResponseProto.getDescriptor()
                .getMessageTypes().get(0);
        ClientMessagesResponseProto.internal_static_MsgClientMessagesResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                ClientMessagesResponseProto.internal_static_MsgClientMessagesResponse_descriptor,
                new java.lang.String[] { "MsgId", "ErrorCode", "ErrorMsg", "Messages" },
                MsgClientMessagesResponse.class,
                MsgClientMessagesResponseBuilder.class);
        // Index 1 is the second top-level message in declaration order; if the messages were
        // reordered, the descriptors and tables here would be paired with the wrong classes.
        ClientMessagesResponseProto.internal_static_MsgClientMessage_descriptor = ClientMessagesResponseProto.getDescriptor().getMessageTypes()
                .get(1);
        ClientMessagesResponseProto.internal_static_MsgClientMessage_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                ClientMessagesResponseProto.internal_static_MsgClientMessage_descriptor,
                new java.lang.String[] { "MsgId", "AppType", "Subscriber", "Time", "Expire", "Priority", "Ack",
                        "Content", "NextTimeout" }, MsgClientMessage.class,
                MsgClientMessageBuilder.class);
        // No extension registry is returned, so the library does not reparse.
        return null;
    }
}
