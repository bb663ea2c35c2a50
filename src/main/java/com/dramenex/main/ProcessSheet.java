/*
 * Keeps a grid of ProcessItem entries keyed by row and column and turns it into display text, tap
 * lookups and answer checks. Row 1 holds the column headings and column 0 the row headings, as
 * buildPartSummary reads them; every other cell holds items whose answered flag is set by
 * checkAnswer, cleared by clearAnswered, and read by numberText, getPendingTexts and
 * formatNamedItem. padRows stores each row's tallest cell text in rowLines, which numberText pads
 * to and findItem divides by, so run it after items are loaded and before taps are mapped. The
 * dispatch methods resolve a name against factors already on items before adding it to one item's
 * inputs, tools or outputs.
 */
package com.dramenex.main;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;

public class ProcessSheet {
    /**
     * List order matters: every lookup below returns the first match, and findItem walks a cell's
     * items top to bottom in this order.
     */
    List<ProcessItem> items = new ArrayList<>();
    public int columnCount = 6;
    public int rowCount = 13;
    public int tableTextSize = 0;
    public Boolean filterUnanswered = false;
    public Boolean puzzleStarted = false;
    ProcessItem selectedItem;
    /**
     * Each span covers the whole text with flags 0, so an empty text gets zero-length spans.
     */
    public static SpannableStringBuilder applySpans(CharSequence text, CharacterStyle... spans) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        for (CharacterStyle span : spans) {
            sb.setSpan(span, 0, text.length(), 0);
        }
        return sb;
    }
    /**
     * Builds a bold title with its newlines removed, then the description, then, for body cells
     * only, three headed lists with one factor name per line.
     */
    public SpannableString formatItem(ProcessItem item) {
        SpannableStringBuilder fmt = new SpannableStringBuilder("");
        CharacterStyle[] label = {new StyleSpan(Typeface.BOLD)};
        fmt.append(applySpans("" + item.title.replace("\n", ""), label));
        fmt.append("\n");
        fmt.append(item.description + "\n");

        // Row 0 and row 1 items, and column 0 items, stop after the description. Only the Inputs
        // heading is drawn in light grey.
        if (item.row > 1 && item.column != 0) {
            fmt.append("\n");
            fmt.append(applySpans("Inputs:",
                    new StyleSpan(Typeface.BOLD_ITALIC),
                    new ForegroundColorSpan(Color.LTGRAY)));
            fmt.append("\n");
            for (ProcessItem.ProcessFactor pf : item.inputs) {
                fmt.append(" " + pf.name + "\n");
            }

            fmt.append("\n");
            fmt.append(applySpans("Tools & Techniques:",
                    new StyleSpan(Typeface.BOLD_ITALIC)));
            fmt.append("\n");
            for (ProcessItem.ProcessFactor pf : item.tools) {
                fmt.append(" " + pf.name + "\n");
            }

            fmt.append("\n");
            fmt.append(applySpans("Outputs:",
                    new StyleSpan(Typeface.BOLD_ITALIC)));
            fmt.append("\n");
            for (ProcessItem.ProcessFactor pf : item.outputs) {
                fmt.append(" " + pf.name + "\n");
            }

            fmt.append("\n");

            return new SpannableString(fmt);
        } else {
            return new SpannableString(fmt);
        }
    }
    /**
     * The match is case-insensitive against the title with newlines removed and skips answered
     * items; with no match it falls back to the headings for row 0 and column 0.
     */
    public SpannableString formatNamedItem(CharSequence title) {
        for (ProcessItem item : items) {
            if (!item.answered && item.title.replace("\n", "")
                    .equalsIgnoreCase(title.toString())
            ) {
                return buildPartSummary(item.row, item.column);
            }
        }
        return buildPartSummary(0,0);
    }
    public ProcessItem findItem(int row, int column, float cellHeight, float tapY) {
        // items must not be empty, because get(0) runs before the cell is checked. A cell with no
        // items gives null. If no item reaches tapY, the last item of the cell is
        // returned.
        ProcessItem result = items.get(0);
        List<ProcessItem> subset = new ArrayList<>();

        for (ProcessItem item : items) {
            if (item.column == column && item.row == row) {
                subset.add(item);
            }
        }
        if (subset.isEmpty()) {
            return null;
        }
        // The sum carries across items in the cell. For example, with weights 1 and 2, rowLines 3,
        // cellHeight 1.5 and tapY 1, the first item scores 1/3*1.5 = 0.5 and misses, and the
        // second scores 3/3*1.5 = 1.5 and is returned. A rowLines of 0 gives Infinity, which
        // reaches any tapY, or NaN when cellHeight is 0 too, which never does.
        float lines = 0;
        for (ProcessItem item : subset) {
            result = item;
            lines += item.weight();
            // first item whose accumulated weight, scaled by cellHeight, reaches tapY
            if (lines / item.rowLines * cellHeight >= tapY) {
                return result;
            }

        }
        return result;
    }
    /**
     * Counts newlines plus one, so "a\nb" and "a\n" both give 2, and an empty string gives 0.
     */
    public int countLines(String text) {
        int i = 0;
        if (text.length() > 0) {
            i++;
            for (char ch : text.toCharArray()) {
                if (ch == '\n') {
                    i++;
                }
            }
        }
        return i;
    }
    /**
     * Joins the cell's titles with newlines, each prefixed "number.subNumber " when number is
     * positive; number 4, subNumber 2 and title Plan give "4.2 Plan".
     */
    public String numberText(int column, int row) {
        String result = "";
        int maxLines = 0;
        for (ProcessItem item : items) {
            if (item.column == column && item.row == row) {
                // With filterUnanswered set, unanswered body items are hidden while headings
                // (column below 1 or row below 2) always show.
                if (!filterUnanswered || (filterUnanswered && item.answered
                        || item.column < 1 || item.row < 2)) {
                    result += (result.length() > 0 ? "\n" : "")
                            + (item.number > 0 ? item.number : "")
                            + (item.subNumber > 0 ? "." + item.subNumber : "")
                            + (item.number > 0 ? " " : "")
                            + item.title;
                }
            }
            // Taken over every item in the row, not just this cell, so all cells of a row pad to
            // the same height.
            maxLines = maxLines < item.rowLines && item.row == row ? item.rowLines : maxLines;
        }
        // A blank cell becomes a single space so countLines sees one line rather than zero.
        result = result.length() > 0 ? result : " ";
        while (countLines(result) < maxLines) {
            result += "\n";
        }
        return result;
    }
    /**
     * Uses the first item with this number and subNumber; phase text longer than 2 characters gets
     * a reference line in front, and no match gives "".
     */
    public String sectionText(int number, int subNumber, String phase) {
        String result = "";

        for (ProcessItem item : items) {
            if (item.number == number && item.subNumber == subNumber) {
                return item.phaseText(phase).length() > 2
                        ? "(Below as described in Section " + number + "." + subNumber + "...)\n"
                        + item.phaseText(phase) : item.phaseText(phase);
            }
        }
        return result;
    }
    /**
     * Only the first unanswered item in the cell with a matching title is marked answered.
     * Retyping a title already answered in that cell falls to the WRONG branch. Concatenation
     * turns the SpannableString from formatNamedItem into plain text, so its spans are dropped.
     */
    public String checkAnswer(Integer row, Integer column, CharSequence title) {
        for (ProcessItem item : items) {
            if (item.column == column && item.row == row && !item.answered) {
                String result = item.title.replace("\n", "");
                if (result.equalsIgnoreCase(title.toString())) {
                    item.answered = true;
                    return result;
                }
            }
        }
        return "WRONG\n" + title + " belongs to:\n" + formatNamedItem(title);
    }
    /**
     * Text of 2 characters or fewer counts as unresolved; lineOffsetFor uses the same test, so
     * both read from the same item.
     */
    public String textFor(String name) {
        String result = "";
        for (ProcessItem item : items) {
            if (item.resolvedText(name).length() > 2) {
                return item.resolvedText(name);
            }
        }
        return result;
    }
    /**
     * Heading items keep their answered flag; only body cells are reset.
     */
    public void clearAnswered() {
        for (ProcessItem item : items) {
            if (item.column < 1 || item.row < 2) {
                continue;
            }
            item.answered = false;
        }
    }
    public void dispatch(char field, ProcessItem item, String text, String label) {
        dispatchIndexed(field, item, text, label, 0);
    }
    public void dispatchIndexed(char field, ProcessItem item, String text, String label, int line) {
        String resolved = textFor(text);
        int resolvedline = lineOffsetFor(text);
        dispatchResolved(field, item, text, label, line, resolved, resolvedline);
    }
    /**
     * An empty resolved text falls back to the label and the caller's line. A field other than
     * 'O', 'I' or 'T' adds nothing.
     */
    public void dispatchResolved(char field, ProcessItem item, String text, String label, int line, String resolved, int resolvedline) {
        if (resolved.length() < 1) {
            resolved = label; resolvedline = line;
        }
        if (field == 'O') {
            item.addOutput(text, label, line, resolved, resolvedline);
        } else if (field == 'I') {
            item.addInput(text, label, line, resolved, resolvedline);
        } else if (field == 'T') {
            item.addTool(text, label, line, resolved, resolvedline);
        }
    }
    /**
     * Gives 0 when no item resolves the name.
     */
    public int lineOffsetFor(String name) {
        int result = 0;
        for (ProcessItem item : items) {
            if (item.resolvedText(name).length() > 2) {
                return item.resolvedLine(name);
            }
        }
        return result;
    }
    /**
     * Column heading, then " \n", then row heading; row 3, column 2 gives the row-1 title of
     * column 2, then " \n", then the column-0 title of row 3. Several matches are joined with no
     * separator.
     */
    public SpannableString buildPartSummary(int row, int column) {
        SpannableStringBuilder result = new SpannableStringBuilder("");
        for (ProcessItem item : items) {
            if (item.column == column && item.row == 1) {
                result.append(item.title.replace("\n", ""));
            }
        }
        result.append(" \n");
        for (ProcessItem item : items) {
            if (item.column == 0 && item.row == row) {
                result.append(item.title.replace("\n", ""));
            }
        }
        return new SpannableString(result);
    }
    /**
     * An empty cell yields a single space rather than null.
     */
    public SpannableString describeAt(int row, int column, float cellHeight, float tapY) {
        ProcessItem item = findItem(row, column, cellHeight, tapY);
        if (item == null) {
            return new SpannableString(" ");
        }
        return formatItem(item);
    }
    /**
     * Titles of unanswered body items in list order, newlines removed; an empty array when all are
     * answered.
     */
    public String[] getPendingTexts() {
        List<String> collected = new ArrayList<>();
        for (ProcessItem item : items) {
            if (item.answered) { continue; }
            if (item.column < 1 || item.row < 2) { continue; }
            collected.add(item.title.replace("\n", ""));
        }
        return collected.toArray(new String[0]);
    }
    /**
     * Each factor of every item goes back to its initial value and line.
     */
    public void resetFactors() {
        for (ProcessItem item : items) {
            for (ProcessItem.ProcessFactor f : item.inputs) {
                f.value = f.initialValue;
                f.line = f.initialLine;
            }
            for (ProcessItem.ProcessFactor f : item.tools) {
                f.value = f.initialValue;
                f.line = f.initialLine;
            }
            for (ProcessItem.ProcessFactor f : item.outputs) {
                f.value = f.initialValue;
                f.line = f.initialLine;
            }
        }
    }
    /**
     * Sizes the grid from the largest row and column plus one; items with negative indexes fall
     * outside the loops. With no items, both counts are 1 and nothing is written.
     */
    public void padRows() {
        int columns = 0, rows = 0;
        for (ProcessItem item : items) {
            columns = item.column > columns ? item.column : columns;
            rows = item.row > rows ? item.row : rows;
        }
        columns++; rows++;
        // A row's height is the most lines any occupied cell's numberText has, written into
        // rowLines of every item in that row. numberText already pads to the current rowLines, so
        // a later call never lowers a row's height.
        for (int row = 0; row < rows; row++) {
            int maxLines = 0;
            for (int column = 0; column < columns; column++) {
                for (ProcessItem item : items) {
                    // numberText is recomputed for each item in the cell, giving the same count
                    // each time.
                    maxLines = (item.column == column && item.row == row
                            ? Math.max(countLines(numberText(column, row)), maxLines) : maxLines);
                }
            }
            for (ProcessItem item : items) {
                if (item.row == row) {
                    item.rowLines = maxLines;
                }
            }
        }

    }
}
