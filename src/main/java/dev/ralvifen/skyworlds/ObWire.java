/*
 * Packs the settings JSON into gzip bytes and unpacks it again. The raw text is capped at
 * 1,000,000 UTF-8 bytes and the compressed form at 30,000 bytes.
 */
package dev.ralvifen.skyworlds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ObWire {
	public static byte[] encode(String json) {
		try {
			if (json.getBytes(StandardCharsets.UTF_8).length > 1_000_000)
				throw new IllegalArgumentException("Settings too large");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The gzip stream must close before toByteArray so that its trailer is in the output.
			try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
				gzip.write(json.getBytes(StandardCharsets.UTF_8));
			}
			byte[] bytes = out.toByteArray();
			// Checked after compression, because the raw size alone does not bound the compressed
			// size.
			if (bytes.length > 30_000) throw new IllegalArgumentException("Settings too large");
			return bytes;
		} catch (IOException e) { throw new IllegalArgumentException(e); }
	}

	public static String decode(byte[] bytes) {
		try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
			// Reading one byte past the limit detects oversized data without inflating all of it.
			byte[] out = gzip.readNBytes(1_000_001);
			if (out.length > 1_000_000) throw new IllegalArgumentException("Settings too large");
			return new String(out, StandardCharsets.UTF_8);
		} catch (IOException e) { throw new IllegalArgumentException(e); }
	}
}
