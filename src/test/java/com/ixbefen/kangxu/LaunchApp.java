package com.ixbefen.kangxu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the home screen does (first run): splash, privacy popup, agree, welcome, skip,
 * main screen with the Home tab from the shop stand-in. Prints each screen's views, saves PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a user who let the app locate them (else Home's location request and the main screen's answer call each other)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the splash's delayed message
        PopupWindow privacy = shadowOf(app).getLatestPopupWindow();
        show(privacy.getContentView().getRootView(), "splash-privacy");
        privacy.getContentView().findViewById(R.id.txt_sure).performClick();
        Activity welcome = open(shadowOf(splash).getNextStartedActivity());
        show(welcome.getWindow().getDecorView(), "welcome");
        welcome.findViewById(R.id.start_skip_count_down).performClick();
        Activity main = open(shadowOf(welcome).getNextStartedActivity());
        RecyclerView sale = main.findViewById(R.id.recyclerView);
        StandIns.await("the home page", () -> sale.getAdapter().getItemCount() > 0);
        show(main.getWindow().getDecorView(), "main");
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void show(View root, String name) throws Exception {
        System.out.println("== " + name);
        dump(root, "");
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String out = "target/launch-" + name + ".png";
        try (FileOutputStream f = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, f); }
        System.out.println("-> " + out + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() == View.GONE) return;
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** JUnit still runs it, but without surefire: mvn exec:java -Dexec.mainClass=com.ixbefen.kangxu.LaunchApp -Dexec.classpathScope=test */
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StandIns.start(); // the shop and consultation stand-ins in-process, unless kangxu.server / consult.server name others
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Robolectric leaves a non-daemon "SDK 35 Main Thread": exit explicitly (exec:java would wait forever)
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
