/*
 * Lets the game write a plain-text string to the system clipboard and read the current text back.
 * Each call answers with status 0 on success or status 1 when JSON handling fails.
 */
package com.vallavan.lib.leto.api.device;

import android.content.ClipboardManager;
import android.content.Context;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
   "setClipboardData",
   "getClipboardData"
})
public class ClipboardModule extends AbsModule {

   public ClipboardModule(Context context) {
      super(context);
   }

   public void setClipboardData(String event, String params, IApiCallback callback) {
      try {
         // Params must be valid JSON; otherwise the clipboard is left untouched and status 1 is
         // returned.
         JSONObject jsonObject = new JSONObject(params);
         ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
         // optString turns a missing data key into an empty string, so the clipboard is then set
         // to empty text rather than left unchanged.
         clipboardManager.setText(jsonObject.optString("data"));

         callback.onResult(packageResultData(event, 0, null));
      } catch (JSONException e) {
         callback.onResult(packageResultData(event, 1, null));
      }
   }

   public void getClipboardData(String event, String params, IApiCallback callback) {

      try {
         ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
         JSONObject jsonObject = new JSONObject();
         // an empty clipboard yields null text
         CharSequence text = clipboardManager.getText();
         jsonObject.put("data", text == null ? "" : text.toString());
         callback.onResult(packageResultData(event, 0, jsonObject));
      } catch (JSONException e) {
         callback.onResult(packageResultData(event, 1, null));
      }
   }
}
