package com.dramenex.main;

/**
 * The resource ids that the screens use, grouped as they name them. Each value comes from the R
 * that aapt makes from src/main/res.
 */
public class AppResources {

    public static class Layouts {
        public static final int main = R.layout.main;
        public static final int flash = R.layout.flash;
        public static final int formulas = R.layout.formulas;
        public static final int processesref = R.layout.processesref;
        public static final int quizes = R.layout.quizes;
        public static final int shp_simple_list_item_1 = R.layout.shp_simple_list_item_1;
        public static final int menu_formulas = R.menu.menu_formulas;
        public static final int rounded_shape = R.drawable.rounded_shape;
        public static final int knowledgearea_shape = R.drawable.knowledgearea_shape;
        public static final int normal_shape = R.drawable.normal_shape;
        public static final int rounded_shape_3level = R.drawable.rounded_shape_3level;
        public static final int rounded_shape_3level_green_formula = R.drawable.rounded_shape_3level_green_formula;
    }

    public static class Ids {
        public static final int buttonprocessesref = R.id.buttonprocessesref;
        public static final int buttonpuzzle = R.id.buttonpuzzle;
        public static final int buttonformulas = R.id.buttonformulas;
        public static final int buttonterms = R.id.buttonterms;
        public static final int buttonquiz = R.id.buttonquiz;
        public static final int tableLayout1 = R.id.tableLayout1;
        public static final int tableRow1 = R.id.tableRow1;
        public static final int zoomControls1 = R.id.zoomControls1;
        public static final int buttonstretch = R.id.buttonstretch;
        public static final int chronometer1 = R.id.chronometer1;
        public static final int scrollView1 = R.id.scrollView1;
        public static final int formulas = R.id.formulas;
        public static final int textView1 = R.id.textView1;
        public static final int textView2 = R.id.textView2;
        public static final int checkBox1 = R.id.checkBox1;
        public static final int checkBox2 = R.id.checkBox2;
        public static final int checkBox3 = R.id.checkBox3;
        public static final int checkBox4 = R.id.checkBox4;
        public static final int button1 = R.id.button1;
        public static final int button2 = R.id.button2;
        public static final int Add = R.id.Add;
        public static final int Delete = R.id.Delete;
        public static final int Edit = R.id.Edit;
    }

    public static class Strings {
        public static final int app_name = R.string.app_name;
        public static final int str_startpuzzle = R.string.str_startpuzzle;
        public static final int strpuzzledesc = R.string.strpuzzledesc;
    }

    public static class Drawables {
        public static final int ic_launcher = R.drawable.ic_launcher;
    }
}
