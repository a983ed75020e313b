/*
 * Runs the app's home screen: it makes sure the bundled acronym database exists on the device,
 * shows a banner and preloads an interstitial ad, sends the category buttons to their own
 * activities, and searches the database from a text field. A search opens a dialog listing the
 * matching rows from a cursor kept in a static field. Tapping a row that has an explanation opens
 * a detail dialog, whose button closes both dialogs and repeats the search. The navigation drawer
 * shows the entry count and opens info, contact and privacy dialogs. Quitting goes through the
 * interstitial and then the nested AppRater, which also counts launches in shared preferences to
 * decide when to ask for a rating.
 */
package com.zalvalio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.IOException;

public class Main_activity extends AppCompatActivity implements View.OnClickListener{
	  private CustomersDbAdapter mDbHelper;
	  /**
	   * Static cursor shared by the result list adapter and the row click handler. It must stay
	   * open while the result dialog is visible, and it is closed when that dialog is dismissed or
	   * a new search replaces it.
	   */
	  private static Cursor cursor;
	  ListView listView;

	  ImageView btn_find;
	  EditText recherche_principal;
	  TextView sup;

	  Button ok;
	  Dialog dialog;

	  private DrawerLayout mDrawerLayout;


	  /**
	   * titre_recherche holds the search pattern from the find button; titre_recherche_txt holds
	   * the one used when a search is repeated from the detail dialog.
	   */
	  String titre_recherche,titre_recherche_txt,expli_text,logo_recherche;
	  NavigationView navigationView;

	  /**
	   * Row count read once in onCreate and shown as the title of the drawer's count item.
	   */
	  int Total_Base;

	  Button btn_sante,btn_gamers,btn_smiley,btn_sms,btn_perso,btn_informatique,btn_divers,btn_international,btn_education_national,btn_impots,btn_emploi,btn_police,btn_sport;

	/**
	 * Builder reused for the second interstitial load request at the end of the ad setup in
	 * onCreate.
	 */
	private final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	private InterstitialAd interstitialAd;
	private PublisherAdView adView;

	Menu menu;

	  @Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState); 
	        setContentView(R.layout.main);

			mDbHelper = new CustomersDbAdapter(this);
			// The database file is checked and, if absent, copied in before the first open()
			// further down; opening first would find no bundled data. A failed copy is only
			// logged, so startup continues.
			File database = new File("/data/data/com.zalvalio/databases/zalvalio.db");
			if (!database.exists()) {
				try {
					CustomersDbAdapter.copyDataBase();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		// The ads SDK is initialised before the banner view is created and loaded.
		MobileAds.initialize(this);
		FrameLayout adContainerView = findViewById(R.id.ad_view_container);
		adView = new PublisherAdView(Main_activity.this);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adContainerView.addView(adView);
		loadBanner();

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		// Closing the interstitial leads to the rating dialog; this is the second half of the quit
		// path started in onOptionsItemSelected.
		interstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed () {
				super.onAdClosed();
				AppRater.showRateDialog(Main_activity.this,null);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}
			@Override
			public void onAdLeftApplication () {
				/* Evenement levé lorsqu'une application annexe est ouverte */
			}
			@Override
			public void onAdOpened () {
				/* Evenement levé lorsque la pub est affichée */
			}
		});
		interstitialAd.loadAd(adRequestBuilder.build());

			btn_education_national=findViewById(R.id.button4);
	        btn_emploi=findViewById(R.id.button22);
	        btn_impots=findViewById(R.id.button5);
	        btn_divers=findViewById(R.id.button8);
	        btn_international=findViewById(R.id.button7);
	        btn_perso=findViewById(R.id.button9);
	        btn_informatique=findViewById(R.id.button12);
	        btn_sms=findViewById(R.id.button13);
	        btn_smiley=findViewById(R.id.button14);
	        btn_find=findViewById(R.id.button15);
	       	btn_gamers=findViewById(R.id.button16);
			btn_sante=findViewById(R.id.button17);
			btn_police =findViewById(R.id.button24);
			btn_sport =findViewById(R.id.button23);

	        sup = findViewById(R.id.textView10);

	        // Every button and the clear label share this activity as listener, and onClick tells
	        // them apart by comparing view references.
	        sup.setOnClickListener(this);
	        btn_education_national.setOnClickListener(this);
	        btn_emploi.setOnClickListener(this);
	        btn_impots.setOnClickListener(this);
	        btn_divers.setOnClickListener(this);
	        btn_international.setOnClickListener(this);
	        btn_perso.setOnClickListener(this);
	        btn_informatique.setOnClickListener(this);
	        btn_sms.setOnClickListener(this);
	        btn_smiley.setOnClickListener(this);
	        btn_find.setOnClickListener(this);
	        btn_gamers.setOnClickListener(this);
			btn_sante.setOnClickListener(this);
			btn_police.setOnClickListener(this);
			btn_sport.setOnClickListener(this);

	        recherche_principal = findViewById(R.id.editText_principal);

	        // Runs after the views are bound and before the drawer setup, so the home button
	        // already shows the drawer icon.
	        initActionBar();

	        // The database is opened just long enough to read the total. With 1250 rows the drawer
	        // item reads "1250 Acronymes".
	        mDbHelper.open();
			Total_Base=mDbHelper.total_BASE();
			mDbHelper.close();
			String nb_entree= ""+Total_Base+" Acronymes";

	        mDrawerLayout = findViewById(R.id.drawer_layout);
	        navigationView = findViewById(R.id.nav_view);

	        menu = navigationView.getMenu();

	        MenuItem nb = menu.findItem(R.id.nb_entree);
	        nb.setTitle(nb_entree);

	        // A null tint list keeps the menu icons in their own colours instead of the drawer's
	        // tint.
	        navigationView.setItemIconTintList(null);

	        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

	            @Override
				  public boolean onNavigationItemSelected(final MenuItem menuItem) {
	        	  		// Every selection is marked checked and closes the drawer before the
	        	  		// switch opens the matching dialog. The count item does nothing more.
	        	  		menuItem.setChecked(true);
	                    mDrawerLayout.closeDrawers();

	                switch(menuItem.getItemId()){
	                    case R.id.nb_entree:
	                        return true;

	                    case R.id.infos:

	                  Dialog reg = new Dialog(Main_activity.this,android.R.style.Theme_Holo_Light_Dialog);
	     
	                  reg.setContentView(R.layout.informations);

	                  reg.setTitle(R.string.app_name);
	                  Window regwindow = reg.getWindow();
	                  regwindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	                  regwindow.setGravity(Gravity.CENTER);
	                  TextView versionTXT = reg.findViewById(R.id.versionText);
					  	// getPackageInfo can throw if the package is not found; the exception is
					  	// only logged and the version line keeps its layout text.
					  	try {
							PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
							versionTXT.setText(getResources().getString(R.string.version)+" : "+pinfo.versionName);
						} catch (Exception e) {
							e.printStackTrace();
						}

	                  Button btn_ok = reg.findViewById(R.id.button18);
	                  btn_ok.setOnClickListener(view -> reg.dismiss());

		                // A 0.7 dim behind the dialog darkens the screen under it. The contact and
		                // privacy dialogs below use the same setting.
		                WindowManager.LayoutParams regParams = regwindow.getAttributes();
		                regParams.dimAmount = 0.7f;
		                regParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		                reg.getWindow().setAttributes(regParams);
		                reg.show();
	                    return true;

	                    case R.id.mail:
	                  	Dialog contact = new Dialog(Main_activity.this,android.R.style.Theme_Holo_Light_Dialog);
	    				contact.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    				contact.setContentView(R.layout.contact_us);
	    				contact.setTitle(R.string.app_name);
	    				Window contactwindow = contact.getWindow();
	    				contactwindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	    				contactwindow.setGravity(Gravity.CENTER);
	    				
	    				Button cancel_btn = contact.findViewById(R.id.button11);
	    				cancel_btn.setOnClickListener(view -> contact.dismiss());
	    				
	    				Button btnmail = contact.findViewById(R.id.dialogButton4);
						btnmail.setOnClickListener(view -> {
							final EditText edit = contact.findViewById(R.id.msg);
							// Builds a mailto intent to the support address, with the app name as
							// subject and the typed message as body. The chooser lets the user
							// pick a mail app. If none exists, the dialog stays open and a toast
							// explains why.
							final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
									"mailto", "contact@app-support.example", null));
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
							emailIntent.putExtra(Intent.EXTRA_TEXT, edit.getText());
							try {
								startActivity(Intent.createChooser(emailIntent, "Send mail..."));
								contact.dismiss();
							}
							catch (android.content.ActivityNotFoundException ex){
								Toast.makeText(Main_activity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
							}
						});
	    				
	    				WindowManager.LayoutParams contactParams = contactwindow.getAttributes();
	    				contactParams.dimAmount = 0.7f;
	    				contactParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    				contact.getWindow().setAttributes(contactParams);
	    				contact.show();
	         
	                    return true;

					  case R.id.regles:
						  Dialog regles = new Dialog(Main_activity.this,android.R.style.Theme_Holo_Light_Dialog);
						  regles.requestWindowFeature(Window.FEATURE_NO_TITLE);
						  regles.setContentView(R.layout.regles_confidentialites);
						  regles.setTitle(R.string.app_name);
						  Window reglesWindow = regles.getWindow();
						  reglesWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
						  reglesWindow.setGravity(Gravity.CENTER);

						  Button btnRegles = regles.findViewById(R.id.button6);
						  btnRegles.setOnClickListener(view -> regles.dismiss());

						  WindowManager.LayoutParams reglesParams = reglesWindow.getAttributes();
						  reglesParams.dimAmount = 0.7f;
						  reglesParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
						  regles.getWindow().setAttributes(reglesParams);
						  regles.show();

                    	return true;	                    	
	                }	                
	                return true;
	            }
	        });

	        AppRater.app_launched(this);
	    }
	    
	    /**
	     * Runs a search for a pattern that already has its wildcards, and shows the results in a
	     * dialog that cannot be cancelled. An empty result instead shows a "no answer" dialog.
	     * Each call reopens the database and replaces the static cursor.
	     */
	    private void recherche(String titre){
	    	mDbHelper.open();
	    	cursor=mDbHelper.searchtitre_total_liste(titre);
			if(cursor == null)
			{
		        cursor.close();

			}else{
				
				// Column names and view ids pair up by position: abreviation goes to abrev,
				// signification to signifi, explication to ico, and administration to logo.
				String[] from = new String[] { "abreviation","signification","explication","administration"};
				int[] to = new int[] {R.id.abrev,R.id.signifi,R.id.ico,R.id.logo};

				dialog = new Dialog(this);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.listview_page_acceuil);
			 	
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	  	      	Window window = dialog.getWindow();
	  	    	window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	  	        window.setGravity(Gravity.CENTER);
			 	
				Button btndialog= dialog.findViewById(R.id.btndialog);
		        // The close button also closes the shared cursor, so the list must not be touched
		        // after the dialog is dismissed.
		        btndialog.setOnClickListener(view -> { dialog.dismiss(); cursor.close(); });

			 	MyCursorAdapter_general cursorAdapter = new MyCursorAdapter_general(Main_activity.this,cursor, from, to){
					
					@Override
					public View getView (final int position, View view, ViewGroup parent){
                        return super.getView(position, view, parent);
					}
				};

		        listView = dialog.findViewById(R.id.listview);
		        listView.setAdapter(cursorAdapter);
		        
				// The binder takes over two views. ico is shown only when the row has an
				// explanation, and logo gets a background image chosen from the administration
				// code. For example, "IMP" picks the tax logo. A code that matches no branch
				// leaves the background unchanged. Returning false for the other views leaves them
				// to the adapter's default binding.
				cursorAdapter.setViewBinder((view, column, columnIndex) -> {
					if(view.getId() == R.id.ico) 
	    	        {
	    	            expli_text = column.getString( column.getColumnIndexOrThrow( "explication" ) );
	    	            if(expli_text != null){
	    	                view.setVisibility(View.VISIBLE);
	    	            }else{
	    	            	view.setVisibility(View.INVISIBLE);
	    	            }
	    	            return true;
	    	        }
					if(view.getId() == R.id.logo)
					{
						logo_recherche= column.getString( column.getColumnIndexOrThrow( "administration" ) );
						if (logo_recherche.equals("EDUC")) view.setBackgroundResource(R.mipmap.education_national);
						if (logo_recherche.equals("POLICE")) view.setBackgroundResource(R.mipmap.police);
						if (logo_recherche.equals("EMPLOI")) view.setBackgroundResource(R.mipmap.emploi);
						if (logo_recherche.equals("DIVER")) view.setBackgroundResource(R.mipmap.divers);
						if (logo_recherche.equals("INFORMATIQUE")) view.setBackgroundResource(R.mipmap.informatique);
						if (logo_recherche.equals("INTERNATIONAL")) view.setBackgroundResource(R.mipmap.international);
						if (logo_recherche.equals("IMP")) view.setBackgroundResource(R.mipmap.logo_impots);
						if (logo_recherche.equals("SANTE")) view.setBackgroundResource(R.mipmap.sante);
						if (logo_recherche.equals("SPORT")) view.setBackgroundResource(R.mipmap.sport);
						if (logo_recherche.equals("SMILEY")) view.setBackgroundResource(R.mipmap.smileys);
						if (logo_recherche.equals("GAMERS")) view.setBackgroundResource(R.mipmap.gamepad);
						if (logo_recherche.equals("SMS")) view.setBackgroundResource(R.mipmap.sms_ico);

						return true;
					}
                        return false;
				});

			  	// An empty result (count 0) shows a small dialog with a fixed message and closes
			  	// the cursor. The result dialog built above is then never shown.
			  	if(cursor==null || cursor.getCount()<=0){
					Dialog dialog2 = new Dialog(this);
					// dialog without title bar
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setCancelable(false);
					dialog2.setContentView(R.layout.dialog_no_reponse);

		    	    Window window2 = dialog2.getWindow();
		    	    window2.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    	    window2.setGravity(Gravity.CENTER);

					TextView text = dialog2.findViewById(R.id.text);
					text.setText("D\u00e9sol\u00e9, aucune r\u00e9ponse disponible.");
					Button dialogButton = dialog2.findViewById(R.id.dialogButtonOK);

					dialogButton.setOnClickListener(view -> dialog2.dismiss());
					dialog2.show();
					cursor.close();
			   	}else{
			   		
		        listView.setAdapter(cursorAdapter);
                dialog.show();

		        // The click moves the shared cursor to the tapped row and reads every detail field
		        // from it, so this relies on the cursor still being open. Rows with no explanation
		        // open nothing.
		        listView.setOnItemClickListener((parent, view, position, id) -> {
                    cursor.moveToPosition(position);
                    String explication = cursor.getString(cursor.getColumnIndexOrThrow("explication"));
                    if (explication != null) {
                        Dialog dialog1 = new Dialog(Main_activity.this);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialog1.setContentView(R.layout.abrev_show);
                        dialog1.setCanceledOnTouchOutside(false);
						Window window3 = dialog1.getWindow();
						window3.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
						window3.setGravity(Gravity.CENTER);
                        dialog1.setTitle("D\u00e9tail : "+cursor.getString(cursor.getColumnIndexOrThrow("abreviation")));
                        final TextView textAbrev = dialog1.findViewById(R.id.textView3);
                        textAbrev.setText(cursor.getString(cursor.getColumnIndexOrThrow("abreviation")));
                        final TextView textSigni = dialog1.findViewById(R.id.textView1);
                        textSigni.setText(cursor.getString(cursor.getColumnIndexOrThrow("signification")));
                        final TextView textExplica = dialog1.findViewById(R.id.textView5);
                        textExplica.setText(cursor.getString(cursor.getColumnIndexOrThrow("explication")));
                        dialog1.show();
                        mDbHelper.close();
                        titre_recherche_txt=recherche_principal.getText().toString();


                        ok= dialog1.findViewById(R.id.button);
                        // Dismisses the result and detail dialogs and closes the cursor. If the
                        // search field still holds text, the search runs again. For example, "tva"
                        // becomes "%tva%" and the list reopens.
                        ok.setOnClickListener(v -> {
                            if (v==ok) {
                                dialog.dismiss();
                                cursor.close();
                                dialog1.dismiss();
                                if (recherche_principal.length()>0) {
                                    titre_recherche_txt = "%" + recherche_principal.getText().toString() + "%";
                                    recherche(titre_recherche_txt);
                                }
                            }
                        });
                    }
                });
		        }
			}	
	        // Closes the database after the dialogs are set up. The dialogs keep reading through
	        // the cursor afterwards.
	        mDbHelper.close();
	    }

	/**
	 * Turns the action bar home button into the drawer toggle. Its click arrives as
	 * android.R.id.home in onOptionsItemSelected, which opens the drawer.
	 */
	private void initActionBar(){
    	ActionBar action_bar=getSupportActionBar();
    	
        action_bar.setIcon(R.mipmap.ic_launcher);
        action_bar.setTitle(" "+getResources().getString(R.string.app_name));
        action_bar.setDisplayUseLogoEnabled(true);
        action_bar.setDisplayShowHomeEnabled(true);
        action_bar.setDisplayHomeAsUpEnabled(true);

        action_bar.setHomeButtonEnabled(true);
		action_bar.setHomeAsUpIndicator(R.mipmap.ic_drawer);
    }

    /*
     * D'actions sur le bouton listener
     */
	@Override
	public void onClick(View button) {
		// Each category button starts its own activity. The checks are separate ifs, but only one
		// reference can match a given view.
		if (button == btn_education_national ){
	        startActivity(new Intent(this, Education_national.class));
	    }

		if (button == btn_emploi ){
	        startActivity(new Intent(this, emploi.class));
	    }

		if (button == btn_police ){
			startActivity(new Intent(this, police.class));
		}

		if (button == btn_sport ){
			startActivity(new Intent(this, sport.class));
		}

	    if (button == btn_impots ){
	        startActivity(new Intent(this, impots.class));
	    }
	    if (button == btn_international ){
	        startActivity(new Intent(this, international.class));
	    }
	    if (button == btn_informatique ){
	        startActivity(new Intent(this, informatique.class));
	    }
	    if (button == btn_divers ){
	        startActivity(new Intent(this, divers.class));
	    }
	    if (button == btn_sms ){
	        startActivity(new Intent(this, sms.class));
	    }
	    if (button == btn_smiley ){
	        startActivity(new Intent(this, smiley.class));
	    }
	    if (button == btn_perso ){
	        startActivity(new Intent(this, perso.class));
	    }
	    if (button == btn_gamers ){
	        startActivity(new Intent(this, gamers.class));
	    }
	    if (button == btn_sante ){
	        startActivity(new Intent(this, sante.class));
	    }
	    // Searches only when the field is not empty, and surrounds the text with % characters, the
	    // SQL LIKE wildcard. For example, "sncf" becomes "%sncf%", which matches the term anywhere
	    // in a title.
	    if (button == btn_find && recherche_principal.length()>0)
			{
	            titre_recherche="%"+recherche_principal.getText().toString()+"%";


	             
	             recherche(titre_recherche);
				
			}

	    // The label clears the search field without touching any open result dialog.
	    if (button == sup ){
	    	recherche_principal.setText("");
	    }
		}


	/**
	 * Loads the banner into the view created in onCreate. setAdSizes allows either the adaptive
	 * size or a standard banner to be served.
	 */
	private void loadBanner() {
		// Create an ad request. Check your logcat output for the hashed device ID to
		// get test ads on a physical device.
		PublisherAdRequest adRequest =
				new PublisherAdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSizes(adSize,AdSize.BANNER);
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	/**
	 * Works out the banner width in density-independent pixels from the full display width. For
	 * example, 1080 px at density 3.0 gives 360 dp.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	
	  @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.sub_menu_acceuil, menu);
	        return true;
	    }
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
			int itemId = item.getItemId();
			// Home opens the drawer and then falls through to the superclass result, because no
			// true is returned here.
			if (itemId == android.R.id.home) {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			// Quitting shows the interstitial if it has finished loading; its onAdClosed then
			// opens the rating dialog. Otherwise the rating dialog opens at once. Both paths pass
			// a null editor.
			if (itemId==R.id.quitter) {
				if(interstitialAd.isLoaded()) {
					interstitialAd.show();
				}else{
					AppRater.showRateDialog(Main_activity.this,null);
				}

				return true;
			}
	    	return super.onOptionsItemSelected(item);
	  }
	  
    /**
     * Because super is not called, Back never finishes this activity, and closing goes through the
     * rating dialog.
     */
    @Override 
	 public void onBackPressed() {
		 /* DESACTIVE LE BOUTON RETOUR */
	}



	/**
	 * Decides when to ask for a rating and shows the rating dialog. All state lives in the
	 * "apprater" shared preferences: the launch count, the first launch time in milliseconds, and
	 * a flag that stops the prompt for good.
	 */
	public static class AppRater{
	    private final static String APP_TITLE = "Zalvalio";// App Name
	    private final static String APP_PNAME = "com.zalvalio";// Package Name

	    /**
	     * With int arithmetic, 3 days becomes 3 × 86,400,000 = 259,200,000 ms. This stays within
	     * int range only for values up to 24 days.
	     */
	    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
	    private final static int LAUNCHES_UNTIL_PROMPT = 7;//Min number of launches

	    /**
	     * Called once per onCreate. Once the flag is set it returns at once and stops counting.
	     * Otherwise it counts this launch, records the first launch time if none is stored, and
	     * prompts once both limits are reached. For example, the 7th launch on day 4 after the
	     * first one prompts, while the 7th launch on day 2 does not.
	     */
	    public static void app_launched(Context mContext) {
	        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	        if (prefs.getBoolean("dontshowagain", false)) { return ; }

	        SharedPreferences.Editor editor = prefs.edit();

	        // Increment launch counter
	        long launch_count = prefs.getLong("launch_count", 0) + 1;
	        editor.putLong("launch_count", launch_count);

	        // Get date of first launch
	        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
	        if (date_firstLaunch == 0) {
	            date_firstLaunch = System.currentTimeMillis();
	            editor.putLong("date_firstlaunch", date_firstLaunch);
	        }

	        // Wait at least n days before opening
	        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
	            if (System.currentTimeMillis() >= date_firstLaunch +
	                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
	                // The dialog is only shown here, and the method returns before any button is
	                // pressed. So the commit below saves the counters first, and a later button
	                // press commits again through the same editor.
	                showRateDialog(mContext, editor);
	            }
	        }
	        editor.commit();
	    }

	    /**
	     * Shows the rating dialog. The editor is used only to save the flag, so callers that pass
	     * null (the quit paths) never record it.
	     */
	    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
	        final Dialog dialog = new Dialog(mContext);
	        dialog.setContentView(R.layout.toast);
	        dialog.setTitle(APP_TITLE);

	        Button b1 = dialog.findViewById(R.id.button1);
	        b1.setOnClickListener(view -> {
                try {
                    // Tries the store app's market: link first and falls back to the web page when
                    // no app handles that scheme.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APP_PNAME)));
                }
                dialog.dismiss();
            });

	        Button b2 = dialog.findViewById(R.id.button2);
	        b2.setOnClickListener(view -> dialog.dismiss());

	        Button b3 = dialog.findViewById(R.id.button3);
	        // Saves the flag when an editor is present, then ends the whole process with
	        // System.exit rather than finishing the activity.
	        b3.setOnClickListener(view -> {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
                System.exit(1);
            });

	        dialog.show();
	    }
	}
}
