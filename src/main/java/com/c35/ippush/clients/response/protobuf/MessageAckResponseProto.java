/*
 * Holds the static descriptor state that MsgMessageAckResponse reads through getDescriptor and
 * internalGetFieldAccessorTable. Its static initializer passes a serialized file descriptor, with
 * no dependency files, to the protobuf library. It also passes an assigner object, which receives
 * the built FileDescriptor.
 */
package com.c35.ippush.clients.response.protobuf;

public final class MessageAckResponseProto
{
	/**
	 * Package-private, so other classes in this package can assign and read these without
	 * accessors.
	 */
	static com.google.protobuf.Descriptors.Descriptor		internal_static_MsgMessageAckResponse_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable	internal_static_MsgMessageAckResponse_fieldAccessorTable;

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	static com.google.protobuf.Descriptors.FileDescriptor	descriptor;
	static {
		// Serialized descriptor bytes split across string literals; the library joins the parts
		// before parsing them.
		final java.lang.String[] descriptorData = new java.lang.String[] {
				"\n\030MessageAckResponse.proto\"K\n\025MsgMessag" + "eAckResponse\022\r\n\005msgId\030\001 \002(\t\022\021\n\terrorCo"
						+ "de\030\002 \002(\005\022\020\n\berrorMsg\030\003 \001(\tBC\n(com.c35.ippu"
						+ "sh.clients.response.protobufB\027MessageAck" + "ResponseProto" };
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new MessageAckResponseDescriptorAssigner();
		// The empty array means this file depends on no other descriptors.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] {}, assigner);
	}

	/**
	 * Has no body; calling it triggers this class's static initializer if it has not run yet.
	 */
	public static void internalForceInit()
	{}

	/**
	 * Adds nothing to the given registry.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry)
	{}

	/**
	 * The class holds only static state, so it is never instantiated.
	 */
	private MessageAckResponseProto()
	{}
}
