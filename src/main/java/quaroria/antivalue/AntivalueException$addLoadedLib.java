package quaroria.antivalue;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Ref;
import clojure.lang.Var;

// Records the namespace as loaded, so (loaded-libs) lists it and a later require does not load it
// again. load() runs it in a transaction, which commute needs.
public class AntivalueException$addLoadedLib extends AFunction {
  private static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
  private static final Var conjVar = RT.var("clojure.core", "conj");

  public Object invoke() {
    return ((Ref) loadedLibsVar.deref()).commute((IFn) conjVar.getRawRoot(), RT.list(AntivalueException__init.namespaceSymbol));
  }
}
