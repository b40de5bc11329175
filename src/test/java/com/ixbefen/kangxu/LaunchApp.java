package com.ixbefen.kangxu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app's launcher activity the way the home screen would, prints its views, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        dump(root, "");
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String out = System.getProperty("launch.png", "target/launch.png");
        try (FileOutputStream f = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, f); }
        System.out.println("launched " + cls.getName() + ", " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
    }

    private static void dump(View v, String indent) {
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** JUnit still runs it, but without surefire: mvn exec:java -Dexec.mainClass=com.ixbefen.kangxu.LaunchApp -Dexec.classpathScope=test */
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the shop server stand-in, in-process on a free port, unless kangxu.server names another
        if (System.getProperty("kangxu.server") == null) System.setProperty("kangxu.server", stubserver.shop.ShopServer.start(0));
        // the consultation server stand-in likewise, unless consult.server names another
        if (System.getProperty("consult.server") == null) {
            stubserver.consult.ConsultServer.Addresses consult = new stubserver.consult.ConsultServer().start(0);
            System.setProperty("consult.server", consult.http());
            System.setProperty("consult.socket", consult.socket());
        }
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Robolectric leaves a non-daemon "SDK 35 Main Thread": exit explicitly (exec:java would wait forever)
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
