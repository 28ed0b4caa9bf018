/*
 * Reacts to the license status broadcast. On error code 0 with a handler registered, it shows a
 * success toast and sends a message with what set to 3 to that handler. In any other case it shows
 * a toast with the text SAUtils maps from the code.
 */
package com.brameno.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brameno.R;
import com.brameno.utils.SAUtils;

public class LicenseReceiver extends BroadcastReceiver {

    private Context mContext;

    /**
     * Static, so the handler given to the second constructor is shared by every instance,
     * including ones the system creates through the no-argument constructor, and a later
     * constructor call replaces it.
     */
    private static Handler handler;

    public LicenseReceiver() {

    }

    public LicenseReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext= context;
        if(null!= intent){
            String action= intent.getAction();
            if( null!= action && action.equals("edm.intent.action.license.status")){
                // The value is -1 when the extra is absent, which falls through to the error
                // branch.
                int errorcode= intent.getIntExtra("edm.intent.extra.license.errorcode", -1);
                String message="";
                // Success needs both a registered handler and code 0; code 0 without a handler
                // still takes the else branch and shows SAUtils' message for 0.
                if(null!= handler && errorcode==0){
                    SAUtils.displayToast(context,context.getResources().getString(R.string.elm_activated_succesfully));
                    Message msg = handler.obtainMessage();
                    msg.what=3;
                    handler.sendMessage(msg);
                }else{
                    message= SAUtils.getMessage(context, errorcode);
                    SAUtils.displayToast(context, message);
                }
            }
        }
    }
}
