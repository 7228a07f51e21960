/*
 * Shows a two-tab screen whose EBOOK and VIDEO tabs each host their own activity, Tab_ebook and
 * Tab_video, opening on EBOOK.
 */
package com.zenrinor.lsmeasure;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class Education_material extends TabActivity {
	
		Button onlinevideo;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.education_material);
			
			TabHost myTabHost = getTabHost();
			
			//allows us to switch between tabs.

			Intent intent_ebook = new Intent().setClass(this, Tab_ebook.class);
			// The tag identifies the tab and the indicator is its visible label; both are "EBOOK".
			TabSpec spec = myTabHost.newTabSpec("EBOOK").setIndicator("EBOOK").setContent(intent_ebook);
			
			Intent intent_video = new Intent().setClass(this, Tab_video.class);
			TabSpec spec_video = myTabHost.newTabSpec("VIDEO").setIndicator("VIDEO").setContent(intent_video);
			
			myTabHost.addTab(spec);
			myTabHost.addTab(spec_video);
			// Index 0 is EBOOK because it was added first.
			myTabHost.setCurrentTab(0);		
		}
}
