/*
 * Builds the protobuf file descriptor for the register response schema once, in the static
 * initializer, from a serialized descriptor split across string pieces. The file descriptor, the
 * message type's descriptor and its accessor table are kept in package-visible static fields. The
 * message class reads the last two through getDescriptor and internalGetFieldAccessorTable.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

public final class AppRegisterResponseProto {

    static FileDescriptor descriptor;
    static Descriptor internal_static_MsgAppRegisterResponse_descriptor;
    static FieldAccessorTable internal_static_MsgAppRegisterResponse_fieldAccessorTable;

    static {
        // Serialized descriptor of AppregisterResponse.proto
        final String[] descriptorData = {
                "\n\031AppregisterResponse.proto\"\316\001\n\026MsgAppRegi"
                        + "sterResponse\022\r\n\005msgId\030\001 \002(\t\022\021\n\terrorCode\030"
                        + "\002 \002(\005\022\020\n\berrorMsg\030\003 \001(\t\022\017\n\007appType\030\004 \001(\t\022\022"
                        + "\n\nsubscriber\030\005 \001(\t\022\022\n\nserviceURI\030\006 \001(\t\022\016\n"
                        + "\006ackUrl\030\007 \001(\t\022\021\n\tsessionId\030\010 \001(\t\022\017\n\007isTri"
                        + "al\030\t \001(\b\022\023\n\013trialExpire\030\n \001(\tBD\n(com.c35."
                        + "ippush.clients.response.protobufB\030AppRegi"
                        + "sterResponseProto" };
        final AppRegisterResponseDescriptorAssigner descriptorAssigner
                = new AppRegisterResponseDescriptorAssigner();

        // The empty array means this schema depends on no other descriptor files, and the library
        // calls the assigner back with the built descriptor.
        FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[] {}, descriptorAssigner);
    }

    private AppRegisterResponseProto() {
    }

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }


    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Has no body; calling it from the message class only makes this class's static initializer
     * run.
     */
    public static void internalForceInit() {
    }
}
