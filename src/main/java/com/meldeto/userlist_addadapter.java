/*
 * Builds the rows of a family-member list from maps of user fields, each row showing a name with
 * edit and delete controls. getView reads the map at the row's position, inflates a row, sets its
 * label and attaches two click listeners that read the map at that position again when tapped.
 * Edit sends the member's fields as string extras to the registration screen, then finishes the
 * hosting activity. Delete posts the member's ids through JsonParser and, on status "1", opens the
 * user list screen again.
 */
package com.meldeto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.database.UserVariables;
import com.zenrinor.lsmeasure.DiabetesLSMeasureFamilyRegistrationActivity;
import com.zenrinor.lsmeasure.DiabetesLSMeasureUserListActivity;
import com.zenrinor.lsmeasure.JsonParser;
import com.zenrinor.lsmeasure.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class userlist_addadapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's argument, so this initial empty list only exists until the
	 * constructor runs.
	 */
	ArrayList<HashMap<String, Object>> medicationlist = new ArrayList<HashMap<String, Object>>();
	LayoutInflater inflater;
	Context context;
	private Activity activity;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String calltype1;
	int displaycounter = 0;

    ProgressDialog progressDialogLoading;

    /**
     * Holds the reply to the most recent delete request; one field is shared by every row's delete
     * listener.
     */
    JSONObject mainObj;

    String unknown;

    /*************  Adapter Constructor *****************/
    public userlist_addadapter(Context pContext, ArrayList<HashMap<String, Object>> medicationlist1)
    {
        super();
        context = pContext;
        // Keeps the caller's list itself, so later changes to it are seen by getCount, getView and
        // the click handlers.
        medicationlist = medicationlist1;
         /* Inflater used to build each row from the xml layout file */
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /****** What is the size of addmember List or How many rows are in the table ? ******/
    public int getCount() {
        // An empty list gives zero rows, and getView is then never asked for a row.
        return medicationlist.size();
    }

    /****** Return the particular item from the particular position ******/
    public Object getItem(int position) {
        // Returns the row's map itself; a position outside the list throws
        // IndexOutOfBoundsException.
        return medicationlist.get(position);
    }

    /****** Every row reports the same fixed id ******/
    public long getItemId(int position) {
        return 1L;
    }
    
    /******** Create a holder Class to contain inflated xml file elements ********/
    public static class ViewHolder
    {
        public String userid, username;
        TextView txtusername, txtedit, txtdelete;
        public String toString()
        {
            // For example, userid "7" and username "Ann" give "[UserID]7 [UserName]Ann".
            return "[UserID]"+userid+" [UserName]"+username;
        }
    }

    /******* Depends upon data size called for each row,Create each ListView row ******/
    public View getView(final int pPosition, View cnvtView, ViewGroup prnt)
    {
        // Fetched once to build the label and the holder fields; the listeners fetch the map again
        // at click time.
        final HashMap<String, Object> members = medicationlist.get(pPosition);
        ViewHolder holder = new ViewHolder();
        /* Rows are never recycled; every call inflates a fresh row */
        View rowView = null;
        
        if (rowView == null) {
             /****** Inflate activity_lsmeasureuserlistadapter.xml file for each row *******/
            rowView =  inflater.inflate(R.layout.activity_lsmeasureuserlistadapter, prnt, false);
             
            /****** View Holder Object to contain activity_lsmeasureuserlistadapter.xml file elements ******/
            holder = new ViewHolder();
            holder.txtusername = (TextView)rowView.findViewById(R.id.txtusername);
            holder.txtedit = (TextView)rowView.findViewById(R.id.txtedit);
            holder.txtdelete = (TextView)rowView.findViewById(R.id.txtdelete);

            // Requires a non-null "UserName" value, or toString throws NullPointerException; a
            // blank name such as "" makes the row show MobileNumber instead.
            if(members.get("UserName").toString().equalsIgnoreCase(""))
                holder.txtusername
                    .setText(""+members.get("MobileNumber"));
            else
                holder.txtusername
                        .setText(""+members.get("UserName"));

            holder.txtedit
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Log.d("onClick userlist edit button", "position ["+pPosition+"]");

                            view
                                    .performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                            // Read at click time, so the map now at this position is used, which
                            // may differ from the one drawn if the list changed since.
                            HashMap<String, Object> userlist = medicationlist.get(pPosition);
                            Log.d("edit user",""+userlist.get("UserName"));
                            try{
                                Intent intent = new Intent(context, DiabetesLSMeasureFamilyRegistrationActivity.class);
                                Log.d("edit _id",""+userlist.get("UserID"));
                                Log.d("edit EmailAddress",""+userlist.get("EmailAddress"));
                                Log.d("edit MobileNumber",""+userlist.get("MobileNumber"));
                                // Concatenating with "" turns a missing value into the text "null"
                                // rather than a null extra.
                                intent.putExtra("UserID",""+userlist.get("UserID"));
                                intent.putExtra("_id",""+userlist.get("_id"));
                                intent.putExtra("UserName",""+userlist.get("UserName"));
                                intent.putExtra("EmailAddress",""+userlist.get("EmailAddress"));
                                intent.putExtra("MobileNumber",""+userlist.get("MobileNumber"));
                                // The key "update" carries the literal value "update", alongside
                                // both id fields.
                                intent.putExtra("update","update");
                                // The new screen starts before the cast, so if context is not an
                                // Activity the cast's ClassCastException is caught after the
                                // screen has already opened.
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

            holder.txtdelete
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Log.d("onClick userlist delete button", "position ["+pPosition+"]");

                            view
                                    .performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                            final HashMap<String, Object> userlist = medicationlist.get(pPosition);
                            Log.d("delete user",userlist.get("UserName")+"_id"+userlist.get("_id"));

                            try {
                                ArrayList<NameValuePair> Data = new ArrayList<NameValuePair>();
                                // The map's "UserID" is sent as FamilyID and its "_id" as UserID,
                                // together with the delete tag.
                                Data.add(new BasicNameValuePair("FamilyID", ""+userlist.get("UserID")));
                                Data.add(new BasicNameValuePair("UserID", ""+userlist.get("_id")));
                                Data.add(new BasicNameValuePair("tag", UserVariables.deletefamilytag));


                                JsonParser jparser = new JsonParser();
                                // The request completes inside the click handler, and its reply is
                                // read on the next line.
                                mainObj = jparser.getJsonFromUrl(UserVariables.deletefamilymembersurl,
                                        Data);

                                // Only the string "1" leads on; any other status does nothing, and
                                // a missing key or a null reply throws and is caught below.
                                if(mainObj.getString("status").equals("1")){

                                    // The list in this adapter is not changed here; the user list
                                    // screen is opened with the member's details instead.
                                    Intent intent = new Intent(context, DiabetesLSMeasureUserListActivity.class);
                                    intent.putExtra("_id",""+userlist.get("_id"));
                                    intent.putExtra("UserName",""+userlist.get("UserName"));
                                    intent.putExtra("EmailAddress",""+userlist.get("EmailAddress"));
                                    intent.putExtra("MobileNumber",""+userlist.get("MobileNumber"));
                                    context.startActivity(intent);


                                }

                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }
                    });

            // Stored on the row so the holder can be read back from the view.
            rowView.setTag(holder);
        }
        else
        	holder = (ViewHolder) rowView.getTag();
        
        /************  Store the row's user details in the holder ************/
        holder.userid = ""+members.get("UserID");
        // Filled after the row is built, so these are the values the holder's toString reports.
        holder.username = ""+members.get("UserName");
        return rowView;
    }

}
