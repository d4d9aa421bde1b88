package com.zebra.adc.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the imager library's com.zebra.adc.decoder.BarCodeReader (the device's imaging decoder), with
 * only the members SDLservice calls. It keeps the parameters it is given; a decode delivers, on the main looper,
 * the next barcode presented to it, or a timeout (length 0) when there is none; stopDecode during a decode cancels
 * it (length -1); the picture, view finder and video deliver one small placeholder image, which stopPreview drops
 * when it is not yet delivered (as android.hardware.Camera.stopPreview drops its picture callbacks). Whether an imager is
 * fitted and what lies in front of it are set by the run that plays the user: {@link #fitted} and {@link #present}.
 */
public class BarCodeReader {

	public interface DecodeCallback {
		void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);
		void onEvent(int event, int info, byte[] data, BarCodeReader reader);
	}

	public interface PictureCallback {
		void onPictureTaken(int format, int width, int height, byte[] data, BarCodeReader reader);
	}

	public interface PreviewCallback {
		void onPreviewFrame(byte[] data, BarCodeReader reader);
	}

	public interface VideoCallback {
		void onVideoFrame(int format, int width, int height, byte[] data, BarCodeReader reader);
	}

	public interface ErrorCallback {
		void onError(int error, BarCodeReader reader);
	}

	/** Factory values of the parameters SDLservice reads back (number, value), as its settings file defaults them. */
	private static final int[] FACTORY = {
		138,0, 402,0, 900,0, 902,0, 901,0, 136,99, 137,6, 45,0, 94,0, 514,1, 716,0, 764,1, 298,1, 306,1, 590,1,
		361,1, 762,1, 323,1, 300,1, 301,0, 315,0, 316,0, 317,751, 318,479, 302,0, 304,1, 305,65, 564,0, 303,2, 1,1,
		2,1, 12,0, 4,1, 3,1, 83,0, 16,0, 80,10, 672,1, 40,1, 41,1, 42,1, 34,1, 35,1, 36,1, 37,0, 38,0, 39,0, 576,0,
		85,0, 730,1, 617,0, 8,1, 209,0, 210,0, 14,1, 84,1, 577,0, 578,1, 223,10, 1208,0, 1254,0, 0,1, 13,0, 86,0,
		231,0, 18,2, 19,55, 48,0, 43,0, 17,0, 1209,0, 9,0, 26,4, 27,55, 10,0, 28,4, 29,55, 52,0, 47,0, 6,1, 22,14,
		23,0, 49,0, 44,0, 82,0, 1121,1, 1210,0, 5,0, 20,12, 21,0, 7,0, 24,5, 25,55, 54,0, 55,0, 11,0, 30,4, 31,55,
		50,0, 46,0, 51,1, 408,0, 581,0, 618,0, 619,14, 620,0, 621,0, 622,0, 623,0, 586,0, 89,1, 90,1, 95,1, 91,1,
		96,1, 290,1, 291,1, 718,0, 326,1, 592,0, 611,0, 338,1, 339,0, 728,3, 340,0, 397,0, 341,0, 342,0, 371,0,
		344,0, 427,0, 15,1, 227,0, 123,0, 292,1, 588,0, 537,0, 294,1, 293,1, 587,0, 573,1, 574,1, 589,0, 1167,0,
		1168,0, 78,1, 77,1, 1288,1, 381,6
	};

	/** The parameters that switch a code type on or off (enableAllCodeTypes, disableAllCodeTypes). */
	private static final int[] CODE_TYPES = {
		1, 2, 12, 4, 3, 83, 617, 8, 14, 84, 0, 13, 9, 10, 6, 5, 7, 11, 408, 581, 618, 89, 90, 91, 290, 291, 326, 592,
		611, 338, 339, 340, 341, 342, 371, 15, 227, 292, 294, 293, 573, 574, 1167
	};

	private static final int IMAGE_W = 8, IMAGE_H = 8;

	private static boolean fitted = false;
	private static final ArrayDeque<Object[]> presented = new ArrayDeque<Object[]>();

	/** Sets whether the unit has an imager; open gives null when it has none. */
	public static synchronized void fitted(boolean isFitted) {
		fitted = isFitted;
	}

	/** Puts a barcode in front of the imager: the next decode reads it. */
	public static synchronized void present(int symbology, byte[] data) {
		presented.add(new Object[] { symbology, data });
	}

	private static synchronized Object[] next() {
		return presented.poll();
	}

	private final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private DecodeCallback decodeCallback;
	private Runnable decoding;
	private Runnable imaging;
	private byte[] lastImage;

	private BarCodeReader() {
		setDefaultParameters();
	}

	public static synchronized BarCodeReader open(int readerId) {
		return fitted ? new BarCodeReader() : null;
	}

	public static BarCodeReader open(Context context) {
		return open(1);
	}

	public void setDecodeCallback(DecodeCallback cb) {
		decodeCallback = cb;
	}

	/**
	 * The callback is dropped, so no reader error is ever reported. The library's reader keeps it
	 * and calls it on errors.
	 */
	public void setErrorCallback(ErrorCallback cb) {
	}

	public int setParameter(int num, int value) {
		params.put(num, value);
		return 0;
	}

	public int getNumParameter(int num) {
		Integer value = params.get(num);
		return value == null ? -1 : value;
	}

	public void setDefaultParameters() {
		params.clear();
		for (int i = 0; i < FACTORY.length; i += 2)
			params.put(FACTORY[i], FACTORY[i + 1]);
	}

	public void enableAllCodeTypes() {
		for (int num : CODE_TYPES)
			params.put(num, 1);
	}

	public void disableAllCodeTypes() {
		for (int num : CODE_TYPES)
			params.put(num, 0);
	}

	public int startDecode() {
		if (decoding != null)
			return -1;
		decoding = new Runnable() {
			public void run() {
				decoding = null;
				Object[] barcode = next();
				if (barcode == null) {
					decodeCallback.onDecodeComplete(0, 0, new byte[0], BarCodeReader.this);
				} else {
					byte[] data = (byte[]) barcode[1];
					lastImage = image();
					decodeCallback.onDecodeComplete((Integer) barcode[0], data.length, data.clone(), BarCodeReader.this);
				}
			}
		};
		main.post(decoding);
		return 0;
	}

	public int startHandsFreeDecode(int mode) {
		return startDecode();
	}

	public void stopDecode() {
		if (decoding != null) {
			main.removeCallbacks(decoding);
			decoding = null;
			decodeCallback.onDecodeComplete(0, -1, new byte[0], this);
		}
	}

	public void stopPreview() {
		main.removeCallbacks(imaging);
		imaging = null;
	}

	public void release() {
		stopDecode();
	}

	public void startViewFinder(final VideoCallback cb) {
		final byte[] frame = image();
		imaging = new Runnable() {
			public void run() {
				cb.onVideoFrame(1, IMAGE_W, IMAGE_H, frame, BarCodeReader.this);
			}
		};
		main.post(imaging);
	}

	public void startVideoCapture(VideoCallback cb) {
		startViewFinder(cb);
	}

	public void takePicture(final PictureCallback cb) {
		final byte[] picture = image();
		imaging = new Runnable() {
			public void run() {
				cb.onPictureTaken(getNumParameter(304), IMAGE_W, IMAGE_H, picture, BarCodeReader.this);
			}
		};
		main.post(imaging);
	}

	public byte[] getLastDecImage() {
		return lastImage;
	}

	public String getStrProperty(int property) {
		return "stand-in " + property;
	}

	public int getNumProperty(int property) {
		switch (property) {
		case 3:
			return IMAGE_W * IMAGE_H;
		case 4:
			return IMAGE_W;
		case 5:
			return IMAGE_H;
		}
		return -1;
	}

	/** One small grey placeholder image, encoded. */
	private static byte[] image() {
		Bitmap bitmap = Bitmap.createBitmap(IMAGE_W, IMAGE_H, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
