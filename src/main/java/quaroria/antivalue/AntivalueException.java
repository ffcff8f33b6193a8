/*
 * Builds a checked exception whose construction and overridable behaviour are supplied by Clojure
 * functions held in private vars of the namespace loaded by the static block. Each overriding
 * method reads its var at call time and, if the var holds a function, calls it with this and its
 * arguments. Otherwise it falls back to the inherited behaviour. The constructor is stricter: it
 * needs an -init function and keeps the second element of its result as the immutable state field.
 */
package quaroria.antivalue;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.PrintStream;
import java.io.PrintWriter;

public class AntivalueException extends Exception {
  /**
   * Throws UnsupportedOperationException when -init is unbound or bound to nil. Otherwise the
   * function receives the state argument and must return an indexable result whose element 1
   * becomes this.state.
   */
  public AntivalueException(Object state) {
    super();
    // The isBound test makes an unbound var count the same as one bound to nil, because the
    // conditional then yields null.
    IFn initFn = (IFn) (initVar.isBound() ? initVar.get() : null);
    if(initFn == null)
      throw new UnsupportedOperationException("quaroria.antivalue.AntivalueException/-init not defined");
    Object initResult = initFn.invoke(state);
    // first element holds the superclass constructor arguments, which are empty here
    RT.nth(initResult,0);
    // This runs after super() returns, so any override invoked from inside the superclass
    // constructor still sees state as null.
    this.state = RT.nth(initResult,1);
  }
  
  static {
    try {
      // Static initializers run in textual order, so the namespace is loaded before the Var fields
      // below are interned.
      Util.loadWithClass("/quaroria/antivalue/AntivalueException", AntivalueException.class);
    } catch (Exception e) {
      // A static initializer may not let checked exceptions out, so rethrow passes them on unchanged.
      throw rethrow(e);
    }
  }
  
  /**
   * Vars are read again on every call, so redefining a namespace function changes the behaviour of
   * existing instances without reloading this class.
   */
  private static final Var initVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-init");
  private static final Var mainVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-main");
  private static final Var getStackTraceVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-getStackTrace");
  private static final Var initCauseVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-initCause");
  private static final Var toStringVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-toString");
  private static final Var printStackTraceVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-printStackTrace");
  private static final Var getLocalizedMessageVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-getLocalizedMessage");
  private static final Var cloneVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-clone");
  private static final Var hashCodeVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-hashCode");
  private static final Var getMessageVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-getMessage");
  private static final Var fillInStackTraceVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-fillInStackTrace");
  private static final Var equalsVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-equals");
  private static final Var setStackTraceVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-setStackTrace");
  private static final Var getCauseVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-getCause");
  private static final Var printStackTracePrintStreamVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-printStackTrace-PrintStream");
  private static final Var printStackTraceVoidVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-printStackTrace-void");
  private static final Var printStackTracePrintWriterVar = Var.internPrivate("quaroria.antivalue.AntivalueException","-printStackTrace-PrintWriter");
  
  /**
   * Holds the value chosen by -init and cannot be reassigned after construction.
   */
  final public Object state;
  
  public Throwable getCause(){
    IFn fn = (IFn) (getCauseVar.isBound() ? getCauseVar.get() : null);
    if(fn != null)
      return (Throwable)fn.invoke(this);
    else
      return super.getCause();
    }
  
  /**
   * Neither this class nor Throwable implements Cloneable, so the fallback throws
   * CloneNotSupportedException, which rethrow passes on without a throws clause.
   */
  public Object clone(){
    try {
      IFn fn = (IFn) (cloneVar.isBound() ? cloneVar.get() : null);
      if(fn != null)
        return fn.invoke(this);
      else
        return super.clone();
      } catch (Throwable e) {
        throw rethrow(e);
      }
  }
  
  /**
   * Lookup order is the PrintStream-specific function first, then the general -printStackTrace
   * with the same two arguments, then Throwable's own printing.
   */
  public void printStackTrace(PrintStream s){
    IFn fn = (IFn) (printStackTracePrintStreamVar.isBound() ? printStackTracePrintStreamVar.get() : null);
    if(fn != null){
      fn.invoke(this,s);
      return;
      }
    fn = (IFn) (printStackTraceVar.isBound() ? printStackTraceVar.get() : null);
    if(fn != null){
      fn.invoke(this,s);
      return;
      }
    else
      super.printStackTrace(s);
    }
  
  public String getLocalizedMessage(){
    IFn fn = (IFn) (getLocalizedMessageVar.isBound() ? getLocalizedMessageVar.get() : null);
    if(fn != null)
      return (String)fn.invoke(this);
    else
      return super.getLocalizedMessage();
    }
  
  public int hashCode(){
    IFn fn = (IFn) (hashCodeVar.isBound() ? hashCodeVar.get() : null);
    // The function may return any Number, which is narrowed with intValue; for example, a Long of
    // 4294967297 becomes 1.
    if(fn != null)
      return ((Number)fn.invoke(this)).intValue();
    else
      return super.hashCode();
    }
  
  /**
   * Here the general -printStackTrace function is called with only this, so a function serving all
   * three overloads must accept both one and two arguments.
   */
  public void printStackTrace(){
    IFn fn = (IFn) (printStackTraceVoidVar.isBound() ? printStackTraceVoidVar.get() : null);
    if(fn != null){
      fn.invoke(this);
      return;
      }
    fn = (IFn) (printStackTraceVar.isBound() ? printStackTraceVar.get() : null);
    if(fn != null){
      fn.invoke(this);
      return;
      }
    else
      super.printStackTrace();
    }
  
  public StackTraceElement[] getStackTrace(){
    IFn fn = (IFn) (getStackTraceVar.isBound() ? getStackTraceVar.get() : null);
    if(fn != null)
      return (StackTraceElement[])fn.invoke(this);
    else
      return super.getStackTrace();
    }
  
  public void setStackTrace(StackTraceElement[] stackTrace){
    IFn fn = (IFn) (setStackTraceVar.isBound() ? setStackTraceVar.get() : null);
    if(fn != null){
      fn.invoke(this,stackTrace);
      return;
      }
    else
      super.setStackTrace(stackTrace);
    }
  
  public String toString(){
    IFn fn = (IFn) (toStringVar.isBound() ? toStringVar.get() : null);
    if(fn != null)
      return (String)fn.invoke(this);
    else
      return super.toString();
    }
  
  /**
   * Throwable's no-argument constructor calls fillInStackTrace, so a bound function runs during
   * super() and sees state still null.
   */
  public Throwable fillInStackTrace(){
    IFn fn = (IFn) (fillInStackTraceVar.isBound() ? fillInStackTraceVar.get() : null);
    if(fn != null)
      return (Throwable)fn.invoke(this);
    else
      return super.fillInStackTrace();
    }
  
  /**
   * The function's result is cast to Boolean, so it must return a Java Boolean rather than some
   * other truthy value.
   */
  public boolean equals(Object obj){
    IFn fn = (IFn) (equalsVar.isBound() ? equalsVar.get() : null);
    if(fn != null)
      return ((Boolean)fn.invoke(this,obj)).booleanValue();
    else
      return super.equals(obj);
    }
  
  public Throwable initCause(Throwable cause){
    IFn fn = (IFn) (initCauseVar.isBound() ? initCauseVar.get() : null);
    if(fn != null)
      return (Throwable)fn.invoke(this,cause);
    else
      return super.initCause(cause);
    }
  
  public void printStackTrace(PrintWriter s){
    IFn fn = (IFn) (printStackTracePrintWriterVar.isBound() ? printStackTracePrintWriterVar.get() : null);
    if(fn != null){
      fn.invoke(this,s);
      return;
      }
    fn = (IFn) (printStackTraceVar.isBound() ? printStackTraceVar.get() : null);
    if(fn != null){
      fn.invoke(this,s);
      return;
      }
    else
      super.printStackTrace(s);
    }
  
  public String getMessage(){
    IFn fn = (IFn) (getMessageVar.isBound() ? getMessageVar.get() : null);
    if(fn != null)
      return (String)fn.invoke(this);
    else
      return super.getMessage();
    }
  
  /**
   * The command-line arguments are passed as separate arguments; with an empty array, RT.seq gives
   * null and -main is called with none.
   */
  public static void main(String[] args){
    IFn fn = (IFn) (mainVar.isBound() ? mainVar.get() : null);
    if(fn != null)
    fn.applyTo(RT.seq(args));
    else
     throw new UnsupportedOperationException("quaroria.antivalue.AntivalueException/-main not defined");
  }
  
  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked Throwable escape as if it were unchecked, because T is
    // inferred as RuntimeException at each call site. The declared return type lets callers write
    // throw rethrow(e), although no value is ever returned.
    throw (T) thrown;
  }
}
