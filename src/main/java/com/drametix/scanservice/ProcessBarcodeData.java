package com.drametix.scanservice;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessBarcodeData {
	public class BeepThread extends Thread {
		int waitcount;
		@Override
	    public void run() {
			logger.d(TAG, "beep thread");
	        while(!bExit)
	        {
	        	synchronized(oBeepNotifiedSemaphore)
				{
		        	try {
						oBeepNotifiedSemaphore.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					while(iBeepcount>0)
					{
			        	
			        	waitcount = 0;
			        	while(isBeeping && waitcount<10)
			        	{
			        		logger.d(TAG, "isBeeping:"+isBeeping+"|waitcount:"+waitcount);
			        		try {
								Thread.sleep(100);
								waitcount++;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
			        	}
			        	
			        	logger.d(TAG, "beepcount = "+iBeepcount);
			        	isBeeping = true;
	
			        	try {
				            mMediaPlayer = MediaPlayer.create(cContext.getApplicationContext(), R.raw.scan_ok);
				            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								
								@Override
								public void onCompletion(MediaPlayer mp) {
									try {
										logger.d(TAG, "beepcount release");
										mp.release();
										isBeeping = false;
						            } catch (Exception e) {
										logger.e(TAG, "mMediaPlayer onCompletion error: "+e.toString());
									}
								}
							});
	
				            mMediaPlayer.start();
						} catch (Exception e) {
							logger.e(TAG, "mMediaPlayer error: "+e.toString());
						}
		
			        	iBeepcount--;
					}
				
					logger.d(TAG, "beepcount = 0");
				}
	        }
			logger.d(TAG, "end of beep thread");
	    }
	}
	 
	public static String TAG = "ProcessBarcodeData";
	public static final String UPDATE_UI = "com.drametix.scanservice.update";
	public static final String ACCESSIBILITY_INTENT = "drametix.scanservice.accessibility";
	public static final String KEYBOARD_INPUT = "drametix.scanservice.keyboard_input";
	public static final String INFO_INTENT = "drametix.scanservice.info_intent";
	public static final String SERVICE_STATE = "com.drametix.scanservice.state";
	private MediaPlayer mMediaPlayer;

	private String sBarcodeData,sType;
	private byte[] bBarcodeData = new byte[4096];
	private int iLength,iType;
	
	private boolean isString = false;
	private Handler messageHandler = new Handler();
	
	private Bundle bBundle;
	private Intent iIntent;
	private Context cContext;
	private ClipData cdClip;
	private ClipboardManager cmClipboard;

	private static SharedPreferences.Editor spEditor;
	private static SharedPreferences spSettings;
	private int iEncoding = 0;
	private BeepThread btBeepThread;
	private boolean bScan2Key = true;
	private boolean bCustomOutput = false;
	private boolean bVibration = false;
	private boolean bSound = true;
	private int iOutputMethod = 0;
	private boolean bActivity = false;
	private boolean bAiEnable = false;
	private String sEAN128Separator = "";
	
	private boolean bDataEditingSwitch = false;
	private boolean bSerialPortActivityFlag = false;
	
	private Object oBeepNotifiedSemaphore = new Object();
	private int iBeepcount = 0;
	private boolean isBeeping = false;
	private boolean bExit = false;
	private Vibrator vVibrator=null;
	private volatile boolean bPrinting = false;
	private LedFunction led;
	
	private Log logger = new Log();

	private Runnable beepRunnable = new Runnable() {
		@Override
		public void run() {
			logger.d(TAG, "beep Runnable");
			if(btBeepThread == null)
			{
				btBeepThread = new BeepThread();
				btBeepThread.start();
			}
			if(mMediaPlayer == null)
			{
				mMediaPlayer = MediaPlayer.create(cContext, R.raw.scan_ok);
			}
		}
	};

	
	ProcessBarcodeData (Context context, SharedPreferences pref)
    {
		cContext = context;
		spSettings = pref;
		led = new LedFunction(context);
		init();
    }
	
	void process(String Data, int Length, String Type)
	{
		logger.d(TAG, "ProcessBarcodeData+1:["+Length+"]"+Data+"("+Type+")");
		
		sType = Type;
		try {
			sBarcodeData = new String(Data.getBytes("UTF-8"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		iLength = Length;
		iType = 0xff;
		isString = true;
		init();
		new Thread(){
			@Override
		    public void run()
		    {
				Looper.prepare();
		    	logger.d(TAG, "start processData()");
		    	processData(sBarcodeData, sType, iType);
		    	logger.d(TAG, "finish processData()");
		    	Looper.myLooper().quit();
		    	Looper.loop();
		    }
		}.start();
	}
	void process(String Data, int Length, int Type)
	{
		logger.d(TAG, "ProcessBarcodeData+2:["+Length+"]"+Data+"("+Type+")");
		
		sBarcodeData = Data.substring(0, Length);
		iLength = Length;
		iType = Type;
		isString = true;
		init();
		new Thread(){
			@Override
		    public void run()
		    {
				Looper.prepare();
		    	logger.d(TAG, "start processData()");
		    	processData(sBarcodeData, sType, iType);
		    	logger.d(TAG, "finish processData()");
		    	Looper.myLooper().quit();
		    	Looper.loop();
		    }
		}.start();
	}
	void process(byte[] Data, int Length, String Type) throws UnsupportedEncodingException
	{
		logger.d(TAG, "ProcessBarcodeData+3:["+Length+"]"+Data+"("+Type+")");
		
		sType = Type;
		iLength = Length;
		iType = 0xff;
		isString = true;
		sBarcodeData = new String(Data);
		init();
		new Thread(){
			@Override
		    public void run()
		    {
				Looper.prepare();
		    	logger.d(TAG, "start processData()");
		    	processData(sBarcodeData, sType, iType);
		    	logger.d(TAG, "finish processData()");
		    	Looper.myLooper().quit();
		    	Looper.loop();
		    }
		}.start();
	}
	void process(byte[] Data, int Length, int Type, final int start)
	{
		logger.d(TAG, "ProcessBarcodeData+4:["+Length+"]"+Data+"("+Type+")");
		
		
		byte[] newbarcodedata = new byte[Length-start];
		System.arraycopy(Data, start, newbarcodedata, 0, Length-start);
		

		isString = false;
		process(newbarcodedata,Length-start,Type);
	}
	void process(byte[] Data, int Length, int Type){
		
		iEncoding = spSettings.getInt("encoding", 0);
		logger.d(TAG, "process++:["+Length+"]"+Data.toString()+"("+Type+")("+iEncoding+")");
		byte[] tempByte = new byte[Length];
		System.arraycopy(Data, 0, bBarcodeData, 0, Length);
		System.arraycopy(Data, 0, tempByte, 0, Length);
		sBarcodeData = "";
		
		if(iEncoding==0)
		{
			try {
				sBarcodeData = new String(tempByte,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		else if(iEncoding==1)
		{
			try {
				sBarcodeData = new String(tempByte,"GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		else if(iEncoding==2)
		{
			try {
				sBarcodeData = new String(tempByte,"BIG5");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		else if(iEncoding==3)
		{
			try {
				sBarcodeData = new String(tempByte,"Shift_JIS");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		else if(iEncoding==4)
		{
			try {
				sBarcodeData = new String(tempByte,"ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		
		iLength = Length;
		iType = Type;
		
		isString = false;
		init();
		new Thread(){
			@Override
		    public void run()
		    {
				
		    	logger.d(TAG, "start processData():"+sBarcodeData);
		    	processData(sBarcodeData, sType, iType);
		    	logger.d(TAG, "finish processData():"+sBarcodeData);
		    	
		    }
		}.start();
	}



	void init(){
		
		bExit = false;
		
		bScan2Key = spSettings.getBoolean("scan2key", true);
		bVibration = spSettings.getBoolean("vibration", false);
		bSound = spSettings.getBoolean("sound",true);
		iEncoding = spSettings.getInt("encoding", 0);
		bActivity = spSettings.getBoolean("activity", false);

		
		logger.d(TAG, "init() Scan2Key = "+String.valueOf(bScan2Key));
		
		loadDataEditingRule("");

		if(btBeepThread == null)
		{
			logger.d(TAG, "btBeepThread1 == null");
			btBeepThread = new BeepThread();
			btBeepThread.start();
		}
	}
	
	void destroy(){
		synchronized(oBeepNotifiedSemaphore)
		{
			bExit = true;
			iBeepcount = 0;
			oBeepNotifiedSemaphore.notify();
		}
		
		if (mLocalBroadcastReceiver != null) {
    		LocalBroadcastManager.getInstance(cContext).unregisterReceiver(mLocalBroadcastReceiver);
    	}
		
		if(btBeepThread!=null){
			btBeepThread.interrupt();
		}

		
	}
	
	
	void processData(String s_BarcodeData, String s_Type, int i_Type)
	{
		
		getResourceInfo();
		
		String displayData = "Code type: ";
		
		logger.d(TAG, "data0:"+sBarcodeData);
		
		if(isString == true)
		{
			displayData += s_Type+'\n';
		}
		else
		{
			switch(i_Type)
			{
				case 0x00://NONE = 0x00,
					displayData += ""+'\n';
					break;
				case 0x01://CODE39 = 0x01,
					displayData += "Code 39"+'\n';
					break;
				case 0x02://CODABAR = 0x02,
					displayData += "Codabar"+'\n';
					break;
				case 0x03://CODE128 = 0x03,
					displayData += "Code 128"+'\n';
					break;
				case 0x04://D25 = 0x04,
					displayData += "Discrete 2 of 5"+'\n';
					break;
				case 0x05://IATA = 0x05,
					displayData += "IATA 2 of 5"+'\n';
					break;
				case 0x06://I2of5 = 0x06,
					displayData += "ITF"+'\n';
					break;
				case 0x07://CODE93 = 0x07,
					displayData += "Code 93"+'\n';
					break;
				case 0x08://UPCA = 0x08,
					displayData += "UPC A"+'\n';
					break;
				case 0x09://UPCE0 = 0x09,
					displayData += "UPC E0"+'\n';
					break;
				case 0x0a://EAN8 = 0x0a,
					displayData += "EAN 8"+'\n';
					break;
				case 0x0b://EAN13 = 0x0b,
					displayData += "EAN 13"+'\n';
					break;
				case 0x0c://CODE11 = 0x0c,
					displayData += "Code 11"+'\n';
					break;
				case 0x0e://MSI = 0x0e,
					displayData += "MSI"+'\n';
					break;
				case 0x0f://CODE128_EAN128 = 0x0f,
					displayData += "EAN-128"+'\n';
				break;
				case 0x10://UPCE1 = 0x10,
					displayData += "UPC E1"+'\n';
					break;
				case 0x11://PDF417 = 0x11,
					displayData += "PDF417"+'\n';
					break;
				case 0x13:
					displayData += "Code 39 Full ASCII"+'\n';
					break;
				case 0x15://TRIOPTIC = 0x15,
					displayData += "Trioptic Code 39"+'\n';
					break;
				case 0x16://BOOKLAND_EAN = 0x16,
					displayData += "Bookland EAN"+'\n';
					break;
				case 0x17:
					displayData += "Coupon Code"+'\n';
					break;
				case 0x19:
					displayData += "ISBT 128"+'\n';
					break;
				case 0x1A:
					displayData += "Micro PDF"+'\n';
					break;
				case 0x1B:
					displayData += "Data Matrix"+'\n';
					break;
				case 0x1C:
					displayData += "QR Code"+'\n';
					break;
				case 0x1E://POSTNET = 0x1e,
					displayData += "Postnet (US)"+'\n';
					break;
				case 0x1f://PLANET = 0x1f,
					displayData += "Planet (US)"+'\n';
					break;
				case 0x20:
					displayData += "Code 32"+'\n';
					break;
				case 0x21:
					displayData += "ISBT 128 Concat."+'\n';
					break;
				case 0x22://POSTALJAPAN = 0x22,
					displayData += "Postal (Japan)"+'\n';
					break;
				case 0x23://POSTALAUSTRALIA = 0x23,
					displayData += "Postal (Australia)"+'\n';
					break;
				case 0x24://POSTALDUTCH = 0x24,
					displayData += "Postal (Dutch)"+'\n';
					break;
				case 0x25://MAXICODE = 0x25,
					displayData += "Maxicode"+'\n';
					break;
				case 0x26://CANADIANPOSTAL = 0x26,
					displayData += "Postbar (CA)"+'\n';
					break;
				case 0x27://POSTALUK = 0x27,
					displayData += "Postal (UK)"+'\n';
					break;
				case 0x28://MACROPDF417 = 0x28,
					displayData += "Macro PDF-417"+'\n';
					break;
				case 0x2C://MICROQR = 0x2c,
					displayData += "MicroQR Code"+'\n';
					break;
				case 0x2D:
					displayData += "Aztec"+'\n';
					break;
				case 0x30://DATABAR = 0x30,
					displayData += "GS1 DataBar-14"+'\n';
					break;
				case 0x31://DATABARLIMITED = 0x31,
					displayData += "GS1 DataBar Limited"+'\n';
					break;
				case 0x32://DATABAREXPANDED = 0x32,
					displayData += "GS1 DataBar Expanded"+'\n';
					break;
				case 0x34://USPS4CB = 0x34,
					displayData += "USPS 4CB/Intelligent Mail"+'\n';
					break;
				case 0x35://UPUFICS = 0x35,
					displayData += "UPU FICS Postal"+'\n';
					break;
				case 0x36://ISSN = 0x36,
					displayData += "ISSN"+'\n';
					break;
				case 0x37://SCANLETWEBCODE = 0x37,
					displayData += "Scanlet Webcode"+'\n';
					break;
				case 0x38://CUECATCODE = 0x38,
					displayData += "Cue CAT Code"+'\n';
					break;
				case 0x39://MATRIX2OF5 = 0x39,
					displayData += "Matrix 2 of 5"+'\n';
					break;
				case 0x48://UPCA2 	= 0x48,
					displayData += "UPC A with 2 Supps"+'\n';
					break;
				case 0x49://UPCE02 	= 0x49,
					displayData += "UPC E0 with 2 Supps"+'\n';
					break;
				case 0x4A://EAN82 	= 0x4a,
					displayData += "EAN 8 with 2 Supps"+'\n';
					break;
				case 0x4B://EAN132 	= 0x4b,
					displayData += "EAN 13 with 2 Supps"+'\n';
					break;
				case 0x50://UPCE12 	= 0x50,
					displayData += "UPC E1 with 2 Supps"+'\n';
					break;
				case 0x51:
					displayData += "Composite (CC-A + EAN-128)"+'\n';
					break;
				case 0x52:
					displayData += "Composite (CC-A + EAN-13)"+'\n';
					break;
				case 0x53:
					displayData += "Composite (CC-A + EAN-8)"+'\n';
					break;
				case 0x54:
					displayData += "Composite (CC-A + RSS Expanded)"+'\n';
					break;
				case 0x55:
					displayData += "Composite (CC-A + RSS Limited)"+'\n';
					break;
				case 0x56:
					displayData += "Composite (CC-A + RSS-14)"+'\n';
					break;
				case 0x57:
					displayData += "Composite (CC-A + UPC-A)"+'\n';
					break;
				case 0x58:
					displayData += "Composite (CC-A + UPC-E)"+'\n';
					break;
				case 0x59:
					displayData += "Composite (CC-C + EAN-128)"+'\n';
					break;
				case 0x5A:
					displayData += "TLC-39"+'\n';
					break;
				case 0x61:
					displayData += "Composite (CC-B + EAN-128)"+'\n';
					break;
				case 0x62:
					displayData += "Composite (CC-B + EAN-13)"+'\n';
					break;
				case 0x63:
					displayData += "Composite (CC-B + EAN-8)"+'\n';
					break;
				case 0x64:
					displayData += "Composite (CC-B + RSS Expanded)"+'\n';
					break;
				case 0x65:
					displayData += "Composite (CC-B + RSS Limited)"+'\n';
					break;
				case 0x66:
					displayData += "Composite (CC-B + RSS-14)"+'\n';
					break;
				case 0x67:
					displayData += "Composite (CC-B + UPC-A)"+'\n';
					break;
				case 0x68:
					displayData += "Composite (CC-B + UPC-E)"+'\n';
					break;
				case 0x72:
					displayData += "Chinese 2 of 5"+'\n';
					break;
				case 0x73:
					displayData += "Korean 2 of 5"+'\n';
					break;
				case 0x88://UPCA5 	= 0x88,
					displayData += "UPC A with 5 Supps"+'\n';
					break;
				case 0x89://UPCE05 	= 0x89,
					displayData += "UPC E0 with 5 Supps"+'\n';
					break;
				case 0x8A://EAN85 	= 0x8a,
					displayData += "EAN 8 with 5 Supps"+'\n';
					break;
				case 0x8B://EAN135 	= 0x8b,
					displayData += "EAN 13 with 5 Supps"+'\n';
					break;
				case 0x90://UPCE15 	= 0x90,
					displayData += "UPC E1 with 5 Supps"+'\n';
					break;
				case 0x99:
					displayData += "Multipacket Format"+'\n';
					break;
				case 0x9A:
					displayData += "Marco Micro PDF"+'\n';
					break;
				case 0xB4:
					displayData += "Databar Coupon Code"+'\n';
					break;
				case 0xB7:
					displayData += "Han Xin"+'\n';
					break;
				case 255:
					displayData += sType+'\n';
					break;
				default:
					displayData += "Unknown("+i_Type+")"+'\n';
					break;
			}
		}
		
		
		boolean hibclicEnable = spSettings.getBoolean("hibclicenable", true);
		if(hibclicEnable)
		{
			logger.d(TAG, "HIBC LIC enabled");
			
			String hibc_lic_Gs = spSettings.getString("hibclicgs", "");
			String hibc_lic_Rs = spSettings.getString("hibclicrs", "");
			String hibc_lic_Eot = spSettings.getString("hibcliceot", "");
			
			boolean hibclicHeader = spSettings.getBoolean("hibclicheader", false);
			
			if((s_BarcodeData.getBytes()[0]==0x5b&&s_BarcodeData.getBytes()[1]==0x29&&s_BarcodeData.getBytes()[2]==0x3e&&s_BarcodeData.getBytes()[3]==0x1e&&s_BarcodeData.getBytes()[4]==0x30&&s_BarcodeData.getBytes()[5]==0x36&&s_BarcodeData.getBytes()[6]==0x1d) ||
				(s_BarcodeData.getBytes()[0]==0x5b&&s_BarcodeData.getBytes()[1]==0x29&&s_BarcodeData.getBytes()[2]==0x3e&&s_BarcodeData.getBytes()[3]==0x5b&&s_BarcodeData.getBytes()[3]==0x5b&&s_BarcodeData.getBytes()[3]==0x5b&&s_BarcodeData.getBytes()[4]==0x30&&s_BarcodeData.getBytes()[5]==0x36&&s_BarcodeData.getBytes()[6]==0x1d))
			{
				logger.d(TAG, "HIBC LIC found ("+hibc_lic_Gs+")("+hibc_lic_Rs+")("+hibc_lic_Eot+")["+hibclicHeader+"]");
				
				if(hibclicHeader==false)
				{
					s_BarcodeData = s_BarcodeData.substring(7);
					s_BarcodeData = s_BarcodeData.substring(0,s_BarcodeData.length()-2);
				}
				
				s_BarcodeData = s_BarcodeData.replace("\u001e", hibc_lic_Rs);
				s_BarcodeData = s_BarcodeData.replace("\u0004", hibc_lic_Eot);
				s_BarcodeData = s_BarcodeData.replace("\u001d", hibc_lic_Gs);
			}
		}
		
		boolean applyaitoall = spSettings.getBoolean("applyaitoall", false);
		//ean128, gs1 databar, apply ai to all
		if(i_Type == 15 || i_Type == 48 || i_Type == 49 || i_Type == 50 || applyaitoall) 
		{
			String preai = spSettings.getString("preai","");
			String postai = spSettings.getString("postai","");
			boolean aienable = spSettings.getBoolean("aienable", true);
			
			logger.d(TAG,"applyaitoall="+applyaitoall+";preai="+preai+";postai="+postai+";aienable="+aienable);
			
			if(aienable)
			{
				int count = 0;
				boolean isGS = true;
				int pos = 0;
				int pos_len = 0;
				String SSI_temp = "";
				try
				{
					logger.d(TAG,"pos="+pos+";SSI_param_data.length()="+s_BarcodeData.length());
					// split the data into application identifiers and their values
					while(pos<s_BarcodeData.length() && isGS == true)
					{
						if(isNotANumber(s_BarcodeData.substring(pos, pos+1)))
						{
							isGS = false;
							break;
						}
						
						logger.d(TAG,"SSI_param_data.substring(pos, pos+1)="+s_BarcodeData.substring(pos, pos+1));
						logger.d(TAG,"SSI_param_data.substring(pos+1, pos+2)="+s_BarcodeData.substring(pos+1, pos+2));
						
						if(count>100)
						{
							isGS = false;
							break;
						}
						else
							count++;
						
						if(s_BarcodeData.substring(pos, pos+1).compareTo("0")==0)
						{
							if(isNotANumber(s_BarcodeData.substring(pos+1, pos+2)))
							{
								isGS = false;
							}
							else 
							{	
								if(s_BarcodeData.substring(pos+1, pos+2).compareTo("0")==0) // 00
								{
									pos_len = 18;
								}
								else // 0X GTIN 
								{
									pos_len = 14;
								}
								
								logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
								
								SSI_temp += preai+s_BarcodeData.substring(pos,pos+2)+postai+s_BarcodeData.substring(pos+2,pos+2+pos_len);
								pos +=2+pos_len;
							}
						}
						else if(s_BarcodeData.substring(pos, pos+1).compareTo("1")==0)
						{
							if(isNotANumber(s_BarcodeData.substring(pos+1, pos+2)))
							{
								isGS = false;
							}
							else 
							{	
								if(s_BarcodeData.substring(pos+1, pos+2).compareTo("0")==0)
								{
									pos_len = s_BarcodeData.substring(pos+2).indexOf((char) 29);
									if(pos_len<0)
									{
										pos_len = s_BarcodeData.length()-pos-2;
									}
								}
								else
								{
									logger.d(TAG,"1X");
			
									pos_len = 6;
								}
								
								logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
								
								SSI_temp += preai+s_BarcodeData.substring(pos,pos+2)+postai+s_BarcodeData.substring(pos+2,pos+2+pos_len);
								pos +=2+pos_len;
							}
						}
						else if(s_BarcodeData.substring(pos, pos+1).compareTo("2")==0)
						{
							
							if(isNotANumber(s_BarcodeData.substring(pos+1, pos+2)))
							{
								isGS = false;
							}
							else if(s_BarcodeData.substring(pos+1, pos+2).compareTo("0")==0) //20
							{
								logger.d(TAG,"20");
		
								pos_len = 2;
								
								SSI_temp += preai+s_BarcodeData.substring(pos,pos+2)+postai+s_BarcodeData.substring(pos+2,pos+2+pos_len);
								pos +=2+pos_len;
							}
							else if(s_BarcodeData.substring(pos+1, pos+2).compareTo("1")==0||s_BarcodeData.substring(pos+1, pos+2).compareTo("2")==0) //21,22
							{
								logger.d(TAG,"21,22");
								
								pos_len = s_BarcodeData.substring(pos+2).indexOf((char) 29);
								if(pos_len<0)
								{
									pos_len = s_BarcodeData.length()-pos-2;
								}
								
								logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
								
								SSI_temp += preai+s_BarcodeData.substring(pos,pos+2)+postai+s_BarcodeData.substring(pos+2,pos+2+pos_len);
								pos +=2+pos_len;
							}
							else if(s_BarcodeData.substring(pos+1, pos+2).compareTo("4")==0||s_BarcodeData.substring(pos+1, pos+2).compareTo("5")==0) //240,250
							{
								if(isNotANumber(s_BarcodeData.substring(pos+2, pos+3)))
								{
									isGS = false;
								}
								else
								{
					
									logger.d(TAG,"240,250");
									
									pos_len = s_BarcodeData.substring(pos+3).indexOf((char) 29);
									if(pos_len<0)
									{
										pos_len = s_BarcodeData.length()-pos-3;
									}
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+3)+postai+s_BarcodeData.substring(pos+3,pos+3+pos_len);
									pos +=3+pos_len;
								}
							}
						}
						else if(s_BarcodeData.substring(pos, pos+1).compareTo("3")==0)
						{
							if(isNotANumber(s_BarcodeData.substring(pos+1, pos+2)))
							{
								isGS = false;
							}
							else if(s_BarcodeData.substring(pos+1, pos+2).compareTo("0")==0||s_BarcodeData.substring(pos+1, pos+2).compareTo("7")==0) //30,37
							{
								logger.d(TAG,"30,37");
								
								pos_len = s_BarcodeData.substring(pos+2).indexOf((char) 29);
								if(pos_len<0)
								{
									pos_len = s_BarcodeData.length()-pos-2;
								}
								
								logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
								
								SSI_temp += preai+s_BarcodeData.substring(pos,pos+2)+postai+s_BarcodeData.substring(pos+2,pos+2+pos_len);
								pos +=2+pos_len;
								
							}
							else
							{
								
								if(isNotANumber(s_BarcodeData.substring(pos+2, pos+3)))
								{
									isGS = false;
								}
								else
								{
									pos_len = 6;
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
									pos +=4+pos_len;
								}
								
								
							}
						}
						else if(s_BarcodeData.substring(pos, pos+1).compareTo("4")==0)
						{
							if(isNotANumber(s_BarcodeData.substring(pos+1, pos+2)))
							{
								isGS = false;
							}
							else if(s_BarcodeData.substring(pos+1, pos+2).compareTo("0")==0||s_BarcodeData.substring(pos+1, pos+2).compareTo("2")==0) //40,42
							{
								if(isNotANumber(s_BarcodeData.substring(pos+2, pos+3)))
								{
									isGS = false;
								}
								else
								{
									pos_len = s_BarcodeData.substring(pos+3).indexOf((char) 29);
									if(pos_len<0)
									{
										pos_len = s_BarcodeData.length()-pos-3;
									}
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+3)+postai+s_BarcodeData.substring(pos+3,pos+3+pos_len);
									pos +=3+pos_len;
								}
						
							}
							else if(s_BarcodeData.substring(pos+1, pos+2).compareTo("1")==0) //41
							{
								if(isNotANumber(s_BarcodeData.substring(pos+2, pos+3)))
								{
									isGS = false;
								}
								else
								{
									pos_len = 13;
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+3)+postai+s_BarcodeData.substring(pos+3,pos+3+pos_len);
									pos +=3+pos_len;
								}
							}
							else
							{	
								isGS = false;
							}
						}
						else if(s_BarcodeData.substring(pos, pos+1).compareTo("7")==0) 
						{
							if(isNotANumber(s_BarcodeData.substring(pos+1, pos+2)))
							{
								isGS = false;
							}
							else if(s_BarcodeData.substring(pos+1, pos+2).compareTo("0")==0)
							{
								if(isNotANumber(s_BarcodeData.substring(pos+2, pos+3)))
								{
									isGS = false;
								}
								else if(s_BarcodeData.substring(pos+2, pos+3).compareTo("0")==0) //70
								{
									if(isNotANumber(s_BarcodeData.substring(pos+3, pos+4)))
									{
										isGS = false;
									}
									else if(s_BarcodeData.substring(pos+3, pos+4).compareTo("1")==0) //7001 NSN 
									{
										pos_len = 13;
										
										logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
										
										SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
										pos +=4+pos_len;
									}
									else if(s_BarcodeData.substring(pos+3, pos+4).compareTo("2")==0) //7002 MEAT CUTS 
									{
										pos_len = s_BarcodeData.substring(pos+4).indexOf((char) 29);
										if(pos_len<0)
										{
											pos_len = s_BarcodeData.length()-pos-4;
										}
										
										logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
										
										SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
										pos +=4+pos_len;
									}
									else if(s_BarcodeData.substring(pos+3, pos+4).compareTo("3")==0) //7003 EXPIRATION 
									{
										pos_len = 10;
										
										logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
										
										SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
										pos +=4+pos_len;
									}
								}
								else if(s_BarcodeData.substring(pos+2, pos+3).compareTo("3")==0) //703
								{
									pos_len = 6;
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
									pos +=4+pos_len;
								}
								
							
							}
						}
						else if(s_BarcodeData.substring(pos, pos+1).compareTo("8")==0)
						{
							if(isNotANumber(s_BarcodeData.substring(pos+1, pos+2)))
							{
								isGS = false;
							}
							else if(s_BarcodeData.substring(pos+1, pos+2).compareTo("0")==0) //80
							{
								if(s_BarcodeData.substring(pos+3, pos+4).compareTo("1")==0)
								{
									pos_len = 14;
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
									pos +=4+pos_len;
								}
								else if(s_BarcodeData.substring(pos+3, pos+4).compareTo("5")==0) //8005 PRICE PER UNIT 
								{
									pos_len = 6;
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
									pos +=4+pos_len;
								}
								else
								{
									pos_len = s_BarcodeData.substring(pos+4).indexOf((char) 29);
									if(pos_len<0)
									{
										pos_len = s_BarcodeData.length()-pos-4;
									}
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
									pos +=4+pos_len;
								}
							}
							else if(s_BarcodeData.substring(pos+1, pos+2).compareTo("1")==0)
							{
								if(s_BarcodeData.substring(pos+3, pos+4).compareTo("0")==0) //8010 COMP # /CPID 
								{
									pos_len = 6;
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
									pos +=4+pos_len;
									isGS = true;
								}
								else if(s_BarcodeData.substring(pos+3, pos+4).compareTo("1")==0) 
								{
									pos_len = 10;
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
									pos +=4+pos_len;
								}
								else if(s_BarcodeData.substring(pos+3, pos+4).compareTo("2")==0) //8012 SOFTWARE VERSION 
								{
									pos_len = 2;
									
									logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
									
									SSI_temp += preai+s_BarcodeData.substring(pos,pos+4)+postai+s_BarcodeData.substring(pos+4,pos+4+pos_len);
									pos +=4+pos_len;
								}
							}
						}
						else if(s_BarcodeData.substring(pos, pos+1).compareTo("9")==0)
						{
							if(isNotANumber(s_BarcodeData.substring(pos+1, pos+2)))
							{
								isGS = false;
							}
							else
							{
								pos_len = s_BarcodeData.substring(pos+2).indexOf((char) 29);
								if(pos_len<0)
								{
									pos_len = s_BarcodeData.length()-pos-2;
								}
								
								logger.d(TAG,"pos0="+pos+";pos_len="+pos_len);
								
								SSI_temp += preai+s_BarcodeData.substring(pos,pos+2)+postai+s_BarcodeData.substring(pos+2,pos+2+pos_len);
								pos +=2+pos_len;
								isGS = true;
							}
							
						}
						else if(s_BarcodeData.substring(pos,pos+1).toCharArray()[0] == 29)
						{
							logger.d(TAG,"[GS]pass on");
							SSI_temp += s_BarcodeData.substring(pos,pos+1).toCharArray()[0];
							pos++;
						}
						else
						{
							SSI_temp = s_BarcodeData;
							pos = s_BarcodeData.length();
						}
						
						
					}
					logger.d(TAG,"SSI_temp="+SSI_temp);
					
					if(isGS)
					{
						s_BarcodeData = SSI_temp;
					}
				}
				catch(Exception e)
				{
					logger.e(TAG,"Not a valid AI format barcode");
				}
		    		
			}
		}
		
		boolean applyGSToAll = spSettings.getBoolean("applygstoall", false);
		
		
		logger.d(TAG,"applyGSToAll="+applyGSToAll);
		
		if(i_Type == 15 || applyGSToAll) 
		{//ean128
			String EAN128Separator = spSettings.getString("ean128separator","");
			
			logger.d(TAG,"EAN128Separator="+EAN128Separator);
			
			s_BarcodeData = s_BarcodeData.replace("\u001d", EAN128Separator);
		}

		logger.d(TAG,"data:"+s_BarcodeData);

		String preamble = spSettings.getString("preamble","");
		String postamble = spSettings.getString("postamble","");
		String terminator = spSettings.getString("terminator","<LF>");
		
		logger.d(TAG, "SSI(preamble):"+preamble);
		logger.d(TAG, "SSI(postamble):"+postamble);
		logger.d(TAG, "SSI(terminator):"+terminator);
		
		preamble = string2hex(preamble);
		postamble = string2hex(postamble);
		String terminator_input = string2hex(terminator);
		
		s_BarcodeData = DataEditing(s_BarcodeData,i_Type);
		
		logger.e(TAG, "sBarcodeData:" + s_BarcodeData);
		
		String SSI_param_data_input= preamble+s_BarcodeData+postamble;
		int SSI_barcodelength_all = s_BarcodeData.length();
		
		displayData += "Data Length: "+SSI_barcodelength_all+'\n';
		displayData += "Data: "+SSI_param_data_input+'\n';
		displayData += ""+'\n'+'\n';
		
		Bundle bBundle = new Bundle();
	    bBundle.putString("show", displayData);
	    logger.e(TAG, "displayData:" + displayData+"("+iType+")");
	    
	    if(iType==0xff)
	    {
	    	try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
	    }
	    
	    if(btBeepThread == null)
	    {
	    	logger.d(TAG, "btBeepThread2 == null");
	    	btBeepThread = new BeepThread();
			btBeepThread.start();
	    }
		
		if(bSound==true)
		{	
			logger.d(TAG, "bSound");
			synchronized(oBeepNotifiedSemaphore)
			{
				iBeepcount++;
				oBeepNotifiedSemaphore.notify();
			}
	        
		}
		if(vVibrator==null)
		{
			logger.d(TAG, "vVibrator == null");
			vVibrator = (Vibrator) cContext.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if(bVibration==true)
		{
			logger.d(TAG, "bVibration");
			vVibrator.vibrate(500);
		}
        
        logger.d(TAG, "changeLight(1)");
        GreenLight();
        
        Intent iIntent = new Intent().setAction(UPDATE_UI).putExtras(bBundle);
	    LocalBroadcastManager.getInstance(cContext).sendBroadcast(iIntent);
	    
		logger.d(TAG,"copy data to Clipboard for paste before:"+SSI_param_data_input+"("+SSI_param_data_input.length()+")");
		iOutputMethod = spSettings.getInt("outputmethod", 0);
		
		if(iOutputMethod==1)
		{
			try
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					logger.d(TAG,"Build.VERSION.SDK_INT >= 23");
					
					Runnable doCopy = new Runnable(){
						public void run()
						{
							
							logger.d(TAG,"copy data to Clipboard for paste after:"+SSI_param_data_input);
							
							cmClipboard = (ClipboardManager) cContext.getSystemService(Context.CLIPBOARD_SERVICE);

							cdClip = ClipData.newPlainText("SSI_param_data_ipnut",SSI_param_data_input);
							if (cmClipboard != null) 
							{
								cmClipboard.setPrimaryClip(cdClip);
							}
						    
						}
					};
					
					logger.d(TAG,"before post(doCopy)");
					messageHandler.post(doCopy);
					logger.d(TAG,"after post(doCopy)");
				}
				else
				{
					logger.d(TAG,"Build.VERSION.SDK_INT < 24");
			        
					cmClipboard = (ClipboardManager) cContext.getSystemService(Context.CLIPBOARD_SERVICE);
					

					cdClip = ClipData.newPlainText("SSI_param_data_ipnut",SSI_param_data_input);
					if (cmClipboard != null) 
					{
						cmClipboard.setPrimaryClip(cdClip);
					}
				    
				}
			}
			catch(Exception e)
			{
				logger.e(TAG,"error:"+e+"|"+Build.VERSION.SDK_INT);
			}
		}
		
		bSerialPortActivityFlag = spSettings.getBoolean("spActivity", false);
		bScan2Key = spSettings.getBoolean("scan2key", true);
		logger.d(TAG,"bSerialPortActivityFlag:"+bSerialPortActivityFlag+"; bScan2Key:"+bScan2Key);
		
		
		if(bScan2Key)
		{
			String ime = Settings.Secure.getString(cContext.getContentResolver(),
					Settings.Secure.DEFAULT_INPUT_METHOD);
		    
			logger.d(TAG,"ime="+ime);
			if(ime.equals("com.drametix.scanservice/.softkeyboard.SoftKeyboard")
					&& spSettings.getBoolean("KeyboardStatus", true)==true)
					
			{// soft key board
				logger.d(TAG,"softkeyboard is running");
				
				
				ActivityManager am = (ActivityManager) cContext.getSystemService(Context.ACTIVITY_SERVICE);
				String topPackage = am.getRunningTasks(1).get(0).topActivity.getPackageName();
				
				logger.d(TAG,"topPackage = "+topPackage);
				
				launchSearchIfInDesktop();
		        
	            Bundle bundle = new Bundle();
	            bundle.putByteArray("data", SSI_param_data_input.getBytes());
	            iIntent = new Intent().setAction(KEYBOARD_INPUT).setPackage(cContext.getPackageName()).putExtras(bundle);
	            cContext.sendBroadcast(iIntent);
	            
	            if(iOutputMethod!=0)
	            {
	            	
	            	logger.d(TAG,"send terminator");
	            	
	            	try {
						Thread.sleep(100);
					} catch (Exception e1) {
					}
	    
	    		}
			}
			else//soft InternalKeyboard
			{
				bCustomOutput = spSettings.getBoolean("customoutput", false);
				if(bCustomOutput)
				{
					logger.d(TAG,"bCustomOutput is true");
					
					Intent intent = new Intent("drametix.scanservice.customdata");
			        
			        intent.putExtra("data", SSI_param_data_input+terminator_input);
			        
			        byte[] databyte = new byte[preamble.getBytes().length+s_BarcodeData.getBytes().length+postamble.getBytes().length+terminator_input.getBytes().length];
					System.arraycopy((SSI_param_data_input+terminator_input).getBytes(), 0, databyte, 0, databyte.length);
					intent.putExtra("byte",databyte);
			        intent.putExtra("type", iType);
			        intent.putExtra("length", SSI_barcodelength_all);
			        cContext.sendBroadcast(intent);
				}
				else
				{
					iOutputMethod = spSettings.getInt("outputmethod", 0);

					logger.d(TAG,"softkeyboard is not running ("+iOutputMethod+")");
					
					switch(iOutputMethod)
					{
						case 0:
							
							if(iType==0xff)
							{
								simulateString(SSI_param_data_input,true);
							}
							else
							{
								simulateString(SSI_param_data_input);
							}
							break;
						case 1:
							
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									Instrumentation inst = new Instrumentation();
									
									launchSearchIfInDesktop();
									
									if(iType==0xff)
						            {
						            	try {
											Thread.sleep(250);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
						            }
									
									try
				                    {
										// paste the clipboard with Ctrl+V
										KeyEvent event = new KeyEvent(System.currentTimeMillis(), System.currentTimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON, KeyCharacterMap.VIRTUAL_KEYBOARD, 29, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_KEYBOARD);
										inst.sendKeySync(event);
										 
										 event = new KeyEvent(System.currentTimeMillis(), System.currentTimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_V, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON, KeyCharacterMap.VIRTUAL_KEYBOARD, 47, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_KEYBOARD);
										inst.sendKeySync(event);
										 
										 event = new KeyEvent(System.currentTimeMillis(), System.currentTimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_V, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON, KeyCharacterMap.VIRTUAL_KEYBOARD, 47, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_KEYBOARD);
										inst.sendKeySync(event);
										 
										 event = new KeyEvent(System.currentTimeMillis(), System.currentTimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CTRL_LEFT, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 29, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_KEYBOARD);
										inst.sendKeySync(event);
				                        
										if(iOutputMethod==0) return;
				                    	logger.d(TAG,"send terminator");
										
										
									} catch (Exception e1) {
						            	logger.e("Exception when sendKeyDownUpSync", e1.toString());
						            	return;
									}
									
									try {
										Thread.sleep(100);
										outputTerminator();
									} catch (Exception e1) {
									}
								}
							}).start();
							
				    		break;
						case 2://accessibility
				    		new Thread(new Runnable() {
								
								@Override
								public void run() {
									
									launchSearchIfInDesktop();
									
									Intent intent = new Intent(ACCESSIBILITY_INTENT);
						    		cContext.sendBroadcast(intent);
								}
							}).start();
				    		break;
					}
				}
			}
		}
		else
		{
			Intent data = new Intent("drametix.scanservice.data");
			data.putExtra("text", SSI_param_data_input+terminator_input);
			cContext.sendBroadcast(data);
			logger.d(TAG,"send data intent: "+SSI_param_data_input+terminator_input);
	        
	        byte[] databyte = new byte[preamble.getBytes().length+SSI_barcodelength_all+postamble.getBytes().length+terminator_input.getBytes().length];
			System.arraycopy(SSI_param_data_input.getBytes(), 0, databyte, preamble.getBytes().length, SSI_barcodelength_all);
			
			Intent intent = new Intent("drametix.scanservice.databyte");
			intent.putExtra("text",isString ? sBarcodeData.getBytes() : java.util.Arrays.copyOf(bBarcodeData, iLength));
			cContext.sendBroadcast(intent);
			logger.d(TAG,"send data(byte) intent: "+bBarcodeData.toString());
			
			intent = new Intent("drametix.scanservice.databytelength");
			intent.putExtra("text",iLength);
			cContext.sendBroadcast(intent);
			logger.d(TAG,"send databytelength intent: "+iLength);
			
			intent = new Intent("drametix.scanservice.datatype");
			intent.putExtra("text",i_Type);
			cContext.sendBroadcast(intent);
			logger.d(TAG,"send datatype intent: "+i_Type);
			
			intent = new Intent("drametix.scanservice.datalength");
			intent.putExtra("text",SSI_barcodelength_all);
			cContext.sendBroadcast(intent);
			logger.d(TAG,"send datalength intent: "+SSI_barcodelength_all);
			
			if (i_Type == 255) {
				Intent mIntent = new Intent("com.zlsoft.mobile.rfid");
				mIntent.putExtra("ZL_RFID_VALUE", SSI_param_data_input);
				cContext.sendBroadcast(mIntent);
				logger.d(TAG,"send ZL_RFID_VALUE: "+SSI_param_data_input);
			} else {
				Intent mIntent = new Intent("com.zlsoft.mobile.bar");
				mIntent.putExtra("ZL_BAR_VALUE", SSI_param_data_input);
				cContext.sendBroadcast(mIntent);
				logger.d(TAG,"send ZL_BAR_VALUE: "+SSI_param_data_input);
			}
			
		}
	}
	
	private void getResourceInfo()
	{
		Long VMHeapSize ;
    	Long AllocatedVMMemory;
    	Long VMHeapSizeLimit;
    	Long NativeAllocatedMemory;
    	Long NativeHeapMemory;
    	Long NativeFreeMemory;
    	int threadsize;
    	String threadtrace="";
    	
    	Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
    	threadsize = map.keySet().size();
    	
    	logger.d(TAG,"thread size: "+threadsize);
    	
	    VMHeapSize = Runtime.getRuntime().totalMemory();
	    AllocatedVMMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	    VMHeapSizeLimit = Runtime.getRuntime().maxMemory();
	    NativeAllocatedMemory = Debug.getNativeHeapAllocatedSize();
	    NativeHeapMemory = Debug.getNativeHeapSize();
	    NativeFreeMemory = Debug.getNativeHeapFreeSize();
	    logger.i(TAG, "VM Heap Size: " + VMHeapSize);
	    logger.i(TAG, "Allocated VM Memory: " + AllocatedVMMemory);
	    logger.i(TAG, "VM Heap Size Limit: " + VMHeapSizeLimit);
	    logger.i(TAG, "Native Allocated Memory: " + NativeAllocatedMemory);
	    logger.i(TAG, "Native Heap Memory: " + NativeHeapMemory);
	    logger.i(TAG, "Native Free Memory: " + NativeFreeMemory);
	    
	    Bundle bundle = new Bundle();
	    bundle.putInt("Thread Size", threadsize);
	    bundle.putString("Thread Trace", threadtrace);
	    bundle.putLong("VM Heap Size", VMHeapSize);
	    bundle.putLong("Allocated VM Memory", AllocatedVMMemory);
	    bundle.putLong("VM Heap Size Limit", VMHeapSizeLimit);
	    bundle.putLong("Native Allocated Memory", NativeAllocatedMemory);
	    bundle.putLong("Native Heap Memory", NativeHeapMemory);
	    bundle.putLong("Native Free Memory", NativeFreeMemory);
	    
	    Intent intent = new Intent().setAction(INFO_INTENT).putExtras(bundle);
	    cContext.sendBroadcast(intent);
	}
	
	public void changeLight(int light)
	{
		try
		{
			switch(light)
			{
				case 0://turn off Light
					NoLight();
					break;
				
				case 1://turn on Green
					new Thread() {
						public void run() {
							GreenLight();
							
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							NoLight();
							
							
						}
					}.start();
					break;
					
				case 2://turn on Red
					RedLight();
					break;
				
				default:
					NoLight();
					break;
			}
		}
		catch(Exception e)
		{
			logger.e("Exception when changeLight", e.toString());
		}
	}
	
	private void RedLight()
	{
		logger.d(TAG, "RedLight");
		NotificationManager nm = (NotificationManager) cContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.ledARGB = Color.RED;
    	notification.ledOnMS = 0; //闪烁的间隔时间
    	notification.ledOffMS = 0; //闪烁的间隔时间
    	notification.flags = Notification.FLAG_SHOW_LIGHTS; //设置通知发生时指示灯亮
    	nm.notify(1, notification);
	}
	
	private void GreenLight()
	{
		logger.d(TAG, "GreenLight");
		
		new Thread() {
			public void run() {

				NotificationManager nm = (NotificationManager) cContext.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification();
				notification.ledARGB = Color.GREEN;
		    	notification.ledOnMS = 0; //闪烁的间隔时间
		    	notification.ledOffMS = 0; //闪烁的间隔时间
		    	notification.flags = Notification.FLAG_SHOW_LIGHTS; //设置通知发生时指示灯亮
		    	nm.notify(1, notification);
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    	
		    	logger.d(TAG, "CancelLight");
		    	nm.cancel(1);
			}
		}.start();
		
	}
	
	private void NoLight()
	{
		logger.d(TAG, "NoLight");
		NotificationManager nm = (NotificationManager) cContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.ledARGB = Color.BLACK;
    	notification.ledOnMS = 0; //闪烁的间隔时间
    	notification.ledOffMS = 0; //闪烁的间隔时间
    	notification.flags |= Notification.FLAG_SHOW_LIGHTS; //设置通知发生时指示灯亮
    	nm.cancel(1);
	}
	
	private void timerDelayRemoveLight(long delay,final NotificationManager nm)
    {
		
		try {
			Looper.prepare();
			new Handler().postDelayed(new Runnable(){

		    @Override
		    public void run() {
		    	logger.d(TAG, "timerDelayRemoveLight");
		    	
		        Notification notification = new Notification();
		        notification.ledARGB = Color.BLACK;
				notification.ledOnMS = 0; //闪烁的间隔时间
				notification.ledOffMS = 0; //闪烁的间隔时间
				notification.flags |= Notification.FLAG_SHOW_LIGHTS; //设置通知发生时指示灯亮
				nm.cancel(1);
		    }}, delay);
			
		} catch (Exception e1) {
			new Handler().postDelayed(new Runnable(){

		    @Override
		    public void run() {
		    	logger.d(TAG, "timerDelayRemoveLight");
		    	
		        Notification notification = new Notification();
		        notification.ledARGB = Color.BLACK;
				notification.ledOnMS = 0; //闪烁的间隔时间
				notification.ledOffMS = 0; //闪烁的间隔时间
				notification.flags |= Notification.FLAG_SHOW_LIGHTS; //设置通知发生时指示灯亮
				nm.cancel(1);
		    }}, delay);
		}

    }
	
	private boolean rules[] = new boolean[10];
	private int rule_size[] = new int[10];
	private int rule_sizeequal[] = new int[10];//0:equal; 1:less; 2:more;
	private int rule_selectstart[] = new int[10];
	private int rule_selectlength[] = new int[10];
	private int rule_symb[][] = new int[10][100];//Symbologies
	private int rule_symblength[] = new int[10];
	private String rule_Qexpression[] = new String[10];
	private String rule_Mexpression[] = new String[10];
	private String rule_Mreplace[] = new String[10];//replace
	private int rule_InsertStart[] = new int[10];
	private String rule_InsertString[] = new String[10];
	private int rule_Case[] = new int[10];//1:lower,2:UPPER
	
	private boolean loadDataEditingRule(String filepath)
	{
		logger.d(TAG,"loadDataEditingRule"+filepath+";");
		int x;
		String line;
		
		for(x=0;x<10;x++)
		{
			rules[x] = false;
			rule_size[x] = 0;
			rule_selectstart[x] = 0;
			rule_selectlength[x] = 0;
			rule_symblength[x] = 0;
			rule_Qexpression[x] = "";
			rule_Mexpression[x] = "";
			rule_Mreplace[x] = "";
			rule_InsertStart[x] = 0;
			rule_InsertString[x] = "";
			rule_Case[x] = 0;
		}

		if(filepath == "")
		{
			filepath = "/sdcard/rule.txt";
			logger.d(TAG,"Load rule path is /sdcard/rule.txt");
		}
		final File ruleFile = new File(filepath);

		// no rule file, nothing to load
		if (ruleFile.exists() == false)
		{
			return false;
		}

		MediaScannerConnection.scanFile(cContext, new String[] { filepath }, null, null);
		// File exists, so we try to load it
		try (BufferedReader br = new BufferedReader(new FileReader(ruleFile)))
		{
			int current_index = 0;
			String[] split;
			while ((line = br.readLine()) != null)
			{
				logger.d(TAG, "line:"+line);
				if(line.length()>1)
				switch(line.charAt(0))
				{
					case 'q':
						current_index = Integer.parseInt(line.substring(2, 3));
						logger.d(TAG,"current_index="+current_index);
						
						rules[current_index] = true;
												
						switch(line.charAt(4))
						{
							case 's':
								split = line.split("[,]");	
								
								rule_sizeequal[current_index] = Integer.parseInt(split[3]);
								rule_size[current_index] = Integer.parseInt(split[4]);
								break;
							case 't':
								split = line.split("[,]");	
								rule_symblength[current_index] = Integer.parseInt(split[3]);
								rule_symb[current_index] = new int[split.length-4];
								for(x=0;x<split.length-4;x++)
								{
									rule_symb[current_index][x] = Integer.parseInt(split[x+4]);
								}
								
								break;
							case 'e':
								rule_Qexpression[current_index] = line.substring(6);
								logger.d(TAG,"rule_Qexpression["+current_index+"]"+rule_Qexpression[current_index]);
								break;
						}
						break;
					case 'm':
						current_index = Integer.parseInt(line.substring(2, 3));
						logger.d(TAG,"current_index modifier:"+current_index);
							
						switch(line.charAt(4))
						{
							case 's':
								split = line.split("[,]");
								
								rule_selectstart[current_index] = Integer.parseInt(split[3]);
								rule_selectlength[current_index] = Integer.parseInt(split[4]);
								break;
							case 'i':
								split = line.split("[,]");
								
								rule_InsertStart[current_index] = Integer.parseInt(split[3]);
								rule_InsertString[current_index] = line.substring(line.indexOf(',',6)+1);
								break;
							case 'r':
								
								rule_Mexpression[current_index] = line.substring(6, line.lastIndexOf(","));
								rule_Mreplace[current_index] = line.substring(line.lastIndexOf(",")+1);
								break;
							case 'c':
								rule_Case[current_index] = line.charAt(6);
								break;
						}
						break;
					default:
						break;
				}
			}

			br.close();
			
			bDataEditingSwitch = true;
		}
		catch (IOException | RuntimeException e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	private String DataEditing(String data,int type)
	{
		String finalsrc,finaldst;
		
		int x,y;
		int m;
		Pattern rgx,rgx1,rgx2;
		Matcher mtch,mtch1,mtch2;
		
		logger.d(TAG,"DataEditing:"+bDataEditingSwitch+":"+data+"["+data.length()+"]");
		
		if(bDataEditingSwitch==false)
		{
			return data;
		}
		
		
		String result = data;
		boolean q_target = false;
		boolean q_size = false;
		
		for(x=0;x<10;x++)
		{
			if(rules[x]==true)
			{
				logger.d(TAG,"rules["+x+"]:"+rules[x]);
				
				q_target = false;
				q_size = false;
				boolean q_expression = false;
				
				//Symbologies
				if(rule_symblength[x]>0)
				{
					for(y=0;y<rule_symblength[x];y++)
					{
						if((rule_symb[x][y]&0xff)==(type&0xff))
						{
							q_target = true;
							break;
						}
					}
				}
				else
				{
					q_target = true;
				}
				
				//Length
				if(rule_size[x]>0)
				{
					switch (rule_sizeequal[x])
					{
					case 0://equal
						if(data.length()==rule_size[x])
						{
							q_size = true;
						}
						break;
					case 1://less than
						if(data.length()<rule_size[x])
						{
							q_size = true;
						}
						break;
					case 2://more than
						if(data.length()>rule_size[x])
						{
							q_size = true;
						}
						break;
					default:
						break;
					}
				}
				else
				{
					q_size = true;
				}
				
				//Expression
				if(rule_Qexpression[x]!="")
				{
					rgx = Pattern.compile(rule_Qexpression[x],Pattern.MULTILINE);
					mtch = rgx.matcher(data);
	
					if (mtch.find()) 
					{
						logger.d(TAG,"q_expression["+x+"] pass:"+rule_Qexpression[x]);
						
						q_expression = true;
	                } 
					else
	                {
	                	logger.d(TAG,"q_expression["+x+"] failed:"+rule_Qexpression[x]);
	                }
				}
				else
				{
					q_expression = true;
				}
				
				if(q_target==true&&q_size==true&&q_expression==true)
				{
					logger.d(TAG,"pass all qualifiers");
				}
				else
				{
					logger.d(TAG,"q_target["+x+"]:"+q_target+" q_size["+x+"]:"+q_size+" q_expression["+x+"]:"+q_expression);
					result = "";
					continue;
				}
				
				//select
				if(rule_selectstart[x]<data.length())
				{
					if((rule_selectstart[x]+rule_selectlength[x])<=data.length())
					{
						if(rule_selectlength[x]==0)
						{
							data = data.substring(rule_selectstart[x]);
						}
						else
						{
							data = data.substring(rule_selectstart[x],rule_selectstart[x]+rule_selectlength[x]);
						}
					}
				}
				
				//Insert
				if(rule_InsertString[x]!="")
				{
					logger.d(TAG,"rule_InsertStart="+rule_InsertStart[x]+";rule_InsertString="+rule_InsertString[x]);
					
					if(rule_InsertStart[x]<0)
					{
						data += rule_InsertString[x];
					}
					else if(rule_InsertStart[x]<=data.length())
					{
						data = data.substring(0, rule_InsertStart[x])+rule_InsertString[x]+data.substring(rule_InsertStart[x]);
					}
				}
				
				//Replace
				if(rule_Mexpression[x]!="")
				{
					logger.d(TAG,"rule_Mexpression["+x+"]="+rule_Mexpression[x]+",rule_Mreplace["+x+"]="+rule_Mreplace[x]);
					
					try 
		            {
		            	String src = rule_Mexpression[x];
		            	String dst = rule_Mreplace[x];
		            	
		            	//processing source text
		            	String group[] = new String[255];
		            	int groupstart[] = new int[255];
		            	int groupend[] = new int[255];
		            	int lastfound=0;
		            	int groupnum=0;
		            	
	            	
		            	rgx = Pattern.compile("\\{(\\[[0-9a-fA-F][0-9a-fA-F]\\])+\\}",Pattern.MULTILINE);
		            	mtch = rgx.matcher(src);
		            	
		            	groupstart[0]=0;
		            	groupend[0]=0;
		            	
		            	while(mtch.find(lastfound))
		            	{
		            		groupstart[groupnum] = mtch.start();
		            		groupend[groupnum] = mtch.end();
		            		group[groupnum] = src.substring(mtch.start()+1, mtch.end()-1);
		            		lastfound=mtch.end()-1;
		            		logger.d(TAG,"found HEX rule_Mexpression:"+group[groupnum]+",start:"+mtch.start()+",end:"+mtch.end());
		            		
		            		String[] bin = group[groupnum].split("\\[|\\]\\[|\\]");
		            		
		            		group[groupnum] = "";
		            		logger.d(TAG,"found [0-9a-fA-F], splitted "+bin.length);
		            		
		            		for(m=1;m<bin.length;m++)
		            		{
		            			int hex = Integer.parseInt(bin[m],16);
		            			group[groupnum]+=(char)(hex&0xff);
		            		}
		            		
		            		logger.d(TAG,"group["+groupnum+"]:"+group[groupnum]);
		            		
		            		groupnum++;
		            	}
		            	
		            	if(groupnum>0)
		            	{
		            		finalsrc = src.substring(0, groupstart[0])+group[0];
		            		for(m=1;m<groupnum;m++)
		            		{
		            			finalsrc += src.substring(groupend[m-1], groupstart[m])+group[m];
		            		}
		            		finalsrc += src.substring(groupend[groupnum-1]);
		            	}
		            	else//fully expression or string
		            	{
		            		rgx2 = Pattern.compile(src,Pattern.MULTILINE);
							mtch2 = rgx2.matcher(data);
		            		if(mtch2.find())
							{
								logger.d(TAG,"mtch2.found");
								finalsrc = data.substring(mtch2.start(),mtch2.end());
							}
		            		else
		            		{
		            			finalsrc = src;
		            		}
		            	}
		            	logger.d(TAG,"finalsrc:"+finalsrc);
		            	
		            	//processing destination text
		            	rgx1 = Pattern.compile("\\{(\\[[0-9a-fA-F][0-9a-fA-F]\\])+\\}",Pattern.MULTILINE);
		            	mtch1 = rgx1.matcher(dst);
		            	
		            	lastfound=0;
		            	groupnum=0;
		            	groupstart[0]=0;
		            	groupend[0]=0;
		            	
		            	while(mtch1.find(lastfound))
		            	{
		            		logger.d(TAG,"mtch.find");
		            		
		            		groupstart[groupnum] = mtch1.start();
		            		groupend[groupnum] = mtch1.end();
		            		group[groupnum] = dst.substring(mtch1.start()+1, mtch1.end()-1);
		            		lastfound=mtch1.end()-1;
		            		logger.d(TAG,"found HEX rule_Mreplace:"+group[groupnum]+",start:"+mtch1.start()+",end:"+mtch1.end());
		            		
		            		String[] bin = group[groupnum].split("\\[|\\]\\[|\\]");
		            		
		            		group[groupnum] = "";
		            		logger.d(TAG,"found [0-9a-fA-F], splitted "+bin.length);
		            		
		            		for(m=1;m<bin.length;m++)
		            		{
		            			int hex = Integer.parseInt(bin[m],16);
		            			group[groupnum]+=(char)(hex&0xff);
		            		}
		            		
		            		logger.d(TAG,"group["+groupnum+"]:"+group[groupnum]);
		            		
		            		groupnum++;
		            	}
		            	
		            	if(groupnum>0)
		            	{
		            		finaldst = dst.substring(0, groupstart[0])+group[0];
		            		for(m=1;m<groupnum;m++)
		            		{
		            			finaldst += dst.substring(groupend[m-1], groupstart[m])+group[m];
		            		}
		            		finaldst += dst.substring(groupend[groupnum-1]);
		            	}
		            	else
		            	{
		            		finaldst = dst;
		            	}
		            	
		            	logger.d(TAG,"finaldst:"+finaldst);
		            	
		            	//replacing
		            	
		            	int loc = data.indexOf(finalsrc);
		            	
		            	logger.d(TAG,"finalsrc loc = "+loc);
		            	
		            	data = data.replace(finalsrc, finaldst);
		            } 
		            catch (Exception e) 
		            {
		            	logger.e(TAG,"exception on apply replace rule"+e);
		            }
				}
				
				//Case
				if(rule_Case[x]!=0)
				{
					logger.d(TAG,"rule_Case["+x+"]="+rule_Case[x]);
					
					switch(rule_Case[x])
					{
						case '1':
							data = data.toLowerCase();
							break;
						case '2':
							data = data.toUpperCase();
							break;
						default:
							break;
					}
				}
				
				logger.d(TAG,"data="+data);
				
				return data;
			}
		}
		
		return result;
	}
	
    public void simulateString(final String string_data, final boolean isNFC) {
    	
    	new Thread() {
            public void run() {
                
            	synchronized(ProcessBarcodeData.this)
            	{
            	while(bPrinting)
            	{
	            	try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
            	}
            	bPrinting = true;
            	}
            	
            	try
                {

            		
            		launchSearchIfInDesktop();
            		
                	Instrumentation inst = new Instrumentation();
                	 
                	logger.d(TAG,"isNFC = ("+isNFC+")");
                	
                	if(isNFC)
                	{
                		Thread.sleep(250);
                	}
                	
                	int intercharDelayTime = spSettings.getInt("intercharDelay", 0);
                	
                	if(intercharDelayTime==0)
                	{
                		inst.sendStringSync(string_data);
                	}
                	else
                	{
                		for(int i=0;i<string_data.length();i++)
                		{
                			Thread.sleep(intercharDelayTime);
                			inst.sendStringSync(String.valueOf(string_data.charAt(i)));
                		}
                	}
                	
                	logger.d(TAG,"simulateString("+intercharDelayTime+") = "+string_data);
                	 
                	outputTerminator();
                	
                	bPrinting = false;
                	
                }
                catch(Exception e)
                {
                	logger.e("Exception when sendKeyDownUpSync", e.toString());
                	bPrinting = false;
                }
            }
        }.start();
        
    }
    
    private boolean isNotANumber(String data)
    {
    	
    	return data.substring(0, 1).compareTo("0")!=0
				&&data.substring(0, 1).compareTo("1")!=0
				&&data.substring(0, 1).compareTo("2")!=0
				&&data.substring(0, 1).compareTo("3")!=0
				&&data.substring(0, 1).compareTo("4")!=0
				&&data.substring(0, 1).compareTo("5")!=0
				&&data.substring(0, 1).compareTo("6")!=0
				&&data.substring(0, 1).compareTo("7")!=0
				&&data.substring(0, 1).compareTo("8")!=0
				&&data.substring(0, 1).compareTo("9")!=0
				&&data.substring(0, 1).toCharArray()[0] != 29;
    }
    public void simulateString(final String string_data) {
        
        simulateString(string_data,false);
        
    }

    void EmulateKey(final String str){            
      class OneShotTask implements Runnable {
          String str;
          OneShotTask(String s) { str = s; }
          public void run() {
        	  
        	  
        	  new Thread() {
                  public void run() {
                      try
                      {
                      	Instrumentation inst = new Instrumentation();

                      	Thread.sleep(1000);
                      	
                      	int intercharDelayTime = spSettings.getInt("intercharDelay", 0);
                      	
                      	if(intercharDelayTime==0)
                      	{
                      		inst.sendStringSync(str);
                      	}
                      	else
                      	{
                      		for(int i=0;i<str.length();i++)
                      		{
                      			Thread.sleep(intercharDelayTime);
                      			inst.sendStringSync(String.valueOf(str.charAt(i)));
                      		}
                      	}
                      	
                      	logger.d(TAG,"simulateString("+intercharDelayTime+") = "+str);
                      }
                      catch(Exception e)
                      {
                      	logger.e("Exception when sendKeyDownUpSync", e.toString());
                      }
                  }
              }.start();
          }
      }
      new Thread(new OneShotTask(str)).start();
    }
    
    String string2hex(String input)
    {
    	String output;
    	
    	if(input.equalsIgnoreCase("<TAB>"))
		{
			output = "\t";
		}
		else if(input.equalsIgnoreCase("<LF>"))
		{
			output = "\n";
		}
		else if(input.equalsIgnoreCase("<CR>"))
		{
			output = "\n";
		}
		else if(input.equalsIgnoreCase("<CR><LF>"))
		{
			output = "\n";
		}
		else if(input.equalsIgnoreCase(""))
		{
			output = "";
		}
    	
    	else
		{
			output = input;
		}
    	
    	return output;
    }
    
	private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
	    	@Override
	    	public void onReceive(Context context, Intent mIntent) {
	    		
	        	logger.d(TAG,"mIntent.getAction():"+mIntent.getAction());
	        	
	    		if(mIntent.getAction().equals(SERVICE_STATE))
	    		{
	    			
	    			Bundle mbundle = mIntent.getExtras();
	    			bSerialPortActivityFlag = mbundle.getBoolean("spActivity");
	    			logger.d(TAG,"receive spActivity status:"+bSerialPortActivityFlag);
	    		}
	       	}
       };
       
       private void outputTerminator()
       {
    	   new Thread() {
               public void run() {
               	
	               	String terminator = spSettings.getString("terminator","<LF>");
	        		logger.d(TAG,"SSI(terminator):"+terminator);
	        		
	        		try {
	        			Thread.sleep(50);
					} catch (Exception e1) {
					}
	        		
	        		
	        		if(terminator.equalsIgnoreCase("<TAB>"))
	        		{
	        			terminator = "\t";
	        		}
	        		else if(terminator.equalsIgnoreCase("<LF>"))
	        		{
	        			terminator = "\n";
	        		}
	        		else if(terminator.equalsIgnoreCase("<CR>"))
	        		{
	        			terminator = "\n";
	        		}
	        		else if(terminator.equalsIgnoreCase("<CR><LF>"))
	        		{
	        			terminator = "\n";
	        		}
	        		
	        		
	        		else if(terminator.equalsIgnoreCase(""))
	        		{
	        			terminator = "";
	        		}
	        		else
	        		{
	        			logger.e(TAG, "ERROR! terminator = "+terminator+"!");
	        		}
	        		
	                
              	  	try
	                {
	                	Instrumentation inst = new Instrumentation();
	                	inst.sendStringSync(terminator);
						
	               }
	               catch(Exception e)
	               {
	
	               }
               }
           }.start();
       }
    
	private void launchSearchIfInDesktop()
	{
    	
		Instrumentation inst = new Instrumentation();
		
		ActivityManager am = (ActivityManager) cContext.getSystemService(Context.ACTIVITY_SERVICE);
		String topPackage = am.getRunningTasks(1).get(0).topActivity.getPackageName();
 
        if (topPackage.equals("com.android.launcher3") || topPackage.equals("com.android.launcher")) {
            // In desktop, so launch search using the search key
        	inst.sendCharacterSync(KeyEvent.KEYCODE_SEARCH);
        	
        	try {
			Thread.sleep(10);
			
				int cnt=100;
				while(cnt>0)
				{
					cnt--;
					Thread.sleep(10);
					topPackage = am.getRunningTasks(1).get(0).topActivity.getPackageName();
					if(topPackage.equals("com.google.android.googlequicksearchbox"))
					{
						cnt=0;
						Thread.sleep(100);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        
	}
}
