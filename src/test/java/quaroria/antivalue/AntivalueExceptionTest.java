/*
 * Tests AntivalueException, whose methods call functions bound to vars in the namespace named NS
 * and whose constructor keeps its argument as state. The helpers evaluate Clojure source, bind a
 * var's root only for one body, and capture printStackTrace output. All tests share those vars, so
 * each test restores any root it changes.
 */
package quaroria.antivalue;

import static org.junit.jupiter.api.Assertions.*;

import clojure.lang.AFn;
import clojure.lang.IPersistentSet;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class AntivalueExceptionTest {
  static final String NS = "quaroria.antivalue.AntivalueException";

  /**
   * Reads the string with read-string and then evaluates it in the current *ns*.
   */
  static Object eval(String code) {
    return RT.var("clojure.core", "eval").invoke(RT.var("clojure.core", "read-string").invoke(code));
  }

  // Binds -name to fn while body runs, then unbinds it, so no test depends on another's order.
  static void with(String name, Object fn, Runnable body) {
    Var v = RT.var(NS, name);
    v.bindRoot(fn);
    try {
      body.run();
    } finally {
      v.unbindRoot();
    }
  }

  static String printed(AntivalueException e) {
    StringWriter out = new StringWriter();
    e.printStackTrace(new PrintWriter(out));
    return out.toString();
  }

  @Test
  void carriesValueAsStateThroughThrow() {
    Object value = RT.map(RT.keyword(null, "n"), 42L);
    AntivalueException e = assertThrows(AntivalueException.class, () -> {
      throw new AntivalueException(value);
    });
    // The constructor's argument becomes state as the same object. There is no message, so
    // toString gives just the class name.
    assertSame(value, e.state);
    assertNull(e.getMessage());
    assertEquals(NS, e.toString());
  }

  @Test
  void loadsAsNamespace() throws Exception {
    Symbol ns = Symbol.intern(NS);
    // Initializing the class loads the namespace and adds it to loaded-libs.
    Class.forName(NS);
    assertTrue(((IPersistentSet) RT.var("clojure.core", "loaded-libs").invoke()).contains(ns));
    // The namespace is already loaded, so require does not load it again.
    RT.var("clojure.core", "require").invoke(ns);
    // A caller's defn in the namespace needs clojure.core referred there.
    eval("(binding [*ns* (the-ns '" + NS + ")] (eval '(defn -getMessage [this] (str \"got \" (.-state this)))))");
    try {
      assertEquals("got 7", new AntivalueException(7L).getMessage());
    } finally {
      // Unbinding here keeps this -getMessage from leaking into later tests.
      RT.var(NS, "-getMessage").unbindRoot();
    }
  }

  @Test
  void boundFunctionsOverrideMethods() {
    AntivalueException e = new AntivalueException(1L);
    with("-getMessage", eval("(fn [this] \"first\")"), () -> {
      assertEquals("first", e.getMessage());
      // Rebinding the root while the same instance is alive changes its result, so the var is read
      // on each call.
      RT.var(NS, "-getMessage").bindRoot(eval("(fn [this] \"second\")"));
      assertEquals("second", e.getMessage());
    });
    assertTrue(printed(e).startsWith(NS));
    with("-printStackTrace", eval("(fn [this ^java.io.PrintWriter w] (.print w \"shared\"))"), () -> {
      assertEquals("shared", printed(e));
      // The overload-specific var wins over -printStackTrace for the PrintWriter overload.
      with("-printStackTrace-PrintWriter", eval("(fn [this ^java.io.PrintWriter w] (.print w \"own\"))"),
          () -> assertEquals("own", printed(e)));
    });
    assertThrows(CloneNotSupportedException.class, e::clone);
  }

  @Test
  void mainRunsBoundMain() {
    assertThrows(UnsupportedOperationException.class, () -> AntivalueException.main(new String[] {}));
    Object[] got = new Object[1];
    with("-main", new AFn() {
      // main hands its arguments over as a seq through applyTo, which the next assertion compares
      // as a list.
      public Object applyTo(ISeq args) {
        return got[0] = args;
      }
    }, () -> AntivalueException.main(new String[] {"a", "b"}));
    assertEquals(Arrays.asList("a", "b"), got[0]);
  }

  @Test
  void constructorNeedsInit() throws Exception {
    Class.forName(NS);
    Var init = RT.var(NS, "-init");
    // Keeps the bound -init so the finally block can restore it for other tests.
    Object bound = init.getRawRoot();
    init.unbindRoot();
    try {
      assertThrows(UnsupportedOperationException.class, () -> new AntivalueException(1L));
    } finally {
      init.bindRoot(bound);
    }
  }
}
