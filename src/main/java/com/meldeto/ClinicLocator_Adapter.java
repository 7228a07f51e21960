/*
 * Shows clinic search results as card rows, built from six parallel string arrays indexed by row
 * position. The name array given to ArrayAdapter sets the row count. Each getView call inflates a
 * new card and fills its six text views from the values at that position.
 */
package com.meldeto;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrinor.lsmeasure.R;

public class ClinicLocator_Adapter extends ArrayAdapter<String>{
	
	private final Activity context;
	private final String[] name,address,pin,phone,email,disInM;
	
	public ClinicLocator_Adapter(Activity context,String[] name,String[] address,String[] pin,String[] phone,String[] email,String[] disInM){
		// Every other array must be at least as long as name, because getView reads each one at
		// the same position without a bounds check.
		super(context, R.layout.closelocationcard,name);
		this.context=context;
		this.name=name;
		this.address=address;
		this.pin=pin;
		this.phone=phone;
		this.email=email;
		this.disInM=disInM;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent){
		
		LayoutInflater inflater=context.getLayoutInflater();
		View rowView=inflater.inflate(R.layout.closelocationcard, null,true);	
		
		TextView clinicName=(TextView)rowView.findViewById(R.id.locate_clinicname);
		TextView clinicAddress=(TextView)rowView.findViewById(R.id.Locate_clinicaddress);
		TextView clinicPin=(TextView)rowView.findViewById(R.id.Locate_clinicpin);
		TextView clinicPhone=(TextView)rowView.findViewById(R.id.Locate_clinicphonenumber);
		TextView clinicEmail=(TextView)rowView.findViewById(R.id.Locate_clinicemail);
		TextView clinicDistance=(TextView)rowView.findViewById(R.id.Locate_clinicDistance);
		
		
		clinicName.setText(name[position]);
		clinicAddress.setText(address[position]);
		clinicPin.setText(pin[position]);
		clinicPhone.setText(phone[position]);
		clinicEmail.setText(email[position]);
		// The distance text gets "KM" appended with no space, so "2.5" shows as "2.5KM".
		clinicDistance.setText(disInM[position]+"KM");
		
		
		return rowView;
		
	}

}
