package com.drametix.scanservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	private ViewPager mPager;//页卡内容
	private List<View> listViews; // Tab页面列表
	private TextView t1, t2, t3;// 页卡头标
	
	private static SharedPreferences settings;
	
	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	
	/**
	 * 初始化头标
	 */
	@SuppressWarnings("unused")
	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.textView1);
		t2 = (TextView) findViewById(R.id.textView2);
		t3 = (TextView) findViewById(R.id.textView3);

		// Tab headers 0 to 2 match the page positions in listViews. Adding a page means adding a
		// header and a listener with the next index.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Changing the page here also goes through the pager's page change listener, just as a
			// swipe does.
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		// Builds the three pages in tab order. The position of each page in the list is the index
		// that MyOnClickListener passes to setCurrentItem, so the tab headers depend on this
		// order.
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// The pages are inflated with a null parent, so they take no layout parameters from a
		// container. The adapter adds them to the pager later.
		listViews.add(mInflater.inflate(R.layout.settings_lay1, null));
		listViews.add(mInflater.inflate(R.layout.lay2, null));
		listViews.add(mInflater.inflate(R.layout.lay3, null));
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化动画
	 */
	@SuppressWarnings("unused")
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		
		// Only the width of the decoded bitmap is used to position the cursor. The bitmap itself
		// is not kept.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor image within one third of the screen width, since the pager has three
		// tabs. Example: a 720 px wide screen and a 60 px wide image give (240 - 60) / 2 = 90. If
		// the image is wider than a third of the screen the offset comes out negative.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// The translation is applied through the image matrix, so it only takes effect if the
		// cursor view draws with a matrix scale type.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Sets which symbology groups the settings page shows, based on the stored engine type. Each
	 * group has a header text, a title row, a collapsible box and a child text.
	 */
	private void refreshTextView(){
    	// The preferences object is static and is loaded only once, then shared by every instance
    	// of this activity. MODE_MULTI_PROCESS is used because the settings may be read from
    	// another process.
    	if(settings == null)
    		settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
    	// If enginetype has never been stored, the value 3 is used, and that value keeps all
    	// groups visible.
    	int enginetype = settings.getInt("enginetype", 3);
    	Log.d("MainActivity","refreshTextView:enginetype():"+enginetype);

    	//group1
    	LinearLayout upceantitle = (LinearLayout)findViewById(R.id.UPCEANTitle);
    	LinearLayout ucpeanbox  = (LinearLayout)findViewById(R.id.UPCEANBox );
    	TextView upcean = (TextView)findViewById(R.id.Top_UPCEAN );
    	TextView upceanchild = (TextView)findViewById(R.id.UPCEANChild );
    	
    	//group2
    	TextView code128 = (TextView)findViewById(R.id.Top_Code128 ); 
    	TextView code128child = (TextView)findViewById(R.id.Code128Child ); 
    	LinearLayout code128title = (LinearLayout)findViewById(R.id.Code128Title ); 
    	LinearLayout code128box   = (LinearLayout)findViewById(R.id.Code128Box  ); 
    	
        //group3
    	TextView code39 = (TextView)findViewById(R.id.Top_Code39  ); 
    	TextView code39child = (TextView)findViewById(R.id.Code39Child  ); 
    	LinearLayout code39title = (LinearLayout)findViewById(R.id.Code39Title  ); 
    	LinearLayout code39box   = (LinearLayout)findViewById(R.id.Code39Box    ); 
    	
        //group4
    	TextView code93 = (TextView)findViewById(R.id.Top_Code93  ); 
    	TextView code93child = (TextView)findViewById(R.id.Code93Child  ); 
    	LinearLayout code93title = (LinearLayout)findViewById(R.id.Code93Title  ); 
    	LinearLayout code93box   = (LinearLayout)findViewById(R.id.Code93Box    ); 
    						   
        //group5					
    	TextView code11 = (TextView)findViewById(R.id.Top_Code11  ); 
    	TextView code11child = (TextView)findViewById(R.id.Code11Child  ); 
    	LinearLayout code11title = (LinearLayout)findViewById(R.id.Code11Title  ); 
    	LinearLayout code11box   = (LinearLayout)findViewById(R.id.Code11Box    ); 
    	
        //group6
    	TextView interleaved2of5 = (TextView)findViewById(R.id.Top_Interleaved2of5  ); 
    	TextView interleaved2of5child = (TextView)findViewById(R.id.Interleaved2of5Child  ); 
    	LinearLayout interleaved2of5title = (LinearLayout)findViewById(R.id.Interleaved2of5Title  ); 
    	LinearLayout interleaved2of5box   = (LinearLayout)findViewById(R.id.Interleaved2of5Box    ); 
    						   
        //group7					
    	TextView discrete2of5 = (TextView)findViewById(R.id.Top_Discrete2of5  ); 
    	TextView discrete2of5child = (TextView)findViewById(R.id.Discrete2of5Child  ); 
    	LinearLayout discrete2of5title = (LinearLayout)findViewById(R.id.Discrete2of5Title  ); 
    	LinearLayout discrete2of5box   = (LinearLayout)findViewById(R.id.Discrete2of5Box    ); 
    	
        //group8					
    	TextView codabar = (TextView)findViewById(R.id.Top_Codabar  ); 
    	TextView codabarchild = (TextView)findViewById(R.id.CodabarChild  ); 
    	LinearLayout codabartitle = (LinearLayout)findViewById(R.id.CodabarTitle  ); 
    	LinearLayout codabarbox   = (LinearLayout)findViewById(R.id.CodabarBox    ); 
    	
        //group9					
    	TextView msi = (TextView)findViewById(R.id.Top_MSI  ); 
    	TextView msichild = (TextView)findViewById(R.id.MSIChild  ); 
    	LinearLayout msititle = (LinearLayout)findViewById(R.id.MSITitle  ); 
    	LinearLayout msibox   = (LinearLayout)findViewById(R.id.MSIBox    ); 
    						   
        //group10					
    	TextView chinese2of5 = (TextView)findViewById(R.id.Top_Chinese2of5  ); 
    	TextView chinese2of5child = (TextView)findViewById(R.id.Chinese2of5Child  ); 
    	LinearLayout chinese2of5title = (LinearLayout)findViewById(R.id.Chinese2of5Title  ); 
    	LinearLayout chinese2of5box   = (LinearLayout)findViewById(R.id.Chinese2of5Box    ); 
    	
        //group11					
    	TextView matrix2of5 = (TextView)findViewById(R.id.Top_Matrix2of5  ); 
    	TextView matrix2of5child = (TextView)findViewById(R.id.Matrix2of5Child  ); 
    	LinearLayout matrix2of5title = (LinearLayout)findViewById(R.id.Matrix2of5Title  ); 
    	LinearLayout matrix2of5box   = (LinearLayout)findViewById(R.id.Matrix2of5Box    ); 
    	
        //group12					
    	TextView postalcodes = (TextView)findViewById(R.id.Top_PostalCodes  );     //group12
    	TextView postalcodeschild = (TextView)findViewById(R.id.PostalCodesChild  ); 
    	LinearLayout postalcodestitle = (LinearLayout)findViewById(R.id.PostalCodesTitle  ); 
    	LinearLayout postalcodesbox   = (LinearLayout)findViewById(R.id.PostalCodesBox    ); 
    	
        //group13					
    	TextView gs1databar = (TextView)findViewById(R.id.Top_GS1DataBar  );     //group13
    	TextView gs1databarchild = (TextView)findViewById(R.id.GS1DataBarChild  ); 
    	LinearLayout gs1databartitle = (LinearLayout)findViewById(R.id.GS1DataBarTitle  ); 
    	LinearLayout gs1databarbox   = (LinearLayout)findViewById(R.id.GS1DataBarBox    ); 
    						   
                            
       //group14					
    	TextView composite = (TextView)findViewById(R.id.Top_Composite  );      //group14
    	TextView compositechild = (TextView)findViewById(R.id.CompositeChild  ); 
    	LinearLayout compositetitle = (LinearLayout)findViewById(R.id.CompositeTitle  ); 
    	LinearLayout compositebox   = (LinearLayout)findViewById(R.id.CompositeBox    ); 
    	
       //group15					
    	TextView twodsymbologies = (TextView)findViewById(R.id.Top_TwoDSymbologies  );    //group15
    	TextView twodsymbologieschild = (TextView)findViewById(R.id.TwoDSymbologiesChild  ); 
    	LinearLayout twodsymbologiestitle = (LinearLayout)findViewById(R.id.TwoDSymbologiesTitle  ); 
    	LinearLayout twodsymbologiesbox   = (LinearLayout)findViewById(R.id.TwoDSymbologiesBox    ); 
    	
        //group16					
    	TextView scanneroptions = (TextView)findViewById(R.id.Top_ScannerOptions  );                 //group16
    	TextView scanneroptionschild = (TextView)findViewById(R.id.ScannerOptionsChild  ); 
    	LinearLayout scanneroptionstitle = (LinearLayout)findViewById(R.id.ScannerOptionsTitle  ); 
    	LinearLayout scanneroptionsbox   = (LinearLayout)findViewById(R.id.ScannerOptionsBox    ); 
    	
    	// Only the title of the first group is checked for null, and it stands for the whole
    	// settings page. The views looked up above are all used without their own checks, so every
    	// one of these ids must be in the same layout as UPCEANTitle.
    	if(upceantitle != null){
    		// Every group is first reset to a visible title with a collapsed box. This gives each
    		// refresh the same starting state before the engine rules and the per-group setup run.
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
    		
            // Engine type 1 has no postal codes, composite or 2D symbology groups, so their title
            // rows are hidden after the reset above. Any other value, including the default 3,
            // keeps all sixteen groups.
            if(enginetype == 1){
               	postalcodestitle.setVisibility(View.GONE);
                
                compositetitle.setVisibility(View.GONE);
                
                twodsymbologiestitle.setVisibility(View.GONE);
              }
    		
    	    // The first argument is the group number, 1 to 16, in the same order as the group
    	    // comments above. Each call is given the header text, the box, the title row and the
    	    // child text of a single group.
    	    setupTextViewGroup(1,upcean,ucpeanbox,upceantitle,upceanchild );				   
    	    setupTextViewGroup(2,code128,code128box,code128title,code128child );  
    	    setupTextViewGroup(3,code39,code39box,code39title,code39child );    
    	    setupTextViewGroup(4,code93,code93box,code93title,code93child );
    	    setupTextViewGroup(5,code11,code11box,code11title,code11child );    
    	    setupTextViewGroup(6,interleaved2of5,interleaved2of5box,interleaved2of5title,interleaved2of5child );  
    	    setupTextViewGroup(7,discrete2of5,discrete2of5box,discrete2of5title,discrete2of5child );  
    	    setupTextViewGroup(8,codabar,codabarbox,codabartitle,codabarchild );  
    	    setupTextViewGroup(9,msi,msibox,msititle,msichild );    
    	    setupTextViewGroup(10,chinese2of5,chinese2of5box,chinese2of5title,chinese2of5child );  
    	    setupTextViewGroup(11,matrix2of5,matrix2of5box,matrix2of5title,matrix2of5child );  
    	    // Groups 12, 14 and 15 are skipped for engine type 1 so that setupTextViewGroup cannot
    	    // show again the titles hidden just above. Keep these conditions in step with the
    	    // block at the top.
    	    if(enginetype != 1)
    	    setupTextViewGroup(12,postalcodes,postalcodesbox,postalcodestitle,postalcodeschild );  
    	    
    	    setupTextViewGroup(13,gs1databar,gs1databarbox,gs1databartitle,gs1databarchild );  
    	       
    	    if(enginetype != 1)
    	    setupTextViewGroup(14,composite,compositebox,compositetitle,compositechild );  
    	    if(enginetype != 1)
    	    setupTextViewGroup(15,twodsymbologies,twodsymbologiesbox,twodsymbologiestitle,twodsymbologieschild );  
    	    setupTextViewGroup(16,scanneroptions,scanneroptionsbox,scanneroptionstitle,scanneroptionschild );  
    	}
    }

}
