// Stand-in for the redux.api library (not served on Maven Central): only what the app calls.
package redux.api;

public interface Dispatcher {
    Object dispatch(Object action);
}
