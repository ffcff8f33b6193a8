/*
 * Loads a Clojure namespace when this class initializes. The static block fills the fields, pushes
 * namespace and class-loader bindings, then runs load, which switches into the namespace and runs
 * its loading function. For any namespace other than clojure.core it also runs a step inside a
 * transaction. Finally it gives the -init var its metadata and root function, and the bindings are
 * popped even if loading throws.
 */
package quaroria.antivalue;

import clojure.lang.AFn;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

public class AntivalueException__init {

public static void load() {
((clojure.lang.IFn)inNsVar.getRawRoot()).invoke(namespaceSymbol);
new AntivalueException$loading().invoke();
if(!namespaceSymbol.equals(clojureCoreSymbol)){
try{
LockingTransaction.runInTransaction(new AntivalueException$addLoadedLib());
}
catch(Exception e){
// sneakyThrow rethrows the checked exception unwrapped, so load needs no throws clause.
throw clojure.lang.Util.sneakyThrow(e);
}
}
initVar.setMeta((clojure.lang.IPersistentMap)initMeta);
initVar.bindRoot(new AntivalueException$_init());
}
public static Var inNsVar;
public static AFn namespaceSymbol;
public static AFn clojureCoreSymbol;
public static Var initVar;
public static AFn initMeta;
static{
// __init0 must run before load, since load reads every field it assigns.
__init0();
clojure.lang.Compiler.pushNSandLoader(RT.classForName("quaroria.antivalue.AntivalueException__init").getClassLoader());
try{
load();
}
finally{
Var.popThreadBindings();
}
}

public static void __init0(){
inNsVar = RT.var("clojure.core", "in-ns");
namespaceSymbol = Symbol.intern(null,"quaroria.antivalue.AntivalueException");
clojureCoreSymbol = Symbol.intern(null,"clojure.core");
initVar = RT.var("quaroria.antivalue.AntivalueException","-init");
// The arglists entry records one parameter, x, for -init.
initMeta = ((clojure.lang.AFn)RT.map( RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "x")) })), RT.keyword(null, "line"), 8, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "quaroria/antivalue/AntivalueException.clj" ));
}
}
