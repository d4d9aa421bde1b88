/*
 * Turns scanned data into input for the app in the foreground. It can inject key events through
 * Instrumentation, broadcast the raw bytes for a keyboard receiver, broadcast an accessibility
 * request, or inject a Ctrl+V key sequence. DataOutput(Context) must be called first, because it
 * sets the context and the shared settings that the typing path reads. Each string is typed on a
 * new thread, and a volatile busy flag checked under the instance lock makes those threads send
 * one string at a time. Before injecting, detectDesktop checks whether the launcher is on top and,
 * if it is, presses Search first.
 */
package com.drametix.scanservice;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.util.List;

public class DataOutput {
	public static final String KEYBOARD_INPUT = "drametix.scanservice.keyboard_input";
	public static final String ACCESSIBILITY_INTENT = "drametix.scanservice.accessibility";
    public static final String TAG = "Output Class";
    private Context context;
    /**
     * Static, so the most recent DataOutput(Context) call on any instance sets the settings that
     * every instance reads.
     */
    private static SharedPreferences spSettings;
    /**
     * True while one typing thread is sending. It is cleared outside the lock, so it is volatile
     * for the waiting threads to see the change.
     */
    private volatile boolean bPrinting = false;

    /**
     * Declared as a void method rather than a constructor, so it runs only when called explicitly.
     * Until then context and spSettings are null.
     */
    public void DataOutput(Context context) {
    	final String SHAREDPREFERENCES_NAME = "drametix.scanservice";
        this.context = context;
        // MODE_MULTI_PROCESS makes the preferences reread values that another process has written.
        spSettings = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
    }

    public void KeyEvent(String data) {
    	// getBytes and new String both use the platform default charset, so the text reaches
    	// simulateString unchanged for any character that charset can encode.
    	KeyEvent(data.getBytes());
    }
    
    public void KeyEvent(byte[] data) {
    	simulateString(new String(data));
    }

    public void KeyEvent(String data, boolean isNFC) {
    	KeyEvent(data.getBytes(), isNFC);
    }
    
    public void KeyEvent(byte[] data, boolean isNFC) {
    	// isNFC only adds a 250 ms pause before typing starts.
    	simulateString(new String(data), isNFC);
    }
    
    public void Keyboard(String data) {
    	Keyboard(data.getBytes());
    }
    
    public void Keyboard(byte[] data) {
    	Bundle bundle = new Bundle();
    	bundle.putByteArray("data", data);
    	// setPackage limits delivery to receivers in this app. The bytes travel under the "data"
    	// extra, and the broadcast goes to the current user only.
    	Intent sendIntent = new Intent().setAction(KEYBOARD_INPUT).setPackage(context.getPackageName()).putExtras(bundle);
    	context.sendBroadcastAsUser(sendIntent, android.os.Process.myUserHandle() );
    }
    
    public void Accessibility() {
    	detectDesktop();
		Intent sendIntent = new Intent(ACCESSIBILITY_INTENT);
		context.sendBroadcastAsUser(sendIntent, android.os.Process.myUserHandle() );
	}
    
    /**
     * Runs detectDesktop and all four sendKeySync calls on the caller's thread, so it can block
     * for more than a second. Any failure is logged, not thrown.
     */
    public void CopyPaste() {
    	detectDesktop();
		try {			
			Instrumentation inst = new Instrumentation();
			KeyEvent keyEvent = null;

			// Ctrl down, V down, V up, Ctrl up
			keyEvent = new KeyEvent(System.currentTimeMillis(), System.currentTimeMillis(),
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON, KeyCharacterMap.VIRTUAL_KEYBOARD,
					29, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_KEYBOARD);
			inst.sendKeySync(keyEvent);
			keyEvent = new KeyEvent(System.currentTimeMillis(), System.currentTimeMillis(),
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_V, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON, KeyCharacterMap.VIRTUAL_KEYBOARD,
					47, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_KEYBOARD);
			inst.sendKeySync(keyEvent);
			keyEvent = new KeyEvent(System.currentTimeMillis(), System.currentTimeMillis(),
					KeyEvent.ACTION_UP, KeyEvent.KEYCODE_V, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON, KeyCharacterMap.VIRTUAL_KEYBOARD,
					47, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_KEYBOARD);
			inst.sendKeySync(keyEvent);
			// The last event releases Ctrl, so it carries meta state 0 instead of the Ctrl flags.
			keyEvent = new KeyEvent(System.currentTimeMillis(), System.currentTimeMillis(),
					KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CTRL_LEFT, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD,
					29, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_KEYBOARD);
			inst.sendKeySync(keyEvent);
		} catch (Exception e) {
			Log.e("Exception when sendKeyDownUpSync", e.toString());
		}
	}
    
    /**
     * Looks at the single top task. An empty task list makes get(0) throw into the caller's
     * exception handling.
     */
    private void detectDesktop() {
    	Instrumentation inst = new Instrumentation();
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1); 
        String topPackage = taskInfo.get(0).topActivity.getPackageName();
        Log.d(TAG,"topPackage = "+topPackage);  
        
        if(topPackage.equals("com.android.launcher3")) {
        	// When the launcher is on top, it sends Search and then blocks the calling thread for
        	// one second before that thread goes on injecting input.
        	inst.sendCharacterSync(KeyEvent.KEYCODE_SEARCH);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }           
        }
    }
    
    /**
     * Maps the "terminator" setting, which defaults to <LF>, to text. <TAB> becomes a tab, <LF>,
     * <CR> and <CR><LF> all become "\n", and an empty setting becomes an empty string.
     */
    private void terminator() {
    	String terminator_input = "";
		String terminator = spSettings.getString("terminator", "<LF>");
		if(terminator.equalsIgnoreCase("<TAB>")) {
			terminator_input = "\t";
		} else if(terminator.equalsIgnoreCase("<LF>")) {
			terminator_input = "\n";
		} else if(terminator.equalsIgnoreCase("<CR>")) {
			terminator_input = "\n";
		} else if(terminator.equalsIgnoreCase("<CR><LF>")) {
			terminator_input = "\n";
		} else if(terminator.equalsIgnoreCase("")) {
			terminator_input = "";
		} else {
			// Any other value is logged and leaves terminator_input empty, so nothing visible is
			// typed.
			Log.d(TAG,"ERROR! terminator = "+terminator+"!");
		}
		simulateString(terminator_input);
    }
    
    private void simulateString(final String string_data) {
    	simulateString(string_data, false);
    }
    
    /**
     * Returns at once. The text is typed later on its own thread, so calls made in sequence are
     * sent one after another but not in a guaranteed order.
     */
    private void simulateString(final String string_data, final boolean isNFC) {
    	new Thread() {
			@Override
			public void run() {
				 // wait until the previous string has been sent
				 synchronized (DataOutput.this) {
				 // The waiting thread polls every 100 ms while holding the monitor, so other new
				 // threads queue on the lock. The sending thread clears the flag without the lock,
				 // so this cannot deadlock.
				 while(bPrinting) {
	       	        	try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
	       	        }
				 bPrinting = true;
				 }
					try {
						detectDesktop();
						
						Instrumentation inst = new Instrumentation();
						if(isNFC){
							Thread.sleep(250);
						}
	    	            
	    	            int intercharDelayTime = spSettings.getInt("intercharDelay", 0);
	    	            
	    	            // A delay of 0 sends the whole string in one call. Otherwise each
	    	            // character is preceded by the delay: "AB" with 50 ms sleeps 50, sends A,
	    	            // sleeps 50, sends B, about 100 ms in all.
	    	            if (intercharDelayTime == 0) {
	    	            	inst.sendStringSync(string_data);
	    	            } else {
	    	            	for(int i = 0; i < string_data.length(); i++) {
	    	            		Thread.sleep(intercharDelayTime);
	    	            		inst.sendStringSync(String.valueOf(string_data.charAt(i)));	    	            			    	            		
	    	            	}
	    	            }
	    	            
	    	            Log.d(TAG,"simulateString("+intercharDelayTime+") = "+string_data);
	    	            bPrinting = false;
					} catch (Exception e) {
						Log.e("Exception when sendKeyDownUpSync", e.toString());
						// The flag is cleared on the failure path too. Without this, every later
						// call would wait forever.
						bPrinting = false;
					}
			}
		}.start();
	}
}
