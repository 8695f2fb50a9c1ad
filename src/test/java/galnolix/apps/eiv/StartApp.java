/*
 * Launches the main activity under Robolectric with native graphics and lets queued main-looper
 * work run. It then renders the window's decor view into a bitmap and writes it as a PNG, so the
 * launch screen can be inspected as an image.
 */
package galnolix.apps.eiv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import galnolix.apps.eiv.activities.VerbMainActivity;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The host's part: starts the launcher under Robolectric and saves what the screen shows to
 * target/start.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        VerbMainActivity activity = Robolectric.setupActivity(VerbMainActivity.class);
        // Runs the tasks posted to the main looper during setup, so that work is done before the
        // view is drawn.
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps alpha and full
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 does not change the output;
            // try-with-resources closes the file even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
