/*
 * Sends messages to logcat and, while the static LOG switch is on, also appends i, e and d
 * messages to log.txt under /sdcard/. Each line has the form [millis][tag]message. v and w go only
 * to logcat, and only while LOG is on. Every file write opens the file in append mode and closes
 * it through try-with-resources. Write failures are printed and otherwise ignored.
 */
package com.drametix.scanservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Log {
	/**
	 * Starts on and is shared by every caller in the process. setControl switches it.
	 */
	static boolean LOG=true;
	
	public static void setControl(boolean newLOG) {
		LOG = newLOG;
		// The change itself is always written to logcat, whatever the new value is.
		android.util.Log.e("LOG Class", "set LOG="+LOG);
	}
	
	public static void i(String tag, String string) {
    	android.util.Log.i(tag, string);
    	if (LOG) 
    	{	
    		File logFile = new File("/sdcard/", "log.txt");
			// Opening in append mode on each call makes lines build up across calls and runs. The
			// text is encoded with the platform default charset.
			try (OutputStream os = new FileOutputStream(logFile, true)) {
     
				// The timestamp is raw epoch milliseconds, such as [1700000000000], not a
				// formatted date.
				String ts = Long.toString(System.currentTimeMillis());
			
				os.write('[');
				os.write(ts.getBytes());
				os.write(']');
				os.write('['); 
				os.write(tag.getBytes());  
				os.write(']');  
				os.write(string.getBytes());  
				os.write('\n');
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
	
	public static void e(String tag, String string) {
    	android.util.Log.e(tag, string);
    	if (LOG) 
    	{	
    		File logFile = new File("/sdcard/", "log.txt");
			try (OutputStream os = new FileOutputStream(logFile, true)) {
     
				String ts = Long.toString(System.currentTimeMillis());
				
				os.write('[');
				os.write(ts.getBytes());
				os.write(']');
				os.write('['); 
				os.write(tag.getBytes());  
				os.write(']');  
				os.write(string.getBytes());  
				os.write('\n');
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
	
	public static void d(String tag, String string) {
    	android.util.Log.e(tag, string);
    	if (LOG) 
    	{	
    		File logFile = new File("/sdcard/", "log.txt");
			try (OutputStream os = new FileOutputStream(logFile, true)) {
     
				String ts = Long.toString(System.currentTimeMillis());
				
				os.write('[');
				os.write(ts.getBytes());
				os.write(']');
				os.write('['); 
				os.write(tag.getBytes());  
				os.write(']');  
				os.write(string.getBytes());  
				os.write('\n');
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
	
	public static void v(String tag, String string) {
    	if (LOG) {
    		android.util.Log.v(tag, string);
    	}
    }
	
	public static void w(String tag, String string) {
    	if (LOG) {
    		android.util.Log.w(tag, string);
    	}
    }
}
