package com.drametix.scanservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class MainActivity extends Activity {
	final Context context = this;
	public class MyOnClickListener implements View.OnClickListener 
	{
		private int index=0;
		public MyOnClickListener(int i)
		{
			index=i;
		}
		@Override
		public void onClick(View v) 
		{
			mPager.setCurrentItem(index);
		}
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{
		/**
		 * Cursor x positions for tabs 0, 1 and 2 are offset, one and two. These are read once,
		 * when the listener is built, so offset and bmpW must be set before that.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		@Override
		public void onPageSelected(int arg0) 
		{
			Animation animation = null;
		
		    // Only page 1 counts as the special screen. Its flag is broadcast and stored on every
		    // page change.
		    spActivityFlag=false;

			switch (arg0) 
			{
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				spActivityFlag=false;
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				spActivityFlag=true;
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				spActivityFlag=false;
				break;
			}
			currIndex = arg0;
			// If arg0 equals currIndex, or is outside 0 to 2, animation stays null and this call
			// throws.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			
			Bundle bundle=new Bundle();
			Log.d("MainActivity","spActivityFlag = " + String.valueOf(spActivityFlag));
			bundle.putBoolean("spActivity", spActivityFlag);
			Intent mIntent = new Intent().setAction("com.drametix.scanservice.state").putExtras(bundle);
			LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
			
			editor.putBoolean("spActivity", spActivityFlag);
			editor.commit();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
	}
	/**
	 * Shows a stored setting on the text view and makes the view open a picker dialog that writes
	 * the new value back. Type 1 is enable/disable, type 3 is a number, and types over 10 index
	 * into charSeqAll. value is a one-element array shared with the dialog callbacks, so changes
	 * made here reach the caller and later clicks.
	 */
	private byte setupTextView(final String title, final TextView textview, final int type, final Context context, final byte[] id, final int idlength, final byte[] value, final int valuelength)
	{
		Log.d("MainActivity", "setupTextView init:" + title + ",(" + type + ")" + value[0]);
		try {
			if(type==1)
			{
				if(valuelength == 1 )
				{
					textview.setText(enable_disable[value[0]]);	
				}
			}
			else if(type==2)
			{
			}
			else if(type==3)
			{
			    textview.setText(String.valueOf(value[0]));
			}
			else if(type>10)
			{
			    // For types 18, 19 and 22 the device code in value[0] is turned into a list
			    // position before charSeqAll is indexed. Example for 18: codes 0, 7 and 9 become
			    // positions 0, 1 and 2. The onClick handler maps positions back to codes before
			    // sendCMD.
			    if(type==18)
				{
					if(value[0] == 0)
						value[0] = 0;
					else if(value[0] == 7)
						value[0] = 1;
					else if(value[0] == 9)
						value[0] = 2;
				}
			    if(type==19)
				{
					if(value[0] == 0)
						value[0] = 0;
					else if(value[0] == 2)
						value[0] = 1;
				}
			    // Type 22 codes 1 to 4 become positions 0 to 3. Any other code falls back to
			    // position 0.
			    if(type==22)
				{
			    	if(value[0] == 1)
						value[0] = 0;
					else if(value[0] == 2)
						value[0] = 1;
					else if(value[0] == 3)
						value[0] = 2;
					else if(value[0] == 4)
						value[0] = 3;
			    	else
			    		value[0] = 0;
				}
			    // A code that no branch above remaps, such as 5 for type 18, stays as is and can
			    // index past the list. The surrounding catch then only logs it.
			    textview.setText(charSeqAll[type][value[0]]);
			}
			textview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
				    builder.setTitle(title);
					if(type==1) // for enable & disable
					{
						builder.setSingleChoiceItems(enable_disable, value[0], new DialogInterface.OnClickListener()
					 	{
					     	public void onClick(DialogInterface dialog, int item)
					     	{
					    	 	value[0] = (byte)item;
					    	 	textview.setText(enable_disable[value[0]]);
					    	 	sendCMD(context, id, idlength, value, valuelength);
								editor.putInt(title, value[0]);
								editor.commit();
					    	 	levelDialog.dismiss();
					    	    textview.setBackgroundColor(Color.WHITE);
					     	}
					 	});
					}
					else if(type==2)
					{
					}
					else if(type==3) // numeric input
					{
						final EditText builderEditText = new EditText(context);
						builderEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				        builderEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
						builderEditText.setText(String.valueOf(value[0]));			
				        builder.setView(builderEditText);				
				        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				     	public void onClick(DialogInterface dialog, int item) {
				        	// Input that is empty or not a number leaves 0. Negatives are clamped
				        	// to 0. The cast to byte keeps only the low 8 bits, so 300 becomes 44
				        	// despite the nine-digit limit.
				        	int menuInputInt  = 0;
			        		try
			        		{
			        			menuInputInt = Integer.valueOf(builderEditText.getText().toString());
			        		}catch(Exception e){}		        		
			        		if(menuInputInt < 0) menuInputInt = 0;
				        	value[0] = (byte)menuInputInt;
				        	textview.setText(String.valueOf(value[0]));
				        	sendCMD(context, id, idlength, value, valuelength);
							// settings and editor are static and filled lazily, so they can still
							// be null when a dialog fires.
							if (settings == null)
								settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
							if (editor == null)
								editor = settings.edit();
							editor.putInt(title, value[0]);
							editor.commit();
					    	textview.setBackgroundColor(Color.WHITE);
				     	}
				        });
					}
	  				else if(type>10) // for list items
	  				{
	  				    if(type==17)
	  				    {
	  				    	// When shake mode is stored as on, type 17 opens with position 2
	  				    	// selected, whatever value was passed in.
	  				    	if ( settings.getBoolean("shakemode",false)  )
	  				    		value[0] = 2;
	  				    }
					    if(type==18)
						{
							if(value[0] == 0)
								value[0] = 0;
							else if(value[0] == 7)
								value[0] = 1;
							else if(value[0] == 9)
								value[0] = 2;
						}
					    if(type==19)
						{
							if(value[0] == 0)
								value[0] = 0;
							else if(value[0] == 2)
								value[0] = 1;
						}
					    // The same code-to-position mapping is run again here because value[0] may
					    // hold a device code written back by an earlier selection.
					    if(type==22)
						{
					    	if(value[0] == 0)
								value[0] = 0;
					    	else if(value[0] == 1)
								value[0] = 0;
							else if(value[0] == 2)
								value[0] = 1;
							else if(value[0] == 3)
								value[0] = 2;
							else if(value[0] == 4)
								value[0] = 3;	
					    	else
					    		value[0]=0;
						}
	  				    Log.d("MainActivity", "setSingleChoiceItems value[0] = " + value[0]);
	  				    // The selection is saved as a list position in value[0], and the
	  				    // type-specific switch below turns it into a device code before sending.
	  				    // editor.putInt therefore stores the device code, not the position.
	  				    builder.setSingleChoiceItems(charSeqAll[type], value[0], new DialogInterface.OnClickListener()
	  				 	{
	  					public void onClick(DialogInterface dialog, int item) {
	  				     	value[0] = (byte)item;
	  					 	textview.setText(charSeqAll[type][value[0]]);
	  					 	// Position 2 of type 17 turns shake scanning on. Any other position
	  					 	// turns it off. Either way a broadcast tells the listener the new
	  					 	// state.
	  					 	if(type==17)
  				    		{
  				    			Intent sendIntent;
  				    		    sendIntent = new Intent("drametix.scanservice.shakescan"); 
  				    			switch(value[0])
  				    			{
  				    			case 2:
  				    				ShakeMode = true;
  				    				// ShakeMode is set before sendCMD, so sendCMD replaces value 2
  				    				// with 0 and clears ShakeMode again. The stored setting and
  				    				// the broadcast still say shake mode is on.
  				    				sendCMD(context, id, idlength, value, valuelength);
  				    				editor.putBoolean("shakemode",true);
  				    				sendIntent.putExtra("enable", true);
  				    				context.sendBroadcast(sendIntent);
  				    				break;
  								default:
  						    		sendCMD(context, id, idlength, value, valuelength);
  						    		editor.putBoolean("shakemode",false);
  						    		sendIntent.putExtra("enable", false);
  						    		ShakeMode=false;
  				    				context.sendBroadcast(sendIntent);
  				    				break;	
  				    			}		    			
  				    		}
  					 		else if(type==18)
  					 		{
  					 		    switch(value[0])
 				    			{
 				    			case 0:
 				    				value[0] = 0;
  					 		    	break;
  								case 1:
  									value[0] = 7;
  									break;
  								case 2:
  									value[0] = 9;
  									break;
  								default:
 						    		value[0] = 0;
  				    				break;	
  				    			}		
  				    			sendCMD(context, id, idlength, value, valuelength);  				    			
  					 		}
   					 		else if(type==19)
   					 		{
   					 		    switch(value[0])
  				    			{
  				    			case 0:
  				    				value[0] = 0;
  				    				break;
  				    			case 1:
  				    				value[0] = 2;
  				    				break;
  				    			default:
  						    		value[0] = 0;
  				    				break;
  				    			}
  				    			sendCMD(context, id, idlength, value, valuelength);
   					 		}
   					 		else if(type==22)
   					 		{
   					 		    // The inverse of the display mapping: positions 0 to 3 go back to
   					 		    // codes 1 to 4.
   					 		    switch(value[0])
  				    			{
  				    			case 0:
  				    				value[0] = 1;
  				    				break;
  				    			case 1:
  				    				value[0] = 2;
  				    				break;
	 				    		case 2:
 				    				value[0] = 3;
 				    				break;
 				    			case 3:
 				    				value[0] = 4;
 				    				break;
  				    			default:
  						    		value[0] = 1;
  				    				break;
  				    			}
  				    			sendCMD(context, id, idlength, value, valuelength);
   					 		}
   					 		else
   					 		{
   					 			sendCMD(context, id, idlength, value, valuelength);
   					 		}
     					    editor.putInt(title, value[0]);
						    editor.commit();
	  					 	levelDialog.dismiss();
     					    textview.setBackgroundColor(Color.WHITE);
  							if(type==17)
  							{
  								if(value[0] == 2)
  								{
  								}
  							}
  				     	}
	  				 	});
 					}
					levelDialog = builder.create();
					levelDialog.show();
					levelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				        @Override
				        public void onCancel(DialogInterface dialog) {
					    	textview.setBackgroundColor(Color.WHITE);
					}});
				}
			});	
			
			// Returns false so the click listener still gets the event. Dialog handlers reset the
			// background to white.
			textview.setOnTouchListener(new View.OnTouchListener() {
        		public boolean onTouch(View v, MotionEvent event){
        			switch(event.getAction())
        			{
        			case MotionEvent.ACTION_DOWN:
        				textview.setBackgroundColor(Color.parseColor("#2E9AFE"));
        				break;
        			case MotionEvent.ACTION_UP:
        				textview.setBackgroundColor(Color.RED);	
        				break;      							
        			case MotionEvent.ACTION_CANCEL:
        				textview.setBackgroundColor(Color.WHITE);	
        				break;
        			case MotionEvent.ACTION_OUTSIDE:
        				textview.setBackgroundColor(Color.WHITE);	
        				break;
    				default:
    					break;
        			}
        			return false;
        		}
        	});
		 }
		 catch(Exception e)
		 {
			 Log.e("MainActivity", "setupTextView Exception:" + e);
		 }
		 Log.d("MainActivity", "setupTextView return:" + title + "," + value[0]);
		 return value[0];
	}

	private boolean spActivityFlag;
	/**
	 * Does nothing when idlength is 0. Otherwise the write goes out as a local broadcast carrying
	 * the raw id and value arrays.
	 */
	private void sendCMD(Context context, byte[] id, int idlength, byte[] value, int valuelength){
		Log.e("MainActivity", "sendCMD id[0]:" + id[0] + ", value:" + value[0] + ", length:" + idlength);
		if(idlength!=0){
			try{
				// With ShakeMode set, value 2 is sent as 0 and the flag is cleared, so only the
				// next send is affected. This changes the caller's array too.
				if(ShakeMode && value[0] ==2){
					value[0]=0;
					ShakeMode=false;
				}
				sendIntent = new Intent("com.drametix.scanservice.serial_write");	
				sendIntent.putExtra("serialwriteid", id);
				sendIntent.putExtra("serialwriteidlength", idlength);
				sendIntent.putExtra("serialwritevalue", value);
				sendIntent.putExtra("serialwritevaluelength", valuelength);
			    LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
			} 
			catch(Exception e){ Log.e("MainActivity", "sendCMD error: " + e); }
		}
	}	
	
	private Intent sendIntent;
	Button btnAgainPopup,btnClosePopup;
	View layout;
	/**
	 * Returns the two's-complement of the 16-bit byte sum, so adding it to the sum gives 0 mod
	 * 0x10000. Bytes are taken unsigned, 0 to 255. Example: bytes 0x01, 0x02 sum to 3, and the
	 * result is 0xFFFF - 3 + 1 = 0xFFFD. For a zero sum the result is 0x10000, not 0, because the
	 * last +1 is not masked.
	 */
	public long getCheckSum(byte[] msg, int len){
		long temp = 0;
		for(int y=0;y<len;y++){
			temp+=(int)(msg[y]&0xFF);
		}
		// The result can be 0x10000 when the low 16 bits of the sum are zero. Callers that need 16
		// bits must mask it.
		return (0xFFFF-(temp&0xFFFF)+1);
	}
	
	private boolean auto,ShakeMode;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		Log.d("MainActivity","onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	ImageView capture_img;
	private Bitmap rotateImage(int angle,Bitmap bitmapSrc){
		Matrix matrix = new Matrix();
		matrix.postRotate(angle); 
		return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true);		
	}
	/**
	 * The decoded image is turned 180 degrees. The popup is built once and reused, and later calls
	 * only replace the image. A bad image makes decode return null, and the catch below handles
	 * the error that follows.
	 */
	private void displayPopupWindow(byte[] data) {
		Log.d("MainActivity", "displayPopupWindow:" + data.length);
		try{
			Bitmap scanImage = BitmapFactory.decodeByteArray(data, 0, data.length);
			scanImage=rotateImage(180,scanImage);

			if (pwindo==null){
				Log.d("MainActivity", "pwindo == null");
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				layout = inflater.inflate(R.layout.image_dialog,(ViewGroup) findViewById(R.id.image_element));
				pwindo = new PopupWindow(layout, 424, 420, false);
				pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
				layout.setBackground(new ColorDrawable(Color.WHITE));
		    
				btnClosePopup = (Button) layout.findViewById(R.id.image_close);
				btnClosePopup.setOnClickListener(cancel_button_click_listener);
				btnAgainPopup = (Button) layout.findViewById(R.id.image_again);
				btnAgainPopup.setOnClickListener(again_button_click_listener);
			}
		
			capture_img = (ImageView)layout.findViewById(R.id.capture_imageview);
			capture_img.setImageBitmap(Bitmap.createScaledBitmap(scanImage,424,320,false)); 	
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	Handler scanHandler;
	Handler pollingHandler;
	private Runnable pollingRunnable;

	AlertDialog levelDialog;
    @Override
    protected void onDestroy()
    {
    	Log.d("MainActivity", "onDestroy()");
    	// The broadcastRegister check stops unregistering twice when onPause has already done it.
    	if(mLocalReceiver != null && broadcastRegister){
			try
			{	
				Log.d("MainActivity", "unregisterReceiver");
		        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
		        mLocalReceiver=null;
		    }
			catch (Exception e)
			{
				Log.e("MainActivity","Exception:" + e );
			}
    	}
    	if(mReceiver != null && broadcastRegister){
			try
			{	
				unregisterReceiver(mReceiver);
				mReceiver=null;
		    }
			catch (Exception e)
			{
				Log.e("MainActivity","Exception:" + e );
			}
    	}
    	broadcastRegister=false;
    	if (settings == null)
			settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
		if (editor == null)
			editor = settings.edit();
		// Tells the service that the next launch is a new activity instance.
		editor.putBoolean("newActivity", true);
		editor.commit();
    	
		super.onDestroy();
    }  
    
    private boolean broadcastRegister = false;
    @Override
    protected void onPause()
    {
		Log.d("MainActivity", "onPause()");
		Log.d("MainActivity", "spActivityFlag=" + spActivityFlag);

		if (settings == null)
			settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
		if (editor == null)
			editor = settings.edit();
		editor.putBoolean("activity", false);
		// Before the flag is forced to false, its last value is kept so onResume can bring back
		// the special-screen state.
		editor.putBoolean("spActivityLast", spActivityFlag);
		editor.putBoolean("spActivity", false);
		editor.commit();
		
		Bundle screenBundle=new Bundle();
		screenBundle.putBoolean("spActivity", false);
		Intent screenIntent = new Intent().setAction("com.drametix.scanservice.state").putExtras(screenBundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(screenIntent);

    	if(mLocalReceiver != null){
			try
			{	
				Log.d("MainActivity", "unregisterReceiver");
		        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
		        broadcastRegister=false;
		    }
			catch (Exception e)
			{
				Log.e("MainActivity","Exception:" + e );
			}
    	}
    	if(mReceiver != null){
			try
			{	
				// broadcastRegister is only cleared when the local unregister succeeds, so a later
				// onDestroy may unregister mReceiver a second time. Any error is caught and
				// logged.
				unregisterReceiver(mReceiver);
		    }
			catch (Exception e)
			{
				Log.e("MainActivity","Exception:" + e );
			}
    	}
		
    	if(scanHandler != null)
    		scanHandler.removeCallbacks(pollingRunnable);
    	
		super.onPause();
    }
    
    @Override
    protected void onResume()
    {
		Log.d("MainActivity", "onResume()");

		if (settings == null)
			settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
		if (editor == null)
			editor = settings.edit();
		
		// Restores the flag saved by onPause and announces it, so the service knows which screen
		// is showing.
		spActivityFlag = settings.getBoolean("spActivityLast", false);
		Log.d("MainActivity", "spActivityLast=" + spActivityFlag);
		
		editor.putBoolean("activity", true);
		editor.putBoolean("spActivity", spActivityFlag);
		editor.commit();
		
		Bundle screenBundle=new Bundle();
		Log.d("MainActivity","spActivityFlag = " + String.valueOf(spActivityFlag));
		screenBundle.putBoolean("spActivity", spActivityFlag);
		Intent screenIntent = new Intent().setAction("com.drametix.scanservice.state").putExtras(screenBundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(screenIntent);

		try
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.drametix.scanservice.refresh_gui");
			filter.addAction("com.drametix.scanservice.image_ready");
			filter.addAction("com.drametix.scanservice.updateresponse");
			filter.addAction("com.drametix.scanservice.ack");
			filter.addAction("com.drametix.scanservice.initservice");
			filter.addAction("com.drametix.scanservice.update");
			filter.addAction("com.drametix.scanservice.progress_dialog_intent");
			Log.d("MainActivity", "registerReceiver");
			LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, filter);
			
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("drametix.scanservice.scan2key_setting");
			filter1.addAction("com.drametix.scanservice.sdl_send_preview_image");
			registerReceiver(mReceiver, filter1);
			broadcastRegister=true;
		}
		catch(Exception e)
		{
			Log.e("MainActivity", "Exception:" + e);
		}
		// Set after registration, whether or not registration succeeded.
		bCloseService = false;
		super.onResume();
    }

    @Override
    protected void onStop()
    {
		Log.d("MainActivity", "onStop()");
		auto = false;
		if(pollingHandler != null)
			pollingHandler.removeCallbacks(pollingRunnable);
		// stop any software scan still running
		Bundle bundle = new Bundle();
		bundle.putBoolean("scan", false);
		Intent mPollingIntent = new Intent().setAction("drametix.scanservice.software_scankey").putExtras(bundle);
		context.sendBroadcast(mPollingIntent);
		super.onStop();
    }

	public void Restart() {
		Intent mIntent;
		
		Bundle bundle = new Bundle();
	    bundle.putBoolean("close", true);
		mIntent = new Intent().setAction("drametix.scanservice.close").putExtras(bundle);
        context.sendBroadcast(mIntent);
        Log.d("MainActivity", "Restart");
        // Calling onDestroy directly unregisters the receivers and sets mReceiver to null. That
        // ends the wait loop below unless unregistering threw, in which case the loop never ends
        // on the UI thread.
        onDestroy();
        while(mReceiver!=null){
        	try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.e("MainActivity", "InterruptedException:" + e);
			}
        }
        startActivity(getIntent());
	}
	
	private ViewPager mPager;
	
	private int offset = 0;
	private int bmpW;
	private int currIndex = 0;
	private ImageView cursor;

    
	public static boolean isTablet(Context context) {
		// Screen-size classes are ordered, so large and xlarge both count as tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){	
		}
		else{
			Log.d("MainActivity", "onConfigurationChanged:" + newConfig);
		}
	}
	
	private BroadcastReceiver mLocalReceiver,mReceiver;

	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;

    final CharSequence[] enable_disable; 
	final CharSequence[][] charSeqAll;
	private PopupWindow pwindo;
	private boolean bCloseService;
    private View.OnClickListener cancel_button_click_listener;
    
    private View.OnClickListener again_button_click_listener;
    
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Stops the manufacturer name from showing twice when the model already starts with it.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
}
