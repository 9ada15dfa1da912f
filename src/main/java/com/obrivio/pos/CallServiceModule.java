/*
 * Bridges JavaScript to the installed payment apps and to printing, as the React Native native
 * module named "CallService". pay asks Utils for an intent and request code, then either attaches
 * a ResultReceiver whose onReceiveResult sends the returned bundle to JavaScript as JSON, or
 * starts the activity for a result that MainActivity.onActivityResult handles. print keeps the
 * last logo URL and its decoded bitmap in static fields shared by every instance, so a repeated
 * logo is printed from memory and a new one is first downloaded by a GetImageFromUrl task.
 */
package com.obrivio.pos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Log;

import com.obrivio.pos.entity.PayClass;
import com.obrivio.pos.utils.Utils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CallServiceModule extends ReactContextBaseJavaModule {


    /**
     * URL of the logo most recently fetched, compared with the requested logo to decide whether
     * the cached bitmap can be reused.
     */
    private static String lastlogo;
    /**
     * Decoded logo for lastlogo; it is null before any fetch, while a fetch runs, and after a
     * failed fetch.
     */
    private static Bitmap bitmap;
    private ReactApplicationContext reactContext;

    public CallServiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        Log.d("rey",String.valueOf(reactContext));
    }

    @Override
    public Map<String, Object> getConstants() {
        // No constants are exported, so JavaScript sees an empty object.
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    @ReactMethod
    public void run(String token) {
        Utils.saveToken(getReactApplicationContext(), token);
    }

    @ReactMethod
    public void pay(String amount, String resNum) {

        // A null result means no payment activity is launched and nothing is reported back.
        final PayClass p = Utils.pay(getReactApplicationContext(), amount, resNum);
        if (p == null) {
            return;
        }
        // For request code 1004 the result comes back through the receiver in the intent, so a
        // plain startActivity is enough.
        if(p.requestCode == 1004) {
            Handler handler = new Handler();
            InFileTxnResultReceiver receiver = new InFileTxnResultReceiver(handler);

            Intent intent = p.intent;
            // cast() hands over a base ResultReceiver, so the receiving app does not need this
            // subclass to unparcel the extra.
            intent.putExtra("result_callback", receiver.cast());

            getCurrentActivity().startActivity(intent);
        } else {

            // Any other request code gets its result in MainActivity.onActivityResult, matched on
            // p.requestCode.
            getCurrentActivity().startActivityForResult(p.intent, p.requestCode);
        }
    }

    @ReactMethod
    public void print(String req, String logo) {

        // A cache hit needs both a bitmap and the same logo string; two calls with the same logo
        // download only once, as long as the first fetch succeeded. logo is dereferenced here, so
        // it must not be null.
        if(bitmap != null && logo.equals(lastlogo)) {
            Utils.print(reactContext, getReactApplicationContext(), req, bitmap);
            return;
        }
        // On a miss the download runs off the main thread, and req is printed once it finishes.
        new GetImageFromUrl(req).execute(logo);
    }

    @ReactMethod
    public void isPOS(final Callback cb) {

        // Reports true if any one of the three payment packages is installed.
        cb.invoke(Utils.isPackageInstalled(getReactApplicationContext(), Utils.pnaPackageName) || Utils.isPackageInstalled(getReactApplicationContext(), Utils.samanPackageName) || Utils.isPackageInstalled(getReactApplicationContext(), Utils.sadadPackageName));

    }

    @Override
    public String getName() {
        return "CallService";
    }

    public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
        String data;
        public GetImageFromUrl(String data) {
            this.data = data;
        }
        @Override
        protected Bitmap doInBackground(String... url) {
            // The URL is recorded and the bitmap cleared before downloading, so a failed fetch
            // leaves bitmap null and the next print of the same logo tries again.
            lastlogo = url[0];
            bitmap = null;
            InputStream in;
            try {
                in = new URL(url[0]).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                // A failed download is only logged; onPostExecute still prints, with a null
                // bitmap.
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread with the downloaded bitmap, which may be null.
            Utils.print(reactContext, getReactApplicationContext(), data, result);
        }
    }


    public class InFileTxnResultReceiver extends ResultReceiver {
        public InFileTxnResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle bundle) {
            // Each field is logged inside its own try, so an exception on one key does not skip
            // the others.
            if (null != bundle) {
                // show result

                try {
                    Log.d("rey","rrn");
                    Log.d("rey",bundle.getString("rrn"));
                } catch (Exception e) {}
                try {
                    Log.d("rey","trace");
                    Log.d("rey",bundle.getString("trace"));
                } catch (Exception e) {}
                try {
                    Log.d("rey","res_num");
                    Log.d("rey",bundle.getString("res_num"));
                } catch (Exception e) {}
                try {
                    Log.d("rey","masked_pan");
                    Log.d("rey",bundle.getString("masked_pan"));
                } catch (Exception e) {}
                try {
                    Log.d("rey","amount");
                    Log.d("rey",bundle.getString("amount"));
                } catch (Exception e) {}
                try {
                    Log.d("rey","message");
                    Log.d("rey",bundle.getString("message"));
                } catch (Exception e) {}

            }
            // The bundle's entries are forwarded to JavaScript as JSON even when it is null, in
            // which case Gson produces "null".
            Map<String, Object> entries = null;
            if (bundle != null) {
                entries = new HashMap<>();
                // Every entry is copied with its original value type, so Gson serializes each one
                // as that type.
                for (String key : bundle.keySet()) {
                    entries.put(key, bundle.get(key));
                }
            }
            Utils.payResult(reactContext, new Gson().toJson(entries));
        }

        public ResultReceiver cast() {
            // Writing this receiver to a Parcel and reading it back through ResultReceiver.CREATOR
            // yields a plain ResultReceiver that forwards results to this one through its binder.
            Parcel obtain = Parcel.obtain();
            writeToParcel(obtain, 0);
            // The position must be rewound to 0 before reading, or createFromParcel would start
            // past the written data.
            obtain.setDataPosition(0);
            ResultReceiver receiver = ResultReceiver.CREATOR.createFromParcel(obtain);
            obtain.recycle();
            return receiver;
        }
    }

}
