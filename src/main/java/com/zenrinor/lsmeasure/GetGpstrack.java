/*
 * Takes one snapshot of the device position when constructed and never updates it. canGetLocation
 * reports whether a snapshot was found; the coordinate getters read it directly and throw a
 * NullPointerException when it is missing, so canGetLocation has to be checked first.
 * showSettingsAlert offers the location settings for that case.
 */
package com.zenrinor.lsmeasure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position, from the network or the GPS provider of the LocationManager.
 */
public class GetGpstrack {

	private final Context mContext;
	private Location location;

	public GetGpstrack(Context context) {
		mContext = context;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER,
				LocationManager.GPS_PROVIDER }) {
			// The network provider is tried first, and GPS only when it is enabled and the network
			// gave nothing; a missing location permission counts as no fix and moves on to the
			// next provider.
			if (location == null && locationManager.isProviderEnabled(provider)) {
				try {
					location = locationManager.getLastKnownLocation(provider);
				} catch (SecurityException e) {
					location = null;
				}
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	// Asks the user to turn on location in the settings.
	public void showSettingsAlert() {
		// The context has to be able to show dialogs, such as an Activity.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("Your location is not available. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
