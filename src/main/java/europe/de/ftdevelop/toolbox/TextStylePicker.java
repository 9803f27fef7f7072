/*
 * Shows a list dialog of nine font styles, each entry drawn in its own typeface, and applies the
 * style the user taps. Every constructor stores its arguments and then builds and shows the
 * dialog, so the dialog appears as soon as the picker is created. A tap turns the row position
 * into a Typeface through get_typeface. That typeface and the position, as tag, go onto the
 * optional target TextView or array, then any registered listener is notified and the dialog is
 * dismissed. Cancel closes the dialog without changing views or calling listeners.
 */
package europe.de.ftdevelop.toolbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TextStylePicker {


    /**
     * Order must match the style constants, because the tapped row position is used as the style
     * number; for example row 5, "serif bold", maps to SERIF_BOLD = 5.
     */
    String Inhalt[] = new String[]{"normal", "normal bold", "sans", "sans bold", "serif", "serif bold", "serif italic", "serif bold italic", "monospace"};

    /**
     * Style numbers serve as list positions, as the tag stored on styled views and as the input of
     * get_typeface.
     */
    public static int NORMAL = 0;
    public static int NORMAL_BOLD = 1;
    public static int SANS = 2;
    public static int SANS_BOLD = 3;
    public static int SERIF = 4;
    public static int SERIF_BOLD = 5;
    public static int SERIF_ITALIC = 6;
    public static int SERIF_BOLD_ITALIC = 7;
    public static int MONOSPACE = 8;


    /**
     * Assigned in CreateDialog during construction, before any row can be tapped, so
     * Ergebnis_setzen can dismiss it.
     */
    AlertDialog dialog = null;
    Context context;
    TextView actualtextview = null;
    TextView actualtextviews[] = null;
    Typeface actual_typface;

    /**
     * Dialog title; only the constructors taking Msg replace it, and they do so before
     * CreateDialog reads it.
     */
    String Msg = "Change TextStyle";

    public TextStylePicker(Context context, OnTextStyleChanged listener) {
        this.context = context;
        onTextStyleChangedListener = listener;
        CreateDialog();

    }

    /**
     * Only this constructor sets the position listener; the plain typeface listener stays null
     * unless set later.
     */
    public TextStylePicker(Context context, OnTextStyleChanged_Position listener) {
        this.context = context;
        onTextStyleChangedListener_Position = listener;
        CreateDialog();

    }


    public TextStylePicker(Context context, OnTextStyleChanged listener, TextView actualtextview) {
        this.context = context;
        this.actualtextview = actualtextview;
        onTextStyleChangedListener = listener;

        CreateDialog();

    }

    /**
     * Ergebnis_setzen styles every element without a null check, so each entry must be a non-null
     * TextView.
     */
    public TextStylePicker(Context context, OnTextStyleChanged listener, TextView actualtextviews[]) {
        this.context = context;
        this.actualtextviews = actualtextviews;
        onTextStyleChangedListener = listener;
        CreateDialog();

    }


    public TextStylePicker(Context context, String Msg, OnTextStyleChanged listener, TextView actualtextview) {
        this.context = context;
        this.Msg = Msg;
        this.actualtextview = actualtextview;
        onTextStyleChangedListener = listener;

        CreateDialog();

    }

    public TextStylePicker(Context context, String Msg, OnTextStyleChanged listener, TextView actualtextviews[]) {
        this.context = context;
        this.Msg = Msg;
        this.actualtextviews = actualtextviews;
        onTextStyleChangedListener = listener;
        CreateDialog();

    }



    /**
     * Num is the tapped row index; setTag stores it as an Integer so callers can later read back
     * which style a view carries.
     */
    private void Ergebnis_setzen(int Num){
        actual_typface = get_typeface(Num);
        if (actualtextview !=null){

            actualtextview.setTypeface(actual_typface);
            actualtextview.setTag(Num);
        }
        if (actualtextviews !=null){

            for (int i = 0; i<actualtextviews.length;i++){
                actualtextviews[i].setTypeface(actual_typface);
                actualtextviews[i].setTag(Num);
            }
        }

        // Both notifications are attempted and each does nothing when its listener is null, so a
        // picker built with one listener type fires only that callback.
        ontextStyleChanged(actual_typface);

        ontextStyleChanged_Position(actual_typface, Num);

        dialog.dismiss();
    }

    public void CreateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Msg);
        // which is the adapter position, passed on unchanged as the style number.
        builder.setAdapter(new myAdapter(context, Inhalt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Ergebnis_setzen(which);
            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // show runs here, and calling CreateDialog again builds a second dialog and overwrites
        // this field.
        dialog = builder.create();
        dialog.show();
    }



    /**
     * Rows come from the outer class's Inhalt array, and each call to getView builds a fresh
     * TextView.
     */
    public class myAdapter extends BaseAdapter {
        String Inhalt[] = null;
        Context context = null;

        public myAdapter(Context context, String In[]) {
            this.Inhalt = In;
            this.context = context;
        }

        @Override
        public int getCount() {
            return Inhalt.length;
        }

        @Override
        public Object getItem(int position) {

            return Inhalt[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from the position, not the id.
            return 0;
        }

        @Override
        public View getView(int Position, View convertView, ViewGroup parent) {
            // each entry is previewed in its own style
            TextView textview = new TextView(context);

            textview.setTextSize(19);
            textview.setPadding(5, 5, 5, 5);
            textview.setTextColor(context.getResources().getColor(android.R.color.black));

            // Because position equals style number, each row previews exactly the face that
            // tapping it applies.
            textview.setTypeface(get_typeface(Position));
            textview.setText(Inhalt[Position]);

            return textview;
        }

    }

    // Unknown style numbers fall back to the default typeface
    public static Typeface get_typeface(int Num) {
        // Independent ifs where at most one matches, since the constants differ; for example Num 7
        // yields SERIF with BOLD_ITALIC.
        Typeface Ergebnis = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        if (Num == NORMAL_BOLD)
            Ergebnis = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        if (Num == SANS)
            Ergebnis = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        if (Num == SANS_BOLD)
            Ergebnis = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        if (Num == SERIF)
            Ergebnis = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        if (Num == SERIF_BOLD)
            Ergebnis = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        if (Num == SERIF_ITALIC)
            Ergebnis = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
        if (Num == SERIF_BOLD_ITALIC)
            Ergebnis = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
        if (Num == MONOSPACE)
            Ergebnis = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        return Ergebnis;
    }


    public interface OnTextStyleChanged {

        void onTextStyleChanged(Typeface typeface);
    }



    public interface OnTextStyleChanged_Position{

        void onTextStyleChanged(Typeface typeface, int Position);
    }



    public OnTextStyleChanged onTextStyleChangedListener;

    /**
     * Replaces only the typeface listener; the position listener is set by its constructor or
     * through its public field.
     */
    public void SetonTextStyleChanged(OnTextStyleChanged listener) {

        this.onTextStyleChangedListener = listener;

    }

    public OnTextStyleChanged_Position onTextStyleChangedListener_Position;

    /**
     * Called by Ergebnis_setzen after the target views have been styled and before the dialog is
     * dismissed.
     */
    public void ontextStyleChanged(Typeface typeface) {

        if (onTextStyleChangedListener != null) {
            onTextStyleChangedListener.onTextStyleChanged(typeface);
        }


    }


    public void ontextStyleChanged_Position(Typeface typeface, int Position) {

        if (onTextStyleChangedListener_Position != null) {
            onTextStyleChangedListener_Position.onTextStyleChanged(typeface, Position);
        }


    }


}
