/*
 * Lists entries from the emploi set of the database helper, filtered by a search field, above a
 * banner ad. onCreate loads the banner, sets the header text and icon, wires the field and clear
 * button, runs a first search and shows the total count. Every search goes through recherche,
 * which replaces the static cursor, rebuilds the adapter and reattaches the item click listener.
 * Tapping a row with an explication opens a detail dialog and stores the scroll position in index
 * and top; the dialog's OK button calls refresh to query again and return to that position.
 */
package com.zalvalio;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class emploi extends AppCompatActivity  implements View.OnClickListener,TextWatcher {


    private ListView maListView;
    /**
     * Static, so all instances of this activity share one cursor; recherche closes the old one
     * before storing a new one.
     */
    private static Cursor cursor;
	MyCursorAdapter dataAdapter ;
    TextView entete;
    EditText recherche;
    
    TextView sup;
    private CustomersDbAdapter mDbHelper;  
    /**
     * titre_recherche holds the pattern refresh reruns; expli_text is rewritten by the binder for
     * each row.
     */
    String expli_text,titre_recherche;
    Button ok;
    private PublisherAdView adView;
    /**
     * Scroll position taken when a dialog opens: the first visible row and the pixel offset of its
     * top.
     */
    int index, top;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_principal);
        MobileAds.initialize(this);
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        adView = new PublisherAdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        // Runs once adView has been created, given its unit id and placed in the container.
        loadBanner();

        sup=findViewById(R.id.textView6);
        sup.setOnClickListener(this);
        recherche=findViewById(R.id.editText1);
        entete=findViewById(R.id.textView7);
        entete.setText(getResources().getString(R.string.menu_emploi));
        // ajout image drawable à gauche
        entete.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.emploi, 0, 0, 0);

		mDbHelper = new CustomersDbAdapter(this);  
		
		maListView = findViewById(R.id.listView1);
		maListView.setDivider(new ColorDrawable(0x0999F74B));
		
		maListView.setDividerHeight(4);

	     recherche.addTextChangedListener(this);
		// Wraps the field text in %, so JOB becomes %JOB% and an empty field becomes %%.
		titre_recherche="%"+recherche.getText().toString()+"%";
		
		// mDbHelper and maListView must already be set, since recherche opens the helper and
		// assigns the list adapter.
		recherche(titre_recherche);
		initActionBar();
		base_count();
		
	}

	private void initActionBar() {

		// ajout icone appli à gauche dans l'actionbar
		final ActionBar mActionBar = getSupportActionBar();
		mActionBar.setIcon(R.mipmap.ic_launcher);
		mActionBar.setTitle(" " + getResources().getString(R.string.app_name));
		mActionBar.setDisplayUseLogoEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}
	private void loadBanner() {
		// The request marks one device as a test device.
		PublisherAdRequest adRequest =
				new PublisherAdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		// The adaptive size computed here is offered alongside the standard banner size.
		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSizes(adSize, AdSize.BANNER);
		adView.loadAd(adRequest);

	}
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Width in dp: 720 px at density 2.0 gives 360; the int cast drops any fraction.
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}



	/**
	 * No call to super, so the back key does not close this activity.
	 */
	@Override
	public void onBackPressed() {
	}
	public void refresh() {
		recherche (titre_recherche);
		// Gives the adapter the cursor recherche just stored and redraws the list.
		dataAdapter.swapCursor(cursor);
		dataAdapter.notifyDataSetChanged();
		// Returns to the row and offset saved when the dialog was opened.
		maListView.setSelectionFromTop(index, top);
	}


	// affiche nbre de data dans la base
	private void base_count() {
		// Opened just for the count query and closed before the text is set.
		mDbHelper.open();
		int total_acro = mDbHelper.total_acro_emploi();
		mDbHelper.close();
		TextView count_data = findViewById(R.id.count_data);
		count_data.setText("Nombre d'acronymes dans la base : " + total_acro);
	}

	 private void recherche (String titre_recherche) {
	    	
			
		    mDbHelper.open();
		    // Only the newest query's cursor is left open.
		    if (cursor != null) cursor.close();
		    cursor =mDbHelper.searchtitre_emploi(titre_recherche);

            if (cursor== null) {
				cursor.close();
            } else {

                // Matched by position to the ids below: abreviation to abrev, signification to
                // signifi, explication to ico.
                String[] columns = new String[]{
                        "abreviation",
						"signification",
						"explication",
				};

			
			
				int[] to = new int[]{
						R.id.abrev, R.id.signifi, R.id.ico,
				};
			
				// A fresh adapter is created on every search and replaces the list's previous one.
				dataAdapter = new MyCursorAdapter(this, cursor, columns, to) {
	        
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
	            	
						return super.getView(position, convertView, parent);
					}
				};
			
			
			// Assign adapter to ListView
				maListView.setAdapter(dataAdapter);
	        

				// Returning true for ico skips the default binding; it becomes invisible, still
				// holding its space, when explication is null. Returning false lets every other
				// view be bound normally.
				dataAdapter.setViewBinder((view, cursor, columnIndex) -> {

					switch (view.getId()) {
						case R.id.ico:
							expli_text = cursor.getString(cursor.getColumnIndexOrThrow("explication"));
							if (expli_text != null) {
								view.setVisibility(View.VISIBLE);

							} else {
								view.setVisibility(View.INVISIBLE);

							}

							return (true);

					}

					return (false);

				});


				maListView.setOnItemClickListener((parent, row, position, id) -> {


					// Moves the shared cursor to the tapped row before its columns are read.
					cursor.moveToPosition(position);
					// A dialog opens only when the row has an explication.
					if (cursor.getString(cursor.getColumnIndexOrThrow("explication"))!=null){
						Dialog dialog = new Dialog(emploi.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.abrev_show);
						// Only the OK button dismisses, not a touch outside.
						dialog.setCanceledOnTouchOutside(false);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						Window window = dialog.getWindow();
						window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						window.setGravity(Gravity.CENTER);
						dialog.setTitle("Détail : " + cursor.getString(cursor.getColumnIndexOrThrow("abreviation")));

						TextView textView35 = dialog.findViewById(R.id.textView3);
						textView35.setText(cursor.getString(cursor.getColumnIndexOrThrow("abreviation")));

						TextView textView1 = dialog.findViewById(R.id.textView1);
						textView1.setText(cursor.getString(cursor.getColumnIndexOrThrow("signification")));

						TextView textView5 = dialog.findViewById(R.id.textView5);
						textView5.setText(cursor.getString(cursor.getColumnIndexOrThrow("explication")));

						dialog.show();
						//fermer db
						mDbHelper.close();
						// With no child view, the offset defaults to 0.
						index = maListView.getFirstVisiblePosition();
						final View v = maListView.getChildAt(0);
						top = (v == null) ? 0 : v.getTop();


						ok = dialog.findViewById(R.id.button);

						// Dismisses the dialog, then reruns the saved search and restores the
						// scroll position.
						ok.setOnClickListener(v1 -> {
							if (v1 == ok) {
								dialog.dismiss();
								refresh();

							}
						});

					}
				});
				//fin diag
				//fermer db
				mDbHelper.close();
			}
	 
	 }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
			// Every edit runs the query again and builds a new adapter.
			titre_recherche="%"+recherche.getText().toString()+"%";
			recherche(titre_recherche);
	}
	@Override
	public void onClick(View v) {
		if(v==sup){
			// setText also fires afterTextChanged, which searches with %% as well.
			recherche.setText("");
			titre_recherche="%"+recherche.getText().toString()+"%";
			
			recherche(titre_recherche);
		}
		
	}

}
