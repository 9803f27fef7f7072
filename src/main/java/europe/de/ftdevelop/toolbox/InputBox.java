/*
 * Builds and shows a text-input AlertDialog as soon as it is constructed, and delivers the typed
 * text to a callback when OK is pressed. Constructors taking OnInputBox_Input store the message,
 * prefill, hint, input type, keyboard and forbidden-string options, then call Create_Dialog for a
 * single EditText. The two constructors taking OnInputBox_InputDual call Create_Dialog2, which
 * stacks two EditTexts vertically. The OK handlers read the listener fields at click time, so a
 * listener set through the setters after construction is still used, while Cancel only cancels the
 * dialog.
 */
package europe.de.ftdevelop.toolbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class InputBox {

	private Context mContext;
	private String mMsg  = "Enter text:";
	private String mBaseValue  = "";
	private String mHint   = "";
	private AlertDialog mDialog;	
	private EditText mEdit  = null;	
	private EditText mEdit2 = null;
		
	private String mEdit_1_Hint = "";
	private String mEdit_2_Hint = "";

	/**
	 * A value of 0 keeps the EditText's default input type; every constructor replaces the -1
	 * default before the dialog is built.
	 */
	private int mInputtype   = -1;
	private int mInputtype2  = -1;

	/**
	 * Holds strings rather than single characters: any entry found anywhere in the input blocks
	 * the OK callback.
	 */
	private String[] mForbiddenChars = null;
	/**
	 * Set only by the two constructors with a show_keyboard parameter.
	 */
	private boolean  mShowKeyboard   = false;

	
	private OnInputBox_Input onInputBox_InputListener = null;

	public interface OnInputBox_Input
	{
		public void onInputBox_Input(String szInputBox);
	}
	
	public OnInputBox_InputDual onInputBox_InputDualListener = null;
	
	public interface OnInputBox_InputDual
	{
		public void onInputBox_InputDual(String szInputBox1 , String szInputBox2);
	}	
	
	public void SetonInputbox_InputListener(OnInputBox_Input onInputBox_InputListenerListener)
	{
		this.onInputBox_InputListener = onInputBox_InputListenerListener;
	}
	
	public void SetonInputbox_InputDualListener(OnInputBox_InputDual onInputBox_InputDualListener)
	{
		this.onInputBox_InputDualListener = onInputBox_InputDualListener;
	}	
	
	public InputBox(Context context , OnInputBox_Input onInputBox_Input_Listener)
	{
		mContext = context;
		onInputBox_InputListener = onInputBox_Input_Listener;
		mInputtype = 0;
		
		Create_Dialog();
	}	
	
	public InputBox(Context context , String Msg ,OnInputBox_Input onInputBox_Input_Listener)
	{
		mContext = context;
		onInputBox_InputListener = onInputBox_Input_Listener;
		mMsg = Msg;
		mInputtype = 0;
		Create_Dialog();
	}
	
	public InputBox(Context context , String Msg ,int inputType ,OnInputBox_Input onInputBox_Input_Listener)
	{
		mContext = context;
		onInputBox_InputListener = onInputBox_Input_Listener;
		mMsg = Msg;
		mInputtype = inputType;
		Create_Dialog();
	}
	
	public InputBox(Context context , String Msg ,int inputType , boolean show_keyboard, OnInputBox_Input onInputBox_Input_Listener)
	{
		mContext = context;
		onInputBox_InputListener = onInputBox_Input_Listener;
		mMsg = Msg;
		mInputtype = inputType;
		mShowKeyboard = show_keyboard;
		Create_Dialog();
	}
	
	public InputBox(Context context , String Msg ,int inputType , String[] ForbiddenChars ,OnInputBox_Input onInputBox_Input_Listener)
	{
		mContext = context;
		onInputBox_InputListener = onInputBox_Input_Listener;
		mMsg = Msg;
		mInputtype = inputType;
		mForbiddenChars = ForbiddenChars;
		Create_Dialog();
	}
	
	/**
	 * Acts on mEdit, which every constructor has already created and shown, so it can be called
	 * right after construction: 10 lines when enabled, 1 when disabled.
	 */
	public void Multiple_Line(boolean enable)
	{
		if ( enable)
		{
			mEdit.setMaxLines(10);
		}
		else
		{
			mEdit.setMaxLines(1);
		}
	}
	
	
	public InputBox(Context context , String Msg , String BaseValue ,OnInputBox_Input onInputBox_Input_Listener)
	{
		mContext = context;
		onInputBox_InputListener = onInputBox_Input_Listener;
		mMsg = Msg;
		mBaseValue = BaseValue;
		mInputtype = 0;
		
		Create_Dialog();
	}
	
	public InputBox(Context context , String Msg , String BaseValue ,int inputType ,OnInputBox_Input onInputBox_Input_Listener)
	{
		mContext = context;
		onInputBox_InputListener = onInputBox_Input_Listener;
		mMsg = Msg;
		mInputtype = inputType;
		mBaseValue = BaseValue;
		Create_Dialog();
	}
	
	public InputBox(Context context , String Msg , String BaseValue ,int inputType , boolean show_keyboard ,OnInputBox_Input onInputBox_Input_Listener)
	{
		mContext = context;
		onInputBox_InputListener = onInputBox_Input_Listener;
		mMsg = Msg;
		mInputtype = inputType;
		mBaseValue = BaseValue;
		mShowKeyboard = show_keyboard;
		Create_Dialog();
	}	
	
	public InputBox(Context context , String Msg , String BaseValue ,String EditHint ,OnInputBox_Input onInputBox_Input_Listener)
	{
		mContext = context;
		mHint = EditHint;
		onInputBox_InputListener = onInputBox_Input_Listener;
		mMsg = Msg;
		mBaseValue = BaseValue;
		mInputtype = 0;
		
		Create_Dialog();
	}
	

	public InputBox(Context context , String Msg , String Edit1Hint ,String Edit2Hint ,OnInputBox_InputDual onInputBox_InputDualListener)
	{
		mContext = context;
		mMsg = Msg;
		mEdit_1_Hint	= Edit1Hint;
		mEdit_2_Hint	= Edit2Hint;
		this.onInputBox_InputDualListener = onInputBox_InputDualListener;
		
		mInputtype  = InputType.TYPE_CLASS_TEXT;
		mInputtype2 = InputType.TYPE_CLASS_TEXT;
		Create_Dialog2();
	}

	public InputBox(Context context , String Msg , String Edit1Hint ,String Edit2Hint ,int InputType1, int InputType2,OnInputBox_InputDual onInputBox_InputDualListener)
	{
		mContext = context;
		mMsg = Msg;
		mEdit_1_Hint	= Edit1Hint;
		mEdit_2_Hint	= Edit2Hint;
		mInputtype		= InputType1;
		mInputtype2		= InputType2;
		this.onInputBox_InputDualListener = onInputBox_InputDualListener;
		
		Create_Dialog2();
	}	

	/**
	 * Returns true at the first entry contained in Text; for example, entries {"/", ":"} and text
	 * "a/b" stop at index 0. Callers check mForbiddenChars for null first, since the loop reads
	 * its length.
	 */
	private boolean Falsches_Zeichen_vorhanden(String Text)
	{
		if (Text == null) {return false;};
		
		for (int i=0;i<mForbiddenChars.length;i++)
		{
			if (Text.contains(mForbiddenChars[i]))
			{
				return true;				
			}
		}
		
		return false;
	}
	
	private void Create_Dialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		  
		builder.setTitle(mMsg);
		
		mEdit = new EditText(mContext);
		
		// With show_keyboard, the field forces the soft keyboard open when it gains focus and
		// hides it through its window token when focus is lost.
		if (mShowKeyboard)
		{
			mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean hasFocus)
				{
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					
					if (mEdit.hasFocus())
					{
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
					else
					{
						imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);   							
					}
				}
			});
		}
		
		
		// A value of 0 leaves the EditText's own input type, so the constructors that pass no type
		// keep plain editing.
		if (mInputtype != 0){mEdit.setInputType(mInputtype);};
		
		
		// The two Tools checks decide between showing mHint on an empty field and prefilling
		// mBaseValue; the prefilled text is selected so typing replaces it.
		if (Tools.isLengthOrNulll(mBaseValue))
		{
			mEdit.setHint(mHint);
		}
		
		if (Tools.isNotLengthOrNulll(mBaseValue))
		{
			mEdit.setText(mBaseValue);
			mEdit.selectAll();
		}
		builder.setView(mEdit);

		
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// On a match the Toast is shown and the return skips both the callback and the
				// explicit dismiss, so nothing is delivered for that input.
				if (mForbiddenChars != null)
				{					
					if (Falsches_Zeichen_vorhanden(mEdit.getText().toString()))
					{
						Toast.makeText(mContext, "A not allowed character was entered!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				// The text is converted to a String before delivery, so the callback receives an
				// empty string when nothing was typed.
				if (mEdit.getText().toString()!=null)
				{
					OnInputBox_Input(mEdit.getText().toString());					
				}
				
				dialog.dismiss();
		    }
		});
		

		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();			  
		    }
		});
		
		
		mDialog = builder.create();		
		// Opens the soft keyboard with the dialog regardless of mShowKeyboard; it closes with it.
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	    
		mDialog.show(); 	
	}
		
	
	
	/**
	 * Follows the same flow as Create_Dialog, but with two fields in a vertical LinearLayout; the
	 * second field gets only its hint and input type.
	 */
	private void Create_Dialog2()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		  
		builder.setTitle(mMsg);
		
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		mEdit  = new EditText(mContext);
		mEdit2 = new EditText(mContext);		
		
		
		mEdit.setHint(mEdit_1_Hint);
		mEdit2.setHint(mEdit_2_Hint);
		
		// Applied unconditionally here, so both fields take the types from the constructor even
		// when one is 0.
		mEdit.setInputType(mInputtype);
		mEdit2.setInputType(mInputtype2);
		
		
		if (mShowKeyboard)
		{
			mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean hasFocus)
				{
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					
					if (mEdit.hasFocus())
					{
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
					else
					{
						imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);   							
					}
				}
			});
		}
		
		
		if (mInputtype != 0){mEdit.setInputType(mInputtype);};
		
		if (Tools.isNotLengthOrNulll(mBaseValue))
		{
			mEdit.setText(mBaseValue);
			mEdit.selectAll();
		}
		
		  
		layout.addView(mEdit);
		layout.addView(mEdit2);		
		
		builder.setView(layout);

		
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only the first field is tested against mForbiddenChars.
				if (mForbiddenChars != null)
				{					
					if (Falsches_Zeichen_vorhanden(mEdit.getText().toString()))
					{
						Toast.makeText(mContext, "A not allowed character was entered!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				if (mEdit.getText().toString()!=null)
				{
					// Both texts reach the dual listener in a single call, in layout order.
					OnInputBox_InputDual(mEdit.getText().toString(), mEdit2.getText().toString());					
				}
				
				dialog.dismiss();
		    }
		});
		

		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();			  
		    }
		});
		
		
		mDialog = builder.create();
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		mDialog.show(); 	
	}
	
	
	
	
	
	/**
	 * Public, so the single-field callback can also be fired directly; a null listener makes it a
	 * no-op.
	 */
	public void OnInputBox_Input(String Input) 
	{		
		if (onInputBox_InputListener != null)
		{
			onInputBox_InputListener.onInputBox_Input(Input);
		}
	}
	
	
	/**
	 * Called from the OK button of Create_Dialog2; a null dual listener makes it a no-op.
	 */
	public void OnInputBox_InputDual(String Input1 , String Input2) 
	{		
		if (onInputBox_InputDualListener != null)
		{
			onInputBox_InputDualListener.onInputBox_InputDual(Input1 , Input2);
		}
	}
}
