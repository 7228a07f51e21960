/*
 * Static helpers for the forms: an email check against a regular expression, and a date conversion
 * from the picker's text to the stored form.
 */
package com.database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class UserFunctions {

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isEmailValid(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	// The date picker writes d-M-yyyy; the rest of the code stores yyyy-MM-dd.
	public static String reformatDate(String date) {
		SimpleDateFormat picked = new SimpleDateFormat("d-M-yyyy");
		picked.setLenient(false);
		try {
			// Lenient parsing is off, so an impossible date such as 31-2-2024 throws and the input
			// comes back as given; 5-3-1980 becomes 1980-03-05.
			return new SimpleDateFormat("yyyy-MM-dd").format(picked.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
