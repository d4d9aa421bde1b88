package com.drametix.scanservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {
	final Context context = this;
	
	/**
	 * Static, so every instance of this activity shares one preferences handle and one editor. The
	 * OK handlers create them lazily when they are still null.
	 */
	private static SharedPreferences settings = null;
	private static SharedPreferences.Editor editor = null;
	
	private boolean auto;
	private int auto_interval;
	private boolean autoPause;
	private boolean Scan2Key;
	private int OutputMethod;
	private boolean Vibration;
	private boolean Sound;
	
	private boolean NFCOrder;
	private boolean NFCEnable;
	private boolean NFCAsDec;
	
	private boolean AIEnable;
	private boolean ApplyAIToAll;
	private boolean ApplyGSToAll;
	
	private boolean HIBC_LIC_Enable;
	private boolean HIBC_LIC_Header;
	
	AlertDialog levelDialog; 
	
	private int Encoding; 
	
	Handler pollingHandler;
	private Runnable pollingRunnable;
	
	
	private ViewPager mPager;
	 
	/**
	 * Handles every options-menu entry. Each entry either opens a dialog that saves one
	 * preference, or broadcasts a command. Handled entries return true; unknown ids go to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The preferences are fetched again on every menu tap, so each dialog opens with the value
		// stored now, not a cached one. 0x0004 is the value of Context.MODE_MULTI_PROCESS, which
		// asks for a fresh read of the file when it may be written from another process.
		settings=getSharedPreferences("drametix.scanservice", 0x0004);
		switch (item.getItemId()) {
		case R.id.PreAI:
			     
	    	String prefix_data = settings.getString("preai", "");
			Log.d("MainActivity", "preai = "+prefix_data);
							
			AlertDialog.Builder builderPreAI = new AlertDialog.Builder(this);
			final EditText inputPreAI = new EditText(this);
			inputPreAI.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputPreAI.setText(prefix_data);
			builderPreAI.setView(inputPreAI);
			builderPreAI .setMessage("Set char before AI") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
				 	{
						Toast.makeText(MainActivity.this, "Set PreAI to "+inputPreAI.getText().toString(),Toast. LENGTH_SHORT).show();
						
						// Creates the shared handle and editor only if they are missing, so this
						// OK button works even when nothing has set them yet.
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("preai", inputPreAI.getText().toString());
						MainActivity.editor.commit();	
						
					}	
				});
			levelDialog = builderPreAI .create();
			levelDialog.show();
			return true;	
		case R.id.PostAI:
		     
	    	String postfix_data = settings.getString("postai", "");
			Log.d("MainActivity", "postai = "+postfix_data);
							
			AlertDialog.Builder builderPostAI = new AlertDialog.Builder(this);
			final EditText inputPostAI = new EditText(this);
			inputPostAI.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputPostAI.setText(postfix_data);
			builderPostAI.setView(inputPostAI);
			builderPostAI .setMessage("Set char after AI") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
				 	{
						Toast.makeText(MainActivity.this, "Set PostAI to "+inputPostAI.getText().toString(),Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("postai", inputPostAI.getText().toString());
						MainActivity.editor.commit();
						
					}	
				});
			levelDialog = builderPostAI .create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Enable:
			final CharSequence[] hibc_lic_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderHIBC_LIC = new AlertDialog.Builder(this);
			builderHIBC_LIC.setTitle("HIBC LIC");
			HIBC_LIC_Enable = settings.getBoolean("hibclicenable", true);
			// Position 0 in the list is " ON " and position 1 is " OFF ". The stored boolean maps
			// onto a list position here, and the click handler maps it back the same way.
			int hibc_lic_select = HIBC_LIC_Enable ? 0 : 1;
			builderHIBC_LIC.setSingleChoiceItems(hibc_lic_switch, hibc_lic_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "HIBC_LIC_Enable onClick: "+item);
					switch (item) 
					{
						case 0:
							HIBC_LIC_Enable = true;
							editor.putBoolean("hibclicenable", true);
							break;
						case 1:
							HIBC_LIC_Enable = false;
							editor.putBoolean("hibclicenable", false);
							break;
					}
					// The value is committed first and broadcast second. A listener that reads the
					// preferences when the broadcast arrives therefore sees the new value. The
					// bundle also carries the value, so a listener does not have to read it.
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("hibclicenable", HIBC_LIC_Enable);
					Intent mIntent = new Intent().setAction("drametix.scanservice.hibclicenable").putExtras(bundle);
					// This is a normal system broadcast, so receivers outside this process can get
					// it. The auto-test intents further down use LocalBroadcastManager, which
					// stays inside this process.
					context.sendBroadcast(mIntent);
					// Picking an item closes the dialog at once, so one tap both saves and
					// dismisses.
					levelDialog.dismiss();
				}
			});
			levelDialog = builderHIBC_LIC.create();
			levelDialog.show();
			return true;
		case R.id.NFCEnable:
			final CharSequence[] nfc_swtich = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderNFC = new AlertDialog.Builder(this);
			builderNFC.setTitle("NFC");
			NFCEnable = settings.getBoolean("nfcenable", true);
			int nfc_select = NFCEnable ? 0 : 1;
			builderNFC.setSingleChoiceItems(nfc_swtich, nfc_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "NFCEnable onClick: "+item);
					switch (item) 
					{
						case 0:
							NFCEnable = true;
							editor.putBoolean("nfcenable", true);
							break;
						case 1:
							NFCEnable = false;
							editor.putBoolean("nfcenable", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("nfcenable", NFCEnable);
					Intent mIntent = new Intent().setAction("drametix.scanservice.nfcenable").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderNFC.create();
			levelDialog.show();
			return true;
		case R.id.NFCReverseOrder:
			final CharSequence[] nfcorder_swtich = new CharSequence[] {" TRUE ", " FALSE "};
			AlertDialog.Builder builderNFCOrder = new AlertDialog.Builder(this);
			builderNFCOrder.setTitle("Reverse NFC data order");
			NFCOrder = settings.getBoolean("nfcorder", false);
			// Here position 0 is " TRUE " and the stored default is false. With no saved value, "
			// FALSE " is shown as selected.
			int nfcorder_select = NFCOrder ? 0 : 1;
			builderNFCOrder.setSingleChoiceItems(nfcorder_swtich, nfcorder_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "NFCOrder onClick: "+item);
					switch (item) 
					{
						case 0:
							NFCOrder = true;
							editor.putBoolean("nfcorder", true);
							break;
						case 1:
							NFCOrder = false;
							editor.putBoolean("nfcorder", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("nfcorder", NFCOrder);
					Intent mIntent = new Intent().setAction("drametix.scanservice.nfcorder").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderNFCOrder.create();
			levelDialog.show();
			return true;
		case R.id.ApplyAIToAll:
			final CharSequence[] applyaitoall_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderApplyAIToAll = new AlertDialog.Builder(this);
			builderApplyAIToAll.setTitle("Apply AI to all Symbologies");
			ApplyAIToAll = settings.getBoolean("applyaitoall", false);
			int applyaitoall_select = ApplyAIToAll ? 0 : 1;
			builderApplyAIToAll.setSingleChoiceItems(applyaitoall_switch, applyaitoall_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "ApplyAIToAll onClick: "+item);
					switch (item) 
					{
						case 0:
							ApplyAIToAll = true;
							editor.putBoolean("applyaitoall", true);
							break;
						case 1:
							ApplyAIToAll = false;
							editor.putBoolean("applyaitoall", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("applyaitoall", ApplyAIToAll);
					Intent mIntent = new Intent().setAction("drametix.scanservice.applyaitoall").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderApplyAIToAll.create();
			levelDialog.show();
			return true;
		case R.id.ApplyGSToAll:
			final CharSequence[] applygstoall_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderApplyGSToAll = new AlertDialog.Builder(this);
			builderApplyGSToAll.setTitle("Apply GS to all Symbologies");
			ApplyGSToAll = settings.getBoolean("applygstoall", false);
			int applygstoall_select = ApplyGSToAll ? 0 : 1;
			builderApplyGSToAll.setSingleChoiceItems(applygstoall_switch, applygstoall_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "ApplyGSToAll onClick: "+item);
					switch (item) 
					{
						case 0:
							ApplyGSToAll = true;
							editor.putBoolean("applygstoall", true);
							break;
						case 1:
							ApplyGSToAll = false;
							editor.putBoolean("applygstoall", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("applygstoall", ApplyGSToAll);
					Intent mIntent = new Intent().setAction("drametix.scanservice.applygstoall").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderApplyGSToAll.create();
			levelDialog.show();
			return true;
		case R.id.AIEnable:
			final CharSequence[] ai_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderAI = new AlertDialog.Builder(this);
			builderAI.setTitle("Application Identifier");
			AIEnable = settings.getBoolean("aienable", true);
			int ai_select = AIEnable ? 0 : 1;
			builderAI.setSingleChoiceItems(ai_switch, ai_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "AIEnable onClick: "+item);
					switch (item) 
					{
						case 0:
							AIEnable = true;
							editor.putBoolean("aienable", true);
							break;
						case 1:
							AIEnable = false;
							editor.putBoolean("aienable", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("aienable", AIEnable);
					Intent mIntent = new Intent().setAction("drametix.scanservice.aienable").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderAI.create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Header:
			final CharSequence[] hibc_lic_header_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderHIBC_LIC_Header = new AlertDialog.Builder(this);
			builderHIBC_LIC_Header.setTitle("HIBC LIC Header/Trailer");
			HIBC_LIC_Header = settings.getBoolean("hibclicheader", false);
			int hibc_lic_header_select = HIBC_LIC_Header ? 0 : 1;
			builderHIBC_LIC_Header.setSingleChoiceItems(hibc_lic_header_switch, hibc_lic_header_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "HIBC_LIC_Header onClick: "+item);
					switch (item) 
					{
						case 0:
							HIBC_LIC_Header = true;
							editor.putBoolean("hibclicheader", true);
							break;
						case 1:
							HIBC_LIC_Header = false;
							editor.putBoolean("hibclicheader", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("hibclicheader", HIBC_LIC_Header);
					Intent mIntent = new Intent().setAction("drametix.scanservice.hibclicheader").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderHIBC_LIC_Header.create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Gs:
			String hibc_lic_Gs = settings.getString("hibclicgs", "");
			Log.d("MainActivity", "hibclicgs = "+hibc_lic_Gs);
			AlertDialog.Builder builderHIBC_LIC_Gs = new AlertDialog.Builder(this);
			final EditText inputHIBC_LIC_Gs = new EditText(this);
			inputHIBC_LIC_Gs.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputHIBC_LIC_Gs.setText(hibc_lic_Gs);
			builderHIBC_LIC_Gs.setView(inputHIBC_LIC_Gs);
			builderHIBC_LIC_Gs .setMessage("Set char for group separator") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						Toast.makeText(MainActivity.this, "Set Group Separator to "+inputHIBC_LIC_Gs.getText().toString(),Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("hibclicgs", inputHIBC_LIC_Gs.getText().toString());
						MainActivity.editor.commit();
						
						Bundle bundle=new Bundle();
						bundle.putString("hibclicgs", inputHIBC_LIC_Gs.getText().toString());
						Intent mIntent = new Intent().setAction("drametix.scanservice.hibclicgs").putExtras(bundle);
						context.sendBroadcast(mIntent);						
						
					}	
				});
			
			levelDialog = builderHIBC_LIC_Gs.create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Eot:
			String hibc_lic_Eot = settings.getString("hibcliceot", "");
			Log.d("MainActivity", "hibcliceot = "+hibc_lic_Eot);
			AlertDialog.Builder builderHIBC_LIC_Eot = new AlertDialog.Builder(this);
			final EditText inputHIBC_LIC_Eot = new EditText(this);
			inputHIBC_LIC_Eot.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputHIBC_LIC_Eot.setText(hibc_lic_Eot);
			builderHIBC_LIC_Eot.setView(inputHIBC_LIC_Eot);
			builderHIBC_LIC_Eot .setMessage("Set char for end of transmission") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						Toast.makeText(MainActivity.this, "Set end of transmission char to "+inputHIBC_LIC_Eot.getText().toString(),Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("hibcliceot", inputHIBC_LIC_Eot.getText().toString());
						MainActivity.editor.commit();
						
						Bundle bundle=new Bundle();
						bundle.putString("hibcliceot", inputHIBC_LIC_Eot.getText().toString());
						Intent mIntent = new Intent().setAction("drametix.scanservice.hibcliceot").putExtras(bundle);
						context.sendBroadcast(mIntent);						
						
					}	
				});
			
			levelDialog = builderHIBC_LIC_Eot.create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Rs:
			String hibc_lic_Rs = settings.getString("hibclicrs", "");
			Log.d("MainActivity", "hibclicrs = "+hibc_lic_Rs);
			AlertDialog.Builder builderHIBC_LIC_Rs = new AlertDialog.Builder(this);
			final EditText inputHIBC_LIC_Rs = new EditText(this);
			inputHIBC_LIC_Rs.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputHIBC_LIC_Rs.setText(hibc_lic_Rs);
			builderHIBC_LIC_Rs.setView(inputHIBC_LIC_Rs);
			builderHIBC_LIC_Rs .setMessage("Set char for record separator") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						Toast.makeText(MainActivity.this, "Set record separator char to "+inputHIBC_LIC_Rs.getText().toString(),Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("hibclicrs", inputHIBC_LIC_Rs.getText().toString());
						MainActivity.editor.commit();
						
						Bundle bundle=new Bundle();
						bundle.putString("hibclicrs", inputHIBC_LIC_Rs.getText().toString());
						Intent mIntent = new Intent().setAction("drametix.scanservice.hibclicrs").putExtras(bundle);
						context.sendBroadcast(mIntent);						
						
					}	
				});
			
			levelDialog = builderHIBC_LIC_Rs.create();
			levelDialog.show();
			return true;
		case R.id.NFCIgnoreRate:
			final int interblockDelay = settings.getInt("nfcignorerate", 0);
			AlertDialog.Builder builderInterblock = new AlertDialog.Builder(this);
			final EditText inputInterblock = new EditText(this);
			inputInterblock.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Nine digits allow at most 999,999,999, which is below Integer.MAX_VALUE
			// (2,147,483,647). So Integer.valueOf cannot overflow on typed digits.
			inputInterblock.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
			inputInterblock.setText(String.valueOf(interblockDelay));
			builderInterblock.setView(inputInterblock);
			builderInterblock .setMessage("Set Ignore same data rate (ms)") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						int nInterblock=0;
						try{
							// Empty text throws NumberFormatException. The catch swallows it and
							// nInterblock stays 0, so an empty OK saves 0 ms.
							nInterblock=Integer.valueOf(inputInterblock.getText().toString());
						}catch(Exception e){ }
						// The stored rate is never negative; any value below 0 is raised to 0.
						if(nInterblock<0)nInterblock=0;
						Toast.makeText(MainActivity.this, "Set NFC Ignore same data rate to "+String.valueOf(nInterblock)+" ms",Toast. LENGTH_SHORT).show();						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putInt("nfcignorerate", nInterblock);
						MainActivity.editor.commit();

						Bundle bundle=new Bundle();
						bundle.putInt("nfcignorerate", nInterblock);
						Intent mIntent = new Intent().setAction("drametix.scanservice.nfcignorerate").putExtras(bundle);
						context.sendBroadcast(mIntent);
					}	
				});
			levelDialog = builderInterblock .create();
			levelDialog.show();
			return true;
		case R.id.NFCAsDec:
			final CharSequence[] asdec_swtich = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderAsDec = new AlertDialog.Builder(this);
			builderAsDec.setTitle("Output as decimal");
			NFCAsDec = settings.getBoolean("nfcasdec", false);
			int asdec_select = NFCAsDec ? 0 : 1;
			builderAsDec.setSingleChoiceItems(asdec_swtich, asdec_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "NFCAsDec onClick: "+item);
					switch (item) 
					{
						case 0:
							NFCAsDec = true;
							editor.putBoolean("nfcasdec", true);
							break;
						case 1:
							NFCAsDec = false;
							editor.putBoolean("nfcasdec", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("nfcasdec", NFCAsDec);
					Intent mIntent = new Intent().setAction("drametix.scanservice.nfcasdec").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderAsDec.create();
			levelDialog.show();
			return true;
		case R.id.Encoding: 
			// The stored "encoding" is the list position, not the name. For example, 2 means "
			// BIG5 ". Reordering or inserting entries changes what values already saved mean.
			final CharSequence[] encoding_swtich = new CharSequence[] { " UTF-8 ", " GBK " , " BIG5 ", " Shift_JIS ", " Unicode "};
			AlertDialog.Builder builderEncoding = new AlertDialog.Builder(this);
			builderEncoding.setTitle("Encoding");
			Encoding = settings.getInt("encoding", 0x00);
			// The saved int is used directly as the checked position. Default 0 selects " UTF-8 ".
			int encoding_select = Encoding;
			builderEncoding.setSingleChoiceItems(encoding_swtich, encoding_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "Encoding onClick: "+item);
					// The clicked position is saved as is, so the value stays within 0 to 4.
					Encoding = item;
					editor.putInt("encoding", Encoding);
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putInt("encoding", Encoding);
					Intent mIntent = new Intent().setAction("drametix.scanservice.encoding").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderEncoding.create();
			levelDialog.show();
			return true;
		case R.id.Preamble:
				String preamble = settings.getString("preamble", "");
				Log.d("MainActivity", "preamble = "+preamble);
				AlertDialog.Builder builderPreamble = new AlertDialog.Builder(this);
				final EditText inputPreamble = new EditText(this);
				inputPreamble.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputPreamble.setText(preamble);
				builderPreamble.setView(inputPreamble);
				builderPreamble .setMessage("Set Preamble") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Set Preamble to "+inputPreamble.getText().toString(),Toast. LENGTH_SHORT).show();
							
							if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
							if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
							MainActivity.editor.putString("preamble", inputPreamble.getText().toString());
							MainActivity.editor.commit();	
							
						}	
					});
				levelDialog = builderPreamble .create();
				levelDialog.show();
				return true;	
		case R.id.Postamble:
				String postamble = settings.getString("postamble", "");
				AlertDialog.Builder builderPostamble = new AlertDialog.Builder(this);
				final EditText inputPostamble = new EditText(this);
				inputPostamble.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputPostamble.setText(postamble);
				builderPostamble.setView(inputPostamble);
				builderPostamble .setMessage("Set Postamble") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Set Postamble to "+inputPostamble.getText().toString(),Toast. LENGTH_SHORT).show();
							
							if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
							if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
							MainActivity.editor.putString("postamble", inputPostamble.getText().toString());
							MainActivity.editor.commit();	
							
						}	
					});
				levelDialog = builderPostamble .create();
				levelDialog.show();
				return true;
		case R.id.Terminator:
				// The terminator defaults to the literal text "<LF>" when nothing is stored. Every
				// other text field defaults to an empty string.
				String terminator = settings.getString("terminator", "<LF>");
				AlertDialog.Builder builderTerminator = new AlertDialog.Builder(this);
				final EditText inputTerminator = new EditText(this);
				inputTerminator.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputTerminator.setText(terminator);
				builderTerminator.setView(inputTerminator);
				builderTerminator .setMessage("Set Terminator") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Set Terminator to "+inputTerminator.getText().toString(),Toast. LENGTH_SHORT).show();
							
							if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
							if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
							MainActivity.editor.putString("terminator", inputTerminator.getText().toString());
							MainActivity.editor.commit();	
							
						}	
					});
				levelDialog = builderTerminator .create();
				levelDialog.show();
				return true;
		case R.id.EAN128Separator:
				String ean128separator = settings.getString("ean128separator", "");
				AlertDialog.Builder builderSeparator = new AlertDialog.Builder(this);
				final EditText inputSeparator = new EditText(this);
				inputSeparator.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputSeparator.setText(ean128separator);
				builderSeparator.setView(inputSeparator);
				builderSeparator .setMessage("Set EAN-128 Field Separator") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Set EAN-128 Field Separator to "+inputSeparator.getText().toString(),Toast. LENGTH_SHORT).show();
							
							if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
							if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
							MainActivity.editor.putString("ean128separator", inputSeparator.getText().toString());
							MainActivity.editor.commit();	
							
						}	
					});
				builderSeparator .create().show();
				return true;
		case R.id.IntercharDelay: 
			int intercharDelay = settings.getInt("intercharDelay", 0);
			AlertDialog.Builder builderInterchar = new AlertDialog.Builder(this);
			final EditText inputInterchar = new EditText(this);
			inputInterchar.setInputType(InputType.TYPE_CLASS_NUMBER);
			inputInterchar.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
			inputInterchar.setText(String.valueOf(intercharDelay));
			builderInterchar.setView(inputInterchar);
			builderInterchar .setMessage("Set Interchar Delay Time (ms)") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						int nInterchar=0;
						try{
							// Same parsing rule as the NFC rate: empty or unparsable text gives 0,
							// and negatives become 0.
							nInterchar=Integer.valueOf(inputInterchar.getText().toString());
						}catch(Exception e){ }
						if(nInterchar<0)nInterchar=0;
						Toast.makeText(MainActivity.this, "Set Interchar Delay Time "+String.valueOf(nInterchar)+" ms", Toast. LENGTH_SHORT).show();
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putInt("intercharDelay", nInterchar);
						MainActivity.editor.commit();
					}	
				});
			levelDialog = builderInterchar .create();
			levelDialog.show();
			return true;
		case R.id.KeepScan:
			int keepScan = settings.getInt("keepscan", 0);
			AlertDialog.Builder builderKeepScan = new AlertDialog.Builder(this);
			final EditText inputKeepScan = new EditText(this);
			inputKeepScan.setInputType(InputType.TYPE_CLASS_NUMBER);
			inputKeepScan.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
			inputKeepScan.setText(String.valueOf(keepScan));
			builderKeepScan.setView(inputKeepScan);
			builderKeepScan .setMessage("Set Keep Scan Time (s)") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						int nKeepScan=0;
						try{
							// Keep-scan time is in seconds, unlike the millisecond delays above.
							// Empty input saves 0.
							nKeepScan=Integer.valueOf(inputKeepScan.getText().toString());
						}catch(Exception e){ }
						if(nKeepScan<0)nKeepScan=0;
						Toast.makeText(MainActivity.this, "Set Keep Scan Time to "+String.valueOf(nKeepScan)+"s", Toast. LENGTH_SHORT).show();
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putInt("keepscan", nKeepScan);
						MainActivity.editor.commit();
					}	
				});
			levelDialog = builderKeepScan .create();
			levelDialog.show();
			return true;
		case R.id.Scan2Key_On_Off:
				final CharSequence[] items = new CharSequence[] {" ON ", " OFF "};
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setTitle("Scan2Key On/Off");
				// This reads the Scan2Key field as it is in memory and does not reload it from
				// preferences, unlike the other toggles.
				int select = Scan2Key ? 0 : 1;
				builder2.setSingleChoiceItems(items, select, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int item) 
					{
						switch (item) 
						{
						   case 0:
							   Scan2Key = true;
							   editor.putBoolean("scan2key", true);
								   break;
						   case 1:
							   Scan2Key = false;
							   editor.putBoolean("scan2key", false);
								   break;
						 }
						editor.commit();
						Bundle bundle=new Bundle();
						bundle.putBoolean("scan2key", Scan2Key);
						Intent mIntent = new Intent().setAction("drametix.scanservice.scan2key_setting").putExtras(bundle);
						context.sendBroadcast(mIntent);
						levelDialog.dismiss();
					}
				});
				levelDialog = builder2.create();
				levelDialog.show();		
				return true;
		case R.id.Scan2Key_Output_Method:
			final CharSequence[] outputmethod_cs = new CharSequence[] {" Key Event "," Copy/Paste "};
			AlertDialog.Builder outputmethod_builder = new AlertDialog.Builder(this);
			// The output method is stored as a list position: 0 is " Key Event " and 1 is "
			// Copy/Paste ".
			OutputMethod = settings.getInt("outputmethod", 0x00);
			outputmethod_builder.setTitle("Scan2Key Output Method");
			outputmethod_builder.setSingleChoiceItems
			(outputmethod_cs, OutputMethod, new DialogInterface.OnClickListener() 
				{ 
					@Override 
					public void onClick(DialogInterface dialog, int item) 
					{
							OutputMethod = item;
							editor.putInt("outputmethod", OutputMethod);
							editor.commit();
							Bundle bundle=new Bundle();
							bundle.putInt("outputmethod", OutputMethod);
							Intent mIntent = new Intent().setAction("drametix.scanservice.scan2key_outputmethod").putExtras(bundle);
							context.sendBroadcast(mIntent);
							levelDialog.dismiss();
					}
				}
					
			);
			levelDialog = outputmethod_builder.create();
			levelDialog.show();
			return true;
		case R.id.Setting_Auto_Test:
		    // The auto-scan interval defaults to 1 when unset.
		    auto_interval = settings.getInt("autoInterval", 1);
		    
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			final EditText input = new EditText(this);
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
			input.setText(Integer.toString(auto_interval));
			builder1.setView(input);
			builder1 .setMessage("Set Auto Scan Interval") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
				 	{
						// Starts at 0 so that a parse failure falls into the lower bound below.
						auto_interval = 0;
						try{
							auto_interval=Integer.valueOf(input.getText().toString());
						}catch(Exception e){ }
						// Zero, negative or unparsable input is stored as 1, so the interval is
						// never below 1. For example, "" or "0" saves 1.
						if(auto_interval<=0)auto_interval=1;
						Toast.makeText(MainActivity.this, "Set interval to "+auto_interval,Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", 0x0004);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putInt("autoInterval", auto_interval);
						MainActivity.editor.commit();
					}	
				});
			levelDialog = builder1 .create();
			levelDialog.show();
			
			return true;
		case R.id.Start_Auto_Test:
		    Toast.makeText(this, "Start Auto Test", Toast.LENGTH_SHORT).show();		     
		    // The LED state goes out before the auto-scan command, so the indicator changes even
		    // when auto scan is already running.
		    Intent intent = new Intent("com.drametix.scanservice.autoscan_led");
		    intent.putExtra("state", true);
		    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		    
	    	// The auto flag stops a second Start from broadcasting again and posting
	    	// pollingRunnable a second time while it is already queued.
	    	if(!auto)
    		{		 		
	    		Bundle bundle=new Bundle();
				bundle.putBoolean("autoscan", true);
				Intent mPollingIntent = new Intent().setAction("com.drametix.scanservice.autoscan").putExtras(bundle);
				LocalBroadcastManager.getInstance(this).sendBroadcast(mPollingIntent);
				auto=true;
	    		
	    		// The pause flag is cleared before the runnable is posted, so the first run does
	    		// not see a paused state.
	    		autoPause = false;
	    		// The handler can still be null; in that case only the broadcast starts auto scan
	    		// and nothing is posted here.
	    		if(pollingHandler != null)
	    			pollingHandler.post(pollingRunnable);
	    	}
		    // Moves to the second page, where the test results are shown.
		    mPager.setCurrentItem(1);
			return true;
		case R.id.Stop_Auto_Test:
		    Toast.makeText(this, "Stop Auto Test", Toast.LENGTH_SHORT).show();	        
		    Intent intent2 = new Intent("com.drametix.scanservice.autoscan_led");
		    intent2.putExtra("state", false);
		    LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
		    // State is reset before the broadcasts, so pollingRunnable is stopped before the scan
		    // key is released.
		    auto=false;
			autoPause = true;
			if(pollingHandler != null)
	    		pollingHandler.removeCallbacks(pollingRunnable);
		    
			Bundle bundle=new Bundle();
			bundle.putBoolean("scan", false);
			Intent mPollingIntent = new Intent().setAction("drametix.scanservice.software_scankey").putExtras(bundle);
	        // scan=false releases the software scan key in case a scan is in progress when auto
	        // test stops. It goes to the current user only.
	        sendBroadcastAsUser(mPollingIntent, android.os.Process.myUserHandle());
	        
	        Bundle bundle1=new Bundle();
			bundle1.putBoolean("autoscan", false);
			// The same intent variable is reused for the autoscan=false command, which stays
			// inside this process.
			mPollingIntent = new Intent().setAction("com.drametix.scanservice.autoscan").putExtras(bundle1);
			LocalBroadcastManager.getInstance(this).sendBroadcast(mPollingIntent);
			
		    mPager.setCurrentItem(1);
			return true;
		case R.id.Factory_Default:  	
		    Log.d("MainActivity","set Factory_Default");
            // This repeats the Stop Auto Test sequence. Any failure here is swallowed, so the
            // preferences are still cleared below.
            try {
                Intent intent3 = new Intent("com.drametix.scanservice.autoscan_led");
                intent3.putExtra("state", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent3);
                auto=false;
                autoPause = true;
                if(pollingHandler != null)
                    pollingHandler.removeCallbacks(pollingRunnable);

                Bundle bundle2=new Bundle();
                bundle2.putBoolean("scan", false);
                Intent mPollingIntent2 = new Intent().setAction("drametix.scanservice.software_scankey").putExtras(bundle2);
                sendBroadcastAsUser(mPollingIntent2, android.os.Process.myUserHandle());

                Bundle bundle3=new Bundle();
                bundle3.putBoolean("autoscan", false);
                Intent mPollingIntent3 = new Intent().setAction("com.drametix.scanservice.autoscan").putExtras(bundle3);
                LocalBroadcastManager.getInstance(this).sendBroadcast(mPollingIntent3);
            }catch(Exception e){

            }
			// The clear runs only when an editor already exists. It wipes every key in this
			// preferences file, including update-check and on-screen-button values.
			if(MainActivity.editor!=null)
			{
				editor.clear();
				editor.commit();
			}
            try {
                // Going back to the first page and emptying textView4 clears the shown test
                // history. A missing view is only logged.
                mPager.setCurrentItem(0);
                TextView tv = (TextView)findViewById(R.id.textView4);
                tv.setText("");

            }catch(Exception e){
                Log.d("MainActivity","clear test histry exception");
            }
            // After the local store is cleared, the service is told to load its own defaults.
            MainActivity.this.sendBroadcast(new Intent("drametix.scanservice.load_default_setting"));

            Bundle bundle4=new Bundle();
            // Scan2Key is announced as on after the reset, matching the state sent to listeners.
            bundle4.putBoolean("scan2key", true);
            Intent Scan2Key_SettingIntent = new Intent().setAction("drametix.scanservice.scan2key_setting").putExtras(bundle4);
            context.sendBroadcast(Scan2Key_SettingIntent);
			return true;
		case R.id.Sound: // Sound
				final CharSequence[] sound_swtich = new CharSequence[] {" ON ", " OFF "};
				AlertDialog.Builder builderSound = new AlertDialog.Builder(this);
				builderSound.setTitle("Sound");
				// Sound defaults to on and vibration defaults to off when nothing is stored.
				Sound = settings.getBoolean("sound", true);
				int sound_select = Sound ? 0 : 1;
				builderSound.setSingleChoiceItems(sound_swtich, sound_select, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int item) 
					{
						Log.d("MainActivity", "Sound onClick: "+item);
						switch (item) 
						{
						   case 0:
							   Sound = true;
							   editor.putBoolean("sound", true);
							   break;
						   case 1:
							   Sound = false;
							   editor.putBoolean("sound", false);
							   break;
						 }
						editor.commit();
						Bundle bundle=new Bundle();
						bundle.putBoolean("sound", Sound);
						Intent mIntent = new Intent().setAction("drametix.scanservice.sound").putExtras(bundle);
						context.sendBroadcast(mIntent);
						levelDialog.dismiss();
					}
				});
				levelDialog = builderSound.create();
				levelDialog.show();
				return true;	
		case R.id.Vibration: // Vibration
				Vibration = settings.getBoolean("vibration", false);
				final CharSequence[] vibration_swtich = new CharSequence[] {" ON ", " OFF "};
				AlertDialog.Builder builderVibration = new AlertDialog.Builder(this);
				builderVibration.setTitle("Vibration");
				int vibration_select = Vibration ? 0 : 1;
				builderVibration.setSingleChoiceItems(vibration_swtich, vibration_select, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int item) 
					{
						Log.d("MainActivity", "Vibration onClick: "+item);
						switch (item) 
						{
						   case 0:
							   Vibration = true;
							   editor.putBoolean("vibration", true);
							   break;
						   case 1:
							   Vibration = false;
							   editor.putBoolean("vibration", false);
							   break;
						 }
						editor.commit();
						Bundle bundle=new Bundle();
						bundle.putBoolean("vibration", Vibration);
						Intent mIntent = new Intent().setAction("drametix.scanservice.vibration").putExtras(bundle);
						context.sendBroadcast(mIntent);
						levelDialog.dismiss();
					}
				});
				levelDialog = builderVibration.create();
				levelDialog.show();
				return true;
		case R.id.DisableAll:
			final CharSequence[] disable_swtich = new CharSequence[] {" YES "};
			AlertDialog.Builder builderDisableAll = new AlertDialog.Builder(this);
			builderDisableAll.setTitle("Disable All Symbologies");
			// setItems has a single " YES " entry and no checked state. Tapping it sends the
			// command at once; backing out of the dialog sends nothing.
			builderDisableAll.setItems(disable_swtich, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int item) 
						{
							Bundle bundle=new Bundle();
							Intent mIntent = new Intent().setAction("drametix.scanservice.disable_all").putExtras(bundle);
							context.sendBroadcast(mIntent);
							levelDialog.dismiss();
						}
					});
			levelDialog = builderDisableAll.create();
			levelDialog.show();
			return true;
		case R.id.EnableAll:
			final CharSequence[] enable_swtich = new CharSequence[] {" YES "};
			AlertDialog.Builder builderEnableAll = new AlertDialog.Builder(this);
			builderEnableAll.setTitle("Enable All Symbologies");
			builderEnableAll.setItems(enable_swtich, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int item) 
						{
							Bundle bundle=new Bundle();
							Intent mIntent = new Intent().setAction("drametix.scanservice.enable_all").putExtras(bundle);
							context.sendBroadcast(mIntent);
							levelDialog.dismiss();
						}
					});
			levelDialog = builderEnableAll.create();
			levelDialog.show();
			return true;
		case R.id.OnScreenButtonOption:
			// Only position 0 is listed. Positions 1 to 3 below are handled but never shown from
			// this list.
			final CharSequence[] AutoScan_swtich = new CharSequence[] {" Enable/Disable "};
			AlertDialog.Builder builderAutoScan = new AlertDialog.Builder(this);
			builderAutoScan.setTitle("On Screen Button");
			builderAutoScan.setItems(AutoScan_swtich, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int item) 
						{
							switch(item)
							{
								case 0:
										{
											// The on-screen button is hidden by default.
											boolean autoenable =  settings.getBoolean("onscreenbutton", false); 
											Log.d("MainActivity", "onscreenbutton:" + autoenable);

											final CharSequence[] itemsEnable = new CharSequence[] {" Show "," Hide "};
											AlertDialog.Builder builderEnable = new AlertDialog.Builder(MainActivity.this);
											builderEnable.setTitle("Enable/Disable Button");
											int selectEnable = autoenable ? 0 : 1;
											builderEnable.setSingleChoiceItems(itemsEnable, selectEnable, new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface dialog, int item) 
												{
													boolean onscreenbutton = false;
													switch (item) 
													{
													 case 0:
														 onscreenbutton = true;
														 break;
													 case 1:
														 onscreenbutton= false;
														 break;						
													}

													editor.putBoolean("onscreenbutton", onscreenbutton);
													editor.commit();
													Intent OnScreenButton_Intent = new Intent().setAction("drametix.scanservice.onscreenbutton");
													OnScreenButton_Intent.putExtra("onscreenbutton", onscreenbutton);
													// This update goes through LocalBroadcastManager
													// with the application context, so only receivers in
													// this process get it.
													LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(OnScreenButton_Intent);
													levelDialog.dismiss();	
												}
											});
											levelDialog = builderEnable.create();
											levelDialog.show();
										}
										break;
								case 1:
										{
											String automode =  settings.getString("on_screen_button_mode", "on");											
											
											final CharSequence[] itemsMode = new CharSequence[] {" ON ", " AUTO "};
											AlertDialog.Builder builderMode = new AlertDialog.Builder(MainActivity.this);
											builderMode.setTitle("Select On Screen Button");										
											// Any stored mode other than exactly "on" shows " AUTO
											// " as selected.
											int selectMode = automode.compareTo("on") == 0  ? 0 : 1;
											builderMode.setSingleChoiceItems(itemsMode, selectMode, new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface dialog, int item) 
												{
													String mode = "";
													switch (item) 
													{
													case 0:
														 mode = "on";
														 break;
													case 1:
														 mode= "auto";
														 break;						
												   }	
										
													editor.putString("on_screen_button_mode", mode);
													editor.commit();												
													levelDialog.dismiss();	
												}
											});
											levelDialog = builderMode.create();
											levelDialog.show();
										}
										break;
								case 2:
										{
											Integer autoduration =  settings.getInt("on_screen_button_auto_duration", 6400);																						
											AlertDialog.Builder builderDuration = new AlertDialog.Builder(MainActivity.this);
											final EditText inputDuration = new EditText(MainActivity.this);
											inputDuration.setInputType(InputType.TYPE_CLASS_NUMBER);
											inputDuration.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
											inputDuration.setText(Integer.toString(autoduration));
											builderDuration.setView(inputDuration);
											builderDuration .setMessage("Set On Screen Auto Scan Duration") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
												{
													@Override
													public void onClick(DialogInterface dialog, int id) 
												 	{
														Integer duration = 0;
														try{
															duration = Integer.valueOf(inputDuration.getText().toString());
														}catch(Exception e){ }
														// Zero, negative or unparsable input falls back to
														// 6400, the same value used as the read default.
														if(duration <= 0)
														{
															duration = 6400;
														}														
														editor.putInt("on_screen_button_auto_duration", duration);
														editor.commit();										
													}	
												});
											levelDialog = builderDuration.create();
											levelDialog.show();										
										}
										break;
								case 3:
										{
											Integer autointerval =  settings.getInt("on_screen_button_auto_interval", 1500);																						
											AlertDialog.Builder builderInterval = new AlertDialog.Builder(MainActivity.this);
											final EditText inputInterval = new EditText(MainActivity.this);
											inputInterval.setInputType(InputType.TYPE_CLASS_NUMBER);
											inputInterval.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
											inputInterval.setText(Integer.toString(autointerval));
											builderInterval.setView(inputInterval);
											// This dialog edits the interval key, although its
											// message repeats the duration text. Zero or invalid
											// input falls back to 1500.
											builderInterval .setMessage("Set On Screen Auto Scan Duration") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
												{
													@Override
													public void onClick(DialogInterface dialog, int id) 
												 	{
														Integer duration = 0;
														try{
															duration = Integer.valueOf(inputInterval.getText().toString());
														}catch(Exception e){ }
														if(duration <= 0)
														{
															duration = 1500;
														}														
														editor.putInt("on_screen_button_auto_interval", duration);
														editor.commit();										
													}	
												});
											levelDialog = builderInterval.create();
											levelDialog.show();										
										}
										
										break;
								default:
									// Any other position just closes the dialog.
									levelDialog.dismiss();
									break;
							}
							
						}
					});
			levelDialog = builderAutoScan.create();
			levelDialog.show();
			return true;
		case R.id.Save_Settings:
				AlertDialog.Builder builderSaveSetting = new AlertDialog.Builder(this);
				final EditText inputSaveSetting = new EditText(this);
				inputSaveSetting.setInputType(InputType.TYPE_CLASS_TEXT);             
				// Pre-filled with "/sdcard/". The path is passed through unchanged, and the
				// receiver does the actual file work.
				inputSaveSetting.setText("/sdcard/");
				builderSaveSetting.setView(inputSaveSetting);
				builderSaveSetting .setMessage("Save Settings") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Save Settings to "+inputSaveSetting.getText().toString(),Toast. LENGTH_SHORT).show();														
							Intent sendIntentSave = new Intent("drametix.scanservice.save_setting");
							sendIntentSave.putExtra("Path",inputSaveSetting.getText().toString());
							context.sendBroadcast(sendIntentSave);
						}	
					});
				levelDialog = builderSaveSetting .create();
				levelDialog.show();
				return true;
				
		case R.id.Load_Settings:
				AlertDialog.Builder builderLoadSetting = new AlertDialog.Builder(this);
				final EditText inputLoadSetting = new EditText(this);
				inputLoadSetting.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputLoadSetting.setText("/sdcard/");
				builderLoadSetting.setView(inputLoadSetting);
				builderLoadSetting .setMessage("Load Settings") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Load Settings from "+inputLoadSetting.getText().toString(),Toast. LENGTH_SHORT).show();														
							Intent sendIntentLoad = new Intent("drametix.scanservice.load_setting");
							sendIntentLoad.putExtra("Path",inputLoadSetting.getText().toString());
							context.sendBroadcast(sendIntentLoad);
							
						}	
					});
				levelDialog = builderLoadSetting .create();
				levelDialog.show();
				return true;
		case R.id.CheckUpdate:
			Toast.makeText(context.getApplicationContext(), "Checking update...", Toast.LENGTH_LONG).show(); 
			// The result is not awaited here; the task runs asynchronously.
			DownloadTask downloadTask = new DownloadTask(context, 0);
			downloadTask.execute();
			// Resetting lastcheck to 0 marks the last check as long ago.
			editor.putLong("lastcheck", 0); 
			editor.commit();
			return true;		
		case R.id.AutoCheck:
			boolean autocheck = settings.getBoolean("autocheckupdate", false);
			final CharSequence[] itemsAutoCheck = new CharSequence[] {" ON "," OFF "};
			AlertDialog.Builder builderAutoCheck = new AlertDialog.Builder(this);
			builderAutoCheck.setTitle("Auto Update Check On/Off");
			int selectAutoCheck = autocheck ? 0 : 1;
			builderAutoCheck.setSingleChoiceItems(itemsAutoCheck, selectAutoCheck, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					switch (item) 
					{
					   case 0:
						   editor.putBoolean("autocheckupdate", true); 
						   // Turning auto-check on also resets lastcheck to 0, so the next
						   // automatic check is not held back by an earlier timestamp.
						   editor.putLong("lastcheck", 0);
						   editor.commit();
						   break;
					   case 1:
						   editor.putBoolean("autocheckupdate", false);
						   break;
					 }
					editor.commit();
					levelDialog.dismiss();
				}
			});
			levelDialog = builderAutoCheck.create();
			levelDialog.show();
			return true;	
			
		case R.id.Auto_Start:
		    
	        Log.d("MainActivity", "set Auto_Start");
	         
	        final CharSequence[] auto_start_switch = new CharSequence[] {" YES ", " NO "};
	        AlertDialog.Builder builderAutoStart = new AlertDialog.Builder(this);
            builderAutoStart.setTitle(" Auto Start ");
            
            // Auto start is treated as on when no value has been stored.
            int auto_start_select = settings.getBoolean("autostart", true) ? 0 : 1;            
            builderAutoStart.setSingleChoiceItems(auto_start_switch, auto_start_select, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int item) 
                {
                    Log.d("MainActivity", "Auto Start onClick: "+item);
                    switch (item) 
                    {
                     case 0:
                         editor.putBoolean("autostart", true);
                         break;
                     case 1:
                         editor.putBoolean("autostart", false);
                         break;
                    }
                    editor.commit();
                    levelDialog.dismiss();
                }
            });
            levelDialog = builderAutoStart.create();
            levelDialog.show();
            return true;			
		default:
			// Ids not handled above keep the framework's default behaviour.
			return super.onOptionsItemSelected(item);
		}
	}
}
