/*
 * Shows a zoomable table of texts from the shared static ProcessSheet and opens detail dialogs
 * when a cell is tapped. onCreate lays out the screen and calls setupViews, which builds one
 * TextView per grid cell and sends its touches to onTouch. On release, onTouch decodes the cell
 * tag, asks the sheet for the item under the touch, and shows either ProDialog or a dialog with
 * the item text and, through addSection, clickable input, tool and output rows that open
 * detailClickListener dialogs. Text size is shared state: setTextScale sets every cell and saves
 * the size in the sheet, the zoom buttons step it by one pixel, and the stretch button posts
 * stretchRunnable, which keeps stepping it until the table fits the bounds of the zoom controls.
 * onClickStretch must set tableLayout and zoomControls before the runnable reads them.
 */
package com.dramenex.main.processesref;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.gms.ads.AdView;
import com.dramenex.main.R;
import com.dramenex.main.PmpsheetActivity;
import com.dramenex.main.ProcessItem;
import com.dramenex.main.ProcessSheet;

import java.util.List;

/**
 * Activity that draws the process table from the shared static grid and opens detail dialogs when
 * a cell is tapped. Each cell is tagged with columnCount * row + column. setupViews,
 * refreshCellTexts and onTouch all use this same formula, so they must change together.
 */
public class Processesref extends Activity implements OnClickListener, OnTouchListener {

    /**
     * Header cell spanning six columns, created in setupViews; onTouch reads its text size as the
     * base for dialog text, so setupViews must run before any touch.
     */
    public TextView  titleView;

    /**
     * This field is static, so it and the text size saved in its tableTextSize outlive one instance
     * of this activity. Because it is public it can be replaced or set to null from outside, which
     * onCreate checks for.
     */
    static public ProcessSheet grid = new ProcessSheet();
    /**
     * Assigned the text of each cell as setupViews builds it, so after the build it holds the text
     * of the last cell made.
     */
    String lastCellText;

    /**
     * Pixel size for dialog and section text; it starts at 12 and is replaced on every released
     * touch by onTouch, so addSection and detailClickListener use the size from the latest tap.
     */
    float textSize=12.0f;
    /**
     * Opening text of the exit message built in onCreate.
     */
    CharSequence introText = "Each of the nine knowledge areas contains the processes that need to be accomplished within its discipline.";
    CharSequence detailText = "Inputs:\n"
                            + "1 Project statement of work\n"
                            + "2 Business case\n"
                            + "3 Contract\n"
                            + "4 Enterprise environmental factors\n"
                            + "5 Organizational process assets\n"
                            + "Tools & Techniques:\n"
                            + "1 Expert judgment\n"
                            + "Outputs:\n"
                            + "1 Project charter";

    /**
     * Built in onCreate; onTouch keeps exitMessageView at the same pixel size as the dialog text.
     */
    public AlertDialog  exitDialog;
    public ScrollView   exitScrollView;
    public TextView     exitMessageView;
    public Chronometer  timer;

    /**
     * Created while the activity is constructed on the main thread, so stretchRunnable posted
     * through it runs on the UI thread, where view sizes may be changed.
     */
    private final Handler handler = new Handler();

    /**
     * Sets every plain TextView cell of the table to s pixels and saves the size in
     * grid.tableTextSize so setupViews can apply it again. Values below 2 become 1 and values above
     * 200 become 200, so 1.5 gives 1 and 300 gives 200. The exact class test skips subclasses of
     * TextView such as buttons.
     */
    void setTextScale(float s){

        if (s < 2.0f) { s = 1.0f;}
        if(s>200.0f)  { s = 200.f;}

        // The cast truncates, so 12.7 is stored as 12 while the cells still get 12.7; the clamp
        // keeps the stored value at least 1, which is the positive value setupViews checks before
        // applying it again.
        grid.tableTextSize = (int) s;

        TableLayout tLayout = (TableLayout) findViewById(R.id.tableLayout1);
        for (int i = 0; i < tLayout.getChildCount(); i++){
            View v = tLayout.getChildAt(i);
            // Only direct children of the table whose class is exactly TableRow are scanned, and
            // only their direct children are resized.
            if (v.getClass() == TableRow.class){
                TableRow vRow = (TableRow) v;
                for (int j = 0; j < vRow.getChildCount(); j++){
                    View vCell = vRow.getChildAt(j);
                    if (vCell.getClass() == TextView.class){
                        TextView vCellText = (TextView) vCell;
                        vCellText.setTextSize(TypedValue.COMPLEX_UNIT_PX, s);
                    }
                }
            }
        }

    }

    /*
     * refresh Cell Texts
     */
    public void refreshCellTexts(int row, int column){
        // Rewrites the text of the one plain TextView cell whose tag equals columnCount * row +
        // column, taking the new text from grid.numberText; note that numberText takes column
        // before row. With columnCount 6, row 1 and column 4 select the cell tagged 10.
        TableLayout tLayout = (TableLayout) findViewById(R.id.tableLayout1);

        for (int i = 0; i < tLayout.getChildCount(); i++) {
            View v  = tLayout.getChildAt(i);
            if (v.getClass() == TableRow.class){
                TableRow vRow = (TableRow) v;
                for (int j = 0; j < vRow.getChildCount(); j++){
                    View vCell = vRow.getChildAt(j);
                    if (vCell.getClass() == TextView.class){
                        TextView vCellText = (TextView) vCell;

                        // Same formula as the tag set in setupViews, so both must change together.
                        Integer compare = grid.columnCount * row + column;

                        Integer tag = 1;
                        try {
                            // A tag that is not an Integer throws ClassCastException and becomes
                            // -1, which no position made from non-negative row and column can
                            // equal; a null tag casts without error and simply fails the equals
                            // test below.
                            tag = (Integer) vCellText.getTag();
                        } catch (Exception e){
                            Log.d("MyException:", e.toString());
                            tag = -1;
                        }

                        // equals compares the boxed values; == would compare references and could
                        // miss values outside the small Integer cache.
                        if (compare.equals(tag)) {
                            vCellText.setText(grid.numberText(column, row));
                        }

                    }
                }
            }
        }
    }


    /**
     * Appends to ll a styled heading, then one clickable row per factor labeled with its name,
     * then a blank spacer line; with an empty factors list only the heading and spacer appear. All
     * texts use the current textSize in pixels, and each row carries its full styled text in its
     * tag for detailClickListener.
     */
    void addSection(String title,
                    List<ProcessItem.ProcessFactor> factors,
                    Context context,
                    LinearLayout ll){

        CharacterStyle[] styles = { new StyleSpan(Typeface.BOLD_ITALIC),
                                    new ForegroundColorSpan(Color.LTGRAY) };

        // One builder is reused for the heading, every row label and the spacer, so each use first
        // empties its text and spans.
        SpannableStringBuilder sb = new SpannableStringBuilder("");
        // Holds the detail text for one factor at a time: the styled name, a newline and space,
        // then the description.
        SpannableStringBuilder bulletsb = new SpannableStringBuilder("");

        //Now put bullets
        TextView tInputs = new TextView(context );
        tInputs.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        sb.clear(); sb.clearSpans();
        sb.append(ProcessSheet.applySpans(title,
                styles));
        tInputs.setText(sb);
        ll.addView(tInputs);

        for (ProcessItem.ProcessFactor f : factors){
            TextView b = new TextView(context );
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            bulletsb.clear();bulletsb.clearSpans();
            bulletsb.append(ProcessSheet.applySpans(f.name,
                                                    styles));
            bulletsb.append("\n " ) ;
            bulletsb.append( f.description);
            // A SpannableString copy is stored because bulletsb is cleared for the next factor;
            // detailClickListener casts the tag back to SpannableString, so the stored type must
            // stay the same.
            b.setTag(new SpannableString(bulletsb));
                sb.clear(); sb.clearSpans();
                // The row label is plain text with a leading space; the styled name appears only
                // in the detail dialog.
                sb.append(" " + f.name);
            b.setText(sb);
            b.setBackgroundResource(R.drawable.rounded_shape_3level);
            b.setPadding(0, -1 , 0,  -1 );
            ll.addView(b);

            // Tapping a row opens the detail dialog built from the tag set above.
            b.setOnClickListener(detailClickListener);

        }

        // Blank line that separates this section from the next one.
        TextView space = new TextView(context  );
        space.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            sb.clear(); sb.clearSpans();
            sb.append(" ");

        space.setText(sb);
        ll.addView(space);

    }


    /**
     * Opens a scrollable dialog for a factor row: the tag text at textSize, then, while ads are
     * enabled and PmpsheetActivity.withinWeek is set, a styled notice wired to proClickListener
     * and a blank line, then another blank line and, with ads enabled, a second banner inside a
     * horizontal scroll view. Any exception, including a tag of another type, is caught and
     * printed.
     */
    View.OnClickListener detailClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {

                SpannableStringBuilder sb = new SpannableStringBuilder("");

                SpannableString tag = (SpannableString) view.getTag();
                    sb.append(tag);

                // Every tag from addSection contains the two-character separator, so this holds
                // whenever the factor name or description is non-empty; a tag with both empty has
                // length 2 and opens nothing.
                if (sb.length() >= 3){

                        AlertDialog.Builder dialog = new AlertDialog.Builder(Processesref.this);

                        TextView textview = new TextView(Processesref.this);
                        textview.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSize);
                            textview.setText(sb);
                        ScrollView sView  = new ScrollView(Processesref.this);
                        HorizontalScrollView hsv = new HorizontalScrollView(Processesref.this);

                        LinearLayout linearLayout = new LinearLayout(Processesref.this);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.addView(textview);

                        if ((PmpsheetActivity.adsEnabled)
                                &&(PmpsheetActivity.withinWeek)){
                            TextView messageView = new TextView(Processesref.this);

                            SpannableStringBuilder sb1 = new SpannableStringBuilder("");
                            // Each piece gets its spans over its own full length before it is
                            // appended, so the styles stay on that piece only.
                            SpannableString str = new SpannableString("\n\nThe materials are ");
                                str.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
                                        "\n\nThe materials are ".length(),
                                        0);
                                str.setSpan(new StyleSpan(Typeface.ITALIC), 0,
                                        "\n\nThe materials are ".length(), 0);
                            sb1.append(str);

                            str = new SpannableString("limited to the \"Project Integration\" area only.");
                                str.setSpan(new ForegroundColorSpan(Color.YELLOW), 0,
                                        "limited to the \"Project Integration\" area only.".length(),
                                        0);
                                str.setSpan(new StyleSpan(Typeface.BOLD), 0,
                                        "limited to the \"Project Integration\" area only.".length(),
                                        0);
                                str.setSpan(new StyleSpan(Typeface.ITALIC), 0,
                                        "limited to the \"Project Integration\" area only.".length(),
                                        0);
                            sb1.append(str);

                            str = new SpannableString(" "
                                    + "Access to Full content "
                                    + "(PMI\u00AE licensed copyright materials) is "
                                    + "" + "available in PRO version.\n");
                                // The end index is the same text spelled out as one literal, so
                                // the two must be edited together or setSpan covers the wrong
                                // range or throws.
                                str.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0,
                                        " Access to Full content (PMI\u00AE licensed copyright materials) is available in PRO version.\n".length(),
                                        0);
                            sb1.append(str);


                            CharacterStyle bold = new StyleSpan(Typeface.BOLD);
                            str = new SpannableString("Get full PRO version (without Ads)...");
                                str.setSpan(new ForegroundColorSpan(Color.CYAN), 0,
                                        "Get full PRO version (without Ads)...".length(),
                                        0);
                                str.setSpan(bold, 0,
                                        "Get full PRO version (without Ads)...".length(),
                                        0);
                                str.setSpan(new UnderlineSpan(), 0,
                                        "Get full PRO version (without Ads)...".length(),
                                        0);

                            sb1.append(str);

                            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            messageView.setText(sb1);


                            linearLayout.addView(messageView);

                            //onclickListner
                            messageView.setOnClickListener(proClickListener);

                            // Empty line that separates the notice from what follows.
                            messageView = new TextView(Processesref.this);
                            messageView.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSize  );
                            messageView.setText("" );


                            linearLayout.addView(messageView);
                        }

                        TextView tv = new TextView(Processesref.this);
                            tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSize);
                            tv.setText("");
                        linearLayout.addView(tv);
                        if (PmpsheetActivity.adsEnabled){
                            try {
                                // Any failure in getting or attaching the banner, such as a null
                                // banner, is swallowed, so the dialog still opens without it.
                                AdView adView = PmpsheetActivity.getBannerAdSecond() ;
                                adView.clearFocus();

                                hsv.addView(adView);
                                linearLayout.addView(hsv);
                            }catch(Exception ex){

                            }
                        }

                        // A ScrollView takes a single child, so everything is gathered in the
                        // vertical layout first.
                        sView.addView(linearLayout);
                        dialog.setView( sView );
                        dialog.create().show();

                }

            } catch (Exception e){
                System.out.print(e.getMessage());
            }

        }
    };


    /**
     * Logs an event, opens the URI from index 3 of the current editionConfig row with ACTION_VIEW,
     * and then finishes this activity; a failure to start the viewer is ignored by the inner
     * catch, so the activity finishes anyway, while other exceptions such as a bad index skip
     * finish and are printed.
     */
    OnClickListener proClickListener = new OnClickListener(){
        public void onClick(View view) {
            try {
                //Statistics
                PmpsheetActivity.logEvent("TrialPeriodExpiredGetProVersion",
                        "GetProVersion",
                        "GetProVersionDetail", 1);
                Intent browserLaunchIntent = new Intent(Intent.ACTION_VIEW);
                final Uri app=Uri.parse(PmpsheetActivity.editionConfig[PmpsheetActivity.editionIndex][3]);
                browserLaunchIntent.setData(app);
                try {
                    startActivity(browserLaunchIntent);
                }catch (Exception e){

                }
                finish();
            } catch (Exception e){
                System.out.print(e.getMessage());
            }
        }
    };

    /*
     * setup Table
     */
    public void setupViews(){

        // Every view here is found by id, so this must run after setContentView. The zoom buttons
        // step from the largest current cell size: if the biggest cell is 14 px, zoom in sets all
        // cells to 15 px.
        ZoomControls s = (ZoomControls) findViewById(R.id.zoomControls1);
        s.setOnZoomInClickListener(new OnClickListener() {
            public void onClick(View view) {
                setTextScale( getMaxTextSize()+1);
            }
        });
        s.setOnZoomOutClickListener(new OnClickListener() {
            public void onClick(View view) {
                setTextScale( getMaxTextSize()-1);
            }
        });

        Button buttonStretch = (Button)findViewById(R.id.buttonstretch);
        buttonStretch.setOnClickListener(stretchListener);

        TableLayout tLayout = (TableLayout) findViewById(R.id.tableLayout1);
        tLayout.setTag(new Integer(100) );
        // The alpha byte is 0, so the table background is transparent.
        tLayout.setBackgroundColor(0x00FFFFFF);

        TableRow tRow = (TableRow) findViewById(R.id.tableRow1);

        //add title
        titleView = new TextView (getApplicationContext());
            titleView.setText ("The Project Management Body of Knowledge (5 process groups and 10 knowledge areas)");
            // Tag 0 is also the tag of cell (0,0), but the title has no touch listener, so onTouch
            // never decodes it.
            titleView.setTag (Integer.valueOf( 0 ));

            tRow.addView(titleView);
            // addView has already given the title TableRow.LayoutParams, which this cast needs.
            TableRow.LayoutParams headerlp = (TableRow.LayoutParams) titleView.getLayoutParams();
                headerlp.span = 6; //colspan
                titleView.setLayoutParams(headerlp);


        for (int y = 0; y < grid.rowCount; y++) {

            //Now create table row
            TableRow    cellsRow = new TableRow( getApplicationContext());
            TextView    cellText ;
            for (int x = 0; x < grid.columnCount ; x++){

                cellText = new TextView( getApplicationContext() );
                lastCellText = grid.numberText(x,y);

                cellText.setText(grid.numberText(x, y));
                // Tag = columnCount * row + column. If columnCount were 7, column 2 of row 3 would
                // get 23. The tag is set before the colspan step below changes x.
                cellText.setTag(new Integer(grid.columnCount * y + x));
                // Setting a click listener makes the cell clickable, so it keeps receiving the
                // touch sequence after ACTION_DOWN and onTouch sees ACTION_UP; since onTouch
                // returns true there, the empty onClick is not reached from a cell tap.
                cellText.setOnClickListener(this);
                cellText.setOnTouchListener( this);

                // Added before its layout params are read, because only a child of the row has
                // TableRow.LayoutParams to cast.
                cellsRow.addView(cellText);

                //LayoutParams
                TableRow.LayoutParams lp = (TableRow.LayoutParams) cellText.getLayoutParams();
                //colspan
                if ((y==0) && (x==1)) {
                    // Row 0 column 1 spans five columns and x jumps by 5, so the loop goes on from
                    // 7: with columnCount 7, row 0 holds only the cells for columns 0 and 1.
                    lp.span = 5;
                    x = x + 5;
                }

                lp.leftMargin   = 1;
                lp.rightMargin  = 1;
                lp.topMargin    = 0;
                lp.bottomMargin = 0;
                cellText.setLayoutParams(lp);
                cellText.setPadding(2, 2, 2, 2);

                // background by cell position
                if ((y==0) && (x==0)){
                    cellText.setBackgroundColor( Color.BLACK);

                } else if ((y==0 || y==1) && (x>0)) {
                    //Rounded_Shape Highlights
                    cellText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape));
                } else if ((y != 0) && (x == 0)) {
                    cellText.setBackgroundDrawable(getResources().getDrawable(R.drawable.knowledgearea_shape));
                } else {
                    cellText.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_shape));
                }


            }
            //add row
            tLayout.addView(cellsRow);
            // The row has TableLayout.LayoutParams only after being added to the table, so these
            // are set after addView.
            cellsRow.setPadding(0,0,0,0);
            TableLayout.LayoutParams tableLayoutLP = (TableLayout.LayoutParams) cellsRow.getLayoutParams();
            tableLayoutLP.topMargin    = 1;
            tableLayoutLP.bottomMargin = 0;
            cellsRow.setLayoutParams(tableLayoutLP);

            // A size saved by an earlier instance lives on in the static grid and is applied again
            // here; it runs after each added row and rescans the whole table, so by the end every
            // cell has the saved size, while 0 means none was saved.
            if (grid.tableTextSize > 0){
                setTextScale(grid.tableTextSize);
            }
        }
    }

    /**
     * Returns the largest pixel text size among the plain TextView cells, or 1 when there are none
     * or all are smaller; zoom and stretch both step from this value.
     */
    public float getMaxTextSize(){
        float detected = 1.0f;
        TextView vCellText;

        TableLayout tLayout = (TableLayout) findViewById(R.id.tableLayout1);
        for (int i = 0; i < tLayout.getChildCount(); i++){
            View v = tLayout.getChildAt(i);
            if (v.getClass() == TableRow.class){
                TableRow vRow = (TableRow) v;
                for (int j = 0; j < vRow.getChildCount(); j++){
                    View vCell = vRow.getChildAt(j);
                    if (vCell.getClass() == TextView.class){
                        vCellText = (TextView) vCell;
                        if (vCellText.getTextSize() > detected) {
                            detected = vCellText.getTextSize();
                        }
                    }
                }
            }
        }

        return detected;
    }


    /**
     * 0 before a stretch run, -1 once it has started shrinking, 1 once it has started growing; the
     * branches below never switch direction, so one run either only shrinks or only grows.
     */
    int stretchDirection = 0;
    /**
     * One step per call, rescheduled every 100 ms: while the table bottom is past the zoom
     * controls' top or its right edge past their right, it shrinks all cells by 1 px down to a 2
     * px floor; otherwise, if there is room, it grows by 1 px up to 50 px. A shrinking run stops
     * once the table fits, and a growing run stops once it overflows. For example, bottom 900
     * against top 800 at 20 px gives 19 px, then rechecks.
     */
    Runnable stretchRunnable = new Runnable() {
        public void run() {

            // Reads the fields set by onClickStretch, so this runnable must only be started from
            // there.
            int top = zoomControls.getTop();

            int right = zoomControls.getRight();

            int bottom =  tableLayout.getBottom();
            int width = tableLayout.getRight();

            if ((bottom > top ) && (!(stretchDirection == 1))){
                stretchDirection = -1;
                setTextScale(getMaxTextSize() - 1);
                tableLayout.invalidate();
                if (!(getMaxTextSize() <= 2.0f)) {
                    // shrink again once the table has been redrawn
                    handler.postDelayed(stretchRunnable, 100);
                }
            }else if (  (width > right )   && (!(stretchDirection == 1))) {
                stretchDirection = -1;
                setTextScale(getMaxTextSize() - 1);
                tableLayout.invalidate();
                if (!(getMaxTextSize() <= 2.0f)) {
                    // shrink again once the table has been redrawn
                    handler.postDelayed(stretchRunnable, 100);
                }
            } else if (((bottom > top ) && (stretchDirection == 1))
                ||((width > right ) && (stretchDirection == 1))) {
                // grown past the limits: stop
            } else if ((width < right) && (!(stretchDirection == -1))) {
                stretchDirection = 1;
                setTextScale(getMaxTextSize() + 1);
                tableLayout.invalidate();
                // The 50 px cap is checked only while growing, and the 2 px floor only while
                // shrinking.
                if (!(getMaxTextSize() >= 50.0f)) {
                    handler.postDelayed(stretchRunnable, 100);
                }
            } else if ((bottom < top) && (!(stretchDirection == -1))) {
                stretchDirection = 1;
                setTextScale(getMaxTextSize() + 1);
                tableLayout.invalidate();
                if (!(getMaxTextSize() >= 50.0f)) {
                    handler.postDelayed(stretchRunnable, 100);
                }
            }
        }


    };

    /**
     * Set by onClickStretch and read by stretchRunnable.
     */
    TableLayout tableLayout;
    ZoomControls zoomControls;

    /**
     * Resetting the direction lets each press choose afresh between shrinking and growing; the
     * first step runs after 10 ms.
     */
    public void onClickStretch(View v){
        stretchDirection = 0;
        tableLayout =  (TableLayout)findViewById(R.id.tableLayout1);
        zoomControls =  (ZoomControls)findViewById(R.id.zoomControls1);
        handler.postDelayed(stretchRunnable, 10);
    };

    /**
     * Attached to the stretch button in setupViews.
     */
    OnClickListener stretchListener = new OnClickListener() {
        public void onClick(View v) {
                onClickStretch(v);
            };
    };

    public void onClick(View v) {

    }

    /*
     * onCreate()
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // getActionBar exists only from Honeycomb on, so older devices skip this.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getActionBar();
                actionBar.hide();
        }

        // Runs before setupViews, which reads grid for every row; the toast tells the user that a
        // new empty sheet is being used.
        if (grid==null){
            grid = new ProcessSheet();
            Toast.makeText(getApplicationContext(), "Null Error on ProcessesRef", Toast.LENGTH_SHORT).show();
        }

        super.onCreate(savedInstanceState);

        // setupViews looks up views by id, so the layout must be set first.
        setContentView(R.layout.processesref);

            setupViews();

        exitScrollView  = new ScrollView( getApplicationContext());
        exitMessageView = new TextView  (getApplicationContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The exit message is the intro text followed by the exit question, placed in a scroll
        // view so long text stays reachable.
        exitMessageView.setText(introText + "\n\nAre you sure you want to exit?");
        exitScrollView.addView(exitMessageView);
        builder.setView(exitScrollView);

        exitDialog = builder.create();

        if (PmpsheetActivity.checkAccess(this)) {
            // do nothing
        }

    }

    /**
     * Acts only on ACTION_UP for views that have a tag, and returns true for every ACTION_UP and
     * false for all other actions. It decodes row and column, sets textSize, and asks grid for a
     * description at the touch height within the cell; when that is longer than one character and
     * an item is found, it shows ProDialog (ads enabled and item.row above 2) or a dialog with the
     * bold title, the description, the sections for item.row above 1 outside column 0, and a
     * banner when ads are enabled.
     */
    public boolean onTouch(View gView, MotionEvent me){
        boolean handled = false;
        int action = me.getAction();

        if (action == android.view.MotionEvent.ACTION_UP) {

                if (gView.getTag() != null) {
                    Integer tag = (Integer) gView.getTag();

                    // If columnCount were 7, tag 23 would give row 3 and column 2.
                    Integer row = tag / grid.columnCount;
                    Integer column = tag % grid.columnCount;

                    // Dialog text uses the title's pixel size but never less than 16 sp in pixels:
                    // on a density 2 screen at default font scale, 16 sp is 32 px, so a 24 px
                    // title gives 32.
                    textSize = titleView.getTextSize();
                        TextView sizeProbe = new TextView(getApplicationContext());
                        sizeProbe.setTextSize(16);
                    if (textSize < sizeProbe.getTextSize()) {
                        textSize = sizeProbe.getTextSize();
                    }
                    exitMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                    // The cell height and the touch y, which is relative to the touched cell, are
                    // passed on, so the result can depend on where in the cell the tap landed.
                    CharSequence describe = grid.describeAt(row, column, gView.getHeight(), me.getY());
                    if (describe.length() > 1) {
                        ProcessItem item = grid.findItem(row, column, gView.getHeight(), me.getY());

                            if (item==null){
                                handled = true;
                            } else {
                                // With ads enabled, items in rows 0 to 2 open normally and later
                                // rows open ProDialog, for example an item in row 3.
                                if ((PmpsheetActivity.adsEnabled) && (item.row > 2)) {
                                    ProDialog.showProDialog(this, this);
                                    handled = true;
                                } else {
                                        SpannableStringBuilder actionSB = new SpannableStringBuilder("");
                                        CharacterStyle[] styles = { new StyleSpan(Typeface.BOLD) };
                                        // Newlines are removed so the bold title reads as one
                                        // line.
                                        actionSB.append(ProcessSheet.applySpans(item.title.replace("\n", ""), styles));
                                        actionSB.append("\n");
                                        actionSB.append(item.description + "\n");

                                        ScrollView sView = new ScrollView(this);
                                        HorizontalScrollView hsv = new HorizontalScrollView(this);
                                        LinearLayout linearLayout = new LinearLayout(this);
                                        //Now set LinearLayout
                                        android.widget.LinearLayout.LayoutParams lp =
                                                new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                                            lp.setMargins(0, 0, 0, 0);
                                        linearLayout.setLayoutParams(lp);
                                        linearLayout.setOrientation(LinearLayout.VERTICAL);

                                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

                                        TextView textview = new TextView(this);
                                        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                        textview.setText(actionSB);
                                        linearLayout.addView(textview);
                                        // Sections appear only for items below row 1 and outside
                                        // column 0, so a row 2 column 0 item shows just its title
                                        // and description.
                                        if (item.row > 1) {
                                            if (item.column == 0 ) {
                                                // skip
                                            } else {
                                                //Now put bullets
                                                addSection("Inputs:",item.inputs, this,linearLayout);
                                                addSection("Tools & Techniques:",item.tools, this,linearLayout);
                                                addSection("Outputs:", item.outputs, this,linearLayout);
                                            }

                                        }
                                        if (PmpsheetActivity.adsEnabled) {
                                            try {
                                                AdView adView = PmpsheetActivity.getBannerAdFirst();
                                                    // If no first banner exists yet, app state is
                                                    // reloaded and banners are set up from index 5 of
                                                    // the current editionConfig row before trying again;
                                                    // any failure shows a short SHP3 message and the
                                                    // dialog still opens without a banner.
                                                    if (adView==null){
                                                        PmpsheetActivity.loadAppState(this);
                                                        PmpsheetActivity.setupBannerAds(this, PmpsheetActivity.editionConfig[PmpsheetActivity.editionIndex][5]);
                                                        adView = PmpsheetActivity.getBannerAdFirst();
                                                    }
                                                hsv.addView(adView);
                                                linearLayout.addView(hsv);
                                            } catch (Exception e) {
                                                Toast.makeText(getApplicationContext(), "SHP3:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        // Failure to build or show the dialog is reported as a
                                        // short SHP4 message.
                                        try {
                                            sView.addView(linearLayout);
                                            dialog.setView(sView);
                                            dialog.create().show();
                                        } catch (Exception e) {
                                            Toast.makeText(getApplicationContext(), "SHP4:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                }

                            }

                    }
                }
                // Every release is consumed, even when nothing was shown, so the view's own click
                // handling never runs for it.
                handled = true;
        }

        // False for other actions lets the view handle ACTION_DOWN itself, so the later ACTION_UP
        // still reaches this method.
        return handled;
    }

}
