/*
 * Blurs a bitmap cheaply by working on a copy shrunk by SCALE. It runs three
 * horizontal-then-vertical box-blur passes over that copy's pixel array, which approximates a
 * Gaussian blur. The result is scaled back up to the source size.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊：先缩小，再做三遍横竖方向的盒式模糊，最后放回原尺寸。
 */
public class BlurHelper {

	private static final int SCALE = 4;

	public Bitmap blur(Context context, Bitmap source, int radius) {
		// The max(1) keeps sources smaller than 4 px valid, and a 1080x1920 source becomes
		// 270x480.
		int width = Math.max(1, source.getWidth() / SCALE);
		int height = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
		// The radius is scaled to match the smaller image. A radius of 20 becomes 5, which gives
		// an 11-pixel window, and any radius below 8 becomes 1.
		int r = Math.max(1, radius / SCALE);

		int[] pixels = new int[width * height];
		// The horizontal pass writes into buffer and the vertical pass writes back into pixels, so
		// pixels holds the result after each pass.
		int[] buffer = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, width, height, r, true);
			boxBlur(buffer, pixels, width, height, r, false);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
	}

	/**
	 * 一个方向上的滑动窗口平均，窗口为 2r+1，边缘取最近的像素。
	 */
	private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		int window = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int a = 0, red = 0, green = 0, blue = 0;
			// This primes the window sums for output position 0 using clamped edge pixels. With
			// r=2 it reads indices 0, 0, 0, 1, 2.
			for (int i = -r; i <= r; i++) {
				int p = in[index(line, clamp(i, length), width, horizontal)];
				// The unsigned shift keeps alpha in 0..255 instead of sign-extending the top bit.
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				green += (p >> 8) & 0xff;
				blue += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				// Integer division truncates each channel's average.
				out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
						| ((green / window) << 8) | (blue / window);
				// The window slides by adding the pixel entering at i+r+1 and dropping the one
				// leaving at i-r. This keeps the cost per pixel constant whatever r is.
				int p1 = in[index(line, clamp(i + r + 1, length), width, horizontal)];
				int p0 = in[index(line, clamp(i - r, length), width, horizontal)];
				a += (p1 >>> 24) - (p0 >>> 24);
				red += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
				green += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
				blue += (p1 & 0xff) - (p0 & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}

	private static int index(int line, int i, int width, boolean horizontal) {
		// A horizontal pass walks along a row, and a vertical pass walks down column "line".
		return horizontal ? line * width + i : i * width + line;
	}
}
