/*
 * Robolectric tests of CallService.print. A JSON array of rows and a logo URI are rendered into a
 * 384-pixel-wide bitmap, sent to one terminal printer and answered with a PrintResult event. That
 * work finishes off the test thread, hence TestApp.await. The printer follows the installed
 * packages: ir.sadadpsp.apos over ir.sep.android.smartpos over ir.co.pna.pos, while pay still
 * prefers ir.co.pna.pos. The helpers write a solid red logo, pull the printed bitmap from the last
 * service intent, and count text rows and exact-color pixels.
 */
package com.obrivio.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    /**
     * Feeds the renderer each row kind: logo, fill, separator, key/value, empty, and a two-line
     * table of kind, service, count and price.
     */
    static final String RECEIPT = "[{\"key\":\"logo\"},{\"key\":\"fill\",\"value\":\"OBRIVIO\"},{\"key\":\"separator\"},"
            + "{\"key\":\"Total\",\"value\":\"25000\"},{\"key\":\"empty\"},{\"key\":\"table\",\"tableValue\":["
            + "{\"kind\":\"A\",\"service\":\"Wash\",\"count\":\"2\",\"price\":\"10000\"},"
            + "{\"kind\":\"B\",\"service\":\"Iron\",\"count\":\"1\",\"price\":\"5000\"}]}]";

    @Test
    public void printSendsTheRenderedReceiptToTheSadadPrinter() throws Exception {
        TestApp.install("ir.sadadpsp.apos");
        TestApp.launch();

        TestApp.callService().print(RECEIPT, redLogo("logo.png"));
        // Waits for the PrintResult event before reading the printed bitmap, because rendering
        // finishes on another thread.
        TestApp.await(() -> TestApp.events("PrintResult").size() == 1);

        assertEquals("Done", TestApp.events("PrintResult").get(0));
        Bitmap receipt = sadadPrint();
        assertEquals(384, receipt.getWidth());
        // More than 30 rows mixing dark and light pixels show that text was drawn, and red pixels
        // show that the logo was drawn.
        assertTrue(textRows(receipt) > 30);
        assertTrue(count(receipt, Color.RED) > 0);
    }

    @Test
    public void receiptTallerThanTheScreenPrintsWhole() throws Exception {
        TestApp.install("ir.sadadpsp.apos");
        TestApp.launch();
        StringBuilder rows = new StringBuilder("[");
        // 60 key/value rows plus a total make the receipt taller than the display, so the test
        // catches a receipt cut to screen height.
        for (int i = 0; i < 60; i++) {
            rows.append("{\"key\":\"Row ").append(i).append("\",\"value\":\"").append(i).append("\"},");
        }
        rows.append("{\"key\":\"Total\",\"value\":\"25000\"}]");

        TestApp.callService().print(rows.toString(), redLogo("tall.png"));
        TestApp.await(() -> TestApp.events("PrintResult").size() == 1);

        Bitmap receipt = sadadPrint();
        // The bottom 40 pixel rows must still hold text, which shows the last rows were printed,
        // not clipped.
        Bitmap lastRow = Bitmap.createBitmap(receipt, 0, receipt.getHeight() - 40, 384, 40);
        assertTrue(receipt.getHeight() > TestApp.reactContext().getCurrentActivity().getResources().getDisplayMetrics().heightPixels);
        assertTrue(textRows(lastRow) > 5);
    }

    @Test
    public void logoThatFailsToDownloadIsLeftOut() throws Exception {
        TestApp.install("ir.sadadpsp.apos");
        TestApp.launch();

        // A file URI to a missing file makes the logo download fail; the receipt still prints,
        // with no red pixels.
        TestApp.callService().print(RECEIPT, new File("no-such-logo.png").toURI().toString());
        TestApp.await(() -> TestApp.events("PrintResult").size() == 1);

        Bitmap receipt = sadadPrint();
        assertTrue(textRows(receipt) > 30);
        assertEquals(0, count(receipt, Color.RED));
    }

    @Test
    public void sadadPrintsBeforeSamanBeforePnaButPnaPaysFirst() throws Exception {
        TestApp.install("ir.co.pna.pos");
        PayTest.PrintingProxy proxy = new PayTest.PrintingProxy();
        PayTest.bindProxy(proxy);
        TestApp.launch();
        shadowOf(Looper.getMainLooper()).idle();
        // printed.png in the working directory is the paper of the stubbed ir.co.pna.pos printer.
        // Deleting it first keeps a file left from an earlier run from passing the check.
        File paper = new File("printed.png");
        paper.delete();
        String logo = redLogo("pna.png");

        TestApp.callService().print(RECEIPT, logo);
        TestApp.await(() -> TestApp.events("PrintResult").size() == 1);
        byte[] printed = Files.readAllBytes(paper.toPath());
        assertEquals(384, BitmapFactory.decodeByteArray(printed, 0, printed.length).getWidth());
        // With only ir.co.pna.pos installed, its printer is used even though the proxy is bound.
        assertNull(proxy.printed);

        TestApp.install("ir.sep.android.smartpos");
        paper.delete();
        TestApp.callService().print(RECEIPT, logo);
        TestApp.await(() -> TestApp.events("PrintResult").size() == 2);
        assertEquals(384, proxy.printed.getWidth());
        // Once ir.sep.android.smartpos is installed, the proxy prints and the ir.co.pna.pos
        // printer writes nothing.
        assertFalse(paper.exists());

        TestApp.install("ir.sadadpsp.apos");
        proxy.printed = null;
        TestApp.callService().print(RECEIPT, logo);
        TestApp.await(() -> TestApp.events("PrintResult").size() == 3);
        assertEquals(384, sadadPrint().getWidth());
        // With all three installed, ir.sadadpsp.apos prints and the proxy is left alone.
        assertNull(proxy.printed);

        TestApp.callService().pay("1000", "42");
        // pay still goes to ir.co.pna.pos, whose request code is 1002.
        assertEquals(1002, shadowOf(TestApp.reactContext().getCurrentActivity()).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Writes a 40x40 solid red PNG to the cache directory and returns its file URI, so the logo
     * shows up by its red pixels.
     */
    private static String redLogo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /**
     * The last service started must be the print intent for ir.sadadpsp.apos; its PNG bytes are
     * decoded back into the printed bitmap.
     */
    private static Bitmap sadadPrint() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent print = started.get(started.size() - 1);
        assertEquals("ir.sadadpsp.apos.services.PRINT", print.getAction());
        byte[] png = print.getByteArrayExtra("ir.sadadpsp.apos.services.print.DATA");
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Rows with some black and some white: text, not a full-width rule. */
    private static int textRows(Bitmap bitmap) {
        int rows = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int dark = 0;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel is dark when its red and blue are both below 100, so pure red logo
                // pixels (255, 0, 0) fail the red test and don't count.
                dark += Color.red(bitmap.getPixel(x, y)) < 100 && Color.blue(bitmap.getPixel(x, y)) < 100 ? 1 : 0;
            }
            // A row that is all dark is a rule and a row with no dark pixels is blank; only rows
            // in between count, so 384 dark pixels out of 384 is skipped.
            rows += dark > 0 && dark < bitmap.getWidth() ? 1 : 0;
        }
        return rows;
    }

    private static int count(Bitmap bitmap, int color) {
        int found = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Needs an exact ARGB match, so shades near the color are not counted.
                found += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return found;
    }
}
