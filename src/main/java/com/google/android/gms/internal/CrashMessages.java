/*
 * Holds Report, whose writeTo encodes a crash report as protobuf by hand. The scalar fields come
 * first. Then each stack frame is written as a repeated field 8 and each log line as field 9, each
 * one a nested message turned into bytes through an anonymous ProtoMessage.
 */
package com.google.android.gms.internal;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.List;

/**
 * The crash report messages.
 */
public final class CrashMessages {

	private CrashMessages() {
	}

	/**
	 * A crash report. Fields: 1 app id, 2 package, 3 version, 4 time (ms), 5 fatal, 6 exception
	 * class, 7 message, 8 stack frames (1 class, 2 method, 3 file, 4 line), 9 log lines (1 time,
	 * 2 text).
	 */
	public static final class Report extends ProtoMessage {
		String appId;
		String packageName;
		String version;
		long time;
		boolean fatal;
		String exceptionClass;
		String message;
		StackTraceElement[] stackTrace;
		List<LogLine> logLines;

		@Override
		protected void writeTo(CodedOutputStream out) throws IOException {
			writeString(out, 1, appId);
			writeString(out, 2, packageName);
			writeString(out, 3, version);
			// time and fatal are always written, even when they are 0 or false.
			out.writeInt64(4, time);
			out.writeBool(5, fatal);
			writeString(out, 6, exceptionClass);
			writeString(out, 7, message);
			// stackTrace and logLines must both be non-null here. The builder sets logLines to an
			// empty list up front, but stackTrace is set only by setThrowable.
			for (final StackTraceElement frame : stackTrace) {
				out.writeByteArray(8, toByteArray(new ProtoMessage() {
					@Override
					protected void writeTo(CodedOutputStream frameOut) throws IOException {
						writeString(frameOut, 1, frame.getClassName());
						writeString(frameOut, 2, frame.getMethodName());
						writeString(frameOut, 3, frame.getFileName());
						// A frame without a line number carries a negative value, which writeInt32
						// encodes as a ten-byte varint.
						frameOut.writeInt32(4, frame.getLineNumber());
					}
				}));
			}
			for (final LogLine line : logLines) {
				out.writeByteArray(9, toByteArray(new ProtoMessage() {
					@Override
					protected void writeTo(CodedOutputStream lineOut) throws IOException {
						lineOut.writeInt64(1, line.time);
						writeString(lineOut, 2, line.message);
					}
				}));
			}
		}

		/**
		 * Skips null values, which CodedOutputStream.writeString cannot take, so an absent field
		 * reads back as its default.
		 */
		private static void writeString(CodedOutputStream out, int field, String value) throws IOException {
			if (value != null) {
				out.writeString(field, value);
			}
		}
	}
}
