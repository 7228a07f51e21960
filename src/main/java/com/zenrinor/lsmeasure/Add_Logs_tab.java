/*
 * Inflates the add-log screen and turns six panels into launchers: each panel sends its clicks to
 * this fragment, and onClick matches the clicked view's id against the panel ids to start the
 * activity for one kind of reading (pulse rate, insulin, HbA1c, meal, blood pressure or blood
 * glucose). The panels keep no state between clicks, and each click builds a fresh Intent from the
 * hosting activity.
 */
package com.zenrinor.lsmeasure;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Add_Logs_tab extends Fragment implements View.OnClickListener {
	LinearLayout panel_meal;
	LinearLayout panel_bloodglucose;
	LinearLayout panel_bloodpressure;
	LinearLayout panel_insulin;
	LinearLayout panel_addlogtab_hba1c;
	LinearLayout panel_pulse_rate;
	static final int DATE_PICKER_ID = 1111;

	TextView txt_time;
	String sendtime;
	Button btn_timer;
	Button btn_tab_calender;
	Button tab_btn_meal;
	Button tab_btn_blood_pressure;
	Button tab_btn_blood_glucose;
	Button tab_btn_insulin;
	Button tab_btn_stress_meter;
	Button tab_btn_pulse_rate;

	public Add_Logs_tab() {

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View rootView = inflater.inflate(R.layout.activity_add_logs_tab, container, false);
		

		panel_meal = (LinearLayout) rootView.findViewById(R.id.panel_addlogtab_meal);
		panel_bloodglucose = (LinearLayout) rootView.findViewById(R.id.panel_addlogtab_bloodglucose);
		panel_bloodpressure = (LinearLayout) rootView.findViewById(R.id.panel_addlogtab_meal_bloodpressure);
		panel_insulin = (LinearLayout) rootView.findViewById(R.id.panel_addlogtab_insulin);
		panel_addlogtab_hba1c = (LinearLayout) rootView.findViewById(R.id.panel_addlogtab_hba1c);
		panel_pulse_rate = (LinearLayout) rootView.findViewById(R.id.panel_addlogtab_pulserate);

		// All panels share this one listener, so onClick tells them apart only by view id.
		panel_meal.setOnClickListener(this);
		panel_addlogtab_hba1c.setOnClickListener(this);
		panel_bloodglucose.setOnClickListener(this);
		panel_bloodpressure.setOnClickListener(this);
		panel_insulin.setOnClickListener(this);
		panel_addlogtab_hba1c.setOnClickListener(this);
		panel_pulse_rate.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onClick(View v) {

		// The case labels are the same ids looked up in onCreateView; a view with any other id
		// falls to default and nothing opens.
		switch (v.getId()) {
		case R.id.panel_addlogtab_pulserate:
			 // getActivity() supplies the context, so this only works while the fragment is
			 // attached to an activity.
			 Intent pulse = new Intent(getActivity(),
			 DiabetesLSMeasure_pulserate_Activity.class);
			 startActivity(pulse);
			break;
		case R.id.panel_addlogtab_insulin:
			Intent insulin = new Intent(getActivity(),
					DiabetesLSMeasure_Insuline_Activity.class);
			startActivity(insulin);
			break;
		case R.id.panel_addlogtab_hba1c:
			Intent thba1c = new Intent(getActivity(),
					DiabetesLSMeasure_HBA1C_Activity.class);
			startActivity(thba1c);
			break;

		case R.id.panel_addlogtab_meal:
			Intent tmeal = new Intent(getActivity(),
					DiabetesLSMeasure_Meal_Activity.class);
			startActivity(tmeal);
			break;
		case R.id.panel_addlogtab_meal_bloodpressure:
			Intent tbp = new Intent(getActivity(),
					DiabetesLSMeasure_Bloodpressure_Activity.class);
			startActivity(tbp);
			break;
		case R.id.panel_addlogtab_bloodglucose:
			Intent tbg = new Intent(getActivity(),
					DiabetesLSMeasure_bloodglucose_Activity.class);
			startActivity(tbg);
			break;
		default:
			break;
		}

	}

}
