/*
 * Shows a spinner while waiting for one location fix from the network provider, passes that fix to
 * a caller callback and then stops the updates. The constructor only stores its arguments, so
 * nothing happens until get() is called. get() registers location_listener, sets the static flag,
 * shows the dialog and starts a thread that spins on the flag. A location update or a cancel
 * clears the flag, after which that thread dismisses the spinner and unregisters the listener.
 */
package europe.de.ftdevelop.toolbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

public class GPS_DialogBox
{
	private Context _context 	   	 		 = null;

	private LocationManager location_manager;
	private ProgressDialog   progressDialog  = null;
	private MLocationListener mLocationListener  = null;

	/**
	 * Static, so it is shared by all instances. get() sets it to true, the first location update
	 * or a cancel clears it, and the waiting thread polls it.
	 */
	public static volatile boolean GPS_noch_nicht_gefunden = false;
	
	
	public interface MLocationListener
	{
		public void LocationChanged(Location location); 
	}
	
	public GPS_DialogBox(Context context , MLocationListener mLocationListener)
	{
		this.mLocationListener = mLocationListener;
		_context = context;  	
	}
	
	public void get()
	{
		location_manager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE); 
		// A minimum time of 0 ms and a minimum distance of 0 m ask for every update the provider
		// delivers; only the first is used before the updates are removed.
		location_manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, location_listener);	
		
		progressDialog = new ProgressDialog(_context);
		progressDialog.setTitle("Searching for GPS signal");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
		
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				Toast.makeText(_context, "GPS Signal search was canceled", Toast.LENGTH_SHORT).show();
				location_manager.removeUpdates(location_listener);	
				GPS_noch_nicht_gefunden = false;
			}
		});		
		
		// Set before the waiting thread starts; set after it, the thread could read false and
		// finish at once.
		GPS_noch_nicht_gefunden = true;

	    progressDialog.show();

	    try
		{
		    // Waits until a location has arrived, then closes the dialog
		    new Thread()
			{ 
		        public void run()
				{ 
		            try
					{
						while (GPS_noch_nicht_gefunden){};     
					}
					finally
					{
		            }
		            
		            // Runs after a location and after a cancel alike, so the listener is
		            // unregistered on both paths.
		            progressDialog.dismiss();
		            remove_listener();
		        } 
		    }.start(); 
	    }  
	    catch (Exception  e) {	    }
	}

	/**
	 * The null check lets this be called before get(), when no manager has been fetched yet.
	 */
	public void remove_listener()
	{
		if (location_manager!=null)
		{
			location_manager.removeUpdates(location_listener);	
		}
	}
	
	private LocationListener location_listener = new LocationListener() 
	{
		public void onLocationChanged(Location location)
		{
			// Clearing the flag first releases the waiting thread while the callback runs here.
			GPS_noch_nicht_gefunden = false;
			MLocationListener(location);
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};
	
	
	/**
	 * Removes updates here only when a callback exists; otherwise the waiting thread's
	 * remove_listener call removes them.
	 */
	public void MLocationListener(Location location)
	{		
		if (mLocationListener!=null)
		{
			mLocationListener.LocationChanged(location);
			location_manager.removeUpdates(location_listener);
		}
	}	
}
