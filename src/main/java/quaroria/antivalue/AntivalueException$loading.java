package quaroria.antivalue;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.RT;
import clojure.lang.Var;

// The namespace's loading context. Refers clojure.core into the namespace that in-ns made current,
// so code evaluated there later, such as a caller's defn, sees clojure.core.
public class AntivalueException$loading extends AFunction {
  private static final Var referVar = RT.var("clojure.core", "refer");

  public Object invoke() {
    // Classes that refer resolves come from this class's own loader.
    Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
    try {
      return referVar.invoke(AntivalueException__init.clojureCoreSymbol);
    } finally {
      Var.popThreadBindings();
    }
  }
}
