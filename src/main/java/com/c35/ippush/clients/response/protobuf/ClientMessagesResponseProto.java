/*
 * Holds the protocol-buffer file descriptor for the two response message types, along with the
 * per-type descriptors and field accessor tables. The message classes read those through their
 * getDescriptor and internalGetFieldAccessorTable methods. A static initializer builds the file
 * descriptor from an embedded serialized form that depends on no other files, and passes the
 * result to a descriptor assigner. Both message classes call internalForceInit from their own
 * static blocks, which makes the JVM run this initializer before they use any descriptor.
 */
package com.c35.ippush.clients.response.protobuf;

public final class ClientMessagesResponseProto {
    private ClientMessagesResponseProto() {
    }

    /**
     * Package-private so MsgClientMessage and MsgClientMessagesResponse can read their descriptor
     * and reflection table directly, without going through public accessors.
     */
    static com.google.protobuf.Descriptors.Descriptor internal_static_MsgClientMessagesResponse_descriptor;
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_MsgClientMessagesResponse_fieldAccessorTable;
    static com.google.protobuf.Descriptors.Descriptor internal_static_MsgClientMessage_descriptor;
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_MsgClientMessage_fieldAccessorTable;

    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    static {
        // The serialized descriptor is split into string chunks joined by concatenation, and the
        // library rebuilds the schema from the joined bytes. Editing any chunk changes the schema
        // both message classes depend on at class load.
        String[] descriptorData = {
                "\n\034ClientMessagesResponse.proto\"t\n\031MsgClie" +
                        "ntMessagesResponse\022\r\n\005msgId\030\001 \002(\t\022\021\n\terro" +
                        "rCode\030\002 \002(\005\022\020\n\010errorMsg\030\003 \001(\t\022#\n\010message" +
                        "s\030\004 \003(\0132\021.MsgClientMessage\"\251\001\n\020MsgClient" +
                        "Message\022\r\n\005msgId\030\001 \002(\t\022\017\n\007appType\030\002 \002(\t\022" +
                        "\022\n\nsubscriber\030\003 \001(\t\022\014\n\004time\030\004 \001(\t\022\016\n\006exp" +
                        "ire\030\005 \001(\t\022\020\n\010priority\030\006 \001(\005\022\013\n\003ack\030\007 \001(\b" +
                        "\022\017\n\007content\030\010 \001(\t\022\023\n\013nextTimeout\030\t \001(\005BG" +
                        "\n(com.c35.ippush.clients.response.protob" +
                        "ufB\033ClientMessagesResponseProto"};
        ClientMessagesResponseDescriptorAssigner descriptorAssigner = new ClientMessagesResponseDescriptorAssigner();
        // The empty array means this schema imports no other descriptor files.
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[]{
                },
                descriptorAssigner
        );
    }

    /**
     * Does nothing because the schema declares no extensions to register.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
    }

    /**
     * Force static initialization of the enclosing class.
     */
    public static void internalForceInit() {
    }
}
