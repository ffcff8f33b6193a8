package quaroria.antivalue;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.Tuple;

// The function bound to -init. The first element holds the superclass constructor's arguments,
// none here, and the constructor stores the second, x, as state.
public class AntivalueException$_init extends AFunction {
  public Object invoke(Object x) {
    return Tuple.create(PersistentVector.EMPTY, x);
  }
}
