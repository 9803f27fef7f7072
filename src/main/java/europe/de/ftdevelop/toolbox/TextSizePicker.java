/*
 * Shows a single-choice dialog of text sizes from 10 to 43 and preselects the item nearest a
 * current size when one is known. On OK it applies the chosen size to the given TextView or
 * TextViews and reports it through OnTextSizeChanged. Constructors store a start size in
 * actualSize, -1 when none is known, together with the unit flag, and then call Create_Dialog. A
 * tap parses the tapped label into the shared Eingabe_Textsize, which the OK handler reads later.
 */
package europe.de.ftdevelop.toolbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Das ist der Size - Picker für Textviews
 *
 */
public class TextSizePicker {
	
	/* Listener Zeug*/
	public interface OnTextSizeChanged {
		public void onTextSizeChanged(float TextSize);
	}
	
	OnTextSizeChanged onTextSizeChangedListener = null;
	public void setOnTextSizeChanged(OnTextSizeChanged onTextSizeChangedListener) {
		this.onTextSizeChangedListener = onTextSizeChangedListener;
	}
	
	private void OnTextSizeChanged(float size) {
		if (this.onTextSizeChangedListener != null) { 
			this.onTextSizeChangedListener.onTextSizeChanged(size);
		}
	}
	
	Context context;
	AlertDialog alertdialog = null;
	TextView actualview = null;
	TextView[] actualviews = null;
	/**
	 * Starts at 17, or at the preselected size when a start size is known, and changes on a tap.
	 */
	float Eingabe_Textsize = 17;
	/**
	 * -1 means no start size; Create_Dialog then leaves indication at 0, which preselects "10".
	 */
	float actualSize = -1;
	String Msg = "Change Textsize";
	private boolean mTextSizeIsPX = false;	
	private float indication = 0;
	
	public TextSizePicker(Context context, OnTextSizeChanged onTextSizeChanged_Listener) {
		this.context = context;
		this.onTextSizeChangedListener = onTextSizeChanged_Listener;
		Create_Dialog();
	}
	
	public TextSizePicker(Context context, OnTextSizeChanged onTextSizeChanged_Listener, String msg) {
		this.context = context;
		this.Msg = msg;
		this.onTextSizeChangedListener = onTextSizeChanged_Listener;
		Create_Dialog();
	}
	
	public TextSizePicker(Context context, OnTextSizeChanged onTextSizeChanged_Listener, TextView actview) {
		this.context = context;
		this.actualview = actview;
		this.onTextSizeChangedListener = onTextSizeChanged_Listener;
		if (actview != null) {
			// getTextSize returns pixels, so with mTextSizeIsPX set Create_Dialog divides the
			// value by the display density.
			this.actualSize = actview.getTextSize();
			this.mTextSizeIsPX = true;
		}else {
			this.actualSize = 17;	
		}
		
		Create_Dialog();
	}
	
	public TextSizePicker(Context context, OnTextSizeChanged onTextSizeChanged_Listener, TextView[] actview) {
		this.context = context;
		this.actualviews = actview;
		if (actview != null && actview.length > 0) {
			this.actualSize = actview[0].getTextSize();
			this.mTextSizeIsPX = true;
		}
		else {
			this.actualSize = 17;
		}
		
		this.onTextSizeChangedListener = onTextSizeChanged_Listener;
		Create_Dialog();
	}
	
	/**
	 * 
	 * @param context
	 * @param actualSize - aktuelle Größe in SP oder Pixel
	 * @param TextSizeIsPX - true, wenn die textsize in PX ist
	 * @param onTextSizeChanged_Listener
	 */
	public TextSizePicker(Context context, float actualSize, boolean TextSizeIsPX, OnTextSizeChanged onTextSizeChanged_Listener) {
        this.context = context;
        this.onTextSizeChangedListener = onTextSizeChanged_Listener;
        this.mTextSizeIsPX = TextSizeIsPX;
        this.actualSize = actualSize;
        Create_Dialog();
    }
	
	

	private void Create_Dialog() {
		// Instantiate an AlertDialog.Builder
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(this.Msg);
		
		// An item's index equals its size minus 10, which the preselection arithmetic below relies
		// on.
		final CharSequence[] Inhalt = {
				"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", 
				"25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39",
				"40", "41", "42", "43"};
		
		// Ich muss die Dichte des displays errechnen. Nur so bekomme ich wirklich den richtigen wert
		if (this.actualSize > -1) {
		    if (this.mTextSizeIsPX == true) {
	            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	            float density = metrics.density;  // Skalierungsfaktor des Displays
	            indication = (float)Math.floor((this.actualSize / density)) - 10;   // minus minimale Schriftgröße
		    }
		    else {
		        indication = (float)Math.floor(this.actualSize - 10); // minus minimale Schriftgröße
		    }
		    // OK without a tap applies the preselected size
		    Eingabe_Textsize = indication + 10;
		}
		
		builder.setSingleChoiceItems(Inhalt, (int)indication, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String Text = Inhalt[which].toString();
				// Every label is a whole number, so parseInt always gets digits here.
				Eingabe_Textsize = Integer.parseInt(Text);
			}
		});
		
		// Add OK and Cancel buttons
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Every view gets the size in DIP, the unit the preselection is worked out in.
				if (actualview != null) {
					actualview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Eingabe_Textsize);
				}
				
				if (actualviews != null) {
					for (int i = 0; i < actualviews.length; i++) {
						actualviews[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, Eingabe_Textsize);
					}
				}
				
				OnTextSizeChanged(Eingabe_Textsize);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		this.alertdialog = builder.create();
        this.alertdialog.show();
	}

}
