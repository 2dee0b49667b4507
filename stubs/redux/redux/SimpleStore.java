// Stand-in for a redux.api store (not served on Maven Central): the smallest store that hands each
// action through the middleware chain, whose last link runs the reducer.
package redux;

import java.util.Arrays;
import java.util.List;
import redux.api.Reducer;
import redux.api.Store;
import redux.api.enhancer.Middleware;

public final class SimpleStore<S> implements Store<S> {
    private final Reducer<S> reducer;
    private final List<Middleware<S>> middlewares;
    private S state;

    @SafeVarargs
    public SimpleStore(Reducer<S> reducer, S initialState, Middleware<S>... middlewares) {
        this.reducer = reducer;
        this.state = initialState;
        this.middlewares = Arrays.asList(middlewares);
    }

    @Override
    public S getState() {
        return state;
    }

    @Override
    public Object dispatch(Object action) {
        return dispatch(0, action);
    }

    private Object dispatch(int index, Object action) {
        if (index == middlewares.size()) {
            state = reducer.reduce(state, action);
            return action;
        }
        return middlewares.get(index).dispatch(this, next -> dispatch(index + 1, next), action);
    }
}
