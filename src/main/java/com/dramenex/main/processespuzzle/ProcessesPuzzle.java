/*
 * Runs a timed answer-placing exercise over the sheet held in the shared static `grid`. The user
 * first confirms a start dialog, which starts a 3.5-minute countdown. Touching a cell opens a
 * sorted list of the still-pending answers. Picking one checks it against that cell and refreshes
 * the cell. Once nothing is pending, a finish dialog closes the activity and resets
 * `grid.puzzleStarted` and the answered state for the next run.
 */
package com.dramenex.main.processespuzzle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramenex.main.R;
import com.dramenex.main.ProcessSheet;
import com.dramenex.main.SizedArrayAdapter;
import com.dramenex.main.processesref.Processesref;

import java.util.Arrays;

public class ProcessesPuzzle extends Processesref implements AdapterView.OnItemClickListener{

    /**
     * Holds the open answer list; `onItemClick` acts only while this is non-null.
     */
    public Dialog choiceDialog = null;
    /**
     * Together with `selectedColumn`, this starts at the first cell that the guard in `onTouch`
     * accepts.
     */
    public Integer selectedRow = 2;
    public Integer selectedColumn = 1;
    /** The running countdown, cancelled when the activity is destroyed. */
    CountDownTimer countDown;
    
	/**
	 * Builds a message with a bold light-grey heading, a blank line and the description. The timer
	 * starts only when OK is pressed.
	 */
	public void showStartDialog(){		  	
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		SpannableStringBuilder ssb = new SpannableStringBuilder("");
		CharacterStyle[] sp = new CharacterStyle[]{new StyleSpan(Typeface.BOLD),new ForegroundColorSpan(Color.LTGRAY)};				
		ssb.append(ProcessSheet.applySpans(getResources().getString(R.string.str_startpuzzle),sp));
		ssb.append("\n"); ssb.append("\n");
		ssb.append(getResources().getString(R.string.strpuzzledesc));
		alertDialog.setMessage(ssb);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				  startTimer();
			  } 
		 });
	   alertDialog.setIcon(R.drawable.ic_launcher);
	   alertDialog.show();
	}
	
	/**
	 * The `onTick` callback shows the remaining time as mm:ss. For example, 125000 ms left gives
	 * 125 s, shown as "02:05".
	 */
	public void startTimer(){
		timer = (Chronometer) findViewById(R.id.chronometer1);
		timer.setVisibility(View.VISIBLE);
		// counts down 3.5 minutes, then keeps counting up in red
    	countDown = new CountDownTimer((210)*1000,1000) {
        public void onTick(long millisUntilFinished) {
        	// Integer division truncates, so 1999 ms left shows as 00:01.
        	long s = millisUntilFinished/1000;
            timer.setText(String.format("%02d", s/60)+":"+String.format("%02d", s%60));
        }

        public void onFinish() {        	
            timer.setTextColor(Color.RED);
        	// Resetting the base to now makes the count-up start from 00:00 once the countdown
        	// ends.
        	timer.setBase(SystemClock.elapsedRealtime());	
        	timer.start();
        }
    	}.start();
	}
	
	
	public void showFinishDialog(){		  	
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Congratulation!");
		SpannableStringBuilder ssb = new SpannableStringBuilder("");
		ssb.append(ProcessSheet.applySpans("You have completed the exercise!",
				new StyleSpan(Typeface.BOLD),new ForegroundColorSpan(Color.LTGRAY)));		
		alertDialog.setMessage(ssb);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			  } 
		 });
	   alertDialog.show();
	   // Shared state is reset as soon as the dialog shows, not when OK is pressed.
	   ProcessesPuzzle.grid.puzzleStarted = false;
	   ProcessesPuzzle.grid.clearAnswered();
	}
	
    @Override
    protected void onDestroy() {
    	// `countDown` is still null if the activity is destroyed before OK is pressed. Cancelling
    	// stops ticks from writing to `timer` after teardown.
    	if (countDown != null) countDown.cancel();
    	super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// `grid` is shared and static. If it is missing, a fresh empty sheet is used and a toast
    	// reports it.
    	if(grid == null){
    		grid = new ProcessSheet();
    		Toast.makeText(getApplicationContext(), "Null Error on ProcessesPuzzle", Toast.LENGTH_SHORT).show();
    	}
    	// This is set before `super.onCreate` runs, so anything the parent builds there already
    	// sees the filter.
    	grid.filterUnanswered = true;
        super.onCreate(savedInstanceState);
        
        // On first entry puzzleStarted is false, so the start dialog is shown and the timer waits
        // for OK. If the activity is created again while it is true, the timer starts at once.
        // showFinishDialog sets it back to false, so the next puzzle opens with the start dialog
        // again.
        if(!grid.puzzleStarted){
        	grid.puzzleStarted = true;
        	showStartDialog();
        }else
        	startTimer();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {		
		if(choiceDialog != null){
			choiceDialog.dismiss();
			
			// The text of the tapped list row is checked against the cell remembered from the last
			// touch.
			String message = grid.checkAnswer(selectedRow, selectedColumn, ((TextView)view).getText()); 
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			TableLayout tl = (TableLayout) findViewById(R.id.tableLayout1);
			refreshCellTexts(selectedRow,selectedColumn);
			tl.invalidate();
			// An empty pending list means every answer has been placed.
			if(grid.getPendingTexts().length==0){				
				showFinishDialog();
			}	
		}	
	}
	
	@Override
	public boolean onTouch(View v,MotionEvent event) {  
		boolean handled = false;
	   // Only finger-up acts on the touch; every other action returns false.
	   if (event.getAction() == MotionEvent.ACTION_UP) {
		   if(v.getTag() != null){
			  // the cell tag encodes row * columnCount + column
			  Integer tag = (Integer)v.getTag();
			  // For example, with columnCount 10, tag 23 gives row 2 and column 3.
			  selectedRow = tag/grid.columnCount;
			  selectedColumn = tag%grid.columnCount;
			  // Touches in rows 0 and 1 or in column 0 open no dialog.
			  if(selectedRow > 1 && selectedColumn > 0){
				  
				  choiceDialog = new Dialog(this);				  
				  AlertDialog.Builder builder = new AlertDialog.Builder(this);
				  builder.setTitle(grid.buildPartSummary(selectedRow,selectedColumn));
				  ListView modeList = new ListView(this);
				  
				  String[] stringArray = grid.getPendingTexts();				  
				  // With nothing left to place, no dialog is built and the touch is reported as
				  // unhandled.
				  if(stringArray.length == 0){
					  return false;
				  }
				  // Natural String order makes the choices alphabetical.
				  Arrays.sort(stringArray);
				  SizedArrayAdapter modeAdapter = new SizedArrayAdapter<String>(this, 
				  		 R.layout.shp_simple_list_item_1, android.R.id.text1, stringArray);

				  modeAdapter.titleTextSize = titleView.getTextSize();
				  // `setTextSize(19)` takes scaled pixels, and `getTextSize` returns pixels. The
				  // throwaway view therefore converts 19 sp into the same unit as the title size.
				  TextView dummyView = new TextView(getApplicationContext());
				  dummyView.setTextSize(19);
				  modeAdapter.itemTextSize = dummyView.getTextSize();
				  modeList.setAdapter(modeAdapter);
				  modeList.setOnItemClickListener(this);
				  builder.setView(modeList);
				  choiceDialog = builder.create();
				  choiceDialog.show();
			  }			  
		   }
		   // Every finger-up on a tagged or untagged view is consumed, whether or not a dialog
		   // opened.
		   handled = true;
	   }
	   return handled;
	 }
}
