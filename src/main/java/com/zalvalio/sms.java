/*
 * Lists the SMS category of acronyms from a local database, filtered live by the search field,
 * under an adaptive banner ad. Every edit of the field, and the clear control, rebuilds the search
 * pattern and calls recherche, which closes the previous cursor, queries again and installs a
 * fresh adapter and row-click handler. Tapping a row that has an explanation opens a detail dialog
 * whose OK button dismisses it and calls refresh. That reruns the last search and restores the
 * scroll position captured at the tap.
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

public class sms extends AppCompatActivity  implements View.OnClickListener,TextWatcher {


    private ListView maListView;
    /**
     * Static, so one cursor is held per class rather than per screen instance; recherche closes
     * any previous one before replacing it, and the row-click handler reads the tapped row from
     * whichever cursor is current here.
     */
    private static Cursor cursor;
	MyCursorAdapter dataAdapter ;
    TextView entete;
    EditText recherche;
    
    TextView sup;
    private CustomersDbAdapter mDbHelper;  
    String expli_text,titre_recherche;
    Button ok;
    private PublisherAdView adView;
    /**
     * Index of the first visible row and its pixel offset from the list top, saved when a detail
     * opens and handed to setSelectionFromTop by refresh.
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
        loadBanner();

        sup=findViewById(R.id.textView6);
        sup.setOnClickListener(this);
        recherche=findViewById(R.id.editText1);
        entete=findViewById(R.id.textView7);
        entete.setText(getResources().getString(R.string.sms));
        entete.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sms_ico, 0, 0, 0);

		mDbHelper = new CustomersDbAdapter(this);  
		
		maListView = findViewById(R.id.listView1);
		maListView.setDivider(new ColorDrawable(0x0999F74B));
		
		maListView.setDividerHeight(4);

	     recherche.addTextChangedListener(this);
		// The field text is wrapped in percent signs before querying; for example typing cd gives
		// %cd% and an empty field gives %%.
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
	private void loadBanner() {
		PublisherAdRequest adRequest =
				new PublisherAdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		AdSize adSize = getAdSize();
		adView.setAdSizes(adSize, AdSize.BANNER);
		adView.loadAd(adRequest);

	}
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Converts the pixel width to density-independent units for the adaptive size call; for
		// example 1080 px at density 2.625 gives 411.43, truncated to 411.
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}



	/**
	 * The empty body swallows the back key, so leaving this screen goes through the up arrow
	 * enabled in initActionBar.
	 */
	@Override
	public void onBackPressed() {
	}
	/**
	 * Rebuilds the list for titre_recherche, then returns the view to the row and offset saved in
	 * index and top, so closing a detail does not jump back to the top.
	 */
	public void refresh() {
		recherche (titre_recherche);
		dataAdapter.swapCursor(cursor);
		dataAdapter.notifyDataSetChanged();
		maListView.setSelectionFromTop(index, top);
	}


	private void base_count() {
		mDbHelper.open();
		int total_acro = mDbHelper.total_acro_sms();
		mDbHelper.close();
		TextView count_data = findViewById(R.id.count_data);
		count_data.setText("Nombre d'acronymes dans la base : " + total_acro);
	}

	 private void recherche (String titre_recherche) {
	    	
			
		    mDbHelper.open();
		    // Closing before reassigning releases the cursor the current adapter shows; the
		    // adapter created below takes over the new one.
		    if (cursor != null) cursor.close();
		    cursor =mDbHelper.searchtitre_sms(titre_recherche);

            if (cursor== null) {
				cursor.close();
            } else {

                // The three columns map one to one onto the views in to: abreviation to abrev,
                // signification to signifi, and explication to the ico view, whose binding is
                // overridden below.
                String[] columns = new String[]{
                        "abreviation",
						"signification",
						"explication",
				};

			
			
				int[] to = new int[]{
						R.id.abrev, R.id.signifi, R.id.ico,
				};
			
				dataAdapter = new MyCursorAdapter(this, cursor, columns, to) {
	        
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
	            	
						return super.getView(position, convertView, parent);
					}
				};
			
			
				maListView.setAdapter(dataAdapter);
	        

				// Only the ico view is bound here: it shows when the row's explication is non-null
				// and becomes INVISIBLE otherwise, keeping its space so rows stay aligned;
				// returning false leaves every other view to the adapter.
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


				// Rows with a null explication are ignored; otherwise the static cursor is moved
				// to the tapped position and its three columns fill the detail dialog.
				maListView.setOnItemClickListener((parent, row, position, id) -> {


					cursor.moveToPosition(position);
					if (cursor.getString(cursor.getColumnIndexOrThrow("explication"))!=null){
						Dialog dialog = new Dialog(sms.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.abrev_show);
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
						mDbHelper.close();
						// Scroll position is captured while the list is still as the user left it,
						// so refresh can restore it after OK.
						index = maListView.getFirstVisiblePosition();
						final View v = maListView.getChildAt(0);
						top = (v == null) ? 0 : v.getTop();


						ok = dialog.findViewById(R.id.button);

						ok.setOnClickListener(v1 -> {
							if (v1 == ok) {
								dialog.dismiss();
								refresh();

							}
						});

					}
				});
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
		
			titre_recherche="%"+recherche.getText().toString()+"%";
			recherche(titre_recherche);
	}
	@Override
	public void onClick(View v) {
		// Clearing the field also fires afterTextChanged; the pattern is then rebuilt from the now
		// empty text and the search runs for it.
		if(v==sup){
			recherche.setText("");
			titre_recherche="%"+recherche.getText().toString()+"%";
			
			recherche(titre_recherche);
		}
		
	}

}
