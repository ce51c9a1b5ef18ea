/*
 * Stores the acknowledgement response's descriptor and field accessor table in static fields of
 * MessageAckResponseProto when protobuf hands over the built file descriptor.
 */
package com.c35.ippush.clients.response.protobuf;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;

/***
 * 为消息收发确认返回消息 MsgMessageAckResponse 分配描述符和字段访问表
 *
 */
final class MessageAckResponseDescriptorAssigner implements InternalDescriptorAssigner {
	@Override
	public ExtensionRegistry assignDescriptors(FileDescriptor root) {
		MessageAckResponseProto.descriptor = root;
		// Index 0 assumes that this message is the first type declared in the file.
		MessageAckResponseProto.internal_static_MsgMessageAckResponse_descriptor = MessageAckResponseProto.getDescriptor().getMessageTypes()
				.get(0);
		MessageAckResponseProto.internal_static_MsgMessageAckResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
				MessageAckResponseProto.internal_static_MsgMessageAckResponse_descriptor,
				new java.lang.String[] { "MsgId", "ErrorCode", "ErrorMsg", }, MessageAckResponseProto$MsgMessageAckResponse.class,
				MessageAckResponseProto$MsgMessageAckResponse$Builder.class);
		// Returning null means no extension registry is given back to protobuf.
		return null;
	}
}
