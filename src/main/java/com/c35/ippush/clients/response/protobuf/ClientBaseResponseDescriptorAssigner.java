/*
 * Stores the built FileDescriptor in ClientBaseResponseProto's static fields, then looks up the
 * first message type. It also builds the reflection table that maps the three field names to
 * accessors on the message and builder classes.
 */
package com.c35.ippush.clients.response.protobuf;

final class ClientBaseResponseDescriptorAssigner
    implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
{
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root)
    {
        ClientBaseResponseProto.descriptor = root;
        ClientBaseResponseProto.internal_static_MsgClientBaseResponse_descriptor = ClientBaseResponseProto.getDescriptor().getMessageTypes()
                .get(0);
        ClientBaseResponseProto.internal_static_MsgClientBaseResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                ClientBaseResponseProto.internal_static_MsgClientBaseResponse_descriptor,
                new java.lang.String[] { "MsgId", "ErrorCode", "ErrorMsg" },
                ClientBaseResponseProto$MsgClientBaseResponse.class,
                ClientBaseResponseProto$MsgClientBaseResponse$Builder.class);
        // Null signals that no extensions need registering.
        return null;
    }
}
