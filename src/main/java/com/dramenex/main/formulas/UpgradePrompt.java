/*
 * Throttles and shows a dialog offering the paid version from any activity. maybeShowUpgrade asks
 * shouldShowUpgrade, which only allows a prompt at least 10 seconds after the last interstitial
 * and at least 10 minutes after the last prompt. It stamps the shared static lastShownTime when it
 * allows one, so the next call is refused for the following 10 minutes. showUpgradeDialog can be
 * called directly, which skips the check but still stamps the time. The dialog's buy button opens
 * the store link for the current edition and then closes the calling activity.
 */
package com.dramenex.main.formulas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.dramenex.main.R;
import com.dramenex.main.PmpsheetActivity;
import com.dramenex.main.ProcessSheet;

public class UpgradePrompt {
	
	/**
	 * Milliseconds since the epoch of the last prompt; starting at 0 lets the first check pass the
	 * 10-minute rule.
	 */
	public static long lastShownTime = 0;

	public static void maybeShowUpgrade(Context contextC, Activity activity) {
		if (shouldShowUpgrade()) {
			showUpgradeDialog(contextC, activity);
		}
	}

	public static boolean shouldShowUpgrade() {
		// Both gaps are in milliseconds: 10000 is 10 seconds since the last interstitial, 600000
		// is 10 minutes since the last prompt. For example, a prompt stamped at t and a check at t
		// + 300000 is refused.
		boolean show = (10000 <= System.currentTimeMillis()
				- PmpsheetActivity.lastInterstitialTime) && ((600000 + lastShownTime) <= System.currentTimeMillis());

		if (show) {
			// Stamped here so a caller that checks without showing still starts the 10-minute
			// wait.
			lastShownTime = System.currentTimeMillis();
		}

		return show;
	}

	public static void showUpgradeDialog(Context contextC, final Activity activity) {

		// Resets the throttle even when this method is reached without shouldShowUpgrade.
		lastShownTime = System.currentTimeMillis();
		AlertDialog alertMsgD = new AlertDialog.Builder(contextC)
				.setTitle(R.string.app_name).create();

		SpannableStringBuilder ssb = new SpannableStringBuilder("");

		CharacterStyle[] cs_header = new CharacterStyle[] {
				new StyleSpan(Typeface.BOLD),
				new ForegroundColorSpan(Color.LTGRAY) };
		CharacterStyle[] cs_allMostRecently = new CharacterStyle[] {
				new StyleSpan(Typeface.BOLD),
				new ForegroundColorSpan(Color.GREEN) };
		CharacterStyle[] cs_immediately = new CharacterStyle[] {
				new StyleSpan(Typeface.BOLD),
				new ForegroundColorSpan(Color.GREEN) };
		CharacterStyle[] cs_support = new CharacterStyle[] {
				new StyleSpan(Typeface.BOLD),
				new ForegroundColorSpan(Color.GREEN) };
		CharacterStyle[] cs_pressBack = new CharacterStyle[] {
				new StyleSpan(Typeface.ITALIC),
				new ForegroundColorSpan(Color.GREEN) };

		ssb.append("\nThe full PRO version contains ");
		ssb.append(ProcessSheet.applySpans("more topics", cs_allMostRecently));
		ssb.append(" most recently added or amended. The free version is updated with most recent amendments on the next consequent release cycle (commonly few months later).");		
		ssb.append("\n\nBy purchase PRO version you will enjoy ");
		ssb.append(ProcessSheet.applySpans("no advertising banner, full content ", cs_immediately));
		ssb.append(" and most importantly it will ");
		ssb.append(ProcessSheet.applySpans("support this project", cs_support));
		ssb.append(" and help to continue developing new releases and updates.");
		ssb.append("\n\nPress [Back] button to continue on free version.");	
		ssb.append(ProcessSheet.applySpans("\n", cs_pressBack));	
		ssb.append("\n\n");

		// Cancelable, so the Back key dismisses the dialog as the message tells the user.
		alertMsgD.setCancelable(true);

		alertMsgD.setMessage(ssb);
		alertMsgD.setButton2("Buy PRO version ", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				PmpsheetActivity.logEvent("TrialPeriodExpiredGetProVersion", "GetProVersion", "GetProVersionMainAlertDialog", 1);
							
		        Intent intent = new Intent("android.intent.action.VIEW");         
		    	// Column 3 of the current edition's config row supplies the store URL that is
		    	// opened.
		    	intent.setData(Uri.parse(PmpsheetActivity.editionConfig[PmpsheetActivity.editionIndex][3]));
		        
		        // If no app can open the URL, the error is ignored and the activity still finishes
		        // below.
		        try { activity.startActivity(intent); } catch (Exception e) {  } 
		
		        activity.finish();
			}
		});

		alertMsgD.setIcon(R.drawable.ic_launcher);
		alertMsgD.show();

	}
	
	
}
