/*
 * Holds the string values the program shares: the web server address and page names, the request
 * tag values, and the key names for messaging, employee, product demo, quotation, customer, slide,
 * pincode and question data. Every member is a public static field, read as UserVariables.NAME
 * with no instance. The url fields are joined from the server, service and page fields once, when
 * the class is initialized, so they depend on those fields being declared earlier. Apart from the
 * six messaging keys, no field is final, so any code can reassign any of them at run time.
 */
package com.database;

/**
 * Has no methods and no instance fields, only static ones. Static initializers run in the order
 * the fields are written, and the url fields further down rely on that order.
 */
public class UserVariables {

	/*************ServerPath**************/
    public static String KEY_WEBSERVER = "https://www.health-portal.example";
    /**
     * Service path placed between the server address and each page name. It has no leading or
     * trailing slash because the url code below adds one on each side.
     */
    public static String KEY_WEBSERVICE = "LS-Measure/WebServices/Version2";
 
	    /**
	     * Page names are bare file names with no slash; each one is appended to KEY_SERVERPAGE to
	     * form one of the url fields below.
	     */
	    public static String KEY_LOGINPAGE = "ls-measure-login.asp";

	    public static String KEY_FORGOTPASSWORDPAGE = "ls-measure-forgotpassword.asp";
	    
	    public static String KEY_CHANGEPASSWORDPAGE = "ls-measure-changepassword.asp";
	    
	    public static String KEY_REGISTRATIONPAGE = "ls-measure-register.asp";
	    
	    public static String KEY_UPDATEPROFILEPAGE = "ls-measure-updateprofile.asp";
	    
	    public static String KEY_ADDLOGPAGE = "ls-measure-addlog.asp";
	    
	    public static String KEY_UPDATELOGPAGE = "ls-measure-updatelog.asp";
	    
	    public static String KEY_DELETELOGPAGE = "ls-measure-deletelog.asp";
	    
	    public static String KEY_ALLLOGPAGE = "ls-measure-alllogs.asp";
	    
		public static String KEY_USERSPAGE="ls-measure-family-users.asp";
		
		public static String KEY_FAMILYREGISTRATION="ls-measure-addfamily.asp";
		
		public static String KEY_EDITFAMILYREGISTRATION="ls-measure-editfamily.asp";
		
		public static String KEY_DELETEFAMILYREGISTRATION="ls-measure-deletefamily.asp";
		
		public static String KEY_CLINICLOCATOR="ls-measure-lifespan-cliniclocator.asp";
		
	/*********Parameter********/	  
		public static String logintag="ls-measure-login";
		
		/**
		 * For most tags the value is the page name without its .asp suffix, as with logintag and
		 * KEY_LOGINPAGE. This tag, updatefamilytag and cliniclocatortag differ from their page
		 * names, so a tag cannot be got from a page field by stripping the suffix.
		 */
		public static String registrationtag="ls-measure-registration";
		
		public static String updateprofiletag="ls-measure-updateprofile";
		
		public static String forgotpasswordtag="ls-measure-forgotpassword";
		
		public static String changepasswordtag="ls-measure-changepassword";
		
		public static String addlogtag="ls-measure-addlog";
		
		public static String alllogtag="ls-measure-alllogs";
		
		public static String deletelogtag="ls-measure-deletelog";
		
		public static String updatelogtag="ls-measure-updatelog";
		
		public static String userstag="ls-measure-family-users";
		
		public static String addfamilytag="ls-measure-addfamily";
		
		public static String updatefamilytag="ls-measure-updatefamily";
		
		public static String deletefamilytag="ls-measure-deletefamily";
		
		public static String cliniclocatortag="ls-measure-lifespanclinic";
		
		/**
		 * The two connect tags have no matching page field and no url field; the second is the
		 * first value followed by -register.
		 */
		public static String connectLifeSpantag="ls-measure-connectls";
		
		public static String connectLifeSpantagfrmregister="ls-measure-connectls-register";
	/*********Parameter********/
		
		
	  
	    public static String KEY_SERVERPAGE = KEY_WEBSERVER+"/"+KEY_WEBSERVICE;
		/**
		 * Each url is KEY_SERVERPAGE, a slash and a page name. For loginurl that is KEY_WEBSERVER,
		 * then /, then KEY_WEBSERVICE, then /, then KEY_LOGINPAGE. The joining runs only once, at
		 * class initialization, so assigning a new KEY_WEBSERVER or page name later leaves every
		 * url field holding the old text unless it is reassigned too.
		 */
		public static String loginurl = KEY_SERVERPAGE +"/" + KEY_LOGINPAGE;

		public static String registerurl = KEY_SERVERPAGE +"/"+ KEY_REGISTRATIONPAGE;
		
		public static String forgotpasswordurl = KEY_SERVERPAGE +"/"+ KEY_FORGOTPASSWORDPAGE;
		
		public static String updateprofileurl = KEY_SERVERPAGE +"/"+ KEY_UPDATEPROFILEPAGE;
		
		public static String addlogurl = KEY_SERVERPAGE +"/"+ KEY_ADDLOGPAGE;
		
		public static String updatelogurl = KEY_SERVERPAGE +"/"+ KEY_UPDATELOGPAGE;
		
		public static String deletelogurl = KEY_SERVERPAGE +"/"+ KEY_DELETELOGPAGE;
		
		/**
		 * The url fields are not in the same order as the page fields, but each one names its page
		 * field directly. What matters is that KEY_SERVERPAGE and all page fields come earlier,
		 * because Java rejects a plain-name forward reference in a static initializer.
		 */
		public static String changepasswordurl = KEY_SERVERPAGE +"/"+ KEY_CHANGEPASSWORDPAGE;
		
		public static String alllogurl = KEY_SERVERPAGE +"/"+ KEY_ALLLOGPAGE;
		
		/**
		 * familymembersurl is built from KEY_USERSPAGE, and the add, edit and delete family urls
		 * from the FAMILYREGISTRATION page fields, so the url and page field names do not line up
		 * one to one.
		 */
		public static String familymembersurl = KEY_SERVERPAGE +"/"+ KEY_USERSPAGE;
		
		public static String addfamilymembersurl = KEY_SERVERPAGE +"/"+ KEY_FAMILYREGISTRATION;
		
		public static String editfamilymembersurl = KEY_SERVERPAGE +"/"+ KEY_EDITFAMILYREGISTRATION;
		
		public static String deletefamilymembersurl = KEY_SERVERPAGE +"/"+ KEY_DELETEFAMILYREGISTRATION;
		
		public static String cliniclocatorurl = KEY_SERVERPAGE +"/"+ KEY_CLINICLOCATOR;
		
		/**
		 * A file-system path prefix, not a web address; it takes no part in the url chain above.
		 */
		public static String KEY_BASEPATH = "/data/data";
		
		/**
		 * A complete address on a host of its own, written out in full rather than joined to
		 * KEY_SERVERPAGE, so changing KEY_WEBSERVER does not move it.
		 */
		public static String getClinicinfoJson ="http://www.clinic-directory.example/tablet-asp/clinic-locator/Tab_Clinic_Locator.aspx";
		
		
		/*****************Messaging*************/
		public static final String KEY_DURATION = "SlideDuration";
		/**
		 * These six keys are the only final fields in the class. Being constant strings, their
		 * values are compiled into the code that reads them, and nothing can reassign them.
		 */
		public static final String KEY_ENDED_ON = "DetailingEndDateTime";
		public static final String KEY_MESSAGE = "message";
		public static final String KEY_READ = "readStatus";
		public static final String KEY_RECIEVED = "recievedDateTime";
		public static final String KEY_STARTED_ON = "DetailingStartDateTime";


		/**
		 * Keys for a status, an error message and a record id; unlike the messaging keys above,
		 * they are not final.
		 */
		public static String KEY_STATUS = "status";
		public static String KEY_ERROR_MSG = "error_msg";
		public static String KEY_ID = "_id";
		/**
		 * These three fields are not KEY_ names. As static fields, each is a single copy shared by
		 * all code in the process, so the last value written is what every reader sees.
		 */
		public static String EmployeeCode ="";
		public static String detailingSlideStartTime ="";
		public static String detailingSlideEndTime ="";
		
		
		
		/**
		 * KEY_EMPLOYEECODE holds the text EmployeeCode, which is also the name of the static field
		 * above it. They are separate fields, and setting one does not change the other.
		 */
		public static String KEY_EMPLOYEECODE = "EmployeeCode";
		public static String KEY_EMPLOYEEPASSWORD = "EmployeePassword";
		public static String KEY_EMPLOYEENAME = "EmployeeName";
		public static String KEY_EMPLOYEEMOBILE = "EmployeeMobileNo";
		public static String KEY_EMPLOYEEEMAIL = "EmployeeEmailAddress";
		public static String KEY_CREATED_AT = "EmployeeCreated";
		

		//=============================Pincodes=============================//
		
		public static String KEY_PINCODES = "Pincodes";
		
		
		//=============================Pincodes=============================//

		//=============================ProductDemo=============================//
		public static String KEY_CALLSS = "Calls";
		/**
		 * A name ending in SS holds the plural and the matching name ending in S holds the
		 * singular: KEY_CALLSS is Calls and KEY_CALLS is Call, and KEY_RESULTSS and KEY_RESULTS
		 * follow the same pattern.
		 */
		public static String KEY_CALLS = "Call";
		
		public static String KEY_RESULTSS = "CallsResults";
		public static String KEY_RESULTS = "CallsResult";
		
		/**
		 * KEY_PRODEMOREMARKSS holds DemoRemarks, the same string as KEY_DEMOREMARKS further down,
		 * so both fields name one key. KEY_PRODEMOREMARKS in the customer block is one letter
		 * shorter but holds a different, prefixed string.
		 */
		public static String KEY_PRODEMOREMARKSS = "DemoRemarks";
		public static String KEY_PRODEMOREMARK = "DemoRemark";
		
		public static String KEY_TITLES = "Titles";
		/**
		 * KEY_TITLE and KEY_Title in the customer block both hold Title; their names differ only
		 * in case.
		 */
		public static String KEY_TITLE = "Title";
		
		
		
		public static String KEY_MODELS = "Models";
		public static String KEY_MODEL = "Model";
		public static String KEY_QUANTITY = "Quantity";
		
		public static String KEY_CUSTOMERCODE = "CustomerCode";
		public static String KEY_COMPLAINTNUMBER = "ComplaintNumber";
		public static String KEY_PROBLEM = "Problem";
		public static String KEY_SERVICEDATETIME = "ServiceDateTime";
		
		public static String KEY_CATEGORIES = "Categories";
		/**
		 * Category, subcategory and product each have their own sequence key, so each level can be
		 * ordered separately.
		 */
		public static String KEY_CATEGORY = "Category"; 
		public static String KEY_CATEGORYSEQUENCE = "CategorySequence"; 

		public static String KEY_PRODUCTS = "Products"; 
		public static String KEY_SUBCATEGORY = "SubCategory"; 
		public static String KEY_SUBCATEGORYSEQUENCE = "SubCategorySequence";
		
		/**
		 * KEY_PRODUCTNAME holds ProductName, the same string as KEY_PRODUCTMASTERCATEGORYNAME in
		 * the question block.
		 */
		public static String KEY_PRODUCTID = "ProductID";
		public static String KEY_PRODUCTNAME = "ProductName"; 
		public static String KEY_PRODUCTSEQUENCE = "ProductSequence";
		public static String KEY_DETAILING = "Detailing";
		
		public static String KEY_CUSTOMERNAME = "CustomerName";
		/**
		 * Each phone number is split into an STD code key and a number key, for residence and
		 * office alike. The REF1 to REF3 blocks repeat these same strings with a prefix.
		 */
		public static String KEY_HOUSE = "HouseNo";
		public static String KEY_STREET1 = "AddressStreet1";
		public static String KEY_STREET2 = "AddressStreet2";
		/**
		 * KEY_AREA and KEY_CITY hold the same strings as KEY_AREANAME and KEY_CITYNAME in the
		 * pincode block.
		 */
		public static String KEY_AREA = "Area";
		public static String KEY_CITY = "City";
		public static String KEY_TELRESSTD = "ResidenceTelStdCode";
		public static String KEY_TELRES = "ResidenceTel";
		public static String KEY_TELOFFSTD = "OfficeTelStdCode";
		public static String KEY_TELOFF = "OfficeTel";
		public static String KEY_MOBILENO = "MobileNo";
		public static String KEY_EMAILADDRESS = "EmailAddress";
		public static String KEY_FIELDCOACHEMPLOYEECODE = "FieldCoachEmployeeCode";
		public static String KEY_FIELDCOACHEMPLOYEENAME = "FieldCoachEmployeeName";
		public static String KEY_DEMOREMARKS = "DemoRemarks";
		
		/**
		 * KEY_CREATED_ON holds Created_On, which has nothing in common with KEY_CREATED_AT above;
		 * that field holds EmployeeCreated.
		 */
		public static String KEY_CREATED_ON = "Created_On";
		public static String KEY_UPLOADED = "Uploaded";
		
		//=============================ProductDemo=============================//
				
		//=============================LSQuotation=============================//
		public static String KEY_CALL = "CallType";
		/**
		 * KEY_CALL and KEY_RESULT hold CallType and ResultType, not the Call and CallsResult
		 * strings held by KEY_CALLS and KEY_RESULTS.
		 */
		public static String KEY_RESULT = "ResultType";
		public static String KEY_CHKGIFTASMILE = "ChkGiftASmile";
		public static String KEY_REMARKS = "Remarks";
		public static String KEY_DATETIME = "DateTime";
		//=============================LSQuotation=============================//

		
		//=============================Customer Details=============================//
		
		public static String KEY_Title = "Title";
		/**
		 * Most keys in this block start with an upper-case section prefix written into the string
		 * itself, such as QUO, SER, APP, DEMO, HELP, COACH, PRO or PAY. Because the prefix is part
		 * of the key, QUOQuantity and PROQuantity are distinct keys.
		 */
		public static String KEY_QUOTATIONREQUIRED = "QuotationRequired";
		public static String KEY_QUOPRODUCTCATEGORY = "QUOProductCategory";
		public static String KEY_QUOPRODUCTSUBCATEGORY  = "QUOProductSubCategory";
		public static String KEY_QUOPRODUCTMODEL = "QUOProductModel";
		public static String KEY_QUOQUANTITY = "QUOQuantity";
		public static String KEY_SERPRODUCTCATEGORY = "SERProductCategory";
		public static String KEY_SERPRODUCTSUBCATEGORY = "SERProductSubCategory";
		public static String KEY_SERPRODUCTMODEL = "SERProductModel";
		public static String KEY_SERCUSTOMERCODE = "SERCustomerCode";
		public static String KEY_SERCOMPLAINTNO = "SERComplaintNo";
		public static String KEY_SERPROBLEM = "SERProblem";
		public static String KEY_SERREMARKS = "SERRemarks";
		public static String KEY_SERDATETIME = "SERDateTime";
		public static String KEY_APPDATETIME = "APPDatetime";
		public static String KEY_APPCHKCOMAPP = "APPChkcomapp";
		
		
		public static String KEY_DEMODATE = "DEMODate";
		public static String KEY_DEMOTIME = "DEMOtime";
		public static String KEY_DEMOCHKCOMAPP = "DEMOChkcomapp";
		public static String KEY_HELPPHONEFRND = "HELPPhonefrnd";
		public static String KEY_HELPFRNDFEEDBACK = "HELPFrndfeedback";
		public static String KEY_COACHNAME = "COACHname";
		public static String KEY_COACHEMPCODE = "COACHEmpcode";
		/**
		 * Holds PRODemoremarks, not the unprefixed DemoRemarks of KEY_PRODEMOREMARKSS and
		 * KEY_DEMOREMARKS.
		 */
		public static String KEY_PRODEMOREMARKS = "PRODemoremarks";
		public static String KEY_PROPRODUCTCATEGORY = "PROProductCategory";
		public static String KEY_PROPRODUCTSUBCATEGORY = "PROProductSubCategory";
		public static String KEY_PROPRODUCTMODEL = "PROProductModel";
		public static String KEY_PROQUANTITY = "PROQuantity";
		
		
		
		/**
		 * Each of the three REF blocks has the same 17 keys, each string being REF1_, REF2_ or
		 * REF3_ followed by a plain key's string. For example, REF1_HouseNo is REF1_ plus the
		 * HouseNo of KEY_HOUSE, and REF1_Pincode is REF1_ plus KEY_PINCODE from the pincode block.
		 * The strings are written out in full rather than joined, so renaming a plain key leaves
		 * these unchanged.
		 */
		public static String KEY_REF1_Title = "REF1_Title";
		public static String KEY_REF1_CUSTOMERNAME = "REF1_CustomerName";
		public static String KEY_REF1_HOUSE = "REF1_HouseNo";
		public static String KEY_REF1_STREET1 = "REF1_AddressStreet1";
		public static String KEY_REF1_STREET2 = "REF1_AddressStreet2";
		public static String KEY_REF1_PINCODE = "REF1_Pincode";
		public static String KEY_REF1_AREA = "REF1_Area";
		public static String KEY_REF1_CITY = "REF1_City";
		public static String KEY_REF1_STATE = "REF1_State";
		public static String KEY_REF1_COUNTRY = "REF1_Country";
		public static String KEY_REF1_TELRESSTD = "REF1_ResidenceTelStdCode";
		public static String KEY_REF1_TELRES = "REF1_ResidenceTel";
		public static String KEY_REF1_TELOFFSTD = "REF1_OfficeTelStdCode";
		public static String KEY_REF1_TELOFF = "REF1_OfficeTel";
		public static String KEY_REF1_MOBILENO = "REF1_MobileNo";
		public static String KEY_REF1_EMAILADDRESS = "REF1_EmailAddress";
		public static String KEY_REF1_QUOTATIONREQUIRED = "REF1_QuotationRequired";
		
		
		/**
		 * Same layout as the REF1 block with the REF2_ prefix; keeping the three blocks parallel
		 * means adding any new field to all of them.
		 */
		public static String KEY_REF2_Title = "REF2_Title";
		public static String KEY_REF2_CUSTOMERNAME = "REF2_CustomerName";
		public static String KEY_REF2_HOUSE = "REF2_HouseNo";
		public static String KEY_REF2_STREET1 = "REF2_AddressStreet1";
		public static String KEY_REF2_STREET2 = "REF2_AddressStreet2";
		public static String KEY_REF2_PINCODE = "REF2_Pincode";
		public static String KEY_REF2_AREA = "REF2_Area";
		public static String KEY_REF2_CITY = "REF2_City";
		public static String KEY_REF2_STATE = "REF2_State";
		public static String KEY_REF2_COUNTRY = "REF2_Country";
		public static String KEY_REF2_TELRESSTD = "REF2_ResidenceTelStdCode";
		public static String KEY_REF2_TELRES = "REF2_ResidenceTel";
		public static String KEY_REF2_TELOFFSTD = "REF2_OfficeTelStdCode";
		public static String KEY_REF2_TELOFF = "REF2_OfficeTel";
		public static String KEY_REF2_MOBILENO = "REF2_MobileNo";
		public static String KEY_REF2_EMAILADDRESS = "REF2_EmailAddress";
		public static String KEY_REF2_QUOTATIONREQUIRED = "REF2_QuotationRequired";
		
		
		public static String KEY_REF3_Title = "REF3_Title";
		public static String KEY_REF3_CUSTOMERNAME = "REF3_CustomerName";
		public static String KEY_REF3_HOUSE = "REF3_HouseNo";
		public static String KEY_REF3_STREET1 = "REF3_AddressStreet1";
		public static String KEY_REF3_STREET2 = "REF3_AddressStreet2";
		public static String KEY_REF3_PINCODE = "REF3_Pincode";
		public static String KEY_REF3_AREA = "REF3_Area";
		public static String KEY_REF3_CITY = "REF3_City";
		public static String KEY_REF3_STATE = "REF3_State";
		public static String KEY_REF3_COUNTRY = "REF3_Country";
		public static String KEY_REF3_TELRESSTD = "REF3_ResidenceTelStdCode";
		public static String KEY_REF3_TELRES = "REF3_ResidenceTel";
		public static String KEY_REF3_TELOFFSTD = "REF3_OfficeTelStdCode";
		public static String KEY_REF3_TELOFF = "REF3_OfficeTel";
		public static String KEY_REF3_MOBILENO = "REF3_MobileNo";
		public static String KEY_REF3_EMAILADDRESS = "REF3_EmailAddress";
		public static String KEY_REF3_QUOTATIONREQUIRED = "REF3_QuotationRequired";
		
		/**
		 * Payment keys carry the PAY prefix in their strings, as the quotation and demo keys carry
		 * theirs.
		 */
		public static String KEY_PAYORDNAME = "PAYOrdname";
		public static String KEY_PAYPAYMODE = "PAYPaymode";
		public static String KEY_PAYMODEDETAILS = "PAYModedetails";
		public static String KEY_PAYBILL = "PAYBill";

		
		
		
		//=============================Customer Details=============================//

		//=============================Slide Details=============================//
		public static String KEY_IMAGEFILENAME = "ImageFileName";
		/**
		 * KEY_SLIDESEQUENCE holds Sequence, the same string as KEY_SUBPRODUCTCATEGORYSEQUENCE in
		 * the question block, so both fields name one key.
		 */
		public static String KEY_VOICEOVERFILENAME = "VoiceoverFileName";
		public static String KEY_VIDEOFILENAME = "VideoFileName";
		public static String KEY_CONTENTTYPE = "ContentType";
		public static String KEY_SLIDESEQUENCE = "Sequence";

		
		//=============================Slide Details=============================//
		
		//=============================Pincodes=============================//
		public static String KEY_PINID = "PinID";
		/**
		 * KEY_CITYNAME and KEY_AREANAME hold City and Area, the same strings as KEY_CITY and
		 * KEY_AREA. KEY_PINCODE differs from KEY_PINCODES only by the final s.
		 */
		public static String KEY_PINCODE = "Pincode";
		public static String KEY_CITYNAME = "City";
		public static String KEY_AREANAME = "Area";
		public static String KEY_STATE = "State";
		public static String KEY_STATECODE = "StateCode";
		public static String KEY_COUNTRYCODE = "CountryCode";
		
		/**
		 * KEY_COUNTRY and KEY_STATE supply the plain strings that the REF blocks prefix for their
		 * country and state keys.
		 */
		public static String KEY_COUNTRY = "Country";
		public static String KEY_STDCODE = "StdCode";
		

		//=============================KYC=============================//
		
		public static String KEY_QUESTION1 = "Question1";
		/**
		 * Four numbered question and answer pairs; each key is the word followed by its number,
		 * from 1 to 4.
		 */
		public static String KEY_ANSWER1 = "Answer1";
		public static String KEY_QUESTION2 = "Question2";
		public static String KEY_ANSWER2 = "Answer2";
		public static String KEY_QUESTION3 = "Question3";
		public static String KEY_ANSWER3 = "Answer3";
		public static String KEY_QUESTION4 = "Question4";
		public static String KEY_ANSWER4 = "Answer4";
		public static String KEY_CustomerKYCDateTime= "CustomerKYCDateTime";
		/**
		 * Four sections, each with a name key, an image path key and a slide numbers key. Fields
		 * named SELECTION still hold strings that begin with Section; for example,
		 * KEY_SELECTION1IMAGEPATH is Section1ImagePath.
		 */
		public static String KEY_SECTION1= "Section1";
		public static String KEY_SELECTION1IMAGEPATH= "Section1ImagePath";
		public static String KEY_SLIDENUMBERSELECTION1= "Section1SlideNumbers";
		public static String KEY_SECTION2= "Section2";
		public static String KEY_SELECTION2IMAGEPATH= "Section2ImagePath";
		public static String KEY_SLIDENUMBERSELECTION2= "Section2SlideNumbers";
		public static String KEY_SECTION3= "Section3";
		public static String KEY_SELECTION3IMAGEPATH= "Section3ImagePath";
		public static String KEY_SLIDENUMBERSELECTION3= "Section3SlideNumbers";
		public static String KEY_SECTION4= "Section4";
		public static String KEY_SELECTION4IMAGEPATH= "Section4ImagePath";
		public static String KEY_SLIDENUMBERSELECTION4= "Section4SlideNumbers";
		public static String KEY_ENDSLIDENUMBER= "EndSlideNumber";
		public static String KEY_PRODUCTCATEGORYNAME= "CategoryName";
		/**
		 * KEY_CATEGORYID and KEY_SUBPRODUCTCATEGORYID both hold CategoryID, so a lookup through
		 * either field reaches the same key.
		 */
		public static String KEY_CATEGORYID= "CategoryID";
		public static String KEY_PRODUCTCATEGORYSLIDENUMBER= "CategorySlideNumber";
		public static String KEY_PRODUCTCATEGORYIMAGEPATH= "CategoryImagePath";
		public static String KEY_PRODUCTMASTERCATEGORYNAME="ProductName";
		public static String KEY_SUBPRODUCTCATEGORYID="CategoryID";
		public static String KEY_SUBPRODUCTCATEGORYSEQUENCE="Sequence";
		/**
		 * Product slide number and image path keys start with Product, while the matching category
		 * keys above start with Category, which keeps the two levels apart.
		 */
		public static String KEY_SUBPRODUCTCATEGORYSLIDENUMBER="ProductSlideNumber";
		public static String KEY_SUBPRODUCTCATEGORYIMAGEPATH="ProductImagePath";
		

		//=============================KYC=============================//
		
}
