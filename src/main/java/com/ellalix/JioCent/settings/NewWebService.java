package com.ellalix.JioCent.settings;

import android.content.Context;

import com.ellalix.JioCent.apicall.CallWebForService;
import com.ellalix.JioCent.apicall.MyServiceListener;

import java.util.Map;

/**
 * The same web call as CallWebForService, under the name that Fragment_mapTrack uses.
 */
public class NewWebService extends CallWebForService {

    public NewWebService(String progressText, Context context, String url, Map<String, String> params, MyServiceListener listener) {
        super(progressText, context, url, params, listener);
    }
}
