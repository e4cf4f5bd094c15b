package app.util2;

import android.content.Context;

public class EnvironmentCheck {

	public static boolean checkEnvironment(Context context)
	{
		return EnvironmentDetector.startAsyncCheck(context);
	}
}
