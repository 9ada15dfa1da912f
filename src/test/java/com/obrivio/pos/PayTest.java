/*
 * Robolectric tests of CallService.pay and the results that come back for each terminal package
 * the app knows. With none installed, pay only shows a toast. ir.co.pna.pos gets a JSON Data extra
 * under request code 1002, and its Result string is passed on. ir.sep.android.smartpos gets an
 * Amount extra under 1003, and its State is reported as a ResponseCode, but only while its Proxy
 * is bound. ir.sadadpsp.apos is started by action and answers through a ResultReceiver. Every
 * result reaches JavaScript as a PayResult event, which TestApp.events reads back from the log.
 */
package com.obrivio.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.android.internal.os.IResultReceiver;

import ir.sep.android.Service.IProxy;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * A successful result as ir.co.pna.pos returns it: Status OK plus terminal, RRN, response
     * code, masked card and date. The escaped slashes in the date are valid JSON escapes.
     */
    static final String PNA_OK = "{\"Status\":\"OK\",\"TerminalID\":\"T1\",\"RRN\":\"77\",\"ResponseCode\":\"00\","
            + "\"CustomerCardNO\":\"6037****1234\",\"TransactionDateTime\":\"1401\\/02\\/03\"}";

    @Test
    public void payWithNoTerminalAppOnlyShowsNotInstalled() {
        MainActivity activity = TestApp.launch();

        TestApp.callService().pay("1000", "42");

        // No terminal package is installed, so pay only toasts the not-installed message and
        // starts no activity for a result.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("اپلیکیشن بانکی پوز نصب نمی باشد"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void pnaPaymentGivesPayResult() throws Exception {
        TestApp.install("ir.co.pna.pos");
        MainActivity activity = TestApp.launch();

        TestApp.callService().pay("1000", "42");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 1002 is the request code used for ir.co.pna.pos, and the amount travels inside the JSON
        // string of the Data extra.
        assertEquals(1002, started.requestCode);
        assertEquals("1000", new JSONObject(started.intent.getStringExtra("Data")).getString("Amount"));
        // receiveResult delivers the result through onActivityResult as the terminal app would,
        // and the Result string is forwarded unchanged as the event data.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("Result", PNA_OK));

        assertEquals(List.of(PNA_OK), TestApp.events("PayResult"));
    }

    @Test
    public void pnaResultNeedsEveryOkDetailButNoFailureDetail() {
        TestApp.install("ir.co.pna.pos");
        MainActivity activity = TestApp.launch();

        // Calling onActivityResult directly skips pay. Renaming CustomerCardNO removes one detail
        // an OK result needs, so no event is sent.
        activity.onActivityResult(1002, Activity.RESULT_OK,
                new Intent().putExtra("Result", PNA_OK.replace("\"CustomerCardNO\"", "\"Card\"")));
        assertEquals(List.of(), TestApp.events("PayResult"));
        // A non-OK status is forwarded with no other details. A cancelled result with a null
        // intent gives the payment-error toast instead of an event.
        activity.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("Result", "{\"Status\":\"Failed\"}"));
        assertEquals(List.of("{\"Status\":\"Failed\"}"), TestApp.events("PayResult"));
        activity.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertEquals("خطا در پرداخت", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void samanResultSendsStateAsResponseCodeWhileTheProxyIsBound() {
        TestApp.install("ir.sep.android.smartpos");
        // The proxy must be registered before launch because the activity binds it while starting;
        // idling the main looper lets the connection callback arrive.
        bindProxy(new PrintingProxy());
        MainActivity activity = TestApp.launch();
        shadowOf(Looper.getMainLooper()).idle();

        TestApp.callService().pay("1000", "42");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1003, started.requestCode);
        assertEquals("1000", started.intent.getStringExtra("Amount"));
        // Three results in turn: State 0 becomes response code 00, State 51 becomes 51, and a
        // missing State becomes -1.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("State", 0));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("State", 51));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());

        assertEquals(List.of("{\"ResponseCode\":\"00\"}", "{\"ResponseCode\":\"51\"}", "{\"ResponseCode\":\"-1\"}"),
                TestApp.events("PayResult"));
    }

    @Test
    public void samanResultWithoutTheProxyAsksForARestart() {
        TestApp.install("ir.sep.android.smartpos");
        MainActivity activity = TestApp.launch();

        // With no bound proxy the result is dropped, and the user is asked to restart the app.
        activity.onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra("State", 0));

        assertEquals("لطفا مجددا اپلیکیشن را راه اندازی نمایید", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), TestApp.events("PayResult"));
    }

    @Test
    public void sadadPaymentAnswersThroughItsResultReceiver() throws Exception {
        TestApp.install("ir.sadadpsp.apos");
        MainActivity activity = TestApp.launch();

        TestApp.callService().pay("1000", "42");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // ir.sadadpsp.apos is started with startActivity by its TXN action, not for a result; the
        // second pay argument travels as the long res_num extra, 42.
        assertEquals("ir.sadadpsp.apos.TXN", started.getAction());
        assertEquals(42L, started.getLongExtra("res_num", 0));
        Bundle answer = new Bundle();
        answer.putString("rrn", "123456");
        // As the terminal app's process answers: through the receiver's binder (Robolectric's
        // ResultReceiver.send would stay in the unparcelled copy).
        Parcel parcel = Parcel.obtain();
        ((ResultReceiver) started.getParcelableExtra("result_callback")).writeToParcel(parcel, 0);
        // The parcel must be rewound before the binder written into it can be read back.
        parcel.setDataPosition(0);
        IResultReceiver.Stub.asInterface(parcel.readStrongBinder()).send(0, answer);
        // Runs whatever the answer posted to the main looper before the events are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> events = TestApp.events("PayResult");
        assertEquals(1, events.size());
        // The answer bundle is reported as JSON, so its rrn entry appears in the single event.
        assertTrue(events.get(0), events.get(0).contains("\"rrn\":\"123456\""));
    }

    /**
     * Makes Robolectric answer a bind to the ir.sep.android.smartpos Proxy component with the
     * given binder. Call it before launch so the activity's bind finds it.
     */
    static void bindProxy(IProxy proxy) {
        ComponentName component = new ComponentName("ir.sep.android.smartpos", "ir.sep.android.Service.Proxy");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(component), component, proxy.asBinder());
    }

    /** The Saman terminal's service as a test gives it: keeps what it was asked to print. */
    static class PrintingProxy extends IProxy.Stub {
        /**
         * Stays null until the app prints through this proxy; PrintTest reads it to tell which
         * printer was used.
         */
        Bitmap printed;

        @Override
        public void PrintByBitmap(Bitmap bitmap) {
            printed = bitmap;
        }
    }
}
