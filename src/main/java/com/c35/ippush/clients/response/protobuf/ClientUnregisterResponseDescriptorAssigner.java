/*
 * Stores the unregister response's descriptor and field accessor table in static fields of
 * ClientUnregisterResponseProto once protobuf has built the file descriptor, which reflective
 * field access on the message needs.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;

/***
 * 为消息注销请求响应 MsgClientUnregisterResponse 分配描述符和字段访问表
 *
 */
final class ClientUnregisterResponseDescriptorAssigner implements InternalDescriptorAssigner {
	@Override
	public ExtensionRegistry assignDescriptors(FileDescriptor root) {
		// Must come first, because getDescriptor() on the next statement reads this field.
		ClientUnregisterResponseProto.descriptor = root;
		ClientUnregisterResponseProto.internal_static_MsgClientUnregisterResponse_descriptor = ClientUnregisterResponseProto
				.getDescriptor().getMessageTypes().get(0);
		// The names follow the field order in the descriptor.
		ClientUnregisterResponseProto.internal_static_MsgClientUnregisterResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				ClientUnregisterResponseProto.internal_static_MsgClientUnregisterResponse_descriptor,
				new java.lang.String[] { "MsgId", "ErrorCode", "ErrorMsg", }, ClientUnregisterResponseProto$MsgClientUnregisterResponse.class,
				ClientUnregisterResponseProto$MsgClientUnregisterResponse$Builder.class);
		// Returning null tells protobuf that there are no extensions to register.
		return null;
	}
}
