/*
 * Builds and immediately shows an AlertDialog in which the user picks from a list of strings
 * (plain, single-choice or multi-choice) or from a supplied BaseAdapter, then reports the pick
 * through one of four listener interfaces. Every constructor only fills fields, taking the strings
 * from a String array, an ArrayList or one column of a Cursor, and then calls CreateDialog.
 * CreateDialog asks Create_Items to put the list into the builder and, depending on what
 * Create_Items leaves in createButtons, adds buttons through Create_Buttons. Click handlers share
 * the fields Gewaehlte_Position and Checked and look up the listener fields only when fired, so
 * listeners set later through the setters still receive later events.
 */
package europe.de.ftdevelop.toolbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectionPicker {

    /**
     * Chooses the list form in Create_Items: SingleChoice keeps a pick until OK, NormalItem
     * reports on tap, MultipleChoice toggles Checked, and Adapter and AdapterView show mAdapter
     * instead of Inhalt.
     */
    public enum ItemTyp {
		SingleChoice, MultipleChoice, NormalItem, Adapter, AdapterView        
    }

	Context context = null;
	/**
	 * Assigned in CreateDialog before show; the AdapterView click handler dismisses through this
	 * field.
	 */
	AlertDialog dialog = null;
	/**
	 * Default title, kept by the constructors that take no title.
	 */
	String Title = "Make a selection";
	/**
	 * Stays null for the adapter constructors, which is why CreateDialog lets the adapter types
	 * through without testing it.
	 */
	String[] Inhalt = null;
	/**
	 * Per-item check state for MultipleChoice; it must match Inhalt in length because the toggle
	 * handler and the All button write into it by index.
	 */
	boolean[] Checked = null;
	ItemTyp itemtyp;
	/**
	 * Starts true; CreateDialog clears it for an unusable Inhalt, and Create_Items overwrites it
	 * per type, leaving it true only for SingleChoice.
	 */
	boolean createButtons = true;
	/**
	 * -1 means no pick yet; a tap in a SingleChoice or NormalItem list stores the index, and the
	 * OK button reports only when it is above -1.
	 */
	int Gewaehlte_Position = -1;
    private BaseAdapter mAdapter = null;
    private int[] mHeaderArray = new int[0];
    /**
     * Attached to the dialog once in CreateDialog and may stay null; only the constructors that
     * take it set it.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
	
	// Konstruktoren
	public SelectionPicker(Context context, ItemTyp itemtyp, Cursor Inhalt_Cursor, String columnname, String title, OnSelectionSelected selection_Listener, OnActualSelectionSelected actualSelection_listener) {
		this.context = context;
		this.itemtyp = itemtyp;
		this.Title = title;
		this.OnSelectionSelected_Listener = selection_Listener;
		this.OnActualSelection_Listener = actualSelection_listener;
		int ColumnIndex = Inhalt_Cursor == null ? -1 : Inhalt_Cursor.getColumnIndex(columnname); 
		// Inhalt has to be filled before CreateDialog, which builds the list from it.
		Inhalt_setzen(Inhalt_Cursor, ColumnIndex);
		CreateDialog();
	}
	
	public SelectionPicker(Context context, ItemTyp itemtyp, Cursor Inhalt_Cursor, int columnindex, String title, OnSelectionSelected selection_Listener, OnActualSelectionSelected actualSelection_listener) {
        this.context = context;
        this.itemtyp = itemtyp;
        this.Title = title;
        this.OnSelectionSelected_Listener = selection_Listener;
        this.OnActualSelection_Listener = actualSelection_listener;
        Inhalt_setzen(Inhalt_Cursor, columnindex);
        CreateDialog();
	}

	/**
	 * 
	 * @param context
	 * @param itemtyp
	 * @param Inhalt_Cursor
	 * @param columnname
	 * @param title
	 * @param selection_Listener
	 * @param actualSelection_listener
	 * @param mOnDismissListener - dismiss listener
	 */
	public SelectionPicker(Context context, ItemTyp itemtyp, Cursor Inhalt_Cursor, String columnname, String title, OnSelectionSelected selection_Listener, OnActualSelectionSelected actualSelection_listener, DialogInterface.OnDismissListener mOnDismissListener) {
        this.context = context;
        this.itemtyp = itemtyp;
        this.Title = title;
        this.OnSelectionSelected_Listener = selection_Listener;
        this.OnActualSelection_Listener = actualSelection_listener;
        // Stored before CreateDialog, because that call is the only place it is handed to the
        // dialog.
        this.mOnDismissListener = mOnDismissListener;
        int ColumnIndex = Inhalt_Cursor == null ? -1 : Inhalt_Cursor.getColumnIndex(columnname); 
        Inhalt_setzen(Inhalt_Cursor, ColumnIndex);
        CreateDialog();
    }
	
    // Konstruktoren für Adapter
    public SelectionPicker(Context context, ItemTyp itemtyp, android.widget.BaseAdapter Adapter, String title, OnAdapterSelectionSelected adapterSelection_Listener) {
        this.context = context;
        this.itemtyp = itemtyp;
        this.Title = title;
        this.OnAdapter_Listener = adapterSelection_Listener;
        // Inhalt stays null here; the Adapter and AdapterView types draw their rows from mAdapter
        // alone.
        this.mAdapter = Adapter;
        CreateDialog();
    }
    
    public SelectionPicker(Context context, ItemTyp itemtyp, android.widget.BaseAdapter Adapter, int[] headerListElements, String title, OnAdapterSelectionSelected adapterSelection_Listener) {
        this.context = context;
        this.itemtyp = itemtyp;
        this.Title = title;
        this.OnAdapter_Listener = adapterSelection_Listener;
        this.mAdapter = Adapter;
        this.mHeaderArray  = headerListElements;
        CreateDialog();
    }
    
    
    public SelectionPicker(Context context, ItemTyp itemtyp, ArrayList<String> Inhalt_array, OnSelectionSelected selection_Listener) {
		this.context = context;
		this.itemtyp = itemtyp;
		// toArray with an empty array allocates a new String array of the list's size, so later
		// changes to the list do not reach the dialog.
		this.Inhalt = Inhalt_array.toArray(new String[]{});
		this.OnSelectionSelected_Listener = selection_Listener;
		CreateDialog();
	}
	
	public SelectionPicker(Context context, ItemTyp itemtyp, String[] Inhalt, OnSelectionSelected selection_Listener) {
		this.context = context;
		this.itemtyp = itemtyp;
		this.Inhalt = Inhalt;
		this.OnSelectionSelected_Listener = selection_Listener;
		CreateDialog();
	}
	
	public SelectionPicker(Context context, String[] Inhalt, OnSelectionSelected selection_Listener) {
		this.context = context;
		// Plain list with the default title: one tap reports and closes, and there are no buttons.
		this.itemtyp = ItemTyp.NormalItem;
		this.Inhalt = Inhalt;
		this.OnSelectionSelected_Listener = selection_Listener;
		CreateDialog();
	}

	public SelectionPicker(Context context, ItemTyp itemtyp, String[] Inhalt, OnSelectionSelected selection_Listener, DialogInterface.OnDismissListener onDismissListener) {
        this.context = context;
        this.itemtyp = itemtyp;
        this.Inhalt = Inhalt;
        this.OnSelectionSelected_Listener = selection_Listener;
        this.mOnDismissListener = onDismissListener; 
        CreateDialog();
    }

	public SelectionPicker(Context context, ItemTyp itemtyp, String[] Inhalt, String title, OnSelectionSelected selection_Listener) {
		this.context = context;
		this.itemtyp = itemtyp;
		this.Title = title;
		this.Inhalt = Inhalt;
		this.OnSelectionSelected_Listener = selection_Listener;
		CreateDialog();
	}

	public SelectionPicker(Context context, ArrayList<String> Inhalt_array, OnSelectionSelected selection_Listener) {
		this.context = context;
		this.itemtyp = ItemTyp.NormalItem;
		this.Inhalt = Inhalt_array.toArray(new String[]{});
		this.OnSelectionSelected_Listener = selection_Listener;
		CreateDialog();
	}
	
	public SelectionPicker(Context context, String[] Inhalt, boolean[] Checked, String title, OnActualMultiSelectionSelected multiSelection_Listener) {
		this.context = context;
		this.Title = title;
		this.itemtyp = ItemTyp.MultipleChoice;
		this.Inhalt = Inhalt;
		// Stored by reference, not copied, so toggles and the All button change the caller's own
		// array.
		this.Checked = Checked;
		this.OnActualMultiSelection_Listener = multiSelection_Listener;
		CreateDialog();
	}
	
	// Konstruktoren, wo nicht direkt ein bool - Array mitgegeben wird
	public SelectionPicker(Context context, String[] Inhalt, String title, OnActualMultiSelectionSelected multiSelection_Listener) {
		this.context = context;
		this.Title = title;
		this.itemtyp = ItemTyp.MultipleChoice;
		this.Inhalt = Inhalt;
		// A fresh array is all false, so the list opens with nothing checked.
		this.Checked = new boolean[Inhalt.length];
		this.OnActualMultiSelection_Listener = multiSelection_Listener;
		CreateDialog();
	}
	
	public SelectionPicker(Context context, ArrayList<String> Inhalt_array, String title, OnActualMultiSelectionSelected multiSelection_Listener) {
		this.context = context;
		this.Title = title;
		this.itemtyp = ItemTyp.MultipleChoice;
		this.Inhalt = Inhalt_array.toArray(new String[]{});
		this.Checked = new boolean[Inhalt_array.size()];
		this.OnActualMultiSelection_Listener = multiSelection_Listener;
		CreateDialog();
	}
	
	
	// abgespeckte Konstruktoren
	public SelectionPicker(Context context, ItemTyp itemtyp, String title, String[] Inhalt, OnSelectionSelected selection_Listener) {
		// Same effect as the constructor that takes Inhalt before title; only the parameter order
		// differs.
		this.context = context;
		this.itemtyp = itemtyp;
		this.Title = title;
		this.Inhalt = Inhalt;
		this.OnSelectionSelected_Listener = selection_Listener;
		CreateDialog();
	}

	/**
	 * Erzeugt das boolean - Array
	 * @param String[] Inhalt
	 */
	public static boolean[] create_boolarray(String[] Inhalt) {
		// Java already fills a new boolean array with false; the loop makes that explicit.
		// Example: three strings give {false, false, false}, ready to pass as Checked. A null
		// Inhalt throws NullPointerException at this line.
		boolean[]  Arr_Return = new boolean[Inhalt.length];
		for (int i = 0; i < Inhalt.length; i++) {
			Arr_Return[i] = false;
		}
		return Arr_Return;
	}
	
	
	/**
	 * Copies one column of every cursor row into Inhalt, in row order.
	 */
	private void Inhalt_setzen(Cursor cursor, int columnindex) {
	    // A cursor that DB_Tool.CursorIsNullOrEmpty rejects gives an empty list; on every path
	    // Inhalt ends up non-null.
	    if (DB_Tool.CursorIsNullOrEmpty(cursor) == true) {
            this.Inhalt = new String[]{};
            return;
        }
        
        try {
            this.Inhalt = new String[cursor.getCount()];
            // Moves to the first row itself, so the caller's cursor position does not matter;
            // afterwards the cursor sits past the last row and is not closed here.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                this.Inhalt[i] = cursor.getString(columnindex);              

                cursor.moveToNext();
            }
        } catch (Exception e) {
            // Any failure while reading drops the rows already read, leaving an empty list rather
            // than a partial one.
            this.Inhalt = new String[]{};
        }

        return; 
	}
	
	
	private void CreateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(this.Title);
		
		// Wenn es keinen länge und keinen null - Wert hat, soll der Nutzer nur eine message erhalten
		if (Tools.isNotLengthOrNulll(this.Inhalt) == true || this.itemtyp == ItemTyp.Adapter || this.itemtyp == ItemTyp.AdapterView) {
			Create_Items(builder, this.itemtyp, Inhalt);
		}
		else {
			this.createButtons = false;
		}
		
		// Buttons erzeugen
		if (createButtons == true || (this.itemtyp == ItemTyp.MultipleChoice && Tools.isNotLengthOrNulll(this.Inhalt))) {
			Create_Buttons(builder);
		}
		
		// The field must be set before any click can arrive, since the AdapterView handler
		// dismisses through it; show() makes the dialog visible during construction.
		this.dialog = builder.create();
		this.dialog.setOnDismissListener(mOnDismissListener);
		this.dialog.show();
	}
	
	/**
	 * Erzeugt die Buttons für diesen Dialog
	 * @param AlertDialog.Builder builder
	 */
	private void Create_Buttons(AlertDialog.Builder builder) {
		// OK - Button
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog , int which) {
				try {
					// Wenn die Multiple Choice Views gesetzt wurde, müssen wir den anderen Listener aufrufen										
						if (itemtyp == ItemTyp.MultipleChoice) {
							onActualMultiSelection(Inhalt, Checked);
						}
						else {
							// Wenn etwas gewählt wurde
							if (Gewaehlte_Position > -1 && Inhalt.length > 0) {
							    OnSelectionSelected(Inhalt[Gewaehlte_Position], Gewaehlte_Position);
							}
						}
				} catch (Exception e) {
					// An exception from the listener or the array lookup is shown to the user
					// through Tools.FailureDialog instead of propagating.
					Tools.FailureDialog(context, e, "Tools", "SelectionPicker\n\nCreate Button OK Button");
					String details;
					if (Checked != null) {
					    details = "SelectionPicker\n\nCreate Button OK Button" +
	                            "Inhalt: " + String.valueOf(Inhalt.length) +
	                            " " + String.valueOf(Gewaehlte_Position);
					}
					else {
					    details = "SelectionPicker\n\nCreate Button OK Button" +
	                            "Inhalt: null";
					}
				}
			}
		});
		
		// Cancel - Button
		if (this.itemtyp != ItemTyp.MultipleChoice) {
			// A null listener is enough, because AlertDialog closes itself on any button press;
			// nothing is reported.
			builder.setNegativeButton("Cancel", null);
		}
		else {
			// For MultipleChoice the third button is All instead of Cancel: it checks every item
			// and reports at once.
			builder.setNeutralButton("All", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Writes into the shared Checked array, so a caller who passed its own
                        // array sees every entry become true.
                        for (int i = 0; i < Checked.length; i++) {
                            Checked[i] = true;
                        }
                        onActualMultiSelection(Inhalt, Checked);
                    } catch (Exception e) {
                        if (Checked != null) {
                            Tools.FailureDialog(context, e, "Tools", "SelectionPicker\n\nCreate Button ALL Button" +
                                    "Checked: " + String.valueOf(Checked.length));
                        }
                        else {
                            Tools.FailureDialog(context, e, "Tools", "SelectionPicker\n\nCreate Button ALL Button" +
                                    "Checked: null");
                        }
                    }
                }
            });
		}
	}

	/**
	 * Erzeugt die Inhalte der Box
	 * @param Alertdialog.buidler builder
	 * @param SelectionPicke.ItemTyp itemtyp
	 * @param String[] Inhalt
	 */
	private void Create_Items(AlertDialog.Builder builder, ItemTyp itemtyp, final String[] Inhalt) {
		// The type blocks are separate ifs, but only the one matching itemtyp runs, and each sets
		// createButtons for CreateDialog to read afterwards.
		if (itemtyp == ItemTyp.SingleChoice) {
			this.createButtons = true;
			// -1 preselects nothing. Each tap stores the index and fires onActualSelection at
			// once, while the final OnSelectionSelected comes only from OK. Example: tapping item
			// 2 and then item 0 gives two actual-selection events, and OK then reports Inhalt[0]
			// with 0.
			builder.setSingleChoiceItems(Inhalt, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Gewaehlte_Position = which;
					onActualSelection(Inhalt[Gewaehlte_Position], Gewaehlte_Position);
                    
				}
			});
		}
		
		if (itemtyp == ItemTyp.NormalItem) {
			this.createButtons = false;
			// setItems closes the dialog after a tap, so the pick is reported straight away and no
			// OK is needed.
			builder.setItems(Inhalt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Gewaehlte_Position = which;
                    OnSelectionSelected(Inhalt[Gewaehlte_Position], Gewaehlte_Position);
                }
            });
		}
		
		// Wenn MultiSelection gewählt wurde
		if (itemtyp == ItemTyp.MultipleChoice) {
			this.createButtons = false;
			// The platform reads Checked as the starting state, and the handler copies each toggle
			// back into it, so OK can pass that same array on.
			builder.setMultiChoiceItems(
			        Inhalt, 
			        Checked, 
			        new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            Checked[which] = isChecked;
                        }
                    }
			        );
		}
		
		// Adapter
        if (itemtyp == ItemTyp.Adapter) {
            this.createButtons = false;
            // The platform closes the dialog after a tap, and only the row position reaches the
            // listener.
            builder.setAdapter(this.mAdapter, 
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAdapterSelection(which);
                        }
                    }
                    );
        }
        
        // ---- AdapterView
        if (itemtyp == ItemTyp.AdapterView) {
            this.createButtons = false;
            
            // Listview erzeugen.
            LinearLayout layout = new LinearLayout(this.context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            
            ListView listview = new ListView(this.context);
            listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            listview.setDrawSelectorOnTop(true);
            listview.setAdapter(this.mAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This listener has no dialog parameter, so dialog here is the outer field
                    // assigned in CreateDialog before the view can receive clicks.
                    onAdapterSelection(position);
                    dialog.dismiss();
                }
            });
            layout.addView(listview);
            builder.setView(layout);
        }
	}
	


	/* Listener Zeug*/
	public interface OnSelectionSelected {
		/**
		 * Receives the item text and its index in Inhalt.
		 */
		public void onSelectionSelected(String Selected, int p);
	}
	
	/**
	 * Dieser Listener wird gerufen, sobald der Nutzer auf einen normalen Eintrag klickt
	 * oder eine Single Choice Auswahl mit OK bestätigt
	 */
	OnSelectionSelected OnSelectionSelected_Listener = null;
	public void SetOnSelection_Changed(OnSelectionSelected selectionSelected_Listener) {
		this.OnSelectionSelected_Listener = selectionSelected_Listener;
	}
	
	public void OnSelectionSelected(String Selected, int rawPos) {
		if (this.OnSelectionSelected_Listener != null) { 
			this.OnSelectionSelected_Listener.onSelectionSelected(Selected, rawPos);
		}
	}
	

	
	
	public interface OnActualSelectionSelected {
		public void onActualSelection(String Selected, int rawPos);
	}
	
	/**
	 * Dieser Listener wird gerufen, sobald der Nutzer in der Single Choice Liste einen Eintrag anklickt.
	 */
	OnActualSelectionSelected OnActualSelection_Listener = null;
	public void SetOnActualSelection_Changed(OnActualSelectionSelected actualSelectionSelected_Listener) {
		this.OnActualSelection_Listener = actualSelectionSelected_Listener;
	}
	
	public void onActualSelection(String Selected, int rawPos) {
		if (this.OnActualSelection_Listener != null) { 
			this.OnActualSelection_Listener.onActualSelection(Selected, rawPos);
		}
	}
	
	
	// Adapter - Zeug
	public interface OnAdapterSelectionSelected {
	    public void onAdapterSelection(int rawPos);
	}
	
	/**
	 * Dieser Listener wird gerufen, sobald der Nutzer klick auf eine Auswahl macht. 
	 */
	OnAdapterSelectionSelected OnAdapter_Listener = null;
	public void SetOnAdapterSelection_Changed(OnAdapterSelectionSelected adapterSelectionSelected_Listener) {
		this.OnAdapter_Listener = adapterSelectionSelected_Listener;
	}
	
	/**
	 * Receives the row position from either adapter form.
	 */
	public void onAdapterSelection(int rawPos) {
		if (this.OnAdapter_Listener != null) { 
			this.OnAdapter_Listener.onAdapterSelection(rawPos);
		}
	}
	
	
	// Listener für ActualMultiSelection
	public interface OnActualMultiSelectionSelected {
		/**
		 * Receives the whole Inhalt array and the whole Checked array, not only the checked items;
		 * index i in one belongs to index i in the other.
		 */
		public void onActualMultiSelection(String[] Selected, boolean[] checked);
	}
	
	/**
	 * Dieser Listener wird gerufen, sobald der Nutzer auf OK oder All drückt. 
	 */
	OnActualMultiSelectionSelected OnActualMultiSelection_Listener = null;
	public void SetOnActualMultiSelection_Changed(OnActualMultiSelectionSelected actualMultiSelection) {
		this.OnActualMultiSelection_Listener = actualMultiSelection;
	}
	
	public void onActualMultiSelection(String[] Selected, boolean[] checked) {
		if (this.OnActualMultiSelection_Listener != null) {
			
			this.OnActualMultiSelection_Listener.onActualMultiSelection(Selected, checked);
		}
	}
}
