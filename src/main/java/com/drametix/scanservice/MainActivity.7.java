package com.drametix.scanservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MainActivity extends Activity 
{
	private boolean auto;
	
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;	
	private Button mServiceOn;
	private Button mServiceOff;
	private Button mServiceExit;
	private boolean bCloseService;
    final Context context = this;
  	
	Handler pollingHandler;
	byte[] mBuffer;
	int x, size;
	
    private Runnable pollingRunnable;
	
    /**
     * Pager adapter over a fixed list of page views. Besides adding and removing pages, it finds
     * each page's widgets and sets up its listeners when that page is created.
     */
    public class MyPagerAdapter extends PagerAdapter 
	{ 
        public List<View> mListViews; 
  
        public MyPagerAdapter(List<View> mListViews) { 
            this.mListViews = mListViews; 
        } 
  
        @Override 
        public void destroyItem(View arg0, int arg1, Object arg2) { 
            ((ViewPager) arg0).removeView(mListViews.get(arg1)); 
        } 
  
        @Override 
        public void finishUpdate(View arg0) { 
        } 
  
        @Override 
        public int getCount() { 
            return mListViews.size(); 
        } 
 
        /**
         * Returning POSITION_NONE makes ViewPager treat every page as gone on
         * notifyDataSetChanged, so all pages are rebuilt and instantiateItem runs again.
         */
        @Override 
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }        
        
        /**
         * The page is added to the pager before any findViewById call. The Activity-level lookups
         * below can only reach the page's widgets once it is attached. Listeners are bound again
         * each time the page is created, so they always point at the current views.
         */
        @Override 
        public Object instantiateItem(View arg0, int arg1) { 
        	
        	Log.d("MainActivity", "instantiateItem arg1=" + arg1);
        	
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0); 
            
            // Page 0 lists the symbology groups. Each group is a title row that stays visible and
            // a box that opens from it.
            if (arg1 == 0)
            {
                final LinearLayout upceantitle = (LinearLayout)findViewById(R.id.UPCEANTitle);
                final LinearLayout ucpeanbox = (LinearLayout)findViewById(R.id.UPCEANBox);
                final TextView upcean = (TextView)findViewById(R.id.Top_UPCEAN);
                final TextView upceanchild = (TextView)findViewById(R.id.UPCEANChild);
                
                final TextView code128 = (TextView)findViewById(R.id.Top_Code128);
                final TextView code128child = (TextView)findViewById(R.id.Code128Child);
                final LinearLayout code128title = (LinearLayout)findViewById(R.id.Code128Title);
                final LinearLayout code128box = (LinearLayout)findViewById(R.id.Code128Box);
                
                final TextView code39 = (TextView)findViewById(R.id.Top_Code39);
                final TextView code39child = (TextView)findViewById(R.id.Code39Child);
                final LinearLayout code39title = (LinearLayout)findViewById(R.id.Code39Title);
                final LinearLayout code39box = (LinearLayout)findViewById(R.id.Code39Box); 
                
                final TextView code93 = (TextView)findViewById(R.id.Top_Code93);
                final TextView code93child = (TextView)findViewById(R.id.Code93Child);
                final LinearLayout code93title = (LinearLayout)findViewById(R.id.Code93Title);
                final LinearLayout code93box = (LinearLayout)findViewById(R.id.Code93Box); 
                
                final TextView code11 = (TextView)findViewById(R.id.Top_Code11);
                final TextView code11child = (TextView)findViewById(R.id.Code11Child);
                final LinearLayout code11title = (LinearLayout)findViewById(R.id.Code11Title);
                final LinearLayout code11box = (LinearLayout)findViewById(R.id.Code11Box);                 
                 
                final TextView interleaved2of5 = (TextView)findViewById(R.id.Top_Interleaved2of5);
                final TextView interleaved2of5child = (TextView)findViewById(R.id.Interleaved2of5Child);
                final LinearLayout interleaved2of5title = (LinearLayout)findViewById(R.id.Interleaved2of5Title);
                final LinearLayout interleaved2of5box = (LinearLayout)findViewById(R.id.Interleaved2of5Box);                  
                 
                final TextView discrete2of5 = (TextView)findViewById(R.id.Top_Discrete2of5);
                final TextView discrete2of5child = (TextView)findViewById(R.id.Discrete2of5Child);
            	final LinearLayout discrete2of5title = (LinearLayout)findViewById(R.id.Discrete2of5Title);
            	final LinearLayout discrete2of5box = (LinearLayout)findViewById(R.id.Discrete2of5Box);                  

            	final TextView codabar = (TextView)findViewById(R.id.Top_Codabar);
                final TextView codabarchild = (TextView)findViewById(R.id.CodabarChild);
            	final LinearLayout codabartitle = (LinearLayout)findViewById(R.id.CodabarTitle);
            	final LinearLayout codabarbox = (LinearLayout)findViewById(R.id.CodabarBox); 
            	
            	final TextView msi = (TextView)findViewById(R.id.Top_MSI);
                final TextView msichild = (TextView)findViewById(R.id.MSIChild);
            	final LinearLayout msititle = (LinearLayout)findViewById(R.id.MSITitle);
            	final LinearLayout msibox = (LinearLayout)findViewById(R.id.MSIBox); 
            	
            	final TextView chinese2of5 = (TextView)findViewById(R.id.Top_Chinese2of5);
                final TextView chinese2of5child = (TextView)findViewById(R.id.Chinese2of5Child);
            	final LinearLayout chinese2of5title = (LinearLayout)findViewById(R.id.Chinese2of5Title);
            	final LinearLayout chinese2of5box = (LinearLayout)findViewById(R.id.Chinese2of5Box); 

            	final TextView matrix2of5 = (TextView)findViewById(R.id.Top_Matrix2of5);
                final TextView matrix2of5child = (TextView)findViewById(R.id.Matrix2of5Child);
            	final LinearLayout matrix2of5title = (LinearLayout)findViewById(R.id.Matrix2of5Title);
            	final LinearLayout matrix2of5box = (LinearLayout)findViewById(R.id.Matrix2of5Box); 

                final TextView postalcodes = (TextView)findViewById(R.id.Top_PostalCodes);
                final TextView postalcodeschild = (TextView)findViewById(R.id.PostalCodesChild);
            	final LinearLayout postalcodestitle = (LinearLayout)findViewById(R.id.PostalCodesTitle);
            	final LinearLayout postalcodesbox = (LinearLayout)findViewById(R.id.PostalCodesBox); 

                final TextView gs1databar = (TextView)findViewById(R.id.Top_GS1DataBar);
                final TextView gs1databarchild = (TextView)findViewById(R.id.GS1DataBarChild);
            	final LinearLayout gs1databartitle = (LinearLayout)findViewById(R.id.GS1DataBarTitle);
            	final LinearLayout gs1databarbox = (LinearLayout)findViewById(R.id.GS1DataBarBox); 

            	final TextView composite = (TextView)findViewById(R.id.Top_Composite);
                final TextView compositechild = (TextView)findViewById(R.id.CompositeChild);
                final LinearLayout compositetitle = (LinearLayout)findViewById(R.id.CompositeTitle);
                final LinearLayout compositebox = (LinearLayout)findViewById(R.id.CompositeBox);     

            	final TextView twodsymbologies = (TextView)findViewById(R.id.Top_TwoDSymbologies);
                final TextView twodsymbologieschild = (TextView)findViewById(R.id.TwoDSymbologiesChild);
                final LinearLayout twodsymbologiestitle = (LinearLayout)findViewById(R.id.TwoDSymbologiesTitle);
                final LinearLayout twodsymbologiesbox = (LinearLayout)findViewById(R.id.TwoDSymbologiesBox);  
  
            	final TextView scanneroptions = (TextView)findViewById(R.id.Top_ScannerOptions);
                final TextView scanneroptionschild = (TextView)findViewById(R.id.ScannerOptionsChild);
                final LinearLayout scanneroptionstitle = (LinearLayout)findViewById(R.id.ScannerOptionsTitle);
                final LinearLayout scanneroptionsbox = (LinearLayout)findViewById(R.id.ScannerOptionsBox);  
            	
            	// Reset state on every rebuild: each title is shown and each box is collapsed.
            	// This happens before the engine check and the group setup, so those steps start
            	// from a known layout.
            	upceantitle.setVisibility(View.VISIBLE);
                ucpeanbox.setVisibility(View.GONE);
                
                code128title.setVisibility(View.VISIBLE);
                code128box.setVisibility(View.GONE);
                
                code39title.setVisibility(View.VISIBLE);
                code39box.setVisibility(View.GONE);
                
                code93title.setVisibility(View.VISIBLE);
                code93box.setVisibility(View.GONE);                

                code11title.setVisibility(View.VISIBLE);
                code11box.setVisibility(View.GONE);          
                
                interleaved2of5title.setVisibility(View.VISIBLE);
                interleaved2of5box.setVisibility(View.GONE);                 
                
                discrete2of5title.setVisibility(View.VISIBLE);
                discrete2of5box.setVisibility(View.GONE); 

                codabartitle.setVisibility(View.VISIBLE);
                codabarbox.setVisibility(View.GONE);  
                
                msititle.setVisibility(View.VISIBLE);
                msibox.setVisibility(View.GONE);
                
                chinese2of5title.setVisibility(View.VISIBLE);
                chinese2of5box.setVisibility(View.GONE);
                
                matrix2of5title.setVisibility(View.VISIBLE);
                matrix2of5box.setVisibility(View.GONE);
                
                postalcodestitle.setVisibility(View.VISIBLE);
                postalcodesbox.setVisibility(View.GONE);
                
                gs1databartitle.setVisibility(View.VISIBLE);
                gs1databarbox.setVisibility(View.GONE);  
                
                compositetitle.setVisibility(View.VISIBLE);
                compositebox.setVisibility(View.GONE);                 
                
                twodsymbologiestitle.setVisibility(View.VISIBLE);
                twodsymbologiesbox.setVisibility(View.GONE);  
 
                scanneroptionstitle.setVisibility(View.VISIBLE);
                scanneroptionsbox.setVisibility(View.GONE);       
                
                // Engine type 1 does not offer postal, composite and 2D groups
            	if (settings.getInt("enginetype", 0) == 1)
            	{            		
            		// Only the titles are hidden here. Their boxes are already GONE from the reset
            		// above.
            		postalcodestitle.setVisibility(View.GONE);
            		compositetitle.setVisibility(View.GONE);
                    twodsymbologiestitle.setVisibility(View.GONE);
            	}
                
                // The first argument is the group's index, 1 to 16, in on-screen order. Keep it
                // paired with the matching views when adding or moving a group.
                setupTextViewGroup(1, upcean, ucpeanbox, upceantitle, upceanchild);
                setupTextViewGroup(2, code128, code128box, code128title, code128child);
                setupTextViewGroup(3, code39, code39box, code39title, code39child);
                setupTextViewGroup(4, code93, code93box, code93title, code93child);                
                setupTextViewGroup(5, code11, code11box, code11title, code11child);
                setupTextViewGroup(6, interleaved2of5, interleaved2of5box, interleaved2of5title, interleaved2of5child);
                setupTextViewGroup(7, discrete2of5, discrete2of5box, discrete2of5title, discrete2of5child);
                setupTextViewGroup(8, codabar, codabarbox, codabartitle, codabarchild);
                setupTextViewGroup(9, msi, msibox, msititle, msichild);
                setupTextViewGroup(10, chinese2of5, chinese2of5box, chinese2of5title, chinese2of5child);
                setupTextViewGroup(11, matrix2of5, matrix2of5box, matrix2of5title, matrix2of5child);
                setupTextViewGroup(12, postalcodes, postalcodesbox, postalcodestitle, postalcodeschild);
                setupTextViewGroup(13, gs1databar, gs1databarbox, gs1databartitle, gs1databarchild);
                setupTextViewGroup(14, composite, compositebox, compositetitle, compositechild);
                setupTextViewGroup(15, twodsymbologies, twodsymbologiesbox, twodsymbologiestitle, twodsymbologieschild);
                setupTextViewGroup(16, scanneroptions, scanneroptionsbox, scanneroptionstitle, scanneroptionschild);

                mServiceOn = (Button) findViewById(R.id.buttonOn);
                mServiceOff = (Button) findViewById(R.id.buttoOff);
                mServiceExit = (Button) findViewById(R.id.buttonExit); 
                
                // On and Off only record the choice and tell local receivers whether to clear the
                // icon. The service itself is not changed until Exit reads bCloseService.
                mServiceOn.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		
                		// Checked by the Exit handler. If neither On nor Off has been pressed, the
                		// default field value (false) applies.
                		bCloseService = false;

                		Toast.makeText(MainActivity.this, "ScanService will open after exit !", Toast.LENGTH_SHORT).show();
                		
                	    Bundle bundle = new Bundle();
                	    bundle.putBoolean("clear", false);		
                	    Intent mIntent = new Intent().setAction("com.drametix.scanservice.clearicon").putExtras(bundle);
                	    
                	    // This is a local broadcast, so only receivers in this process that are
                	    // registered with LocalBroadcastManager get it.
                	    LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);	
                	}
                });

                mServiceOff.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		
                		bCloseService = true;
                		
                		Toast.makeText(MainActivity.this, "ScanService will close after exit !", Toast.LENGTH_SHORT).show();                		
                		
                	    Bundle bundle = new Bundle();
                	    bundle.putBoolean("clear", true);		
                	    Intent mIntent = new Intent().setAction("com.drametix.scanservice.clearicon").putExtras(bundle);
                	    
                	    LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);	
                	}
                });
                
                mServiceExit.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		// Polling is stopped first, so no queued runnable can start a new scan
                		// after the "scan false" broadcast below.
                		auto = false;
                		
                		if (pollingHandler != null)
                			pollingHandler.removeCallbacks(pollingRunnable);
 	
	     				Bundle bundle = new Bundle();
	        			bundle.putBoolean("scan", false);		
	        			
	     				// This is a global broadcast, unlike the clearicon one, so receivers
	     				// outside this process can get it.
	     				Intent mPollingIntent = new Intent().setAction("drametix.scanservice.software_scankey").putExtras(bundle);
	    	    	
	    	    		context.sendBroadcast(mPollingIntent);	 	
	    	    		
	    	    		Log.d("MainActivity", "mServiceExit bCloseService = " + bCloseService);
	    	    		
          		    	if (bCloseService)
          		    	{          		    	
          		    		// The settings file is removed before the close broadcast, so nothing
          		    		// reads the old settings after closing.
          		    		File file = new File("/sdcard/", "_settings.bin");  
          		    		if (file.exists())
          		    		{  
          		    			Log.d("MainActivity", "Delete settings binary file");
          			    		file.delete(); 
          		    		}   
	          		    	Bundle bundle1 = new Bundle();
	         				bundle1.putBoolean("close", true);		
	     	    			mPollingIntent = new Intent().setAction("drametix.scanservice.close").putExtras(bundle1);
	     	    			context.sendBroadcast(mPollingIntent);
	         				
	         				onDestroy();
          		    	}
          		    	else
          		    	{
	            			// When the service stays on, the activity is not finished. The home
	            			// screen is brought forward instead.
	            			Intent intent = new Intent(Intent.ACTION_MAIN);
	            	        intent.addCategory( Intent.CATEGORY_HOME);
	            	        startActivity(intent);
          		    	}
    				}
           	 });                
            }            
            if (arg1 == 1)
            {
                // Page 1 shows the scan test output in textView4.
                Button clear_test = (Button)findViewById(R.id.clearTest);
                clear_test.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		((TextView)findViewById(R.id.textView4)).setText("");
                	}
                });
                
                final Button save_test = (Button)findViewById(R.id.saveTest);
                save_test.setOnClickListener(new View.OnClickListener() {
                	@Override
            		public void onClick(View v) {
                		
                		// The path comes from the user, with a default shown in the field. An
                		// existing file at that path is overwritten.
                		AlertDialog.Builder saveTestBuilder = new AlertDialog.Builder(context);
			    		saveTestBuilder.setMessage("Enter the path and filename here:");
			    		
			    		final EditText savepath = new EditText(context);
			    		savepath.setText("/sdcard/log.txt");
			    		saveTestBuilder.setView(savepath);
			    		
			    		saveTestBuilder.setCancelable(true);
			    	    saveTestBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    	        public void onClick(DialogInterface dialog, int id) {		    	        	
			    	        	File fileINI = new File(savepath.getText().toString());
			    				
			    	       	 	try {
			    	    			TextView tv = (TextView)findViewById(R.id.textView4);
			    	    			OutputStream os = new FileOutputStream(fileINI);
			    	               	// The text is encoded with the platform's default charset.
			    	               	byte[] data = tv.getText().toString().getBytes();
			    	               	os.write(data); 
			    	               	os.close();	    	               	
			    	           	} catch (IOException e) {
			    	           		// A write failure is only logged. The dialog closes and the
			    	           		// user gets no message.
			    	           		Log.e("MainActivity", "IOException:" + e);
			    	           	}
			    	        }
			    	    });
			    	    
			    	    saveTestBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			    	        public void onClick(DialogInterface dialog, int id) {
			    	            dialog.cancel();
			    	        }
			    	    });
	
			    		AlertDialog alert11 = saveTestBuilder.create();  
			    		alert11.show();     
                	}
                });
            }
            // Page 2 shows version and device information.
            if (arg1 == 2)
            {
            	TextView tv3 = (TextView)findViewById(R.id.TextViewEngine);
            	TextView tv4 = (TextView)findViewById(R.id.TextView04);
            	
            	TextView tvVersion = (TextView)findViewById(R.id.TextViewVersion);
            	TextView tvBuild = (TextView)findViewById(R.id.TextViewBuild);
            	TextView tvDate = (TextView)findViewById(R.id.TextViewDate);          
            	
            	try 
            	{
            	    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            	    String version = pInfo.versionName;
            	    int verCode = pInfo.versionCode;
            	    
            	    Calendar cal = Calendar.getInstance();
            	    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            	    // The build date is taken from the timestamp on the classes.dex entry inside
            	    // the installed APK. Any failure in this block, including a missing entry, is
            	    // caught and only logged. In that case the version fields keep their layout
            	    // text.
            	    ZipFile zf = new ZipFile(ai.sourceDir);
            	    ZipEntry ze = zf.getEntry("classes.dex");
            	    long time = ze.getTime();
            	    // Formats as yyyyMMdd, for example 20240131. The label actually shown uses the
            	    // R.string.Date resource.
            	    String  s = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(time);          

            	    tvVersion.setText("Ver:" + version);
            	    tvBuild.setText(" Build:" + String.valueOf(verCode));
            	    
            	    String date = context.getString(R.string.Date);
            	    
            	    tvDate.setText("(" + date + ")");
            	} 
            	catch (Exception e) 
            	{
            	    Log.d("MainActivity", "get version build date error:" + e);
            	}
            	
            	String str = getDeviceName();
            	
            	Log.d("MainActivity", "getDeviceName():" + str);
            	
            	try
            	{
                	// The length check guards substring(0, 13), which throws on names shorter than
                	// 13 characters. Anything else that fails here is ignored.
                	if (str.length() >= 13)
                	{
	            		if ( (str.substring(0, 13).compareTo("Drametix PA696") == 0) || (str.substring(0, 13).compareTo("Drametix_Elect") == 0) )
	            		{
	            			tv4.setText("");
	            		}
                	}            		
            	}
            	catch (Exception e)
            	{
            		
            	}
            
            	String engine_type = settings.getString("engine", "");
            	
            	if (engine_type.compareTo("<N/A>") == 0)
            		engine_type = settings.getString("engine", "");
            	
            	
            	// Keeps the text up to and including the first ')'. For "Engine (A) old" this
            	// gives "Engine (A)". With no ')', indexOf returns -1, so the end is 0 and the
            	// result is an empty string.
            	String s = tv3.getText().toString().substring(0, tv3.getText().toString().indexOf(')') + 1);
            	
            	s = s + "\n" + engine_type;
            	
            	tv3.setText("");
            	
            	ImageView iw = (ImageView)findViewById(R.id.imageView1); 
            	// A long press on the image opens a hidden menu. The items are indexed 0 to 3,
            	// matching the switch cases below.
            	iw.setOnLongClickListener(new View.OnLongClickListener() {
            		@Override
            	    public boolean onLongClick(View v) {
            			AlertDialog.Builder advanceMenuBuilder = new AlertDialog.Builder(context);
            			CharSequence items[] = new CharSequence[] {"N/A", "N/A", "Log On", "Log Off"};
            			advanceMenuBuilder.setItems(items, new DialogInterface.OnClickListener() {
            				@Override
            				public void onClick(DialogInterface dialog, int which) {
            			        // The 'which' argument contains the index position
            			        // of the selected item
            					boolean bDownload = false;
            					// Shared transfer state is reset whenever any menu item is chosen.
            					x = 0;
            					mBuffer = null;
            					
	            				switch (which)
	            				{
		            				// The "N/A" entries are placeholders and do nothing.
		            				case 0:
		            				case 1:
		            		            break;	            				
	            					case 2:
	            						// Logging is turned on right away and the choice is saved
	            						// under "log". commit() writes it synchronously.
	            						Log.setControl(true);
	            						editor.putBoolean("log", true);
	            	            		editor.commit();
	            						break;
	            					case 3:
	            						Log.setControl(false);
	            						editor.putBoolean("log", false);
	            	            		editor.commit();
	            						break;
	            					case 4:
	            						bDownload = true;
	            						break;	            						
	            	            }
	            				
	            				if (bDownload == true)
	            				{
	            					DownloadTask downloadTask = new DownloadTask(context, 0);	            					
	            					downloadTask.execute(new String[0]);
	            				}
            				}
            			});
            			AlertDialog alert11 = advanceMenuBuilder.create();  
	                	alert11.show();  
            	        return true;
            	    }
            	});
            }
            // The page view itself is the key object, so isViewFromObject can compare by identity.
            return mListViews.get(arg1); 
        } 
  
        @Override 
        public boolean isViewFromObject(View arg0, Object arg1) { 
            return arg0 == arg1; 
        } 
  
        @Override 
        public void restoreState(Parcelable arg0, ClassLoader arg1) { 
        } 
  
        @Override 
        public Parcelable saveState() { 
            return null; 
        } 
  
        @Override 
        public void startUpdate(View arg0) { 
        } 
 
    } 
}
