/*
 * Checks the launcher screen under Robolectric: the database copy and entry count in the drawer,
 * the global search dialog and its detail view, the clear control, the drawer items for
 * information, contact and privacy rules, the quit menu's rating dialog, and when the rating
 * prompt appears at start. Every test begins with Host.startLauncher, and the two helpers drive
 * the search field with its button and the navigation drawer menu.
 */
package com.zalvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Types text, presses button15 and returns the newest dialog, which is null when none has been
     * shown during the test.
     */
    private static Dialog search(Main_activity main, String text) {
        ((EditText) main.findViewById(R.id.editText_principal)).setText(text);
        main.findViewById(R.id.button15).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void drawerItem(Main_activity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Fires the menu action directly, without opening the drawer first.
        nav.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void launcherCopiesTheDatabaseAndCountsItsEntriesInTheDrawer() throws Exception {
        Main_activity main = Host.startLauncher();

        // The copy lives under the app's own database path, and the drawer's nb_entree item shows
        // the bundled row count followed by " Acronymes", e.g. 500 rows give "500 Acronymes".
        assertTrue(main.getDatabasePath("zalvalio.db").isFile());
        // The title carries a leading space.
        assertEquals(" Zalvalio", main.getSupportActionBar().getTitle().toString());
        String rows = Host.bundled("SELECT count(*) FROM TABLE_ZALVALIO").get(0);
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(rows + " Acronymes", nav.getMenu().findItem(R.id.nb_entree).getTitle().toString());
    }

    @Test
    public void searchListsMatchesOfEveryCategoryWithTheirLogos() throws Exception {
        Main_activity main = Host.startLauncher();

        Dialog results = search(main, "bac");

        assertTrue(results.isShowing());
        ListView list = results.findViewById(R.id.listview);
        // bac matches one BAC in two categories; the two rows must carry different logos, one per
        // category, and both show the info icon.
        assertEquals(Arrays.asList("BAC", "BAC"), Host.abbreviations(list));
        HashSet<Integer> logos = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            View row = Host.row(list, i);
            logos.add(shadowOf(row.findViewById(R.id.logo).getBackground()).getCreatedFromResId());
            assertEquals(View.VISIBLE, row.findViewById(R.id.ico).getVisibility());
        }
        assertEquals(new HashSet<>(Arrays.asList(R.mipmap.education_national, R.mipmap.police)), logos);
    }

    @Test
    public void searchWithAnEmptyFieldOpensNothing() throws Exception {
        Main_activity main = Host.startLauncher();

        // An empty field must not open any dialog, so getLatestDialog stays null.
        assertNull(search(main, ""));
    }

    @Test
    public void searchWithoutMatchSaysSo() throws Exception {
        Main_activity main = Host.startLauncher();

        Dialog none = search(main, "XYZ");

        // XYZ matches nothing, so a message dialog appears instead of a results list, and its OK
        // button closes it.
        assertEquals("D\u00e9sol\u00e9, aucune r\u00e9ponse disponible.", ((TextView) none.findViewById(R.id.text)).getText().toString());
        none.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(none.isShowing());
    }

    @Test
    public void tappingAResultShowsThatRowAndOkSearchesAgain() throws Exception {
        Main_activity main = Host.startLauncher();
        Dialog results = search(main, "S");
        ListView list = results.findViewById(R.id.listview);

        // Row 1 of the results for S is BTS; pressing the detail's OK closes both the detail and
        // the old results and shows a new results dialog, which is why the test checks for a
        // different, showing instance.
        Host.tap(list, 1);

        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("BTS", ((TextView) detail.findViewById(R.id.textView3)).getText().toString());
        assertEquals("Brevet de technicien sup\u00e9rieur", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());

        detail.findViewById(R.id.button).performClick();

        assertFalse(detail.isShowing());
        assertFalse(results.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(results, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void backOnADetailKeepsTheResultsListed() throws Exception {
        Main_activity main = Host.startLauncher();
        ListView list = search(main, "S").findViewById(R.id.listview);
        List<String> shown = Host.abbreviations(list);

        Host.tap(list, 1);
        // Backing out of a detail rather than pressing OK must leave the results dialog and its
        // rows as they were.
        ShadowDialog.getLatestDialog().onBackPressed();

        assertEquals(shown, Host.abbreviations(list));
    }

    @Test
    public void clearEmptiesTheSearchField() throws Exception {
        Main_activity main = Host.startLauncher();
        EditText field = main.findViewById(R.id.editText_principal);
        field.setText("CDI");

        main.findViewById(R.id.textView10).performClick();

        assertEquals("", field.getText().toString());
    }

    @Test
    public void homeOpensTheDrawerAndInformationsShowsTheVersion() throws Exception {
        Main_activity main = Host.startLauncher();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Opening the drawer is animated; the loop runs the main looper in 20 ms steps and lets
        // the drawer scroll, for at most 50 rounds, about one second of looper time, until it
        // reports open.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(Gravity.START); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        drawerItem(main, R.id.infos);

        Dialog infos = ShadowDialog.getLatestDialog();
        assertEquals("Version : 1.0.1", ((TextView) infos.findViewById(R.id.versionText)).getText().toString());
        infos.findViewById(R.id.button18).performClick();
        assertFalse(infos.isShowing());
    }

    @Test
    public void contactSendsTheMessageThroughAMailChooser() throws Exception {
        Main_activity main = Host.startLauncher();
        drawerItem(main, R.id.mail);
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.msg)).setText("Il manque RSA");

        contact.findViewById(R.id.dialogButton4).performClick();

        // The mail goes through a chooser wrapping a SENDTO intent with a mailto URI and the typed
        // message as its text; sending also closes the contact dialog.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Il manque RSA", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        assertFalse(contact.isShowing());
    }

    @Test
    public void contactWithoutMailAppShowsAToastAndStaysOpen() throws Exception {
        Main_activity main = Host.startLauncher();
        // With activity checking on, Robolectric makes startActivity throw
        // ActivityNotFoundException when no activity resolves the intent, as on a device without a
        // mail app; the dialog must then stay open and a toast explain why.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawerItem(main, R.id.mail);
        Dialog contact = ShadowDialog.getLatestDialog();

        contact.findViewById(R.id.dialogButton4).performClick();

        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(contact.isShowing());
    }

    @Test
    public void privacyRulesOpenAndClose() throws Exception {
        Main_activity main = Host.startLauncher();

        drawerItem(main, R.id.regles);

        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.button6).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void quitShowsTheRatingDialogWhoseRateOpensTheStorePage() throws Exception {
        Main_activity main = Host.startLauncher();

        // The quit menu item is handled and opens the rating dialog; its button1 opens the app's
        // store details page as a VIEW intent and dismisses the dialog.
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.quitter)));

        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.button1).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalvalio", store.getData().toString());
        assertFalse(rating.isShowing());
    }

    @Test
    public void ratingPromptWaitsForSevenLaunchesAndThreeDays() throws Exception {
        long day = 24 * 60 * 60 * 1000L;
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("apprater", Context.MODE_PRIVATE);

        // Six earlier launches but a first launch only one day ago: this start makes seven, yet
        // under three days no prompt shows.
        prefs.edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - day).commit();
        Host.startLauncher();
        assertNull(ShadowDialog.getLatestDialog());

        // Five launches four days back: the next start makes six and shows nothing; the one after
        // makes seven and brings up the dialog with button3, leaving launch_count at 7.
        prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * day).commit();
        Host.startLauncher();
        assertNull(ShadowDialog.getLatestDialog());
        Host.startLauncher();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button3));
        assertEquals(7, prefs.getLong("launch_count", 0));
    }
}
