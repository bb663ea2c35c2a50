/*
 * Holds one item of the process table and three lists of its factors, which addInput, addTool and
 * addOutput fill as the loader reads factor lines. Lookups by name search inputs, then tools, then
 * outputs, ignore case and take the first match, so a name listed in more than one phase resolves
 * to its earliest entry. phaseText instead joins the names of one phase for display.
 */
package com.dramenex.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One item of a process table cell: a header, a knowledge area or a numbered process with the
 * factors (inputs, tools and techniques, outputs) that it lists.
 */
public class ProcessItem {
    public String title;
    public String description;
    public int row;
    public int column;
    public int number;
    public int subNumber;
    public int rowLines;
    public boolean answered;
    public List<ProcessFactor> inputs = new ArrayList<>();
    public List<ProcessFactor> tools = new ArrayList<>();
    public List<ProcessFactor> outputs = new ArrayList<>();

    /**
     * factor gives value and initialValue the same label, and line and initialLine the same
     * number.
     */
    public static class ProcessFactor {
        public String name;
        public String description;
        public String value;
        public String initialValue;
        public int line;
        public int initialLine;
    }

    public ProcessItem(int row, int column, int number, int subNumber, String title, String description) {
        this.row = row;
        this.column = column;
        this.number = number;
        this.subNumber = subNumber;
        this.title = title;
        this.description = description;
    }

    /**
     * The number of lines the title takes: one plus its line breaks.
     */
    public int weight() {
        // Example: "Develop Project \nCharter" has one break, so its weight is 2; a title with no
        // break gives 1.
        int lines = 1;
        for (char ch : title.toCharArray()) {
            if (ch == '\n') {
                lines++;
            }
        }
        return lines;
    }

    public void addInput(String text, String label, int line, String resolved, int resolvedline) {
        inputs.add(factor(text, label, line, resolved, resolvedline));
    }

    public void addTool(String text, String label, int line, String resolved, int resolvedline) {
        tools.add(factor(text, label, line, resolved, resolvedline));
    }

    public void addOutput(String text, String label, int line, String resolved, int resolvedline) {
        outputs.add(factor(text, label, line, resolved, resolvedline));
    }

    /**
     * A factor named text and described by resolved; label is its value and resolvedline its
     * line, both kept as the initial ones too.
     */
    private ProcessFactor factor(String text, String label, int line, String resolved, int resolvedline) {
        ProcessFactor f = new ProcessFactor();
        f.name = text;
        f.description = resolved;
        f.value = label;
        f.initialValue = label;
        f.line = resolvedline;
        f.initialLine = resolvedline;
        return f;
    }

    private ProcessFactor findFactor(String name) {
        // The first name equal to the search name, ignoring case, wins, so a duplicate in a later
        // list is never returned.
        for (List<ProcessFactor> factors : Arrays.asList(inputs, tools, outputs)) {
            for (ProcessFactor f : factors) {
                if (f.name.equalsIgnoreCase(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * The description of this item's factor of that name, case ignored; "" when it has none.
     */
    public String resolvedText(String name) {
        ProcessFactor f = findFactor(name);
        return f == null ? "" : f.description;
    }

    public int resolvedLine(String name) {
        ProcessFactor f = findFactor(name);
        // 0 means no such factor, and a factor whose line really is 0 gives the same result.
        return f == null ? 0 : f.line;
    }

    /**
     * The names of the factors of phase "I", "T" or "O", one a line.
     */
    public String phaseText(String phase) {
        // Any other phase, null included, gives an empty list and so an empty string.
        List<ProcessFactor> factors = "I".equals(phase) ? inputs
                : "T".equals(phase) ? tools : "O".equals(phase) ? outputs : new ArrayList<>();
        String result = "";
        for (ProcessFactor f : factors) {
            // Every name ends with a newline, the last one too: factors a and b give "a\nb\n".
            result += f.name + "\n";
        }
        return result;
    }
}
