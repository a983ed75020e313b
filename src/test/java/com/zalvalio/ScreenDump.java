package com.zalvalio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity and
 * prints what the main screen shows; with -Dpng=FILE it also writes a picture of the screen.
 * Run it by name: mvn -q test -Dtest=ScreenDump
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDump {

    @Test
    public void start() throws Exception {
        Main_activity main = Host.startLauncher();

        System.out.println("Title:  " + main.getSupportActionBar().getTitle());
        NavigationView nav = main.findViewById(R.id.nav_view);
        System.out.println("Drawer: " + nav.getMenu().getItem(0).getTitle());
        int[] buttons = {R.id.button4, R.id.button22, R.id.button5, R.id.button8, R.id.button7, R.id.button9,
                R.id.button12, R.id.button13, R.id.button14, R.id.button16, R.id.button17, R.id.button24, R.id.button23};
        for (int id : buttons) {
            System.out.println("Button: " + ((Button) main.findViewById(id)).getText());
        }

        String png = System.getProperty("png");
        if (png != null) {
            ShadowLooper.idleMainLooper();
            View screen = main.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png);
        }
    }
}
