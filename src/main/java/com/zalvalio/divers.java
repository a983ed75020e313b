/*
 * Shows a searchable list of entries from the divers set of the database helper, with a banner ad
 * and a detail dialog. onCreate builds the banner, wires the search field and clear button, then
 * runs recherche with the initial pattern and shows the total count. Each text edit or clear click
 * rebuilds the pattern and calls recherche, which closes the shared static cursor, queries again
 * and installs a new adapter and listeners. Opening a dialog records the scroll position in index
 * and top, and its OK button calls refresh, which re-queries and scrolls back to that spot.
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

public class divers extends AppCompatActivity  implements View.OnClickListener,TextWatcher {
	

	private ListView maListView;
	/**
	 * Static, so one cursor is shared by every instance of this activity; recherche closes the
	 * previous one before replacing it.
	 */
	private static Cursor cursor;
	MyCursorAdapter dataAdapter ;
	TextView entete;
	EditText recherche;
	TextView sup;

	private CustomersDbAdapter mDbHelper;  
	/**
	 * titre_recherche keeps the last pattern so refresh can rerun the same search; expli_text is
	 * overwritten by the view binder for each row it binds.
	 */
	String expli_text,titre_recherche;
	Button ok;
	private PublisherAdView adView;
	/**
	 * First visible row and its pixel offset from the list top, saved when a dialog opens and
	 * restored by refresh.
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
        // Must run after adView exists and has its unit id, since loadBanner sizes and loads that
        // view.
        loadBanner();


        sup=findViewById(R.id.textView6);
        sup.setOnClickListener(this);
        recherche=findViewById(R.id.editText1);
        entete=findViewById(R.id.textView7);
        entete.setText(getResources().getString(R.string.divers));

        
	    mDbHelper = new CustomersDbAdapter(this);
	    
	    
	    maListView = findViewById(R.id.listView1);
	    maListView.setDivider(new ColorDrawable(0x0999F74B));
	    
	    maListView.setDividerHeight(4);
	    recherche.addTextChangedListener(this);
		// The typed text is wrapped in % on both sides, so typing PC gives %PC% and an empty field
		// gives %%.
		titre_recherche="%"+recherche.getText().toString()+"%";
		
		// Needs mDbHelper and maListView set above, since recherche opens the helper and gives the
		// adapter to the list.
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

	/**
	 * Without a call to super the back key is consumed and the activity stays open.
	 */
	@Override
	public void onBackPressed() {
	}

	 //affiche nbre de data dans la base
	 private void base_count() {
			// The helper is opened only for the count query and closed before the result is shown.
			mDbHelper.open();
			int total_acro = mDbHelper.total_acro_divers();
			mDbHelper.close();
			TextView count_data = findViewById(R.id.count_data);
			count_data.setText("Nombre d'acronymes dans la base : " + total_acro);
		}
	
	 
	 private void recherche (String titre_recherche) {
	    	
			
		    mDbHelper.open();
		    // Closing the old cursor first leaves only the newest query's cursor open.
		    if (cursor != null) cursor.close();
		    cursor =mDbHelper.searchtitre_divers(titre_recherche);

            if (cursor== null) {
				cursor.close();
            } else {

                // Columns are matched to view ids by position: abreviation to abrev, signification
                // to signifi, explication to ico.
                String[] columns = new String[]{
                        "abreviation",
						"signification",
						"explication",
				};

			
			
				int[] to = new int[]{
						R.id.abrev, R.id.signifi, R.id.ico,
				};
			
				// A new adapter is built on every search and replaces the one the list held.
				dataAdapter = new MyCursorAdapter(this, cursor, columns, to) {
	        
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
	            	
						return super.getView(position, convertView, parent);
					}
				};
			
			
			// Assign adapter to ListView
				maListView.setAdapter(dataAdapter);
	        

				// For the ico view the binder sets visibility itself and returns true so the
				// default binding is skipped; any other view returns false and gets the column
				// bound normally. A null explication hides the icon but keeps its space, since
				// INVISIBLE still takes layout room.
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


					// The shared cursor is moved to the tapped row so the getString calls below
					// read that row.
					cursor.moveToPosition(position);
					// Rows with no explication open no dialog.
					if (cursor.getString(cursor.getColumnIndexOrThrow("explication"))!=null){
						Dialog dialog = new Dialog(divers.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.abrev_show);
						// Tapping outside does not dismiss; only the OK button below closes the
						// dialog.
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
						// If the list has no child, v is null and the offset falls back to 0.
						index = maListView.getFirstVisiblePosition();
						final View v = maListView.getChildAt(0);
						top = (v == null) ? 0 : v.getTop();


						ok = dialog.findViewById(R.id.button);

						// Closing the dialog reruns the search with the saved pattern and scrolls
						// back to the saved row.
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
		
			// Each edit reruns the full query and rebuilds the adapter.
			titre_recherche="%"+recherche.getText().toString()+"%";
			recherche(titre_recherche);
	}
	@Override
	public void onClick(View v) {
		if(v==sup){
			// setText also fires afterTextChanged on this activity's watcher, which searches with
			// %% too.
			recherche.setText("");
			titre_recherche="%"+recherche.getText().toString()+"%";
			
			recherche(titre_recherche);
		}
		
	}
	private void loadBanner() {
		// The builder marks one device as a test device for this request.
		PublisherAdRequest adRequest =
				new PublisherAdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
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
		// Converts pixels to dp; for example 1080 px at density 3.0 gives 360, and the cast drops
		// any fraction.
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	public void refresh() {
		recherche (titre_recherche);
		// Hands the adapter the cursor that recherche just stored, then redraws the rows.
		dataAdapter.swapCursor(cursor);
		dataAdapter.notifyDataSetChanged();
		// Restores the row and offset saved when the dialog opened.
		maListView.setSelectionFromTop(index, top);
	}

}
