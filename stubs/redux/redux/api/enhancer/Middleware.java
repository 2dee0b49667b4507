// Stand-in for the redux.api library (not served on Maven Central): only what the app calls.
package redux.api.enhancer;

import redux.api.Dispatcher;
import redux.api.Store;

public interface Middleware<S> {
    Object dispatch(Store<S> store, Dispatcher next, Object action);
}
