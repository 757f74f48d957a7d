// Stand-in for android.arch.lifecycle 1.1.1's ViewModelStore (not served here; support 28 calls it).
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {

    final HashMap<String, ViewModel> map = new HashMap<>();

    public final void clear() {
        for (ViewModel vm : map.values()) {
            vm.onCleared();
        }
        map.clear();
    }
}
