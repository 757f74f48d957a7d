// Stand-in for android.arch.lifecycle 1.1.1's ViewModelProvider (not served here; support 28 calls it).
package android.arch.lifecycle;

public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        // Keys by binary name and accepts local or anonymous classes; the library's get keys by
        // canonical name and rejects those classes.
        String key = modelClass.getName();
        ViewModel vm = store.map.get(key);
        if (!modelClass.isInstance(vm)) {
            vm = factory.create(modelClass);
            store.map.put(key, vm);
        }
        return (T) vm;
    }
}
