/*
 * The test builds an activity, sets a coloured view as its content and idles the main looper so
 * the window is laid out and drawn. It then copies the drawn pixels before and after
 * GlobalGray.enable(). Native graphics mode matters because PixelCopy then reads what was actually
 * rendered. describe prints each colour as hex, RGB and HSV saturation, so the change shows as the
 * saturation falling toward 0.00 if the window turns grey.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import com.pritetro.globalgray.GlobalGray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Shows one window filled with the colour given as globalgray.colour, copies its pixels as drawn
 * (PixelCopy, with Robolectric's native graphics), calls GlobalGray.enable() and copies them again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlobalGrayExample {

    @Test
    public void greysTheWindow() throws Exception {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int colour = Color.parseColor(System.getProperty("globalgray.colour", "#1E88E5"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new View(activity);
        content.setBackgroundColor(colour);
        activity.setContentView(content);
        // Without this idle, the decor view may not be measured yet, and createBitmap throws for a
        // width or height of 0.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("window colour " + describe(colour));
        System.out.println("drawn before enable(): " + describe(drawnCentre(activity)));
        GlobalGray.enable();
        System.out.println("drawn after enable():  " + describe(drawnCentre(activity)));
    }

    /** The colour of the window's centre pixel as the window is drawn. */
    static int drawnCentre(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A one-element array lets the lambda write the result, since a lambda can only capture
        // effectively final locals. -1 is no PixelCopy result code, so it stays if the callback
        // never runs.
        int[] result = {-1};
        PixelCopy.request(activity.getWindow(), bitmap, r -> result[0] = r, new Handler(Looper.getMainLooper()));
        // The copy's callback is posted to the main looper, so idling runs it before the result is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        if (result[0] != PixelCopy.SUCCESS) {
            throw new IllegalStateException("PixelCopy result " + result[0]);
        }
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static String describe(int colour) {
        float[] hsv = new float[3];
        Color.colorToHSV(colour, hsv);
        // The mask drops alpha to leave six hex digits. The default #1E88E5 prints red 30, green
        // 136, blue 229 and saturation (229 − 30) / 229 ≈ 0.87.
        return String.format("#%06X (red %d, green %d, blue %d, saturation %.2f)", colour & 0xFFFFFF,
                Color.red(colour), Color.green(colour), Color.blue(colour), hsv[1]);
    }
}
