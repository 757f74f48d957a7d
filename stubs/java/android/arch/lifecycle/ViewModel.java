// Stand-in for android.arch.lifecycle 1.1.1's ViewModel (not served here; support 28 calls it).
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
