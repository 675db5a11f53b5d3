/*
 * Lets the user type a six-digit PIN, sends it to the MULTIPLEPIN endpoint and, when the server
 * accepts it, resets the stored preferences and returns to the jobs-assigned screen. Each resume
 * binds the views and installs a text watcher. On every edit, enableRegisterIfReady strips spaces
 * into the Pin field and enables Continue only at length six. Continue calls API_trackPin with
 * Appcheckstatus "1". A reply with PinRunningStatus "2" opens ShowDialog, whose YES resends with
 * "0". Pin and Appcheckstatus are fields shared by the click handler, the dialog and the request
 * builder, so each request carries the value from the last edit.
 */
package com.ellalix.JioCent.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalix.JioCent.R;
import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.apicall.CallWebForService;
import com.ellalix.JioCent.apicall.CommonFunctions;
import com.ellalix.JioCent.apicall.MyServiceListener;
import com.ellalix.JioCent.service.NewLocationService;

import java.util.Map;

import org.json.JSONObject;

public class Fragment_anotherPin extends Fragment implements View.OnClickListener {
    private View rootView;
    private Typeface typeface;
    private Intent intent;
    private CommonFunctions commonFunctions;
    private TextView TV_skip,header_text_register,txtMessage,txtCopyright;
    private EditText txtPin;
    private Button btnContinue,btncancel;
    /**
     * Pin starts empty and is rewritten on each edit, so the Continue click does nothing until an
     * edit leaves exactly six characters.
     */
    String Pin="",deviceId;
    /**
     * currentlat and currentlong carry the saved location across the preference wipe done on a
     * successful response.
     */
    private String currentlat,currentlong,Appcheckstatus="1";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_anotherpin,container,false);
        // The font is loaded here but applied in initilize, which runs from onResume after this
        // view exists.
        typeface=Typeface.createFromAsset(getActivity().getAssets(),"fonts/trenchFont.ttf");
        return rootView;

    }

    /**
     * Runs on every resume: creates CommonFunctions, binds the views, applies the font and
     * attaches the click and text listeners.
     */
    private void initilize() {
        commonFunctions=new CommonFunctions(getActivity());
        btnContinue=(Button)rootView.findViewById(R.id.btnContinue);
        btncancel=(Button)rootView.findViewById(R.id.btncancel);
        header_text_register=(TextView)rootView.findViewById(R.id.header_text_register);
        txtMessage=(TextView)rootView.findViewById(R.id.txtMessage);
        TV_skip=(TextView)rootView.findViewById(R.id.TV_skip);
        txtCopyright=(TextView)rootView.findViewById(R.id.txtCopyright);
        txtPin=(EditText)rootView.findViewById(R.id.txtPin);
        btnContinue.setTypeface(typeface);
        btncancel.setTypeface(typeface);
        header_text_register.setTypeface(typeface);
        txtMessage.setTypeface(typeface);
        TV_skip.setTypeface(typeface);
        txtCopyright.setTypeface(typeface);
        txtPin.setTypeface(typeface);
        btnContinue.setOnClickListener(this);
        btncancel.setOnClickListener(this);
        deviceId=device_id();
        PinEditTextAction();
    }
    /**
     * Returns Settings.Secure.ANDROID_ID through the host activity's content resolver, so the
     * fragment must be attached when it is called.
     */
    public String device_id(){
        return Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void PinEditTextAction() {
        txtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable arg0) {
                enableRegisterIfReady();
            }
        });
    }

    /**
     * Example: typing "12 34 56" gives Pin "123456", length 6, so the keyboard hides and Continue
     * is enabled and focused; "12345" leaves it disabled and light-coloured.
     */
    protected void enableRegisterIfReady() {
        Pin=txtPin.getText().toString();
        // Only space characters are removed; tabs and other whitespace stay and count toward the
        // length.
        Pin=Pin.replaceAll(" ","");
        // The length must be exactly six, so a seventh character disables Continue again.
        if (Pin.length()==6) {
            //Hides the Keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtPin.getWindowToken(), 0);
            txtPin.clearFocus();
            SetRegisterButtonColor(2);
            // In touch mode a view takes focus only if it is focusable in touch mode, so both
            // flags are set before requestFocus moves focus from the PIN field to Continue.
            btnContinue.setFocusable(true);
            btnContinue.setFocusableInTouchMode(true);
            btnContinue.requestFocus();
        }
        else
        {
            SetRegisterButtonColor(1);
        }
    }
    /**
     * Flag 1 disables Continue with the light colour and flag 2 enables it with the primary
     * colour; any other value leaves the button unchanged.
     */
    private void SetRegisterButtonColor(int flag) {

        if (flag == 1) {
            btnContinue.setEnabled(false);
            btnContinue.setBackgroundColor(getResources().getColor(R.color.lightcolorprimary));
        } else if (flag == 2) {
            btnContinue.setEnabled(true);
            btnContinue.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnContinue:
                // The length is checked again here, so a click sends nothing unless Pin has
                // exactly six characters.
                if (Pin.length()==6) {
                    if (isInternetAvailable()){
                        // A new submit is unconfirmed until the user answers YES again.
                        Appcheckstatus="1";
                        API_trackPin();
                    }
                    else{
                        Toast.makeText(getActivity(), R.string.internetconnection_message,Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btncancel:
                // Cancel returns to the jobs screen without sending any request.
                MainActivity.replaceFragment(new Fragment_JobsAssigned());
                break;
        }

    }
    /**
     * Reads the stored SDeviceID and Firebase token and has InsertPin build the parameters from
     * them, the current Pin and Appcheckstatus. It then posts them to MULTIPLEPIN through
     * CallWebForService, which shows "Loading..." and reports back through the listener.
     */
    private void API_trackPin() {


        String SDeviceID=CommonFunctions.myPreference.getString(getActivity(),"SDeviceID");
        String DeviceTokenID=CommonFunctions.myPreference.getString(getActivity(),"Firebasetoken");
        FragmentActivity context=getActivity();
        String url= commonFunctions.urlList.MULTIPLEPIN;
        Map<String, String> nameValuePairs=commonFunctions.InsertPin(Pin,SDeviceID,Appcheckstatus,DeviceTokenID);
        MyServiceListener listener=new MyServiceListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("--------AnotherPin--->"+result,"");

                try{
                    JSONObject jsonObject=new JSONObject(result);
                    // optInt returns 0 when Status is missing or not a number, so such a reply
                    // takes the toast branch.
                    int status=jsonObject.optInt("Status");
                    String message=jsonObject.optString("Message");
                    String PinCount=jsonObject.optString("PinCount");
                    String PinRunningStatus=jsonObject.optString("PinRunningStatus");
                    // The stored PinRunningStatus is blanked on every reply that parses, before
                    // any branch is taken.
                    CommonFunctions.myPreference.setString(getActivity(),"PinRunningStatus","");


                    if(status==1) {
                        // A status of "2" shows the server message with YES/NO instead of
                        // switching screens, and only YES resends.
                        if (PinRunningStatus.equals("2")){
                            ShowDialog("Alert!",message);
                        }else {
                            //Start Location Service
                            getActivity().startService(new Intent(getActivity(), NewLocationService.class));

                            //take the saved current location
                            currentlat = CommonFunctions.myPreference.getString(getActivity(), "currentlattitude");
                            currentlong = CommonFunctions.myPreference.getString(getActivity(), "currentlongitude");

                            //clear shared preferences and again set value
                            CommonFunctions.myPreference.clearSharedPreference(getActivity());

                            CommonFunctions.myPreference.setString(getActivity(),"SDeviceID",SDeviceID);
                            CommonFunctions.myPreference.setString(getActivity(),"GroupPin",Pin);
                            // StartNewPin is stored as an empty string.
                            CommonFunctions.myPreference.setString(getActivity(),"StartNewPin","");

                            CommonFunctions.myPreference.setString(getActivity(), "currentlattitude", currentlat);
                            CommonFunctions.myPreference.setString(getActivity(), "currentlongitude", currentlong);
                            MainActivity.replaceFragment(new Fragment_JobsAssigned());
                            // MainActivity.stopHandler is set to 0 after the switch to the jobs
                            // screen.
                            MainActivity.stopHandler=0;
                        }

                    }
                    else{
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e){
                }
            }

            @Override
            public void onFailed() {

            }
        };

        new CallWebForService("Loading...", context,url,nameValuePairs,listener);
    }
    /**
     * YES resends the same Pin with Appcheckstatus "0"; NO only closes the dialog.
     */
    public void ShowDialog(String Title,String Message){
        AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
        d.setTitle(Title)
                .setMessage(Message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this resend is confirmed: Continue sets the value back to "1".
                        Appcheckstatus="0";
                        API_trackPin();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        d.show();

    }
    /**
     * Delegates to the connection checker held by CommonFunctions.
     */
    public Boolean isInternetAvailable(){
        return commonFunctions.cdr.isConnectingToInternet();
    }



    @Override
    public void onResume() {
        super.onResume();
        initilize();
        // On each resume the views are rebound and Fragment_JobsAssigned.onmapscreen is set to
        // "0".
        Fragment_JobsAssigned.onmapscreen="0";
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When this fragment's view is destroyed, every child of the activity's fragment_container
        // is removed.
        ViewGroup mContainer = (ViewGroup) getActivity().findViewById(R.id.fragment_container);
        mContainer.removeAllViews();
    }
}
