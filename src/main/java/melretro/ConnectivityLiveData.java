package melretro;

import androidx.lifecycle.MutableLiveData;

/** Posted true when the backend answers with code 44007. */
public final class ConnectivityLiveData extends MutableLiveData<Boolean> {
    public static final ConnectivityLiveData instance = new ConnectivityLiveData();
}
