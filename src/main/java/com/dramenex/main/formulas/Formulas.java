/*
 * Lists study topics as tappable labels, each opening its bundled HTML page in a dialog. onCreate
 * loads the shared app state, sorts the topic rows by title in place, may shorten the list, then
 * adds one label per row with the row's URL stored as the view tag. The click listener reads that
 * tag back and builds a dialog with a web view, plus a banner ad when ads are on. Every read and
 * write of the list goes through getEntries and setEntries, so a subclass can swap in its own rows
 * and reuse the whole screen.
 */
package com.dramenex.main.formulas;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.dramenex.main.R;
import com.dramenex.main.PmpsheetActivity;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class Formulas extends Activity {

	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) { try {
			
			// The tag was set in onCreate to the row's URL, so the label that was tapped decides
			// which page is shown.
			String url = (String)v.getTag();
			
			// A tag shorter than 3 characters opens nothing.
			if(url.length() < 3 ) {
				
				return;
			}

			Formulas contextW = Formulas.this;
			
			if(PmpsheetActivity.adsEnabled && PmpsheetActivity.experiencedUser) UpgradePrompt.maybeShowUpgrade(Formulas.this, Formulas.this);
			
			AlertDialog.Builder alert = new AlertDialog.Builder(contextW);
			
			ScrollView sv = new ScrollView(contextW);
			HorizontalScrollView hsv = new HorizontalScrollView(contextW);
			LinearLayout epl = new LinearLayout(contextW);
			epl.setOrientation(LinearLayout.VERTICAL);
			
			// JavaScript is enabled because the reload step below is sent as a javascript: URL.
			WebView wv = new WebView(contextW);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			
			wv.loadUrl(url.toString());
			wv.setFocusableInTouchMode(false); 
			wv.setFocusable(false);	
			// Returning true consumes long presses, so the web view shows no long-press action of
			// its own.
			wv.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
			        return true;
				}
			});
			
			epl.addView(wv);

			// Any failure while getting or attaching the banner is swallowed, so the dialog still
			// opens with the page only.
			if(PmpsheetActivity.adsEnabled) try {
				AdView adView = PmpsheetActivity.getBannerAdSecond();

				adView.clearFocus();
				hsv.addView(adView);
				epl.addView(hsv);

			} catch (Exception e) {
			} 	
			
			sv.addView(epl);		
    		alert.setView(sv);
			
			alert.create().show();
    		
			// Runs after the dialog is shown and asks the already loading page to reload itself.
			wv.loadUrl( "javascript:window.location.reload( true )" );
		  } catch (Exception e) { System.out.print(e.getMessage()); 
		}}
	};
	
	/**
	 * Returns the map's entries in ascending value order; an entry whose value equals one already
	 * added is placed after it. Because the comparator never returns 0, lookups such as contains
	 * cannot match an entry, so the set is only useful for iteration.
	 */
	static <K, V extends Comparable<? super V>> SortedSet<Map.Entry<K, V>> sortByValue(Map<K, V> map) {
		
	    SortedSet<Map.Entry<K, V>> sortedEntries = new TreeSet<Map.Entry<K, V>>(
	
	        new Comparator<Map.Entry<K, V>>() {
	
	            @Override public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
	
	                int res = e1.getValue().compareTo(e2.getValue());
	
	                // equal values never return 0, so entries with the same value are all kept
	                return res != 0 ? res : 1;
	            }
	        }
	
	    );
	    
	   sortedEntries.addAll(map.entrySet());
	   
	    return sortedEntries;
	}
	
	/**
	 * Each row is a title at index 0 and an asset URL at index 1; sortEntries and onCreate both
	 * rely on that layout.
	 */
	public String[][] entries = { 
        {	"PERT vs Three Point estimation", "file:///android_asset/pert.html" },
        {	"Standard Deviation(Sigma) vs. Variance", "file:///android_asset/variancesd.html" },
        {	"Variance", "file:///android_asset/variance.html" },
        {	"Sigma 1S=68%, 2S=95%, 3S=99%.., 6S=99.999999%", "file:///android_asset/sigmas.html" },
        {	"Mean vs. Median vs. Mode", "file:///android_asset/meanmedian.html" },						
        {	"EVM Earned Value Management EV,PV,AC,BAC,CPI,..", "file:///android_asset/evm.html" },					
        {	"EMV Expected Monetary Value", "file:///android_asset/emvalue.html" },						
        {	"NPV Net Present Value(Present-Future value formulas)", "file:///android_asset/npv.html" },				
        {	"Critical Path Formulas / Forward&Backward Pass Analysis", "file:///android_asset/criticalpath.html" },
        {	"Float or Slack", "file:///android_asset/floatslack.html" },						
        {	"Estimate Cost Table", "file:///android_asset/orderofmagnitude.html" },						
        {	"Pareto chart, Pareto's law(80-20 rule)", "file:///android_asset/pareto.html" },				
        {	"Communication channels", "file:///android_asset/commchanels.html" },	
        {	"PTA Point of total assumption", "file:///android_asset/pta.html" }	
    };
	
	/**
	 * Overridden in the subclass so that sorting and truncation act on the subclass's own array.
	 */
	public void setEntries(String[][] entries) {
		this.entries = entries;
	}	

	public String[][] getEntries() {
		return this.entries;
	}
	
	/**
	 * Rebuilt on each sortEntries call, keyed by the row's position before sorting.
	 */
	Map<Integer, FormulaEntry> entryMap;
	
	/**
	 * Orders topics by title; compareTo casts its argument, so comparing with anything but a
	 * FormulaEntry throws ClassCastException.
	 */
	public class FormulaEntry implements Comparable {
		
		public String title;
		public String url;
		
		FormulaEntry(String title, String url) {
			this.title = title;
			this.url = url;
		}
		
		public int compareByTitle(FormulaEntry fe) {

			return title.compareTo(fe.title);
		}		
		
		@Override
		public int compareTo(Object another) {
			return compareByTitle((FormulaEntry)another);
		}
	}
	
	/**
	 * Sorts the rows by title and writes them back into the same array, keeping its length because
	 * ties are not dropped. String comparison is by character code, so "PERT vs..." sorts before
	 * "Pareto chart..." since 'E' comes before 'a'.
	 */
	public void sortEntries() {
		
		entryMap = new HashMap<Integer, FormulaEntry>();
		
		for (int i = 0; i < getEntries().length; i++)  {
			entryMap.put(i, new FormulaEntry(getEntries()[i][0], getEntries()[i][1]));			
		}
		// Write position in the array, advanced once per sorted entry.
		Integer i = 0;
		
		Iterator<Map.Entry<Integer, FormulaEntry>> setIter = sortByValue(entryMap).iterator();
		
		while(setIter.hasNext()) {
			
			Map.Entry<Integer, FormulaEntry> entry = setIter.next();
			
			getEntries()[i][0] = entry.getValue().title;
			getEntries()[i++][1] = entry.getValue().url;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formulas);

		LinearLayout epl = (LinearLayout) findViewById(R.id.formulas);

		epl.setOrientation(LinearLayout.VERTICAL);
		
		// Must run before the checks below, which read edition, colour and ad flags from the
		// shared state.
		PmpsheetActivity.loadAppState(this);
		
		if (PmpsheetActivity.editionIndex == 1 || PmpsheetActivity.editionIndex == 2) findViewById(R.id.scrollView1).setBackgroundColor(PmpsheetActivity.backgroundColor);		
		
		// Sorting comes before the shortening step, so the rows left out are the alphabetically
		// last ones.
		sortEntries();

		// the free edition lists only part of the entries
		if (PmpsheetActivity.adsEnabled && PmpsheetActivity.experiencedUser) setEntries(Arrays.copyOf(getEntries(), (int) (getEntries().length * 0.95 / 2  * 2 ) ));
		
		// One builder is reused for every label and cleared of both text and spans before each
		// title is appended.
		SpannableStringBuilder ssb = new SpannableStringBuilder("");

		for (int i = 0; i < getEntries().length; i++) {
			TextView label = new TextView(this);
			
			// The click listener reads this tag to find which page to open.
			label.setTag(new String(getEntries()[i][1] ));
			
			ssb.clear();
			ssb.clearSpans();
			ssb.append(" " + getEntries()[i][0]);
			
			label.setText(ssb);			
			
			label.setBackgroundResource(R.drawable.rounded_shape_3level_green_formula);
			label.setOnClickListener(clickListener);

			epl.addView(label);
		}
		
		if (PmpsheetActivity.checkAccess(this)){
		}					      

		if (PmpsheetActivity.adsEnabled && PmpsheetActivity.experiencedUser) UpgradePrompt.maybeShowUpgrade(this, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 

		// Menu items come from menu_formulas; the value from the superclass is what is returned.
		boolean result = super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_formulas, menu);

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		super.onOptionsItemSelected(item);

		// Each of the three items only shows a toast naming it, and the method returns true for
		// any item.
		if (item.getItemId() == R.id.Add)
			Toast.makeText(getBaseContext(), "You selected Add",
					Toast.LENGTH_SHORT).show();
		else if (item.getItemId() == R.id.Delete)
			Toast.makeText(getBaseContext(), "You selected Delete",
					Toast.LENGTH_SHORT).show();
		else if (item.getItemId() == R.id.Edit)
			Toast.makeText(getBaseContext(), "You selected Edit",
					Toast.LENGTH_SHORT).show();

		return true;
	}
		
}
