/*
 * Base for hand-written protobuf messages. Subclasses write their fields in writeTo, and
 * toByteArray runs writeTo into an in-memory buffer.
 */
package com.google.android.gms.internal;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The base of a protobuf message.
 */
public abstract class ProtoMessage {

	protected abstract void writeTo(CodedOutputStream out) throws IOException;

	public static byte[] toByteArray(ProtoMessage message) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			CodedOutputStream out = CodedOutputStream.newInstance(bytes);
			message.writeTo(out);
			// CodedOutputStream buffers internally, so without flush the array could miss its last
			// bytes.
			out.flush();
			return bytes.toByteArray();
		} catch (IOException e) {
			// The IOException is rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
