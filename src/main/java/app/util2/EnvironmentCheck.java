/*
 * Runs one device-status check through DeviceStatusChecker with a new StatusResultDispatcher and
 * returns its boolean.
 */
package app.util2;

import android.content.Context;

import devicestatus.DeviceStatusChecker;
import devicestatus.StatusResultDispatcher;

public class EnvironmentCheck {

	public static boolean checkEnvironment(Context context)
	{
		return new DeviceStatusChecker(context, new StatusResultDispatcher()).checkDeviceStatus(context);
	}
}
