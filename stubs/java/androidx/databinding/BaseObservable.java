// Stand-in for androidx.databinding.BaseObservable (data-binding runtime, not served on Maven Central).
// Keeps the property callbacks in the served CallbackRegistry of databinding-common.
package androidx.databinding;

/**
 * Unlike the library's BaseObservable, this stub has no notifyChange(), and it keeps callbacks in
 * a plain CallbackRegistry, not a PropertyChangeRegistry.
 */
public class BaseObservable implements Observable {

    private transient CallbackRegistry<OnPropertyChangedCallback, Observable, Void> callbacks;

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (callbacks == null) {
                callbacks = new CallbackRegistry<>(new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                    @Override
                    public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int propertyId, Void arg) {
                        callback.onPropertyChanged(sender, propertyId);
                    }
                });
            }
        }
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (callbacks == null) {
                return;
            }
        }
        callbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        synchronized (this) {
            if (callbacks == null) {
                return;
            }
        }
        callbacks.notifyCallbacks(this, fieldId, null);
    }
}
