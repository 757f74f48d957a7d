// Stand-in for android.arch.lifecycle 1.1.1's Observer (not served here; support 28 calls it).
package android.arch.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
