/*
 * Robolectric tests for the screen opened from the launcher's button9. Each test starts with two
 * entries added through the options-menu form dialog. It then checks the listed abbreviations and
 * the count text after listing, reopening, editing, deleting or filtering. The private helpers
 * fill the dialog's three fields and press its save button, and Host handles opening, tapping and
 * reading rows.
 */
package com.zalvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PersoTest {
    private Activity perso;
    private ListView list;

    @Before
    public void openWithTwoEntries() throws Exception {
        perso = Host.open(Host.startLauncher(), R.id.button9);
        list = perso.findViewById(R.id.listView1);
        // The empty explanation checks that an entry saves with only two of its three fields
        // filled.
        add("TGV", "Train \u00e0 grande vitesse", "");
        add("RER", "R\u00e9seau express r\u00e9gional", "Trains de banlieue");
    }

    private void add(String abreviation, String signification, String explication) {
        // The menu item must be selected first so that getLatestDialog returns the form it opens,
        // not an older dialog.
        perso.onOptionsItemSelected(new RoboMenuItem(R.id.ajouter));
        fill(ShadowDialog.getLatestDialog(), abreviation, signification, explication).findViewById(R.id.form_enregistrer).performClick();
    }

    private static Dialog fill(Dialog form, String abreviation, String signification, String explication) {
        ((EditText) form.findViewById(R.id.form_abreviation)).setText(abreviation);
        ((EditText) form.findViewById(R.id.form_signification)).setText(signification);
        ((EditText) form.findViewById(R.id.form_explication)).setText(explication);
        return form;
    }

    private String count() {
        return Host.text(perso.getWindow().getDecorView(), R.id.count_data);
    }

    @Test
    public void addedEntriesAreListedAndCounted() {
        // The list is ordered by abbreviation, so RER, though added second, is at position 0 and
        // TGV at position 1.
        assertEquals(Arrays.asList("RER", "TGV"), Host.abbreviations(list));
        assertEquals("Nombre d'acronymes dans la base : 2", count());
    }

    @Test
    public void entriesOutliveARestartSinceTheBundledFileIsCopiedOnlyOnce() throws Exception {
        // A second launch still lists both entries, so the entries saved in setup outlive the
        // first activity.
        Activity again = Host.open(Host.startLauncher(), R.id.button9);

        assertEquals(Arrays.asList("RER", "TGV"), Host.abbreviations(again.findViewById(R.id.listView1)));
    }

    @Test
    public void changingAnEntryShowsTheNewText() {
        Host.tap(list, 1);
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("TGV", ((EditText) form.findViewById(R.id.form_abreviation)).getText().toString());

        // The abbreviation is kept and only the meaning changes, and the count stays at 2, so
        // saving an existing entry replaces it rather than adding one.
        fill(form, "TGV", "Train \u00e0 grande vitesse (SNCF)", "").findViewById(R.id.form_enregistrer).performClick();

        assertEquals("Train \u00e0 grande vitesse (SNCF)", Host.text(Host.row(list, 1), R.id.signifi));
        assertEquals("Nombre d'acronymes dans la base : 2", count());
    }

    @Test
    public void deletingAnEntryLeavesTheOther() {
        // Position 0 is RER, so TGV must remain.
        Host.tap(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.form_supprimer).performClick();

        assertEquals(Arrays.asList("TGV"), Host.abbreviations(list));
        assertEquals("Nombre d'acronymes dans la base : 1", count());
    }

    @Test
    public void filterNarrowsThePersonalList() {
        // The adapter's cursor is kept before filtering to check that it is closed once a filtered
        // cursor replaces it.
        Cursor shown = ((CursorAdapter) list.getAdapter()).getCursor();
        ((EditText) perso.findViewById(R.id.editText1)).setText("rE");

        // "rE" matches RER though neither its abbreviation nor its meaning contains that exact
        // case, so the filter ignores case.
        assertEquals(Arrays.asList("RER"), Host.abbreviations(list));
        assertTrue(shown.isClosed());
        // Clicking this view clears the filter and brings back both entries.
        perso.findViewById(R.id.textView6).performClick();
        assertEquals(Arrays.asList("RER", "TGV"), Host.abbreviations(list));
    }
}
