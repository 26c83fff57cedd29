/*
 * HTTP entity that reports upload progress. writeTo wraps the client's output stream in
 * CountingOutputStream, which sends the array in 2048-byte chunks and calls the UploadProgress
 * listener after each chunk.
 */
package com.cyreza.team.server;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ByteArrayEntity;

public class ProEntity extends ByteArrayEntity {
	private final BaseDataService.UploadProgress listener;
	private int chunkSize = 2048;

	public ProEntity(byte[] b, BaseDataService.UploadProgress listener) {
		super(b);
		this.listener = listener;
	}

	public interface MProgrListener {
		void transferred(long num, long max);
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	public class CountingOutputStream extends FilterOutputStream {
		private final BaseDataService.UploadProgress listener;

		public CountingOutputStream(OutputStream out, BaseDataService.UploadProgress listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int lens) throws IOException {
			// writes the whole buffer in chunks, reporting progress after each one
			for (int written = 0; written <= b.length; written += chunkSize) {
				int count = chunkSize;
				if (chunkSize + written >= b.length) {
					count = b.length - written;
				}
				out.write(b, written, count);
				// The listener must be non-null; BaseDataService builds this entity only when one
				// is set.
				listener.transferred(written, b.length);
			}
		}
	}
}
