/*
 * Shows one program class series, looked up by the "id" argument, and takes the user from that
 * detail screen to the purchase screen. Each request is a SoapData call tagged with a Constants
 * value. The reply comes back through onSoapResponse, which stores it in soapResponse and posts
 * the tag to handler, and handler parses it by tag and updates views and fields. The first reply
 * (series detail) triggers the service agreement request; the apply and remove coupon buttons run
 * the discount and purchase detail requests. The next button runs the checkout request, whose
 * reply hands every stored field to the purchase screen as fragment arguments.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaro.fitness.activities.WebViewActivity;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Registers itself as the SoapListener of every request it starts, so all replies and errors for
 * this screen arrive through onSoapResponse and onSoapError.
 */
@SuppressWarnings("deprecation")
public class ProgramClassSeriesDetailByIdFragment extends Fragment implements SoapListener
{
    /**
     * The hosting activity, captured in onCreate; preferences, dialogs, toasts and the brochure
     * intent all use it, so it must be set before initViews runs.
     */
    private Context                mContext;
    private View                   mView;
    private SmoothProgressBar      mPocketBar;
    /**
     * Holds only the latest reply: onSoapResponse overwrites it before posting the tag, and
     * handler reads whatever it holds when the message runs.
     */
    SoapObject                     soapResponse;
    TextView text_prog_id,text_prog_title,text_class_type,text_first_class,
                        text_last_class,text_capacity,text_status,text_members_registered,
                        text_Description,text_Price,text_ProcessingFee,text_service_type,text_NumberOfClasses;
	/**
	 * Toggled by checkbox_meat's listener: visible while the box is checked, invisible otherwise;
	 * clicking it starts the checkout request.
	 */
	private Button                 next;
	private CheckBox               checkbox_meat;
	TextView                       click_here,ProgramSchedule;
	/**
	 * Brochure path from the agreement reply; null until that reply is parsed, and passed
	 * unchanged as the "brochure" extra.
	 */
	private String                 FinalPath;
	/**
	 * appliedCouponCode is set only after a coupon is accepted (19611) and is passed on as the "coupon"
	 * argument. It stays null if no coupon was applied, and is cleared when the coupon is removed.
	 */
	String desired_id,appliedCouponCode;
	/**
	 * Hidden once a coupon is accepted and shown again by the remove button or a rejected code.
	 */
	EditText coupon;
	TextView apply_coupon,remove;
	TextView  result_msg;
    /**
     * Created and shown by fetchCheckoutDetail and dismissed only in the checkout case of handler.
     */
    private ProgressDialog dialog;
    /**
     * Purchaser labels, filled from tblPurchaserDetail by the discount, purchase detail and
     * checkout replies, whichever came last; addressLabel and zipCodeLabel are read only from the
     * checkout reply.
     */
    private String                                    firstNameLabel,
    												lastNameLabel,
    												addressLabel,
    												cityLabel,
    												stateLabel,
    												zipCodeLabel,
    												purchaserImage;
	/**
	 * The plural-named item fields are filled by the discount and purchase detail replies, while
	 * Id is filled only by the checkout reply; switchFragment passes Id but none of the plural
	 * ones.
	 */
	private String                                    Id,Descriptions,Quantitys,Costs,DiscountAmounts,SubTotalAmounts,ImageURLs,Ids;
  
    
    /**
     * Totals from tblItemsTotalAmount; any of the three purchase-related replies may overwrite
     * them, and switchFragment passes the latest values.
     */
    private String                                    subTotAmt,
    												taxAmt,
    												totAmt,
    												discountAmt;
    
    /**
     * Item fields passed to the purchase screen. All are read from the checkout reply's
     * tblItemDetail; Description is also overwritten by the discount and purchase detail replies
     * from tblPurchanseDetail.
     */
    private String                                    ImageURL,Description,Quantity,Cost,DiscountAmount,SubTotalAmount ;
    
    /**
     * Payment fields from tblPayDetail, set by the checkout reply or the purchase detail reply and
     * forwarded unchanged by switchFragment.
     */
    private String                                    firstName,
    												lastName,
    												zipCode,
    												cardType,
    												cardNumber,
    												cardExpDate;
    /**
     * ResultMsg holds the accepted coupon's discountCodetext, with "anyType{}" stripped, as shown
     * in result_msg.
     */
    private String                                     ErrorMessage,
                                                    ResultMsg;

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * constructs the fragment; onSoapResponse posts tags here and runOnUiThread posts runnables
     * here, so all view updates run on that thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            // msg.what is the tag given to SoapData when the request was built, so each case
            // matches exactly one request method.
            switch (msg.what)
            {
                // Program class detail by id
                case Constants.WS_GetProgramClassSeriesDetailByID :

                    try
                    {
                        mPocketBar.progressiveStop();
                        // The reply nests diffgram, then DocumentElement, then
                        // tblProgramClassSeriesDetail; ksoap2's getProperty(String) throws when a
                        // name is absent, and the catch below then leaves every view unchanged.
                        SoapObject result = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + result.toString());
                        result = (SoapObject) result.getProperty("DocumentElement");
                        Log.e("message", "" + result.toString());
                        result = (SoapObject) result.getProperty("tblProgramClassSeriesDetail");
                        Log.e("message", "" + result.toString());
                        
                        // Unlike the purchase detail case, no "anyType{}" stripping is done here,
                        // so an empty element is written to its TextView as that raw text.
                        String seriesId = result.getPropertyAsString("seriesId");
                        String title = result.getPropertyAsString("title");
                        String description = result.getPropertyAsString("description");
                        String classType = result.getPropertyAsString("classType");
                        String serviceType = result.getPropertyAsString("serviceType");
                        String status = result.getPropertyAsString("status");
                        String capacity = result.getPropertyAsString("capacity");
                        String registeredPackages = result.getPropertyAsString("registeredPackages");
                        String scheduledClasses = result.getPropertyAsString("scheduledClasses");
                        String firstScheduledClass = result.getPropertyAsString("firstScheduledClass");
                        
                        String lastScheduledClass = result.getPropertyAsString("lastScheduledClass");
                        String memberPrice = result.getPropertyAsString("memberPrice");
                        String memberInitFee = result.getPropertyAsString("memberInitFee");
                        
                        text_prog_id.setText(seriesId);
                        text_prog_title.setText(title);
                        text_class_type.setText(classType);
                        text_service_type.setText(serviceType);
                        
                        text_first_class.setText(firstScheduledClass);
                        text_last_class.setText(lastScheduledClass);
                        
                        text_capacity.setText(capacity);
                        text_status.setText(status);
                        text_members_registered.setText(registeredPackages);
                        text_NumberOfClasses.setText(scheduledClasses);
                        text_Description.setText(description);
                      
                        text_Price.setText(memberPrice);
                        text_ProcessingFee.setText(memberInitFee);
                        
                        // The agreement is requested only after every field above was read and
                        // set; if any read throws, the agreement request is never sent and
                        // click_here keeps its layout visibility.
                        fetchServiceAgreement();
                       
					} catch (Exception e)
					{
						e.printStackTrace();
					}
                    break;
                    
                    
                    // Discount code check
                    case Constants.WS_TAG_Discount :
                        try
                        {
                            // Discount reply; the container holds the purchase, purchaser, item
                            // and total tables read below.
                            mPocketBar.progressiveStop();
                            SoapObject result = (SoapObject) soapResponse.getProperty("diffgram");
                            Log.e("message", "diffgram"); // not whole: it holds the payment table
                            SoapObject container = (SoapObject) result.getProperty("DataContainer");
                            Log.e("message", "DataContainer");
                            result = (SoapObject) container.getProperty("tblPurchanseDetail");
                            Log.e("message", "" + result.toString());
                            // A local that hides the field of the same name. "NODATA" means the
                            // code was accepted; any other text is the server's rejection message,
                            // shown as is in the else branch.
                            String ErrorMessage = result.getPropertyAsString("ErrorMessage");
                            
                            if(ErrorMessage.equalsIgnoreCase("NODATA")){
                            // ksoap2 renders an empty element as "anyType{}", so replacing it with
                            // "" turns an empty description into an empty string.
                            Description = result.getPropertyAsString("Description").replace("anyType{}", ""); 
                            ResultMsg = result.getPropertyAsString("discountCodetext").replace("anyType{}", "");
                            result_msg.setText(ResultMsg);
                            // After an accepted code the input and apply button are hidden and
                            // remove is shown, so another code can only be tried after removing
                            // this one.
                            getDetails();
                            coupon.setVisibility(View.GONE);
                            apply_coupon.setVisibility(View.GONE);
                            remove.setVisibility(View.VISIBLE);
                            result_msg.setVisibility(View.VISIBLE);
                            
                            // Clearing the input does not lose the code: discountcode kept the
                            // text sent by checkDiscountCode, and it is copied into
                            // appliedCouponCode next.
                            coupon.getText().clear();
                            // Recorded before the remaining tables are read, so if a later
                            // getProperty throws, the coupon stays applied while labels and totals
                            // keep their earlier values.
                            appliedCouponCode = discountcode;
                            
                            // These tables are read without "anyType{}" stripping, so empty
                            // elements are stored as that raw text.
                            result = (SoapObject) container.getProperty("tblPurchaserDetail");
                            Log.e("message", "" + result.toString());
                            
                            firstNameLabel = result.getPropertyAsString("firstNameLabel");
                            lastNameLabel = result.getPropertyAsString("lastNameLabel");
                            cityLabel = result.getPropertyAsString("cityLabel");
                            stateLabel = result.getPropertyAsString("stateLabel");
                            purchaserImage = result.getPropertyAsString("purchaserImage");
                            
                            result = (SoapObject) container.getProperty("tblItemDetail");
                            Log.e("message", "" + result.toString());
                            
                            ImageURLs = result.getPropertyAsString("ImageURL");
                            Ids = result.getPropertyAsString("Id");
                            Descriptions = result.getPropertyAsString("Description");
                            Quantitys = result.getPropertyAsString("Quantity");
                            Costs = result.getPropertyAsString("Cost");
                            DiscountAmounts = result.getPropertyAsString("DiscountAmount");
                            SubTotalAmounts = result.getPropertyAsString("SubTotalAmount");
                            
                            result = (SoapObject) container.getProperty("tblItemsTotalAmount");
                            Log.e("message", "" + result.toString());
                            
                            subTotAmt = result.getPropertyAsString("subTotAmt");
                            taxAmt = result.getPropertyAsString("taxAmt");
                            totAmt = result.getPropertyAsString("totAmt");
                            discountAmt = result.getPropertyAsString("discountAmt");

                            }else {
                                
                                // Rejection path: the input is cleared and shown again with the
                                // apply button, the message goes to result_msg, and
                                // appliedCouponCode keeps its previous value.
                                coupon.getText().clear();
                                result_msg.setVisibility(View.VISIBLE);
                                result_msg.setText(ErrorMessage);
                                coupon.setVisibility(View.VISIBLE);
                                apply_coupon.setVisibility(View.VISIBLE);

                                
                            }
                            
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        
                        break;
                        
                        
                // Purchase detail after the coupon is removed
                case Constants.WS_TAG_Purchase_Details:
                {
                         mPocketBar.progressiveStop();
                         // A reply without these levels is caught and leaves the screen as it was.
                         SoapObject result, container, purchaseDetail;
                         // Only a missing diffgram, DataContainer or tblPurchanseDetail ends this
                         // case early, through the break inside the catch.
                         try {
                             result = (SoapObject) soapResponse.getProperty("diffgram");
                             Log.e("message", "diffgram"); // not whole: it holds the payment table
                             container = (SoapObject) result.getProperty("DataContainer");
                             Log.e("message", "DataContainer");
                             purchaseDetail = (SoapObject) container.getProperty("tblPurchanseDetail");
                             Log.e("message", "" + purchaseDetail.toString());
                         } catch (Exception e) {
                             e.printStackTrace();
                             break;
                         }
                         // Each later table is read in its own try, so a missing
                         // tblPurchaserDetail, for example, still lets the item, total and payment
                         // tables update; fields of a failed table keep their earlier values.
                         try{
                         // The removed coupon's discounted description is replaced by the
                         // undiscounted one from this reply, with the empty marker stripped.
                         Description = purchaseDetail.getPropertyAsString("Description").replace("anyType{}", ""); 
                         getDetails();
                         result = (SoapObject) container.getProperty("tblPurchaserDetail");
                         Log.e("message", "" + result.toString());
                         
                         firstNameLabel = result.getPropertyAsString("firstNameLabel").replace("anyType{}", "");
                         lastNameLabel = result.getPropertyAsString("lastNameLabel").replace("anyType{}", "");
                        cityLabel = result.getPropertyAsString("cityLabel").replace("anyType{}", "");
                        stateLabel = result.getPropertyAsString("stateLabel").replace("anyType{}", "");  
                        purchaserImage = result.getPropertyAsString("purchaserImage").replace("anyType{}", ""); 
                         
                         } catch(Exception e){
                        	 e.printStackTrace();
                         }
                            
                           try{ 
                                   result = (SoapObject) container.getProperty("tblItemDetail");
                                   Log.e("message", "" + result.toString());
                                   
                                   ImageURLs = result.getPropertyAsString("ImageURL").replace("anyType{}", "");
                                   Ids = result.getPropertyAsString("Id").replace("anyType{}", "");
                                   Descriptions = result.getPropertyAsString("Description").replace("anyType{}", "");
                                   Quantitys = result.getPropertyAsString("Quantity").replace("anyType{}", "");
                                   Costs = result.getPropertyAsString("Cost").replace("anyType{}", "");
                                   DiscountAmounts = result.getPropertyAsString("DiscountAmount").replace("anyType{}", "");
                                   SubTotalAmounts = result.getPropertyAsString("SubTotalAmount").replace("anyType{}", "");
                            } catch(Exception e){
                            	 e.printStackTrace();
                            }
                           try{
                                   result = (SoapObject) container.getProperty("tblItemsTotalAmount");
                                   Log.e("message", "" + result.toString());
                                   
                                   subTotAmt = result.getPropertyAsString("subTotAmt").replace("anyType{}", "");
                                   taxAmt = result.getPropertyAsString("taxAmt").replace("anyType{}", "");
                                   totAmt = result.getPropertyAsString("totAmt").replace("anyType{}", "");
                                   discountAmt = result.getPropertyAsString("discountAmt").replace("anyType{}", ""); 
                           } catch(Exception e){
                        	   e.printStackTrace();
                           }
                              
                              try {
                                   // Payment fields are overwritten only when tblPayDetail exists
                                   // and holds every name read below; otherwise the catch leaves
                                   // the previous values.
                                   result = (SoapObject) container.getProperty("tblPayDetail");
                                   Log.e("message", "tblPayDetail"); // not its card fields
                                   
                                   firstName = result.getPropertyAsString("firstName").toString().replace("anyType{}", "");
                                   lastName = result.getPropertyAsString("lastName").toString().replace("anyType{}", "");
                                   zipCode =  result.getPropertyAsString("zipCode").toString().replace("anyType{}", "");
                                   cardNumber =  result.getPropertyAsString("cardNumber").toString().replace("anyType{}", "");
                                   cardExpDate =  result.getPropertyAsString("cardExpDate").toString().replace("anyType{}", "");
                                   cardType =  result.getPropertyAsString("cardType").toString().replace("anyType{}", "");
                                   
                                   
                                 } catch(Exception e){
                            	   e.printStackTrace();
                              }
                         
                         
                         break;
                }
                
                // Checkout detail, opens the purchase screen when there is no error
                case Constants.WS_GetProgramClassSeriesCheckoutDetail:
                    try
                    {
                        // Dismisses the dialog opened in fetchCheckoutDetail before parsing, so it closes
                        // even if parsing throws later.
                        dialog.dismiss();
                        mPocketBar.progressiveStop();
                        SoapObject result = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "diffgram"); // not whole: it holds the payment table
                        SoapObject container = (SoapObject) result.getProperty("DataContainer");
                        Log.e("message", "DataContainer");
                        
                        String errorMessage;
                        // Every table is checked with hasProperty, so a missing one is skipped and
                        // its fields keep values from earlier replies. Without tblPurchanseDetail
                        // the error text is "", which is not "NODATA", so an alert with an empty
                        // message is shown.
                        if(container.hasProperty("tblPurchanseDetail"))
                            errorMessage = ((SoapObject) container.getProperty("tblPurchanseDetail")).getPropertyAsString("ErrorMessage");
                        else
                            errorMessage = "";
                        
                        // Only this reply fills addressLabel and zipCodeLabel, which the discount
                        // and purchase detail cases never set.
                        if(container.hasProperty("tblPurchaserDetail")){
                            result = (SoapObject) container.getProperty("tblPurchaserDetail");
                            Log.e("message", "" + result.toString());
                            
                            firstNameLabel = result.getPropertyAsString("firstNameLabel");
                            lastNameLabel = result.getPropertyAsString("lastNameLabel");
                            addressLabel = result.getPropertyAsString("addressLabel");
                            cityLabel = result.getPropertyAsString("cityLabel");
                            stateLabel = result.getPropertyAsString("stateLabel");
                            zipCodeLabel = result.getPropertyAsString("zipCodeLabel");
                            purchaserImage = result.getPropertyAsString("purchaserImage");
                        }
                        
                        if(container.hasProperty("tblItemsTotalAmount")){
                            result = (SoapObject) container.getProperty("tblItemsTotalAmount");
                            Log.e("message", "" + result.toString());
                            
                            subTotAmt = result.getPropertyAsString("subTotAmt");
                            taxAmt = result.getPropertyAsString("taxAmt");
                            totAmt = result.getPropertyAsString("totAmt");
                            discountAmt = result.getPropertyAsString("discountAmt");
                        }
                        
                        // Overwrites Description from the discount or purchase detail reply with
                        // the checkout item's description.
                        if(container.hasProperty("tblItemDetail")){
                            result = (SoapObject) container.getProperty("tblItemDetail");
                            Log.e("message", "" + result.toString());
                            
                            ImageURL = result.getPropertyAsString("ImageURL");
                            Id = result.getPropertyAsString("Id");
                            Description = result.getPropertyAsString("Description");
                            Quantity = result.getPropertyAsString("Quantity");
                            Cost = result.getPropertyAsString("Cost");
                            DiscountAmount = result.getPropertyAsString("DiscountAmount");
                            SubTotalAmount = result.getPropertyAsString("SubTotalAmount");
                        }
                        
                        // An empty table (no card on file) reads as "anyType{}" and is skipped.
                        if(container.hasProperty("tblPayDetail") && !container.getProperty("tblPayDetail").toString().equals("anyType{}")){
                            result = (SoapObject) container.getProperty("tblPayDetail");
                            Log.e("message", "tblPayDetail"); // not its card fields
                            
                            firstName = result.getPropertyAsString("firstName");
                            lastName = result.getPropertyAsString("lastName");
                            zipCode = result.getPropertyAsString("zipCode");
                            cardType = result.getPropertyAsString("cardType");
                            cardNumber = result.getPropertyAsString("cardNumber");
                            cardExpDate = result.getPropertyAsString("cardExpDate");
                        }
                        
                        // "NODATA" means no error: every stored field, together with the id and
                        // the applied coupon, is handed to the purchase screen. For any other text
                        // the server message is shown in an alert and the screen stays.
                        if(errorMessage.equalsIgnoreCase("NODATA")){
                            switchFragment(new PurchaseDetailsClassSeriesFragment());
                        }else{
                            AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                            alertDialog.setTitle("Message");
                            alertDialog.setMessage(errorMessage);
                            alertDialog.setCancelable(true);
                            // Pressing OK sends message 1000 to a new plain Handler that defines
                            // no handling; the dialog just closes.
                            alertDialog.setButton("OK", Message.obtain(new Handler(), 1000));
                            alertDialog.show();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                	
                // Service agreement brochure
                case Constants.WS_PurchaseProgramClassAgreementWitData:
                	try{
                		 mPocketBar.progressiveStop();
                        SoapObject result = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + result.toString());
                        result = (SoapObject) result.getProperty("DocumentElement");
                        Log.e("message", "" + result.toString());
                        result = (SoapObject) result.getProperty("tblServiceAgreement");
                        Log.e("message", "" + result.toString());
                      
                        
                        // Both values are read and discarded; a missing Description or Filename
                        // still throws, which skips the link update below.
                        result.getPropertyAsString("Description");
                        result.getPropertyAsString("Filename");
                        
                        String pathFile = result.getPropertyAsString("PathFile").replace("anyType{}", "");
                        // An empty path (ksoap2's "anyType{}") hides the brochure link, so
                        // WebViewActivity is never opened with an empty "brochure" extra.
                        if(pathFile.equalsIgnoreCase("")){
                            click_here.setVisibility(View.GONE);
                        }else{
                            click_here.setVisibility(View.VISIBLE);
                        }
                        // Stored even when empty; in that case the link that would use it has just
                        // been hidden.
                        FinalPath = pathFile;
                	}
                		catch(Exception e){
                			e.printStackTrace();
                		}
                	break;
               
               
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null by onCreate, which runs before onCreateView, so mContext is
        // ready when initViews builds requests.
        mContext = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initViews also starts the first request, so the view must be inflated and the widgets
        // found before fetchSeriesDetail runs.
        mView = inflater.inflate(R.layout.prog_class_series_detail_by_id_layout, container, false);
        initViews();
        
        return mView;
    }
    
    private void initViews()
    {
        
        // Requires an "id" argument. Without arguments this throws, and a missing key gives null,
        // which makes the toString calls in fetchSeriesDetail and fetchCheckoutDetail throw.
        desired_id = getArguments().getString("id");
        
        
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // The bar's visibility follows its animation: shown on start, made invisible when
        // progressiveStop finishes.
        mPocketBar.setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks()
        {
            @Override
            public void onStop()
            {
                mPocketBar.setVisibility(View.INVISIBLE);
            }
            
            @Override
            public void onStart()
            {
                mPocketBar.setVisibility(View.VISIBLE);
            }
        });
        
        
        apply_coupon = (TextView)mView.findViewById(R.id.apply_coupon);
        
        // The typed text is sent as is, even when empty; the server's answer decides acceptance.
        apply_coupon.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
               checkDiscountCode();
            }
        });

        
        result_msg = (TextView)mView.findViewById(R.id.discount_result_msg); 
        
        remove = (TextView)mView.findViewById(R.id.remove_coupon);
        
        // Resets the coupon UI right away, before the purchase detail reload (19610) returns, and
        // forgets the removed code so it is not passed on.
        remove.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
             // Clearing appliedCouponCode here means the next switchFragment passes a null
             // "coupon", even before the reload reply arrives.
             appliedCouponCode = null;
             coupon.setVisibility(View.VISIBLE);
             apply_coupon.setVisibility(View.VISIBLE);
             result_msg.setVisibility(View.GONE);
             remove.setVisibility(View.GONE);
             fetchPurchaseDetail();
            }
        });
        
        coupon = (EditText) mView.findViewById(R.id.coupon);
        text_prog_id = (TextView)mView.findViewById(R.id.text_prog_id);
        text_prog_title = (TextView)mView.findViewById(R.id.text_prog_title);
        text_class_type = (TextView)mView.findViewById(R.id.text_class_type);
        text_service_type = (TextView)mView.findViewById(R.id.text_service_type);
        
        text_first_class = (TextView)mView.findViewById(R.id.text_first_class);
        text_last_class = (TextView)mView.findViewById(R.id.text_last_class);
        
        text_capacity = (TextView)mView.findViewById(R.id.text_capacity);
        text_status = (TextView)mView.findViewById(R.id.text_status);
        text_members_registered = (TextView)mView.findViewById(R.id.text_members_registered);
        text_NumberOfClasses = (TextView)mView.findViewById(R.id.text_NumberOfClasses);
        text_Description = (TextView)mView.findViewById(R.id.text_Description);
        text_Price = (TextView)mView.findViewById(R.id.text_Price);
        text_ProcessingFee = (TextView)mView.findViewById(R.id.text_ProcessingFee);
        
        next = (Button)mView.findViewById(R.id.next_details);
        click_here = (TextView)mView.findViewById(R.id.click_here);
        ProgramSchedule = (TextView)mView.findViewById(R.id.ProgramSchedule);
        
        // Sent before the remaining listeners are attached; its reply reaches the views only
        // through handler, whose message runs after this method returns when its looper is the
        // thread running it.
        fetchSeriesDetail();
        
        checkbox_meat = (CheckBox) mView.findViewById(R.id.checkbox_meat);
        
        // Acts as an acceptance gate: next becomes clickable only while the box is checked.
        checkbox_meat.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Is the view now checked?
				boolean checked = ((CheckBox) v).isChecked();
				
				if(checked)
					next.setVisibility(View.VISIBLE);
				else
					next.setVisibility(View.INVISIBLE);
			}
		});
        
        
        next.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                fetchCheckoutDetail();
            }
        });
        
        
        click_here.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // FinalPath is null if the agreement reply has not been parsed yet, so the extra
                // may be null.
                Intent intent = new Intent(mContext,WebViewActivity.class);
                intent.putExtra("brochure", FinalPath);
                mContext.startActivity(intent);
            }
        });
        
    
        ProgramSchedule.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				// Passes whatever fields are stored at this moment, the same way the checkout path
				// does.
				switchFragment(new ProgramScheduleFragment());
			}
		});
        
        // Started after the first request is sent; the series detail case and onSoapResponse both
        // stop it.
        mPocketBar.progressiveStart();
    }
    
    
    
  
  /**
   * Reloads the purchase detail without any discount code, so the reply carries undiscounted
   * values; the base URL is the "url" preference joined with BASE_URL.
   */
  private void fetchPurchaseDetail()
  
  {
     
      String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
	     
          SoapObject request = new SoapObject("http://www.soap-service.example/","GetPurchaseDetail");
         
          String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        
        
         request.addProperty("packageType", desired_id);
         request.addProperty("userID", UserId);
          
          SoapData soapData=new SoapData("http://www.soap-service.example/GetPurchaseDetail",
                  "GetPurchaseDetail", "http://www.soap-service.example/",
                  url, request, this, Constants.WS_TAG_Purchase_Details);
          
          soapData.start();
  }
      /**
       * The code sent with the last coupon check. 19611 copies it into appliedCouponCode on success.
       */
      String discountcode;
      
      /**
       * Saves the typed text in discountcode before sending, so the discount case can record
       * exactly the code that was checked.
       */
      private void checkDiscountCode()
      {
          String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        
            discountcode = coupon.getText().toString();
       
            String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        
            SoapObject request = new SoapObject("http://www.soap-service.example/","CheckInDiscountCode");
          
            request.addProperty("discountCode", discountcode);
            request.addProperty("userID", UserId);
            request.addProperty("packageType", desired_id);
         SoapData soapData=new SoapData("http://www.soap-service.example/CheckInDiscountCode",
                 "CheckInDiscountCode", "http://www.soap-service.example/",
                 url, request, this, Constants.WS_TAG_Discount);
         
         soapData.start();
      }
    
    /**
     * Requests the service agreement of the series shown. The reply is handled as tag 19719.
     */
    private void fetchServiceAgreement()
    
    {
       
        // The agreement, discount and purchase detail requests use the "url" preference joined
        // with BASE_URL, while series detail and checkout use the fixed BASE_URL3.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        // An empty preference default means an unset access code is sent as an empty string.
        String AccessCode = UtilsNew.getPreferenceString(mContext, "AccessCode", "");
       
            SoapObject request = new SoapObject("http://www.soap-service.example/","PurchaseProgramClassAgreementWitData");
           
            request.addProperty("UserId", UserId);
            request.addProperty("seriesId", desired_id);
            request.addProperty("accessCode", AccessCode);
            
            SoapData soapData=new SoapData("http://www.soap-service.example/PurchaseProgramClassAgreementWitData",
                    "PurchaseProgramClassAgreementWitData", "http://www.soap-service.example/",
                    url, request, this, Constants.WS_PurchaseProgramClassAgreementWitData);
            
            soapData.start();
        }  
    /**
     * The modal dialog is shown before the request is sent and stays up until the checkout case of
     * handler dismisses it.
     */
    private void fetchCheckoutDetail(){
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait...");
        dialog.show();
	     // Uses the fixed BASE_URL3 and not the preference-based URL used by the coupon requests.
	     String url = Constants.BASE_URL3;
	       
	          String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
	         
	              SoapObject request = new SoapObject("http://www.soap-service.example/","GetProgramClassSeriesCheckoutDetail");
	             
	              request.addProperty("userID", UserId);
	              request.addProperty("Id", desired_id.toString());
	              SoapData soapData=new SoapData("http://www.soap-service.example/GetProgramClassSeriesCheckoutDetail",
	                      "GetProgramClassSeriesCheckoutDetail", "http://www.soap-service.example/",
	                      url, request, this, Constants.WS_GetProgramClassSeriesCheckoutDetail);
	              soapData.start();
	              System.out.println("lds:"+request);
    }
    
    	
    	
    
    /**
     * Sends only the series id, with no user id, and the reply is parsed by the series detail
     * case.
     */
    private void fetchSeriesDetail()
    {
      String url = Constants.BASE_URL3;
     
          SoapObject request = new SoapObject("http://www.soap-service.example/","GetProgramClassSeriesDetailByID");
         
          request.addProperty("Id", desired_id.toString());
          SoapData soapData=new SoapData("http://www.soap-service.example/GetProgramClassSeriesDetailByID",
                  "GetProgramClassSeriesDetailByID", "http://www.soap-service.example/",
                  url, request, this, Constants.WS_GetProgramClassSeriesDetailByID);
          soapData.start();
      }
      
    
    @Override
    public void onSoapResponse(SoapObject result, int tag)
    {
        // Stops the bar as soon as any reply arrives; each handler case stops it again.
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse received"); // not the reply, which may hold the card on file
        // Assigned before the tag is posted, so the handler case that runs for this tag reads this
        // reply.
        soapResponse = result;
        handler.sendEmptyMessage(tag);
        System.out.println("lds JSON: response received");
        System.out.println("lds: response received");
    }
    
    @Override
    public void onSoapError(final String error)
    {
        // A server message of exactly "No data found" gets a toast; any other error gets an alert
        // dialog. Both run through handler, and the bar is stopped right away.
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(error.equals("No data found"))
                    Utils.show_Toast(mContext, "" + error);
                else
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
            }
        });
        mPocketBar.progressiveStop();
        
    }
    
 private void getDetails()
 {
     coupon.getText().toString();
 }
   
      /**
       * Builds the argument Bundle from the current fields; any field not yet filled is passed as
       * null, and the purchase screen must handle that.
       */
      public void switchFragment(Fragment mTarget)
      {

          	Bundle args = new Bundle();
          	args.putString("id", desired_id);
          	 args.putString("coupon", appliedCouponCode);
          
          	args.putString("firstNameLabel", firstNameLabel);
          	args.putString("lastNameLabel", lastNameLabel);
          	args.putString("cityLabel", cityLabel);
          	args.putString("stateLabel", stateLabel);
          	args.putString("addressLabel", addressLabel);
          	args.putString("zipCodeLabel", zipCodeLabel);
          	args.putString("purchaserImage", purchaserImage);
          	
            args.putString("ImageURL", ImageURL);
          	
          	args.putString("Id", Id);
          	args.putString("Description", Description);
          	args.putString("Quantity", Quantity);
          	args.putString("Cost", Cost);
          	
          	args.putString("DiscountAmount", DiscountAmount);
          	args.putString("SubTotalAmount", SubTotalAmount);
          	
          	args.putString("subTotAmt", subTotAmt);
          	args.putString("taxAmt", taxAmt);
          	args.putString("totAmt", totAmt);
          	args.putString("discountAmt", discountAmt);
          	
          	
          	args.putString("firstName", firstName);
          	args.putString("lastName", lastName);
          	args.putString("zipCode", zipCode);
          	args.putString("cardType", cardType);
          	
          	args.putString("cardNumber", cardNumber);
          	args.putString("cardExpDate", cardExpDate);
          	mTarget.setArguments(args);
          	
      			
      			// The target's class name is used as the back stack name and as the fragment tag,
      			// so at most one instance per class is added by this method.
      			String backStateName = mTarget.getClass().getName();
      			FragmentManager manager = getActivity().getSupportFragmentManager();
      			// With flag 0 this pops only entries above the one with this name, keeping that
      			// entry; it returns true only if something was popped.
      			boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
      			
      			boolean fragmentExist = false;
      			// Covers the case where the named entry is already on top, so nothing was popped,
      			// but its fragment is still added.
      			if(manager.findFragmentByTag(backStateName) != null)
      				fragmentExist = manager.findFragmentByTag(backStateName).isAdded();
      			
      			// If an entry was popped or already exists, mTarget and its new arguments are
      			// discarded and the existing fragment keeps its old arguments.
      			if(!fragmentPopped && !fragmentExist)
      			{
      				
      				FragmentTransaction ft = manager.beginTransaction();
      				// add, not replace: this fragment stays in frame_container under the new one,
      				// and back returns to it.
      				ft.add(R.id.frame_container, mTarget,backStateName);
      			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      					ft.addToBackStack(backStateName);
      					ft.commit();
      			
      			}
      			}
   
    // Runs the error display on the thread the handler belongs to
    private void runOnUiThread(Runnable runnable)
    {
        // Posts to handler, so the runnable runs on the thread that owns handler's looper and not
        // on the thread that reported the error.
        handler.post(runnable);
    }
}
