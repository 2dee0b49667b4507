// Stand-in for the redux.api library (not served on Maven Central): only what the app calls.
package redux.api;

public interface Store<S> extends Dispatcher {
    S getState();
}
