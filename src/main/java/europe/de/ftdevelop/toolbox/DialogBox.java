/*
 * Builds and immediately shows an AlertDialog from a title, a message and a ButtonTyp, and routes
 * button clicks to optional caller callbacks. Every constructor stores its arguments in fields and
 * then calls Create_Dialog, which reads those fields, so constructing an instance is enough to
 * display it. The positive button always goes through OnOkButtonListener and the negative one
 * through OnCancelButtonListener. Both skip a null callback, so a dialog without listeners just
 * closes on click.
 */
package europe.de.ftdevelop.toolbox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogBox
{
	/**
	 * Selects which buttons Create_Dialog adds: OK gives only a positive button, and the other
	 * three give a positive and a negative one.
	 */
	public enum ButtonTyp
	{
		OK, OkCancel , YesNO, Choice1Choice2
	}
		
	private String Title = "";
	private String Msg = "";
	private Dialog dialog = null;				
		
	private Context context;
	
	private ButtonTyp buttontyp;
	
	private String Button1_Text = "OK";
	private String Button2_Text = "Cancel";	
	
	OnOkButtonListener onOkButtonListener = null;	
	OnCancelButtonListener onCancelButtonListener = null;
		
	public interface OnOkButtonListener
	{
		public void  OnOkButton_Listener();		
	}
	
	public interface OnCancelButtonListener
	{
		public void  OnCancelButton_Listener();	
	}	
	
	
	/**
	 * Overwrites both labels from the type: OK and OkCancel get OK/Cancel, YesNO gets Yes/No, and
	 * Choice1Choice2 keeps the current values, which are the field defaults when a constructor
	 * without labels is used.
	 */
	private void Button_Name_setzen(ButtonTyp buttontyp)
	{
		if (buttontyp == ButtonTyp.OK     || 
			buttontyp == ButtonTyp.OkCancel )
		{
			Button1_Text = "OK";
			Button2_Text = "Cancel";
		}
		
		if (buttontyp == ButtonTyp.YesNO) 
		{
			Button1_Text = "Yes";
			Button2_Text = "No";
		}			
	}	
	
	/**
	 * This is the only constructor that takes caller labels, and it skips Button_Name_setzen, so
	 * Button1_Text and Button2_Text appear as given for OkCancel, YesNO and Choice1Choice2.
	 */
	public DialogBox(Context context, ButtonTyp buttontyp, String Button1_Text, String Button2_Text , String Title, String Msg, OnOkButtonListener onOkButtonListener , OnCancelButtonListener onCancelButtonListener)
	{		
		this.context = context;
		this.buttontyp = buttontyp;
		this.Button1_Text = Button1_Text;
		this.Button2_Text = Button2_Text;
		
		this.Title = Title;
		this.Msg  = Msg;
		
		this.onOkButtonListener = onOkButtonListener;
		this.onCancelButtonListener = onCancelButtonListener;
		
		Create_Dialog();
	}
	
	/**
	 * No cancel callback is stored, so for two-button types the negative button only closes the
	 * dialog.
	 */
	public DialogBox(Context context, ButtonTyp buttontyp, String Title, String Msg, OnOkButtonListener onOkButtonListener)
	{		
		this.context = context;
		this.buttontyp = buttontyp;
		this.Title = Title;
		this.Msg  = Msg;	
		this.onOkButtonListener = onOkButtonListener;
		Button_Name_setzen(buttontyp);
		
		Create_Dialog();
	}
	
	
	public DialogBox(Context context, ButtonTyp buttontyp, String Title, String Msg, OnOkButtonListener onOkButtonListener , OnCancelButtonListener onCancelButtonListener)
	{		
		this.context = context;
		this.buttontyp = buttontyp;
		this.Title = Title;
		this.Msg  = Msg;	
		this.onOkButtonListener = onOkButtonListener;
		this.onCancelButtonListener = onCancelButtonListener;
		Button_Name_setzen(buttontyp);

		Create_Dialog();
	}
	
	/**
	 * Gives a plain message box with one OK button and no callback.
	 */
	public DialogBox(Context context, String Title , String Msg )
	{		
		this.context = context;
		buttontyp = ButtonTyp.OK;
		this.Title = Title;
		this.Msg  = Msg;	
		onOkButtonListener = null;
		Button_Name_setzen(buttontyp);
		
		Create_Dialog();
	}
	
	public DialogBox(Context context, String Title , String Msg , OnOkButtonListener onOkButtonListener )
	{		
		this.context = context;
		buttontyp = ButtonTyp.OK;
		this.Title = Title;
		this.Msg  = Msg;	
		this.onOkButtonListener = onOkButtonListener;
		Button_Name_setzen(buttontyp);
		
		Create_Dialog();
	}
	
	/**
	 * Must run after the fields are assigned, because the builder receives Title, Msg and the
	 * labels here; reassigning the fields later does not change the shown dialog.
	 */
	private void Create_Dialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
			   
		builder.setTitle(Title);
		builder.setMessage(Msg); 
		
		// The OK type uses a fixed "OK" label and ignores Button1_Text.
		if (buttontyp == ButtonTyp.OK)
		{
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int i)
				{
					OnOkButtonListener();
				}
			});
		}
		
		if (buttontyp == ButtonTyp.OkCancel)
		{
			builder.setPositiveButton(Button1_Text, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int i)
				{
					OnOkButtonListener();
				}
			});
	
			builder.setNegativeButton(Button2_Text, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int i)
				{
					OnCancelButtonListener();	
				}
			});
		}
		
		// YesNO and Choice1Choice2 wire the same two callbacks as OkCancel; only the labels
		// differ.
		if (buttontyp == ButtonTyp.YesNO || buttontyp == ButtonTyp.Choice1Choice2 )
		{
			builder.setPositiveButton(Button1_Text, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int i)
				{
					OnOkButtonListener();
				}
			});
	
			builder.setNegativeButton(Button2_Text, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int i)
				{
					OnCancelButtonListener();	
				}
			});
		}
		
		dialog = builder.create();
		dialog.show(); 	
	}		
	
	/**
	 * Public, so callers can also fire the OK callback directly; the null check makes a missing
	 * listener a no-op.
	 */
	public void OnOkButtonListener()
	{		
		if (onOkButtonListener !=null)
		{
			onOkButtonListener.OnOkButton_Listener();
		}
	}
	
	public void OnCancelButtonListener()
	{		
		if (onCancelButtonListener !=null)
		{
			onCancelButtonListener.OnCancelButton_Listener();
		}
	}
}
