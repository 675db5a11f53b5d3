/*
 * Shows a list of PinSwitchModel shipment rows as cards and turns taps on them into tracking or
 * calling actions. onBindViewHolder fills each card's text, then uses the pin status code to
 * choose which sections show and how the track button looks, and a "70" row also copies its
 * details into shared preferences. onClick finds the row through the index stored in the tapped
 * view's tag. It then either writes that row's details into the same preference keys and has
 * MainActivity show Fragment_mapTrack, or opens the phone dialer. addcomment sends a note through
 * CallWebForService and redraws the list when the reply's Status is 1.
 */
package com.ellalix.JioCent.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalix.JioCent.R;
import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.apicall.CallWebForService;
import com.ellalix.JioCent.apicall.CommonFunctions;
import com.ellalix.JioCent.apicall.MyServiceListener;
import com.ellalix.JioCent.fragment.Fragment_mapTrack;
import com.ellalix.JioCent.model.PinSwitchModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the track button and both contact views, so one onClick
 * serves every row and tells them apart by view id.
 */
public class Pin_switch_adapter extends RecyclerView.Adapter<Pin_switch_adapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Used to inflate rows, read and write preferences, show toasts and start the dialer activity.
     */
    public Context context;
    /**
     * Holds the same list object the caller passed in, so the caller sees item changes made here,
     * such as a new comment or filled-in remaining values.
     */
    public ArrayList<PinSwitchModel> arrayList = new ArrayList<>();
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    private LayoutInflater inflater;
    /**
     * Scratch slot shared by onBindViewHolder and onClick; each overwrites it before use, so its
     * value only means the row handled most recently.
     */
    private PinSwitchModel model;
    /**
     * Highest position that has run the slide-in animation; starting at -1 lets position 0 animate
     * on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Supplies the preference store, the URL list and the request parameter map used below.
     */
    private CommonFunctions commonFunctions;

    public Pin_switch_adapter(Context context, ArrayList<PinSwitchModel> arrayList) {
        this.arrayList.clear();
        this.arrayList = arrayList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        commonFunctions = new CommonFunctions(context);
    }

    /**
     * Inflates one card with attachToRoot false, so the layout params come from the RecyclerView
     * while attaching the view is left to it.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_multiplepin, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Runs for each row shown; since getItemViewType gives each position its own type, a holder is
     * only ever rebound to the position it was created for, and the visibilities set here stay
     * with that row.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MyViewHolder contactViewHolder = holder;
        model = arrayList.get(position);
        // The shipment number is wrapped in brackets: reference "R9" and shipment "S1" show as "R9
        // (S1)", while the preference copies below put a newline in place of the space.
        final String Shipmentnumber = "(" + model.getShipmentNumber() + ")";
        contactViewHolder.TV_referencenumber.setText(model.getReferenceNumber() + " " + Shipmentnumber);
        final String appointmenttime;
        // The window text is only "N/A" when both ends are empty; if just one is empty the dash
        // remains, so from "" and to "12:00" give " - 12:00", and from "10:00" and to "12:00" give
        // "10:00 - 12:00".
        if (model.getToArrivalTime().equals("") && model.getFromArrivalTime().equals("")) {
            contactViewHolder.TV_appointmenttime.setText("N/A");
            appointmenttime = "N/A";
        } else {
            appointmenttime = model.getFromArrivalTime() + " - " + model.getToArrivalTime();
            contactViewHolder.TV_appointmenttime.setText(appointmenttime);
        }

        // Each optional field follows one pattern: an empty string is shown as "N/A" after its
        // label instead of a blank.
        if (model.getExpectedArrivalTime().equals("")) {
            contactViewHolder.TV_expectedarrivaltime.setText("Expected arrival time: N/A");
        } else {
            contactViewHolder.TV_expectedarrivaltime.setText("Expected arrival time: " + model.getExpectedArrivalTime());
        }

        contactViewHolder.TV_pinstatus.setText(model.getPinStatusDesc());
        contactViewHolder.TV_tolocation.setText("To: " + model.getToLocation());
        if (model.getCurrentLocation().equals("")) {
            contactViewHolder.TV_currentlocation.setText("Current location: N/A");
        } else {
            contactViewHolder.TV_currentlocation.setText("Current location: " + model.getCurrentLocation());
        }
        if (model.getAppointmentComment().equals("")) {
            contactViewHolder.TV_appointmentcomment.setText("Notes: " + "N/A");
        } else {
            contactViewHolder.TV_appointmentcomment.setText("Notes: " + model.getAppointmentComment());
        }

        // An empty contact number shows "N/A" here, but the click handlers read the empty model
        // value and skip dialing.
        if (model.getContactnumber().equals("")) {
            contactViewHolder.TV_contactno.setText("N/A");
        } else {
            contactViewHolder.TV_contactno.setText(model.getContactnumber());
        }
        contactViewHolder.TV_totaldistance.setText("Total distance: " + model.getTotalDistance());
        contactViewHolder.TV_totalduration.setText("Total time: " + model.getTotalDuration());
        // Remaining time is set here for every status, and the "70" branch below may set it again
        // from preferences.
        contactViewHolder.TV_remainingtime.setText("Remaining time: " + model.getRemainingtime());

        // The status code picks the card layout; a code other than "70" to "73" changes no section
        // visibility or button style here.
        if (model.getPinstatus().equals("70")) {
            if (model.getRemainigdistance().equals("")) {
                // A "70" row with no remaining distance falls back to the values last stored in
                // preferences. The row keeps them, so the same keys, written further down in this
                // block, keep them too, and later binds show them.
                String RemainingDistance = commonFunctions.myPreference.getString(context, "RemainingDistance");
                String RemainingDuration = commonFunctions.myPreference.getString(context, "RemainingDuration");
                model.setRemainigdistance(RemainingDistance);
                model.setRemainingtime(RemainingDuration);
                contactViewHolder.TV_remainingdistance.setText("Remaining distance: " + RemainingDistance);
                contactViewHolder.TV_remainingtime.setText("Remaining time: " + RemainingDuration);
            } else {
                contactViewHolder.TV_remainingdistance.setText("Remaining distance: " + model.getRemainigdistance());
            }
            contactViewHolder.LL_currentlocation.setVisibility(View.VISIBLE);
            contactViewHolder.LL_totaldistancetime.setVisibility(View.VISIBLE);
            contactViewHolder.LL_distancetimenow.setVisibility(View.GONE);
            contactViewHolder.LL_expectedarrivaltime.setVisibility(View.GONE);
            contactViewHolder.BT_trackstart.setText("In Progress");
            try {
                // The end of the arrival window is parsed as epoch milliseconds; an empty or
                // non-numeric value makes parseLong throw, which is caught, so the card keeps its
                // plain background.
                long l = Long.parseLong(model.getToArrivalTimeInMiliSec());
                Date d = new Date(l);
                Date currentTime = Calendar.getInstance().getTime();
                // Arrival window already passed: highlight the row
                if (d.compareTo(currentTime) < 0) {
                    contactViewHolder.LV_completed.setBackgroundColor(Color.parseColor("#5ac32727"));
                }
            } catch (Exception e) {
            }
            contactViewHolder.BT_trackstart.setBackgroundResource(R.drawable.rounded_button);
            // Every bind of a "70" row rewrites these shared keys, so when several such rows are
            // bound, the one bound last decides the stored values. The keys match those written by
            // onClick, so they hold the row's details even if its button is never tapped.
            commonFunctions.myPreference.setString(context, "SReferenceNumber", model.getReferenceNumber() + "\n" + Shipmentnumber);
            commonFunctions.myPreference.setString(context, "TOLocation", model.getToLocation());
            commonFunctions.myPreference.setString(context, "StartNewPin", model.getPin());
            commonFunctions.myPreference.setString(context, "Pinstatus", model.getPinstatus());
            commonFunctions.myPreference.setString(context, "EndPointLat", model.getEndPointLatitude());
            commonFunctions.myPreference.setString(context, "EndPointLong", model.getEndPointLongitude());
            commonFunctions.myPreference.setString(context, "TotalDistance", model.getTotalDistance());
            commonFunctions.myPreference.setString(context, "TotalDuration", model.getTotalDuration());
            commonFunctions.myPreference.setString(context, "RemainingDistance", model.getRemainigdistance());
            commonFunctions.myPreference.setString(context, "RemainingDuration", model.getRemainingtime());
            commonFunctions.myPreference.setString(context, "ContactNumber", model.getContactnumber());
            commonFunctions.myPreference.setString(context, "AppointmentTime", appointmenttime);
            commonFunctions.myPreference.setString(context, "STrackingEventId", model.getTrackingEventID());
        } else if (model.getPinstatus().equals("71")) {
            contactViewHolder.TV_remainingdistance.setText("Remaining distance: " + model.getRemainigdistance());
            contactViewHolder.LL_currentlocation.setVisibility(View.VISIBLE);
            contactViewHolder.LL_distancetimenow.setVisibility(View.GONE);
            contactViewHolder.LL_expectedarrivaltime.setVisibility(View.GONE);
            contactViewHolder.BT_trackstart.setText("Paused");
            contactViewHolder.BT_trackstart.setTextColor(Color.parseColor("#000000"));


            contactViewHolder.LV_completed.setBackgroundColor(Color.parseColor("#5aFFC816"));
            contactViewHolder.BT_trackstart.setBackgroundResource(R.drawable.pause_rounded_button);
            try {
                long l = Long.parseLong(model.getToArrivalTimeInMiliSec());
                Date d = new Date(l);
                Date currentTime = Calendar.getInstance().getTime();
                d.compareTo(currentTime);
            } catch (Exception e) {
            }


        } else if (model.getPinstatus().equals("72")) {
            contactViewHolder.TV_remainingdistance.setText("Total time: " + model.getTotalDuration());
            contactViewHolder.BT_trackstart.setText("Completed");
            contactViewHolder.LL_currentlocation.setVisibility(View.VISIBLE);
            contactViewHolder.LL_totaldistancetime.setVisibility(View.VISIBLE);
            contactViewHolder.LL_distancetimenow.setVisibility(View.GONE);
            contactViewHolder.RL_comment.setVisibility(View.GONE);
            contactViewHolder.LL_expectedarrivaltime.setVisibility(View.GONE);
            contactViewHolder.LV_completed.setBackgroundColor(Color.parseColor("#5a64911c"));
            contactViewHolder.BT_trackstart.setBackgroundResource(R.drawable.startroundbutton);
            contactViewHolder.TV_expectedarrivaltime.setText("Total distance: " + model.getTotalDistance());
        } else if (model.getPinstatus().equals("73")) {
            contactViewHolder.BT_trackstart.setText("Start");
            contactViewHolder.LL_currentlocation.setVisibility(View.GONE);
            contactViewHolder.LL_totaldistancetime.setVisibility(View.GONE);
            contactViewHolder.LL_distancetimenow.setVisibility(View.GONE);
            contactViewHolder.LL_expectedarrivaltime.setVisibility(View.GONE);
            contactViewHolder.BT_trackstart.setBackgroundResource(R.drawable.start_rounded_button);
        }

        // The row index goes into each clickable view's tag on every bind, so onClick and the
        // comment listener read the position this card currently shows rather than a captured one.
        contactViewHolder.BT_trackstart.setOnClickListener(this);
        contactViewHolder.BT_trackstart.setTag(position);

        contactViewHolder.LL_calllayout.setOnClickListener(this);
        contactViewHolder.LL_calllayout.setTag(position);

        contactViewHolder.TV_contactno.setOnClickListener(this);
        contactViewHolder.TV_contactno.setTag(position);


        contactViewHolder.IV_addComment.setTag(position);
        // This listener keeps a reference to its own holder so it reads the note typed into this
        // card; empty text is ignored and sends no request.
        contactViewHolder.IV_addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String comment = contactViewHolder.ET_addComment.getText().toString();
                if (!comment.equals("")) {
                    Integer tagPos = (Integer) view.getTag();
                    addcomment(arrayList.get(tagPos).getTrackingEventID(), comment, tagPos);
                }
            }
        });
        // The expanded state lives only in the view's visibility, not in the model, so no data
        // restores it on a later bind.
        contactViewHolder.IV_moreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactViewHolder.LL_moreItem.getVisibility() == View.VISIBLE) {
                    contactViewHolder.LL_moreItem.setVisibility(View.GONE);
                } else {
                    contactViewHolder.LL_moreItem.setVisibility(View.VISIBLE);
                }
            }
        });
        // Called on every bind; setAnimation decides whether the slide-in actually runs.
        setAnimation(holder.itemView, position);
    }

    /**
     * Posts the note for one tracking event. The item is taken from the list before the call; when
     * the reply's Status is 1 it gets the comment, is put back at the same index, and the whole
     * list is redrawn. A reply without Status reads as 0 through optInt and updates nothing.
     * Message is toasted whatever the Status, and a reply that is not JSON is caught and changes
     * nothing.
     */
    private void addcomment(final String trackingEventID, final String comment, final Integer tagPos) {
        final PinSwitchModel item = arrayList.get(tagPos);
        String url = commonFunctions.urlList.UpdateAppointmentComment;
        Map<String, String> map = commonFunctions.UpdateAppointmentComment(trackingEventID, comment);
        MyServiceListener listener = new MyServiceListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("========", response);
                try {
                    JSONObject root = new JSONObject(response);
                    String Message = root.optString("Message");
                    int Status = root.optInt("Status");
                    if(Status==1){
                        item.setAppointmentComment(comment);
                        arrayList.set(tagPos,item);
                        notifyDataSetChanged();
                    }
                    Toast.makeText(Pin_switch_adapter.this.context, Message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }

            // A failed call leaves the row and its comment as they were.
            @Override
            public void onFailed() {

            }
        };
        new CallWebForService("", context, url, map, listener);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Tapped views carry the row index in their tag, set in onBindViewHolder; the switch on view
     * id picks tracking or dialing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.BT_trackstart:
                Integer position = (Integer) view.getTag();
                // model is refreshed here because the branches below read it, and its last value
                // could belong to any row bound earlier.
                model = arrayList.get(position);
                String Pin = arrayList.get(position).getPin();
                String status = arrayList.get(position).getPinstatus();
                String EndPointLatitude = arrayList.get(position).getEndPointLatitude();
                String EndPointLongitude = arrayList.get(position).getEndPointLongitude();
                String ReferenceNumber = arrayList.get(position).getReferenceNumber();
                String TOLocation = arrayList.get(position).getToLocation();
                final String Shipmentnumber = "(" + model.getShipmentNumber() + ")";
                final String appointmenttime;
                // A "73" row stores its route, totals and contact details, then
                // ShowStopTrackDialog adds the pin and opens the map. TOLocation, AppointmentTime
                // and STrackingEventId are not written on this path, so those keys keep whatever
                // an earlier row stored.
                if (status.equals("73")) {

                    commonFunctions.myPreference.setString(context, "Pinstatus", status);
                    commonFunctions.myPreference.setString(context, "EndPointLat", EndPointLatitude);
                    commonFunctions.myPreference.setString(context, "EndPointLong", EndPointLongitude);
                    commonFunctions.myPreference.setString(context, "TotalDistance", model.getTotalDistance());
                    commonFunctions.myPreference.setString(context, "TotalDuration", model.getTotalDuration());
                    commonFunctions.myPreference.setString(context, "RemainingDistance", model.getRemainigdistance());
                    commonFunctions.myPreference.setString(context, "RemainingDuration", model.getRemainingtime());
                    commonFunctions.myPreference.setString(context, "ContactNumber", model.getContactnumber());
                    commonFunctions.myPreference.setString(context, "SReferenceNumber", ReferenceNumber + "\n" + Shipmentnumber);

                    ShowStopTrackDialog(Pin);
                } else if (status.equals("72")) {
                    // Completed pins cannot be started again
                } else if (status.equals("71")) {
                    commonFunctions.myPreference.setString(context, "StartNewPin", Pin);
                    commonFunctions.myPreference.setString(context, "Pinstatus", status);
                    commonFunctions.myPreference.setString(context, "SReferenceNumber", ReferenceNumber + "\n" + Shipmentnumber);
                    commonFunctions.myPreference.setString(context, "TOLocation", TOLocation);
                    commonFunctions.myPreference.setString(context, "EndPointLat", EndPointLatitude);
                    commonFunctions.myPreference.setString(context, "EndPointLong", EndPointLongitude);
                    commonFunctions.myPreference.setString(context, "ContactNumber", model.getContactnumber());
                    commonFunctions.myPreference.setString(context, "RemainingDistance", model.getRemainigdistance());
                    commonFunctions.myPreference.setString(context, "RemainingDuration", model.getRemainingtime());
                    commonFunctions.myPreference.setString(context, "TotalDistance", model.getTotalDistance());
                    commonFunctions.myPreference.setString(context, "TotalDuration", model.getTotalDuration());
                    commonFunctions.myPreference.setString(context, "STrackingEventId", model.getTrackingEventID());
                    if (model.getToArrivalTime().equals("") && model.getFromArrivalTime().equals("")) {
                        appointmenttime = "N/A";
                    } else {
                        appointmenttime = model.getFromArrivalTime() + " - " + model.getToArrivalTime();
                    }
                    commonFunctions.myPreference.setString(context, "AppointmentTime", appointmenttime);
                    // All preferences are written before the map fragment replaces the list, and
                    // stopHandler on MainActivity is set to 1 the same way on every path that
                    // opens the map.
                    MainActivity.replaceFragment(new Fragment_mapTrack());
                    MainActivity.stopHandler = 1;
                } else if (status.equals("70")) {
                    commonFunctions.myPreference.setString(context, "SReferenceNumber", ReferenceNumber + "\n" + Shipmentnumber);
                    commonFunctions.myPreference.setString(context, "TOLocation", TOLocation);
                    commonFunctions.myPreference.setString(context, "StartNewPin", Pin);
                    commonFunctions.myPreference.setString(context, "Pinstatus", status);
                    commonFunctions.myPreference.setString(context, "EndPointLat", EndPointLatitude);
                    commonFunctions.myPreference.setString(context, "EndPointLong", EndPointLongitude);
                    commonFunctions.myPreference.setString(context, "ContactNumber", model.getContactnumber());
                    commonFunctions.myPreference.setString(context, "TotalDistance", model.getTotalDistance());
                    commonFunctions.myPreference.setString(context, "TotalDuration", model.getTotalDuration());
                    commonFunctions.myPreference.setString(context, "RemainingDistance", model.getRemainigdistance());
                    commonFunctions.myPreference.setString(context, "RemainingDuration", model.getRemainingtime());
                    if (model.getToArrivalTime().equals("") && model.getFromArrivalTime().equals("")) {
                        appointmenttime = "N/A";
                    } else {
                        appointmenttime = model.getFromArrivalTime() + " - " + model.getToArrivalTime();
                    }
                    commonFunctions.myPreference.setString(context, "AppointmentTime", appointmenttime);
                    MainActivity.replaceFragment(new Fragment_mapTrack());
                    MainActivity.stopHandler = 1;
                }
                break;
            // Opens the dialer with the row's number filled in, for example "tel:5551234";
            // ACTION_DIAL does not place the call, and an empty number does nothing. If no app
            // handles the intent, a toast is shown.
            case R.id.LL_calllayout:
                Integer callposition = (Integer) view.getTag();
                String Callphone = arrayList.get(callposition).getContactnumber();
                if (!Callphone.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + Callphone));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                break;
            // The number text dials the same way, so tapping either the call area or the number
            // gives one result.
            case R.id.TV_contactno:
                Integer textcallposition = (Integer) view.getTag();
                String phone = arrayList.get(textcallposition).getContactnumber();
                if (!phone.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                break;

            default:
                break;
        }

    }


    /**
     * Despite its name no dialog is shown: it stores the pin and the status "73" and then opens
     * Fragment_mapTrack as the other start paths do. In this file it is only called from the "73"
     * branch of onClick, where the same status was already stored.
     */
    public void ShowStopTrackDialog(String newpin) {
        commonFunctions.myPreference.setString(context, "StartNewPin", newpin);
        commonFunctions.myPreference.setString(context, "Pinstatus", "73");
        MainActivity.replaceFragment(new Fragment_mapTrack());
        MainActivity.stopHandler = 1;
    }


    /**
     * Each position is its own view type, so RecyclerView never hands a holder made for one
     * position to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Only positions above the highest one already animated slide in; after binding 0 to 5,
     * scrolling back and rebinding 2 does not animate because 2 is not greater than 5.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }

    }

    /**
     * Looks up every child view once when a card is created; all ids must exist in
     * adapter_multiplepin, since findViewById returns null for a missing one and the first use in
     * onBindViewHolder would then throw.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView TV_referencenumber, TV_appointmenttime, TV_pinstatus, TV_tolocation, TV_currentlocation, TV_contactno, TV_totaldistance, TV_totalduration, TV_expectedarrivaltime, TV_remainingdistance, TV_remainingtime, TV_appointmentcomment;
        public Button BT_trackstart;
        public LinearLayout LV_completed, LL_currentlocation, LL_totaldistancetime, LL_distancetimenow, LL_expectedarrivaltime, LL_calllayout;
        public ImageView IV_moreItem, IV_addComment;
        public EditText ET_addComment;
        public LinearLayout LL_moreItem;
        public RelativeLayout RL_comment;

        public MyViewHolder(View itemView) {
            super(itemView);

            TV_referencenumber = (TextView) itemView.findViewById(R.id.TV_referencenumber);
            TV_appointmenttime = (TextView) itemView.findViewById(R.id.TV_appointmenttime);
            TV_pinstatus = (TextView) itemView.findViewById(R.id.TV_pinstatus);
            TV_tolocation = (TextView) itemView.findViewById(R.id.TV_tolocation);
            TV_currentlocation = (TextView) itemView.findViewById(R.id.TV_currentlocation);
            TV_contactno = (TextView) itemView.findViewById(R.id.TV_contactno);
            TV_totaldistance = (TextView) itemView.findViewById(R.id.TV_totaldistance);
            TV_totalduration = (TextView) itemView.findViewById(R.id.TV_totalduration);
            TV_expectedarrivaltime = (TextView) itemView.findViewById(R.id.TV_expectedarrivaltime);
            TV_remainingdistance = (TextView) itemView.findViewById(R.id.TV_remainingdistance);
            TV_remainingtime = (TextView) itemView.findViewById(R.id.TV_remainingtime);
            TV_appointmentcomment = (TextView) itemView.findViewById(R.id.TV_appointmentcomment);
            BT_trackstart = (Button) itemView.findViewById(R.id.BT_trackstart);
            LV_completed = (LinearLayout) itemView.findViewById(R.id.LV_completed);
            LL_currentlocation = (LinearLayout) itemView.findViewById(R.id.LL_currentlocation);
            LL_totaldistancetime = (LinearLayout) itemView.findViewById(R.id.LL_totaldistancetime);
            LL_distancetimenow = (LinearLayout) itemView.findViewById(R.id.LL_distancetimenow);
            LL_expectedarrivaltime = (LinearLayout) itemView.findViewById(R.id.LL_expectedarrivaltime);
            LL_calllayout = (LinearLayout) itemView.findViewById(R.id.LL_calllayout);
            IV_moreItem = (ImageView) itemView.findViewById(R.id.IV_moreItem);
            LL_moreItem = (LinearLayout) itemView.findViewById(R.id.LL_moreItem);
            RL_comment = (RelativeLayout) itemView.findViewById(R.id.RL_comment);
            ET_addComment = (EditText) itemView.findViewById(R.id.ET_addComment);
            IV_addComment = (ImageView) itemView.findViewById(R.id.IV_addComment);
        }
    }
}
