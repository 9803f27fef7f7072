/*
 * Keeps a running flight-time calculation: each entry typed into the input field is normalised to
 * an H:MM string, converted by TimeTool into a long and stored as an EingabeDaten row in mListe.
 * An entry is taken by AddSub_Proc, which runs from the plus, minus or start-time button, from the
 * Enter key, or from typing the configured addition or subtraction character. In Normal mode the
 * rows are summed with their signs into mResult. In Acc1 each row is chained onto the previous
 * row's time, and in Acc2 every row is offset from the first row's start time. Settings live in
 * fields, are loaded by Preference_lesen before the layout is built, and are written by
 * Preference_speichern. Reset clears the list and, through ModusLayout_setzen, makes accumulated
 * modes ask for a time of day first.
 */
package europe.de.ftdevelop.aviation.flighttimecalc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import europe.de.ftdevelop.toolbox.DialogBox;
import europe.de.ftdevelop.toolbox.InputBox;
import europe.de.ftdevelop.toolbox.SelectionPicker;
import europe.de.ftdevelop.toolbox.Tools;

import java.util.ArrayList;

public class FlightTime_MainPage extends Activity
{
	public static String ACTION_START = "europe.de.ftdevelop.aviation.flighttimecalc.FlightTime_MainPage.ACTION_START";

    /**
     * Selects which configurable character SetKeyDialog changes and which title getSoftkeyText
     * returns for the dialog.
     */
    private enum SoftKeyTyp { Doppelpunkt, Addition, Subtraction }
    
    /**
     * Calculation mode. It is stored under "Mode" by its constant name and read back with
     * Enum.valueOf, so renaming a constant makes old saved values fall back to Normal.
     */
    public enum AdditionTyp { Normal, Acc1, Acc2 }
    /**
     * Replaced by the saved mode in Preference_lesen when mSaveModeStatus is set; onCreate then
     * applies it through Reset.
     */
    private AdditionTyp mAdditionTyp = AdditionTyp.Normal;

    // Liste f√ºr die Eingabedaten
    private ArrayList<EingabeDaten> mListe = new ArrayList<EingabeDaten>();

	// Controlls
	private RelativeLayout mMainLayout = null;
	/**
	 * Not reassigned anywhere in this class, so the separator rewrite in AddSub_Proc always runs,
	 * and results are always formatted as Normal.
	 */
	private TimeTool.TimeTyp mTimeTyp = TimeTool.TimeTyp.Normal;
	/**
	 * Textfeld wo die zu addierende Zeit eingetragen wird
	 */
	private EditText mInputEdit = null;
	/**
	 * Textfeld wo die Gesamtzeit angezeigt wird
	 */
	private TextView mResultView = null;
	/**
	 * Die Liste aller Eingaben
	 */
	private ListView mListView = null;

	private Button mMinusButton = null;
	private Button mPlusButton = null;
	private Button mStartTimeButton = null;
	private Button mClearButton = null;
	private Button mModusButton = null;

	/**
	 * Die akkumulierte Zeit
	 */
	private long mResult = 0;
	/**
	 * Legt fest, ob der zuletzt gewaehlte Modus gespeichert wird
	 */
	private boolean mSaveModeStatus = true;
	/**
	 * Read by FourDigitInput; when false, bare digit strings such as "130" are passed on
	 * unchanged.
	 */
	private boolean mThreeDigitTimeConvert = true;
	/**
	 * In Normal mode, new rows go to index 0 when this is true. Liste_neuberechnen also uses it to
	 * decide which end of the list is the oldest entry.
	 */
	private boolean mLastEntryOnTop = true;
	/**
	 * Legt fest, ob eine Eingabe in Minuten gemacht wird
	 */
	private boolean mInputIsMinute = false;
	/**
	 * Definiert ob es notwendig ist, das eine Startzeit eingetragen wird
	 */
	private boolean mEingabeErfordertUhrzeit = false;
	/**
	 * Definiert ob man auch mit der Return-Taste die Eingabe zur Liste addieren kann
	 */
	private boolean mUseReturnKeyForAddition = true;
	/**
	 * Defniert, ob im "Nornal-Modus" neben den eigegebenen Werten auch noch die Ergerbinsse mit angezeigt werden
	 */
	private boolean mNormalModShowResults = true;
	
	/**
	 * mReplaceChar is turned into ":", while the addition and subtraction characters are stripped
	 * from the input and, when typed, trigger an entry. Only their first character is compared in
	 * EingabePruefen, and SetKeyDialog keeps them one character long. With both defaults set to a
	 * space, typing a space matches the addition branch first in onTextChanged, so it adds.
	 */
	private String mReplaceChar = ".";
	private String mAdditionChar = " ";
	private String mSubtractionChar = " ";
	
	private String mNormalHint = "use \".\" for \":\"";
	private String mAccHint = "Time (HHMM)";
	
	private String mTitleNormal = "use \".\" for\":\";  menu for options";
	private String mTitleAcc1 = "Input will be calculated to last result";
	private String mTitleAcc2 = "Input will be calculated to starttime";
	
	private int mFontSize = 19;
	
	/**
	 * Static and also saved under "ErsterStart". Initalisieren clears and stores it once, so later
	 * reads of the preferences return false.
	 */
	public static boolean mErsterStart = true;
	

	/**
	 * Langer Klick auf einen Eintrag loescht diesen aus der Liste
	 */
	private AdapterView.OnItemLongClickListener LongItemClick = new AdapterView.OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> aParent, View aView,
				int position, long aId)
		{
			Item_loeschen(position);
			return true;
		}
	};

	/**
	 * Enter-Taste auf dem Hauptlayout
	 */
	private View.OnKeyListener Eingabe_KeyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View aView, int aKeyCode, KeyEvent aEvent)
		{
			if ((aKeyCode == KeyEvent.KEYCODE_ENTER))
			 {
			   if (aEvent.getAction() == KeyEvent.ACTION_DOWN)
			   {
				   mPlusButton.performClick();
				   return true;
			   }
			 }
			return false;
		}
	};
	
	/**
	 * Dateiname der Preference die zum Speichern der Einstellungen genutzt wird
	 */
	private String Dateiname_Preference = "MainPref";
	
	
	/**
	 * Erzeugt die Activity
	 */
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		// Initalisieren must run first, because Reset uses the views it looks up.
		Initalisieren();
		Reset(mAdditionTyp);
	}
	
	
	/**
	 * Diese Methode initalisiert alles was benötigt wird
	 */
	private void Initalisieren()
	{
        // Settings are read before the theme and layout are applied, so Theme.ShowTheme sees the
        // restored theme type, and the font size set below is the stored one.
        Preference_lesen();
		Theme.ShowTheme(this);
		setContentView(R.layout.flighttime_mainpage);
        setTitle(mTitleNormal);
        
        Update.Updatecheck(this);
        
        // On the first start the flag is cleared and saved at once, so the next read of the
        // preferences returns false.
        if(mErsterStart)
        {
        	mErsterStart = false;
        	Preference_speichern();
        }
		
		// MainLayout
		mMainLayout = (RelativeLayout)findViewById(R.id.FlightTimeCalc_MainLayout);
		mMainLayout.setOnKeyListener(Eingabe_KeyListener);		

		// Einganfs-Edit
		mInputEdit = (EditText)findViewById(R.id.FlighTimeCalc_MainPage_TimeInput_Edit);
		mInputEdit.addTextChangedListener(meinTextwatcher);
		// The edit field reacts on key-up, and only when Return-for-addition is enabled. It
		// returns false otherwise, so the key event is left for other handlers.
		mInputEdit.setOnKeyListener(new View.OnKeyListener()
		{			
			@Override
			public boolean onKey(View aView, int aKeyCode, KeyEvent aEvent)
			{
				if ((aKeyCode == KeyEvent.KEYCODE_ENTER))
				 {
				   if (aEvent.getAction() == KeyEvent.ACTION_UP)
				   {
					   if(mUseReturnKeyForAddition)
					   {
						   AddSub_Proc(true);
						   return true;
					   }
				   }
				 }
				return false;
			}
		});
		mInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
		
		// Result-View
		mResultView = (TextView)findViewById(R.id.FlighTimeCalc_MainPage_Result_View);
		mResultView.setText("0:00");
		mResultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
		
		// Liste
		mListView = (ListView)findViewById(R.id.FlighTimeCalc_MainPage_Liste_ListView);
		mListView.setOnItemLongClickListener(LongItemClick);
		
		// Minus-Button
		mMinusButton = (Button)findViewById(R.id.FlighTimeCalc_MainPage_Minus_Button);
		mMinusButton.setOnClickListener(new View.OnClickListener()
		{			
			public void onClick(View aV)
			{
	        	Subtrahieren();
			}
		});
		
		// Plus-Button
		mPlusButton = (Button)findViewById(R.id.FlighTimeCalc_MainPage_PlusButton);
		mPlusButton.setOnClickListener(new View.OnClickListener()
		{			
			public void onClick(View aV)
			{
	        	Addieren();
			}
		});
		
		// StartTime-Button 
		mStartTimeButton = (Button)findViewById(R.id.FlighTimeCalc_MainPage_StartTime_Button);
		// Hidden at start; ModusLayout_setzen shows it in accumulated modes. Its Addieren call
		// carries the first input into EingabeIstUhrzeit as the start time.
		mStartTimeButton.setVisibility(View.GONE);
		mStartTimeButton.setOnClickListener(new View.OnClickListener()
		{			
			public void onClick(View aV)
			{
	        	Addieren();
			}
		});
		
		// Clear-Button
		mClearButton = (Button)findViewById(R.id.FlighTimeCalc_MainPage_Clear_Button);
		mClearButton.setOnClickListener(new View.OnClickListener()
		{			
			public void onClick(View aV)
			{
	        	Reset(mAdditionTyp);
			}
		});
		
		// Modus-Button
		mModusButton = (Button)findViewById(R.id.FlightTimeCalc_MainPage_Mode_Button);
		mModusButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				Mode_setzen_Dialog();
			}
		});
				
		mInputEdit.requestFocus();
	}
	
	
	/**
	 * Wird aufgerufen wenn die Activity gestoppt wird
	 */
    @Override
    public void onStop() 
    {
    	super.onStop();

		// Preference
		Preference_speichern();
    }


	@Override
	public void onConfigurationChanged(Configuration aNewConfig)
	{
		super.onConfigurationChanged(aNewConfig);
				
		if(getResources().getConfiguration().orientation != aNewConfig.orientation)
		{
			// Initalisieren rebuilds the views and re-reads the preferences, which can overwrite
			// mAdditionTyp. The mode and the result visibility are therefore saved before it and
			// restored after it. mListe and mResult are fields and survive, so only the table and
			// the result text need redrawing.
			AdditionTyp Modus = mAdditionTyp;
			int ResultVisibility = mResultView.getVisibility();
			Initalisieren();
			mAdditionTyp = Modus;
			Tabelle_updaten();
			Ergebnis_ausgeben(mResult);
			mResultView.setVisibility(ResultVisibility);
			ModusButton_setzen(mAdditionTyp);
		}
	}

	
    /**
     * Erzeugt das Options-Menue und fuellt es mit den gewuenschten Menuepunkte
     * 
     * @param aMenu Das Menue wo die Punkte gerinzugefuegt werden
     * @return Ergebnis der Basisklasse
     */
    @Override
    public boolean onCreateOptionsMenu(Menu aMenu) 
    {
    	// The item ids (2xx soft characters, 300–700 settings, 800 theme, 900 font size) must
    	// match the cases in onOptionsItemSelected. The checkable items start from the current
    	// field values.
    	boolean ret = super.onCreateOptionsMenu(aMenu);
    	
        SubMenu tSubSettingsMenue;
        
        SubMenu tSoftCharaMenue = aMenu.addSubMenu("Set Soft-Char").setIcon(getResources().getDrawable(android.R.drawable.ic_menu_more));
        tSoftCharaMenue.add(Menu.NONE, 210, Menu.NONE, "Set \":\" Char");
        tSoftCharaMenue.add(Menu.NONE, 220, Menu.NONE, "Set char for addition");
        tSoftCharaMenue.add(Menu.NONE, 221, Menu.NONE, "Set char for subtraction");
        tSoftCharaMenue.add(Menu.NONE, 230, Menu.NONE, "Use Return key for addition").setCheckable(true).setChecked(mUseReturnKeyForAddition);
        
        /*
         * Settings
         */
        tSubSettingsMenue = aMenu.addSubMenu("Setting").setIcon(getResources().getDrawable(android.R.drawable.ic_menu_more));
        
        tSubSettingsMenue.add(Menu.NONE, 700, Menu.NONE, "Normal Mod: Show Results").setCheckable(true).setChecked(mNormalModShowResults);
        tSubSettingsMenue.add(Menu.NONE, 300, Menu.NONE, "Save last selection").setCheckable(true).setChecked(mSaveModeStatus);
        tSubSettingsMenue.add(Menu.NONE, 400, Menu.NONE, "Convert \"xxx\" to \"x:xx\"").setCheckable(true).setChecked(mThreeDigitTimeConvert);
        tSubSettingsMenue.add(Menu.NONE, 500, Menu.NONE, "Last entry on top").setCheckable(true).setChecked(mLastEntryOnTop);
        tSubSettingsMenue.add(Menu.NONE, 600, Menu.NONE, "Input in minutes").setCheckable(true).setChecked(mInputIsMinute);
        aMenu.add(Menu.NONE, 900, Menu.NONE, "Set Fontsize");
        aMenu.add(Menu.NONE, 800, Menu.NONE, "Set Theme").setIcon(getResources().getDrawable(android.R.drawable.ic_menu_view));
        
        return ret;
    }	
		
    /**
     * Wird aufgerufen, bevor ein Menue aufgeht
     * @param menu Das Menue
     * @return Ergebnis der Basisklasse
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Wird aufgerufen wenn ein Menuepunkt gedrueckt wurde
     * @param aItem Das Item
     * @return Ergebnis der Basisklasse
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem aItem)
    {
    	// The base result is returned whether or not a case below handled the item.
    	boolean ret = super.onOptionsItemSelected(aItem);
    	
    	switch(aItem.getItemId())
    	{
    	case 900:
    		SetFont();
    		break;
    	case 800:
    		SetTheme();
    		break;
    	/*
    	 * Settings
    	 */
    	case 230:
    		// Cases 230 to 600 only flip a field and mirror it in the check mark. Those fields are
    		// written to the preferences when onStop calls Preference_speichern.
    		mUseReturnKeyForAddition = !mUseReturnKeyForAddition;
    		if(mUseReturnKeyForAddition)
    		{
    			aItem.setChecked(true);
    		}
    		else
    		{
    			aItem.setChecked(false);
    		}
    		break;
    	case 300:
    		mSaveModeStatus = !mSaveModeStatus;
    		if(mSaveModeStatus)
    		{
    			Tools.ExcepToast(this, "Last mode will be saved");
    			aItem.setChecked(true);
    		}
    		else
    		{
    			Tools.ExcepToast(this, "Last mode will not be saved");
    			aItem.setChecked(false);
    		}
    		break;
    	case 400:
    		mThreeDigitTimeConvert = !mThreeDigitTimeConvert;
    		if(mThreeDigitTimeConvert)
    		{
    			Tools.ExcepToast(this, "Time convert is set");
    			aItem.setChecked(true);
    		}
    		else
    		{
    			Tools.ExcepToast(this, "Time convert is off");
    			aItem.setChecked(false);
    		}
    		break;
    	case 500:
    		mLastEntryOnTop = !mLastEntryOnTop;
    		if(mLastEntryOnTop)
    		{
    			Tools.ExcepToast(this, "Last entry will be inserted on top");
    			aItem.setChecked(true);
    		}
    		else
    		{
    			Tools.ExcepToast(this, "Last entry will be inserted at the end");
    			aItem.setChecked(false);
    		}
    		break;
    	case 600:
    		mInputIsMinute = !mInputIsMinute;
    		if(mInputIsMinute)
    		{
    			Tools.ExcepToast(this, "Input will be parsed as minutes");
    			aItem.setChecked(true);
    		}
    		else
    		{
    			Tools.ExcepToast(this, "Input will be parsed as HH:MM");
    			aItem.setChecked(false);
    		}
    		break;
    	case 700:
    		// mNormalModShowResults is not among the keys written by Preference_speichern, so it
    		// starts as true each time the activity is created.
    		mNormalModShowResults = !mNormalModShowResults;
    		if(mNormalModShowResults)
    		{
    			Tools.ExcepToast(this, "Each results will be shown");
    			aItem.setChecked(true);
    		}
    		else
    		{
    			Tools.ExcepToast(this, "Only acc. result will be shown");
    			aItem.setChecked(false);
    		}
    		// getView_Normal reads this flag while drawing, so the adapter is rebuilt for the
    		// change to show.
    		Tabelle_updaten();
    		break;
    	case 210:
    		SetKeyDialog(SoftKeyTyp.Doppelpunkt);
    		break;
    	case 220:
    		SetKeyDialog(SoftKeyTyp.Addition);
    		break;
    	case 221:
    		SetKeyDialog(SoftKeyTyp.Subtraction);
    		break;
    	}
    	return ret;
    }
    
    
    /**
     * Supplies the title for the dialog in SetKeyDialog; the default case returns an empty title.
     */
    public String getSoftkeyText(SoftKeyTyp aSoftKeyTyp)
    {
    	String ret = "";
    	
    	switch(aSoftKeyTyp)
    	{
    	case Doppelpunkt:
    		ret = "Which key do you want to use for the \".\" character";
    		break;
    	case Addition:
    		ret = "Which key do you want to use for addition";
    		break;
    	case Subtraction:
    		ret = "Which key do you want to use for subtarction";
    		break;
    	default:
    		ret = "";
    		break;
    	}
    	
    	return ret;
    }
    
    
    /*
     * Display f√ºr Fontsize
     */
    private void SetFont()
    {
    	// Font sizes offered, 17 to 35.
    	String[] Liste = new String[]
        {
    		"17",
    		"18",
    		"19",
    		"20",
    		"21",
    		"22",
    		"23",
    		"24",
    		"25",
    		"26",
    		"27",
    		"28",
    		"29",
    		"30",
    		"31",
    		"32",
    		"33",
    		"34",
    		"35",
        };
        new SelectionPicker(this, SelectionPicker.ItemTyp.NormalItem, Liste, new SelectionPicker.OnSelectionSelected()
		{			
			@Override
			public void onSelectionSelected(String aText, int aPosition)
			{
				try
				{
					// The picked label is parsed, with 17 passed as the default. Saving and then
					// rebuilding the adapter makes every list row, which reads mFontSize in
					// getView, redraw at the new size.
					mFontSize = Tools.ParseInt(aText, 17);
					mInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
					mResultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
				}
				catch(Exception e){}
				Preference_speichern();
				Tabelle_updaten();
			}
		});
    }

    
    private void SetKeyDialog(final SoftKeyTyp aSoftKeyTyp)
    {
    	String title = getSoftkeyText(aSoftKeyTyp);
    	
    	// The callback accepts exactly one character, because EingabePruefen compares only
    	// charAt(0) and onTextChanged compares a single typed character. After saving,
    	// Liste_neuberechnen recomputes the running Result of each row but does not redraw the
    	// table.
    	new InputBox(this, title, InputType.TYPE_CLASS_PHONE, new InputBox.OnInputBox_Input()
		{			
			@Override
			public void onInputBox_Input(String anInput)
			{
				if(anInput.length() != 1)
				{
					Tools.ExcepToast(FlightTime_MainPage.this, "Input must one character long");
					return;
				}
				if(aSoftKeyTyp == SoftKeyTyp.Doppelpunkt)
				{
					mReplaceChar = anInput;
				}
				if(aSoftKeyTyp == SoftKeyTyp.Addition)
				{
					mAdditionChar = anInput;
				}
				if(aSoftKeyTyp == SoftKeyTyp.Subtraction)
				{
					mSubtractionChar = anInput;
				}
				Preference_speichern();
				Liste_neuberechnen();
			}
		});
    }
    
    
    /**
     * Prueft einen String, ob er fuer eine Zeiteingabe OK ist
     * 
     * @param aInputString der zu pruefende String
     * @return true, wenn der String OK ist, false wenn nicht
     */
    private boolean EingabePruefen(String aInputString)
    {
    	// Once a separator ('.', ':', the replace character or the addition character) has been
    	// seen, any further separator makes the check fail. The subtraction character is allowed
    	// but does not set the flag. Example: "1:30" passes, "1:3:0" fails, and "1a" fails on the
    	// letter.
    	boolean DoppeltenPunkt = false;
    	// Eingabe pruefen
    	for(int i=0; i < aInputString.length(); i++)
    	{
    		try
    		{
    			if(Character.isDigit(aInputString.charAt(i)) || aInputString.charAt(i) == '.' || aInputString.charAt(i) == ':' || aInputString.charAt(i) == mAdditionChar.charAt(0) || aInputString.charAt(i) == mSubtractionChar.charAt(0) || aInputString.charAt(i) == mReplaceChar.charAt(0))
    			{
    				if(DoppeltenPunkt)
    				{
    					if(aInputString.charAt(i) == '.' || aInputString.charAt(i) == ':' || aInputString.charAt(i) == mAdditionChar.charAt(0) || aInputString.charAt(i) == mSubtractionChar.charAt(0) || aInputString.charAt(i) == mReplaceChar.charAt(0))
    					{
        					return false;
    					}
    				}
    				if(aInputString.charAt(i) == '.' || aInputString.charAt(i) == ':' || aInputString.charAt(i) == mAdditionChar.charAt(0) || aInputString.charAt(i) == mReplaceChar.charAt(0))
    				{
    					DoppeltenPunkt = true;
    				}
    			}
    			else
    			{
    				return false;
    			}
    		}
    		catch(Exception e){}
    	}
    	return true;
    }
    
    
    /**
     * Returns false both when it takes the input as the start time and when it rejects it, so
     * AddSub_Proc stops in either case. It returns true in Normal mode or once the start time is
     * set. On success it stores the start row as the first row, clears the requirement and swaps
     * the start-time button for plus and minus.
     */
    private boolean EingabeIstUhrzeit(String aInput)
    {
    	// Im Acc-Modus muss zuerst eine Startzeit (Uhrzeit) eingegeben werden
    	if(mAdditionTyp != AdditionTyp.Normal)
    	{
    		if(mEingabeErfordertUhrzeit)
    		{
    			// The check runs on the raw text, before FourDigitInput or the minute conversion;
    			// for example the start time "0830" is passed as typed.
    			if(TimeTool.InputIsTimeOfDate(aInput))
    			{
    				mListe.add(new EingabeDaten(mAdditionTyp, aInput));
    				mEingabeErfordertUhrzeit = false;
    				mInputEdit.setHint(mNormalHint);
    				mInputEdit.setText("");
    				mInputEdit.requestFocus();
    				mResultView.setText(aInput);
    				StartButton_zeigen(false);
    				return false;
    			}
    			else
    			{
    				Tools.ExcepToast(this, "Input must be a time of date (HHMM)");
    				return false;
    			}
    		}
    	}
    	return true;
    }
    
    
    /**
     * Only acts on 3- or 4-character input with no separator, and only while the option is on:
     * "130" becomes "1:30" and "0845" becomes "08:45".
     */
    private String FourDigitInput(String aInput)
    {
    	String ret = aInput;

    	if((ret.length() == 3 || ret.length() == 4) && mThreeDigitTimeConvert)
    	{
    		 if(!ret.contains(".") && !ret.contains(":") && !ret.contains(mReplaceChar) && !ret.contains(mAdditionChar) && !ret.contains(mSubtractionChar))
    		 {
    			 // The 4-digit case must be tested first. Its result is 5 characters long, so the
    			 // 3-digit test after it fails. In the reverse order, "130" would become "1:30"
    			 // and then be split again into "1::30".
    			 if(ret.length() == 4)
    			 {
    				 ret = ret.substring(0, 2) + ":" + ret.substring(2);
    			 }
    			 if(ret.length() == 3)
    			 {
    				 ret = ret.substring(0, 1) + ":" + ret.substring(1);
    			 }
    		 }
    	}

    	return ret;
    }
    
    /**
     * Wandelt die Minuten in HHMM um
     */
    private String Minute_in_HHMM_wandeln(String aMinuten)
    {
    	// Splits a minute count into hours and minutes: "95" gives 1 and 35, which is "1:35", and
    	// "5" gives "0:05", the second branch adding the leading zero. The value 0 is passed to
    	// the parse as its default.
    	int tMinuten = Tools.ParseInt(aMinuten, 0);
		int h = tMinuten / 60;
		int m = tMinuten % 60;
		
		if(m < 10)
			return String.valueOf(h) + ":0" + String.valueOf(m);
		else
			return String.valueOf(h) + ":" + String.valueOf(m);
    }
    

    /**
     * Hier wird der Hinzufuegen-Button behandelt
     */
	private void AddSub_Proc(boolean aAdditionbutton)
	{
		// Pruefen ob die Eingabe die erste ist und einer Uhrzeit entspricht
		String InputStr = mInputEdit.getText().toString();
		// Removes the addition or subtraction character that onTextChanged may have just seen, so
		// it does not reach the checks below.
		InputStr = InputStr.replace(mAdditionChar, "");
		InputStr = InputStr.replace(mSubtractionChar, "");
		if(!EingabeIstUhrzeit(InputStr))
		{
			return;
		}
		// In minute mode the text becomes H:MM here, and FourDigitInput is skipped.
		if(mInputIsMinute)
		{
			InputStr = Minute_in_HHMM_wandeln(InputStr);
		}
		else
		{
			InputStr = FourDigitInput(InputStr);
		}
		
		if(!EingabePruefen(InputStr)) 
		{
			Tools.ExcepToast(this, "Input was not correct");
			return;
		}
				
		// All accepted separators are turned into ":" so that TimeTool gets one format; mTimeTyp
		// is always Normal here.
		if(mTimeTyp == TimeTool.TimeTyp.Normal)
		{
			InputStr = InputStr.replace(".", ":");
			InputStr = InputStr.replace(mReplaceChar, ":");
			InputStr = InputStr.replace(mAdditionChar, "");
			InputStr = InputStr.replace(mSubtractionChar, "");
		}
		
		if(InputStr.length() == 0)
		{
			Tools.ExcepToast(this, "Please make an input first!");
			return;
		}
		
		// Eingabze einordnen
		InputStr = InputStr.trim();
		// A leading '+' or '-' overrides the direction chosen by the button or key that started
		// this call.
		if(InputStr.charAt(0) == '+')
		{
			aAdditionbutton = true;
			InputStr = InputStr.replace("+", "");
		}
		if(InputStr.charAt(0) == '-')
		{
			InputStr = InputStr.replace("-", "");
			aAdditionbutton = false;
		}
		
		
		// Aktuelle Eingabe ergaenzen
		InputStr = TimeTool.Eingabe_ergaenzen(TimeTool.TimeTyp.Normal, InputStr);
		
		// Long-Wert bestimmen
		long tEingabewert = TimeTool.TimeToLong(InputStr);
		// TimeToLong returns -9999999 when it cannot convert the text, and such input is rejected
		// with a message.
		if(tEingabewert == -9999999)
		{
			Tools.ExcepToast(this, "The input time is not correct");
			return;
		}

		// Eingabedaten in Element-Liste speichern
		EingabeDaten tElement = new EingabeDaten(mAdditionTyp);
		tElement.Add = aAdditionbutton;
		tElement.Zeit_long = tEingabewert;
		tElement.Zeit_string = InputStr;
		
		// Only Normal mode honours mLastEntryOnTop. Accumulated modes always append, because their
		// loops treat index 0 as the start time and index i-1 as each row's predecessor.
		if(mAdditionTyp == AdditionTyp.Normal)
		{
			// Einfuegen an Position 0
			if(mLastEntryOnTop)
			{
				mListe.add(0, tElement);
			}
			else //Einfuegen am Ende
			{
				mListe.add(tElement);
			}
		}
		else
		{
			mListe.add(tElement);
		}
		
		// Zeit addieren
		Zeiten_addieren(mAdditionTyp);
		// In Normal mode mResult is now the sum of all rows. This equals the running total of the
		// newest row whether it was put at the top or at the end, so only the new row's Result has
		// to be set.
		tElement.Result = mResult;
		
		// Tabelle updaten
		Tabelle_updaten();

		// Ergebnis updaten
		Ergebnis_ausgeben(mResult);
		
		// Eingabefeld reseten
		mInputEdit.setText("");
		mInputEdit.requestFocus();
	}
	
	private void Tabelle_updaten()
	{
		// A new adapter is built on every change instead of notifying the old one. The adapter
		// stores the mode when it is created, so it must be rebuilt after a mode change, which
		// Reset does.
		mListView.setAdapter(new TabellenAdapter(this, mListe, mAdditionTyp));
	}
	
	private void Addieren()
	{
		AddSub_Proc(true);
	}
	
	private void Subtrahieren()
	{
		AddSub_Proc(false);
	}
	
	
	/**
	 * Formats the long through TimeTool, completes the text with Eingabe_ergaenzen and shows it as
	 * the total.
	 */
	private void Ergebnis_ausgeben(long aErgebnis)
	{
		// Gesamtes Ergebnis
		String tErgebnis = TimeTool.TimeToString(mTimeTyp, aErgebnis);
		tErgebnis = TimeTool.Eingabe_ergaenzen(mTimeTyp, tErgebnis);
		mResultView.setText(tErgebnis);
	}


	/**
	 * Betrachtet die Liste und addiert alle Eintragungen zum Result
	 */
	private void Zeiten_addieren_Normal()
	{
		// Recomputed from scratch each time, so deleting a row also updates the total. Example:
		// +1:30 and -0:45 give the long for 1:30 minus the long for 0:45.
		mResult = 0;
		// Liste durchlaufen
		for(int i=0; i < mListe.size(); i++)
		{
			// Das Addition/Subtraction beruecksichtigen
			if(mListe.get(i).Add)
			{
				mResult += mListe.get(i).Zeit_long;
			}
			else
			{
				mResult -= mListe.get(i).Zeit_long;
			}
		}
	}
	
	
	
	/**
	 * Addiert jede Zeit zum Ergebnis des vorherigen Eintrags
	 */
	private void Zeiten_addieren_Accumulated_1()
	{
		// Akumulieren
		if(mListe.size() <= 1) return;
		// Row 0 is the start time and is skipped. Each later row adds or subtracts its own time
		// from the previous row's NeueZeit_string. The whole chain is rebuilt, so removing a
		// middle row relinks the rows after it.
		for(int i=1; i < mListe.size(); i++)
		{
			mListe.get(i).NeueZeit_string = TimeTool.Zeiten_addieren(mListe.get(i).Add, mListe.get(i-1).NeueZeit_string, mListe.get(i).Zeit_long);
		}
	}

	
	/**
	 * Berechnet jede Zeit ausgehend von der Startzeit des ersten Eintrags
	 */
	private void Zeiten_addieren_Accumulated_2()
	{
		// Akumulieren
		if(mListe.size() <= 1) return;
		// Every row is computed from row 0's StartZeit_string and not from its neighbour, so rows
		// do not depend on one another.
		for(int i=1; i < mListe.size(); i++)
		{
			String NeueBasis = mListe.get(0).StartZeit_string;
			mListe.get(i).NeueZeit_string = TimeTool.Zeiten_addieren(mListe.get(i).Add, NeueBasis, mListe.get(i).Zeit_long);
		}
	}
	
	
	
	/**
	 * Berechnet die Zeiten je nach Modus
	 */
	private void Zeiten_addieren(AdditionTyp aAdditionTyp)
	{
		// Acc1 and Acc2 write NeueZeit_string on the rows and leave mResult unchanged.
		if(aAdditionTyp == AdditionTyp.Normal)
		{
			Zeiten_addieren_Normal();
		}
		if(aAdditionTyp == AdditionTyp.Acc1)
		{
			Zeiten_addieren_Accumulated_1();
		}
		if(aAdditionTyp == AdditionTyp.Acc2)
		{
			Zeiten_addieren_Accumulated_2();
		}
	}
	
	
	/**
	 * Reberechnet die Liste neu
	 */
	private void Liste_neuberechnen()
	{
		// Fills each row's Result with the running total, starting from the oldest entry.
		if(mLastEntryOnTop)
		{
			Liste_neuberechnen_at_Top();
		}
		else
		{
			Liste_neuberechnen_at_End();
		}
	}

	private void Liste_neuberechnen_at_Top()
	{
		long Result = 0;
		// With top insertion the oldest row is at the last index, so the loop runs backwards. For
		// rows [c, b, a], a gets a, b gets a+b, and c gets the full total.
		for(int i= mListe.size()-1; i >= 0; i--)
		{
			// Das Addition/Subtraction beruecksichtigen
			if(mListe.get(i).Add)
			{
				Result += mListe.get(i).Zeit_long;
			}
			else
			{
				Result -= mListe.get(i).Zeit_long;
			}
			mListe.get(i).Result = Result;
		}
	}
	
	private void Liste_neuberechnen_at_End()
	{
		long Result = 0;
		for(int i=0; i < mListe.size(); i++)
		{
			// Das Addition/Subtraction beruecksichtigen
			if(mListe.get(i).Add)
			{
				Result += mListe.get(i).Zeit_long;
			}
			else
			{
				Result -= mListe.get(i).Zeit_long;
			}
			mListe.get(i).Result = Result;
		}
	}
	
	
	/**
	 * Loescht ein einzelnes Item in der Liste
	 * @param aPosition Position des Items
	 */
	private void Item_loeschen(final int aPosition)
	{
		// The position is captured as final for the dialog callback. After removal, the table is
		// rebuilt, the totals and the shown result are recomputed, and then each row's running
		// Result is refreshed.
		new DialogBox(this, DialogBox.ButtonTyp.YesNO, "Delete", "Dou you want to delete this line?", new DialogBox.OnOkButtonListener()
		{			
			@Override
			public void OnOkButton_Listener()
			{
				// Aus Liste entfernen
				mListe.remove(aPosition);
				
				// Tabelle updaten
				Tabelle_updaten();
				
				// Zeiten neu addieren
				Zeiten_addieren(mAdditionTyp);
				
				// Ergebnis updaten
				Ergebnis_ausgeben(mResult);
				
				// Liste neuberechnen
				Liste_neuberechnen();
			}
		});
	}
	
	
	/**
	 * Preferences lesen
	 */
	private void Preference_lesen()
	{
		// Preference
		SharedPreferences tPreferences = getSharedPreferences(Dateiname_Preference, Context.MODE_PRIVATE);
		// Key names, including "ReplaceChare" and the others ending in "Chare", must match the
		// ones Preference_speichern writes.
		mErsterStart = tPreferences.getBoolean("ErsterStart", true);
		mSaveModeStatus = tPreferences.getBoolean("SaveModeStatus", true);
		mUseReturnKeyForAddition = tPreferences.getBoolean("ReturnKey", true);
		mLastEntryOnTop = tPreferences.getBoolean("LastEntryOnTop", true);
		mInputIsMinute = tPreferences.getBoolean("EntryIsMinute", false);
		mReplaceChar = tPreferences.getString("ReplaceChare", ".");
		mAdditionChar = tPreferences.getString("AdditionChare", " ");
		mSubtractionChar = tPreferences.getString("SubtractionChare", " ");
		mThreeDigitTimeConvert = tPreferences.getBoolean("TimeConvert", true);
		mFontSize = tPreferences.getInt("FontSize", mFontSize);
		// The saved mode is applied only when saving the last mode is enabled. A stored name that
		// does not match a constant makes Enum.valueOf throw, and the mode falls back to Normal.
		if(mSaveModeStatus)
		{
			try
			{
				mAdditionTyp = Enum.valueOf(AdditionTyp.class, tPreferences.getString("Mode", AdditionTyp.Normal.toString()));
			}
			catch(Exception e)
			{
				mAdditionTyp = AdditionTyp.Normal;
			}
		}
		
		try
		{
			// If the stored theme name does not parse, Theme.mThemeTyp keeps its current value.
			Theme.mThemeTyp = Enum.valueOf(Theme.ThemeTyp.class, tPreferences.getString("ThemeMode", Theme.ThemeTyp.Holo.toString()));
		}
		catch(Exception e){}
	}
	
	
	/**
	 * Preferences speichern 
	 */
	private void Preference_speichern()
	{
		// The mode is always written, even when mSaveModeStatus is false; Preference_lesen decides
		// whether to use it. commit writes synchronously.
		SharedPreferences.Editor tEditor = getSharedPreferences(Dateiname_Preference, Context.MODE_PRIVATE).edit();
		tEditor.putBoolean("ErsterStart", mErsterStart);
		tEditor.putBoolean("SaveModeStatus", mSaveModeStatus);
		tEditor.putBoolean("TimeConvert", mThreeDigitTimeConvert);
		tEditor.putBoolean("ReturnKey", mUseReturnKeyForAddition);
		tEditor.putBoolean("LastEntryOnTop", mLastEntryOnTop);
		tEditor.putBoolean("EntryIsMinute", mInputIsMinute);
		tEditor.putString("Mode", mAdditionTyp.toString());
		tEditor.putString("ReplaceChare", mReplaceChar);
		tEditor.putString("AdditionChare", mAdditionChar);
		tEditor.putString("SubtractionChare", mSubtractionChar);
		tEditor.putString("ThemeMode", Theme.mThemeTyp.toString());
		tEditor.putInt("FontSize", mFontSize);
		tEditor.commit();
	}
	
	
	/**
	 * In accumulated modes, before the start time is set, only the start-time button is shown;
	 * after that, plus and minus take its place.
	 */
	private void StartButton_zeigen(boolean aShow)
	{
		if(aShow)
		{
			mStartTimeButton.setVisibility(View.VISIBLE);
			mPlusButton.setVisibility(View.GONE);
			mMinusButton.setVisibility(View.GONE);
		}
		else
		{
			mStartTimeButton.setVisibility(View.GONE);
			mPlusButton.setVisibility(View.VISIBLE);
			mMinusButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void ModusButton_setzen(AdditionTyp aAdditionTyp)
	{
		if(aAdditionTyp == AdditionTyp.Normal)
		{
			mModusButton.setText("Normal");
		}
		if(aAdditionTyp == AdditionTyp.Acc1)
		{
			mModusButton.setText("Accumulated 1");
		}
		if(aAdditionTyp == AdditionTyp.Acc2)
		{
			mModusButton.setText("Accumulated 2");
		}
	}
	
	
	private void Mode_setzen_Dialog()
	{
		String[] Liste = new String[]
        {
    		"Normal",
    		"Accumulated 1",
    		"Accumulated 2",
        };
        // The picker positions follow the order of the list above. Any choice calls Reset, so
        // every existing row is discarded, even when the same mode is chosen again.
        new SelectionPicker(this, SelectionPicker.ItemTyp.NormalItem, Liste, new SelectionPicker.OnSelectionSelected()
		{			
			@Override
			public void onSelectionSelected(String aText, int aPosition)
			{
				if(aPosition == 0)
				{
					setTitle(mTitleNormal);
					Reset(AdditionTyp.Normal);
				}
				if(aPosition == 1)
				{
					setTitle(mTitleAcc1);
					Reset(AdditionTyp.Acc1);
				}
				if(aPosition == 2)
				{
					setTitle(mTitleAcc2);
					Reset(AdditionTyp.Acc2);
				}
			}
		});
    }
	
	
	/**
	 * mAdditionTyp is set before ModusLayout_setzen, because that method branches on the field and
	 * not on its parameter. The adapter is also rebuilt here for the new mode.
	 */
	private void Reset(AdditionTyp aAdditionTyp)
	{
		mAdditionTyp = aAdditionTyp;
		mResult = 0;
		mListe.clear();
		mResultView.setText("0:00");
		mInputEdit.setText("");
		mInputEdit.requestFocus();
		Tabelle_updaten();
		ModusLayout_setzen(aAdditionTyp);
	}
	
	
	private void ModusLayout_setzen(AdditionTyp aAdditionTyp)
	{
		ModusButton_setzen(aAdditionTyp);
		
		// Accumulated modes hide the total and require a time of day as the first input, which
		// EingabeIstUhrzeit consumes.
		if(mAdditionTyp != AdditionTyp.Normal)
		{
			mInputEdit.setHint(mAccHint);
			mEingabeErfordertUhrzeit = true;
			mResultView.setVisibility(View.INVISIBLE);
			StartButton_zeigen(true);
		}
		else
		{
			mInputEdit.setHint(mNormalHint);
			mResultView.setVisibility(View.VISIBLE);
			mEingabeErfordertUhrzeit = false;
			StartButton_zeigen(false);
		}
	}

	/**
	 * Draws mListe, which it holds by reference. Every call inflates a new row and ignores
	 * aConvertView, so the font size and setting changes appear on the next redraw.
	 */
	private class TabellenAdapter extends BaseAdapter
	{
		private Context context = null;
		private ArrayList<EingabeDaten> ThisListe = null;
		private AdditionTyp additionTyp = AdditionTyp.Normal;
		
		public TabellenAdapter(Context aContext, ArrayList<EingabeDaten> aListe, AdditionTyp aAdditionTyp)
		{
			context = aContext;
			ThisListe = aListe;
			additionTyp = aAdditionTyp;
		}
		
		@Override
		public int getCount()
		{
			return ThisListe.size();
		}

		@Override
		public Object getItem(int aPosition)
		{
			return ThisListe.get(aPosition);
		}

		@Override
		public long getItemId(int aPosition){return 0;}
		
		
		public View getView_Acc(int aPosition, View aConvertView, ViewGroup aParent)
		{
			// Inflate the Tabellenzeile_Layout to an LinearLayout
			LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout tLinearLayout = (LinearLayout)inflator.inflate(R.layout.flighttimecalc_tabellenzeile_acc, null);
			
			TextView tAddView = (TextView)tLinearLayout.findViewById(R.id.FlightTimeCalc_Tabellenzeile_AddView);
			tAddView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
			TextView tFlightTimeView = (TextView)tLinearLayout.findViewById(R.id.FlightTimeCalc_Tabellenzeile_FlightTimeView);
			tFlightTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
			TextView tTimeView = (TextView)tLinearLayout.findViewById(R.id.FlightTimeCalc_Tabellenzeile_TimeView);
			tTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
			
			// Row 0 of an accumulated list is the start time, shown with a label and no sign.
			// Later rows show the sign, the entered time and the computed NeueZeit_string.
			if(aPosition > 0)
			{
				if(ThisListe.get(aPosition).Add)
				{
					tAddView.setText("+");
				}
				else
				{
					tAddView.setText("-");
				}
				tFlightTimeView.setText(ThisListe.get(aPosition).Zeit_string);
				tTimeView.setText(ThisListe.get(aPosition).NeueZeit_string);
			}
			else
			{
				tAddView.setText("");
				tFlightTimeView.setText("Start time:");
				tTimeView.setText(mListe.get(0).StartZeit_string);
			}
			
			return tLinearLayout;
		}

		public View getView_Normal(int aPosition, View aConvertView, ViewGroup aParent)
		{
			// Inflate the Tabellenzeile_Layout to an LinearLayout
			LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout tLinearLayout = (LinearLayout)inflator.inflate(R.layout.flighttimecalc_tabellenzeile_normal, null);
			
			// TextView f√ºr Add/Sub
			TextView tAddView = (TextView)tLinearLayout.findViewById(R.id.FlightTimeCalc_Tabellenzeile_AddView);
			if(ThisListe.get(aPosition).Add)
			{
				tAddView.setText("+");
			}
			else
			{
				tAddView.setText("-");
			}
			tAddView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
			
			// Insert Entry- and (if needed) accumulated result in a String
			String Value = ThisListe.get(aPosition).Zeit_string;
			if(mNormalModShowResults)
			{
				Value += "  = " + TimeTool.TimeToString(TimeTool.TimeTyp.Normal, ThisListe.get(aPosition).Result);
			}
	        
			TextView tValueView = (TextView)tLinearLayout.findViewById(R.id.FlightTimeCalc_Tabellenzeile_ValueView);
			tValueView.setText(Value);
			tValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
			
			return tLinearLayout;
		}

		
		@Override
		public View getView(int aPosition, View aConvertView, ViewGroup aParent) 
		{
			// Chooses the row layout by the mode captured when the adapter was built.
			if(additionTyp == AdditionTyp.Normal)
			{
				return getView_Normal(aPosition, aConvertView, aParent);
			}
			else
			{
				return getView_Acc(aPosition, aConvertView, aParent); 
			}
		}
	}
	
	
	
	private TextWatcher meinTextwatcher = new TextWatcher()
    {		
		@Override
		public void afterTextChanged(Editable aEditable) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			try
			{
				String LastCharacter = "";
				if(s.toString().length() > 0)
				{
					// start is where the change begins, so this takes the first inserted
					// character. On deletions the index can fall outside the text; the exception
					// is caught and nothing happens.
					LastCharacter = s.toString().substring(start, start+1);
				}
				// The comparison ignores case. AddSub_Proc then clears the field, which calls this
				// again with empty text; LastCharacter stays empty and cannot match a
				// one-character setting, so it does not recurse again.
				if(mAdditionChar.toUpperCase().equals(LastCharacter.toUpperCase()))
				{
					AddSub_Proc(true);
				}
				else if(mSubtractionChar.toUpperCase().equals(LastCharacter.toUpperCase()))
				{
					AddSub_Proc(false);
				}
			}
			catch(Exception e){}
		}
    };
    
    
    private void SetTheme()
    {
    	String[] Liste = new String[]
        {
    		"None",
    		"Holo",
    		"Holo Light",
    		"Holo Light w/o Bar",
    		"Holo Light dark bar",
        };
        new SelectionPicker(this, SelectionPicker.ItemTyp.NormalItem, Liste, new SelectionPicker.OnSelectionSelected()
		{			
			@Override
			public void onSelectionSelected(String aText, int aPosition)
			{
				// Positions follow the order of the picker list above.
				if(aPosition == 0)
				{
					Theme.mThemeTyp = Theme.ThemeTyp.None;
				}
				if(aPosition == 1)
				{
					Theme.mThemeTyp = Theme.ThemeTyp.Holo;
				}
				if(aPosition == 2)
				{
					Theme.mThemeTyp = Theme.ThemeTyp.HoloLight;
				}
				if(aPosition == 3)
				{
					Theme.mThemeTyp = Theme.ThemeTyp.HoloLightWithOutBar;
				}
				if(aPosition == 4)
				{
					Theme.mThemeTyp = Theme.ThemeTyp.HoloLightDarkActionBar;
				}
				
				// The theme is applied in Initalisieren through Theme.ShowTheme, so it is saved first
				// and the activity is restarted to take effect.
				Preference_speichern();
				Tools.restartMainactivity(FlightTime_MainPage.this, FlightTime_MainPage.this, FlightTime_MainPage.class);
			}
		});
    }
}
