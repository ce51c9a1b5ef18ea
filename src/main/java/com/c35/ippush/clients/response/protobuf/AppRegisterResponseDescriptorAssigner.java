/*
 * Fills AppRegisterResponseProto's static descriptor fields from a FileDescriptor that the
 * protobuf library has already built. It stores the root, takes the first top-level message type
 * by index, and builds a reflection table that links that message's ten field names to accessor
 * methods on the message and builder classes.
 */
package com.c35.ippush.clients.response.protobuf;

final class AppRegisterResponseDescriptorAssigner
    implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
{
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root)
    {
        AppRegisterResponseProto.descriptor = root;
        AppRegisterResponseProto.internal_static_MsgAppRegisterResponse_descriptor = AppRegisterResponseProto.getDescriptor().getMessageTypes()
                .get(0);
        // Names are matched to the descriptor's fields by position, so this array must follow
        // field declaration order; each name is used to look up the message's and builder's
        // accessors by reflection.
        AppRegisterResponseProto.internal_static_MsgAppRegisterResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                AppRegisterResponseProto.internal_static_MsgAppRegisterResponse_descriptor,
                new java.lang.String[] { "MsgId", "ErrorCode", "ErrorMsg", "AppType", "Subscriber", "ServiceURI",
                        "AckUrl", "SessionId", "IsTrial", "TrialExpire" },
                AppRegisterResponseProto$MsgAppRegisterResponse.class,
                AppRegisterResponseProto$MsgAppRegisterResponse$Builder.class);
        // Returning null tells the library that no extension registry is needed to re-read the
        // descriptor.
        return null;
    }
}
