/*
 * Static helper that builds an explicit Intent with string extras from name-value pairs and starts
 * the given activity class from the supplied context.
 */
package com.prirozo.conference.util;

import android.content.Context;
import android.content.Intent;

import org.apache.http.message.BasicNameValuePair;

/**
 * Intent
 */

public class IntentUtil {
    private IntentUtil(){}
    
    /**
     * 带参数跳转activity
     */
    public static void startExtrasActivity(Context start, Class c, BasicNameValuePair... params){
        Intent i = new Intent();
        // Each pair becomes a string extra keyed by its name; a repeated name overwrites the
        // earlier value.
        for(int t = 0;t<params.length;t++){
            i.putExtra(params[t].getName(), params[t].getValue());
        }
        i.setClass(start, c);
        start.startActivity(i);
    }
}
