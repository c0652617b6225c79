package billing;

import androidx.lifecycle.MutableLiveData;

/**
 * A value that screens observe through their lifecycle: a LiveData whose value the owner sets.
 */
public class ObservableValue<T> extends MutableLiveData<T> {
}
