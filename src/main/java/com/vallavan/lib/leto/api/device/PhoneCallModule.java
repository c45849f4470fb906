/*
 * Handles makePhoneCall by opening the system dialer with the number taken from phoneNumber in the
 * params, once CALL_PHONE is granted.
 */
package com.vallavan.lib.leto.api.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONObject;

@LetoApi(names = {"makePhoneCall"})
public class PhoneCallModule extends AbsModule {

   public PhoneCallModule(Context context) {
      super(context);
   }

   public void makePhoneCall(String event, String params, IApiCallback callback){
      // Starts empty so that unparsable params lead to the status 1 branch instead of a dial.
      String telNum = "";
      try {
         JSONObject jsonObject = new JSONObject(params);
         telNum = jsonObject.optString("phoneNumber");
      } catch (Exception e) {
         LetoTrace.w("JsApi", "makePhoneCall, parse json params error!");
      }

      if (!TextUtils.isEmpty(telNum)) {
         // Without CALL_PHONE, the call is parked in a PendingApiInvocation alongside the
         // permission request, and no result is sent now.
         if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            PendingApiInvocation pendingApiInvocation = new PendingApiInvocation();
            pendingApiInvocation.event = event;
            pendingApiInvocation.params = params;
            pendingApiInvocation.callback = callback;
            mLetoContainer.onPermissionRequested(new String[] {Manifest.permission.CALL_PHONE}, pendingApiInvocation);
            return;
         }
         Intent intent = new Intent();
         // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
         // call.
         intent.setAction(Intent.ACTION_DIAL);
         // Uri.fromParts treats the number as the scheme-specific part and encodes it, so
         // characters such as # are escaped.
         intent.setData(Uri.fromParts("tel", telNum, null));
         getContext().startActivity(intent);
         // Status 0 means the dialer was launched, not that a call was made.
         callback.onResult(packageResultData(event, 0, null));
      }else {
         callback.onResult(packageResultData(event, 1, null));
      }
   }
}
