/*
 * Stores the built file descriptor in AppUnregisterResponseProto and derives two things from it.
 * The first is the descriptor of its only top-level message, taken at index 0. The second is a
 * FieldAccessorTable, which gives the library reflective get and set access to the five named
 * fields on the message and builder classes.
 */
package com.c35.ippush.clients.response.protobuf;

final class AppUnregisterResponseDescriptorAssigner
    implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
{
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root)
    {
        AppUnregisterResponseProto.descriptor = root;
        // getMessageTypes lists top-level messages in declaration order, so index 0 is the first
        // one declared.
        AppUnregisterResponseProto.internal_static_MsgAppUnregisterResponse_descriptor = AppUnregisterResponseProto.getDescriptor()
                .getMessageTypes().get(0);
        AppUnregisterResponseProto.internal_static_MsgAppUnregisterResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                AppUnregisterResponseProto.internal_static_MsgAppUnregisterResponse_descriptor,
                new java.lang.String[] { "MsgId", "ErrorCode", "ErrorMsg", "AppType", "Subscriber" },
                AppUnregisterResponseProto$MsgAppUnregisterResponse.class,
                AppUnregisterResponseProto$MsgAppUnregisterResponse$Builder.class);
        // A null return means no extension registry is needed.
        return null;
    }
}
