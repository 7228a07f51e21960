/*
 * Runs the splash screen. onCreate starts a Loading task whose background step only sleeps, and
 * its onPostExecute, on the UI thread, reads the login state from shared preferences to choose the
 * next screen. onActivityResult restarts the same wait when an ACTIVATION_REQUEST result comes
 * back OK and finishes otherwise. onBackPressed and the task share mIsBackButtonPressed.
 */
package com.zenrinor.lsmeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

/**
 * Waits SPLASH_DURATION and then routes by the stored Authentication_Status. Empty or "Loggedout"
 * goes to the login activity, and "LoggedIn" goes to the drawer with the stored _id. Any other
 * value leaves the splash on screen. A Back press during the wait launches nothing.
 */
public class SplashScreenActivity extends Activity
{
    /**
     * Written by onBackPressed and read in onPostExecute, both on the UI thread.
     */
    private boolean mIsBackButtonPressed;
    private static final int SPLASH_DURATION = 2000; // The duration in milliseconds.
    /**
     * Request code that onActivityResult checks to decide between restarting the wait and
     * finishing.
     */
    static final int ACTIVATION_REQUEST = 47;
    private Context splashScreenContext = this;
    int progress=0;
    
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splashscreen);
        new Loading().execute();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        switch(requestCode){
            case ACTIVATION_REQUEST:{
                if(resultCode==Activity.RESULT_OK){
                    // A new Loading each time, since an AsyncTask instance can run only once.
                    new Loading().execute();
                }
                else{finish();}
                break;
            }
            default:{
                super.onActivityResult(requestCode, resultCode, intent);
                break;
            }
        }
    }
    public class Loading extends AsyncTask<String, Integer, Integer>
    {
        @Override
        protected void onPreExecute() {}
        @Override
        protected Integer doInBackground(String... params)
        {
            try 
            {
                // An interrupt cuts the wait short; the exception is printed and the routing in
                // onPostExecute still runs.
                Thread.sleep(SPLASH_DURATION);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Integer result) 
        {
            SharedPreferences preference = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
            // Defaults to "" when the key is absent, so a first launch with nothing stored counts
            // as logged out.
            String Astatus=preference.getString("Authentication_Status", "");
            // "" when absent, and passed to the drawer unchanged.
            String _id=preference.getString("_id", "");
        
            Log.e("Astatus",""+Astatus);
            if(Astatus.equals("") || Astatus.equals("Loggedout")){
                // A Back press during the wait suppresses the launch, in both branches.
                if(!mIsBackButtonPressed){
                  Intent i = new Intent(SplashScreenActivity.this,DiabetesLSMeasureActivity.class);
                  startActivity(i);
                  finish();
                }
            }
            else if(Astatus.equals("LoggedIn") && !mIsBackButtonPressed){
                Intent i = new Intent(SplashScreenActivity.this,DiabetesLsMeasureDrawer.class);
                i.putExtra("_id", _id);
                startActivity(i);
                finish();
            }
        }
    }
    @Override
    public void onBackPressed() {
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }
}
