/*
 * Lists the user's own acronyms and keeps them editable through a dialog form. recherche replaces
 * the shared cursor and adapter on each edit of the filter field. A row tap or the add menu item
 * opens formulaire with that row's values, or with id 0 and empty texts for a new entry. Saving or
 * deleting writes through the helper, closes the dialog and calls refresh. refresh reruns the last
 * search and recounts, so the list and the total both reflect the change.
 */
package com.zalvalio;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Screen for the user's own acronyms (TABLE_ZALVALIO_PERSO): the list and filter of the other
 * category screens, plus a form to add, change or delete an entry.
 */
public class perso extends AppCompatActivity  implements View.OnClickListener,TextWatcher {

    private ListView maListView;
    /**
     * Static, so all instances of this screen share one cursor; recherche closes the previous one
     * before replacing it.
     */
    private static Cursor cursor;
	MyCursorAdapter dataAdapter ;
    TextView entete;
    EditText recherche;

    TextView sup;
    private CustomersDbAdapter mDbHelper;
    /**
     * titre_recherche keeps the last pattern so refresh can repeat the search after a save or
     * delete.
     */
    String expli_text,titre_recherche;
    private PublisherAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_principal);
        MobileAds.initialize(this);
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        adView = new PublisherAdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();

        sup=findViewById(R.id.textView6);
        sup.setOnClickListener(this);
        recherche=findViewById(R.id.editText1);
        entete=findViewById(R.id.textView7);
        // Unlike the category screens, the header gets no icon here.
        entete.setText(getResources().getString(R.string.perso));

		mDbHelper = new CustomersDbAdapter(this);

		maListView = findViewById(R.id.listView1);
		maListView.setDivider(new ColorDrawable(0x0999F74B));
		maListView.setDividerHeight(4);

	    recherche.addTextChangedListener(this);
		// The field starts empty, so the first search uses "%%"; typing "RH" later gives "%RH%".
		titre_recherche="%"+recherche.getText().toString()+"%";

		recherche(titre_recherche);
		initActionBar();
		base_count();
	}

	private void initActionBar() {
		final ActionBar mActionBar = getSupportActionBar();
		mActionBar.setIcon(R.mipmap.ic_launcher);
		mActionBar.setTitle(" " + getResources().getString(R.string.app_name));
		mActionBar.setDisplayUseLogoEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}
	/**
	 * Accepts either the adaptive size from getAdSize or the standard banner size.
	 */
	private void loadBanner() {
		PublisherAdRequest adRequest =
				new PublisherAdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		AdSize adSize = getAdSize();
		adView.setAdSizes(adSize, AdSize.BANNER);
		adView.loadAd(adRequest);
	}
	/**
	 * Screen width in density-independent units. For example, 1080 px at density 3.0 gives 360,
	 * and the cast drops any fraction.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Without a call to super, the back key leaves this screen open.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Adds the menu whose ajouter item opens the empty form.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_perso, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.ajouter) {
			// Id 0 marks a new entry, and the empty strings give a blank form.
			formulaire(0, "", "", "");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Recounts as well as requeries, since a save or delete changes the total shown at the bottom.
	 */
	public void refresh() {
		recherche (titre_recherche);
		base_count();
	}

	/**
	 * The helper is opened only around the count query.
	 */
	private void base_count() {
		mDbHelper.open();
		int total_acro = mDbHelper.total_acro_perso();
		mDbHelper.close();
		TextView count_data = findViewById(R.id.count_data);
		count_data.setText("Nombre d'acronymes dans la base : " + total_acro);
	}

	 private void recherche (String titre_recherche) {
		    mDbHelper.open();
		    if (cursor != null) cursor.close();
		    cursor =mDbHelper.searchtitre_perso(titre_recherche);

            // Paired by position with the view ids below; explication feeds ico, whose visibility
            // the binder sets instead of text.
            String[] columns = new String[]{"abreviation", "signification", "explication"};
            int[] to = new int[]{R.id.abrev, R.id.signifi, R.id.ico};

            dataAdapter = new MyCursorAdapter(this, cursor, columns, to);
            maListView.setAdapter(dataAdapter);

            // Returning true marks ico as handled, so it shows only for a non-null explanation.
            // Returning false leaves abrev and signifi to the default text binding.
            dataAdapter.setViewBinder((view, cursor, columnIndex) -> {
                if (view.getId() == R.id.ico) {
                    expli_text = cursor.getString(cursor.getColumnIndexOrThrow("explication"));
                    view.setVisibility(expli_text != null ? View.VISIBLE : View.INVISIBLE);
                    return true;
                }
                return false;
            });

            maListView.setOnItemClickListener((parent, row, position, id) -> {
                // The cursor is moved to the tapped row first; its _id column supplies the id that
                // formulaire uses to update or delete that row.
                cursor.moveToPosition(position);
                formulaire(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("abreviation")),
                        cursor.getString(cursor.getColumnIndexOrThrow("signification")),
                        cursor.getString(cursor.getColumnIndexOrThrow("explication")));
            });
            mDbHelper.close();
	 }

	/**
	 * The form of one entry: id 0 adds a new one after the highest id, any other id changes or
	 * deletes that entry. An empty explanation is stored as none, so the entry shows no info icon.
	 */
	private void formulaire(int id, String abreviation, String signification, String explication) {
		Dialog dialog = new Dialog(perso.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.perso_form);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		EditText abrev = dialog.findViewById(R.id.form_abreviation);
		EditText signi = dialog.findViewById(R.id.form_signification);
		EditText expli = dialog.findViewById(R.id.form_explication);
		abrev.setText(abreviation);
		signi.setText(signification);
		expli.setText(explication);

		Button enregistrer = dialog.findViewById(R.id.form_enregistrer);
		enregistrer.setOnClickListener(v -> {
			// An empty explanation becomes null, so the saved entry shows no info icon.
			String texte_expli = expli.getText().toString();
			mDbHelper.open();
			if (id == 0) {
				// The new id is one past the current highest; for example, with a highest id of 7
				// the entry is stored as 8.
				mDbHelper.createlexique_perso(mDbHelper.get_last_id_perso() + 1, abrev.getText().toString(),
						signi.getText().toString(), texte_expli.isEmpty() ? null : texte_expli);
			} else {
				mDbHelper.update_acro(id, abrev.getText().toString(),
						signi.getText().toString(), texte_expli.isEmpty() ? null : texte_expli);
			}
			mDbHelper.close();
			dialog.dismiss();
			refresh();
		});

		Button supprimer = dialog.findViewById(R.id.form_supprimer);
		// A new entry has nothing to delete, so the button is removed from the layout.
		supprimer.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
		// Deletes the row by the id captured when the form opened, then refreshes the list and the
		// count.
		supprimer.setOnClickListener(v -> {
			mDbHelper.open();
			mDbHelper.supprime_acro(id);
			mDbHelper.close();
			dialog.dismiss();
			refresh();
		});

		dialog.show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
			titre_recherche="%"+recherche.getText().toString()+"%";
			recherche(titre_recherche);
	}
	@Override
	public void onClick(View v) {
		if(v==sup){
			// Clearing fires afterTextChanged, which rebuilds the pattern as "%%" and reruns the
			// search.
			recherche.setText("");
		}
	}

}
