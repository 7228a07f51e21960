/*
 * A static about screen that holds on to the _id it was started with so that Back can reopen
 * Settings with it.
 */
package com.zenrinor.lsmeasure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * What the app is. Back returns to Settings with the same _id.
 */
public class DiabetesLSMeasureAboutUsActivity extends Activity {

	String _id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lsmeasureaboutus);
		// The starting intent has to carry extras; without them getExtras returns null and this
		// line throws.
		_id = getIntent().getExtras().getString("_id");
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, DiabetesLSMeasureSettingsActivity.class);
		i.putExtra("_id", _id);
		startActivity(i);
		overridePendingTransition(R.anim.fadeout, R.anim.fadein);
		finish();
	}
}
