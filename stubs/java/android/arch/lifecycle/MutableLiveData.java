// Stand-in for android.arch.lifecycle 1.1.1's MutableLiveData (not served here; support 28 calls it).
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
