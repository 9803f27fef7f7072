package europe.de.ftdevelop.toolbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Shows a spinner until GPS_noch_nicht_gefunden turns false, then dismisses the spinner and,
 * unless the search was cancelled, notifies the listener without passing a location.
 */
public class GPS_Finder
{
	OnGPS_SignalFound onGPS_SignalFound_Listener = null;
	Context context = null;
	LocationManager location_manager = null;

	ProgressDialog progressDialog = null;
	/**
	 * Per instance, unlike the static flag in GPS_DialogBox. The first location or a cancel clears it.
	 */
	volatile boolean GPS_noch_nicht_gefunden = true;	
	volatile boolean GPS_Suche_abgebrochen = false;
	
	
	public GPS_Finder(Context context , LocationManager location_manager, OnGPS_SignalFound onGPS_SignalFound_Listener)
	{
		this.context = context;
		this.onGPS_SignalFound_Listener = onGPS_SignalFound_Listener;
		this.location_manager = location_manager;
	}
	
	public void Start_GPS()
	{
		location_manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, location_listener);
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("Searching for GPS signal");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
		
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				// Stops the updates and ends the wait without reporting a signal.
				Toast.makeText(context, "Search was canceled" , Toast.LENGTH_SHORT).show();
				location_manager.removeUpdates(location_listener);
				GPS_Suche_abgebrochen = true;
				GPS_noch_nicht_gefunden = false;
			}
		});		
		
		progressDialog.show();
		
		try
		{
		    // Waits until the signal is flagged as found, then closes the dialog
		    new Thread() 
			{ 
		        public void run() 
				{ 
		            try 
					{
						while (GPS_noch_nicht_gefunden);     
					}
					finally
					{
		            }
		            
		            progressDialog.dismiss();
					if (!GPS_Suche_abgebrochen)
						OnGPS_SignalFound(null);
		        } 
		    }.start(); 
	    }
		catch (Exception  e) {	    }
	}
	
	private LocationListener location_listener = new LocationListener()
	{
		public void onLocationChanged(Location location)
		{
			GPS_noch_nicht_gefunden = false;
			location_manager.removeUpdates(location_listener);
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};
	
	
	/**
	 * The location argument is not passed on, because onGPS_SignalFound takes no parameters.
	 */
	public void OnGPS_SignalFound(Location location)
	{
		
		if (onGPS_SignalFound_Listener!=null)
		{
			onGPS_SignalFound_Listener.onGPS_SignalFound();
		}
	}
	
	
	public interface OnGPS_SignalFound
	{
		public void onGPS_SignalFound();
	}
}
