/*
 * Reads the 18-byte header, rejects any type or depth it cannot decode, and skips the image ID
 * field. It then fills an ARGB array one pixel at a time, in packets for the RLE type. Each pixel
 * is placed by its running index and flipped vertically unless rows come top first, so the array
 * handed to Bitmap.createBitmap always starts at the top row.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a true-colour TGA file (24 or 32 bits, uncompressed or RLE, either row order).
 */
public class TGAImageLoader {
	public Bitmap load(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(new BufferedInputStream(in));
		byte[] header = new byte[18];
		data.readFully(header);
		int imageType = header[2];
		// Little-endian: bytes 0x00 then 0x01 give a width of 256.
		int width = (header[12] & 0xff) | (header[13] & 0xff) << 8;
		int height = (header[14] & 0xff) | (header[15] & 0xff) << 8;
		int bytesPerPixel = (header[16] & 0xff) / 8;
		// bit 5 of the descriptor: the first row is the top one
		boolean topDown = (header[17] & 0x20) != 0;
		if ((imageType != 2 && imageType != 10) || (bytesPerPixel != 3 && bytesPerPixel != 4)) {
			throw new IOException("unsupported TGA type=" + imageType + ", bits=" + (header[16] & 0xff));
		}
		data.skipBytes(header[0] & 0xff);

		int[] pixels = new int[width * height];
		byte[] px = new byte[bytesPerPixel];
		int i = 0;
		while (i < pixels.length) {
			int count = 1;
			boolean repeat = false;
			if (imageType == 10) {
				int packet = data.readUnsignedByte();
				// Packet byte 0x83 means one pixel repeated 4 times; 0x02 means 3 pixels read one
				// by one.
				count = (packet & 0x7f) + 1;
				repeat = (packet & 0x80) != 0;
			}
			for (int k = 0; k < count && i < pixels.length; k++, i++) {
				if (k == 0 || !repeat) {
					data.readFully(px);
				}
				int alpha = bytesPerPixel == 4 ? px[3] & 0xff : 0xff;
				// With height 4 and bottom-first rows, indices 0 to width-1 land in row 3.
				int row = topDown ? i / width : height - 1 - i / width;
				// Pixels are stored blue, green, red, then alpha, and are reordered into ARGB;
				// 24-bit pixels get full alpha.
				pixels[row * width + i % width] = alpha << 24 | (px[2] & 0xff) << 16 | (px[1] & 0xff) << 8 | (px[0] & 0xff);
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
