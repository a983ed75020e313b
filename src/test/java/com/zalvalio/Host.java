package com.zalvalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part of the start under Robolectric and reads the bundled database the way the
 * tests check it.
 */
final class Host {
    private Host() {
    }

    /**
     * Makes CustomersDbAdapter.DATABASE_PATH a link to the folder that getDatabasePath gives, as
     * both are one folder on a device, then starts the manifest's launcher activity.
     */
    static Main_activity startLauncher() throws Exception {
        Path dir = RuntimeEnvironment.getApplication().getDatabasePath("zalvalio.db").getParentFile().toPath();
        Files.createDirectories(dir);
        Path link = Paths.get(CustomersDbAdapter.DATABASE_PATH);
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, dir);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalvalio");
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return (Main_activity) Robolectric.buildActivity(launcherClass, launcher).setup().get();
    }

    /** Presses a button of the main screen and builds the activity that it started. */
    static Activity open(Main_activity main, int button) throws Exception {
        main.findViewById(button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return (Activity) Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The first column of a query on the bundled src/main/assets/zalvalio.db. */
    static List<String> bundled(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Paths.get("src/main/assets/zalvalio.db").toAbsolutePath().toString(),
                null, SQLiteDatabase.OPEN_READONLY);
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        db.close();
        return values;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The abbreviations that a list shows, in its order. */
    static List<String> abbreviations(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(text(row(list, i), R.id.abrev));
        }
        return shown;
    }

    static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }
}
