/*
 * Displays a searchable list of acronym entries from the informatique queries of
 * CustomersDbAdapter, each with an abbreviation, a meaning and an optional explanation, along with
 * an adaptive banner ad and an entry count. onCreate wires the views and loads the banner, then
 * calls recherche once with an empty filter so the whole list is shown. Later edits of the search
 * field, the clear control and the detail dialog's button all return to recherche, which swaps the
 * static cursor and creates a new adapter. A tap on a row with an explanation opens a detail
 * dialog; its button triggers refresh, which queries again and puts back the scroll position
 * stored when the dialog appeared.
 */
package com.zalvalio;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class informatique extends AppCompatActivity implements View.OnClickListener, TextWatcher {

	private ListView maListView;
	/**
	 * Static, so every instance of this class shares the same cursor; recherche closes the
	 * previous one before assigning the new result, and the click listener and refresh both read
	 * it.
	 */
	private static Cursor cursor;
	EditText recherche;
	private CustomersDbAdapter mDbHelper;
	Button ok;
	TextView sup,entete;
	String expli_text,titre_recherche;
	MyCursorAdapter dataAdapter;
	private PublisherAdView adView;
	/**
	 * index and top store the list's scroll position, taken when a detail dialog opens and
	 * reapplied in refresh.
	 */
	int index;
	int top;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_principal);

		MobileAds.initialize(this);
		FrameLayout adContainerView = findViewById(R.id.ad_view_container);

		// Create a new ad view with the ad unit ID set in values/strings.xml.
		adView = new PublisherAdView(this);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adContainerView.addView(adView);

		loadBanner();

        sup = findViewById(R.id.textView6);
        sup.setOnClickListener(this);
        recherche = findViewById(R.id.editText1);
        entete = findViewById(R.id.textView7);
        entete.setText(this.getResources().getString(R.string.informatique));
        entete.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.informatique,0,0,0);

        mDbHelper = new CustomersDbAdapter(this);
        
        maListView = findViewById(R.id.listView1);
        
        Drawable divi = new ColorDrawable(0x0999F74B);
        maListView.setDivider(divi);
        maListView.setDividerHeight(4);
        // The watcher reacts only to later changes, which is why the first search just below is
        // called directly to populate the list.
        recherche.addTextChangedListener(this);
        
        // The field text is surrounded with percent signs: typing DNS gives %DNS%, and the empty
        // field at startup gives %%.
        titre_recherche = "%"+recherche.getText().toString()+"%";
    	recherche (titre_recherche);

		initActionBar();
        // total_acro_informatique takes no argument, so the displayed count is the same whatever
        // is typed in the search field.
        base_count();
    }
	
	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(R.mipmap.ic_launcher);
		actionBar.setTitle(" "+ getResources().getString(R.string.app_name));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void loadBanner() {
		// Create an ad request.
		PublisherAdRequest adRequest =
				new PublisherAdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.build();

		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSizes(adSize,AdSize.BANNER);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	private AdSize getAdSize() {
		// Determine the screen width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Pixels are divided by density and truncated to get a width in density-independent units;
		// 720 px at density 2.0 gives 360.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	

    
    public void onBackPressed() {
    	// bloque la touche retour
    }
	
	/*
	 * Affiche le nombre d'acronymes dans la base
	 */
	private void base_count(){

		mDbHelper.open();
		int nbr_row = mDbHelper.total_acro_informatique();
		 mDbHelper.close();

		 String text = "Nombre d'acronymes dans la base : "+nbr_row;
		 TextView tv = findViewById(R.id.count_data);
		 tv.setText(text);
    }


	private void recherche (String abrev_search){
		
		mDbHelper.open();
		// Closing the old cursor before the new query keeps at most one cursor open in this field
		// across searches.
		if (cursor != null) cursor.close();
		cursor =  mDbHelper.searchtitre_informatique(abrev_search);
        if (cursor == null) {
			cursor.close();
        } else {
            // Columns read from the cursor
            String[] fromFieldNames = new String[] {"abreviation", "signification", "explication"};
            
            // Fields on the UI to which we map
            int[] toViewIDs = new int[] {R.id.abrev, R.id.signifi, R.id.ico};
            
         // L'adaptateur personnalisé
	        dataAdapter = new MyCursorAdapter (this, cursor, fromFieldNames, toViewIDs) {
	            @Override
	            public View getView(int position, View convertView, ViewGroup parent) {
	                return super.getView(position, convertView, parent);           
	            }
	        };

	        maListView.setAdapter (dataAdapter);
        
                dataAdapter.setViewBinder((view, cursor, columnIndex) -> {


					// The icon is shown only when the entry has an explanation
					if (view.getId() == R.id.ico) {
						// The cursor here is the lambda's own parameter, which shadows the static
						// field and sits on the row being bound; the result is also stored in
						// expli_text.
						expli_text = cursor.getString(cursor.getColumnIndexOrThrow("explication"));
						if (expli_text != null) {
							view.setVisibility(View.VISIBLE);
						} else {
							view.setVisibility(View.INVISIBLE);
						}
						// A true result means the icon view is fully handled; false for the other
						// views lets the adapter put their column text in place itself.
						return true;
					}
					return false;
				});
        
		 
	        maListView.setOnItemClickListener((parent, view, position, id) -> {
				// Because the adapter wraps this same cursor, list position n is cursor row n, so
				// moving there makes the reads below refer to the tapped entry.
				cursor.moveToPosition(position);

				// A tap on a row with a null explication does nothing, consistent with its icon
				// being hidden.
				if(cursor.getString(cursor.getColumnIndexOrThrow("explication"))!=null) {


					final Dialog dialog = new Dialog(informatique.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.abrev_show);
					// Touching outside does not close the dialog, so the button is the path that
					// leads to refresh.
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					Window window = dialog.getWindow();
					window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					window.setGravity(Gravity.CENTER);
					dialog.setTitle("Détail : " + cursor.getString(cursor.getColumnIndexOrThrow("abreviation")));

					TextView abrv = dialog.findViewById(R.id.textView3);
					abrv.setText(cursor.getString(cursor.getColumnIndexOrThrow("abreviation")));

					TextView sign = dialog.findViewById(R.id.textView1);
					sign.setText(cursor.getString(cursor.getColumnIndexOrThrow("signification")));

					TextView expli = dialog.findViewById(R.id.textView5);
					expli.setText(cursor.getString(cursor.getColumnIndexOrThrow("explication")));
					dialog.show();
					mDbHelper.close();

					// Remember the scroll position to restore it after refresh
					index = maListView.getFirstVisiblePosition();
					View v = maListView.getChildAt(0);
					// top is the first visible row's pixel offset, usually zero or negative: a row
					// partly scrolled off by 40 px gives -40.
					top = (v == null) ? 0 : v.getTop();


					ok = dialog.findViewById(R.id.button);
					ok.setOnClickListener(v1 -> {
						if (v1 == ok) {
							dialog.dismiss();
							// Dismissing and then refreshing shows the list again with the same
							// search pattern and the saved scroll position.
							refresh();
						}
					});

				}


			});


	        mDbHelper.close();
        }
	}



	@Override
	public void afterTextChanged(Editable s) {
		// This is called after each change, so every keystroke triggers a new database query using
		// the field's current text.
		titre_recherche = "%"+recherche.getText().toString()+"%";
		recherche (titre_recherche);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		if(v== sup){
			// Emptying the field yields the pattern %%, which restores the complete list.
			recherche.setText("");
			titre_recherche = "%"+recherche.getText().toString()+"%";
			recherche (titre_recherche);
		}
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}


	public void refresh(){


		recherche (titre_recherche);
		dataAdapter.swapCursor(cursor);
		dataAdapter.notifyDataSetChanged();
		// The setAdapter call inside recherche resets the list to its top, so the stored position
		// has to be applied last.
		maListView.setSelectionFromTop(index,top);

	}
}
