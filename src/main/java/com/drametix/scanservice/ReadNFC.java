/*
 * Turns an NFC tag seen by the device into a text ID that is handed to ProcessBarcodeData, but
 * only when the "nfcenable" preference is on and a service named
 * com.drametix.scanservice.ScanService is running. onCreate checks those conditions, loads the
 * last forwarded ID and time from the "drametix.scanservice" preferences, handles the launching
 * intent and finishes at once; onNewIntent does the same for tags delivered while the activity is
 * on top. handleIntent builds the ID as hex or decimal, in forward or reversed byte order, and
 * drops a repeat of the last ID inside the configured ignore time. It writes each forwarded ID and
 * time back to the shared preferences so the next instance can compare against them. Foreground
 * dispatch is turned on in onResume and off in onPause and onStop.
 */
package com.drametix.scanservice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public class ReadNFC extends Activity {
	public static final String TAG = "ReadNFC";
	private	TextView mTextView;
	/**
	 * Epoch milliseconds of the last forwarded tag, loaded from "nfclasttime" and saved back with
	 * it; handleIntent compares it with System.currentTimeMillis() to suppress repeats.
	 */
	private long lastTime;
	/**
	 * Last forwarded ID string, loaded from "nfclastdata"; empty until a tag has been forwarded,
	 * so the first tag always differs from it.
	 */
	private String lastData = "";
	public static final String MIME_TEXT_PLAIN = "text/plain";
	private NfcAdapter mNfcAdapter;
	private Activity activity;
	/**
	 * Reread from "nfcorder" for every tag: true keeps the ID bytes in the order the tag reports
	 * them, false reverses them.
	 */
	private boolean NFCOrder=false;
    public static final String KEYBOARD_INPUT = "drametix.scanservice.keyboard_input";
    public static final String UPDATE_UI = "com.drametix.scanservice.update";
    private boolean Scan2Key=true;
    /**
     * Milliseconds during which the same ID is not forwarded again, reread from "nfcignorerate"
     * for every tag (default 0).
     */
    private int NFCIgnoreRate=0;
	private String currentData="";
    private String SSI_barcodedata = "";
    private String preamble="";  
    private String postamble="";
    private String terminator="";	     
    /**
     * Static, so it is shared by every instance and by simulateString; check() assigns it before
     * handleIntent or simulateString read from it.
     */
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;
    private boolean serialPortActivityFlag = false;
    private int OutputMethod=0;
    /**
     * From "nfcasdec"; when true, the tech/tag branch prints each byte as unpadded decimal instead
     * of two hex digits.
     */
    private boolean AsDEC = false;
    public static final String CLOSE_SERVICE = "drametix.scanservice.close";
    public static final String SERVICE_STATE = "com.drametix.scanservice.state";
    public static final String SCAN2KEY_OUTPUTMETHOD = "drametix.scanservice.scan2key_outputmethod";
    /**
     * Records the "spActivity" flag carried by SERVICE_STATE broadcasts sent through
     * LocalBroadcastManager.
     */
    private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context mContext, Intent mIntent) {
	    	if(mIntent.getAction().equals(SERVICE_STATE))
	    	{
	            Bundle mbundle = mIntent.getExtras();            
	            serialPortActivityFlag = mbundle.getBoolean("spActivity");
	    	}	    		
	  	}        
	};
    /**
     * Handles two actions: CLOSE_SERVICE with "close" true unregisters both receivers and stops
     * foreground dispatch on the activity saved in onCreate; SCAN2KEY_OUTPUTMETHOD stores the new
     * output method.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {  
        @Override
        public void onReceive(Context mContext, Intent mIntent) {
        	if(mIntent.getAction().equals(CLOSE_SERVICE))
        	{
	            Bundle mbundle = mIntent.getExtras();            
	            boolean closeNFCService = mbundle.getBoolean("close");
	            Log.d(TAG, "closeNFCService = "+closeNFCService);
	            
	            if(closeNFCService == true)
	            {	            	
	            	
	            	if (mLocalBroadcastReceiver!=null) {
                    	LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalBroadcastReceiver);
                    }
	            	if (mReceiver!=null) {
	            		unregisterReceiver(mReceiver);
	            	}	        
	            	stopForegroundDispatch(activity, mNfcAdapter);
	            }
        	}	    
        	else if(mIntent.getAction().equals(SCAN2KEY_OUTPUTMETHOD))
        	{
        		Bundle mbundle = mIntent.getExtras();
        		OutputMethod = mbundle.getInt("outputmethod");
        		// Reopening with MODE_MULTI_PROCESS reloads the file, and commit() writes
        		// synchronously, so other processes reading these preferences see the new
        		// "outputmethod".
        		settings = getSharedPreferences("drametix.scanservice", MODE_MULTI_PROCESS );
        		editor = settings.edit();
        		editor.putInt("outputmethod", OutputMethod);
        	    editor.commit();
        		Log.d(TAG, "outputmethod = "+OutputMethod);
        	}
      	}        
  	};
  	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	Log.d(TAG, "onCreate");
    	
    	// check() runs first because it also assigns settings, which the lines below read.
    	boolean canStart = check();
    	
    	if (canStart) {
	    	Log.d(TAG,"check() pass");
	    	settings = getSharedPreferences("drametix.scanservice",MODE_MULTI_PROCESS );
	    	lastData = settings.getString("nfclastdata", "");
	    	lastTime = settings.getLong("nfclasttime", 0);
	    	
	    	activity = this;
	    	mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
	    	
	    	if (mNfcAdapter == null) {
	    		Log.d(TAG, "This device doesn't support NFC.");
	    		Toast.makeText(this, "This device doesn't support NFC.", Toast.LENGTH_LONG).show();
	    		finish();
	    	} else {			
	    		if (!mNfcAdapter.isEnabled()) {
	    		
	    		}
	    		
	    		// The activity has no UI of its own: it processes the one intent it was started
	    		// with and finishes right away.
	    		handleIntent(getIntent());	    		
	    		Log.d(TAG, "this.finish()");
	    		this.finish();
	    	}    		
    	} else {
    		if (activity==null) Log.d(TAG,"activity is null");
    		if (mNfcAdapter==null) Log.d(TAG,"mNfcAdapter is null");
    		
    		Log.d(TAG,"exit since ScanService is closed");
    		finish();
    	}
    }
    
    /**
     * Returns false when "nfcenable" is false (default true); otherwise returns true only if a
     * running service has the ScanService class name. Integer.MAX_VALUE asks ActivityManager for
     * every running service.
     */
    public boolean check() {
    	
    	settings = getSharedPreferences("drametix.scanservice",MODE_MULTI_PROCESS );
    	boolean NFCEnable = settings.getBoolean("nfcenable", true);
    	if (NFCEnable==false) {
    		Log.d(TAG,"NFCEnable == false");
    		return false;
    	}
    	
    	int maxServiceNum = Integer.MAX_VALUE;
        ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(maxServiceNum);
        for (ActivityManager.RunningServiceInfo service : runningService)
        {
            if("com.drametix.scanservice.ScanService".equals(service.service.getClassName()) == true)
            {
            	return true;
            }
        }
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * It's important, that the activity is in the foreground (resumed). Otherwise
         * we'll get an exception. Calling this method must be done in the onResume() method.
         */
        this.setupForegroundDispatch(this, mNfcAdapter);
        Log.d(TAG, "setupForegroundDispatch");
    }
    @Override
    protected void onPause() {
        /**
         * Call this method in onPause() if the activity is preparing to get paused /
         * the main activity of the app is losing focus.
         */
        this.stopForegroundDispatch(this, mNfcAdapter);
        Log.d(TAG, "stopForegroundDispatch");
        super.onPause();
    }
    
    @Override
    protected void onStop() {
    	// Both receivers are unregistered here as well as on CLOSE_SERVICE, so the activity stops
    	// listening once it is no longer visible.
    	if (mLocalBroadcastReceiver!=null) {
        	LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
        }
    	if (mReceiver!=null) {    		
    		unregisterReceiver(mReceiver);
    	}
    	
    	if (mNfcAdapter != null) {
    		this.stopForegroundDispatch(this, mNfcAdapter);
    	}
    	
    	Log.d(TAG, "onStop");
    	super.onStop();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        /**
         * This method gets called, when a new Intent gets associated with the current activity instance.
         * Instead of creating a new activity, onNewIntent will be called. For more information have a look
         * at the documentation.
         *
         * In our case this method gets called, when the user attaches a Tag to the device.
         */
    	Log.d(TAG, "onNewIntent");
        // Finishing after each tag means every tap is handled by a short-lived instance, which is
        // why lastData and lastTime live in shared preferences.
        handleIntent(intent);
        finish();
    }
    

    /**
     * Masks each byte to 0..255 and appends the high nibble then the low nibble as uppercase hex;
     * for example {0x04, (byte) 0xA1} gives "04A1", and an empty array gives "". handleIntent uses
     * the result only for logging.
     */
    private String ByteArrayToHexString(byte[] inarray) {
    	  int i, j, in;
    	  String[] hex = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
    	  String out = "";

    	  for(j = 0 ; j < inarray.length ; ++j) 
    	  {
    	    in = inarray[j] & 0xff;
    	    i = (in >> 4) & 0x0f;
    	    out += hex[i];
    	    i = in & 0x0f;
    	    out += hex[i];
    	  }
    	  return out;
    }
    
    /**
     * Returns the text of the first well-known Text record in the tag's cached NDEF message, or
     * null when there is none; onPostExecute does nothing with it.
     */
    private class NdefReaderTask extends AsyncTask<Tag, Void, String> {
    	String data = "";
    	
        @Override
        protected String doInBackground(Tag... params) {
        	Log.d(TAG, "NdefReaderTask");
            Tag tag = params[0];
            Ndef ndef = Ndef.get(tag);

            if (ndef != null) {
                NdefMessage ndefMessage = ndef.getCachedNdefMessage();
                NdefRecord[] records = ndefMessage.getRecords();
                for (NdefRecord ndefRecord : records) {
                    if (ndefRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
                        try {
                            data = readText(ndefRecord);
                            Log.d(TAG, "data: "+data);
                            return data;
                        } catch (UnsupportedEncodingException e) {
                            Log.d(TAG, "Unsupported Encoding "+e);
                        }
                    }
                }
            }
            return null;
        }

        /**
         * The first payload byte is a status byte: bit 7 chooses UTF-16 over UTF-8 and the low six
         * bits give the language code length. For payload 0x02 'e' 'n' 'H' 'i', the encoding is
         * UTF-8, the length is 2, and the text is read from offset 3 for 5 - 2 - 1 = 2 bytes,
         * giving "Hi".
         */
        private String readText(NdefRecord record) throws UnsupportedEncodingException {
            byte[] payload = record.getPayload();
            String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 0x3F;

            return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
    
    /**
     * Connects to an ISO 15693 tag, sends a three-byte command, logs the reply and closes; it
     * always returns null, and connect or transceive failures are only logged.
     */
    private class NfcVReaderTask extends AsyncTask<Tag, Void, String> {
    	String data = "";
    	
        @Override
        protected String doInBackground(Tag... params) {
        	Log.d(TAG, "NfcVReaderTask");
            Tag tag = params[0];
            NfcV nfcv = NfcV.get(tag);
            
            if (nfcv != null) {
            	data = nfcv.toString();
                Log.d(TAG, "toString:"+data);
                byte[] pageBuffer = null;
                
                try {
                    nfcv.connect();
                } catch (IOException e) {
                	e.printStackTrace();
                	Log.d(TAG, "connect error:"+e);
                }
                
                try {
					pageBuffer = nfcv.transceive(new byte[]{
							0x00,0x20,0x06
					});
				} catch (IOException | IllegalStateException e) {
					e.printStackTrace();
					Log.d(TAG, "transceive error:"+e);
				}
				// Logs the array object itself, not its bytes; it is null when transceive failed.
				Log.d(TAG, "toString:"+pageBuffer);
				try {
					nfcv.close();
				} catch (IOException e) {
				}
            }
            
            return null;
        }

        private String readText(NdefRecord record) throws UnsupportedEncodingException {
            byte[] payload = record.getPayload();
            String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 0x3F;

            return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
    
    /**
     * Two branches: ACTION_NDEF_DISCOVERED takes the ID from EXTRA_ID, while
     * ACTION_TECH_DISCOVERED and ACTION_TAG_DISCOVERED take it from the Tag extra and label it by
     * technology; any other action does nothing.
     */
    private void handleIntent(Intent intent) {
    	
        String action = intent.getAction();
        Log.d(TAG, "handleIntent:"+action);
        
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
        	Log.d(TAG, "ACTION_NDEF_DISCOVERED");
        	
        	String data = ByteArrayToHexString(
			intent.getByteArrayExtra(NfcAdapter.EXTRA_ID));
			
			Log.d(TAG, "payload:"+data);
			int j = 0;
			StringBuilder sb = new StringBuilder();
			byte[] ID = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
			byte[] uid = new byte[ID.length];
			// Example: with EXTRA_ID {0x04, 0xA1, 0x2B}, nfcorder true gives "04A12B" and false
			// gives "2BA104".
			NFCOrder = settings.getBoolean("nfcorder", false);
			
			if (NFCOrder) {
		       for(int i = 0; i < ID.length; i++) {
		    	   
		           uid[j] = ID[i];
		           System.out.print(uid[j] & 0xFF);
		           sb.append(String.format("%02X", uid[j] & 0xFF));
		           j++;
		       }
			} else {
				for(int i = ID.length-1; i >= 0 ; i--) {
			    	   
			           uid[j] = ID[i];
			           System.out.print(uid[j] & 0xFF);
			           sb.append(String.format("%02X", uid[j] & 0xFF));
			           j++;
			       }
			}
		   Log.d(TAG, "data2"+sb.toString());
		   // Nothing is forwarded within 100 ms of the last forwarded tag; after that, the ID goes
		   // through if it differs from lastData or more than NFCIgnoreRate ms have passed. With
		   // nfcignorerate 2000, the same tag 500 ms later is dropped, a different tag at 500 ms
		   // is forwarded, and the same tag at 2500 ms is forwarded.
		   if (System.currentTimeMillis()-lastTime>100){
			   NFCIgnoreRate = settings.getInt("nfcignorerate",0);
			   if (sb.toString().compareTo(lastData)!=0 || 
					   (System.currentTimeMillis()-lastTime)>NFCIgnoreRate)
				{
					   // The new ID and time are saved before processing so the next short-lived
					   // instance compares against them.
					   lastTime = System.currentTimeMillis();
					   lastData = sb.toString();
					   settings = getSharedPreferences("drametix.scanservice",MODE_MULTI_PROCESS );
				       editor = settings.edit();
				       editor.putString("nfclastdata", lastData);
				       editor.putLong("nfclasttime", lastTime);
				       editor.commit();
					   ProcessBarcodeData processBarcodeData = new ProcessBarcodeData(getApplicationContext(),settings);
					   // The ID string is passed with its character length and the type label
					   // "NDEF".
					   processBarcodeData.process(sb.toString(),sb.toString().length(),"NDEF");
				}   
			}   
			
			
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                   || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
        	Log.d(TAG, "ACTION_TECH_DISCOVERED/ACTION_TAG_DISCOVERED");
        	
        	// Tags delivered by foreground dispatch arrive here, since null filters make the
        	// adapter send every tag as ACTION_TAG_DISCOVERED.
        	Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        	
        	String[] techList = tag.getTechList();
        	String searchedTech = NfcV.class.getName();
        	
        	String NfcVTech = NfcV.class.getName();
        	String NfcATech = NfcA.class.getName();
        	String NfcBTech = NfcB.class.getName();
        	String NfcFTech = NfcF.class.getName();
        	String IsoDepTech = IsoDep.class.getName();
        	String NdefTech = Ndef.class.getName();
        	String MifareTech = MifareClassic.class.getName();
        	
        	// only the first reported technology is used
        	if (techList.length > 0)
            {
                // Only the first reported technology is checked; it picks the tagType label passed
                // to ProcessBarcodeData, and a technology outside the seven listed ends handling
                // without output.
                String tech = techList[0];
                String data1 = "";
                byte[] ID;
                String tagType;
                Log.d(TAG, "tech:"+tech+"|searchedTech:"+searchedTech);
                
                if (NfcVTech.equals(tech)) {
                	Log.d(TAG, "NfcVTech");
                	// Each branch reads the same Tag ID through getTag().getId(); the technology
                	// only changes the label.
                	ID = NfcV.get(tag).getTag().getId();
                	tagType = "ISO 15693";
                } else if (NfcATech.equals(tech)) {
                	Log.d(TAG, "NfcATech");
                	ID = NfcA.get(tag).getTag().getId();
                	tagType = "ISO 14443-3A";
                } else if (NfcBTech.equals(tech)) {
                	Log.d(TAG, "NfcBTech");
                	ID = NfcB.get(tag).getTag().getId();
                	tagType = "ISO 14443-3B";
                } else if (NfcFTech.equals(tech)) {
                	Log.d(TAG, "NfcFTech");
                	ID = NfcF.get(tag).getTag().getId();
                	tagType = "JIS 6319-4";
                } else if (NdefTech.equals(tech)) {
                	Log.d(TAG, "NdefTech");
                	ID = Ndef.get(tag).getTag().getId();
                	tagType = "Barcode";
                } else if (IsoDepTech.equals(tech)) {
                	Log.d(TAG, "IsoDep");
                	ID = IsoDep.get(tag).getTag().getId();
                	tagType = "ISO 14443-4";
                } else if (MifareTech.equals(tech)) {
                	Log.d(TAG, "MifareTech");
                	ID = MifareClassic.get(tag).getTag().getId();
                	tagType = "Mifare Classic";
                } else {
                	return;
                }
                byte[] uid = new byte[ID.length];
                
                int j = 0;
                boolean valid = false;
                StringBuilder sb = new StringBuilder();
    			// valid becomes true only when index 1 is reached, which then ends the loop, so
    			// IDs shorter than two bytes are never forwarded.
    			for(int i1 = 0; i1 < ID.length; i1++) {
    				if (i1!=0) {
    					valid = true;
    					i1 = ID.length;
    				}
    			}
    			if (valid) {
    				NFCOrder = settings.getBoolean("nfcorder", false);
    				AsDEC = settings.getBoolean("nfcasdec", false);
    				if (NFCOrder) {
    				       for(int i1 = 0; i1 < ID.length; i1++) {
    				    	   
    				           uid[j] = ID[i1];
    				           System.out.print(uid[j] & 0xFF);
    				           try {
    				        	   // Decimal output is not padded: bytes 0x01 0x23 give "135" in
    				        	   // decimal but "0123" in hex.
    				        	   if (AsDEC) sb.append(String.format("%d", uid[j] & 0xFF));
    				        	   else sb.append(String.format("%02X", uid[j] & 0xFF));
    				           } catch (Exception e) {
				        		   // If formatting throws, the byte is written as two hex digits
				        		   // so the ID still has a value for every byte.
				        		   sb.append(String.format("%02X", uid[j] & 0xFF));
				        	   }
    				           j++;
    				       }
    					} else {
    						for(int i1 = ID.length-1; i1 >= 0 ; i1--) {
    					    	   
    					           uid[j] = ID[i1];
    					           System.out.print(uid[j] & 0xFF);
    					           try {
    					        	   if (AsDEC) sb.append(String.format("%d", uid[j] & 0xFF));
    					        	   else sb.append(String.format("%02X", uid[j] & 0xFF));
    					           } catch (Exception e) {
   					        		   sb.append(String.format("%02X", uid[j] & 0xFF));
   					        	   }
    					           j++;
    					       }
    					}
    				   Log.d(TAG, "data1:"+sb.toString());
    				   // Same duplicate rule as the NDEF branch: a 100 ms floor, then forward on a
    				   // new ID or once NFCIgnoreRate ms have passed.
    				   if (System.currentTimeMillis()-lastTime>100){
    					   NFCIgnoreRate = settings.getInt("nfcignorerate",0);
    					   if (sb.toString().compareTo(lastData)!=0 || 
    							   (System.currentTimeMillis()-lastTime)>NFCIgnoreRate)
    						{
    							   lastTime = System.currentTimeMillis();
    							   lastData = sb.toString();
    							   settings = getSharedPreferences("drametix.scanservice",MODE_MULTI_PROCESS );
    						       editor = settings.edit();
    						       editor.putString("nfclastdata", lastData);
    						       editor.putLong("nfclasttime", lastTime);
    						       editor.commit();
    							   try {
									// Pauses the calling thread for 100 ms after saving and before
									// the data is passed on; an interrupt only prints the trace
									// and carries on.
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
    							   data1 = sb.toString();
    							   ProcessBarcodeData processBarcodeData = new ProcessBarcodeData(getApplicationContext(),settings);
    							   // data1 is passed with its character length and the label
    							   // chosen from the first technology.
    							   processBarcodeData.process(data1,data1.length(),tagType);
    						}   
    					}
    			}
            }
        }
    }

    /**
     * The PendingIntent points back at the same activity class with FLAG_ACTIVITY_SINGLE_TOP, so
     * while it is resumed, tags arrive through onNewIntent instead of starting a new instance.
     * Passing null filters and tech lists to enableForegroundDispatch makes the adapter deliver
     * every tag as ACTION_TAG_DISCOVERED.
     */
    public static void setupForegroundDispatch(final Activity activity, NfcAdapter adapter) {
    	Log.d(TAG, "setupForegroundDispatch");
        
    	final Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        final PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, 0);
        
        IntentFilter[] filters = new IntentFilter[1];
        
        String[][] techList = new String[][] { new String[] { NfcV.class.getName() }, new String[] { NfcA.class.getName() },
                new String[] { NfcB.class.getName() }, new String[] { NfcF.class.getName() },new String[] { IsoDep.class.getName() },
                new String[] { Ndef.class.getName() }, new String[] { MifareClassic.class.getName() } };
        
        filters[0] = new IntentFilter();
        filters[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        filters[0].addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
        filters[0].addCategory(Intent.CATEGORY_DEFAULT);
        
        try {
            filters[0].addDataType(MIME_TEXT_PLAIN);
        } catch (IntentFilter.MalformedMimeTypeException e) {
        	// The fixed "text/plain" type is well formed; any parse failure is rethrown unchecked.
        	throw new RuntimeException("Check your mime type.");
        }
        
        adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    /**
     * Android requires disableForegroundDispatch to run before onPause completes, which is why
     * onPause calls it before super.onPause().
     */
    public static void stopForegroundDispatch(final Activity activity, NfcAdapter adapter) {
        adapter.disableForegroundDispatch(activity);
    }

    /**
     * Number of simulateString threads currently running; a new thread that finds it above 1
     * returns without typing. simulateFlag marks that one thread is typing.
     */
    static volatile int simulateCount=0;
    static volatile boolean simulateFlag=false;
    /**
     * Types the string on a new thread one character at a time through
     * Instrumentation.sendStringSync, sleeping "intercharDelay" ms (default 0) before each
     * character. A thread waits while holding the class lock until simulateFlag is clear, then
     * sets the flag, so accepted strings are typed one after another rather than interleaved.
     */
    public static void simulateString(final String string_data){
        new Thread(){
            @Override
            public void run() 
            {
                if(simulateCount<=1)
                {
                    simulateCount++;

                    synchronized (ReadNFC.class) {
                    while(simulateFlag){
                        Log.d(TAG,"wait...");
                    }

                    simulateFlag = true;
                    }

                    try{                    	
                    	Instrumentation inst = new Instrumentation();
                    	
                    	int intercharDelayTime = settings.getInt("intercharDelay", 0);
                        for(int i=0;i< string_data.length();i++)
                        {
                        	Thread.sleep(intercharDelayTime);
                        	inst.sendStringSync(string_data.charAt(i)+"");
                        }                        
                        
                        Log.d(TAG, "simulateString = "+string_data);                                
                    }
                    catch (Exception e){
                        Log.e("Exception when sendKeyDownUpSync", e.toString());
                    }

                    // These run after the try/catch, so the flag and count are released even when
                    // typing throws.
                    simulateFlag = false;
                    simulateCount--;
                }
            }
        }.start();
    }
}
