package com.ellalix.JioCent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ellalix.JioCent.R;
import com.ellalix.JioCent.apicall.CallWebForService;
import com.ellalix.JioCent.apicall.CommonFunctions;
import com.ellalix.JioCent.apicall.MyServiceListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * The screen the app opens on, and where logout and a forced logout land. It registers this
 * device for a six-character group pin, the same way Fragment_anotherPin takes a pin, then opens
 * MainActivity.
 */
public class Activity_register extends AppCompatActivity implements View.OnClickListener {
    private CommonFunctions commonFunctions;
    private EditText txtPin;
    private Button btnContinue, btncancel;
    String Pin = "";
    private String Appcheckstatus = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_anotherpin);
        commonFunctions = new CommonFunctions(this);
        txtPin = (EditText) findViewById(R.id.txtPin);
        btnContinue = (Button) findViewById(R.id.btnContinue);
        btncancel = (Button) findViewById(R.id.btncancel);
        btnContinue.setOnClickListener(this);
        btncancel.setOnClickListener(this);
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

    public String device_id() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * As in Fragment_anotherPin: spaces are dropped, and only six characters enable Continue.
     */
    protected void enableRegisterIfReady() {
        Pin = txtPin.getText().toString().replaceAll(" ", "");
        if (Pin.length() == 6) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtPin.getWindowToken(), 0);
            txtPin.clearFocus();
            SetRegisterButtonColor(2);
            btnContinue.requestFocus();
        } else {
            SetRegisterButtonColor(1);
        }
    }

    private void SetRegisterButtonColor(int flag) {
        btnContinue.setEnabled(flag == 2);
        btnContinue.setBackgroundColor(getResources().getColor(flag == 2 ? R.color.colorPrimary : R.color.lightcolorprimary));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                if (Pin.length() == 6) {
                    if (commonFunctions.cdr.isConnectingToInternet()) {
                        Appcheckstatus = "1";
                        API_registerPin();
                    } else {
                        Toast.makeText(this, R.string.internetconnection_message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btncancel:
                finish();
                break;
        }
    }

    private void API_registerPin() {
        final String SDeviceID = device_id();
        String DeviceTokenID = CommonFunctions.myPreference.getString(this, "Firebasetoken");
        String url = commonFunctions.urlList.MULTIPLEPIN;
        Map<String, String> nameValuePairs = commonFunctions.InsertPin(Pin, SDeviceID, Appcheckstatus, DeviceTokenID);
        MyServiceListener listener = new MyServiceListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("--------Register--->", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("Status");
                    String message = jsonObject.optString("Message");
                    if (status != 1) {
                        Toast.makeText(Activity_register.this, message, Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.optString("PinRunningStatus").equals("2")) {
                        // Another device holds this pin: YES takes it over.
                        ShowDialog("Alert!", message);
                    } else {
                        CommonFunctions.myPreference.setString(Activity_register.this, "SDeviceID", SDeviceID);
                        CommonFunctions.myPreference.setString(Activity_register.this, "GroupPin", Pin);
                        CommonFunctions.myPreference.setString(Activity_register.this, "StartNewPin", "");
                        CommonFunctions.myPreference.setString(Activity_register.this, "PinRunningStatus", "");
                        startActivity(new Intent(Activity_register.this, MainActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
            }
        };
        new CallWebForService("Loading...", this, url, nameValuePairs, listener);
    }

    public void ShowDialog(String Title, String Message) {
        new AlertDialog.Builder(this)
                .setTitle(Title)
                .setMessage(Message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Appcheckstatus = "0";
                        API_registerPin();
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }
}
