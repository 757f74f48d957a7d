// Stand-in for android.arch.lifecycle 1.1.1's ViewModelStoreOwner (not served here; support 28 calls it).
package android.arch.lifecycle;

public interface ViewModelStoreOwner {

    ViewModelStore getViewModelStore();
}
