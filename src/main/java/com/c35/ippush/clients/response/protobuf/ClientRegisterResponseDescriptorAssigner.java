/*
 * Populates ClientRegisterResponseProto's static descriptor fields once the library hands over the
 * built FileDescriptor. The first two top-level message types are fetched by index and each gets a
 * FieldAccessorTable. That table lets reflective code reach the named fields through the message
 * and builder classes.
 */
package com.c35.ippush.clients.response.protobuf;

final class ClientRegisterResponseDescriptorAssigner
    implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
{
    public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root)
    {
        ClientRegisterResponseProto.descriptor = root;
        ClientRegisterResponseProto.internal_static_MsgClientRegisterResponse_descriptor = ClientRegisterResponseProto.getDescriptor()
                .getMessageTypes().get(0);
        ClientRegisterResponseProto.internal_static_MsgClientRegisterResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                ClientRegisterResponseProto.internal_static_MsgClientRegisterResponse_descriptor,
                new java.lang.String[] { "MsgId", "ErrorCode", "ErrorMsg", "SessionId", "EcpKey", "ServiceURI",
                        "ListenTimeout", "Subscribers" }, ClientRegisterResponseProto$MsgClientRegisterResponse.class,
                ClientRegisterResponseProto$MsgClientRegisterResponse$Builder.class);
        ClientRegisterResponseProto.internal_static_MsgSubscription_descriptor = ClientRegisterResponseProto.getDescriptor().getMessageTypes()
                .get(1);
        // The trailing comma inside the array literal adds no element, so this table still has
        // exactly two names.
        ClientRegisterResponseProto.internal_static_MsgSubscription_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                ClientRegisterResponseProto.internal_static_MsgSubscription_descriptor, new java.lang.String[] {
                        "AppType", "Subscriber", }, ClientRegisterResponseProto$MsgSubscription.class,
                ClientRegisterResponseProto$MsgSubscription$Builder.class);
        // Null means no extension registry is needed.
        return null;
    }
}
