/*
 * Checks an update server for a newer build of this app and, if the user agrees, downloads the APK
 * and opens it for installation. doInBackground fetches an XML manifest and copies Version, Build
 * and URL from the TwoD element under PA720 into fields. onPostExecute then compares Build with
 * the installed versionCode and shows either a toast or a dialog. Choosing to update runs Update
 * on a new thread. Update saves the APK to app storage and starts the installer, and posts any
 * error toast back to the main thread. The task value passed at construction picks the
 * single-version prompt (0) or a list of versions (1).
 */
package com.drametix.scanservice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class DownloadTask extends AsyncTask<String, Integer, String>{
	private String result="";
	/**
	 * Set to 1 only after a URL element has been read. onPostExecute treats 0 as no usable answer
	 * from the server.
	 */
	private int entriesFound=0;
	private String version[]=null;
	private Context context;
	/**
	 * A field rather than a local, so it counts failures across the recursive retries: one task
	 * tries at most four times.
	 */
	private int retry=0;
	private int task = 0;
	/**
	 * Host used only by the version-list path to build download addresses.
	 */
	private String updateDomain="10.0.0.8";
	private String updateVersion="";
	/**
	 * Compared with the installed versionCode, and stays 0 if no Build element was parsed.
	 */
	private int updateBuild=0;
	private String updateURL="";
	/**
	 * Bound to the main looper at construction, so the download thread can post toasts through it.
	 */
	private Handler messageHandler = new Handler(Looper.getMainLooper());
	
	private static final String ns = null;
	
	public DownloadTask(Context context, int task) {
		android.util.Log.d("DownloadTask", "constructor task="+task);
		this.context = context;
		this.task = task;
	}
	
	/**
	 * Reports only whether some network is active, not whether the update server can be reached.
	 */
	private boolean isNetworkConnected() {
	     ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	     NetworkInfo ni = cm.getActiveNetworkInfo();
	     if (ni == null) {
	        // There are no active networks.
	        return false;
	     } else
	        return true;
	}

	@Override
	protected String doInBackground(String... sUrl) {
		android.util.Log.d("DownloadTask", "doInBackground");
        HttpURLConnection connection = null;	    
        InputStream input = null;
        String URL = "http://updates.example/cs/app/scanservice/scanservice.xml";

        try {
            URL url = new URL(URL);
            connection = (HttpURLConnection) url.openConnection();
            try {
            	// A failed connect ends the attempt at once, with entriesFound set to 0 and no
            	// retry.
            	connection.connect();
            } catch (IOException ioe) {
            	android.util.Log.d("DownloadTask", "IOException:"+ioe);
            	entriesFound = 0;
            	return "";
            }
            
            // A non-200 reply returns the status text without parsing, so entriesFound keeps
            // whatever value it had before.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            android.util.Log.d("DownloadTask", "fileLength:"+fileLength);
            input = connection.getInputStream();
            
            // read version, build and URL of the "TwoD" entry under "PA720"
            try {
	        	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
	        	// With namespace processing off, getName returns tag names exactly as written.
	        	parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	        	// A null encoding lets the parser detect the encoding from the stream itself.
	        	parser.setInput(input, null);
	        	int eventType = parser.getEventType();
	        	android.util.Log.d("DownloadTask", "eventType:"+eventType);

	        	while (eventType != XmlPullParser.END_DOCUMENT) {
	        		String nameModel = null;
	        		String nameModel2 = null;
	        		switch (eventType) {
		        		case XmlPullParser.START_DOCUMENT:
		    				break;
		    	        case XmlPullParser.START_TAG:
		    	        	nameModel2 = parser.getName();
		    	        	android.util.Log.d("DownloadTask", "nameModel:"+nameModel2);
		    	        	// The match ignores case. The inner loop starts on the PA720 start tag
		    	        	// itself, which fails the TwoD test and is stepped past.
		    	        	if (nameModel2.equalsIgnoreCase("PA720")){	    	        		
		    	        		int eventType2 = parser.getEventType();
					        	android.util.Log.d("DownloadTask", "eventType2:"+eventType2);
			    	        	// This loop runs to the end of the document, not to the closing
			    	        	// PA720 tag. So the outer loop sees no later events, and any TwoD
			    	        	// element after PA720 is read too, with the last values read kept.
			    	        	while (eventType2 != XmlPullParser.END_DOCUMENT) {
			    	        		String name = null;
			    	        		switch (eventType2) {
				    	        		case XmlPullParser.START_DOCUMENT:
				    	    				break;
				    	    	        case XmlPullParser.START_TAG:
				    	    	        	name = parser.getName();
				    	    	        	if (name.equalsIgnoreCase("TwoD")) {
				    	    	        		parser.require(XmlPullParser.START_TAG, ns, "TwoD");
				    	    	        		int eventType3 = parser.getEventType();
				    	    	        		boolean endflag = false;
				    	    	        		android.util.Log.d("DownloadTask", "eventType3:"+eventType3);
				    	    	        		// Reads TwoD's child elements. nextText leaves the
				    	    	        		// parser on each child's end tag, and next() moves
				    	    	        		// past it. For plain text children, the first end
				    	    	        		// tag this switch therefore sees is TwoD's own, and
				    	    	        		// endflag keeps the parser there for the require
				    	    	        		// check.
				    	    	        		while (eventType3 != XmlPullParser.END_DOCUMENT && !endflag) {				
				    	    	        			switch (eventType3) {
					    		    				case XmlPullParser.START_DOCUMENT:
					    		    					break;
					    		    		        case XmlPullParser.START_TAG:
					    		    		        	name = parser.getName();						    		    		        	
					    		    		        	android.util.Log.d("DownloadTask", "name:"+name);
					    		    		        	if (name.equalsIgnoreCase("Version")) {
					    		    		        		String Version = parser.nextText();
					    		    		        		android.util.Log.d("DownloadTask", "Version = "+Version);					    		    		        		
					    		    		        		updateVersion = Version;
					    		    		        	} else if (name.equalsIgnoreCase("Build")) {
					    		    		        		String Build = parser.nextText();
					    		    		        		android.util.Log.d("DownloadTask", "Build = "+Build);
					    		    		        		// A non-numeric Build throws NumberFormatException,
					    		    		        		// which reaches the outer catch and starts a retry.
					    		    		        		updateBuild = Integer.parseInt(Build);
					    		    		        	} else if (name.equalsIgnoreCase("Name")) {
					    		    		        		String Name = parser.nextText();
					    		    		        		android.util.Log.d("DownloadTask", "Name = "+Name);					    		    		        		
					    		    		        	} else if (name.equalsIgnoreCase("URL")) {
					    		    		        		String URL_2D = parser.nextText();
					    		    		        		android.util.Log.d("DownloadTask", "URL = "+URL_2D);
					    		    		        		updateURL = URL_2D;	
					    		    		        		// Only the URL element marks the entry as found.
					    		    		        		// Version and Build without a URL leave entriesFound
					    		    		        		// at 0.
					    		    		        		entriesFound = 1;
					    		    		        	}
					    		    			        break;
					    		    		        case XmlPullParser.END_TAG:
					    		    		        	endflag  = true;
					    		    		        	nameModel = parser.getName();
					    		    		        	if (nameModel.equalsIgnoreCase("")){
					    		    		        		android.util.Log.d("DownloadTask", "END_TAG empty getName()");
					    		    		        	}
					    		    		            break;
				    		    				}
				    		    				if (!endflag) eventType3 = parser.next();
				    	    	        		}
				    	    	        		parser.require(XmlPullParser.END_TAG, ns, "TwoD");
				    	    	        	}
				    	    	        	break;
				    	    	        case XmlPullParser.END_TAG:
				    	    	        	nameModel = parser.getName();
				    	    	        	if (nameModel.equalsIgnoreCase("")){
				    	    	        		android.util.Log.d("DownloadTask", "END_TAG empty getName()");
				    	    	        	}
				    	    	            break;
			    	        		}
			    	        		eventType2 = parser.next();
			    	        	}
		    	        	}
		    	            break;
	    	            case XmlPullParser.END_TAG:
	    		        	nameModel = parser.getName();
	    		        	if (nameModel.equalsIgnoreCase("")){
	    		        		android.util.Log.d("DownloadTask", "END_TAG empty getName()");
	    		        	}
	    		            break;
	    	        }
	        	    eventType = parser.next();
	        	}
	        } catch (XmlPullParserException e) {
	        	e.printStackTrace();
        	}
        } catch (Exception e) {
        	android.util.Log.e("DownloadTask", "retry:"+retry);
        	// The whole fetch repeats recursively, up to three more times. The recursive call's
        	// return value is discarded, so only the fields it fills matter, and this call then
        	// returns the empty result.
        	if(retry<3){
        		retry++;
        		doInBackground();
        	}else{
        		entriesFound=0;
        		return result;
        	}
        	
        } finally {
            // Each attempt, including each recursive one, disconnects its own connection here.
            if (connection != null)
                connection.disconnect();
        }
        android.util.Log.d("DownloadTask", "result:" + result);
        
        return result;	   
	}

	// begin the installation by opening the resulting file
	@Override
    protected void onPostExecute(String result) {
		// Runs on the main thread, so it can show toasts and dialogs directly.
		super.onPostExecute(result);
        android.util.Log.d("DownloadTask", "onPostExecute:"+result);

        String nowVersion = "";
        int currentBuild = 0;
        try{
        	PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        	nowVersion = pInfo.versionName;
        	currentBuild = pInfo.versionCode;
        }catch(Exception e){
        	// If the package lookup fails, the build number comes from the Version string
        	// resource, which must parse as an integer or this line throws.
        	currentBuild = Integer.valueOf(context.getResources().getString(R.string.Version));
        	Log.d("DownloadTask", "get version build date error:"+e);
        }
        
        Log.d("DownloadTask", "currentBuild:"+currentBuild+"updateBuild:"+updateBuild);
        
        // Example: with entriesFound 1, installed build 12 and updateBuild 12, the toast says
        // there is no update. With updateBuild 13, the task value picks a dialog. A task value
        // other than 0 or 1 shows nothing.
        if(entriesFound>0 && updateBuild <= currentBuild){
        	Toast.makeText(context.getApplicationContext(), 
        			"No update.", Toast.LENGTH_LONG).show();
        }else{
	        if(entriesFound>0){
	        	switch(task){
	        		case 0:
	        			// An empty URL skips the prompt without any message.
	        			if(!updateURL.equals("")){
	        			AlertDialog.Builder autoBuilder = new AlertDialog.Builder(context); 
		      			autoBuilder.setTitle("Found version "+updateVersion+".  Do you want to update?"); 
		      			autoBuilder.setItems(new CharSequence[] 
		      			          {"Yes", "Not Now"}, 
			      			        new DialogInterface.OnClickListener() {
		      			        	long now = System.currentTimeMillis();   
		      			        	SharedPreferences settings; 
											@Override
											public void onClick(DialogInterface dialog, int which) {								        		
												android.util.Log.d("DownloadTask", "which:"+which);
								        		if(which==0){									        			
								    		    	Toast.makeText(context.getApplicationContext(), 
								    		    			"Downloading apk...", Toast.LENGTH_LONG).show();
								    		    	 
								    		    	// Update does blocking network and file work, so it
								    		    	// runs on its own thread rather than in the click
								    		    	// handler.
								    		    	Thread thread = new Thread(){
								    		    		@Override
								    		    		public void run() {
								    		    			android.util.Log.d("DownloadTask", "onClick:"+updateVersion);
						    		    					Update(updateURL);
								    		    		}
								    		        };
								    		        thread.start();
					    		    		    } else if (which==1){
					    		    		    	Toast.makeText(context.getApplicationContext(), 
						    		    			"Cancel...", Toast.LENGTH_LONG).show();
					    		    		    	// Not Now only records the time and opens the
					    		    		    	// settings in the listener's own fields. Nothing is
					    		    		    	// written.
					    		    		    	now = System.currentTimeMillis();
						  	        				settings = context.getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS); 
					    		    		    }
							        		} 
			      			        });
					        	autoBuilder.create().show();
	        			}
	        			break;
	        		case 1:
			      	AlertDialog.Builder advanceMenuBuilder = new AlertDialog.Builder(context); 
			      	// The list items come from the version field, and the chosen index fills the
			      	// version part of a download path on updateDomain.
			      	advanceMenuBuilder.setItems(version, 
			        	new DialogInterface.OnClickListener() {								        		
								@Override
									public void onClick(DialogInterface dialog, int which) {
										// The 'which' argument contains the index position of the selected item
						        		final int select = which;	
						    		    Toast.makeText(context, "Downloading apk...", Toast.LENGTH_LONG).show();
						    		    	 
						    		    Thread thread = new Thread(){
						    		    		@Override
						    		    		public void run() {
						    		    			Update("http://"+updateDomain+"/android/ScanService/"+version[select]+"/ScanService.apk");
						    		    		}
						    		    };
						    		    thread.start();                           
						        	}
			        });
				       
			       	advanceMenuBuilder.create().show();
		       	break;
	        	}
	        } else{
	        	// Reached whenever no URL entry was parsed, which includes non-200 replies and
	        	// parse errors as well as failed connections.
	        	Toast.makeText(context.getApplicationContext(), 
		    			"Cannot connect to update server", Toast.LENGTH_SHORT).show();
	        }
        }
	}
	
	/**
	 * Runs off the main thread. It streams the file from apkurl into app storage and then asks the
	 * system to open it as a package.
	 */
	private void Update(String apkurl)  {
		HttpURLConnection connection = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
	    		android.util.Log.d("DownloadTask", "apkurl:"+apkurl);
			URL url = new URL(apkurl);  
			connection = (HttpURLConnection) url.openConnection();  
			connection.setRequestMethod("GET");  
			connection.connect();  
			   
			File folder = new File(context.getFilesDir()+"/");  
			folder.mkdirs();  
																	  
			// The file name is fixed, so each download overwrites the previous APK.
			File outputFile = new File(folder, "ScanService.apk");  
			
			fos = new FileOutputStream(outputFile);  
			is = connection.getInputStream();  
																	  
			byte[] buffer = new byte[1024];  
			int length = 0;  
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((length = is.read(buffer)) != -1) {  
			    fos.write(buffer, 0, length);
			}
			fos.close();  
			is.close();
			// Readable by all apps, because the installer opens the file through a file URI from
			// outside this app.
			outputFile.setReadable(true, false);
																	  
			Intent promptInstall = new Intent(Intent.ACTION_VIEW) .setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive");  
			// NEW_TASK is required when startActivity is called with a context that is not an
			// Activity.
			promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(promptInstall);
		} catch (Exception e) {                 
			android.util.Log.e("DownloadTask", "error:"+e);
			// This thread has no looper, so the toast is posted to the main thread through
			// messageHandler.
			messageHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(context.getApplicationContext(), 
							"File download error.", Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			// Closes the streams again on every path, so they are also released when an exception
			// skipped the closes above. Errors from closing are ignored.
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
			}
			if (connection != null) connection.disconnect();
		}
	}
}
