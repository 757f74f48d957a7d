/*
 * Builds a guest-registration form and sends it to a SOAP web service. On view creation it asks
 * the server which form fields to show and require, and it starts loading the country list. The
 * server's per-field flags are kept as strings and drive both field visibility and the submit
 * checks. Choosing a country, then a state, then a cell provider each loads the next spinner's
 * list, and replies come back through onSoapResponse into a main-thread Handler keyed by request
 * code. Submit checks the flagged fields, copies the trimmed inputs and posts them, and on success
 * the screen moves on to card details.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter1;
import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter2;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.SoapListener1;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * The fragment acts as its own click, SOAP-reply and spinner-selection listener, so each callback
 * switches on a view id or a request code to tell its sources apart.
 */
public class ProceedFragment extends Fragment implements View.OnClickListener, SoapListener, SoapListener1,
        AdapterView.OnItemSelectedListener {

    /**
     * Serves both as the SOAP namespace of every request and, with the method name appended, as
     * its SOAP action.
     */
    private static final String NAME_SPACE = "http://www.fitness-soap.example/";

    private TextView submit, back;
    private EditText et_first_name, et_last_name, et_city, et_email, et_phone, et_reenter_email, et_password, et_renter_password;
    private EditText et_address1, et_address2, et_postal_code, et_contact_name, e_emergency_phone, et_notes, et_company, et_dob;

    /**
     * mList1 holds the fixed facility names, and mList2 and mList3 hold the gender labels and the
     * codes sent for them, matched by index.
     */
    private ArrayList<String> mList1, mList2, mList3;
    private Spinner sp_facility, sp_gender;
    private Context mContext;
    private View mView;
    /**
     * Set to today's date each time the date-of-birth picker opens, and read by datePickerListener
     * to reject an invalid day in the current month.
     */
    private int cStartYear, cStartMonth, cStartDay;
    private SmoothProgressBar mPocketBar;
    /**
     * Country display names, kept index-aligned with ar1_country, which holds the values sent to
     * the server.
     */
    private ArrayList<String> mList_Country;
    private Spinner sp_country, sp_state, sp_cell, sp_member_type;
    /**
     * couponcode stays null unless a "coupon" argument is given, while packageType defaults to an
     * empty string; both are sent unchanged with the registration.
     */
    private String couponcode,packageType="";
    /**
     * The Str_ fields hold the values actually sent on submit: spinner choices are stored here by
     * onItemSelected, and text inputs are copied here by getdetails.
     */
    private String Str_EmergencyPhone = "", Str_Member_Type = "", Str_Gender = "", Str_first_name = "", Str_last_name = "";
    private String Str_email = "", Str_Reemail = "", Str_Password = "", Str_Phone = "", Str_Facility = "", Str_Repassword = "";
    private String Str_Address1 = "", Str_Address2 = "", Str_PostalCode = "", Str_DOB = "", Str_ContactName = "";
    private String Str_Company = "", Str_Notes = "", Str_City = "", Str_State = "", Str_Country = "", Str_Cell = "";
    /**
     * These unprefixed strings hold the server's per-field flags from the field request; only a
     * case-insensitive "true" counts, and they remain null until that reply has been handled.
     */
    private String Id, Value, Facility, first_name, Address1, Address2, Cell, City, Country, State, DOB;
    private String email, Reemail, ContactName, Gender, Member_Type, Company, last_name, Notes, Password;
    private String Repassword, Phone, PostalCode, EmergencyPhone;
    /**
     * The state, cell-provider and member-type lists follow the same pattern: the mList lists hold
     * display text and the ar lists hold the matching server values, at the same positions.
     */
    private ArrayList<String> mList4_state;
    ArrayList<String> ar1_country;
    ArrayList<String> ar2_state;
    private ArrayList<String> mList5_cell, mList6_member;
    ArrayList<String> ar3_cell;
    ArrayList<String> ar4_member;

    /**
     * Reads the launch arguments, keeping the current field value whenever a key is absent, and
     * caches the activity as the context used for dialogs, adapters and network checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle extraData = getArguments();
        if (extraData != null) {
            couponcode = extraData.getString("coupon", couponcode);
            packageType =extraData.getString("packageType",packageType);
        }
    }

    /**
     * initViews must run first, because both fetch calls and spinnerClicker use the views it
     * finds. As a result, the field request and the country request are in flight at the same
     * time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.proceed_layout, container, false);
        initViews();
        fetchRegisterFields();
        spinnerClicker();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests which registration fields are shown and required.
     */
    private void fetchRegisterFields() {
        String URL = Constants. BASE_URL1;
        SoapObject client = new SoapObject(NAME_SPACE, "CheckFiledsGuestRegister");// function name
        // The request code 19612 is passed on to onSoapResponse and matched by the first case of
        // the handler, which applies the field flags.
        new SoapData(NAME_SPACE + "CheckFiledsGuestRegister", "CheckFiledsGuestRegister",
                NAME_SPACE, URL, client, this, 19612).start();
    }

    /**
     * The country reply fills sp_country; selecting a country there then starts the state request.
     */
    private void fetchCountries() {
        String URL = Constants. BASE_URL1;
        SoapObject client = new SoapObject(NAME_SPACE, "GetCountryList");// function name
        new SoapData(NAME_SPACE + "GetCountryList", "GetCountryList", NAME_SPACE,
                URL, client, this, Constants.WS_TAG_COUNTRYLIST).start();
    }

    /**
     * The state request carries a single "country" property. Its reply fills sp_state, and
     * selecting a state then starts the cell-provider request.
     */
    private void fetchStates() {
        String URL = Constants. BASE_URL1;
        SoapObject client = new SoapObject(NAME_SPACE, "GetStateList");// function name
        client.addProperty("country", "US");
        new SoapData(NAME_SPACE + "GetStateList", "GetStateList", NAME_SPACE, URL,
                client, this, Constants.WS_TAG_STATELIST).start();
    }

    /**
     * Called from a state selection; its reply is handled by showCellProviders, and selecting a
     * provider then starts the member-type request.
     */
    private void fetchCellProviders() {
        String URL = Constants. BASE_URL1;
        SoapObject client = new SoapObject(NAME_SPACE, "GetCellPhoneProviderList");// function name
        new SoapData(NAME_SPACE + "GetCellPhoneProviderList", "GetCellPhoneProviderList",
                NAME_SPACE, URL, client, this, Constants.WS_TAG_CELL).start();
    }

    /**
     * The last request in the chain; selecting a member type only records its value and sends
     * nothing further.
     */
    private void fetchMemberTypes() {
        String URL = Constants. BASE_URL1;
        SoapObject client = new SoapObject(NAME_SPACE, "GetMemberTypeList");// function name
        new SoapData(NAME_SPACE + "GetMemberTypeList", "GetMemberTypeList",
                NAME_SPACE, URL, client, this, Constants.WS_MEMBERTYPE).start();
    }

    /**
     * All SOAP replies are parsed here on the main thread, keyed by the request code given to
     * SoapData. Each reply travels with its message, so every case reads its own reply.
     */
    Handler handler = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// The reply is stored in the shared soapResponse field before the switch, because
    		// showCellProviders reads that field rather than its message. Messages are handled one
    		// at a time, so the field always holds the reply of the message being handled.
    		soapResponse = (SoapObject) msg.obj;
    		  switch (msg.what) {
			case 19612:
				 try {
					 // Each list reply is read as a diffgram wrapping a DocumentElement whose
					 // children are rows. A missing part, or a row that cannot be cast, throws and
					 // is swallowed by the empty catch, which leaves the form unchanged.
					 SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                     Log.e("message", "" + diffgram.toString());
                     SoapObject change = (SoapObject) diffgram.getProperty("DocumentElement");

                     Log.e("message", "" + change.toString());
                     // checkvisibility runs once per row, so if the server returns several rows,
                     // the last row's flags decide the final visibility and the values used by the
                     // submit checks.
                     for (int i = 0; i < change.getPropertyCount(); i++) {
                    	 
                         SoapObject soapOb = (SoapObject) change.getProperty(i);
                         Facility = soapOb.getPropertyAsString("facility");
                         first_name = soapOb.getPropertyAsString("firstName");
                         Address1 = soapOb.getPropertyAsString("address1");
                         Address2 = soapOb.getPropertyAsString("address2");
                         Cell = soapOb.getPropertyAsString("cellPhoneProvider");
                         City = soapOb.getPropertyAsString("city");
                         Country = soapOb.getPropertyAsString("country");
                         State = soapOb.getPropertyAsString("state");
                         DOB = soapOb.getPropertyAsString("dateOfBirth");
                         email = soapOb.getPropertyAsString("email");
                         Reemail = soapOb.getPropertyAsString("email2");
                         ContactName = soapOb.getPropertyAsString("emergencyContactName");
                         Gender = soapOb.getPropertyAsString("gender");
                         Member_Type = soapOb.getPropertyAsString("memberType");
                         Company = soapOb.getPropertyAsString("onlineMemberRegistrationCompany");
                         last_name = soapOb.getPropertyAsString("lastName");
                         Notes = soapOb.getPropertyAsString("notes");
                         Password = soapOb.getPropertyAsString("password");
                         Repassword = soapOb.getPropertyAsString("password2");
                         Phone = soapOb.getPropertyAsString("workPhone");
                         PostalCode = soapOb.getPropertyAsString("zipCode");
                         EmergencyPhone = soapOb.getPropertyAsString("emergencyContactPhone");
                         checkvisibility();
                     }
				 } catch (Exception e) {
				}
			  break;
			case Constants.WS_TAG_COUNTRYLIST:
				 try {
					 // Hides the later spinners in the chain until each one is reached, although
					 // checkvisibility may show them again if the field reply is handled after
					 // this one.
					 sp_state.setVisibility(View.INVISIBLE);
	            	 sp_member_type.setVisibility(View.INVISIBLE);
	            	 sp_cell.setVisibility(View.INVISIBLE);
					 SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                     Log.e("message", "" + diffgram.toString());
                     SoapObject change = (SoapObject) diffgram.getProperty("DocumentElement");
                     Log.e("message", "" + change.toString());
                     // Rows are only appended and the lists are never cleared, so a repeated reply
                     // adds its rows again after the earlier ones.
                     for (int i = 0; i < change.getPropertyCount(); i++) {
                         SoapObject soapOb = (SoapObject) change.getProperty(i);
                         String Text = soapOb.getPropertyAsString("Text");
                         String Value = soapOb.getPropertyAsString("Value");
                         mList_Country.add(Text);
                         ar1_country.add(Value);
                     }
                     // The progress bar is started and stopped around the adapter swap within the
                     // same main-thread pass.
                     mPocketBar.progressiveStart();
                     CustomSpinnerLightAdapter2 adapter1 = new CustomSpinnerLightAdapter2(mContext, 0, mList_Country,
                             ar1_country);
                     sp_country.setAdapter(adapter1);
                     adapter1.notifyDataSetChanged();
                     mPocketBar.progressiveStop();
				 } catch (Exception e) {
				}
			  break;
			// Handles the state reply started by a country selection. Each new country selection
			// appends another copy of the list, because ar2_state is never cleared.
			case Constants.WS_TAG_STATELIST:
				 try {
					 SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                     Log.e("message", "" + diffgram.toString());
                     SoapObject change = (SoapObject) diffgram.getProperty("DocumentElement");
                     Log.e("message", "" + change.toString());
                     for (int i = 0; i < change.getPropertyCount(); i++) {
                         SoapObject soapOb = (SoapObject) change.getProperty(i);
                         String Text = soapOb.getPropertyAsString("Text");
                         String Value = soapOb.getPropertyAsString("Value");
                         // Text is shown in the spinner, and Value, at the same index, is what
                         // onItemSelected stores in Str_State.
                         mList4_state.add(Text);
                         ar2_state.add(Value);
                     }
                     {
                         CustomSpinnerLightAdapter2 adapter1 = new CustomSpinnerLightAdapter2(mContext, 0, mList4_state,
                                 ar2_state);
                         sp_state.setAdapter(adapter1);
                         adapter1.notifyDataSetChanged();
                     }
				} catch (Exception e) {
				}
			  break;
			case Constants.WS_TAG_CELL:
				// Cell provider rows are handled in showCellProviders. It follows the same
				// pattern as the other list cases.
				showCellProviders(msg);
				  
			  break;
			  
            // Handles the member-type reply started by a cell-provider selection, filling the
            // spinner whose chosen value is sent as memberType.
            case Constants.WS_MEMBERTYPE:
				 try {
                	 SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                     Log.e("message", "" + diffgram.toString());
                     SoapObject change = (SoapObject) diffgram.getProperty("DocumentElement");
                     Log.e("message", "" + change.toString());
                     for (int i = 0; i < change.getPropertyCount(); i++) {
                         SoapObject soapOb = (SoapObject) change.getProperty(i);
                         String Text = soapOb.getPropertyAsString("Text");
                         String Value = soapOb.getPropertyAsString("Value");
                         mList6_member.add(Text);
                         ar4_member.add(Value);
                     }
                     CustomSpinnerLightAdapter2 adapter1 = new CustomSpinnerLightAdapter2(mContext, 0, mList6_member,
                             ar4_member);
                     sp_member_type.setAdapter(adapter1);
                     adapter1.notifyDataSetChanged();
                } catch (Exception e) {
				}
				break;	
			// Handles the registration reply. Each returned row reports its own isDone and
			// errorMessage.
			case Constants.WS_TAG_insertGuestRegisterInfo:
				try {
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + diffgram.toString());
                    SoapObject change = (SoapObject) diffgram.getProperty("DocumentElement");
                    Log.e("message", "" + change.toString());
                    for (int i = 0; i < change.getPropertyCount(); i++) {
                        mPocketBar.progressiveStop();
                        SoapObject soapOb = (SoapObject) change.getProperty(i);
                        String Isdone = soapOb.getPropertyAsString("isDone");
                        String  ErrorMessage = soapOb.getPropertyAsString("errorMessage");
                        // Only an isDone of "NO", in any case, counts as a failure. Any other
                        // value shows the success alert and opens CardDetailsFragment through
                        // switchFragment.
                        if (Isdone.equalsIgnoreCase("NO")) {
                            Utils.getAlertDialog(mContext, ErrorMessage);
                        } else {
                            Utils.getAlertDialog(mContext, "Succeffully Sumbmited");
                            switchFragment(new CardDetailsFragment());
                        }
                    }
                } catch (Exception e) {
                    // Any parsing failure still stops the progress bar that was started on submit,
                    // but it shows no message.
                    mPocketBar.progressiveStop();
                }
				break;
			}
    	}
    };

    /**
     * The reply currently being handled by the handler; it is written only inside handleMessage.
     */
    SoapObject soapResponse;

    /**
     * Stops the progress bar and forwards the reply with its request code to the handler, where
     * all parsing and view changes happen.
     */
    @Override
    public void onSoapResponse(SoapObject res, int what) {
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + res);
        // The reply travels with the request code to the handler, so two replies that come in
        // before it runs are each read in turn.
        handler.obtainMessage(what, res).sendToTarget();
    }

    /**
     * The alert is posted through runOnUiThread so the dialog is built on the main thread. The
     * progress bar is stopped after posting it, without waiting for it to appear.
     */
    @Override
    public void onSoapError(final String soapFault) {
        Log.e("SoapError", "SoapError" + soapFault);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fault text "No data found" appears only as a toast; any other fault opens an
                // alert dialog.
                if (soapFault.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + soapFault);
                } else {
                    Utils.getAlertDialog(mContext, "" + soapFault, new Handler()).show();
                }
            }
        });
        mPocketBar.progressiveStop();
    }

    /**
     * If the fragment is no longer attached, getActivity returns null and the runnable is dropped
     * without running.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Finds every view on the inflated layout and builds the fixed facility and gender lists.
     * Country, state, cell and member spinners start empty until their replies arrive.
     */
    private void initViews() {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // The drawable's start and stop callbacks toggle the bar's visibility, so calling
        // progressiveStart or progressiveStop is enough to show or hide it.
        mPocketBar.setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks() {
            @Override
            public void onStop() {
                mPocketBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStart() {
                mPocketBar.setVisibility(View.VISIBLE);
            }
        });

        et_first_name = (EditText) mView.findViewById(R.id.first_name);
        et_last_name = (EditText) mView.findViewById(R.id.last_name_a);
        et_city = (EditText) mView.findViewById(R.id.city);
        et_email = (EditText) mView.findViewById(R.id.email);
        et_password = (EditText) mView.findViewById(R.id.password);
        et_phone = (EditText) mView.findViewById(R.id.phone);
        et_reenter_email = (EditText) mView.findViewById(R.id.reenter_email);
        et_renter_password = (EditText) mView.findViewById(R.id.re_password);
        et_address1 = (EditText) mView.findViewById(R.id.address1);
        et_address2 = (EditText) mView.findViewById(R.id.address2);
        et_postal_code = (EditText) mView.findViewById(R.id.postalcode);
        et_contact_name = (EditText) mView.findViewById(R.id.emergency_contact_name);
        e_emergency_phone = (EditText) mView.findViewById(R.id.emergency_phone);
        et_notes = (EditText) mView.findViewById(R.id.notes);
        et_company = (EditText) mView.findViewById(R.id.company);
        et_dob = (EditText) mView.findViewById(R.id.dob);
        et_dob.setOnClickListener(this);
        sp_facility = (Spinner) mView.findViewById(R.id.facility);
        sp_facility.setOnItemSelectedListener(this);
        mList1 = new ArrayList<String>();
        mList2 = new ArrayList<String>();
        mList3 = new ArrayList<String>();
        mList_Country = new ArrayList<String>();
        mList4_state = new ArrayList<String>();
        mList5_cell = new ArrayList<String>();
        mList6_member = new ArrayList<String>();
        ar1_country = new ArrayList<String>();
        ar2_state = new ArrayList<String>();
        ar3_cell = new ArrayList<String>();
        ar4_member = new ArrayList<String>();
        // Index 0 is a prompt row. onItemSelected ignores row id 0, so the prompt is never stored
        // in Str_Facility.
        mList1.add(0, "Select Facality");
        mList1.add(1, "Development-Sample");
        mList1.add(2, "Northside Club");
        mList1.add(3, "Riverside Club");
        CustomSpinnerLightAdapter1 adapter1 = new CustomSpinnerLightAdapter1(mContext, 0, mList1);
        sp_facility.setAdapter(adapter1);

        sp_gender = (Spinner) mView.findViewById(R.id.gender);
        sp_gender.setOnItemSelectedListener(this);
        // mList2 holds what the user sees and mList3 holds what is sent, at matching indexes. For
        // example, choosing "Female" at position 2 stores "F", and position 0 stores an empty
        // string.
        mList2.add(0, "Gender");
        mList2.add(1, "Male");
        mList2.add(2, "Female");
        mList3.add(0, "Gender");
        mList3.add(1, "M");
        mList3.add(2, "F");
        CustomSpinnerLightAdapter2 adapter2 = new CustomSpinnerLightAdapter2(mContext, 0, mList2, mList3);
        sp_gender.setAdapter(adapter2);
        sp_country = (Spinner) mView.findViewById(R.id.country);
        sp_state = (Spinner) mView.findViewById(R.id.state);
        sp_cell = (Spinner) mView.findViewById(R.id.cell_phone);
        sp_member_type = (Spinner) mView.findViewById(R.id.member_type_value);

        back = (TextView) mView.findViewById(R.id.back);
        submit = (TextView) mView.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * The listeners are set on the spinners before they have adapters, and fetchCountries starts
     * the first request of the country, state, cell and member-type chain.
     */
    private void spinnerClicker() {
        sp_country.setOnItemSelectedListener(this);
        fetchCountries();
        sp_state.setOnItemSelectedListener(this);
        sp_cell.setOnItemSelectedListener(this);
        sp_member_type.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                // Back simply pops the fragment back stack and sends nothing.
                getFragmentManager().popBackStack();
                break;
            }

            // Checks run in a fixed order and only the first failing one shows an alert. Each
            // check applies only when the field is empty or short and its server flag is "true".
            // The flags must already hold the field reply; a null flag reached by a check throws,
            // and the empty catch ends the click without sending anything.
            case R.id.submit: {
                try {
                    if ((et_first_name.getText().toString().trim().length() == 0) && (first_name.equalsIgnoreCase("true"))) {
                        Utils.getAlertDialog(mContext, "Please enter a First Name.", new Handler()).show();
                   
                   }
                   else if ((et_last_name.getText().toString().trim().length() == 0) && (last_name.equalsIgnoreCase("true"))) {  Utils.getAlertDialog(mContext, "Please enter a Last Name.", new Handler()).show();
                    }

                    else if ((et_email.getText().toString().trim().length() == 0) && (email.equalsIgnoreCase("true"))) {
                        Utils.getAlertDialog(mContext, "Please enter a Email Address.", new Handler()).show();
                    } else if ((et_reenter_email.getText().toString().trim().length() == 0) && (Reemail.equalsIgnoreCase("true"))) {
                        Utils.getAlertDialog(mContext, "Please enter a Re-Enter Email Address.", new Handler()).show();
                    } else if ((email.equalsIgnoreCase("true")) && (Reemail.equalsIgnoreCase("true")) && (!(et_email.getText().toString().equalsIgnoreCase(et_reenter_email.getText().toString())))) {
                        Utils.getAlertDialog(mContext, "Email Does not match.", new Handler()).show();
                    } else if ((et_password.getText().toString().trim().length() == 0) && (Password.equalsIgnoreCase("true"))) {
                        Utils.getAlertDialog(mContext, "Please enter a Password.", new Handler()).show();
                    } else if ((et_renter_password.getText().toString().trim().length() == 0) && (Repassword.equalsIgnoreCase("true"))) {
                        Utils.getAlertDialog(mContext, "Please enter a Re-Enter Password.", new Handler()).show();
                    } else if ((Password.equalsIgnoreCase("true")) && (Repassword.equalsIgnoreCase("true")) && (!(et_renter_password.getText().toString().equalsIgnoreCase(et_password.getText().toString())))) {
                        Utils.getAlertDialog(mContext, "Password Does not match.", new Handler()).show();
                    } else if (((et_phone.getText().toString().trim().length() == 0) && (Phone.equalsIgnoreCase("true")))
                            && (et_phone.getText().toString().trim().length() < 10)) {
                        // The empty-phone branch fires only when the field is empty and flagged.
                        // For example, a flagged field holding "55512" has 5 characters, skips
                        // this branch, and gets the 10-digit message below.
                        Utils.getAlertDialog(mContext, "Please enter a Phone Number.", new Handler()).show();
                    } else if ((Phone.equalsIgnoreCase("true")) && (et_phone.getText().toString().trim().length() < 10)) {
                        Utils.getAlertDialog(mContext, "Please enter a 10 Digit Phone Number.", new Handler()).show();
                    } else if ((et_address1.getText().toString().trim().length() == 0) && (Address1.equalsIgnoreCase("true"))) {
                        Utils.getAlertDialog(mContext, "Please enter a Address.", new Handler()).show();
                    } else if ((et_city.getText().toString().trim().length() == 0) && (City.equalsIgnoreCase("true"))) {
                        Utils.getAlertDialog(mContext, "Please enter a City.", new Handler()).show();
                    }

                    else if (((et_postal_code.getText().toString().length() == 0) && (PostalCode.equalsIgnoreCase("true")))) {
                        Utils.getAlertDialog(mContext, "Please enter a Postal Code.", new Handler()).show();
                    }

                    else if ((PostalCode.equalsIgnoreCase("true")) && (et_postal_code.getText().toString().trim().length() < 5)) {
                        // The empty test above checks the untrimmed text while this one trims it.
                        // For example, three spaces have length 3, pass the empty test, then trim
                        // to length 0, which is below 5, so "Valid Postal Code" is shown.
                        Utils.getAlertDialog(mContext, "Please enter a Valid Postal Code.", new Handler()).show();
                    }

                    else if (((et_contact_name.getText().toString().length() == 0) && (ContactName.equalsIgnoreCase("true")))) {
                        Utils.getAlertDialog(mContext, "Please enter a Contact Name.", new Handler()).show();
                    } else if (((e_emergency_phone.getText().toString().length() == 0) && (EmergencyPhone.equalsIgnoreCase("true")))) {
                        Utils.getAlertDialog(mContext, "Please enter a Emergency Phone Number.", new Handler()).show();
                    }

                    else if ((EmergencyPhone.equalsIgnoreCase("true")) && (e_emergency_phone.getText().toString().trim().length() < 10)) {
                        Utils.getAlertDialog(mContext, "Please enter a 10 Digit Phone Number.", new Handler()).show();
                    } else if (((et_company.getText().toString().length() == 0) && (Company.equalsIgnoreCase("true")))) {
                        Utils.getAlertDialog(mContext, "Please enter a Company.", new Handler()).show();
                    } else if (((et_notes.getText().toString().length() == 0) && (Notes.equalsIgnoreCase("true")))) {
                        Utils.getAlertDialog(mContext, "Please enter Notes.", new Handler()).show();
                    }

                    else if (!Utils.isNetWorking(mContext)) {
                        // Connectivity is checked only after every field check has passed, so an
                        // offline user first sees any form errors.
                        Utils.getAlertDialog(mContext, "No internet connection.", new Handler()).show();
                    } else {
                        // getdetails fills the text-based Str_ values just before the request is
                        // built. The spinner-based values already hold whatever onItemSelected
                        // last stored, or an empty string if nothing was chosen.
                        getdetails();
                        String URL = Constants. BASE_URL1;
                        SoapObject client = new SoapObject(NAME_SPACE, "insertGuestRegisterInfo");// function name
                        client.addProperty("discountCode", couponcode);
                        client.addProperty("facility", Str_Facility);
                        client.addProperty("firstName", Str_first_name);
                        client.addProperty("lastName", Str_last_name);
                        client.addProperty("email", Str_email);
                        client.addProperty("email2", Str_Reemail);
                        client.addProperty("password", Str_Password);
                        client.addProperty("password2", Str_Repassword);
                        client.addProperty("gender", Str_Gender);
                        // The phone type is always sent as "CellPhone", whatever the user entered.
                        client.addProperty("workPhoneType", "CellPhone");
                        client.addProperty("workPhone", Str_Phone);
                        client.addProperty("address1", Str_Address1);
                        client.addProperty("address2", Str_Address2);
                        client.addProperty("city", Str_City);
                        client.addProperty("state", Str_State);
                        client.addProperty("country", Str_Country);
                        client.addProperty("zipCode", Str_PostalCode);
                        client.addProperty("dateOfBirth", Str_DOB);
                        client.addProperty("cellPhoneProvider", Str_Cell);
                        client.addProperty("emergencyContactName", Str_ContactName);
                        client.addProperty("emergencyContactPhone", Str_EmergencyPhone);
                        client.addProperty("onlineMemberRegistrationCompany", Str_Company);
                        client.addProperty("memberType", Str_Member_Type);
                        client.addProperty("notes", Str_Notes);
                        client.addProperty("packageType", packageType);

                        // The reply is matched by the WS_TAG_insertGuestRegisterInfo case of the
                        // handler, which stops the progress bar started on the next line.
                        new SoapData(NAME_SPACE + "insertGuestRegisterInfo",
                                "insertGuestRegisterInfo", NAME_SPACE, URL, client, this, Constants.WS_TAG_insertGuestRegisterInfo).start();
                        mPocketBar.progressiveStart();
                    }
                } catch (Exception e) {
                }
                break;
            }

            case R.id.dob: {
                // The start fields record today's date for datePickerListener and also seed the
                // picker's initial selection.
                final Calendar c = Calendar.getInstance();
                cStartYear = c.get(Calendar.YEAR);
                cStartMonth = c.get(Calendar.MONTH);
                cStartDay = c.get(Calendar.DAY_OF_MONTH);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(cStartYear, cStartMonth + 70, cStartDay, 0, 0, 0);
                Calendar end = Calendar.getInstance();
                end.set(cStartYear, cStartMonth + 70, cStartDay, 0, 0, 0);
                // The picker opens on today. The maximum-date call that follows keeps any later
                // day from being picked, which datePickerListener relies on.
                DatePickerDialog pickerDialog = new DatePickerDialog(mContext, datePickerListener, cStartYear, cStartMonth,
                        cStartDay);
                // A date of birth lies in the past: the picker runs up to today.
                pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                // On API 19 and below the picker is limited to the 70 years up to now. On newer
                // versions only the maximum above applies.
                if (Build.VERSION.SDK_INT <= 19) {
                    pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                    c.add(Calendar.YEAR, -70);
                    pickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                } else {
                    pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                }
                // Replaces the default negative button so that cancelling also clears any date
                // already shown in the field.
                pickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                et_dob.setText("");
                                break;
                            default:
                                break;
                        }
                    }

                });
                pickerDialog.show();
                break;
            }
        }
    }

    /**
     * Accepts any earlier year, and any earlier month of the current year, at once. Within the
     * current month it rejects a day before today and accepts today itself. The text is written as
     * day, full month name from the default locale, and year, joined by hyphens; the picker's
     * month is 0-based, matching the getMonths array.
     */
    private final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            if (selectedYear < cStartYear) {
                DateFormatSymbols dfs = new DateFormatSymbols();
                String[] months = dfs.getMonths();
                et_dob.setText(selectedDay + "-" + months[selectedMonth] + "-" + selectedYear);
            } else {
                if (selectedMonth < cStartMonth) {
                    DateFormatSymbols dfs = new DateFormatSymbols();
                    String[] months = dfs.getMonths();
                    et_dob.setText(selectedDay + "-" + months[selectedMonth] + "-" + selectedYear);
                } else {
                    if (selectedDay < cStartDay) {
                        // A rejected day leaves the field with its previous text.
                        UtilsNew.showToast(mContext, "Please enter valid date!");
                    } else {
                        DateFormatSymbols dfs = new DateFormatSymbols();
                        String[] months = dfs.getMonths();
                        et_dob.setText(selectedDay + "-" + months[selectedMonth] + "-" + selectedYear);

                    }
                }
            }
        }
    };

    /**
     * Each spinner's position indexes its own value list, because the values are built in the same
     * order as the rows the spinner shows.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.facility:
                // Unlike gender, choosing row 0 here keeps the previously stored facility rather
                // than clearing it.
                if ((int) id != 0) {
                    Str_Facility = mList1.get(position);
                }
                break;
            case R.id.gender:
                if ((int) id != 0) {
                    Str_Gender = mList3.get(position);
                } else {
                    Str_Gender = "";
                }
                break;

            case R.id.country:
                // Choosing a country always asks for the US state list, whatever country was
                // picked, because fetchStates sends "US".
                if (position != 0) {
                    // Position 0 is ignored, and setting an adapter selects position 0, so loading
                    // a list never starts a request by itself. Because the country list has no
                    // prompt row, the first country returned cannot be recorded.
                    Str_Country = ar1_country.get(position);
                    fetchStates();
                    // State, Cell and Member_Type are the server flags. If the field request has
                    // not returned they are null, and the spinner stays hidden until it does.
                    if ("true".equalsIgnoreCase(State)) {
                        sp_state.setVisibility(View.VISIBLE);
                    } else {
                        sp_state.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.state:
                if (position != 0) {
                    // Each state selection starts a new cell-provider request, and its reply
                    // appends to the provider lists.
                    Str_State = ar2_state.get(position);
                    fetchCellProviders();
                    if ("true".equalsIgnoreCase(Cell)) {
                        sp_cell.setVisibility(View.VISIBLE);
                    } else {
                        sp_cell.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.cell_phone:
                if (position != 0) {
                    // Each provider selection starts a new member-type request, and its reply
                    // appends to the member lists.
                    Str_Cell = ar3_cell.get(position);
                    fetchMemberTypes();
                    if ("true".equalsIgnoreCase(Member_Type)) {
                        sp_member_type.setVisibility(View.VISIBLE);
                    } else {
                        sp_member_type.setVisibility(View.GONE);
                    }
                }

                break;

            case R.id.member_type_value:
                if (position != 0) {
                    // Member type ends the chain, so the value is stored without any further
                    // request.
                    Str_Member_Type = ar4_member.get(position);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Applies the server flags to the views: each form view is shown only if its flag equals
     * "true" in any case and is otherwise removed from the layout. A null flag throws at its test,
     * which leaves that view and every later one as they were; the exception is caught by the
     * handler's catch.
     */
    private void checkvisibility() {
        if (Facility.equalsIgnoreCase("true")) {
            sp_facility.setVisibility(View.VISIBLE);
        } else {
            sp_facility.setVisibility(View.GONE);
        }
        if (first_name.equalsIgnoreCase("true")) {
            et_first_name.setVisibility(View.VISIBLE);
        } else {
            et_first_name.setVisibility(View.GONE);
        }
        if (Address1.equalsIgnoreCase("true")) {
            et_address1.setVisibility(View.VISIBLE);
        } else {
            et_address1.setVisibility(View.GONE);
        }
        if (Address2.equalsIgnoreCase("true")) {
            et_address2.setVisibility(View.VISIBLE);
        } else {
            et_address2.setVisibility(View.GONE);
        }

        if (City.equalsIgnoreCase("true")) {
            et_city.setVisibility(View.VISIBLE);
        } else {
            et_city.setVisibility(View.GONE);
        }

        if (Country.equalsIgnoreCase("true")) {
            sp_country.setVisibility(View.VISIBLE);

        } else {
            sp_country.setVisibility(View.GONE);
        }

        if (State.equalsIgnoreCase("true")) {
            sp_state.setVisibility(View.VISIBLE);
        } else {
            sp_state.setVisibility(View.GONE);
        }

        if (DOB.equalsIgnoreCase("true")) {
            et_dob.setVisibility(View.VISIBLE);
        } else {
            et_dob.setVisibility(View.GONE);
        }

        if (email.equalsIgnoreCase("true")) {
            et_email.setVisibility(View.VISIBLE);
        } else {
            et_email.setVisibility(View.GONE);
        }

        if (Reemail.equalsIgnoreCase("true")) {
            et_reenter_email.setVisibility(View.VISIBLE);
        } else {
            et_reenter_email.setVisibility(View.GONE);
        }

        if (ContactName.equalsIgnoreCase("true")) {
            et_contact_name.setVisibility(View.VISIBLE);
        } else {
            et_contact_name.setVisibility(View.GONE);
        }

        if (Gender.equalsIgnoreCase("true")) {
            sp_gender.setVisibility(View.VISIBLE);
        } else {
            sp_gender.setVisibility(View.GONE);
        }

        if (last_name.equalsIgnoreCase("true")) {
            et_last_name.setVisibility(View.VISIBLE);
        } else {
            et_last_name.setVisibility(View.GONE);
        }

        if (Notes.equalsIgnoreCase("true")) {
            et_notes.setVisibility(View.VISIBLE);
        } else {
            et_notes.setVisibility(View.GONE);
        }

        if (Password.equalsIgnoreCase("true")) {
            et_password.setVisibility(View.VISIBLE);
        } else {
            et_password.setVisibility(View.GONE);
        }

        if (Repassword.equalsIgnoreCase("true")) {
            et_renter_password.setVisibility(View.VISIBLE);
        } else {
            et_renter_password.setVisibility(View.GONE);
        }

        if (PostalCode.equalsIgnoreCase("true")) {
            et_postal_code.setVisibility(View.VISIBLE);
        } else {
            et_postal_code.setVisibility(View.GONE);
        }

        if (EmergencyPhone.equalsIgnoreCase("true")) {
            e_emergency_phone.setVisibility(View.VISIBLE);
        } else {
            e_emergency_phone.setVisibility(View.GONE);
        }
        if (Phone.equalsIgnoreCase("true")) {
            et_phone.setVisibility(View.VISIBLE);
        } else {
            et_phone.setVisibility(View.GONE);
        }

        if (Cell.equalsIgnoreCase("true")) {
            sp_cell.setVisibility(View.VISIBLE);
        } else {
            sp_cell.setVisibility(View.GONE);
        }

        if (Member_Type.equalsIgnoreCase("true")) {
            sp_member_type.setVisibility(View.VISIBLE);
        } else {
            sp_member_type.setVisibility(View.GONE);
        }

        if (Company.equalsIgnoreCase("true")) {
            et_company.setVisibility(View.VISIBLE);
        } else {
            et_company.setVisibility(View.GONE);
        }
    }

    /**
     * Copies every text field, trimmed, into the Str_ value sent on submit. Hidden fields are
     * copied too and send whatever text they hold, usually empty.
     */
    private void getdetails() {
        Str_first_name = et_first_name.getText().toString().trim();
        Str_last_name = et_last_name.getText().toString().trim();
        Str_City = et_city.getText().toString().trim();
        Str_email = et_email.getText().toString().trim();
        Str_Phone = et_phone.getText().toString().trim();
        Str_Reemail = et_reenter_email.getText().toString().trim();
        Str_Password = et_password.getText().toString().trim();
        Str_Repassword = et_renter_password.getText().toString().trim();
        Str_Address1 = et_address1.getText().toString().trim();
        Str_Address2 = et_address2.getText().toString().trim();
        Str_PostalCode = et_postal_code.getText().toString().trim();
        Str_ContactName = et_contact_name.getText().toString().trim();
        Str_EmergencyPhone = e_emergency_phone.getText().toString().trim();
        Str_Notes = et_notes.getText().toString().trim();
        Str_Company = et_company.getText().toString().trim();
        Str_DOB = et_dob.getText().toString().trim();
    }

    /**
     * Shows the target fragment in frame_container under a tag equal to its class name, reusing an
     * existing back-stack entry or added instance when one is found.
     */
    public void switchFragment(Fragment mTarget) {

        // Replaces any arguments on the target with an empty Bundle before it is added.
        mTarget.setArguments(new Bundle());
        String backStateName = mTarget.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // With flags 0, the back stack is popped down to the entry named after the target class,
        // leaving that entry in place; the call returns true only if something was popped.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        boolean fragmentTransaction = false;
        // A fragment already added under the same tag also prevents adding a second one.
        if (manager.findFragmentByTag(backStateName) != null) {
            Fragment frag = manager.findFragmentByTag(backStateName);
            fragmentTransaction = frag.isAdded();
        }
        // A new transaction is committed only when nothing was popped and no instance is already
        // added, and it is pushed on the back stack so Back can return here.
        if (!fragmentPopped && !fragmentTransaction) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.frame_container, mTarget, backStateName).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(backStateName).commit();
        }
    }
    
    /**
     * The msg parameter is not read; the rows come from the soapResponse field, which the handler
     * set for this message just before calling.
     */
    private void showCellProviders(Message msg){
    	 try {
			 SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
             Log.e("message", "" + diffgram.toString());
             SoapObject change = (SoapObject) diffgram.getProperty("DocumentElement");
             Log.e("message", "" + change.toString());
             for (int i = 0; i < change.getPropertyCount(); i++) {

                 SoapObject soapOb = (SoapObject) change.getProperty(i);
                 String Text = soapOb.getPropertyAsString("Text");
                 String Value = soapOb.getPropertyAsString("Value");
                 // Provider names and their values are appended in step, so a spinner position
                 // picks the matching value from ar3_cell in onItemSelected.
                 mList5_cell.add(Text);
                 ar3_cell.add(Value);

             }

             {
                 // A new adapter is set on every reply, and setting it reselects position 0, which
                 // onItemSelected ignores.
                 CustomSpinnerLightAdapter2 adapter1 = new CustomSpinnerLightAdapter2(mContext, 0, mList5_cell, ar3_cell);
                 sp_cell.setAdapter(adapter1);
                 adapter1.notifyDataSetChanged();

             }
			} catch (Exception e) {
		}
    }
}
