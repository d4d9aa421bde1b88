/*
 * Drives a serial barcode engine. onCreate opens the device named by the "serialport" setting,
 * starts a reader thread and sends STOP_DECODE, and the first incoming frame that passes the
 * checksum marks the engine as found. Scan key, function button and software scan key broadcasts
 * become START_DECODE or STOP_DECODE frames built by sendCommand. Local SERIAL_WRITE broadcasts
 * either pass a ready frame through or become a parameter frame, and incoming DECODE_DATA frames
 * go to ProcessBarcodeData. The service stops itself at creation when enginetype is 3 or when the
 * device cannot be opened.
 */
package com.drametix.scanservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The serial 1D engine's service, SDLservice's counterpart. It talks to the engine over the serial
 * device named by the "serialport" setting with frames of length, opcode, source, status, data and
 * a 16-bit checksum (see ParseData).
 */
public class SerialPortService extends Service {

	public static final String TAG = "SerialPortService";
	public static final String FUNC_BUTTON = "android.intent.action.FUNC_BUTTON";
	public static final String FUNC_RELEASE_BUTTON = "android.intent.action.FUNC_RELEASE_BUTTON";
	public static final String SOFTWARE_SCANKEY = "drametix.scanservice.software_scankey";
	public static final String SCAN_LEFT_KEY_PRESS = "innocomm.notify.scan_left_key.press";
	public static final String SCAN_LEFT_KEY_RELEASE = "innocomm.notify.scan_left_key.release";
	public static final String SCAN_RIGHT_KEY_PRESS = "innocomm.notify.scan_right_key.press";
	public static final String SCAN_RIGHT_KEY_RELEASE = "innocomm.notify.scan_right_key.release";
	public static final String CLOSE_SERVICE = "drametix.scanservice.close";
	public static final String SERIAL_WRITE = "com.drametix.scanservice.serial_write";
	public static final String SERIAL_PORT = "/dev/ttyS1";

	/**
	 * Opcodes sent in byte 1 of a frame, with SOURCE_HOST in byte 2; DECODE_DATA is the opcode of
	 * an incoming frame that is handed to ProcessBarcodeData.
	 */
	static final int PARAM_SEND = 0xC6;
	static final int START_DECODE = 0xE4;
	static final int STOP_DECODE = 0xE5;
	static final int DECODE_DATA = 0xF3;
	static final int SOURCE_HOST = 0x04;

	private SharedPreferences settings = null;
	private SharedPreferences.Editor editor = null;

	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	private Thread mReadThread = null;
	/**
	 * Set before the reader thread starts and cleared by onDestroy; the thread checks it only
	 * before reading each frame's length byte.
	 */
	private boolean running = false;
	/**
	 * Turns true on the first frame that passes the checksum, so setEngineType runs at most once
	 * per service instance.
	 */
	private boolean engineFound = false;

	private ParseData pd = new ParseData();
	private ProcessBarcodeData pbd;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.d(TAG, "onStartCommand");
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate()
	{
		Log.d(TAG, "onCreate+");

		settings = this.getSharedPreferences("drametix.scanservice", MODE_MULTI_PROCESS);

		// the imager has been found on this unit: SDLservice is the engine's service
		if(settings.getInt("enginetype", 0) == 3)
		{
			Log.d(TAG, "enginetype=3; stop");
			stopSelf();
			return;
		}

		String port = settings.getString("serialport", SERIAL_PORT);
		Log.d(TAG, "serialport=" + port);

		try
		{
			// Two streams on the same device path, one for each direction; if either open fails,
			// closePort closes whichever was opened and the service stops before any receiver is
			// registered.
			mInputStream = new FileInputStream(port);
			mOutputStream = new FileOutputStream(port);
		}
		catch (IOException e)
		{
			Log.d(TAG, "open failed:" + e);
			closePort();
			stopSelf();
			return;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(SCAN_LEFT_KEY_PRESS);
		filter.addAction(SCAN_LEFT_KEY_RELEASE);
		filter.addAction(SCAN_RIGHT_KEY_PRESS);
		filter.addAction(SCAN_RIGHT_KEY_RELEASE);
		filter.addAction(FUNC_BUTTON);
		filter.addAction(FUNC_RELEASE_BUTTON);
		filter.addAction(SOFTWARE_SCANKEY);
		filter.addAction(CLOSE_SERVICE);
		registerReceiver(mBroadcastReceiver, filter, ScanService.BROADCAST_PERMISSION, null);

		IntentFilter filterLocal = new IntentFilter();
		filterLocal.addAction(SERIAL_WRITE);
		LocalBroadcastManager.getInstance(SerialPortService.this).registerReceiver(mLocalBroadcastReceiver, filterLocal);

		pbd = new ProcessBarcodeData(getApplicationContext(), settings);

		running = true;
		mReadThread = new ReadThread();
		mReadThread.start();

		// the engine acknowledges the stop; its answer tells that it is there
		sendCommand(STOP_DECODE);

		Log.d(TAG, "onCreate-");
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy+");
		running = false;
		// Unregistering sits in a try because onCreate can stop the service before registering the
		// receivers, and unregisterReceiver throws for a receiver that was never registered.
		try
		{
			unregisterReceiver(mBroadcastReceiver);
			LocalBroadcastManager.getInstance(SerialPortService.this).unregisterReceiver(mLocalBroadcastReceiver);
		}
		catch (Exception e)
		{
			Log.d(TAG, "onDestroy BroadcastReceiver exception:" + e);
		}
		closePort();
		super.onDestroy();
	}

	private void closePort()
	{
		try
		{
			if(mOutputStream != null)
			{
				mOutputStream.close();
			}
			if(mInputStream != null)
			{
				mInputStream.close();
			}
		}
		catch (IOException e)
		{
			Log.d(TAG, "close exception:" + e);
		}
		// Both fields are nulled even when a close throws, so a later write fails into its own
		// catch instead of reaching a closed stream.
		mOutputStream = null;
		mInputStream = null;
	}

	private class ReadThread extends Thread {
		@Override
		public void run()
		{
			// A frame is its length byte plus length + 1 more bytes, because the length counts
			// itself but not the 2-byte checksum; the largest, length 255, needs 257 bytes and
			// fits in 258.
			byte[] frame = new byte[258];
			byte[] cmd = new byte[4096];
			int[] cmdSize = new int[1];

			while(running)
			{
				try
				{
					int length = mInputStream.read();
					if(length < 0)
					{
						break;
					}
					frame[0] = (byte) length;
					int size = 1;
					// Reads until length + 2 bytes are held; for a length byte of 4 the loop stops
					// at 6 bytes, however many reads the port needs.
					while(size < length + 2)
					{
						int n = mInputStream.read(frame, size, length + 2 - size);
						if(n < 0)
						{
							// End of stream inside a frame ends the thread and discards the
							// partial frame.
							return;
						}
						size += n;
					}

					if(!pd.checkCheckSum(frame, size, cmd, cmdSize))
					{
						Log.d(TAG, "bad frame");
						// A bad frame is dropped whole, and the next byte read is taken as a new
						// length byte.
						continue;
					}

					if(!engineFound)
					{
						engineFound = true;
						setEngineType();
					}

					if(pd.opcode == DECODE_DATA)
					{
						pbd.process(frame, pd.length, pd.barcodetype, 5);
					}
				}
				catch (Exception e)
				{
					// Any exception, such as a read on a stream that closePort has closed or
					// nulled, ends the thread.
					Log.d(TAG, "read exception:" + e);
					break;
				}
			}
		}
	}

	/** Builds a frame from opcode and data (length, opcode, source, status, data, checksum) and writes it. */
	private void sendCommand(int opcode, byte... data)
	{
		// The length byte counts itself, opcode, source and status (4) plus the data. For example,
		// STOP_DECODE with no data gives the 6-byte frame 04 E5 04 00, followed by the checksum's
		// high byte and then its low byte, taken over those first four bytes.
		byte[] frame = new byte[data.length + 6];
		int x = 0;
		frame[x++] = (byte) (data.length + 4);
		frame[x++] = (byte) opcode;
		frame[x++] = (byte) SOURCE_HOST;
		frame[x++] = 0;
		for(byte b : data)
		{
			frame[x++] = b;
		}
		long checksum = pd.getCheckSum(frame, 0, x);
		frame[x++] = (byte)(checksum >> 8);
		frame[x++] = (byte)(0xFF & checksum);
		write(frame);
	}

	private void write(byte[] frame)
	{
		try
		{
			mOutputStream.write(frame);
			mOutputStream.flush();
		}
		catch (Exception e)
		{
			Log.d(TAG, "write exception:" + e);
		}
	}

	/** Sets a parameter: beep code 0xFF (none), then the number (0xF8 and two bytes from 0xF0 up) and the value. */
	private void doSetParam(int num, int val)
	{
		Log.d(TAG, "doSetParam " + num + "=" + val);
		if(num < 0xF0)
		{
			// Numbers below 0xF0 take one byte, so (0x20, 1) sends data FF 20 01. Larger numbers
			// go as F8 plus the number's low two bytes, so (0x123, 5) sends FF F8 01 23 05. Only
			// the low byte of val is sent.
			sendCommand(PARAM_SEND, (byte) 0xFF, (byte) num, (byte) val);
		}
		else
		{
			sendCommand(PARAM_SEND, (byte) 0xFF, (byte) 0xF8, (byte) (num >> 8), (byte) num, (byte) val);
		}
	}

	/**
	 * Runs on the reader thread. It records enginetype 1, so onCreate's enginetype 3 check does
	 * not match while the setting stays 1, and it leaves a 1.txt marker in place of any 3.txt.
	 */
	private void setEngineType(){

		editor = settings.edit();
		editor.putInt("enginetype",1);
		editor.commit();

		File type1 = new File("/sdcard/Android/Drametix/", "1.txt");
		File type3 = new File("/sdcard/Android/Drametix/", "3.txt");

		try
		{
			if(type3.exists())
			{
				type3.delete();
			}
		}
		catch (Exception e)
		{
		}

		if (!type1 .exists())
		{
			type1.getParentFile().mkdirs();
			OutputStream os;
			try {
				os = new FileOutputStream(type1);

				os.write("1".getBytes());
				os.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent mIntent)
		{
			String action = mIntent.getAction();
			Log.d(TAG, action);

			if (action.equals(SCAN_LEFT_KEY_PRESS) || action.equals(SCAN_RIGHT_KEY_PRESS))
			{
				sendCommand(START_DECODE);
			}
			else if (action.equals(SCAN_LEFT_KEY_RELEASE) || action.equals(SCAN_RIGHT_KEY_RELEASE))
			{
				sendCommand(STOP_DECODE);
			}
			else if (action.equals(FUNC_BUTTON) || action.equals(FUNC_RELEASE_BUTTON))
			{
				KeyEvent event = mIntent.getExtras().getParcelable(Intent.EXTRA_KEY_EVENT);
				// Only key events with a positive scan code drive the engine; others are ignored.
				if(event.getScanCode() > 0)
				{
					sendCommand(action.equals(FUNC_BUTTON) ? START_DECODE : STOP_DECODE);
				}
			}
			else if (action.equals(SOFTWARE_SCANKEY))
			{
				Bundle mBundle = mIntent.getExtras();
				// A missing "scan" extra counts as a press; ScanService's shake scan sends true
				// and then, 1500 ms later, false.
				sendCommand(mBundle.getBoolean("scan", true) ? START_DECODE : STOP_DECODE);
			}
			else if (action.equals(CLOSE_SERVICE))
			{
				Bundle mbundle = mIntent.getExtras();
				if(mbundle.getBoolean("close", false))
				{
					Log.d(TAG, "close = true");
					SerialPortService.this.stopSelf();
				}
			}
		}
	};

	private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent mIntent)
		{
			if(mIntent.getAction().equals(SERIAL_WRITE))
			{
				Log.d(TAG, "SERIAL_WRITE");

				Bundle mbundle = mIntent.getExtras();

				// a whole frame, built by the sender with its checksum
				Object frame = mbundle.get("serialwrite");
				// A byte[] under "serialwrite" is written unchanged and skips the parameter path.
				if(frame instanceof byte[])
				{
					write((byte[]) frame);
					return;
				}

				int num = 0;
				int val = 0;
				int idlength = mbundle.getInt("serialwriteidlength", 0);
				int valuelength = mbundle.getInt("serialwritevaluelength", 0);
				byte[] id = mbundle.getByteArray("serialwriteid");
				byte[] value = mbundle.getByteArray("serialwritevalue");

				if(idlength > 0 && valuelength > 0)
				{
					// big-endian parameter id and value, as SDLservice reads them
					for (int x=0;x<idlength;x++)
					{
						num <<= 8;
						// Each byte is masked to 0..255 before it is added. For example, id {0x01,
						// 0x23} with length 2 gives num 0x123 (291), which doSetParam sends in its
						// two-byte form.
						num += id[x] & 0xFF;
					}
					for (int x=0;x<valuelength;x++)
					{
						val <<= 8;
						val += value[x] & 0xFF;
					}
					doSetParam(num, val);
				}
			}
		}
	};
}
