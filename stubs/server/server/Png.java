/*
 * Part of the stand-in for the app's backend (see CinemaServer): draws the login captcha,
 * the code's digits in a small block font, as a greyscale PNG.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

	/** 3×5 glyphs of 0-9, one bit a pixel, rows top to bottom */
	private static final int[] GLYPHS = { 0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF };
	private static final int SCALE = 4;

	static byte[] digits(String code) {
		int w = (code.length() * 4 + 1) * SCALE;
		int h = 7 * SCALE;
		byte[] pixels = new byte[h * (w + 1)];
		for (int y = 0; y < h; y++) {
			pixels[y * (w + 1)] = 0;
			for (int x = 0; x < w; x++) {
				int gx = x / SCALE - 1, gy = y / SCALE - 1;
				int digit = gx / 4, col = gx % 4;
				boolean ink = gx >= 0 && gy >= 0 && gy < 5 && col < 3 && digit < code.length()
						&& (GLYPHS[code.charAt(digit) - '0'] >> (14 - gy * 3 - col) & 1) == 1;
				pixels[y * (w + 1) + 1 + x] = (byte) (ink ? 40 : 235);
			}
		}
		try {
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
				z.write(pixels);
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0).put((byte) 0)
					.put((byte) 0).put((byte) 0).array());
			chunk(png, "IDAT", idat.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
