// Stand-in for the redux.api library (not served on Maven Central): only what the app calls.
package redux.api;

public interface Reducer<S> {
    S reduce(S state, Object action);
}
