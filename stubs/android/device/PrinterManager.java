// Stand-in for the PNA terminal's printer, called members only. Its paper is printed.png in the
// working directory: printPage writes the page there.
package android.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrinterManager {
    private int width = 384;
    private Bitmap page;

    /** A height of -1 lets the page grow with what is drawn on it. */
    public void setupPage(int width, int height) {
        this.width = width;
    }

    public void clearPage() {
        page = null;
    }

    public void drawBitmap(Bitmap bitmap, int x, int y) {
        int height = Math.max(page == null ? 0 : page.getHeight(), y + bitmap.getHeight());
        Bitmap grown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        grown.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(grown);
        if (page != null) {
            canvas.drawBitmap(page, 0, 0, null);
        }
        canvas.drawBitmap(bitmap, x, y, null);
        page = grown;
    }

    public int printPage(int rotate) {
        File paper = new File("printed.png");
        try (FileOutputStream out = new FileOutputStream(paper)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return -1;
        }
        Log.i("PrinterManager", "printed " + paper.getAbsolutePath());
        return 0;
    }

    public void paperFeed(int length) {
    }

    public void close() {
    }

    /** 0: the printer is fine. */
    public int getStatus() {
        return 0;
    }
}
