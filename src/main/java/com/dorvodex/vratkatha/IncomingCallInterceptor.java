/*
 * Pauses the app's music while a call rings or is active, and resumes it when the line goes idle.
 * Each phone state broadcast is compared with the last one seen. On the first change it registers
 * a single PhoneCallListener with TelephonyManager, and from then on that listener drives the
 * pausing and resuming.
 */
package com.dorvodex.vratkatha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorvodex.other.AppHelper;

public class IncomingCallInterceptor extends BroadcastReceiver {

    TelephonyManager telephonyManager;
    /**
     * Static, so only one listener is registered across receiver instances; it holds the receiver
     * that created it, and so that receiver's context.
     */
    static PhoneCallListener stateListener;
    private static String lastState;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Satsang", "Receiver");
        this.context = context;
        String intentState = intent.getStringExtra("state");

        // A state equal to the previous one is ignored; lastState is static, so this holds across
        // receiver instances.
        if (!intentState.equals(lastState)) {
            lastState = intentState;
            Log.e("PHONE STATE", intentState);
            if (stateListener == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                stateListener = new PhoneCallListener();
                telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        Log.d("Satsang", "Offhook");
                        AppHelper.pauseMusic(context);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        Log.d("Satsang", "Ringing");
                        AppHelper.pauseMusic(context);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        Log.d("Satsang", "Play");
                        AppHelper.resumeMusic(context);
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }

                    break;

            }
        }
    }

}
