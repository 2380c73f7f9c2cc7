/*
 * Exercises FileThemeLoader against a real theme.json and image written to the theme directory.
 * Before each test, reflection clears the loader's static instance and checked flag so getInstance
 * reads the file again; after each test, the files and directory are deleted. The tests cover path
 * lookups with defaults, size units, preview and text colour overrides, and key backgrounds built
 * from colours and images. They also cover the fallback to defaults when the file is missing or
 * malformed, or is changed without reset.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.android.inputmethod.keyboard.internal.KeyPreviewDrawParams;
import com.android.inputmethod.keyboard.internal.KeyVisualAttributes;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The theme file sits at the fixed path the loader reads, /sdcard/manman/theme.json. */
@RunWith(RobolectricTestRunner.class)
public class FileThemeLoaderTest {
    /**
     * The tests create this directory themselves, and removeTheme deletes it.
     */
    private static final File DIR = new File("/sdcard/manman");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshLoader() {
        // Without clearing these statics, the first loaded theme, or a missing-file result, would
        // carry over into the next test.
        ReflectionHelpers.setStaticField(FileThemeLoader.class, "instance", null);
        ReflectionHelpers.setStaticField(FileThemeLoader.class, "checked", false);
    }

    @After
    public void removeTheme() {
        for (String name : new String[]{"theme.json", "key.png"}) {
            new File(DIR, name).delete();
        }
        // Deleting a directory succeeds only when it is empty, so the files are deleted first.
        DIR.delete();
    }

    private static void write(String json) throws Exception {
        DIR.mkdirs();
        Files.write(new File(DIR, "theme.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes a square, opaque grey PNG of the given size, which the background test expects back
     * as a bitmap of that width.
     */
    private static void image(String name, int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) image.setRGB(x, y, 0xff808080);
        }
        ImageIO.write(image, "png", new File(DIR, name));
    }

    @Test
    public void valuesAreReadBySlashSeparatedPaths() throws Exception {
        write("{\"keyTextColor\": \"#ff112233\", \"keyPreviewHeight\": \"40dp\","
                + " \"keyPreviewOffset\": \"12px\", \"keyVerticalGap\": \"2.5%\","
                + " \"keyHorizontalGap\": \"1\", \"flag\": \"true\", \"ratio\": \"0.75\","
                + " \"b\": {\"c\": \"#ff00ff00\"}}");
        FileThemeLoader theme = FileThemeLoader.getInstance(app);
        assertEquals(0xff112233, theme.lookupColor("keyTextColor"));
        // The path a/b/c finds the value nested under b, although the JSON has no key named a.
        assertEquals(0xff00ff00, theme.lookupColor("a/b/c"));
        assertEquals(5, theme.lookupColor("missing", 5));
        // A percentage is taken of the first argument: 2.5% of 400 is 10.
        assertEquals(10, theme.getKeyVerticalGap(400, 7));
        assertEquals(10, theme.getKeyHorizontalGap(1080, 3));
        assertTrue(theme.lookupBoolean("flag", false));
        assertEquals(0.75f, theme.lookupFloat("ratio", 0f), 0f);
        assertEquals(0.5f, theme.lookupFloat("nothing", 0.5f), 0f);

        KeyPreviewDrawParams params = new KeyPreviewDrawParams();
        theme.overridePreviewParams(params);
        // dp values are scaled by the display density and truncated, while px values are used as
        // pixels.
        assertEquals((int) (40 * app.getResources().getDisplayMetrics().density), params.mPreviewHeight);
        assertEquals(12, params.mPreviewOffset);

        KeyVisualAttributes attributes = new KeyVisualAttributes();
        attributes.mHintLabelColor = 7;
        // Only colours the theme defines are changed, so the hint label colour keeps the 7 set
        // before.
        theme.overrideTextColors(attributes);
        assertEquals(0xff112233, attributes.mTextColor);
        assertEquals(7, attributes.mHintLabelColor);
    }

    @Test
    public void keyBackgroundComesFromColoursAndImages() throws Exception {
        // A state entry may be a colour string or the name of an image file in the theme
        // directory.
        write("{\"keyBackground\": {\"normal_keys\": {\"normal\": \"#ff0000ff\", \"pressed\": \"key.png\"}}}");
        image("key.png", 8);
        FileThemeLoader theme = FileThemeLoader.getInstance(app);
        StateListDrawable background = theme.getKeyBackground();
        // Index 9 holds the given colour and index 8 the 8-pixel image; index 1, which the file
        // does not set, gets a built-in colour.
        assertEquals(0xff0000ff, ((ColorDrawable) background.getStateDrawable(9)).getColor());
        assertEquals(8, ((BitmapDrawable) background.getStateDrawable(8)).getBitmap().getWidth());
        assertEquals(0xff282828, ((ColorDrawable) background.getStateDrawable(1)).getColor());
    }

    @Test
    public void badFilesAndMissingFilesGiveTheDefaults() throws Exception {
        FileThemeLoader theme = FileThemeLoader.getInstance(app);
        // With no file, every lookup returns the caller's default.
        assertEquals(3, theme.lookupColor("keyTextColor", 3));
        assertFalse(theme.lookupBoolean("flag", false));

        write("{\"keyTextColor\": \"#ff445566\", \"keyPreviewHeight\": \"5em\"}");
        // Writing the file alone changes nothing, because the cached instance keeps the earlier
        // result until reset is called.
        assertEquals(3, FileThemeLoader.getInstance(app).lookupColor("keyTextColor", 3));
        FileThemeLoader.reset(app);
        theme = FileThemeLoader.getInstance(app);
        assertEquals(0xff445566, theme.lookupColor("keyTextColor", 3));
        KeyPreviewDrawParams params = new KeyPreviewDrawParams();
        params.mPreviewHeight = 9;
        theme.overridePreviewParams(params);
        // The unknown unit em sets the preview height to 0, replacing the 9 set before rather than
        // leaving it.
        assertEquals(0, params.mPreviewHeight);

        // After reset, malformed JSON behaves like a missing file.
        write("{not json");
        FileThemeLoader.reset(app);
        assertEquals(3, FileThemeLoader.getInstance(app).lookupColor("keyTextColor", 3));
    }
}
