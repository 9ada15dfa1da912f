/*
 * Hosts the JavaScript component "obrivio" in a gesture-enabled root view and turns payment
 * activity results into JSON for JavaScript. onCreate schedules tracking and binds to the Saman
 * proxy service. The connection callbacks keep the IProxy in service and pass it to Utils, and
 * onDestroy unbinds. onActivityResult handles request codes 1002 and 1003, which are started by
 * CallServiceModule.pay, and passes each result to Utils.payResult through the current React
 * context.
 */
package com.obrivio.pos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.obrivio.pos.utils.Utils;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import ir.sep.android.Service.IProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ReactActivity {

  /**
   * Set by MyServiceConnection; it is null until the bind completes and again after a disconnect.
   * Results for request code 1003 are accepted only while it is set.
   */
  IProxy service;
  /**
   * Kept so releaseService unbinds the same connection it bound.
   */
  private MyServiceConnection connection;
  private static final String TAG = "BOOMBOOMTESTGPS";

  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "obrivio";
  }

  /**
   * Returns the {@link ReactActivityDelegate}, using a gesture-handler-enabled root view.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
       return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracking is scheduled before the service bind begins.
        Utils.scheduleTracking(getApplicationContext());

        initService();
    }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1002 && resultCode== RESULT_OK) {

      Bundle bundle = data.getExtras();

      String detailTxt = "";
      try {

        // A missing or malformed "Result" extra throws JSONException, which is caught, so nothing
        // is sent to JavaScript.
        JSONObject jsonObject = new JSONObject(bundle.getString("Result"));
        Log.d("MainActivity", jsonObject.toString());
        // On status OK the TerminalID, ResponseCode, CustomerCardNO and TransactionDateTime fields
        // are read with getString, which throws if any is absent and skips payResult; STAN and RRN
        // are optional.
        if (jsonObject.getString("Status").equalsIgnoreCase("OK")) {
          detailTxt = "شماره ترمینال: " + " " + jsonObject.getString("TerminalID") + "\n";
          if (jsonObject.has("STAN"))
            detailTxt += "شماره پیگیری: " + " " + jsonObject.getString("STAN") + "\n";
          if (jsonObject.has("RRN"))
            detailTxt += "شماره مرجع: " + " " + jsonObject.getString("RRN") + "\n";
          detailTxt += "کد پاسخ: " + " " + jsonObject.getString("ResponseCode") + "\n";
          detailTxt += "شماره کارت: " + jsonObject.getString("CustomerCardNO") + "\n";
          detailTxt += "زمان تراکنش: " + " " + jsonObject.getString("TransactionDateTime") + "\n";
        } else {
          // On any other status every field is optional and added only when present.
          if (jsonObject.has("TerminalID"))
            detailTxt = "شماره ترمینال: " + " " + jsonObject.getString("TerminalID") + "\n";
          if (jsonObject.has("ResponseCode"))
            detailTxt += "کد پاسخ: " + " " + jsonObject.getString("ResponseCode") + "\n";
          if (jsonObject.has("Description"))
            detailTxt += "خطا: " + " " + jsonObject.getString("Description") + "\n";
          if (jsonObject.has("CustomerCardNO"))
            detailTxt += "شماره کارت: " + jsonObject.getString("CustomerCardNO") + "\n";
          if (jsonObject.has("TransactionDateTime"))
            detailTxt += "زمان تراکنش: " + " " + jsonObject.getString("TransactionDateTime") + "\n";
        }
        ReactInstanceManager instance = getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = instance.getCurrentReactContext();
        // The whole parsed JSON object is forwarded, not the labelled text.
        Utils.payResult(reactContext, jsonObject.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (requestCode == 1003 && resultCode== RESULT_OK) {
      // Without a bound service a short toast is shown and nothing is reported to JavaScript.
      if(service == null){
        Toast.makeText(this, "لطفا مجددا اپلیکیشن را راه اندازی نمایید", Toast.LENGTH_SHORT).show();
      }  else {
        JSONObject resultObject = new JSONObject();
        // The "State" extra falls back to -1 when it is absent. The value 0 becomes "00" and any
        // other value its decimal string, for example 5 gives "5" and a missing extra gives "-1".
        int result = data.getIntExtra("State", -1);
        try {
          resultObject.put("ResponseCode", result==0?"00":result+"");
          ReactInstanceManager instance = getReactNativeHost().getReactInstanceManager();
          ReactContext reactContext = instance.getCurrentReactContext();
          Utils.payResult(reactContext, resultObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } else {
      // Any other request code, or a result that is not RESULT_OK, ends here with an error toast
      // and no callback to JavaScript.
      Toast.makeText(this, "خطا در پرداخت", Toast.LENGTH_LONG).show();
    }

  }

  private void initService() {
    Log.i(TAG, "initService()");
    connection = new MyServiceConnection();
    Intent i = new Intent();
    boolean ret = false;
    // The service is bound by explicit package and class name, and BIND_AUTO_CREATE starts it if
    // it is not already running. A false return value is only logged.
    i.setClassName(Utils.samanPackageName, "ir.sep.android.Service.Proxy");
    ret = bindService(i, connection, Context.BIND_AUTO_CREATE);
    Log.i(TAG, "initService() bound value: " + ret);
  }

  private void releaseService() {
    unbindService(connection);
    connection = null;
    Log.d(TAG, "releaseService(): unbound.");
  }

  @Override
  protected void onDestroy() {
    // The service is unbound before the activity is torn down by super.onDestroy.
    releaseService();
    super.onDestroy();
  }

  public class MyServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName className,
                                   IBinder iservice) {
      // The raw binder is wrapped as an IProxy and shared with Utils for use outside this
      // activity.
      service = IProxy.Stub.asInterface(iservice);
      Utils.setService(getApplicationContext(), service);
      Log.i(TAG, "onServiceConnected(): Connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      // Both this field and the copy held by Utils are cleared, so later 1003 results are
      // rejected.
      service = null;
      Utils.setService(getApplicationContext(), service);
      Log.i(TAG, "onServiceDisconnected(): Disconnected");
    }
  };

}
