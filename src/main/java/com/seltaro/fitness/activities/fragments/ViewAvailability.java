/*
 * Lets the user pick an availability filter, optionally with a comparison operator and one or two
 * dates, then sends it as a SOAP ViewAvailability request and lists the returned rows.
 * searchAvailability builds and starts a SoapData request with this fragment as listener.
 * onSoapResponse stores the reply in soapResponse and posts its tag to handler1, which parses the
 * rows into scheduleList and a new AvailabilityAdapter. alertUser and removeAvailability are
 * static and use act, fragment and dialog, which onCreateView sets, so a view must have been
 * created first. A reply starting with Removed reruns the current search.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.seltaro.fitness.activities.adapter.AvailabilityAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ViewAvailabilityModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import strength.fitness.R;

public class ViewAvailability extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, SoapListener {

	/**
	 * Set in onCreateView and shared by every instance; the static alertUser and
	 * removeAvailability depend on it, and setSpinnerData builds its adapter with it.
	 */
	private static Activity act;

	private ArrayList<String> common_data_list;

	// DatePicker
	private TextView date, date1;
	private DatePickerDialog datePicker;
	private Calendar calendar;
	private int year, month, day;
	/**
	 * 1 routes the picked date to the From field and 2 to the To field; any other value, including
	 * 0 before the first click, also lands in the To field.
	 */
	private static int dateSelected;

	// Spinner
	private Spinner spinner1, spinner2;
	private RelativeLayout spinner_rel;

	private ListView availability_list_view;
	private SmoothProgressBar mPocketBar;
	/**
	 * Written by onSoapResponse just before the message is posted; handler1 reads whatever reply
	 * was stored last.
	 */
	SoapObject soapResponse;
	/**
	 * Progress dialog opened by removeAvailability; the removal branch of handler1 and onSoapError
	 * close it.
	 */
	private static Dialog dialog;

	/**
	 * The most recently created instance, used as the listener for removal requests started from
	 * the static methods.
	 */
	private static ViewAvailability fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View rootView = inflater.inflate(R.layout.view_availability, container, false);

		mPocketBar = (SmoothProgressBar) rootView.findViewById(R.id.pocketProgressBar);
		// The bar is visible only while its animation runs: start shows it, stop hides it.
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

		common_data_list = new ArrayList<String>();

		date = (TextView) rootView.findViewById(R.id.date);
		date1 = (TextView) rootView.findViewById(R.id.date1);

		date.setOnClickListener(this);
		date1.setOnClickListener(this);

		spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		spinner_rel = (RelativeLayout) rootView.findViewById(R.id.spinner_rel);
		spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
		availability_list_view = (ListView) rootView.findViewById(R.id.availability_list_view);

		// These must be set before setSpinnerData, because its adapter is built with act.
		act = getActivity();
		fragment = this;
		setSpinnerData();

		return rootView;
	}

	private void setSpinnerData() {
		common_data_list.clear();
		// searchAvailability and onItemSelected match these exact labels, so renaming one breaks
		// its query mapping.
		common_data_list.add("All Availability");
		common_data_list.add("Current Month");
		common_data_list.add("Future Availability");
		common_data_list.add("Next Month");
		common_data_list.add("Today");
		common_data_list.add("CUSTOM QUERY...");

		Log.e("classList", "classList" + common_data_list.size());
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(act, android.R.layout.simple_spinner_item, common_data_list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(dataAdapter);
		spinner1.setOnItemSelectedListener(this);

		// Index 2 preselects Future Availability, and the search right after sends Qry 5 for it.
		spinner1.setSelection(2);

		searchAvailability();

		// The picker opens on today's date; Calendar months are 0-based, which showDate corrects.
		initializeDatePickers();

	}

	@Override
	public void onClick(View v) {
		// Both date fields share one dialog; dateSelected tells showDate which field gets the
		// result.
		switch (v.getId()) {
		case R.id.date:
			dateSelected = 1;
			datePicker.show();
			break;

		case R.id.date1:
			dateSelected = 2;
			datePicker.show();
			break;
		}
	}

	private void initializeDatePickers() {
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		datePicker = new DatePickerDialog(act, new DateTimeListener(), year, month, day);
	}

	/**
	 * Only the date callback does anything; onTimeSet is empty.
	 */
	private class DateTimeListener implements android.app.DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
		@Override
		public void onDateSet(DatePicker arg0, int y, int m, int d) {
			showDate(y, m, d);
		}

		@Override
		public void onTimeSet(TimePicker arg0, int arg1, int arg2) {

		}
	}

	private void showDate(int y, int m, int d) {

		// Month and day are zero-padded, e.g. month index 2 and day 5 become 03-05, and the year
		// is then appended as MM-dd-yyyy.
		int ml = m + 1;
		String ms = ml < 10 ? "0" + ml : "" + ml;

		String ds = d < 10 ? "0" + d : "" + d;
		if (dateSelected == 1) {
			date.setText("" + ms + "-" + ds + "-" + "" + y);
		} else {
			date1.setText("" + ms + "-" + ds + "-" + "" + y);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {

		// Both spinners report here, so the view id decides which one changed.
		switch (spinner.getId()) {

		 case R.id.spinner1:
		 // The search runs before spinner2 gets its adapter, so on the first switch to CUSTOM
		 // QUERY the operator reads as the text null, and with no From date this shows the From
		 // Date alert.
		 searchAvailability();
		 if
		 (spinner.getItemAtPosition(position).toString().equals("CUSTOM QUERY..."))
		 {
		 spinner_rel.setVisibility(View.VISIBLE);
		 List<String> list1 = new ArrayList<String>();
		 list1.add("=");
		 list1.add("<");
		 list1.add(">");
		 list1.add("<=");
		 list1.add(">=");
		 // The order matters: searchAvailability maps these, in order, to Opt codes 1 to 6.
		 list1.add("btwn");
		
		 ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(),
		 android.R.layout.simple_spinner_item, list1);
		 dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 spinner2.setAdapter(dataAdapter1);
		 spinner2.setOnItemSelectedListener(this);
		 } else {
		 spinner_rel.setVisibility(View.GONE);
		 }
		 break;

		case R.id.spinner2:
			String spinnerCustomValue = spinner.getItemAtPosition(position).toString();
			// Every operator change reruns the search; only btwn shows the second date field.
			searchAvailability();
			if (spinnerCustomValue.equals("btwn")) {
				date1.setVisibility(View.VISIBLE);
			} else {
				date1.setVisibility(View.GONE);
			}
			break;

		default:
			String spinnerCustomValue1 = spinner.getItemAtPosition(position).toString();
			break;

		}
	}

	private void searchAvailability() {
		// SOAP
		try {

			// The fixed filters send only Qry; From, To and opt stay empty for them.
			String Qry = "", From = "", To = "", opt = "";

			// Each fixed label maps to a Qry code: All Availability 1, Today 2, Current Month 3,
			// Next Month 4, Future Availability 5.
			if (spinner1.getSelectedItem().equals("All Availability")) {
				Qry = "1";
				From = "";
				To = "";
				opt = "";

			} else if (spinner1.getSelectedItem().equals("Current Month")) {
				Qry = "3";
				From = "";
				To = "";
				opt = "";
			} else if (spinner1.getSelectedItem().equals("Future Availability")) {
				Qry = "5";
				From  = "";
				To = "";
				opt = "";
			} else if (spinner1.getSelectedItem().equals("Next Month")) {
				Qry = "4";
				 From = "";
				To = "";
				opt = "";

			} else if (spinner1.getSelectedItem().equals("Today")) {
				Qry = "2";
				 From = "";
				To = "";
				opt = "";

			} else if (spinner1.getSelectedItem().equals("CUSTOM QUERY...")) {
				// Concatenating with "" turns a null selection into the text null, which falls
				// through to the last else branch and is sent unchanged.
				String customValue = "" + spinner2.getSelectedItem();

				if (customValue.equalsIgnoreCase("=")) {
					Qry = "1";
				} else if (customValue.equalsIgnoreCase("<")) {
					Qry = "2";
				} else if (customValue.equalsIgnoreCase(">")) {
					Qry = "3";
				} else if (customValue.equalsIgnoreCase("<=")) {
					Qry = "4";
				} else if (customValue.equalsIgnoreCase(">=")) {
					Qry = "5";
				} else if (customValue.equalsIgnoreCase("btwn")) {
					Qry = "6";
				} else {
					Qry = customValue;
				}
				// The operator code moves into opt and Qry becomes the SHOW_CUSTOM marker, e.g. <=
				// gives opt 4, From set to the first date's text and To left empty.
				opt = Qry;
				From = date.getText().toString();

				if (Qry.equals("6")) {
					To = date1.getText().toString();

				} else {
					To = "";
				}
				Qry = "SHOW_CUSTOM";
			}

			// Validation runs before the network check, so a missing date returns before the
			// progress bar starts or any request is sent.
			if (Qry.equals("SHOW_CUSTOM")
					&& date.getText().toString().trim().length() < 1) {
				Utils.getAlertDialog(getActivity(),
						"Please select From Date.", new Handler()).show();
				return;
			}
			// A To date is required only for btwn, which is opt 6.
			if (Qry.equals("SHOW_CUSTOM") && opt.equals("6")
					&& date1.getText().toString().trim().length() < 1) {
				Utils.getAlertDialog(getActivity(),
						"Please select To Date.", new Handler()).show();
				return;
			}

			// When offline, the method returns before any request, so no SOAP callback follows.
			if (Utils.isNetWorking(getActivity())) {
				mPocketBar.progressiveStart();
			} else {
				Utils.getAlertDialog(getActivity(),
						"No internet connection.", new Handler()).show();
				return;
			}

			String soapNamespace = "http://soap.example/";
			String methodName = "ViewAvailability";
			String soapUrl = "https://trainer-api.example/externalapp/TrainerInterface.asmx";

			SoapObject serviceInput = new SoapObject(soapNamespace, methodName);
			// The user id comes from preferences and defaults to empty.
			String userId = UtilsNew.getPreferenceString(getActivity(),
					"UserId", "");
			serviceInput.addProperty("UserId", userId);
			serviceInput.addProperty("Qry", Qry);
			if (Qry.equals("SHOW_CUSTOM")) {
				serviceInput.addProperty("Opt", opt);
				if (opt.equals("6")) {
					// The dates are sent with slashes in place of dashes, e.g. 03-05 becomes
					// 03/05, and SDate2 is added only for btwn.
					serviceInput.addProperty("SDate", From.trim()
							.replace("-", "/"));
					serviceInput.addProperty("SDate2", To.trim()
							.replace("-", "/"));
				} else {
					serviceInput.addProperty("SDate", From.trim()
							.replace("-", "/"));
				}
			}

			Log.e("Opt", opt);
			Log.e("SDate", From.trim().replace("-", "/"));
			Log.e("SDate2", To.trim().replace("-", "/"));

			// The reply comes back through onSoapResponse or onSoapError, carrying
			// WS_TAG_VIEW_AVAILABILITY so that handler1 picks the search branch.
			SoapData soapData = new SoapData(
					soapNamespace + methodName,
					methodName, soapNamespace, soapUrl, serviceInput,
					this, Constants.WS_TAG_VIEW_AVAILABILITY);
			soapData.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSoapResponse(SoapObject response, int webServiceTag) {
		mPocketBar.progressiveStop();
		Log.e("SoapResponse", "SoapResponse" + response);
		soapResponse = response;
		// The request code passed to SoapData comes back here as webServiceTag and selects the handler
		// branch: 19210 for a search, 19211 for a removal.
		handler1.sendEmptyMessage(webServiceTag);

	}

	@Override
	public void onSoapError(final String error) {
		Log.e("SoapError", "SoapError" + error);
		mPocketBar.progressiveStop();
		// A removal's progress dialog closes on its error too (dismiss is safe from any thread).
		Utils.dismissDialog(dialog);
		// getActivity() is null once the fragment is detached; a late error then shows nothing.
		final Activity activity = getActivity();
		if (activity == null) return;
		activity.runOnUiThread(new Runnable() {
			public void run() {

				if (error.equals("No data found")) {
					Utils.show_Toast(activity, "" + error);
				} else {
					Utils.getAlertDialog(activity, "" + error,
							new Handler()).show();
				}
			}
		});

	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the fragment; the
	 * view updates below rely on that being the UI thread.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case Constants.WS_TAG_VIEW_AVAILABILITY: {
				mPocketBar.progressiveStop();
				try {

					// Expects diffgram, then DocumentElement, then one child per row; if any of
					// these is absent, the exception goes to the outer catch and the adapter is
					// not replaced.
					SoapObject response = (SoapObject) soapResponse.getProperty("diffgram");
					// An empty diffgram hides the list but leaves scheduleList as it was.
					if (response != null && response.getPropertyCount() > 0) {
						SoapObject complete_Schedule = (SoapObject) response.getProperty("DocumentElement");
						
						// Cleared so each reply replaces the rows of the previous search instead
						// of adding to them.
						scheduleList.clear();
						for (int i = 0; i < complete_Schedule.getPropertyCount(); i++) {

							SoapObject virtualClass = (SoapObject) complete_Schedule.getProperty(i);
							
							// Each row must carry these five fields as primitives; if one is
							// missing, the cast or lookup throws and the rows after it are not
							// read.
							String date = (((SoapPrimitive) virtualClass.getProperty("Date")).toString());
							String day = (((SoapPrimitive) virtualClass.getProperty("Day")).toString());
							String trainerId = (((SoapPrimitive) virtualClass.getProperty("TrainerId")).toString());
							String availability = (((SoapPrimitive) virtualClass.getProperty("Availability")).toString());
							String notes = (((SoapPrimitive) virtualClass.getProperty("Notes")).toString());
							
							

							ViewAvailabilityModel classList = new ViewAvailabilityModel(date, day, trainerId, availability, notes);

							scheduleList.add(classList);

						}

						try {
							// A new adapter is built for every reply and wraps the shared
							// scheduleList.
							AvailabilityAdapter adapter = new AvailabilityAdapter(scheduleList, getActivity());
							availability_list_view.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							availability_list_view.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.e("scheduleListSize", "scheduleListSize=" + scheduleList.size());
					} else {
						availability_list_view.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
			
			case Constants.WS_TAG_REMOVE_AVAILABILITY: {
				mPocketBar.progressiveStop();
				// Closes the progress dialog that removeAvailability opened.
				Utils.dismissDialog(dialog);
				
				try {
					SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
					Log.e("message", "" + diffgram.toString());
					SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
					Log.e("message", "" + documentElement.toString());
					// The removal result sits at diffgram, then DocumentElement, then
					// tblRemoveAvailabilityByViewAvailability, in its Message field.
					SoapObject cancel_MembersList = (SoapObject) documentElement
							.getProperty("tblRemoveAvailabilityByViewAvailability");
					Log.e("message", "" + cancel_MembersList.toString());


						String message = cancel_MembersList.getPropertyAsString("Message");

						Log.e("message", "" + message);

					// Only a message starting with Removed counts as success; it shows a toast and
					// reloads the current filter, and any other text is shown in an alert.
					if (message.startsWith("Removed")) {
						Utils.show_Toast(getActivity(), message);
						searchAvailability();
					} else {
						Log.e("message", "" + message);
						
						Utils.getAlertDialog(getActivity(), "" + message, new Handler()).show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			}
		}
	};
	
	/**
	 * Static, so it needs act from an earlier onCreateView. The negative button is labelled Delete
	 * and is the only one that removes; back cannot dismiss the dialog because it is not
	 * cancelable.
	 */
	public static void alertUser(final String date, final String trainerId) {

		
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle("Are you sure!");
		builder.setMessage("You want to delete this Availability?")
				.setCancelable(false)
				.setNegativeButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								removeAvailability(date, trainerId);
								
							}
						})
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Sends one removal (Action single) for the given trainer and date, with the saved fragment as
	 * listener, so the reply reaches the removal branch of handler1.
	 */
	public static void removeAvailability(String date, String trainerId){
		// SOAP
				try {

					if (Utils.isNetWorking(act)) {
						// This progress dialog is stored; the removal's reply or error dismisses it.
						dialog = Utils.showDialog(act);
					} else {
						Utils.getAlertDialog(act, "No internet connection.", new Handler()).show();
						return;
					}

					String soapNamespace = "http://soap.example/";
					String methodName = "RemoveAvailabilityByViewAvailability";
					String soapUrl = "https://trainer-api.example/externalapp/TrainerInterface.asmx";
					Log.e("TrainerId", "" + trainerId);
					Log.e("Date", date);

					SoapObject serviceInput = new SoapObject(soapNamespace, methodName);
					serviceInput.addProperty("TrainerId", trainerId);
					
					serviceInput.addProperty("Date", date);
					serviceInput.addProperty("Action", "single");

					SoapData soapData = new SoapData(soapNamespace + methodName, methodName, soapNamespace, soapUrl, serviceInput,
							fragment, Constants.WS_TAG_REMOVE_AVAILABILITY);
					soapData.start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	}
	
	/**
	 * Rows of the latest search, cleared and refilled on each reply and handed to the adapter.
	 */
	ArrayList<ViewAvailabilityModel> scheduleList = new ArrayList<ViewAvailabilityModel>();

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
