/*
 * Shows a cancelable dialog, titled with the app name, which tells the user that the reference
 * content is limited and offers one button for the full version. The message is built as styled
 * text in a SpannableStringBuilder, with some segments passed through ProcessSheet.applySpans to
 * add color and bold or italic. The button logs an event with PmpsheetActivity.logEvent, opens the
 * URI from index 3 of the current editionConfig row with ACTION_VIEW, and then finishes the given
 * activity.
 */
package com.dramenex.main.processesref;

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

public class ProDialog {

    /**
     * Set to the current time in milliseconds each time the dialog is built, and stays 0 until the
     * first call.
     */
    public static long lastShownTime = 0;

/**
 * context builds the dialog, and activity both launches the viewer and is finished by the button;
 * Processesref passes itself for both.
 */
public static void showProDialog(Context context, final Activity activity) {

    lastShownTime = System.currentTimeMillis();

    AlertDialog ad = new AlertDialog.Builder(context)
            .setTitle(R.string.app_name)
            .create();

    SpannableStringBuilder sb = new SpannableStringBuilder("");
    CharacterStyle[] boldGray = { new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(Color.LTGRAY) };
    CharacterStyle[] boldGreen = { new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(Color.GREEN) };
    CharacterStyle[] italicGreen = { new StyleSpan(Typeface.ITALIC), new ForegroundColorSpan(Color.GREEN) };

    // The builder starts empty and each append keeps the spans of the piece added, so only the two
    // applySpans segments are colored.
    sb.append("\nThe reference materials (drill-down) are ");


    sb.append(  ProcessSheet.applySpans (  "limited to the \"Project Integration\" area only.\n",
                                            boldGreen ) );
    sb.append("Access to Full content "
            + "including other areas "
            + "(PMI\u00AE licensed copyrighted material) is available in PRO version.");

    sb.append("\n\nPress [Back] button to continue and decide later.");
    
    sb.append(
          ProcessSheet.applySpans(
                                "\n\n"
                                + "Your purchase help us to cope with "
                                + "copyright license fee, "
                                + "maintenance cost, "
                                + "improve this project and "
                                + "develop new releases."
                                + "",
                                italicGreen
                              ) );
    sb.append("\n\n");
    
    // Cancelable, so the Back button dismisses the dialog as the message tells the user.
    ad.setCancelable(true);
    ad.setMessage(sb);
    ad.setButton2("Get PRO version \n(without Ads)", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {

            PmpsheetActivity.logEvent("TrialPeriodExpiredGetProVersion",
                    "GetProVersion",
                    "GetProVersionMainAlertDialog", 1);

            Intent browserLaunchIntent = new Intent(Intent.ACTION_VIEW);
            final Uri app = Uri.parse(PmpsheetActivity.editionConfig[PmpsheetActivity.editionIndex][3]);
                browserLaunchIntent.setData(app);
                // A failure to start the viewer, such as no app handling the URI, is ignored, so
                // the activity below still finishes.
                try {
                    activity.startActivity(browserLaunchIntent);
                } catch (Exception e) {
                }

                activity.finish();

        }
    });
    ad.setIcon(R.drawable.ic_launcher);
    ad.show();

}
    
}
