package com.drametix.scanservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends Activity {
	final Context context = this;
	private boolean ShakeMode = false;
    private static SharedPreferences settings;
    private int ScannerType;
       
    /**
     * Wires one expandable settings group. Tapping the group header shows layoutbox and hides
     * layouttitle; tapping layoutchild reverses that. Each tap re-reads the preferences, so every
     * row shows the latest stored value. groupnum picks which rows to bind (1 to 16). Any other
     * number only toggles the layouts and binds no rows.
     */
    private void setupTextViewGroup(final int groupnum, final TextView textviewgroup, final LinearLayout layoutbox, final LinearLayout layouttitle, final TextView layoutchild){
    	
    	// The row binding happens in the click handler, not once up front. A value changed
    	// elsewhere is therefore shown again the next time the group is opened.
    	textviewgroup.setOnClickListener(new TextView.OnClickListener()
		{
			public void onClick(View v)				
			{
				// Show the box before attaching the child listeners. The collapse tap on
				// layoutchild only makes sense once the box is on screen.
				layoutbox.setVisibility(View.VISIBLE);
				layouttitle.setVisibility(View.GONE);
					
				// This listener is set again on every expand. setOnClickListener replaces the
				// previous one, so repeated taps do not stack handlers.
				layoutchild.setOnClickListener(new TextView.OnClickListener(){
					public void onClick(View v){
						layoutbox.setVisibility(View.GONE);
						layouttitle.setVisibility(View.VISIBLE);
					}	
				});
				
				// This listener is also replaced on each expand rather than added. It returns
				// false so the click listener above still receives the tap.
				layoutchild.setOnTouchListener(new View.OnTouchListener() {
					
					public boolean onTouch(View v, MotionEvent event)
					{
						switch (event.getAction())
						{
							// A cancelled gesture restores the normal blue and white look.
							// Otherwise the row would stay highlighted when the touch is taken
							// over, for example by scrolling.
							case MotionEvent.ACTION_CANCEL:
								layoutchild.setBackground(getResources().getDrawable(R.drawable.blue));
								layoutchild.setTextColor(Color.WHITE);				
								break;
							// Press feedback: the colours are inverted while the finger is down.
							// UP, CANCEL and OUTSIDE all undo this.
							case MotionEvent.ACTION_DOWN:
								layoutchild.setBackground(getResources().getDrawable(R.drawable.white));
								layoutchild.setTextColor(Color.parseColor("#2E9AFE"));
								break;
							// Moving keeps whatever look DOWN set. The highlight lasts until the
							// gesture ends or is cancelled.
							case MotionEvent.ACTION_MOVE:
								break;
							case MotionEvent.ACTION_OUTSIDE:
								layoutchild.setBackground(getResources().getDrawable(R.drawable.blue));
								layoutchild.setTextColor(Color.WHITE);																			
								break;
							case MotionEvent.ACTION_UP:
								layoutchild.setBackground(getResources().getDrawable(R.drawable.blue));
								layoutchild.setTextColor(Color.WHITE);																			
								break;
						}						
						// Returning false leaves the event unconsumed, so the normal click
						// handling still runs after this colour change.
						return false;
					}
				});
				
				// MODE_MULTI_PROCESS makes each call reload the file. Values written by another
				// process of the app then appear here. The result is kept in a static field shared
				// by all instances.
				settings = getSharedPreferences("drametix.scanservice", 
		          Context.MODE_MULTI_PROCESS);		    	     
		    	// An engine type that was never stored reads as 3. Only the value 1 hides rows in
		    	// the groups below. Any other value shows every row.
		    	int enginetype= settings.getInt("enginetype", 3);
		    				
				// In every row the display name is also the preference key. Renaming a string
				// silently drops the user's saved value for that row. Each id array's length must
				// match the id length passed with it. Later cases pass .length so the two cannot
				// drift apart.
				switch(groupnum){
				case 1:  //UPC/EAN/JAN
					//UPC-A
					final TextView UPCA = (TextView)findViewById(R.id.UPCAValue);
					// Changing this label also changes the stored preference key.
					String UPCAname = "UPC-A";
					byte value[] = new byte[1];	
					byte id[] = new byte[1];
					int idlength=1, valuelength=1;	
					// One-byte parameter id. The value is one byte stored as an int preference
					// with a default of 1.
					id[0] = 0x01;  
					byte type=1; 	
					// The int preference is narrowed to a byte. Values up to 127 keep their value;
					// larger ones wrap, for example 200 becomes -56.
					value[0]=(byte) settings.getInt(UPCAname, 1);
					setupTextView(UPCAname,UPCA,type, context,id,idlength,value,valuelength);
					
					//UPC-E
					final TextView UPCE = (TextView)findViewById(R.id.UPCEValue);
					String UPCEname = "UPC-E";
					byte value1[] = new byte[1];	
					byte id1[] = new byte[1];
					int idlength1=1, valuelength1=1;	
					id1[0] = 0x02;  
					byte type1=1; 	
					value1[0]=(byte) settings.getInt(UPCEname, 1);
					setupTextView(UPCEname,UPCE,type1, context,id1,idlength1,value1,valuelength1);
					
					//UPC-E1
					final TextView UPCE1 = (TextView)findViewById(R.id.UPCE1Value);
					String UPCE1name = "UPC-E1";
					byte value2[] = new byte[1];	
					byte id2[] = new byte[1];
					int idlength2=1, valuelength2=1;	
					id2[0] = 0x0C;  
					byte type2=1; 	
					// Unlike UPC-A and UPC-E, this row defaults to 0 when never stored.
					value2[0]=(byte) settings.getInt(UPCE1name, 0);
					setupTextView(UPCE1name,UPCE1,type2, context,id2,idlength2,value2,valuelength2);
										
					//EAN-8
					final TextView EAN8 = (TextView)findViewById(R.id.EAN8Value);
					String EAN8name = "EAN-8";
					byte value3[] = new byte[1];	
					byte id3[] = new byte[1];
					int idlength3 = 1, valuelength3=1;	
					id3[0] = 0x04;  
					byte type3=1; 	
					value3[0]=(byte) settings.getInt(EAN8name, 1);
					setupTextView(EAN8name,EAN8,type3, context,id3,idlength3,value3,valuelength3);
					
					//EAN-13
					final TextView EAN13 = (TextView)findViewById(R.id.EAN13Value);
					String EAN13name = "EAN-13";
					byte value4[] = new byte[1];	
					byte id4[] = new byte[1];
					int idlength4 = 1, valuelength4=1;	
					id4[0] = 0x03;  
					byte type4=1; 	
					value4[0]=(byte) settings.getInt(EAN13name, 1);
					setupTextView(EAN13name,EAN13,type4, context,id4,idlength4,value4,valuelength4);

					//Bookland EAN
					final TextView BooklandEAN = (TextView)findViewById(R.id.BooklandEANValue);
					String BooklandEANname = "BooklandEAN";
					byte value5[] = new byte[1];	
					byte id5[] = new byte[1];
					int idlength5 = 1, valuelength5=1;	
					id5[0] = 0x53;  
					byte type5=1; 	
					value5[0]=(byte) settings.getInt(BooklandEANname, 0);
					setupTextView(BooklandEANname,BooklandEAN,type5, context,id5,idlength5,value5,valuelength5);
					
					//Bookland ISBN Format						
					final TextView BooklandISBNFormat = (TextView)findViewById(R.id.BooklandISBNFormatValue);
					// Two-byte id with idlength 2. Both must change together or setupTextView
					// receives a length that does not match the array.
					String BooklandISBNFormatname = "Bookland ISBN Format";
					byte value6[] = new byte[1];	
					byte id6[] = new byte[2];
					int idlength6 = 2, valuelength6=1;	
					id6[0] = 0x02; 
					id6[1] = 0x40; 
					// Type 11 is used only by this row.
					byte type6=11; 	
					value6[0]=(byte) settings.getInt(BooklandISBNFormatname, 0);
					setupTextView(BooklandISBNFormatname,BooklandISBNFormat,type6, context,id6,idlength6,value6,valuelength6);
					
					//Decode UPC/EAN/JAN Supplementals
					final TextView DecodeUPCEANJANSupplementals = (TextView)findViewById(R.id.DecodeUPCEANJANSupplementalsValue);
					String DecodeUPCEANJANSupplementalsname = "Decode UPC/EAN/JAN Supplementals";
					byte value7[] = new byte[1];	
					byte id7[] = new byte[1];
					int idlength7 = 1, valuelength7=1;	
					id7[0] = 0x10; 
					// Type 12 is used only by this row.
					byte type7=12; 	
					value7[0]=(byte) settings.getInt(DecodeUPCEANJANSupplementalsname, 0);
					setupTextView(DecodeUPCEANJANSupplementalsname,DecodeUPCEANJANSupplementals,type7, context,id7,idlength7,value7,valuelength7);
					
					//Transmit UPC-A Check Digit
					final TextView TransmitUPCACheckDigit = (TextView)findViewById(R.id.TransmitUPCACheckDigitValue);
					String TransmitUPCACheckDigitname = "Transmit UPC-A Check Digit";
					byte value8[] = new byte[1];	
					byte id8[] = new byte[1];
					int idlength8 = 1, valuelength8=1;	
					id8[0] = 0x28; 
					byte type8=1; 	
					value8[0]=(byte) settings.getInt(TransmitUPCACheckDigitname, 1);
					setupTextView(TransmitUPCACheckDigitname,TransmitUPCACheckDigit,type8, context,id8,idlength8,value8,valuelength8);
					
					//Transmit UPC-E Check Digit
					final TextView TransmitUPCECheckDigit = (TextView)findViewById(R.id.TransmitUPCECheckDigitValue);
					String TransmitUPCECheckDigitname = "Transmit UPC-E Check Digit";
					byte value9[] = new byte[1];	
					byte id9[] = new byte[1];
					int idlength9 = 1, valuelength9=1;	
					id9[0] = 0x29; 
					byte type9=1; 	
					value9[0]=(byte) settings.getInt(TransmitUPCECheckDigitname, 1);
					setupTextView(TransmitUPCECheckDigitname,TransmitUPCECheckDigit,type9, context,id9,idlength9,value9,valuelength9);
					
					//Transmit UPC-E1 Check Digit
					final TextView TransmitUPCE1CheckDigit = (TextView)findViewById(R.id.TransmitUPCE1CheckDigitValue);
					String TransmitUPCE1CheckDigitname = "Transmit UPC-E1 Check Digit";
					byte value10[] = new byte[1];	
					byte id10[] = new byte[1];
					int idlength10 = 1, valuelength10=1;	
					id10[0] = 0x2A; 
					byte type10=1; 	
					value10[0]=(byte) settings.getInt(TransmitUPCE1CheckDigitname, 1);
					setupTextView(TransmitUPCE1CheckDigitname,TransmitUPCE1CheckDigit,type10, context,id10,idlength10,value10,valuelength10);
										
					//UPC-A Preamble
					final TextView UPCAPreamble = (TextView)findViewById(R.id.UPCAPreambleValue);
					String UPCAPreamblename = "UPC-A Preamble";
					byte value11[] = new byte[1];	
					byte id11[] = new byte[1];
					int idlength11 = 1, valuelength11=1;	
					id11[0] = 0x22; 
					// The three preamble rows share type 20 and default to 1.
					byte type11=20; 	
					value11[0]=(byte) settings.getInt(UPCAPreamblename, 1);
					setupTextView(UPCAPreamblename,UPCAPreamble,type11, context,id11,idlength11,value11,valuelength11);
					
					//UPC-E Preamble
					final TextView UPCEPreamble = (TextView)findViewById(R.id.UPCEPreambleValue);
					String UPCEPreamblename = "UPC-E Preamble";
					byte value12[] = new byte[1];	
					byte id12[] = new byte[1];
					int idlength12 = 1, valuelength12=1;	
					id12[0] = 0x23; 
					byte type12=20; 	
					value12[0]=(byte) settings.getInt(UPCEPreamblename, 1);
					setupTextView(UPCEPreamblename,UPCEPreamble,type12, context,id12,idlength12,value12,valuelength12);
					
					//UPC-E1 Preamble
					final TextView UPCE1Preamble = (TextView)findViewById(R.id.UPCE1PreambleValue);
					String UPCE1Preamblename = "UPC-E1 Preamble";
					byte value13[] = new byte[1];	
					byte id13[] = new byte[1];
					int idlength13 = 1, valuelength13=1;	
					id13[0] = 0x24; 
					byte type13=20; 	
					value13[0]=(byte) settings.getInt(UPCE1Preamblename, 1);
					setupTextView(UPCE1Preamblename,UPCE1Preamble,type13, context,id13,idlength13,value13,valuelength13);
					//Convert UPC-E to A
					final TextView ConvertUPCEtoA = (TextView)findViewById(R.id.ConvertUPCEtoAValue);
					String ConvertUPCEtoAname = "Convert UPC-E to A";
					byte value14[] = new byte[1];	
					byte id14[] = new byte[1];
					int idlength14 = 1, valuelength14=1;	
					id14[0] = 0x25; 
					byte type14=1; 	
					value14[0]=(byte) settings.getInt(ConvertUPCEtoAname, 0);
					setupTextView(ConvertUPCEtoAname,ConvertUPCEtoA,type14, context,id14,idlength14,value14,valuelength14);
					
					//Convert UPC-E1 to A
					final TextView ConvertUPCE1toA = (TextView)findViewById(R.id.ConvertUPCE1toAValue);
					String ConvertUPCE1toAname = "Convert UPC-E1 to A";
					byte value15[] = new byte[1];	
					byte id15[] = new byte[1];
					int idlength15 = 1, valuelength15=1;	
					id15[0] = 0x26; 
					byte type15=1; 	
					value15[0]=(byte) settings.getInt(ConvertUPCE1toAname, 0);
					setupTextView(ConvertUPCE1toAname,ConvertUPCE1toA,type15, context,id15,idlength15,value15,valuelength15);
					//EAN-8/JAN-8 Extend
					final TextView EAN8JAN8Extend = (TextView)findViewById(R.id.EAN8JAN8ExtendValue);
					String EAN8JAN8Extendname = "EAN-8/JAN-8 Extend";
					byte value16[] = new byte[1];	
					byte id16[] = new byte[1];
					int idlength16 = 1, valuelength16=1;	
					id16[0] = 0x27; 
					byte type16=1; 	
					value16[0]=(byte) settings.getInt(EAN8JAN8Extendname, 0);
					setupTextView(EAN8JAN8Extendname,EAN8JAN8Extend,type16, context,id16,idlength16,value16,valuelength16);
					//UCC Coupon Extended Code										
					final TextView UCCCouponExtendedCode = (TextView)findViewById(R.id.UCCCouponExtendedCodeValue);
					String UCCCouponExtendedCodename = "UCC Coupon Extended Code";
				    byte value17[] = new byte[1];	
					byte id17[] = new byte[1];
					int idlength17 = 1, valuelength17=1;	
					id17[0] = 0x55; 
					byte type17=1; 	
					value17[0]=(byte) settings.getInt(UCCCouponExtendedCodename, 0);
					setupTextView(UCCCouponExtendedCodename,UCCCouponExtendedCode,type17, context,id17,idlength17,value17,valuelength17);
					//ISSN EAN										
					final TextView ISSNEAN = (TextView)findViewById(R.id.ISSNEANValue);
					String ISSNEANname = "ISSN EAN";
				    byte value18[] = new byte[1];	
					// Two-byte id, so idlength18 is 2 to match.
					byte id18[] = new byte[2];
					int idlength18 = 2, valuelength18=1;	
					id18[0] = 0x02; 
					id18[1] = 0x69; 
					byte type18=1; 	
					value18[0]=(byte) settings.getInt(ISSNEANname, 0);
					setupTextView(ISSNEANname,ISSNEAN,type18, context,id18,idlength18,value18,valuelength18);
					break;

				case 2:  // Code 128 

					final TextView code128 = (TextView)findViewById(R.id.Code128Value);
					String code128name = "Code 128";
					byte code128value1[] = new byte[1];	
					byte code128id[] = new byte[1];
					int code128idlength = 1, code128valuelength=1;	
					code128id[0]= 0x08;	
					byte code128type=1; 	
					code128value1[0]=(byte) settings.getInt(code128name, 1);
					setupTextView(code128name,code128,code128type, context,code128id,code128idlength,code128value1,code128valuelength);
					
					//Code 128 Min Length
					final TextView code128L1 = (TextView)findViewById(R.id.Code128L1Value);
					String code128L1name = "Code 128 Min Length";
					byte code128L1value1[] = new byte[1];	
					byte code128L1id[] = new byte[1];
					int code128L1idlength = 1, code128L1valuelength=1;	
					// 0xD1 is above 127, so the cast to byte is needed; it is stored as a negative
					// byte.
					code128L1id[0]= (byte) 0xD1;	
					// Length rows use type 3 and default to 0 here, unlike the Code 39 lengths.
					byte code128L1type=3; 	
					code128L1value1[0]=(byte) settings.getInt(code128L1name,0);
					setupTextView(code128L1name,code128L1,code128L1type, context,code128L1id,code128L1idlength,code128L1value1,code128L1valuelength);
					
					//Code 128 Max Length
					final TextView code128L2 = (TextView)findViewById(R.id.Code128L2Value);
					String code128L2name = "Code 128 Max Length";
					byte code128L2value1[] = new byte[1];	
					byte code128L2id[] = new byte[1];
					int code128L2idlength = 1, code128L2valuelength=1;	
					code128L2id[0]= (byte) 0xD2;	
					byte code128L2type=3; 	
					code128L2value1[0]=(byte) settings.getInt(code128L2name, 0);
					setupTextView(code128L2name,code128L2,code128L2type,context, code128L2id,code128L2idlength,code128L2value1,code128L2valuelength);
					
					//GS1-128
					final TextView GS1128 = (TextView)findViewById(R.id.GS1128Value);
					String GS1128name = "GS1-128";
					byte GS1128value1[] = new byte[1];	
					byte GS1128id[] = new byte[1];
					int GS1128idlength = 1, GS1128valuelength=1;	
					GS1128id[0]= 0x0E;	
					byte GS1128type=1; 	
					GS1128value1[0]=(byte) settings.getInt(GS1128name, 1);
					setupTextView(GS1128name,GS1128,GS1128type,context, GS1128id,GS1128idlength,GS1128value1,GS1128valuelength);

					//ISBT 128
					final TextView ISBT128 = (TextView)findViewById(R.id.ISBT128Value);
					String ISBT128name = "ISBT 128";
					byte ISBT128value1[] = new byte[1];	
					byte ISBT128id[] = new byte[1];
					int ISBT128idlength = 1, ISBT128valuelength=1;	
					ISBT128id[0]= 0x54;	
					byte ISBT128type=1; 	
					ISBT128value1[0]=(byte) settings.getInt(ISBT128name, 1);	
					setupTextView(ISBT128name,ISBT128,ISBT128type,context, ISBT128id,ISBT128idlength,ISBT128value1,ISBT128valuelength);
					break;
					
				case 3: //Code 39, Code 32
					final TextView code39 = (TextView)findViewById(R.id.Code39Value);
					String code39name = "Code 39";
					byte code39value1[] = new byte[1];	
					byte code39id[] = new byte[1];
					int code39idlength = 1, code39valuelength=1;	
					code39id[0]= 0x00;	
					byte code39type=1; 	
					code39value1[0]=(byte) settings.getInt(code39name, 1);		
					setupTextView(code39name,code39,code39type,context, code39id,code39idlength,code39value1,code39valuelength);

					//Trioptic Code 39  
					final TextView TriopticCode39 = (TextView)findViewById(R.id.TriopticCode39Value);
					String TriopticCode39name = "Trioptic Code 39";
					byte TriopticCode39value1[] = new byte[1];	
					byte TriopticCode39id[] = new byte[1];
					int TriopticCode39idlength = 1, TriopticCode39valuelength=1;	
					TriopticCode39id[0]= 0x0D;	
					byte TriopticCode39type=1; 	
					TriopticCode39value1[0]=(byte) settings.getInt(TriopticCode39name, 0);	
					setupTextView(TriopticCode39name,TriopticCode39,TriopticCode39type,context, TriopticCode39id,TriopticCode39idlength,TriopticCode39value1,TriopticCode39valuelength);
					
					//Convert Code 39 to Code 32
					final TextView ConvertCode39toCode32 = (TextView)findViewById(R.id.ConvertCode39toCode32Value);
					String ConvertCode39toCode32name = "Convert Code 39 to Code 32";	
					byte ConvertCode39toCode32value1[] = new byte[1];	
					byte ConvertCode39toCode32id[] = new byte[1];
					int ConvertCode39toCode32idlength = 1, ConvertCode39toCode32valuelength=1;	
					ConvertCode39toCode32id[0]= 0x56;	
					byte ConvertCode39toCode32type=1; 	
					ConvertCode39toCode32value1[0]=(byte) settings.getInt(ConvertCode39toCode32name, 0);
					setupTextView(ConvertCode39toCode32name,ConvertCode39toCode32,ConvertCode39toCode32type,context, ConvertCode39toCode32id,ConvertCode39toCode32idlength,ConvertCode39toCode32value1,ConvertCode39toCode32valuelength);
					//Code 32 Prefix					
					final TextView Code32Prefix = (TextView)findViewById(R.id.Code32PrefixValue);
					String Code32Prefixname = "Code 32 Prefix";	
					byte Code32Prefixvalue1[] = new byte[1];	
					byte Code32Prefixid[] = new byte[1];
					int Code32Prefixidlength = 1, Code32Prefixvaluelength=1;	
					// The cast is required because 0xE7 does not fit in a signed byte literal.
					Code32Prefixid[0]= (byte)0xE7 ;	
					byte Code32Prefixtype=1; 	
					Code32Prefixvalue1[0]=(byte) settings.getInt(Code32Prefixname, 0);
					setupTextView(Code32Prefixname,Code32Prefix,Code32Prefixtype,context, Code32Prefixid,Code32Prefixidlength,Code32Prefixvalue1,Code32Prefixvaluelength);
					//Code 39 Min Length						
					final TextView Code39L1 = (TextView)findViewById(R.id.Code39L1Value);
					String Code39L1name = "Code 39 Min Length";	
					byte Code39L1value1[] = new byte[1];	
					byte Code39L1id[] = new byte[1];
					int Code39L1idlength = 1, Code39L1valuelength=1;	
					Code39L1id[0]= (byte)0x12;	
					byte Code39L1type=3; 	
					// Default minimum length is 2 and maximum is 55. Both fit in a byte without
					// wrapping.
					Code39L1value1[0]=(byte) settings.getInt(Code39L1name, 2);
					setupTextView(Code39L1name,Code39L1,Code39L1type,context, Code39L1id,Code39L1idlength,Code39L1value1,Code39L1valuelength);
					//Code 39 Max Length						
					final TextView Code39L2 = (TextView)findViewById(R.id.Code39L2Value);
					String Code39L2name = "Code 39 Max Length";	
					byte Code39L2value1[] = new byte[1];	
					byte Code39L2id[] = new byte[1];
					int Code39L2idlength = 1, Code39L2valuelength=1;	
					Code39L2id[0]= (byte)0x13;	
					byte Code39L2type=3; 	
					Code39L2value1[0]=(byte) settings.getInt(Code39L2name, 55);
					setupTextView(Code39L2name,Code39L2,Code39L2type,context, Code39L2id,Code39L2idlength,Code39L2value1,Code39L2valuelength);
					//Code 39 Check Digit Verification						
					final TextView Code39CheckDigitVerification = (TextView)findViewById(R.id.Code39CheckDigitVerificationValue);
					String Code39CheckDigitVerificationname = "Code 39 Check Digit Verification";	
					byte Code39CheckDigitVerificationvalue1[] = new byte[1];	
					byte Code39CheckDigitVerificationid[] = new byte[1];
					int Code39CheckDigitVerificationidlength = 1, Code39CheckDigitVerificationvaluelength=1;	
					Code39CheckDigitVerificationid[0]= (byte)0x30;	
					byte Code39CheckDigitVerificationtype=1; 	
					Code39CheckDigitVerificationvalue1[0]=(byte) settings.getInt(Code39CheckDigitVerificationname, 0);
					setupTextView(Code39CheckDigitVerificationname,Code39CheckDigitVerification,Code39CheckDigitVerificationtype,context, Code39CheckDigitVerificationid,Code39CheckDigitVerificationidlength,Code39CheckDigitVerificationvalue1,Code39CheckDigitVerificationvaluelength);
					//Transmit Code 39 Check Digit					
					final TextView TransmitCode39CheckDigit = (TextView)findViewById(R.id.TransmitCode39CheckDigitValue);
					String TransmitCode39CheckDigitname = "Transmit Code 39 Check Digit";	
					byte TransmitCode39CheckDigitvalue1[] = new byte[1];	
					byte TransmitCode39CheckDigitid[] = new byte[1];
					int TransmitCode39CheckDigitidlength = 1, TransmitCode39CheckDigitvaluelength=1;	
					TransmitCode39CheckDigitid[0]= (byte)0x2B;	
					byte TransmitCode39CheckDigittype=1; 	
					TransmitCode39CheckDigitvalue1[0]=(byte) settings.getInt(TransmitCode39CheckDigitname, 0);
					setupTextView(TransmitCode39CheckDigitname,TransmitCode39CheckDigit,TransmitCode39CheckDigittype,context, TransmitCode39CheckDigitid,TransmitCode39CheckDigitidlength,TransmitCode39CheckDigitvalue1,TransmitCode39CheckDigitvaluelength); 
					//Code 39 Full ASCII Conversion						
					final TextView Code39FullASCIIConversion = (TextView)findViewById(R.id.Code39FullASCIIConversionValue);
					String Code39FullASCIIConversionname = "Code 39 Full ASCII Conversion";	
					byte Code39FullASCIIConversionvalue1[] = new byte[1];	
					byte Code39FullASCIIConversionid[] = new byte[1];
					int Code39FullASCIIConversionidlength = 1, Code39FullASCIIConversionvaluelength=1;	
					Code39FullASCIIConversionid[0]= (byte)0x11;	
					byte Code39FullASCIIConversiontype=1; 	
					Code39FullASCIIConversionvalue1[0]=(byte) settings.getInt(Code39FullASCIIConversionname, 0);	
					setupTextView(Code39FullASCIIConversionname,Code39FullASCIIConversion,Code39FullASCIIConversiontype,context, Code39FullASCIIConversionid,Code39FullASCIIConversionidlength,Code39FullASCIIConversionvalue1,Code39FullASCIIConversionvaluelength);
					break;


				case 4: //Code 93
					final TextView Code93 = (TextView)findViewById(R.id.Code93Value);
					String Code93name = "Code 93";	
					byte Code93value1[] = new byte[1];	
					byte Code93id[] = new byte[1];
					int Code93idlength = 1, Code93valuelength=1;	
					Code93id[0]= (byte)0x09;	
					byte Code93type=1; 	
					Code93value1[0]=(byte) settings.getInt(Code93name, 0);	
					setupTextView(Code93name,Code93,Code93type,context, Code93id,Code93idlength,Code93value1,Code93valuelength);
					//Code 93 Min Length					
					final TextView Code93L1 = (TextView)findViewById(R.id.Code93L1Value);					
					String Code93L1name = "Code 93 Min Length";	
					byte Code93L1value1[] = new byte[1];	
					byte Code93L1id[] = new byte[1];
					int Code93L1idlength = 1, Code93L1valuelength=1;	
					Code93L1id[0]= (byte)0x1A;	
					byte Code93L1type=3; 	
					Code93L1value1[0]=(byte) settings.getInt(Code93L1name, 4);
					setupTextView(Code93L1name,Code93L1,Code93L1type,context, Code93L1id,Code93L1idlength,Code93L1value1,Code93L1valuelength);
					//Code 93 Max Length					
					final TextView Code93L2 = (TextView)findViewById(R.id.Code93L2Value);
					String Code93L2name = "Code 93 Max Length";	
					byte Code93L2value1[] = new byte[1];	
					byte Code93L2id[] = new byte[1];
					int Code93L2idlength = 1, Code93L2valuelength=1;	
					Code93L2id[0]= (byte)0x1B;	
					byte Code93L2type=3; 	
					Code93L2value1[0]=(byte) settings.getInt(Code93L2name, 55);
					setupTextView(Code93L2name,Code93L2,Code93L2type,context, Code93L2id,Code93L2idlength,Code93L2value1,Code93L2valuelength);
					break;


				case 5: //Code 11
					final TextView Code11 = (TextView)findViewById(R.id.Code11Value);
					String Code11name = "Code 11";	
					byte Code11value1[] = new byte[1];	
					byte Code11id[] = new byte[1];
					int Code11idlength = 1, Code11valuelength=1;	
					Code11id[0]= (byte)0x0A;	
					byte Code11type=1; 	
					Code11value1[0]=(byte) settings.getInt(Code11name, 0);
					setupTextView(Code11name,Code11,Code11type,context, Code11id,Code11idlength,Code11value1,Code11valuelength);
					//Code 11 Min Length
					final TextView Code11L1 = (TextView)findViewById(R.id.Code11L1Value);					
					String Code11L1name = "Code 11 Min Length";	
					byte Code11L1value1[] = new byte[1];	
					byte Code11L1id[] = new byte[1];
					int Code11L1idlength = 1, Code11L1valuelength=1;	
					Code11L1id[0]= (byte)0x1C;	
					byte Code11L1type=3; 	
					Code11L1value1[0]=(byte) settings.getInt(Code11L1name, 4);
					setupTextView(Code11L1name,Code11L1,Code11L1type,context, Code11L1id,Code11L1idlength,Code11L1value1,Code11L1valuelength);
					//Code 11 Max Length					
					final TextView Code11L2 = (TextView)findViewById(R.id.Code11L2Value);					
					String Code11L2name = "Code 11 Max Length";	
					byte Code11L2value1[] = new byte[1];	
					byte Code11L2id[] = new byte[1];
					int Code11L2idlength = 1, Code11L2valuelength=1;	
					Code11L2id[0]= (byte)0x1D;	
					byte Code11L2type=3; 	
					Code11L2value1[0]=(byte) settings.getInt(Code11L2name, 55);
					setupTextView(Code11L2name,Code11L2,Code11L2type,context, Code11L2id,Code11L2idlength,Code11L2value1,Code11L2valuelength);
					//Code 11 Check Digit Verification					
					final TextView Code11CheckDigitVerification = (TextView)findViewById(R.id.Code11CheckDigitVerificationValue);					
					String Code11CheckDigitVerificationname = "Code 11 Check Digit Verification";	
					byte Code11CheckDigitVerificationvalue1[] = new byte[1];	
					byte Code11CheckDigitVerificationid[] = new byte[1];
					int Code11CheckDigitVerificationidlength = 1, Code11CheckDigitVerificationvaluelength=1;	
					Code11CheckDigitVerificationid[0]= (byte)0x34;	
					byte Code11CheckDigitVerificationtype=1; 	
					Code11CheckDigitVerificationvalue1[0]=(byte) settings.getInt(Code11CheckDigitVerificationname, 0);
					setupTextView(Code11CheckDigitVerificationname,Code11CheckDigitVerification,Code11CheckDigitVerificationtype,context, Code11CheckDigitVerificationid,Code11CheckDigitVerificationidlength,Code11CheckDigitVerificationvalue1,Code11CheckDigitVerificationvaluelength);
					//Transmit Code 11 Check Digit					
					final TextView TransmitCode11CheckDigit = (TextView)findViewById(R.id.TransmitCode11CheckDigitValue);					
					String TransmitCode11CheckDigitname = "Transmit Code 11 Check Digit";	
					byte TransmitCode11CheckDigitvalue1[] = new byte[1];	
					byte TransmitCode11CheckDigitid[] = new byte[1];
					int TransmitCode11CheckDigitidlength = 1, TransmitCode11CheckDigitvaluelength=1;	
					TransmitCode11CheckDigitid[0]= (byte)0x2F;	
					byte TransmitCode11CheckDigittype=1; 	
					TransmitCode11CheckDigitvalue1[0]=(byte) settings.getInt(TransmitCode11CheckDigitname, 0);					
					setupTextView(TransmitCode11CheckDigitname,TransmitCode11CheckDigit,TransmitCode11CheckDigittype,context, TransmitCode11CheckDigitid,TransmitCode11CheckDigitidlength,TransmitCode11CheckDigitvalue1,TransmitCode11CheckDigitvaluelength);
					break;


				case 6: //Interleaved 2 of 5 
					final TextView Interleaved2of5 = (TextView)findViewById(R.id.Interleaved2of5Value);
					String Interleaved2of5name = "Interleaved 2 of 5";	
					byte Interleaved2of5value1[] = new byte[1];	
					byte Interleaved2of5id[] = new byte[1];
					int Interleaved2of5idlength = 1, Interleaved2of5valuelength=1;	
					Interleaved2of5id[0]= (byte)0x06;	
					byte Interleaved2of5type=1; 	
					Interleaved2of5value1[0]=(byte) settings.getInt(Interleaved2of5name, 0);					
					setupTextView(Interleaved2of5name,Interleaved2of5,Interleaved2of5type,context, Interleaved2of5id,Interleaved2of5idlength,Interleaved2of5value1,Interleaved2of5valuelength);

					final TextView Interleaved2of5L1 = (TextView)findViewById(R.id.Interleaved2of5L1Value);
					String Interleaved2of5L1name = "Interleaved 2 of 5 Min Length";	
					byte Interleaved2of5L1value1[] = new byte[1];	
					byte Interleaved2of5L1id[] = new byte[1];
					int Interleaved2of5L1idlength = 1, Interleaved2of5L1valuelength=1;	
					Interleaved2of5L1id[0]= (byte)0x16;
					byte Interleaved2of5L1type=3; 	
					// Minimum and maximum both default to 14.
					Interleaved2of5L1value1[0]=(byte) settings.getInt(Interleaved2of5L1name, 14);					
					setupTextView(Interleaved2of5L1name,Interleaved2of5L1,Interleaved2of5L1type,context, Interleaved2of5L1id,Interleaved2of5L1idlength,Interleaved2of5L1value1,Interleaved2of5L1valuelength);

					final TextView Interleaved2of5L2 = (TextView)findViewById(R.id.Interleaved2of5L2Value);
					String Interleaved2of5L2name = "Interleaved 2 of 5 Max Length";	
					byte Interleaved2of5L2value1[] = new byte[1];	
					byte Interleaved2of5L2id[] = new byte[1];
					int Interleaved2of5L2idlength = 1, Interleaved2of5L2valuelength=1;	
					Interleaved2of5L2id[0]= (byte)0x17;	
					byte Interleaved2of5L2type=3; 	
					Interleaved2of5L2value1[0]=(byte) settings.getInt(Interleaved2of5L2name, 14);					
					setupTextView(Interleaved2of5L2name,Interleaved2of5L2,Interleaved2of5L2type,context, Interleaved2of5L2id,Interleaved2of5L2idlength,Interleaved2of5L2value1,Interleaved2of5L2valuelength);

					final TextView Interleaved2of5CheckDigitVerification = (TextView)findViewById(R.id.Interleaved2of5CheckDigitVerificationValue);					
					String Interleaved2of5CheckDigitVerificationname = "Interleaved 2 of 5 Check Digit Verification";	
					byte Interleaved2of5CheckDigitVerificationvalue1[] = new byte[1];	
					byte Interleaved2of5CheckDigitVerificationid[] = new byte[1];
					int Interleaved2of5CheckDigitVerificationidlength = 1, Interleaved2of5CheckDigitVerificationvaluelength=1;	
					Interleaved2of5CheckDigitVerificationid[0]= (byte)0x31;	
					byte Interleaved2of5CheckDigitVerificationtype=1; 	
					Interleaved2of5CheckDigitVerificationvalue1[0]=(byte) settings.getInt(Interleaved2of5CheckDigitVerificationname, 0);					
					setupTextView(Interleaved2of5CheckDigitVerificationname,Interleaved2of5CheckDigitVerification,Interleaved2of5CheckDigitVerificationtype,context, Interleaved2of5CheckDigitVerificationid,Interleaved2of5CheckDigitVerificationidlength,Interleaved2of5CheckDigitVerificationvalue1,Interleaved2of5CheckDigitVerificationvaluelength);
					//Transmit Interleaved 2 of 5 Check Digit											
					final TextView TransmitInterleaved2of5CheckDigit = (TextView)findViewById(R.id.TransmitInterleaved2of5CheckDigitValue);					
					String TransmitInterleaved2of5CheckDigitname = "Transmit Interleaved 2 of 5 Check Digit";	
					byte TransmitInterleaved2of5CheckDigitvalue1[] = new byte[1];	
					byte TransmitInterleaved2of5CheckDigitid[] = new byte[1];
					int TransmitInterleaved2of5CheckDigitidlength = 1, TransmitInterleaved2of5CheckDigitvaluelength=1;	
					TransmitInterleaved2of5CheckDigitid[0]= (byte)0x2C;	
					byte TransmitInterleaved2of5CheckDigittype=1; 	
					TransmitInterleaved2of5CheckDigitvalue1[0]=(byte) settings.getInt(TransmitInterleaved2of5CheckDigitname, 0);					
					setupTextView(TransmitInterleaved2of5CheckDigitname,TransmitInterleaved2of5CheckDigit,TransmitInterleaved2of5CheckDigittype,context, TransmitInterleaved2of5CheckDigitid,TransmitInterleaved2of5CheckDigitidlength,TransmitInterleaved2of5CheckDigitvalue1,TransmitInterleaved2of5CheckDigitvaluelength);
					//Convert Interleaved 2 of 5 to EAN 13						
					final TextView ConvertInterleaved2of5toEAN13 = (TextView)findViewById(R.id.ConvertInterleaved2of5toEAN13Value);					
					String ConvertInterleaved2of5toEAN13name = "Convert Interleaved 2 of 5 to EAN 13";	
					byte ConvertInterleaved2of5toEAN13value1[] = new byte[1];	
					byte ConvertInterleaved2of5toEAN13id[] = new byte[1];
					int ConvertInterleaved2of5toEAN13idlength = 1, ConvertInterleaved2of5toEAN13valuelength=1;	
					ConvertInterleaved2of5toEAN13id[0]= (byte)0x52;	
					byte ConvertInterleaved2of5toEAN13type=1; 	
					ConvertInterleaved2of5toEAN13value1[0]=(byte) settings.getInt(ConvertInterleaved2of5toEAN13name, 0);					
					setupTextView(ConvertInterleaved2of5toEAN13name,ConvertInterleaved2of5toEAN13,ConvertInterleaved2of5toEAN13type,context, ConvertInterleaved2of5toEAN13id,ConvertInterleaved2of5toEAN13idlength,ConvertInterleaved2of5toEAN13value1,ConvertInterleaved2of5toEAN13valuelength);
					break;

				case 7:  //Discrete 2 of 5  
					final TextView Discrete2of5 = (TextView)findViewById(R.id.Discrete2of5Value);
					String Discrete2of5name = "Discrete 2 of 5";	
					byte Discrete2of5value1[] = new byte[1];	
					byte Discrete2of5id[] = new byte[1];
					int Discrete2of5idlength = 1, Discrete2of5valuelength=1;	
					Discrete2of5id[0]= (byte)0x05;	
					byte Discrete2of5type=1; 	
					Discrete2of5value1[0]=(byte) settings.getInt(Discrete2of5name, 0);					
					setupTextView(Discrete2of5name,Discrete2of5,Discrete2of5type,context, Discrete2of5id,Discrete2of5idlength,Discrete2of5value1,Discrete2of5valuelength);

					final TextView Discrete2of5L1 = (TextView)findViewById(R.id.Discrete2of5L1Value);					
					String Discrete2of5L1name = "Discrete 2 of 5 Min Length";	
					byte Discrete2of5L1value1[] = new byte[1];	
					byte Discrete2of5L1id[] = new byte[1];
					int Discrete2of5L1idlength = 1, Discrete2of5L1valuelength=1;	
					Discrete2of5L1id[0]= (byte)0x14;					
					byte Discrete2of5L1type=3; 	
					// Minimum and maximum both default to 12.
					Discrete2of5L1value1[0]=(byte) settings.getInt(Discrete2of5L1name, 12);					
					setupTextView(Discrete2of5L1name,Discrete2of5L1,Discrete2of5L1type,context, Discrete2of5L1id,Discrete2of5L1idlength,Discrete2of5L1value1,Discrete2of5L1valuelength);
					
					final TextView Discrete2of5L2 = (TextView)findViewById(R.id.Discrete2of5L2Value);					
					String Discrete2of5L2name = "Discrete 2 of 5 Max Length";	
					byte Discrete2of5L2value1[] = new byte[1];	
					byte Discrete2of5L2id[] = new byte[1];
					int Discrete2of5L2idlength = 1, Discrete2of5L2valuelength=1;	
					Discrete2of5L2id[0]= (byte)0x15;					
					byte Discrete2of5L2type=3; 	
					Discrete2of5L2value1[0]=(byte) settings.getInt(Discrete2of5L2name, 12);
					setupTextView(Discrete2of5L2name,Discrete2of5L2,Discrete2of5L2type,context, Discrete2of5L2id,Discrete2of5L2idlength,Discrete2of5L2value1,Discrete2of5L2valuelength);
					break;

				case 8: //Codabar
					
					final TextView Codabar = (TextView)findViewById(R.id.CodabarValue);
					String Codabarname = "Codabar";	
					byte Codabarvalue1[] = new byte[1];	
					byte Codabarid[] = new byte[1];
					int Codabaridlength = 1, Codabarvaluelength=1;	
					Codabarid[0]= (byte)0x07;	
					byte Codabartype=1; 	
					Codabarvalue1[0]=(byte) settings.getInt(Codabarname, 0);					
					setupTextView(Codabarname,Codabar,Codabartype,context, Codabarid,Codabaridlength,Codabarvalue1,Codabarvaluelength);

					final TextView CodabarL1 = (TextView)findViewById(R.id.CodabarL1Value);
					String CodabarL1name = "Codabar Min Length";	
					byte CodabarL1value1[] = new byte[1];	
					byte CodabarL1id[] = new byte[1];
					int CodabarL1idlength = 1, CodabarL1valuelength=1;	
					CodabarL1id[0]= (byte)0x18;	
					byte CodabarL1type=3; 	
					CodabarL1value1[0]=(byte) settings.getInt(CodabarL1name, 5);					
					setupTextView(CodabarL1name,CodabarL1,CodabarL1type,context, CodabarL1id,CodabarL1idlength,CodabarL1value1,CodabarL1valuelength);

					final TextView CodabarL2 = (TextView)findViewById(R.id.CodabarL2Value);
					String CodabarL2name = "Codabar Max Length";	
					byte CodabarL2value1[] = new byte[1];	
					byte CodabarL2id[] = new byte[1];
					int CodabarL2idlength = 1, CodabarL2valuelength=1;	
					CodabarL2id[0]= (byte)0x19;	
					byte CodabarL2type=3; 	
					CodabarL2value1[0]=(byte) settings.getInt(CodabarL2name, 55);					
					setupTextView(CodabarL2name,CodabarL2,CodabarL2type,context, CodabarL2id,CodabarL2idlength,CodabarL2value1,CodabarL2valuelength);

					final TextView CLSIEditing = (TextView)findViewById(R.id.CLSIEditingValue);
					String CLSIEditingname = "CLSI Editing";	
					byte CLSIEditingvalue1[] = new byte[1];	
					byte CLSIEditingid[] = new byte[1];
					int CLSIEditingidlength = 1, CLSIEditingvaluelength=1;	
					CLSIEditingid[0]= (byte)0x36;	
					byte CLSIEditingtype=1; 	
					CLSIEditingvalue1[0]=(byte) settings.getInt(CLSIEditingname, 0);					
					setupTextView(CLSIEditingname,CLSIEditing,CLSIEditingtype,context, CLSIEditingid,CLSIEditingidlength,CLSIEditingvalue1,CLSIEditingvaluelength);

					final TextView NOTISEditing = (TextView)findViewById(R.id.NOTISEditingValue);
					String NOTISEditingname = "NOTIS Editing";	
					byte NOTISEditingvalue1[] = new byte[1];	
					byte NOTISEditingid[] = new byte[1];
					int NOTISEditingidlength = 1, NOTISEditingvaluelength=1;	
					NOTISEditingid[0]= (byte)0x37;	
					byte NOTISEditingtype=1; 	
					NOTISEditingvalue1[0]=(byte) settings.getInt(NOTISEditingname, 0);					
					setupTextView(NOTISEditingname,NOTISEditing,NOTISEditingtype,context, NOTISEditingid,NOTISEditingidlength,NOTISEditingvalue1,NOTISEditingvaluelength);
					break;

				case 9: //MSI
					final TextView MSI = (TextView)findViewById(R.id.MSIValue);
					String MSIname = "MSI";	
					byte MSIvalue1[] = new byte[1];	
					byte MSIid[] = new byte[1];
					int MSIidlength = 1, MSIvaluelength=1;	
					MSIid[0]= (byte)0x0B;	
					byte MSItype=1; 	
					MSIvalue1[0]=(byte) settings.getInt(MSIname, 0);					
					setupTextView(MSIname,MSI,MSItype,context, MSIid,MSIidlength,MSIvalue1,MSIvaluelength);

					final TextView MSIL1 = (TextView)findViewById(R.id.MSIL1Value);
					String MSIL1name = "MSI Min Length";	
					byte MSIL1value1[] = new byte[1];	
					byte MSIL1id[] = new byte[1];
					int MSIL1idlength = 1, MSIL1valuelength=1;	
					MSIL1id[0]= (byte)0x1E;	
					byte MSIL1type=3; 	
					MSIL1value1[0]=(byte) settings.getInt(MSIL1name, 4);					
					setupTextView(MSIL1name,MSIL1,MSIL1type,context, MSIL1id,MSIL1idlength,MSIL1value1,MSIL1valuelength);

					final TextView MSIL2 = (TextView)findViewById(R.id.MSIL2Value);
					String MSIL2name = "MSI Max Length";	
					byte MSIL2value1[] = new byte[1];	
					byte MSIL2id[] = new byte[1];
					int MSIL2idlength = 1, MSIL2valuelength=1;	
					MSIL2id[0]= (byte)0x1F;	
					byte MSIL2type=3; 	
					MSIL2value1[0]=(byte) settings.getInt(MSIL2name, 55);					
					setupTextView(MSIL2name,MSIL2,MSIL2type,context, MSIL2id,MSIL2idlength,MSIL2value1,MSIL2valuelength);

					final TextView MSICheckDigit = (TextView)findViewById(R.id.MSICheckDigitValue);
					String MSICheckDigitname = "MSI Check Digit";	
					byte MSICheckDigitvalue1[] = new byte[1];	
					byte MSICheckDigitid[] = new byte[1];
					int MSICheckDigitidlength = 1, MSICheckDigitvaluelength=1;	
					MSICheckDigitid[0]= (byte)0x32;	
					// The check digit row uses type 13, and the algorithm row below uses type 14.
					// Both are distinct from the plain type 1 rows.
					byte MSICheckDigittype=13; 	
					MSICheckDigitvalue1[0]=(byte) settings.getInt(MSICheckDigitname, 0);					
					setupTextView(MSICheckDigitname,MSICheckDigit,MSICheckDigittype,context, MSICheckDigitid,MSICheckDigitidlength,MSICheckDigitvalue1,MSICheckDigitvaluelength);
					//Transmit MSI Check Digit											
					final TextView TransmitMSICheckDigit = (TextView)findViewById(R.id.TransmitMSICheckDigitValue);
					String TransmitMSICheckDigitname = "Transmit MSI Check Digit";	
					byte TransmitMSICheckDigitvalue1[] = new byte[1];	
					byte TransmitMSICheckDigitid[] = new byte[1];
					int TransmitMSICheckDigitidlength = 1, TransmitMSICheckDigitvaluelength=1;	
					TransmitMSICheckDigitid[0]= (byte)0x2E;	
					byte TransmitMSICheckDigittype=1; 	
					TransmitMSICheckDigitvalue1[0]=(byte) settings.getInt(TransmitMSICheckDigitname, 0);					
					setupTextView(TransmitMSICheckDigitname,TransmitMSICheckDigit,TransmitMSICheckDigittype,context, TransmitMSICheckDigitid,TransmitMSICheckDigitidlength,TransmitMSICheckDigitvalue1,TransmitMSICheckDigitvaluelength);
					//MSI Check Digit Algorithm											
					final TextView MSICheckDigitAlgorithm = (TextView)findViewById(R.id.MSICheckDigitAlgorithmValue);
					String MSICheckDigitAlgorithmname = "MSI Check Digit Algorithm";	
					byte MSICheckDigitAlgorithmvalue1[] = new byte[1];	
					byte MSICheckDigitAlgorithmid[] = new byte[1];
					MSICheckDigitAlgorithmid[0]= (byte)0x33;	
					byte MSICheckDigitAlgorithmtype=14; 	
					MSICheckDigitAlgorithmvalue1[0]=(byte) settings.getInt(MSICheckDigitAlgorithmname, 1);					
					// From here on, the lengths come from the arrays themselves, so they always
					// match what was allocated.
					setupTextView(MSICheckDigitAlgorithmname,MSICheckDigitAlgorithm,MSICheckDigitAlgorithmtype,context, MSICheckDigitAlgorithmid,MSICheckDigitAlgorithmid.length,MSICheckDigitAlgorithmvalue1,MSICheckDigitAlgorithmvalue1.length);
					break;

				case 10: //Chinese 2 of 5
					final TextView Chinese2of5 = (TextView)findViewById(R.id.Chinese2of5Value);					
					String Chinese2of5name = "Chinese 2 of 5";	
					byte Chinese2of5value1[] = new byte[1];	
					// Two-byte id; its length is taken from the array.
					byte Chinese2of5id[] = new byte[2];
					Chinese2of5id[0]= (byte)0x01;
					Chinese2of5id[1]= (byte)0x98;
					byte Chinese2of5type=1; 	
					Chinese2of5value1[0]=(byte) settings.getInt(Chinese2of5name, 0);					
					setupTextView(Chinese2of5name,Chinese2of5,Chinese2of5type,context, Chinese2of5id,Chinese2of5id.length,Chinese2of5value1,Chinese2of5value1.length);
					break;

				case 11:   //Matrix 2 of 5 
					final TextView Matrix2of5 = (TextView)findViewById(R.id.Matrix2of5Value);					
					String Matrix2of5name = "Matrix 2 of 5";	
					byte Matrix2of5value1[] = new byte[1];	
					byte Matrix2of5id[] = new byte[2];
					Matrix2of5id[0]= (byte)0x02;
					Matrix2of5id[1]= (byte)0x6A;
					byte Matrix2of5type=1; 	
					Matrix2of5value1[0]=(byte) settings.getInt(Matrix2of5name, 0);					
					setupTextView(Matrix2of5name,Matrix2of5,Matrix2of5type,context, Matrix2of5id,Matrix2of5id.length,Matrix2of5value1,Matrix2of5value1.length);
					//Matrix 2 of 5 Min Length

					final TextView Matrix2of5L1 = (TextView)findViewById(R.id.Matrix2of5L1Value);					
					String Matrix2of5L1name = "Matrix 2 of 5 Min Length";	
					byte Matrix2of5L1value1[] = new byte[1];	
					// Every row in this group uses a two-byte id whose first byte is 0x02.
					byte Matrix2of5L1id[] = new byte[2];
					Matrix2of5L1id[0]= (byte)0x02;
					Matrix2of5L1id[1]= (byte)0x6B;
					byte Matrix2of5L1type=3; 	
					Matrix2of5L1value1[0]=(byte) settings.getInt(Matrix2of5L1name, 14);					
					setupTextView(Matrix2of5L1name,Matrix2of5L1,Matrix2of5L1type,context, Matrix2of5L1id,Matrix2of5L1id.length,Matrix2of5L1value1,Matrix2of5L1value1.length);

					final TextView Matrix2of5L2 = (TextView)findViewById(R.id.Matrix2of5L2Value);					
					String Matrix2of5L2name = "Matrix 2 of 5 Max Length";	
					byte Matrix2of5L2value1[] = new byte[1];	
					byte Matrix2of5L2id[] = new byte[2];
					Matrix2of5L2id[0]= (byte)0x02;
					Matrix2of5L2id[1]= (byte)0x6C;
					byte Matrix2of5L2type=3; 	
					Matrix2of5L2value1[0]=(byte) settings.getInt(Matrix2of5L2name, 14);					
					setupTextView(Matrix2of5L2name,Matrix2of5L2,Matrix2of5L2type,context, Matrix2of5L2id,Matrix2of5L2id.length,Matrix2of5L2value1,Matrix2of5L2value1.length);

					final TextView Matrix2of5CheckDigitVerification = (TextView)findViewById(R.id.Matrix2of5CheckDigitVerificationValue);					
					String Matrix2of5CheckDigitVerificationname = "Matrix 2 of 5 Check Digit";	
					byte Matrix2of5CheckDigitVerificationvalue1[] = new byte[1];	
					byte Matrix2of5CheckDigitVerificationid[] = new byte[2];
					Matrix2of5CheckDigitVerificationid[0]= (byte)0x02;
					Matrix2of5CheckDigitVerificationid[1]= (byte)0x6E;
					byte Matrix2of5CheckDigitVerificationtype=1; 	
					Matrix2of5CheckDigitVerificationvalue1[0]=(byte) settings.getInt(Matrix2of5CheckDigitVerificationname, 0);					
					setupTextView(Matrix2of5CheckDigitVerificationname,Matrix2of5CheckDigitVerification,Matrix2of5CheckDigitVerificationtype,context, Matrix2of5CheckDigitVerificationid,Matrix2of5CheckDigitVerificationid.length,Matrix2of5CheckDigitVerificationvalue1,Matrix2of5CheckDigitVerificationvalue1.length);
					//Transmit Matrix 2 of 5 Check Digit											
					final TextView TransmitMatrix2of5CheckDigit = (TextView)findViewById(R.id.TransmitMatrix2of5CheckDigitValue);					
					String TransmitMatrix2of5CheckDigitname = "Transmit Matrix 2 of 5 Check Digit";	
					byte TransmitMatrix2of5CheckDigitvalue1[] = new byte[1];	
					byte TransmitMatrix2of5CheckDigitid[] = new byte[2];
					TransmitMatrix2of5CheckDigitid[0]= (byte)0x02;
					TransmitMatrix2of5CheckDigitid[1]= (byte)0x6F;
					byte TransmitMatrix2of5CheckDigittype=1; 	
					TransmitMatrix2of5CheckDigitvalue1[0]=(byte) settings.getInt(TransmitMatrix2of5CheckDigitname, 0);					
					setupTextView(TransmitMatrix2of5CheckDigitname,TransmitMatrix2of5CheckDigit,TransmitMatrix2of5CheckDigittype,context, TransmitMatrix2of5CheckDigitid,TransmitMatrix2of5CheckDigitid.length,TransmitMatrix2of5CheckDigitvalue1,TransmitMatrix2of5CheckDigitvalue1.length);
					break;

				// With engine type 1, each postal row's label and value are hidden. Each value
				// view is still bound afterward, so the stored value is loaded either way.
				case 12: //Postal Codes
					//US Postnet
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.USPostnet)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.USPostnetValue)).setVisibility(View.GONE);						
					}
					
					final TextView USPostnet = (TextView)findViewById(R.id.USPostnetValue);					
					String USPostnetname = "US Postnet";	
					byte USPostnetvalue1[] = new byte[1];	
					byte USPostnetid[] = new byte[1];
					USPostnetid[0]= (byte)0x59;
					byte USPostnettype=1; 	
					USPostnetvalue1[0]=(byte) settings.getInt(USPostnetname, 0);					
					setupTextView(USPostnetname,USPostnet,USPostnettype,context, USPostnetid,USPostnetid.length,USPostnetvalue1,USPostnetvalue1.length);

					//US Planet
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.USPlanet)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.USPlanetValue)).setVisibility(View.GONE);						
					}
					
					final TextView USPlanet = (TextView)findViewById(R.id.USPlanetValue);					
					String USPlanetname = "US Planet";	
					byte USPlanetvalue1[] = new byte[1];	
					byte USPlanetid[] = new byte[1];
					USPlanetid[0]= (byte)0x5A;
					byte USPlanettype=1; 	
					USPlanetvalue1[0]=(byte) settings.getInt(USPlanetname, 0);					
					setupTextView(USPlanetname,USPlanet,USPlanettype,context, USPlanetid,USPlanetid.length,USPlanetvalue1,USPlanetvalue1.length);
					//Transmit US Postal Check Digit

					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.TransmitUSPostalCheckDigit)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.TransmitUSPostalCheckDigitValue)).setVisibility(View.GONE);						
					}					
					final TextView TransmitUSPostalCheckDigit = (TextView)findViewById(R.id.TransmitUSPostalCheckDigitValue);					
					String TransmitUSPostalCheckDigitname = "Transmit US Postal Check Digit";	
					byte TransmitUSPostalCheckDigitvalue1[] = new byte[1];	
					byte TransmitUSPostalCheckDigitid[] = new byte[1];
					TransmitUSPostalCheckDigitid[0]= (byte)0x5F;
					byte TransmitUSPostalCheckDigittype=1; 	
					// Both postal check digit rows default to 1, while the postal symbologies
					// default to 0.
					TransmitUSPostalCheckDigitvalue1[0]=(byte) settings.getInt(TransmitUSPostalCheckDigitname,1);					
					setupTextView(TransmitUSPostalCheckDigitname,TransmitUSPostalCheckDigit,TransmitUSPostalCheckDigittype, context,TransmitUSPostalCheckDigitid,TransmitUSPostalCheckDigitid.length,TransmitUSPostalCheckDigitvalue1,TransmitUSPostalCheckDigitvalue1.length);
					//UK Postal

					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.UKPostal)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.UKPostalValue)).setVisibility(View.GONE);						
					}					
					final TextView UKPostal = (TextView)findViewById(R.id.UKPostalValue);					
					String UKPostalname = "UK Postal";	
					byte UKPostalvalue1[] = new byte[1];	
					byte UKPostalid[] = new byte[1];
					UKPostalid[0]= (byte)0x5B;
					byte UKPostaltype=1; 	
					UKPostalvalue1[0]=(byte) settings.getInt(UKPostalname, 0);					
					setupTextView(UKPostalname,UKPostal,UKPostaltype,context, UKPostalid,UKPostalid.length,UKPostalvalue1,UKPostalvalue1.length);
					//Transmit UK Postal Check Digit

					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.TransmitUKPostalCheckDigit)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.TransmitUKPostalCheckDigitValue)).setVisibility(View.GONE);						
					}					
					final TextView TransmitUKPostalCheckDigit = (TextView)findViewById(R.id.TransmitUKPostalCheckDigitValue);					
					String TransmitUKPostalCheckDigitname = "Transmit UK Postal Check Digit";	
					byte TransmitUKPostalCheckDigitvalue1[] = new byte[1];	
					byte TransmitUKPostalCheckDigitid[] = new byte[1];
					TransmitUKPostalCheckDigitid[0]= (byte)0x60;
					byte TransmitUKPostalCheckDigittype=1; 	
					TransmitUKPostalCheckDigitvalue1[0]=(byte) settings.getInt(TransmitUKPostalCheckDigitname, 1);					
					setupTextView(TransmitUKPostalCheckDigitname,TransmitUKPostalCheckDigit,TransmitUKPostalCheckDigittype,context, TransmitUKPostalCheckDigitid,TransmitUKPostalCheckDigitid.length,TransmitUKPostalCheckDigitvalue1,TransmitUKPostalCheckDigitvalue1.length);
					//Japan Postal

					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.JapanPostal)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.JapanPostalValue)).setVisibility(View.GONE);						
					}				
					final TextView JapanPostal = (TextView)findViewById(R.id.JapanPostalValue);					
					String JapanPostalname = "Japan Postal";	
					byte JapanPostalvalue1[] = new byte[1];	
					byte JapanPostalid[] = new byte[2];
					JapanPostalid[0]= (byte)0x01;
					JapanPostalid[1]= (byte)0x22;
					byte JapanPostaltype=1; 	
					JapanPostalvalue1[0]=(byte) settings.getInt(JapanPostalname, 0);					
					setupTextView(JapanPostalname,JapanPostal,JapanPostaltype,context, JapanPostalid,JapanPostalid.length,JapanPostalvalue1,JapanPostalvalue1.length);
					//Australian Postal

					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.AustralianPostal)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.AustralianPostalValue)).setVisibility(View.GONE);						
					}				
					final TextView AustralianPostal = (TextView)findViewById(R.id.AustralianPostalValue);					
					String AustralianPostalname = "Australia Post";	
					byte AustralianPostalvalue1[] = new byte[1];	
					byte AustralianPostalid[] = new byte[2];
					AustralianPostalid[0]= (byte)0x01;
					AustralianPostalid[1]= (byte)0x23;
					byte AustralianPostaltype=1; 	
					AustralianPostalvalue1[0]=(byte) settings.getInt(AustralianPostalname, 0);					
					setupTextView(AustralianPostalname,AustralianPostal,AustralianPostaltype,context, AustralianPostalid,AustralianPostalid.length,AustralianPostalvalue1,AustralianPostalvalue1.length);
					//Netherlands KIX Code
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.NetherlandsKIXCode)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.NetherlandsKIXCodeValue)).setVisibility(View.GONE);						
					}				
					final TextView NetherlandsKIXCode = (TextView)findViewById(R.id.NetherlandsKIXCodeValue);					
					String NetherlandsKIXCodename = "Netherlands KIX Code";	
					byte NetherlandsKIXCodevalue1[] = new byte[1];	
					byte NetherlandsKIXCodeid[] = new byte[2];
					NetherlandsKIXCodeid[0]= (byte)0x01;
					NetherlandsKIXCodeid[1]= (byte)0x46;
					byte NetherlandsKIXCodetype=1; 	
					NetherlandsKIXCodevalue1[0]=(byte) settings.getInt(NetherlandsKIXCodename, 0);					
					setupTextView(NetherlandsKIXCodename,NetherlandsKIXCode,NetherlandsKIXCodetype,context, NetherlandsKIXCodeid,NetherlandsKIXCodeid.length,NetherlandsKIXCodevalue1,NetherlandsKIXCodevalue1.length);
					//USPS 4CB/One Code/Intelligent Mail

					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.USPS4CBOneCodeIntelligentMail)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.USPS4CBOneCodeIntelligentMailValue)).setVisibility(View.GONE);						
					}				
					final TextView USPS4CBOneCodeIntelligentMail = (TextView)findViewById(R.id.USPS4CBOneCodeIntelligentMailValue);					
					String USPS4CBOneCodeIntelligentMailname = "USPS 4CB/One Code/Intelligent Mail";	
					byte USPS4CBOneCodeIntelligentMailvalue1[] = new byte[1];	
					byte USPS4CBOneCodeIntelligentMailid[] = new byte[2];
					USPS4CBOneCodeIntelligentMailid[0]= (byte)0x02;
					USPS4CBOneCodeIntelligentMailid[1]= (byte)0x50;
					byte USPS4CBOneCodeIntelligentMailtype=1; 	
					USPS4CBOneCodeIntelligentMailvalue1[0]=(byte) settings.getInt(USPS4CBOneCodeIntelligentMailname, 0);					
					setupTextView(USPS4CBOneCodeIntelligentMailname,USPS4CBOneCodeIntelligentMail,USPS4CBOneCodeIntelligentMailtype,context, USPS4CBOneCodeIntelligentMailid,USPS4CBOneCodeIntelligentMailid.length,USPS4CBOneCodeIntelligentMailvalue1,USPS4CBOneCodeIntelligentMailvalue1.length);
					
					//UPU FICS Postal

					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.UPUFICSPostal)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.UPUFICSPostalValue)).setVisibility(View.GONE);						
					}				
					final TextView UPUFICSPostal = (TextView)findViewById(R.id.UPUFICSPostalValue);					
					String UPUFICSPostalname = "UPU FICS Postal";	
					byte UPUFICSPostalvalue1[] = new byte[1];	
					byte UPUFICSPostalid[] = new byte[2];
					UPUFICSPostalid[0]= (byte)0x02;
					UPUFICSPostalid[1]= (byte)0x63;
					byte UPUFICSPostaltype=1; 	
					UPUFICSPostalvalue1[0]=(byte) settings.getInt(UPUFICSPostalname, 0);					
					setupTextView(UPUFICSPostalname,UPUFICSPostal,UPUFICSPostaltype,context, UPUFICSPostalid,UPUFICSPostalid.length,UPUFICSPostalvalue1,UPUFICSPostalvalue1.length);
					break;

				case 13://GS1 DataBar
					
					final TextView GS1DataBar = (TextView)findViewById(R.id.GS1DataBarValue);
					String GS1DataBarname = "GS1 DataBar";	
					byte GS1DataBarvalue1[] = new byte[1];	
					byte GS1DataBarid[] = new byte[2];
					GS1DataBarid[0]= (byte)0x01;	
					GS1DataBarid[1]= (byte)0x52;	
					byte GS1DataBartype=1; 	
					// DataBar and Expanded default to 1 and Limited defaults to 0.
					GS1DataBarvalue1[0]=(byte) settings.getInt(GS1DataBarname, 1);					
					setupTextView(GS1DataBarname,GS1DataBar,GS1DataBartype,context, GS1DataBarid,GS1DataBarid.length,GS1DataBarvalue1,GS1DataBarvalue1.length);
                     
					final TextView GS1DataBarLimited = (TextView)findViewById(R.id.GS1DataBarLimitedValue);
					String GS1DataBarLimitedname = "GS1 DataBar Limited";	
					byte GS1DataBarLimitedvalue1[] = new byte[1];	
					byte GS1DataBarLimitedid[] = new byte[2];
					GS1DataBarLimitedid[0]= (byte)0x01;	
					GS1DataBarLimitedid[1]= (byte)0x53;	
					byte GS1DataBarLimitedtype=1; 	
					GS1DataBarLimitedvalue1[0]=(byte) settings.getInt(GS1DataBarLimitedname, 0);					
					setupTextView(GS1DataBarLimitedname,GS1DataBarLimited,GS1DataBarLimitedtype, context,GS1DataBarLimitedid,GS1DataBarLimitedid.length,GS1DataBarLimitedvalue1,GS1DataBarLimitedvalue1.length);
                    
					final TextView GS1DataBarExpanded = (TextView)findViewById(R.id.GS1DataBarExpandedValue);
					String GS1DataBarExpandedname = "GS1 DataBar Expanded";	
					byte GS1DataBarExpandedvalue1[] = new byte[1];	
					byte GS1DataBarExpandedid[] = new byte[2];
					GS1DataBarExpandedid[0]= (byte)0x01;	
					GS1DataBarExpandedid[1]= (byte)0x54;	
					byte GS1DataBarExpandedtype=1; 	
					GS1DataBarExpandedvalue1[0]=(byte) settings.getInt(GS1DataBarExpandedname, 1);					
					setupTextView(GS1DataBarExpandedname,GS1DataBarExpanded,GS1DataBarExpandedtype, context,GS1DataBarExpandedid,GS1DataBarExpandedid.length,GS1DataBarExpandedvalue1,GS1DataBarExpandedvalue1.length);
					//Convert GS1 DataBar to UPC/EAN														
					final TextView ConvertGS1DataBartoUPCEAN = (TextView)findViewById(R.id.ConvertGS1DataBartoUPCEANValue);
					String ConvertGS1DataBartoUPCEANname = "Convert GS1 DataBar to UPC/EAN";	
					byte ConvertGS1DataBartoUPCEANvalue1[] = new byte[1];	
					byte ConvertGS1DataBartoUPCEANid[] = new byte[2];
					ConvertGS1DataBartoUPCEANid[0]= (byte)0x01;	
					ConvertGS1DataBartoUPCEANid[1]= (byte)0x8D;	
					byte ConvertGS1DataBartoUPCEANtype=1; 	
					ConvertGS1DataBartoUPCEANvalue1[0]=(byte) settings.getInt(ConvertGS1DataBartoUPCEANname, 0);					
					setupTextView(ConvertGS1DataBartoUPCEANname,ConvertGS1DataBartoUPCEAN,ConvertGS1DataBartoUPCEANtype, context,ConvertGS1DataBartoUPCEANid,ConvertGS1DataBartoUPCEANid.length,ConvertGS1DataBartoUPCEANvalue1,ConvertGS1DataBartoUPCEANvalue1.length);
					break;

				// Every composite row is hidden when the engine type is 1 but is still bound.
				case 14:  //2D Symbologies	

					//Composite CC-C
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.CompositeCCC)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.CompositeCCCValue)).setVisibility(View.GONE);						
					}					
					final TextView CompositeCCC = (TextView)findViewById(R.id.CompositeCCCValue);					
					String CompositeCCCname = "Composite CC-C";	
					byte CompositeCCCvalue1[] = new byte[1];	
					byte CompositeCCCid[] = new byte[2];
					CompositeCCCid[0]= (byte)0x01;
					CompositeCCCid[1]= (byte)0x55;					
					byte CompositeCCCtype=1; 	
					CompositeCCCvalue1[0]=(byte) settings.getInt(CompositeCCCname, 0);					
					setupTextView(CompositeCCCname,CompositeCCC,CompositeCCCtype, context,CompositeCCCid,CompositeCCCid.length,CompositeCCCvalue1,CompositeCCCvalue1.length);
					//Composite CC-A/B
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.CompositeCCAB)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.CompositeCCABValue)).setVisibility(View.GONE);						
					}					
					final TextView CompositeCCAB = (TextView)findViewById(R.id.CompositeCCABValue);					
					String CompositeCCABname = "Composite CC-A/B";	
					byte CompositeCCABvalue1[] = new byte[1];	
					byte CompositeCCABid[] = new byte[2];
					CompositeCCABid[0]= (byte)0x01;
					CompositeCCABid[1]= (byte)0x56;
					byte CompositeCCABtype=1; 	
					CompositeCCABvalue1[0]=(byte) settings.getInt(CompositeCCABname, 0);					
					setupTextView(CompositeCCABname,CompositeCCAB,CompositeCCABtype, context,CompositeCCABid,CompositeCCABid.length,CompositeCCABvalue1,CompositeCCABvalue1.length);
					//Composite TLC-39											
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.CompositeTLC39)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.CompositeTLC39Value)).setVisibility(View.GONE);						
					}						
					final TextView CompositeTLC39 = (TextView)findViewById(R.id.CompositeTLC39Value);					
					String CompositeTLC39name = "Composite TLC-39";	
					byte CompositeTLC39value1[] = new byte[1];	
					byte CompositeTLC39id[] = new byte[2];
					CompositeTLC39id[0]= (byte)0x01;
					CompositeTLC39id[1]= (byte)0x73;
					byte CompositeTLC39type=1; 	
					CompositeTLC39value1[0]=(byte) settings.getInt(CompositeTLC39name, 0);					
					setupTextView(CompositeTLC39name,CompositeTLC39,CompositeTLC39type, context,CompositeTLC39id,CompositeTLC39id.length,CompositeTLC39value1,CompositeTLC39value1.length);
					break;
					
				// Every row here is hidden when the engine type is 1. The Inverse rows use type
				// 15.
				case 15: //PDF417 / Data Matrix / QR Code / MaxiCode / Aztec / Code 128 Emulation / HanXin

					//PDF417 
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.PDF417)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.PDF417Value)).setVisibility(View.GONE);						
					}					
					final TextView PDF417 = (TextView)findViewById(R.id.PDF417Value);					
					String PDF417name = "PDF417";	
					byte PDF417value1[] = new byte[1];	
					byte PDF417id[] = new byte[1];
					PDF417id[0]= (byte)0x0F;
					byte PDF417type=1; 	
					PDF417value1[0]=(byte) settings.getInt(PDF417name, 1);					
					setupTextView(PDF417name,PDF417,PDF417type,context, PDF417id,PDF417id.length,PDF417value1,PDF417value1.length);
					
					//MicroPDF417
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.MicroPDF417)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.MicroPDF417Value)).setVisibility(View.GONE);						
					}					
					final TextView MicroPDF417 = (TextView)findViewById(R.id.MicroPDF417Value);					
					String MicroPDF417name = "MicroPDF417";	
					byte MicroPDF417value1[] = new byte[1];	
					byte MicroPDF417id[] = new byte[1];
					MicroPDF417id[0]= (byte)0xE3;
					byte MicroPDF417type=1; 	
					MicroPDF417value1[0]=(byte) settings.getInt(MicroPDF417name, 0);					
					setupTextView(MicroPDF417name,MicroPDF417,MicroPDF417type, context,MicroPDF417id,MicroPDF417id.length,MicroPDF417value1,MicroPDF417value1.length);
					
					//Code 128 Emulation
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.Code128Emulation)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.Code128EmulationValue)).setVisibility(View.GONE);						
					}					
					final TextView Code128Emulation = (TextView)findViewById(R.id.Code128EmulationValue);					
					String Code128Emulationname = "Code 128 Emulation";	
					byte Code128Emulationvalue1[] = new byte[1];	
					byte Code128Emulationid[] = new byte[1];
					Code128Emulationid[0]= (byte)0x7B;
					byte Code128Emulationtype=1; 	
					Code128Emulationvalue1[0]=(byte) settings.getInt(Code128Emulationname, 1);					
					setupTextView(Code128Emulationname,Code128Emulation,Code128Emulationtype, context,Code128Emulationid,Code128Emulationid.length,Code128Emulationvalue1,Code128Emulationvalue1.length);
					
					//Data Matrix
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.DataMatrix)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.DataMatrixValue)).setVisibility(View.GONE);						
					}					
					final TextView DataMatrix = (TextView)findViewById(R.id.DataMatrixValue);					
					String DataMatrixname = "Data Matrix";	
					byte DataMatrixvalue1[] = new byte[1];	
					byte DataMatrixid[] = new byte[2];
					DataMatrixid[0]= (byte)0x01;
					DataMatrixid[1]= (byte)0x24;
					byte DataMatrixtype=1; 	
					DataMatrixvalue1[0]=(byte) settings.getInt(DataMatrixname, 1);					
					setupTextView(DataMatrixname,DataMatrix,DataMatrixtype, context,DataMatrixid,DataMatrixid.length,DataMatrixvalue1,DataMatrixvalue1.length);
					
					//Data Matrix Inverse
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.DataMatrixInverse)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.DataMatrixInverseValue)).setVisibility(View.GONE);						
					}					
					final TextView DataMatrixInverse = (TextView)findViewById(R.id.DataMatrixInverseValue);					
					String DataMatrixInversename = "Data Matrix Inverse";	
					byte DataMatrixInversevalue1[] = new byte[1];	
					byte DataMatrixInverseid[] = new byte[2];
					DataMatrixInverseid[0]= (byte)0x02;
					DataMatrixInverseid[1]= (byte)0x4C;
					// Data Matrix Inverse defaults to 1.
					byte DataMatrixInversetype=15; 	
					DataMatrixInversevalue1[0]=(byte) settings.getInt(DataMatrixInversename, 1);					
					setupTextView(DataMatrixInversename,DataMatrixInverse,DataMatrixInversetype, context,DataMatrixInverseid,DataMatrixInverseid.length,DataMatrixInversevalue1,DataMatrixInversevalue1.length);
					
					//Maxicode
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.Maxicode)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.MaxicodeValue)).setVisibility(View.GONE);						
					}					
					final TextView Maxicode = (TextView)findViewById(R.id.MaxicodeValue);					
					String Maxicodename = "Maxicode";	
					byte Maxicodevalue1[] = new byte[1];	
					byte Maxicodeid[] = new byte[2];
					Maxicodeid[0]= (byte)0x01;
					Maxicodeid[1]= (byte)0x26;
					byte Maxicodetype=1; 	
					Maxicodevalue1[0]=(byte) settings.getInt(Maxicodename, 0);					
					setupTextView(Maxicodename,Maxicode,Maxicodetype, context,Maxicodeid,Maxicodeid.length,Maxicodevalue1,Maxicodevalue1.length);
					
					//QR Code
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.QRCode)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.QRCodeValue)).setVisibility(View.GONE);						
					}					
					final TextView QRCode = (TextView)findViewById(R.id.QRCodeValue);					
					String QRCodename = "QR Code";	
					byte QRCodevalue1[] = new byte[1];	
					byte QRCodeid[] = new byte[2];
					QRCodeid[0]= (byte)0x01;
					QRCodeid[1]= (byte)0x25;
					byte QRCodetype=1; 	
					QRCodevalue1[0]=(byte) settings.getInt(QRCodename, 1);					
					setupTextView(QRCodename,QRCode,QRCodetype, context,QRCodeid,QRCodeid.length,QRCodevalue1,QRCodevalue1.length);
					
					//QR Inverse
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.QRInverse)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.QRInverseValue)).setVisibility(View.GONE);						
					}					
					final TextView QRInverse = (TextView)findViewById(R.id.QRInverseValue);					
					String QRInversename = "QR Inverse";	
					byte QRInversevalue1[] = new byte[1];	
					byte QRInverseid[] = new byte[2];
					QRInverseid[0]= (byte)0x02;
					QRInverseid[1]= (byte)0x4B;
					byte QRInversetype=15; 	
					QRInversevalue1[0]=(byte) settings.getInt(QRInversename, 0);					
					setupTextView(QRInversename,QRInverse,QRInversetype, context,QRInverseid,QRInverseid.length,QRInversevalue1,QRInversevalue1.length);
					
					//MicroQR
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.MicroQR)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.MicroQRValue)).setVisibility(View.GONE);						
					}					
					final TextView MicroQR = (TextView)findViewById(R.id.MicroQRValue);					
					String MicroQRname = "MicroQR";	
					byte MicroQRvalue1[] = new byte[1];	
					byte MicroQRid[] = new byte[2];
					MicroQRid[0]= (byte)0x02;
					MicroQRid[1]= (byte)0x3D;
					byte MicroQRtype=1; 	
					MicroQRvalue1[0]=(byte) settings.getInt(MicroQRname, 1);					
					setupTextView(MicroQRname,MicroQR,MicroQRtype, context,MicroQRid,MicroQRid.length,MicroQRvalue1,MicroQRvalue1.length);
					
					//Aztec
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.Aztec)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.AztecValue)).setVisibility(View.GONE);						
					}					
					final TextView Aztec = (TextView)findViewById(R.id.AztecValue);					
					String Aztecname = "Aztec";	
					byte Aztecvalue1[] = new byte[1];	
					byte Aztecid[] = new byte[2];
					Aztecid[0]= (byte)0x02;
					Aztecid[1]= (byte)0x3E;
					byte Aztectype=1; 	
					Aztecvalue1[0]=(byte) settings.getInt(Aztecname, 1);					
					setupTextView(Aztecname,Aztec,Aztectype, context,Aztecid,Aztecid.length,Aztecvalue1,Aztecvalue1.length);
					
					//Aztec Inverse
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.AztecInverse)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.AztecInverseValue)).setVisibility(View.GONE);						
					}					
					final TextView AztecInverse = (TextView)findViewById(R.id.AztecInverseValue);					
					String AztecInversename = "Aztec Inverse";	
					byte AztecInversevalue1[] = new byte[1];	
					byte AztecInverseid[] = new byte[2];
					AztecInverseid[0]= (byte)0x02;
					AztecInverseid[1]= (byte)0x4D;
					byte AztecInversetype=15; 	
					// Aztec Inverse and Han Xin Inverse default to 2, while QR Inverse defaults to
					// 0.
					AztecInversevalue1[0]=(byte) settings.getInt(AztecInversename, 2);					
					setupTextView(AztecInversename,AztecInverse,AztecInversetype, context,AztecInverseid,AztecInverseid.length,AztecInversevalue1,AztecInversevalue1.length);
					
					//Han Xin
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.HanXin)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.HanXinValue)).setVisibility(View.GONE);						
					}					
					final TextView HanXin = (TextView)findViewById(R.id.HanXinValue);					
					String HanXinname = "Han Xin";	
					byte HanXinvalue1[] = new byte[1];	
					byte HanXinid[] = new byte[2];
					HanXinid[0]= (byte)0x04;
					HanXinid[1]= (byte)0x8F;
					byte HanXintype=1; 	
					HanXinvalue1[0]=(byte) settings.getInt(HanXinname, 1);					
					setupTextView(HanXinname,HanXin,HanXintype, context,HanXinid,HanXinid.length,HanXinvalue1,HanXinvalue1.length);
					
					//Han Xin Inverse
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.HanXinInverse)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.HanXinInverseValue)).setVisibility(View.GONE);						
					}					
					final TextView HanXinInverse = (TextView)findViewById(R.id.HanXinInverseValue);					
					String HanXinInversename = "Han Xin Inverse";	
					byte HanXinInversevalue1[] = new byte[1];	
					byte HanXinInverseid[] = new byte[2];
					HanXinInverseid[0]= (byte)0x04;
					HanXinInverseid[1]= (byte)0x90;
					byte HanXinInversetype=15; 	
					HanXinInversevalue1[0]=(byte) settings.getInt(HanXinInversename, 2);					
					setupTextView(HanXinInversename,HanXinInverse,HanXinInversetype, context,HanXinInverseid,HanXinInverseid.length,HanXinInversevalue1,HanXinInversevalue1.length);

					break;

				case 16: //Others
					final TextView Inverse1D = (TextView)findViewById(R.id.Inverse1DValue);					
					String Inverse1Dname = "Inverse 1D";	
					byte Inverse1Dvalue1[] = new byte[1];	
					byte Inverse1Did[] = new byte[2];
					Inverse1Did[0]= (byte)0x02;
					Inverse1Did[1]= (byte)0x4A;
					// This Inverse row is not hidden for engine type 1, unlike the 2D inverse
					// rows.
					byte Inverse1Dtype=15; 	
					Inverse1Dvalue1[0]=(byte) settings.getInt(Inverse1Dname, 0);					
					setupTextView(Inverse1Dname,Inverse1D,Inverse1Dtype, context,Inverse1Did,Inverse1Did.length,Inverse1Dvalue1,Inverse1Dvalue1.length);
					
					final TextView TransmitCodeIDCharacter = (TextView)findViewById(R.id.TransmitCodeIDCharacterValue);					
					String TransmitCodeIDCharactername = "Transmit Code ID Character";	
					byte TransmitCodeIDCharactervalue1[] = new byte[1];	
					byte TransmitCodeIDCharacterid[] = new byte[1];
					TransmitCodeIDCharacterid[0]= (byte)0x2D;
					// Type 16 is used only by this row.
					byte TransmitCodeIDCharactertype=16; 	
					TransmitCodeIDCharactervalue1[0]=(byte) settings.getInt(TransmitCodeIDCharactername, 0);					
					setupTextView(TransmitCodeIDCharactername,TransmitCodeIDCharacter,TransmitCodeIDCharactertype, context,TransmitCodeIDCharacterid,TransmitCodeIDCharacterid.length,TransmitCodeIDCharactervalue1,TransmitCodeIDCharactervalue1.length);
					
					final TextView TriggerModes = (TextView)findViewById(R.id.TriggerModesValue);					
					String TriggerModesname = "Trigger Modes";	
					byte TriggerModesvalue1[] = new byte[1];	
					byte TriggerModesid[] = new byte[1];
					int TriggerModesvaluelength=1;	
					TriggerModesid[0]= (byte)0x8A; 							
					// The row type depends on the scanner type: 17 when ScannerType is 1, and 18
					// for any other value, including the default 0.
					byte TriggerModestype; 	
					if(ScannerType==1){
						TriggerModestype=17;
					}else{
						TriggerModestype=18;
					}
					TriggerModesvalue1[0]=(byte) settings.getInt(TriggerModesname, 0);
					// shake mode forces trigger mode 2
					if(settings.getBoolean("shakemode", false)){
						TriggerModesvalue1[0]=2;
					}
					// This log prints the ShakeMode field, not the shakemode preference read just
					// above.
					Log.d("MainActivity", "shakemode:"+ShakeMode+";value[0]:"+TriggerModesvalue1[0]);
					// The value length is the constant 1, which matches the one-byte value array.
					setupTextView(TriggerModesname,TriggerModes,TriggerModestype, context,TriggerModesid,TriggerModesid.length,TriggerModesvalue1,TriggerModesvaluelength);
					
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.PicklistMode)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.PicklistModeValue)).setVisibility(View.GONE);						
					}					
					final TextView PicklistMode = (TextView)findViewById(R.id.PicklistModeValue);					
					String PicklistModename = "Picklist Mode";	
					byte PicklistModevalue1[] = new byte[1];	
					byte PicklistModeid[] = new byte[2];
					PicklistModeid[0]= (byte)0x01;
					PicklistModeid[1]= (byte)0x92;
					// Type 19 is used only by this row.
					byte PicklistModetype=19; 	
					PicklistModevalue1[0]=(byte) settings.getInt(PicklistModename, 0);					
					setupTextView(PicklistModename,PicklistMode,PicklistModetype, context,PicklistModeid,PicklistModeid.length,PicklistModevalue1,PicklistModevalue1.length);
					
					
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.MultiDecodeMode)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.MultiDecodeModeValue)).setVisibility(View.GONE);						
					}					
					final TextView MultiDecodeMode = (TextView)findViewById(R.id.MultiDecodeModeValue);					
					String MultiDecodeModename = "Multi Decode Mode";	
					byte MultiDecodeModevalue1[] = new byte[1];	
					byte MultiDecodeModeid[] = new byte[2];
					MultiDecodeModeid[0]= (byte)0x03;
					MultiDecodeModeid[1]= (byte)0x84;
					byte MultiDecodeModetype=1; 	
					MultiDecodeModevalue1[0]=(byte) settings.getInt(MultiDecodeModename, 0);					
					setupTextView(MultiDecodeModename,MultiDecodeMode,MultiDecodeModetype, context,MultiDecodeModeid,MultiDecodeModeid.length,MultiDecodeModevalue1,MultiDecodeModevalue1.length);
					
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.MultiDecodeCount)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.MultiDecodeCountValue)).setVisibility(View.GONE);						
					}					
					final TextView MultiDecodeCount = (TextView)findViewById(R.id.MultiDecodeCountValue);					
					String MultiDecodeCountname = "Multi Decode Count";	
					byte MultiDecodeCountvalue1[] = new byte[1];	
					byte MultiDecodeCountid[] = new byte[2];
					MultiDecodeCountid[0]= (byte)0x03;
					MultiDecodeCountid[1]= (byte)0x86;
					// The count row uses type 3 and defaults to 0.
					byte MultiDecodeCounttype=3; 	
					MultiDecodeCountvalue1[0]=(byte) settings.getInt(MultiDecodeCountname, 0);					
					setupTextView(MultiDecodeCountname,MultiDecodeCount,MultiDecodeCounttype, context,MultiDecodeCountid,MultiDecodeCountid.length,MultiDecodeCountvalue1,MultiDecodeCountvalue1.length);
					
					if(enginetype==1){					
						((TextView)MainActivity.this.findViewById(R.id.MultiDecodeFullRead)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.MultiDecodeFullReadValue)).setVisibility(View.GONE);						
					}					
					final TextView MultiDecodeFullRead = (TextView)findViewById(R.id.MultiDecodeFullReadValue);					
					String MultiDecodeFullReadname = "Multi Decode Full Read";	
					byte MultiDecodeFullReadvalue1[] = new byte[1];	
					byte MultiDecodeFullReadid[] = new byte[2];
					MultiDecodeFullReadid[0]= (byte)0x03;
					MultiDecodeFullReadid[1]= (byte)0x85;
					byte MultiDecodeFullReadtype=1; 	
					MultiDecodeFullReadvalue1[0]=(byte) settings.getInt(MultiDecodeFullReadname, 0);					
					setupTextView(MultiDecodeFullReadname,MultiDecodeFullRead,MultiDecodeFullReadtype, context,MultiDecodeFullReadid,MultiDecodeFullReadid.length,MultiDecodeFullReadvalue1,MultiDecodeFullReadvalue1.length);
					
					final TextView DecodeSessionTimeout = (TextView)findViewById(R.id.DecodeSessionTimeoutValue);					
					String DecodeSessionTimeoutname = "Decode Session Timeout";	
					byte DecodeSessionTimeoutvalue1[] = new byte[1];	
					byte DecodeSessionTimeoutid[] = new byte[1];
					DecodeSessionTimeoutid[0]= (byte)0x88;
					byte DecodeSessionTimeouttype=3; 	
					// Defaults to 99, which fits in a byte without wrapping.
					DecodeSessionTimeoutvalue1[0]=(byte) settings.getInt(DecodeSessionTimeoutname, 99);					
					setupTextView(DecodeSessionTimeoutname,DecodeSessionTimeout,DecodeSessionTimeouttype, context,DecodeSessionTimeoutid,DecodeSessionTimeoutid.length,DecodeSessionTimeoutvalue1,DecodeSessionTimeoutvalue1.length);
					
					final TextView RedundancyLevel = (TextView)findViewById(R.id.RedundancyLevelValue);					
					String RedundancyLevelname = "Redundancy Level";	
					byte RedundancyLevelvalue1[] = new byte[1];	
					byte RedundancyLevelid[] = new byte[1];
					RedundancyLevelid[0]= (byte)0x4E;
					// Type 22 is used only by this row. It defaults to 1.
					byte RedundancyLeveltype=22; 	
					RedundancyLevelvalue1[0]=(byte) settings.getInt(RedundancyLevelname, 1);					
					setupTextView(RedundancyLevelname,RedundancyLevel,RedundancyLeveltype, context,RedundancyLevelid,RedundancyLevelid.length,RedundancyLevelvalue1,RedundancyLevelvalue1.length);

					// For engine type 1 this row is only hidden and never bound. This differs from
					// the other engine-dependent rows, which are bound even when hidden.
					if(enginetype==1){
						((TextView)MainActivity.this.findViewById(R.id.IlluminationBrightness)).setVisibility(View.GONE);
						((TextView)MainActivity.this.findViewById(R.id.IlluminationBrightnessValue)).setVisibility(View.GONE);
					}else{
						final TextView IlluminationBrightness = (TextView)findViewById(R.id.IlluminationBrightnessValue);
						// The preference key differs from the view id name. Saved values are
						// stored under "Illumination Power Level".
						String IlluminationBrightnessname = "Illumination Power Level";
						byte IlluminationBrightnessvalue1[] = new byte[1];
						byte IlluminationBrightnessid[] = new byte[2];
						IlluminationBrightnessid[0]= (byte)0x02;
						IlluminationBrightnessid[1]= (byte)0xFC;
						byte IlluminationBrightnesstype=3;
						// Defaults to 10.
						IlluminationBrightnessvalue1[0]=(byte) settings.getInt(IlluminationBrightnessname, 10);
						setupTextView(IlluminationBrightnessname,IlluminationBrightness,IlluminationBrightnesstype, context,IlluminationBrightnessid,
								IlluminationBrightnessid.length,IlluminationBrightnessvalue1,IlluminationBrightnessvalue1.length);
					}

					break;
				}				
			}			
		});
    	
		// This gives the header the same press feedback as the child rows. It returns false so the
		// header's click still expands the group.
		textviewgroup.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					// Restoring on cancel keeps the header from staying highlighted when a scroll
					// takes over the gesture.
					case MotionEvent.ACTION_CANCEL:
						textviewgroup.setBackground(getResources().getDrawable(R.drawable.blue));
						textviewgroup.setTextColor(Color.WHITE);
						break;
					case MotionEvent.ACTION_DOWN:
						textviewgroup.setBackground(getResources().getDrawable(R.drawable.white));
						textviewgroup.setTextColor(Color.parseColor("#2E9AFE"));
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_OUTSIDE:
						textviewgroup.setBackground(getResources().getDrawable(R.drawable.blue));
						textviewgroup.setTextColor(Color.WHITE);
						break;
					case MotionEvent.ACTION_UP:
						textviewgroup.setBackground(getResources().getDrawable(R.drawable.blue));
						textviewgroup.setTextColor(Color.WHITE);
						break;
				}
				// The event is left unconsumed so the click listener above still runs.
				return false;
			}
		});
	}
}
