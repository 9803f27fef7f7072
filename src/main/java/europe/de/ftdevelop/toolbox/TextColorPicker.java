/*
 * Shows a single-choice dialog that lists the names of all fields in R.color. On OK it applies the
 * chosen colour to the given TextView or TextViews and reports it through OnTextColorChanged. A
 * tap turns the tapped name back into a resource id and stores the resolved colour value in the
 * shared field Eingabe_Color, which the OK handler reads. Each constructor only stores its
 * arguments and then builds and shows the dialog.
 */
package europe.de.ftdevelop.toolbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TextColorPicker {
	/* Listener Zeug*/
	public interface OnTextColorChanged {
		public void onTextColorChanged(int Color);
	}
	
	OnTextColorChanged onTextColorChangedListener = null;
	public void setOnTextColorChanged(OnTextColorChanged onTextColorChangedListener) {
		this.onTextColorChangedListener = onTextColorChangedListener;
	}
	
	private void OnTextColorChanged(int Color) {
		if (this.onTextColorChangedListener != null) { 
			this.onTextColorChangedListener.onTextColorChanged(Color);
		}
	}
	
	Context context;
	TextView actualview = null;
	TextView[] actualviews = null;
	AlertDialog dialog = null;
	String msg = "Change Textcolor";
	/**
	 * White, as for a name without a resource; applied and reported unchanged if OK is pressed
	 * before any tap.
	 */
	int Eingabe_Color = Color.WHITE;
	
	public TextColorPicker(Context context, OnTextColorChanged onTextColorChanged_Listener) {
		this.context = context;
		this.onTextColorChangedListener = onTextColorChanged_Listener;
		CreateDialog();
	}
	
	public TextColorPicker(Context context, OnTextColorChanged onTextColorChanged_Listener, String msg) {
		this.context = context;
		this.onTextColorChangedListener = onTextColorChanged_Listener;
		this.msg = msg;
		CreateDialog();
	}
	
	public TextColorPicker(Context context, OnTextColorChanged onTextColorChanged_Listener, TextView actview) {
		this.context = context;
		this.onTextColorChangedListener = onTextColorChanged_Listener;
		this.actualview = actview;
		CreateDialog();
	}
	
	public TextColorPicker(Context context, OnTextColorChanged onTextColorChanged_Listener, TextView[] actview) {
		this.context = context;
		this.onTextColorChangedListener = onTextColorChanged_Listener;
		this.actualviews = actview;
		CreateDialog();
	}
	

	private void CreateDialog() {
		// Field names are listed in the order reflection returns them, and the dialog starts with
		// nothing selected.
		Field[] colors = R.color.class.getFields();
		final String[] Color_array = new String[colors.length];
		for (int i = 0; i < colors.length; i++) {
			Color_array[i] = colors[i].getName();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(this.msg);
		builder.setSingleChoiceItems(Color_array, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String Text = Color_array[which];
				
				// Ich hole erstmal die ID, welche in R mit der then aus dieser Liste übereinstimmt
				int ColorID = context.getResources().getIdentifier(            
						Text, 
						"color", 
						context.getPackageName());
				
				// getIdentifier returns 0 when the package has no resource of that name and type;
				// R.color.white is used in that case.
				if (ColorID > 0) {
					Eingabe_Color = context.getResources().getColor(ColorID);
				}
				else {
					Eingabe_Color = context.getResources().getColor(R.color.white);
				}
			}
		});
		
		// Add OK and Cancel buttons
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Either target may be null; each one that is set is updated, and the listener is
				// told in every case.
				if (actualview != null) {
					actualview.setTextColor(Eingabe_Color);
				}
				
				if (actualviews != null) {
					for (int i = 0; i < actualviews.length; i++) {
						actualviews[i].setTextColor(Eingabe_Color);
					}
				}
				
				OnTextColorChanged(Eingabe_Color);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		this.dialog = builder.create();
		this.dialog.show();
	}
}
