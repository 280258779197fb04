package com.google.android.gms.internal;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.List;

/**
 * The crash report messages.
 */
public final class bn {

	private bn() {
	}

	/**
	 * A crash report. Fields: 1 app id, 2 package, 3 version, 4 time (ms), 5 fatal, 6 exception
	 * class, 7 message, 8 stack frames (1 class, 2 method, 3 file, 4 line), 9 log lines (1 time,
	 * 2 text).
	 */
	public static final class h extends c {
		String a;
		String b;
		String c;
		long d;
		boolean e;
		String f;
		String g;
		StackTraceElement[] h;
		List<bk> i;

		@Override
		protected void a(CodedOutputStream out) throws IOException {
			b(out, 1, a);
			b(out, 2, b);
			b(out, 3, c);
			out.writeInt64(4, d);
			out.writeBool(5, e);
			b(out, 6, f);
			b(out, 7, g);
			for (final StackTraceElement frame : h) {
				out.writeByteArray(8, com.google.android.gms.internal.c.a(new c() {
					@Override
					protected void a(CodedOutputStream frameOut) throws IOException {
						b(frameOut, 1, frame.getClassName());
						b(frameOut, 2, frame.getMethodName());
						b(frameOut, 3, frame.getFileName());
						frameOut.writeInt32(4, frame.getLineNumber());
					}
				}));
			}
			for (final bk line : i) {
				out.writeByteArray(9, com.google.android.gms.internal.c.a(new c() {
					@Override
					protected void a(CodedOutputStream lineOut) throws IOException {
						lineOut.writeInt64(1, line.a);
						b(lineOut, 2, line.b);
					}
				}));
			}
		}

		private static void b(CodedOutputStream out, int field, String value) throws IOException {
			if (value != null) {
				out.writeString(field, value);
			}
		}
	}
}
