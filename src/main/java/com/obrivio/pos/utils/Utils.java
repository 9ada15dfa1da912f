package com.obrivio.pos.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.device.PrinterManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrivio.pos.R;
import com.obrivio.pos.entity.PayClass;
import com.obrivio.pos.receiver.AlarmReceiver;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.sep.android.Service.IProxy;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static final String pnaPackageName = "ir.co.pna.pos";
    public static final String samanPackageName = "ir.sep.android.smartpos";
    public static final String sadadPackageName = "ir.sadadpsp.apos";

    private static IProxy service;

    public static void saveToken(Context context, String token) {
        SharedPreferences sharedPref = context.getSharedPreferences("com.example.app", Context.MODE_PRIVATE);
        sharedPref.edit().putString("token", token).apply();
        scheduleTracking(context);
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("com.example.app", Context.MODE_PRIVATE);
        return sharedPref.getString("token", "");
    }

    public static void setService(Context context, IProxy service) {
        Utils.service = service;

    }

    public static boolean canGetLocation(Context context) {
        boolean result = true;
        LocationManager mlocManager = null;

        try {
            mlocManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            result = mlocManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    private static final String TAG = "DryCleaning";

    public static void appendLog(String text) {
        Log.e(TAG, text);
        File logFile = new File("sdcard/log.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            Date date = Calendar.getInstance().getTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // H for 0-23
            String today = dateFormat.format(date);

            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(today + " => " + text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getPrintState(PrinterManager printer) {
        return printer.getStatus();
    }

    public String getPrintStateMessage(int printState) {
        String message = "";
        switch (printState) {
            case 0:  // printer is fine
                message = "\u067e\u0631\u06cc\u0646\u062a\u0631 \u0633\u0627\u0644\u0645 \u0645\u06cc \u0628\u0627\u0634\u062f";
                break;
            case -1:  // out of paper
                message = "\u06a9\u0627\u063a\u0630 \u062f\u0631 \u067e\u0631\u06cc\u0646\u062a\u0631 \u0645\u0648\u062c\u0648\u062f \u0646\u0645\u06cc \u0628\u0627\u0634\u062f";
                break;
            case -2:  // device temperature too high
                message = "\u062f\u0631\u062c\u0647 \u062d\u0631\u0627\u0631\u062a \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0627\u0644\u0627 \u0645\u06cc \u0628\u0627\u0634\u062f";
                break;
            case -3:  // device battery low
                message = "\u0628\u0627\u0637\u0631\u06cc \u062f\u0633\u062a\u06af\u0627\u0647 \u067e\u0627\u06cc\u06cc\u0646 \u0645\u06cc \u0628\u0627\u0634\u062f";
                break;
            default:
                break;
        }
        return message;
    }

    public static PayClass pay(Context context, String amount, String resNumber) {

        PayClass out = new PayClass();

        Intent intent = new Intent();
        if (isPackageInstalled(context, pnaPackageName)) {
            intent.setPackage(pnaPackageName);
            intent.setComponent(new ComponentName(pnaPackageName, pnaPackageName + ".view.cart.IAPCActivity"));
            Bundle bundle = new Bundle();
            JSONObject object = new JSONObject();
            try {
                object.put("AndroidPosMessageHeader", "@@PNA@@");
                object.put("ECRType", "1");
                object.put("Amount", amount);
                object.put("TransactionType", "00");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putString("Data", object.toString());
            intent.putExtras(bundle);
            out.requestCode = 1002;
        } else if (isPackageInstalled(context, samanPackageName)) {
            intent.setPackage(samanPackageName);
            intent.setComponent(new ComponentName(samanPackageName, "ir.sep.android.smartpos.ThirdPartyActivity"));
            String uuid = UUID.randomUUID().toString();
            intent.putExtra("Amount", amount);
            intent.putExtra("ResNum", uuid);
            intent.putExtra("AppId", "1");
            intent.putExtra("Timer", 60000);
            out.requestCode = 1003;
        } else if (Utils.isPackageInstalled(context, sadadPackageName)) {
            intent = new Intent("ir.sadadpsp.apos.TXN");
            intent.putExtra("amount", amount);
            intent.putExtra("res_num", Long.parseLong(resNumber));
            intent.putExtra("type", 3);
            out.requestCode = 1004;
        } else {
            Toast.makeText(context, "وضعیت تراکنش: "+" ناموفق"+"\n"+
                    "خطا: "+" اپلیکیشن بانکی پوز نصب نمی باشد"+"\n", Toast.LENGTH_LONG).show();
            return null;
        }
        out.intent = intent;
        return out;
    }

    public static void print(ReactContext reactContext, Context context, String jsonArray, Bitmap logo) {
        Type listType = new TypeToken<ArrayList<KeyValue>>() {
        }.getType();
        Gson gson = new Gson();
        printFactor(reactContext, context, gson.fromJson(jsonArray, listType), logo);
        printResult(reactContext, "Done");
    }


    private class KeyValue {
        String key;
        String value;
        TableValue[] tableValue;
    }

    private class TableValue {
        String kind;
        String service;
        String count;
        String price;
    }


    private static int printText(Context context, PrinterManager device, Paint paint) {

        // 设置打印页面最大宽度和高度
        device.setupPage(384, -1);
        // 清空打印缓冲区数据
        device.clearPage();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

        Bitmap bitmap = Bitmap.createBitmap(384, 2000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        // 将内容写到画布上
        String str = "سلام";
        canvas.drawText(str, 330, 30, paint);
        String str2 = "حال شما خوب هست";
        canvas.drawText(str2, 165, 60, paint);

        String str3 = "سلام";
        canvas.drawText(str3, 330, 90, paint);
        String str4 = "حال شما خوب هست";
        canvas.drawText(str4, 165, 120, paint);

        Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 130); //设置图片大小

        device.drawBitmap(b2, 0, 0);//从左上脚为起点位置开始绘图

        int result = device.printPage(0);
        device.paperFeed(15);
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (b2 != null) {
            b2.recycle();
        }
        return result;
    }

    private static int printImage(Context context, PrinterManager device, Paint paint) {

        // 设置打印页面最大宽度和高度
        device.setupPage(384, -1);
        // 清空打印缓冲区数据
        device.clearPage();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shaparak_logo, options);

        device.drawBitmap(bitmap, 0, 20);//从左上脚为起点位置开始绘图

        int result = device.printPage(0);
        device.paperFeed(15);

        if (bitmap != null) {
            bitmap.recycle();
        }
        // 关闭打印机电源
        device.close();
        return result;
    }

    private static Bitmap createBitmapFromView(Activity activity, Context context, View view) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        view.setLayoutParams(new FrameLayout.LayoutParams(384, FrameLayout.LayoutParams.WRAP_CONTENT));
        view.measure(384, dm.heightPixels);
        view.layout(0, 0, 384, view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private static void printFactor(ReactContext reactContext, Context context, List<KeyValue> keyValue, Bitmap logo) {
        LayoutInflater inflater = LayoutInflater.from(reactContext.getApplicationContext());
        View vw = inflater.inflate(R.layout.print_template, null);
        LinearLayout items = vw.findViewById(R.id.items);
        for (KeyValue kv : keyValue) {
            switch (kv.key) {
                case "empty":
                    View itemEmpty = LayoutInflater.from(reactContext.getApplicationContext()).inflate(R.layout.print_empty, null);
                    items.addView(itemEmpty);
                    break;
                case "separator":
                    View itemSeparator = LayoutInflater.from(reactContext.getApplicationContext()).inflate(R.layout.print_separator, null);
                    items.addView(itemSeparator);
                    break;
                case "fill":
                    View itemFill = LayoutInflater.from(reactContext.getApplicationContext()).inflate(R.layout.print_fill, null);
                    TextView fillValue = itemFill.findViewById(R.id.value);
                    fillValue.setText(kv.value);
                    items.addView(itemFill);
                    break;
                case "logo":
                    if (logo == null) {
                        break;
                    }
                    View itemLogo = LayoutInflater.from(reactContext.getApplicationContext()).inflate(R.layout.print_logo, null);
                    ImageView img = itemLogo.findViewById(R.id.item);
                    img.setImageBitmap(logo);
                    items.addView(itemLogo);
                    break;
                case "table":
                    TableValue[] tableValues = kv.tableValue;
                    for (TableValue item : tableValues) {
                        View tableItem = LayoutInflater.from(reactContext.getApplicationContext()).inflate(R.layout.print_table_item, null);
                        TextView kind = tableItem.findViewById(R.id.kind);
                        kind.setText(item.kind);
                        TextView service = tableItem.findViewById(R.id.service);
                        service.setText(item.service);
                        TextView count = tableItem.findViewById(R.id.count);
                        count.setText(item.count);
                        TextView price = tableItem.findViewById(R.id.price);
                        price.setText(item.price);

                        items.addView(tableItem);
                    }
                    break;
                default:
                    View item = LayoutInflater.from(reactContext.getApplicationContext()).inflate(R.layout.print_item, null);
                    TextView key = item.findViewById(R.id.key);
                    key.setText(kv.key);
                    TextView txt = item.findViewById(R.id.value);
                    txt.setText(kv.value);
                    items.addView(item);
                    break;
            }
        }
        sendToPrinter(reactContext, context, vw);
    }

    private static void sendToPrinter(ReactContext reactContext, Context context, View view) {
        Bitmap bitmap = createBitmapFromView(reactContext.getCurrentActivity(), context, view);
        if (Utils.isPackageInstalled(reactContext, Utils.sadadPackageName)) {
            // sadad printer
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            Intent intent = new Intent("ir.sadadpsp.apos.services.PRINT");
            intent.setPackage(Utils.sadadPackageName);
            intent.putExtra("ir.sadadpsp.apos.services.print.DATA", byteArray);
            reactContext.startService(intent);
        } else if (isPackageInstalled(reactContext, Utils.samanPackageName)) {
            // saman printer
            try {
                service.PrintByBitmap(bitmap);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (isPackageInstalled(reactContext, Utils.pnaPackageName)) {
            // pna printer
            PrinterManager printerManager = new PrinterManager();
            printerManager.setupPage(384, -1);
            printerManager.clearPage();

            printerManager.drawBitmap(bitmap, 0, 20);
            printerManager.printPage(0);

            if (bitmap != null) {
                bitmap.recycle();
            }
            printerManager.close();
        }
    }


    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void payResult(ReactContext reactContext, String result) {
        WritableMap data = Arguments.createMap();
        data.putString("data", result);
        sendEvent(reactContext, "PayResult", data);
    }

    public static void printResult(ReactContext reactContext, String result) {
        WritableMap data = Arguments.createMap();
        data.putString("data", result);
        sendEvent(reactContext, "PrintResult", data);
    }

    private static void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public static void scheduleTracking(Context context) {
        // One repeating alarm a minute fires AlarmReceiver; the same PendingIntent replaces an earlier alarm.
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000, pendingIntent);
    }
}
