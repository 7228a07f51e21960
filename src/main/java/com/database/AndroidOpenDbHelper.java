/*
 * Owns the app's local SQLite database: it names each table and column in constants, builds seven
 * tables on first open, and offers read and write helpers. onCreate and onUpgrade issue the same
 * CREATE statements, the upgrade path with IF NOT EXISTS plus two ALTERs, so an older database
 * gains missing tables and columns and keeps its rows. Each write helper opens the writable
 * database, runs one statement or a delete-then-insert pair, and closes it, and most readers do
 * the same with a readable handle. The two readers that return a Cursor leave the database open so
 * the caller can walk the rows.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

/**
 * SQLiteOpenHelper calls onCreate when the database file does not exist and onUpgrade when its
 * stored version is below DATABASE_VERSION, both on the first getReadableDatabase or
 * getWritableDatabase call, not in the constructor.
 */
public class AndroidOpenDbHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 3;

	// Database Name
	public static final String DB_NAME = "Lifespan_Measure";

	// Registration table name
	public static final String TABLE_NAME_Registration = "Registration";

	// Registration Table Columns names
	public static final String COLUMN_NAME_UniqueID = "_Id";
	/**
	 * Holds the same string as COLUMN_NAME_UniqueID. The Registration and Addlog CREATE statements
	 * use COLUMN_NAME_UniqueID, so both constants name the same "_Id" key column.
	 */
	public static final String COLUMN_NAME_Unique_register_ID = "_Id";
	public static final String COLUMN_NAME_UserID = "UserId";
	public static final String COLUMN_NAME_username = "Username";
	public static final String COLUMN_NAME_Email = "Email";
	public static final String COLUMN_NAME_Mobile = "Mobile";
	/**
	 * The schema declares this column BLOB, but DatabaseInsertion stores an empty string in it and
	 * getUserDetails reads it back with getString.
	 */
	public static final String COLUMN_NAME_ProfilePic = "ProfilePic";
	public static final String COLUMN_NAME_Weight = "Weight";
	public static final String COLUMN_NAME_Height = "Height";
	public static final String COLUMN_NAME_Gender = "Gender";
	public static final String COLUMN_NAME_Age = "Age";
	public static final String COLUMN_NAME_City = "City";
	public static final String COLUMN_NAME_DateofBirth = "Dateofbirth";
	public static final String COLUMN_NAME_BloodGroup = "BloodGroup";
	public static final String COLUMN_NAME_Country = "Country";

	// Addlog Table
	public static final String TABLE_NAME_AddLog = "Addlog";

	/**
	 * Equal in value to COLUMN_NAME_UserID. The Addlog CREATE statement and the reading queries
	 * use COLUMN_NAME_UserID, which gives the same "UserId" column.
	 */
	public static final String COLUMN_NAME_Log_UserID = "UserId";
	/**
	 * Date and Time are stored as TEXT, and getLatestReading sorts on them as strings.
	 */
	public static final String COLUMN_NAME_date = "Date";
	public static final String COLUMN_NAME_time = "Time";
	public static final String COLUMN_NAME_Slot = "Slot";
	public static final String COLUMN_NAME_Type = "Type";
	/**
	 * getLatestReading shows Reading1 as the value for BG, StressMeter, Insulin and HBA1C, and
	 * shows Reading1 and Reading2 as a "first/second" pair for BP.
	 */
	public static final String COLUMN_NAME_Reading1 = "Reading1";
	public static final String COLUMN_NAME_Reading2 = "Reading2";
	public static final String COLUMN_NAME_Reading3 = "Reading3";
	public static final String COLUMN_NAME_Reading4 = "Reading4";
	public static final String COLUMN_NAME_Reading5 = "Reading5";
	public static final String COLUMN_NAME_LogUploaded = "LogUploaded";
	/**
	 * Remarks is the text getLatestReading shows for the Meal, Exercise and Comment types.
	 */
	public static final String COLUMN_NAME_Remarks = "Remarks";
	/**
	 * onUpgrade adds this column with an ALTER to Addlog tables that were created without it.
	 */
	public static final String COLUMN_NAME_DataFrom = "DataFrom";

	// LifeSpanPatientProfile

	public static final String TABLE_NAME_LifeSpanPatientProfile = "LifeSpanPatientProfile";

	/**
	 * insertIntoProfile fills this key from its id argument rather than letting SQLite assign it.
	 */
	public static final String Column_Name_Unique_Lifespan_ID = "_Id";
	public static final String COLUMN_NAME_Profilename = "name";
	public static final String COLUMN_NAME_Profiledob = "dateofbirth";
	public static final String COLUMN_NAME_Profilegender = "gender";
	public static final String COLUMN_NAME_Profileemail = "email";
	public static final String COLUMN_NAME_Profileaddress1 = "address1";
	public static final String COLUMN_NAME_Profileaddress2 = "address2";
	public static final String COLUMN_NAME_Profilephoto = "photo";
	public static final String COLUMN_NAME_Profilemaritalstatus = "maritalstatus";
	public static final String COLUMN_NAME_Profileweight = "weight";
	public static final String COLUMN_NAME_Profileheight = "height";
	public static final String COLUMN_NAME_Profilebloogroup = "bloodgroup";
	public static final String COLUMN_NAME_Profilegenratedtoken = "token";

	// DeleteLog

	public static final String TABLE_NAME_DeleteLog = "Deletelog";
	public static final String COLUMN_NAME_Delete_Unique_ID = "_Id";
	public static final String COLUMN_NAME_Delete_LogID = "LogId";
	public static final String COLUMN_NAME_Delete_UserID = "UserId";

	// Visit master,package master,visit tracker

	public static final String TABLE_NAME_PackageMaster = "PackageMaster";
	public static final String COLUMN_NAME_Package_Id = "_Id";
	public static final String COLUMN_NAME_packagename = "Packagename";
	
	/**
	 * getDataForPackageHeader lists the rows of this table, and getDataFrom finds one by a partial
	 * name match.
	 */
	public static final String TABLE_NAME_VisitMaster = "VisitMaster";
	public static final String COLUMN_NAME_VisitMaster_Id = "_Id";
	public static final String COLUMN_NAME_Visitname = "VisitName";
	
	public static final String TABLE_NAME_VisitTracker = "VisitTracker";
	public static final String COLUMN_NAME_Visittracker_Id = "_Id";
	/**
	 * getDataForPackageChild filters VisitTracker on this TEXT column by exact string match.
	 */
	public static final String COLUMN_NAME_VisitMasterId = "VisitId";
	/**
	 * getPackageNamefromId looks up PackageDescription by this id. Both columns are TEXT, so the
	 * lookup compares strings.
	 */
	public static final String COLUMN_NAME_Package_DescriptionId = "PackageDescriptionId";
	public static final String COLUMN_NAME_Package_Description = "PackageDescription";
	public static final String COLUMN_NAME_Package_Flag = "PackageFlag";

	public AndroidOpenDbHelper(Context context) {

		// The null factory gives the default cursor type. Nothing is opened here: the helper only
		// records the name and version until a database is first requested.
		super(context, DB_NAME, null, DATABASE_VERSION);
		String DB_PATH;

		// From API 17 the path is built from ApplicationInfo.dataDir. Below that it is built from
		// a fixed "/data/data/" prefix and the package name. Either way the result is only written
		// to the debug log.
		if (Build.VERSION.SDK_INT >= 17)

		{
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/"
					+ DB_NAME;

			Log.d("dbpath>17", DB_PATH);
		}

		else

		{

			DB_PATH = "/data/data/" + context.getApplicationContext().getPackageName()
					+ "/databases/" + DB_NAME;

			Log.d("dbpath<17", DB_PATH);

		}

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {

		// This column order fixes the positions that getUserDetails reads: _Id 0, UserId 1,
		// Username 2, Email 3, Mobile 4, ProfilePic 5, Weight 6, Height 7, Gender 8, Age 9, City
		// 10, Dateofbirth 11, BloodGroup 12, Country 13. Adding or reordering columns shifts those
		// indices.
		String TABLE_Registration = "CREATE TABLE "
				+ TABLE_NAME_Registration
				+ "("
				+ COLUMN_NAME_UniqueID
				+ " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_UserID
				+ " TEXT,"
				+ COLUMN_NAME_username
				+ " TEXT,"
				+ COLUMN_NAME_Email
				+ " TEXT,"
				+ COLUMN_NAME_Mobile
				+ " TEXT,"
				+ COLUMN_NAME_ProfilePic
				+ " BLOB,"
				+ COLUMN_NAME_Weight
				+ " TEXT,"
				+ COLUMN_NAME_Height
				+ " TEXT,"
				+ COLUMN_NAME_Gender
				+ " TEXT,"
				+ COLUMN_NAME_Age
				+ " TEXT,"
				+ COLUMN_NAME_City
				+ " TEXT,"
				+ COLUMN_NAME_DateofBirth
				+ " TEXT,"
				+ COLUMN_NAME_BloodGroup + " TEXT," + COLUMN_NAME_Country + " TEXT)";
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any execSQL throws, no table
		// from this method is kept.
		db.execSQL(TABLE_Registration);

		// Addlog reuses the Registration key and user constants, so its columns are also named
		// "_Id" and "UserId".
		String TABLE_AddLog = "CREATE TABLE " + TABLE_NAME_AddLog + "("
				+ COLUMN_NAME_UniqueID + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_UserID + " TEXT," + COLUMN_NAME_date + " TEXT,"
				+ COLUMN_NAME_time + " TEXT," + COLUMN_NAME_Slot + " TEXT,"
				+ COLUMN_NAME_Type + " TEXT," + COLUMN_NAME_Reading1 + " TEXT,"
				+ COLUMN_NAME_Reading2 + " TEXT," + COLUMN_NAME_Reading3
				+ " TEXT," + COLUMN_NAME_Reading4 + " TEXT,"
				+ COLUMN_NAME_Reading5 + " TEXT," + COLUMN_NAME_LogUploaded
				+ " TEXT," + COLUMN_NAME_Remarks + " TEXT,"
				+ COLUMN_NAME_DataFrom + " TEXT)";
		db.execSQL(TABLE_AddLog);
		
		

		String TABLE_DeleteLog = "CREATE TABLE " + TABLE_NAME_DeleteLog + "("
				+ COLUMN_NAME_Delete_Unique_ID + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_Delete_LogID + " TEXT,"
				+ COLUMN_NAME_Delete_UserID + " TEXT)";
		db.execSQL(TABLE_DeleteLog);

		// maritalstatus comes before photo here. insertIntoProfile writes by column name, so this
		// order has no effect on it.
		String TABLE_Lifespanprofile = "CREATE TABLE "
				+ TABLE_NAME_LifeSpanPatientProfile + "("
				+ Column_Name_Unique_Lifespan_ID + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_Profilename + " TEXT,"
				+ COLUMN_NAME_Profiledob + " TEXT,"
				+ COLUMN_NAME_Profilegender + " TEXT,"
				+ COLUMN_NAME_Profileemail + " TEXT,"
				+ COLUMN_NAME_Profileaddress1 + " TEXT,"
				+ COLUMN_NAME_Profileaddress2 + " TEXT,"
				+ COLUMN_NAME_Profilemaritalstatus + " TEXT,"
				+ COLUMN_NAME_Profilephoto + " TEXT,"
				+ COLUMN_NAME_Profileweight + " TEXT,"
				+ COLUMN_NAME_Profileheight + " TEXT,"
				+ COLUMN_NAME_Profilebloogroup + " TEXT,"
				+ COLUMN_NAME_Profilegenratedtoken + " TEXT)";
		db.execSQL(TABLE_Lifespanprofile);

		
		String TABLE_Package = "CREATE TABLE " + TABLE_NAME_PackageMaster + "("
				+ COLUMN_NAME_Package_Id + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_packagename + " TEXT)";
		db.execSQL(TABLE_Package);
		
		String TABLE_VisitMaster = "CREATE TABLE " + TABLE_NAME_VisitMaster + "("
				+ COLUMN_NAME_VisitMaster_Id + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_Visitname + " TEXT)";
		db.execSQL(TABLE_VisitMaster);
		
		String TABLE_VisitTracker = "CREATE TABLE " + TABLE_NAME_VisitTracker + "("
				+ COLUMN_NAME_Visittracker_Id + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_VisitMasterId + " TEXT,"+
				COLUMN_NAME_Package_DescriptionId + " TEXT,"+
				COLUMN_NAME_Package_Description + " TEXT,"+
				COLUMN_NAME_Package_Flag + " TEXT)";			
		db.execSQL(TABLE_VisitTracker);
	}

	// To update the existing tables

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Every statement in onUpgrade is guarded by IF NOT EXISTS or a caught exception, so
		// running it from any older version, even more than once, gives the current schema.
		// Existing rows are kept.
		String TABLE_Registration = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME_Registration
				+ "("
				+ COLUMN_NAME_UniqueID
				+ " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_UserID
				+ " TEXT,"
				+ COLUMN_NAME_username
				+ " TEXT,"
				+ COLUMN_NAME_Email
				+ " TEXT,"
				+ COLUMN_NAME_Mobile
				+ " TEXT,"
				+ COLUMN_NAME_ProfilePic
				+ " BLOB,"
				+ COLUMN_NAME_Weight
				+ " TEXT,"
				+ COLUMN_NAME_Height
				+ " TEXT,"
				+ COLUMN_NAME_Gender
				+ " TEXT,"
				+ COLUMN_NAME_Age
				+ " TEXT,"
				+ COLUMN_NAME_City
				+ " TEXT,"
				+ COLUMN_NAME_DateofBirth
				+ " TEXT,"
				+ COLUMN_NAME_BloodGroup + " TEXT," + COLUMN_NAME_Country + " TEXT)";
		db.execSQL(TABLE_Registration);

		String TABLE_AddLog = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_AddLog
				+ "(" + COLUMN_NAME_UniqueID + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_UserID + " TEXT," + COLUMN_NAME_date + " TEXT,"
				+ COLUMN_NAME_time + " TEXT," + COLUMN_NAME_Slot + " TEXT,"
				+ COLUMN_NAME_Type + " TEXT," + COLUMN_NAME_Reading1 + " TEXT,"
				+ COLUMN_NAME_Reading2 + " TEXT," + COLUMN_NAME_Reading3
				+ " TEXT," + COLUMN_NAME_Reading4 + " TEXT,"
				+ COLUMN_NAME_Reading5 + " TEXT," + COLUMN_NAME_LogUploaded
				+ " TEXT," + COLUMN_NAME_Remarks + " TEXT,"
				+ COLUMN_NAME_DataFrom + " TEXT)";
		db.execSQL(TABLE_AddLog);
		
		

		String TABLE_DeleteLog = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME_DeleteLog + "(" + COLUMN_NAME_Delete_Unique_ID
				+ " INTEGER PRIMARY KEY," + COLUMN_NAME_Delete_LogID + " TEXT,"
				+ COLUMN_NAME_Delete_UserID + " TEXT)";
		db.execSQL(TABLE_DeleteLog);

		// Adds Country to a Registration table created before that column existed. SQLite appends
		// it as the last column, so getUserDetails still finds it at index 13 when the earlier
		// columns match. If the CREATE above just made the table with Country, this ALTER fails
		// with a duplicate-column error, which the catch swallows.
		String ALTER_TABLE_Registration = "ALTER TABLE "
				+ TABLE_NAME_Registration + " ADD " + COLUMN_NAME_Country
				+ " TEXT";

		try {
			db.execSQL(ALTER_TABLE_Registration);
		} catch (Exception e) {
			// Column already present
		}

		String TABLE_Lifespanprofile = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME_LifeSpanPatientProfile + "("
				+ Column_Name_Unique_Lifespan_ID + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_Profilename + " TEXT,"
				+ COLUMN_NAME_Profiledob + " TEXT,"
				+ COLUMN_NAME_Profilegender + " TEXT,"
				+ COLUMN_NAME_Profileemail + " TEXT,"
				+ COLUMN_NAME_Profileaddress1 + " TEXT,"
				+ COLUMN_NAME_Profileaddress2 + " TEXT,"
				+ COLUMN_NAME_Profilemaritalstatus + " TEXT,"
				+ COLUMN_NAME_Profilephoto + " TEXT,"
				+ COLUMN_NAME_Profileweight + " TEXT,"
				+ COLUMN_NAME_Profileheight + " TEXT,"
				+ COLUMN_NAME_Profilebloogroup + " TEXT,"
				+ COLUMN_NAME_Profilegenratedtoken + " TEXT)";
		db.execSQL(TABLE_Lifespanprofile);

		// Follows the same pattern for Addlog's DataFrom column. Here the expected
		// duplicate-column failure is logged instead of being ignored silently.
		String ALTER_TABLE__AddLog = "ALTER TABLE " + TABLE_NAME_AddLog
				+ " ADD " + COLUMN_NAME_DataFrom + " TEXT";

		try {
			db.execSQL(ALTER_TABLE__AddLog);
		} catch (Exception e) {
			Log.e("Alter Error while", ""+e.toString());
		}
		
//Adding Table for Visit,Tracker
		
		String TABLE_Package = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_PackageMaster + "("
				+ COLUMN_NAME_Package_Id + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_packagename + " TEXT)";
		db.execSQL(TABLE_Package);
		
		String TABLE_VisitMaster = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_VisitMaster + "("
				+ COLUMN_NAME_VisitMaster_Id + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_Visitname + " TEXT)";
		db.execSQL(TABLE_VisitMaster);
		
		String TABLE_VisitTracker = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_VisitTracker + "("
				+ COLUMN_NAME_Visittracker_Id + " INTEGER PRIMARY KEY,"
				+ COLUMN_NAME_VisitMasterId + " TEXT,"+
				COLUMN_NAME_Package_DescriptionId + " TEXT,"+
				COLUMN_NAME_Package_Description + " TEXT,"+
				COLUMN_NAME_Package_Flag + " TEXT)";			
		db.execSQL(TABLE_VisitTracker);
		


	}

	/**
	 * Returns the first Registration row whose UserId equals the argument, read by column position
	 * as laid out in onCreate. An empty map means no row matched, and null means the query or a
	 * read threw. The keys are fixed strings: "DateofBirth" differs in case from the column name
	 * "Dateofbirth", and UserId and _Id are not returned.
	 */
	public HashMap<String, String> getUserDetails(String UserID) {
		String selectQuery;
		HashMap<String, String> ReqValues = new HashMap<String, String>();
		try {
			selectQuery = "SELECT * FROM " + TABLE_NAME_Registration
					+ " where " + COLUMN_NAME_UserID + "=?";
			Log.e("Select Query", "@-" + selectQuery);
			SQLiteDatabase db = this.getReadableDatabase();
			// A null UserID is passed through String.valueOf, which binds the text "null" and so
			// matches nothing in the usual case.
			Cursor reqCursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(UserID) });

			// On zero rows moveToFirst returns false and the getCount check skips every read. If
			// several rows match, only the first is used.
			reqCursor.moveToFirst();
			if (reqCursor.getCount() > 0) {

				ReqValues.put("Username", reqCursor.getString(2));
				ReqValues.put("Email", reqCursor.getString(3));
				ReqValues.put("Mobile", reqCursor.getString(4));
				ReqValues.put("ProfilePic", reqCursor.getString(5));
				ReqValues.put("Weight", reqCursor.getString(6));
				ReqValues.put("Height", reqCursor.getString(7));
				ReqValues.put("Gender", reqCursor.getString(8));
				ReqValues.put("Age", reqCursor.getString(9));
				ReqValues.put("City", reqCursor.getString(10));
				ReqValues.put("DateofBirth", reqCursor.getString(11));
				ReqValues.put("BloodGroup", reqCursor.getString(12));
				ReqValues.put("Country", reqCursor.getString(13));

			}
			// closing connection
			reqCursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("Retrival Exception", "" + e);
			ReqValues = null;
		}
		return ReqValues;
	}

	/**
	 * Replaces the whole Registration table with one row built from the arguments. _Id is omitted,
	 * so SQLite assigns the next rowid, and ProfilePic is reset to an empty string.
	 */
	public void DatabaseInsertion(String UserId, String UserName,
			String UserEmail, String UserMobile, String Weight, String Height,
			String Age, String DateofBirth, String City, String Country,
			String BloodGroup, String Gender) {

		SQLiteDatabase reqDB = this.getWritableDatabase();
		ContentValues UpdateRegistrationdetails = new ContentValues();

		UpdateRegistrationdetails.put(COLUMN_NAME_UserID, UserId);
		UpdateRegistrationdetails.put(COLUMN_NAME_username, UserName);
		UpdateRegistrationdetails.put(COLUMN_NAME_Email, UserEmail);
		UpdateRegistrationdetails.put(COLUMN_NAME_Mobile, UserMobile);
		UpdateRegistrationdetails.put(COLUMN_NAME_ProfilePic, "");
		UpdateRegistrationdetails.put(COLUMN_NAME_Weight, Weight);
		UpdateRegistrationdetails.put(COLUMN_NAME_Height, Height);
		UpdateRegistrationdetails.put(COLUMN_NAME_Age, Age);
		UpdateRegistrationdetails.put(COLUMN_NAME_DateofBirth, DateofBirth);
		UpdateRegistrationdetails.put(COLUMN_NAME_City, City);
		UpdateRegistrationdetails.put(COLUMN_NAME_Country, Country);
		UpdateRegistrationdetails.put(COLUMN_NAME_BloodGroup, BloodGroup);
		UpdateRegistrationdetails.put(COLUMN_NAME_Gender, Gender);

		// A null where clause deletes every row, so after this call the table holds only this
		// user.
		reqDB.delete(TABLE_NAME_Registration, null, null);

		// insert returns the new row id, or -1 on failure, and the value is only logged. The
		// delete and the insert are separate statements, so a failed insert leaves the table
		// empty.
		long inserted = reqDB.insert(TABLE_NAME_Registration, null,
				UpdateRegistrationdetails);

		Log.e("Inserted", "@" + inserted);
		reqDB.close();
	}

	// *****************************************
	// LifeSpan Profile Functions
	public void insertIntoProfile(String id, String name, String dob,
			String gender, String email, String married, String image,
			String address1, String address2, String weight, String height,
			String bloodgroup, String genratetoken) {

		// Uses the same replace-everything pattern as DatabaseInsertion on LifeSpanPatientProfile.
		// The stored _Id is the caller's id, converted by the column's INTEGER affinity.
		SQLiteDatabase reqDB = this.getWritableDatabase();
		ContentValues insert = new ContentValues();

		insert.put(Column_Name_Unique_Lifespan_ID, id);
		insert.put(COLUMN_NAME_Profilename, name);
		insert.put(COLUMN_NAME_Profiledob, dob);
		insert.put(COLUMN_NAME_Profilegender, gender);
		insert.put(COLUMN_NAME_Profileemail, email);
		insert.put(COLUMN_NAME_Profilemaritalstatus, married);
		insert.put(COLUMN_NAME_Profilephoto, image);
		insert.put(COLUMN_NAME_Profileaddress1, address1);
		insert.put(COLUMN_NAME_Profileaddress2, address2);
		insert.put(COLUMN_NAME_Profileweight, weight);
		insert.put(COLUMN_NAME_Profileheight, height);
		insert.put(COLUMN_NAME_Profilebloogroup, bloodgroup);
		insert.put(COLUMN_NAME_Profilegenratedtoken, genratetoken);

		reqDB.delete(TABLE_NAME_LifeSpanPatientProfile, null, null);

		reqDB.insert(TABLE_NAME_LifeSpanPatientProfile, null, insert);
		reqDB.close();

		Log.e("Entered Log Details", "Database Updated Sucessfully");

	}

//FUNCTION FOR PACKAGE MASTER, VISIT MASTER VISIT TRCKER
	
	
	public void insertIntoPackageMaster(String packagename)
	{
		// Appends a row and lets SQLite assign _Id. Packagename has no uniqueness constraint, so
		// calling this twice with the same name stores two rows.
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues insert=new ContentValues();
		insert.put(COLUMN_NAME_packagename, packagename);
		Log.e("Package Name",""+packagename);
		db.insert(TABLE_NAME_PackageMaster, null, insert);
		db.close();
	
	}
	
	
	/**
	 * Appends a row with an assigned _Id, and duplicate names are allowed. Among duplicates,
	 * getDataFrom returns whichever matching row the query yields first.
	 */
	public void insertIntoVisitMaster(String visitname)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues insert=new ContentValues();
		insert.put(COLUMN_NAME_Visitname, visitname);
		Log.e("Visit Master",""+visitname);
		db.insert(TABLE_NAME_VisitMaster, null, insert);
		db.close();
	
	}
	

	/**
	 * Stores one VisitTracker row per call with the values exactly as given. Nothing checks that
	 * visitId names an existing VisitMaster row.
	 */
	public void insertIntoVisitTracker(String visitId,String DescriptionId,String Description,String Descriptionflag)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues insert=new ContentValues();
		insert.put(COLUMN_NAME_VisitMasterId, visitId);
		insert.put(COLUMN_NAME_Package_DescriptionId, DescriptionId);
		insert.put(COLUMN_NAME_Package_Description, Description);
		insert.put(COLUMN_NAME_Package_Flag, Descriptionflag);
		db.insert(TABLE_NAME_VisitTracker, null, insert);
		db.close();
	
	}

	/**
	 * Updates every Registration row whose UserId matches, setting ten profile columns. Email,
	 * ProfilePic, UserId and _Id keep their values. When no row matches, update changes zero rows
	 * and raises no error.
	 */
	public void Updatedatabase(String UserId, String UserName,
			String UserMobile, String Weight, String Height, String Age,
			String DateofBirth, String City, String Country, String BloodGroup,
			String Gender) {
		SQLiteDatabase reqDB = this.getWritableDatabase();
		ContentValues UpdateRegistrationdetails = new ContentValues();
		UpdateRegistrationdetails.put(COLUMN_NAME_username, UserName);
		UpdateRegistrationdetails.put(COLUMN_NAME_Mobile, UserMobile);
		UpdateRegistrationdetails.put(COLUMN_NAME_Weight, Weight);
		UpdateRegistrationdetails.put(COLUMN_NAME_Height, Height);
		UpdateRegistrationdetails.put(COLUMN_NAME_Age, Age);
		UpdateRegistrationdetails.put(COLUMN_NAME_DateofBirth, DateofBirth);
		UpdateRegistrationdetails.put(COLUMN_NAME_City, City);
		UpdateRegistrationdetails.put(COLUMN_NAME_Country, Country);
		UpdateRegistrationdetails.put(COLUMN_NAME_BloodGroup, BloodGroup);
		UpdateRegistrationdetails.put(COLUMN_NAME_Gender, Gender);

		reqDB.update(TABLE_NAME_Registration, UpdateRegistrationdetails,
				COLUMN_NAME_UserID + "=?", new String[] { String.valueOf(UserId) });
		reqDB.close();
	}

	/**
	 * Builds a short display string, HTML for most types, from the newest Addlog row for the given
	 * user and type. Unknown types return an empty string. A null type throws NullPointerException
	 * at the first equals check, after the query has already run.
	 */
	public String getLatestReading(String UserId, String type) {
		String latest_date = "", latest_time = "", latest_mgl = "", marqText = "";
		String latest_rmk = "";
		SQLiteDatabase dbreadings = this.getReadableDatabase();
		// The sort compares Date and Time as text, character by character, so "9:05" sorts after
		// "10:00". The first row is the newest only when the values are written fixed-width with
		// the most significant part first.
		String qrypressure = "Select * FROM " + TABLE_NAME_AddLog + " WHERE "
				+ COLUMN_NAME_UserID + "=? and "
				+ COLUMN_NAME_Type + "=? order by "
				+ COLUMN_NAME_date + " desc," + COLUMN_NAME_time + " desc";
		Cursor cursorlistreadings = dbreadings.rawQuery(qrypressure,
				new String[] { String.valueOf(UserId), String.valueOf(type) });
		if (cursorlistreadings.getCount() > 0) {

			// The cursor starts before the first row, so a single moveToNext lands on the top row
			// of the descending sort.
			cursorlistreadings.moveToNext();
			latest_date = cursorlistreadings.getString(cursorlistreadings
					.getColumnIndex(COLUMN_NAME_date));

			latest_time = cursorlistreadings.getString(cursorlistreadings
					.getColumnIndex(COLUMN_NAME_time));

			latest_mgl = cursorlistreadings.getString(cursorlistreadings
					.getColumnIndex(COLUMN_NAME_Reading1));
            String latest_pul = cursorlistreadings.getString(cursorlistreadings
					.getColumnIndex(COLUMN_NAME_Reading2));
			latest_rmk = cursorlistreadings.getString(cursorlistreadings
					.getColumnIndex(COLUMN_NAME_Remarks));

			// For example, type "BP" with Reading1 "120" and Reading2 "80" gives "<B>Blood
			// Pressure</B><br/> 120/80 mmHg<br/> <small>( " followed by the date, a space, the
			// time and " )</small>".
			if (type.equals("BG"))
				marqText=("<B>Blood Glucose</B><br/> "+latest_mgl+" mg/dl<br/> <small> ( "+latest_date+" "+latest_time+" )</small>");			
			else if(type.equals("BP")){
				marqText=("<B>Blood Pressure</B><br/> "+latest_mgl+"/"+latest_pul+" mmHg<br/> <small>( "+latest_date+" "+latest_time+" )</small>");			
			}
			else if(type.equals("StressMeter")){				
				marqText=("Stress Meter: "+latest_mgl+" ( "+latest_date+" "+latest_time+" )");			
			}
			
			else if (type.equals("Meal")) {
				marqText=("Meal: "+latest_rmk+"( "+latest_date+" "+latest_time+" )");	
			}

			else if (type.equals("Exercise")) {
				marqText=("Exercise: "+latest_rmk+"( "+latest_date+" "+latest_time+" )");	
				
			}

			else if (type.equals("Comment")) {
				marqText=("Comment: "+latest_rmk+"( "+latest_date+" "+latest_time+" )");	
			}
            else if (type.equals("Insulin")) {
				marqText=("<B>Insulin</B><br/>"+latest_mgl+" ml <br/><small>( "+latest_date+" "+latest_time+" )</small>");	
			}
            else if (type.equals("HBA1C")) {
            	marqText=("<B>HBA1C</B><br/>"+latest_mgl+"  <br/><small>( "+latest_date+" "+latest_time+" )</small>");
			}
		}
		else
		{
			// With no rows, BG, BP, Insulin and HBA1C return only the bold title. StressMeter,
			// Meal, Exercise and Comment keep their labels around empty fields, for example "Meal:
			// (   )", because every latest_ value is still "".
			if (type.equals("BG"))
				marqText=("<B>Blood Glucose</B>");			
			else if(type.equals("BP")){
				marqText=("<B>Blood Pressure</B>");			
			}
			else if(type.equals("StressMeter")){				
				marqText=("Stress Meter: "+latest_mgl+" ( "+latest_date+" "+latest_time+" )");			
			}
			else if (type.equals("Meal")) {
				marqText=("Meal: "+latest_rmk+"( "+latest_date+" "+latest_time+" )");	
			}

			else if (type.equals("Exercise")) {
				marqText=("Exercise: "+latest_rmk+"( "+latest_date+" "+latest_time+" )");	
			}

			else if (type.equals("Comment")) {
				marqText=("Comment: "+latest_rmk+"( "+latest_date+" "+latest_time+" )");	
			}
            else if (type.equals("Insulin")) {
				marqText=("<B>Insulin</B>");	
			}
            else if (type.equals("HBA1C")) {
            	marqText=("<B>HBA1C</B>");
			}	
		}
		cursorlistreadings.close();
		dbreadings.close();

		return marqText;
	}

	/**
	 * Returns Reading1 of the newest StressMeter row for the user, using the same text ordering as
	 * getLatestReading. It returns "0" when the user has no such row, and null if that row's
	 * Reading1 is NULL. The type is a literal in the SQL, so only the user is bound.
	 */
	public String getStressMeter(String UserId) {
		String qrypressure, latest_mgl = "0";
		SQLiteDatabase dbreadings = this.getReadableDatabase();
		qrypressure = "Select * FROM " + TABLE_NAME_AddLog + " WHERE "
				+ COLUMN_NAME_UserID + "=? and "
				+ COLUMN_NAME_Type + "='StressMeter' order by "
				+ COLUMN_NAME_date + " desc," + COLUMN_NAME_time + " desc";
		Cursor cursorlistreadings = dbreadings.rawQuery(qrypressure,
				new String[] { String.valueOf(UserId) });
		if (cursorlistreadings.getCount() > 0) {

			cursorlistreadings.moveToNext();

			latest_mgl = cursorlistreadings.getString(cursorlistreadings
					.getColumnIndex(COLUMN_NAME_Reading1));
		}
		cursorlistreadings.close();
		dbreadings.close();
		return latest_mgl;

	}

	/**
	 * Counts rows by fetching the whole table and reading the cursor's count. tablename is placed
	 * into the SQL unquoted, so it must be an existing table name such as one of the TABLE_NAME
	 * constants; otherwise rawQuery throws SQLiteException.
	 */
	public int getCountOfTable(String tablename) {
		String countquery;
		SQLiteDatabase dbcount = this.getReadableDatabase();
		countquery = "Select * from " + tablename;
		Cursor cur = dbcount.rawQuery(countquery, null);
		int number = cur.getCount();
		dbcount.close();
		cur.close();
		return number;
	}

	/**
	 * Returns the _Id, as a string, of the first VisitMaster row whose name contains dbName. For
	 * example, "Visit" matches "Second Visit", and SQLite's default LIKE ignores ASCII case. A %
	 * or _ inside dbName acts as a wildcard. There is no ORDER BY, so with several matches the row
	 * chosen is not specified, and the result is "" when nothing matches or a read throws.
	 */
	public String getDataFrom(String dbName) {
		String getId = "";
		SQLiteDatabase dbRead = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_NAME_VisitMaster
				+ " WHERE " + COLUMN_NAME_Visitname + " LIKE ?";

		Cursor cursor = dbRead.rawQuery(selectQuery,
				new String[] { "%" + dbName + "%" });
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				getId = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_VisitMaster_Id));
			}
		} catch (Exception e) {
			Log.e("Exception in fun getdata", e.toString());
		}

		cursor.close();
		dbRead.close();
		return getId;
	}
	
	
// FUNCTION FOR PACKAGE HEADER
	
	public Cursor getDataForPackageHeader() {
		// Returns a cursor over every VisitMaster row, or null if the query throws. The database
		// is left open so the cursor stays readable, and the caller owns the cursor and must close
		// it.
		Cursor cursor = null;
		SQLiteDatabase dbRead = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_NAME_VisitMaster;

		try {
			cursor = dbRead.rawQuery(selectQuery, null);
		} catch (Exception e) {
			Log.e("GetPackage Header Exception", e.toString());
		}
		
		return cursor;
	}
	
// PACKAGE FOR PACKAGE CLICK
	
	public Cursor getDataForPackageChild(String getValue) {
		// Returns a cursor over the VisitTracker rows whose VisitId equals getValue, or null if
		// the query throws. The caller must close the cursor. A null getValue binds the text
		// "null".
		Cursor cursor = null;
		SQLiteDatabase dbRead = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_NAME_VisitTracker
				+ " WHERE " + COLUMN_NAME_VisitMasterId + " =?";
		Log.e("Query",""+selectQuery);
		try {
			cursor = dbRead.rawQuery(selectQuery,
					new String[] { String.valueOf(getValue) });

		} catch (Exception e) {
			Log.e("GetPackage Child", e.toString());
		}

		return cursor;
	}
	
	
// FUNCTION TO GET THE PACKAGE NAME USING THE  PACKAGE DESCRIPTION ID
	public String getPackageNamefromId(String id) {
		// Returns PackageDescription from the first VisitTracker row with a matching
		// PackageDescriptionId. When nothing matches, moveToNext returns false and getString
		// throws CursorIndexOutOfBoundsException, which the catch turns into an empty-string
		// result. The null check below covers the case where rawQuery itself threw.
		Cursor cursor = null;
		String sendvalue="";
		SQLiteDatabase dbRead = this.getReadableDatabase();

		String selectQuery = "SELECT " + COLUMN_NAME_Package_Description + " FROM " + TABLE_NAME_VisitTracker
				+ " WHERE " + COLUMN_NAME_Package_DescriptionId + " =? " ;
		Log.e("Query",""+selectQuery);
		try {
			cursor = dbRead.rawQuery(selectQuery,
					new String[] { String.valueOf(id) });
			Log.e("Cursor Count",""+cursor.getCount());
			cursor.moveToNext();
			sendvalue = cursor.getString(0);
			
			
		} catch (Exception e) {
			Log.e("GetPackage Child", e.toString());
		}

		dbRead.close();
		if (cursor != null) {
			cursor.close();
		}
		return sendvalue;
	}
	}
