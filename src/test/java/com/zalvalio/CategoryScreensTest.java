/*
 * Opens each category screen from the main screen through Host under Robolectric and checks its
 * title, count label, list order, filtering, detail dialogs and up arrow. The EMPLOI screen is the
 * sample for the row-level checks, relying on its four bundled entries CDD, CDI, DRH and SMIC, of
 * which DRH has no explanation.
 */
package com.zalvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    @Test
    public void eachCategoryButtonOpensItsSortedListAndCount() throws Exception {
        // Each row pairs a main-screen button with the administration code its screen lists and
        // the string resource expected as its header title.
        Object[][] screens = {
                {R.id.button4, "EDUC", R.string.education_national},
                {R.id.button22, "EMPLOI", R.string.menu_emploi},
                {R.id.button5, "IMP", R.string.impots},
                {R.id.button8, "DIVER", R.string.divers},
                {R.id.button7, "INTERNATIONAL", R.string.international},
                {R.id.button12, "INFORMATIQUE", R.string.informatique},
                {R.id.button13, "SMS", R.string.sms},
                {R.id.button14, "SMILEY", R.string.smiley},
                {R.id.button16, "GAMERS", R.string.gamers},
                {R.id.button17, "SANTE", R.string.sante},
                {R.id.button24, "POLICE", R.string.police},
                {R.id.button23, "SPORT", R.string.sport},
        };
        Main_activity main = Host.startLauncher();
        for (Object[] screen : screens) {
            Activity category = Host.open(main, (Integer) screen[0]);

            // The expected list comes straight from the bundled database, sorted by abreviation,
            // so the screen must show exactly that category in that order, and its count label
            // must equal the list size.
            List<String> expected = Host.bundled("SELECT abreviation FROM TABLE_ZALVALIO WHERE administration = ? ORDER BY abreviation", (String) screen[1]);
            assertEquals(category.getString((Integer) screen[2]), Host.text(category.getWindow().getDecorView(), R.id.textView7));
            assertEquals("Nombre d'acronymes dans la base : " + expected.size(), Host.text(category.getWindow().getDecorView(), R.id.count_data));
            ListView list = category.findViewById(R.id.listView1);
            assertEquals((String) screen[1], expected, Host.abbreviations(list));

            // The cursor shown before typing must be closed once the field changes, since each new
            // query replaces it.
            Cursor shown = ((CursorAdapter) list.getAdapter()).getCursor();
            ((EditText) category.findViewById(R.id.editText1)).setText("a");
            assertTrue((String) screen[1], shown.isClosed());
        }
    }

    @Test
    public void filterNarrowsAndClearRestoresTheList() throws Exception {
        Activity emploi = Host.open(Host.startLauncher(), R.id.button22);
        ListView list = emploi.findViewById(R.id.listView1);

        ((EditText) emploi.findViewById(R.id.editText1)).setText("cd");
        assertEquals(Arrays.asList("CDD", "CDI"), Host.abbreviations(list));

        // textView6 is the clear control; tapping it empties the field and brings back all four
        // entries.
        emploi.findViewById(R.id.textView6).performClick();
        assertEquals("", ((EditText) emploi.findViewById(R.id.editText1)).getText().toString());
        assertEquals(Arrays.asList("CDD", "CDI", "DRH", "SMIC"), Host.abbreviations(list));
    }

    @Test
    public void entryWithExplanationOpensItsDetailAndOkKeepsTheList() throws Exception {
        Activity emploi = Host.open(Host.startLauncher(), R.id.button22);
        ListView list = emploi.findViewById(R.id.listView1);

        // Position 1 is CDI, which has an explanation, so a detail dialog opens with its
        // abbreviation and meaning; OK must close it and leave the same four rows.
        Host.tap(list, 1);

        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("CDI", ((TextView) detail.findViewById(R.id.textView3)).getText().toString());
        assertEquals("Contrat \u00e0 dur\u00e9e ind\u00e9termin\u00e9e", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
        detail.findViewById(R.id.button).performClick();
        assertFalse(detail.isShowing());
        assertEquals(Arrays.asList("CDD", "CDI", "DRH", "SMIC"), Host.abbreviations(list));
    }

    @Test
    public void entryWithoutExplanationOpensNothing() throws Exception {
        Activity emploi = Host.open(Host.startLauncher(), R.id.button22);
        ListView list = emploi.findViewById(R.id.listView1);

        // DRH at position 2 has no explanation, so its info icon is INVISIBLE and tapping it shows
        // no dialog.
        assertEquals(View.INVISIBLE, Host.row(list, 2).findViewById(R.id.ico).getVisibility());
        Host.tap(list, 2);

        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void upArrowOfEachOpenedScreenLeadsBackToTheMainScreen() throws Exception {
        Main_activity main = Host.startLauncher();
        // This list also covers button9, which has no row in the category table of the first test,
        // so its screen is only checked for the up arrow.
        int[] buttons = {R.id.button4, R.id.button22, R.id.button5, R.id.button8, R.id.button7, R.id.button9,
                R.id.button12, R.id.button13, R.id.button14, R.id.button16, R.id.button17, R.id.button24, R.id.button23};
        for (int button : buttons) {
            AppCompatActivity screen = (AppCompatActivity) Host.open(main, button);

            // The home item must be handled, and the parent intent it resolves to must name
            // Main_activity.
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            assertEquals(Main_activity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
