/*
 * Finds a method on a wrapped bean by name and calls it, building its arguments from strings.
 * busca turns each string into a class and a value through argumentos. Text after "constant:" is a
 * literal, text after "primitive:" goes through PrimitiveHandler, and any other string names a
 * context attribute. busca also puts the Connection first for most methods, then _getMethod tries
 * widened types for int, float and date arguments until Class.getMethod succeeds. The argument
 * vectors are instance state that each busca call rebuilds and leaves holding the matching values,
 * which invoca then passes to Method.invoke, so calls on one helper must not overlap.
 */
package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.utils.PrimitiveHandler;
import com.hp.ov.activator.mwfm.engine.object.Types;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/*
* Esta es una implementacion de wrapping.
* 'instancia' es una instancia del tipo correspondiente a la clase pasada como
* parametro en el constructor (o el objeto pasado al constructor).
*
* Se puede obtener un metodo (con sus argumentos y valores concretos) mediante
* el metodo 'busca' donde se le pasa el nombre del metodo y los argumentos.
* Mediante 'invoca' se le pasan los mismos parametros que a 'busca' y se
* invoca el metodo encontrado sobre 'instancia'.
*
* Se puede utilizar sin preocuparse de los tipos de los argumentos: se prueban
* las combinaciones de tipos posibles hasta encontrar un metodo que coincida.
*
* Se definen los siguientes argumentos base:
*   - constantes: "constant:46", "constant:AF", "constant:25/12/2005"
*   - primitivos: "primitive:..."
*   - cualquier otro argumento es el nombre de un atributo del contexto
*
* El orden en el que se pasan los argumentos debe ser el mismo
*/
public class BeanHelper{
  /**
   * Creates the bean with the class's no-argument constructor; any failure is swallowed and leaves
   * instancia null, so invoca can then reach only static methods.
   */
  public BeanHelper(WFContext context, Class<?> cClase) {
    this.context = context;
    claseBean = cClase;
    try {
      instancia = claseBean.newInstance();
    }
    catch (Exception e) {
    }
  }

  public BeanHelper(WFContext context, Class<?> cClase, Object oObjeto) {
    this.context = context;
    claseBean = cClase;
    try {
      instancia = oObjeto;
    }
    catch (Exception e) {
    }
  }

  /**
   * Without a context, every argument without a prefix is classified as a literal by _buscaClase
   * instead of being looked up, and nothing is logged.
   */
  public BeanHelper(Class<?> cClase, Object oObjeto) {
    this.context = null;
    claseBean = cClase;
    instancia = oObjeto;
  }

  /**
   * No instance is kept, so only static methods can be invoked.
   */
  public BeanHelper(Class<?> cClase) {
    this.context = null;
    claseBean = cClase;
    instancia = null;
  }

  public static final String CONSTANT = "constant:";
  public static final String PRIMITIVE = "primitive:";
  /**
   * Positions line up with Types.VALID_TYPES: _mapClass returns MAP[i] for the i-th valid type
   * name, and _Argumento tests these same entries.
   */
  public static final Class<?>[] MAP = {int.class, float.class, String.class, boolean.class};

  public Class<?> claseBean;
  public Object instancia;
  public WFContext context;
  /**
   * vClases and vObjetos are parallel: the parameter class and the value at each argument
   * position, with the Connection first when it is added.
   */
  private Vector<Object> vClases;
  private Vector<Object> vObjetos;
  /**
   * vIndicesArgumentos and vClasesArgumentos are parallel too: for each argument whose type may be
   * widened, they hold its position in vClases and its kind ("int", "float" or "date"), which
   * _getMethod reads.
   */
  private Vector<Object> vIndicesArgumentos;
  private Vector<String> vClasesArgumentos;
  /**
   * Counts the arguments added so far, the Connection included, so numeroArgumentos - 1 is the
   * position of the argument being converted.
   */
  private int numeroArgumentos;
  /**
   * Holds the last date parsed by _buscaClase, stored as "constant:" plus Date.toString(), so the
   * value step and _Argumento can parse it back.
   */
  private String variableFecha;

  /**
   * Resets all argument vectors on each call. Example: a connection plus {"constant:46"} for a
   * method not named get/set gives vClases [Connection, int] and registers position 1 as "int".
   * Returns null when no type combination matches; conversion errors from argumentos propagate
   * unwrapped because that loop sits outside the try.
   */
  public Method busca(String metodo, Connection con, String[] argumentos) throws Exception {
    Method mMetodo = null;
    vClases = new Vector<Object> ();
    vObjetos = new Vector<Object> ();
    vIndicesArgumentos = new Vector<Object> ();
    vClasesArgumentos = new Vector<String> ();
    numeroArgumentos = 0;

    // Si se le pasa connection automaticamente se aniade al vector de argumentos (salvo getters, setters, toString y hashCode)
    if (con != null) {
      // Getters, setters, toString and hashCode are looked up without the Connection; any other
      // name receives it as the first parameter.
      if (! (metodo.startsWith("get") || metodo.startsWith("set") || metodo.compareTo("toString") == 0 ||
             metodo.compareTo("hashCode") == 0)) {
        vClases.addElement(Connection.class);
        vObjetos.addElement(con);
        numeroArgumentos++;
      }
    }

    if (argumentos != null) {
      for (int i = 0; i < argumentos.length; i++) {
        Object[] oArgumento = argumentos(argumentos[i]);
        vClases.addElement(oArgumento[0]);
        vObjetos.addElement(oArgumento[1]);
      }
    }

    try {
      if (vClases.size() != 0) {
        mMetodo =
            _getMethod(metodo, 0);
      }
      else {
        // Class.getMethod treats a null parameter-type array as an empty one, so this finds only a
        // public method with no parameters.
        mMetodo = claseBean.getMethod(metodo, null);
      }

      return mMetodo;
    }
    catch (Exception e) {
      if (context != null)  context.logDebug("BeanHelper: " + claseBean.toString());
      // Lookup failures, such as NoSuchMethodException for a method with no parameters, are
      // rewrapped with the method name and the cause's message.
      throw new WFException("BeanHelper: method \"" + metodo +
                             "\" does not exists in instance : " + e.getMessage());
    }
  }

  /**
   * Relies on busca having left vObjetos converted to the types of the matched signature; those
   * values are exactly what Method.invoke receives.
   */
  public Object invoca(String metodo, Connection con, String[] argumentos) throws Exception {
    Method mMetodo = null;
    try {
      mMetodo = busca(metodo,con, argumentos);
    }
    catch (Exception e) {
      throw e ;
    }

    // Reached when _getMethod has exhausted every type combination.
    if (mMetodo == null){
      if (context != null) context.logDebug2("Method " + metodo + " no encontrado");
    	throw new WFException("BeanHelper: method \"" + metodo + "\" not found in instance");
    }

    Object oResultado = null;
    try {
      oResultado = mMetodo.invoke(instancia, vObjetos.toArray() );
    }
    catch (InvocationTargetException e) {
    	if (context != null) context.logDebug2("Error invoking method \"" + metodo);
      // Only the target exception's message is kept. Other reflection errors from invoke, such as
      // IllegalArgumentException, are not caught here and propagate unchanged.
      throw new Exception("BeanHelper: error invoking method" + metodo + ": " + ( (InvocationTargetException)e).getTargetException().getMessage());

    }

    return oResultado;
  }

  /**
   * Returns {class, value} for one argument string in two passes. The first pass picks the class
   * and may rewrite argumento (dates become "constant:" plus Date.toString()). The second reads
   * the raw value from the rewritten text, the PrimitiveHandler or the context, and _Argumento
   * converts it to the class.
   */
  private Object[] argumentos(String argumento) {
    Object[] oClaseArgumento = new Object[2];
    Class<?> cClase;
    Object oArgumento;
    numeroArgumentos++;
    // Argumento es otra variable o es una constante
    if (argumento.startsWith(CONSTANT) == true) {
      // Busco clase del argumento
      cClase = _buscaClase(argumento.substring(CONSTANT.length() ));
      // A date literal such as "constant:25/12/2005" is replaced by the Date's toString text held
      // in variableFecha, which _Argumento later parses back into a Date.
      if (cClase == Date.class) {
        argumento = this.variableFecha;
      }
    }
    else if (argumento.startsWith(PRIMITIVE) == true) {
      try {
        // The class comes from the name of the class of the parsed primitive value; a parse
        // failure falls back to String.
        cClase = _mapClass(PrimitiveHandler.getPrimitiveValue(
            argumento.substring(PRIMITIVE.length()) ).getClass().toString());
      }
      catch (Exception e) {
        cClase = String.class;
      }
    }
    else {
      try {
        if (context != null) {
          // The attribute's declared type picks the class; int and float types are also registered
          // for widening inside _mapClass.
          cClase = _mapClass(context.getAttributeType(argumento));
          if (cClase == String.class) {
            // A String attribute whose text parses as dd/MM/yy becomes a Date argument.
            // DateFormat.parse needs only a leading match, so any text after the date is ignored.
            String sAux = context.getAttribute(argumento).toString();
            Date dAux = null;
            try {
              SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
              dAux = sdf1.parse(sAux);
              cClase = Date.class;
              argumento = CONSTANT + dAux.toString();
              _inserta(numeroArgumentos - 1, "date");
            }
            catch (Exception e) {
            }
          }
        }
        else {
          // Without a context the name itself is the literal; non-date literals get the constant
          // prefix so the value step takes the text verbatim.
          cClase = _buscaClase(argumento);
          if (cClase == Date.class) {
            argumento = this.variableFecha;
          }
          else {
            argumento = CONSTANT + argumento;
          }
        }
      }
      catch (Exception e) {
        // Any failure while reading the attribute type or value falls back to treating the name as
        // a literal, as the no-context branch does.
        cClase = _buscaClase(argumento);
        if (cClase == Date.class) {
          argumento = this.variableFecha;
        }
        else {
          argumento = CONSTANT + argumento;
        }
      }
    }

    oClaseArgumento[0] = cClase;
    if (argumento.startsWith(CONSTANT) == true) {
      oArgumento = argumento.substring(CONSTANT.length());
    }
    else if (argumento.startsWith(PRIMITIVE) == true) {
      try {
        oArgumento = PrimitiveHandler.getPrimitiveValue(
            argumento.substring(PRIMITIVE.length()) );
      }
      catch (Exception e1) {
        oArgumento = new Object();
      }
    }
    else {
      try {
        if (context != null) {
          oArgumento = context.getAttribute(argumento);
        }
        else {
          oArgumento = new Object();
        }
      }
      catch (Exception e) {
        oArgumento = new Object();
      }
    }

    // Conversion errors, such as a NumberFormatException for an int class with non-numeric text,
    // escape from here up through busca.
    oClaseArgumento[1] = _Argumento(cClase, oArgumento);
    return oClaseArgumento;
  }

  /**
   * Maps a type name to a class. Integer and float types are registered as "int" or "float", and
   * the Date class name as "date", for the argument at numeroArgumentos - 1. An unknown name gives
   * null, which _Argumento turns into a plain Object value.
   */
  private Class<?> _mapClass(String sType) {
    for (int i = 0; i < Types.VALID_TYPES.length; i++) {
      if (Types.VALID_TYPES[i].equals(sType)) {
        if (i == 0) { // Integer
          _inserta(this.numeroArgumentos - 1, "int");
        }
        else if (i == 1) { // Float
          _inserta(this.numeroArgumentos - 1, "float");
        }
        return MAP[i];
      }
    }
    if (sType.compareTo(Date.class.toString()) == 0) {
      _inserta(this.numeroArgumentos - 1, "date");
      return Date.class;
    }
    return null;
  }

  /**
   * pos indexes vClases and vObjetos, so it counts the Connection when one was put first.
   */
  private void _inserta(int pos, String entero) {
    vIndicesArgumentos.addElement(new Integer(pos));
    vClasesArgumentos.addElement(entero);
  }

  // Prueba recursivamente las combinaciones de tipos (3 por argumento) hasta encontrar el metodo
  private Method _getMethod(String sMetodo, int j) {
    Method mMetodo;
    int k, i, a;
    String sAux;
    int mod = 3;
    int iNumeroIndices = vIndicesArgumentos.size();

    // j numbers a combination in base 3, with one digit per registered argument, so n registered
    // arguments give 3^n combinations; past the last one the search ends with null.
    if (j > (int) Math.pow(mod, iNumeroIndices) - 1) {
    	if (context != null) context.logDebug("BeanHelper _getMethod: " + claseBean.toString());
      return null;
    }
    // Example with an int at position 1 and a float at position 2: j = 5 gives a first digit of 5
    // % 3 = 2 (String), then k = 1 gives 1 % 3 = 1 (double).
    k = j;
    try {
      for (i = 0; i < iNumeroIndices; i++) {
        a = ( (Integer) vIndicesArgumentos.elementAt(i)).intValue();
        // Comparing by reference matches here because every _inserta call passes a string literal.
        if (vClasesArgumentos.elementAt(i) == "int") {
          if (k % mod == 0) {
            // Values are converted in place from the current value's text, so each combination
            // starts from whatever the previous one left; for example, Long 46 becomes Integer 46
            // again.
            vClases.remove(a);
            vClases.add(a, int.class);
            Integer iAux = new Integer(vObjetos.elementAt(a).toString());
            vObjetos.remove(a);
            vObjetos.add(a, iAux);
          }
          else if (k % mod == 1) {
            vClases.remove(a);
            vClases.add(a, long.class);
            Long lAux = new Long(vObjetos.elementAt(a).toString());
            vObjetos.remove(a);
            vObjetos.add(a, lAux);
          }
          else {
            vClases.remove(a);
            vClases.add(a, String.class);
            String sAuxi = vObjetos.elementAt(a).toString();
            vObjetos.remove(a);
            vObjetos.add(a, sAuxi);
          }
        }
        else if (vClasesArgumentos.elementAt(i) == "float") {
          if (k % mod == 0) {
            vClases.remove(a);
            vClases.add(a, float.class);
            Float fAux = new Float(vObjetos.elementAt(a).toString());
            vObjetos.remove(a);
            vObjetos.add(a, fAux);
          }
          else if (k % mod == 1) {
            vClases.remove(a);
            vClases.add(a, double.class);
            Double dAux = new Double(vObjetos.elementAt(a).toString());
            vObjetos.remove(a);
            vObjetos.add(a, dAux);
          }
          else {
            vClases.remove(a);
            vClases.add(a, String.class);
            String sAuxi = vObjetos.elementAt(a).toString();
            vObjetos.remove(a);
            vObjetos.add(a, sAuxi);
          }
        }
        else if (vClasesArgumentos.elementAt(i) == "date") {
          Date fechaux = null;
          if (k % mod == 0) {
            vClases.remove(a);
            vClases.add(a, Date.class);
            try {
              SimpleDateFormat sdf1 = new SimpleDateFormat("E MMM d hh:mm:ss z yyyy", Locale.ENGLISH);
              // The text is in Date.toString() form; a parse failure leaves a null value, but the
              // lookup still goes ahead.
              fechaux = sdf1.parse(vObjetos.elementAt(a).toString());
            }
            catch (Exception e) {
            }
            vObjetos.remove(a);
            vObjetos.add(a, fechaux);
          }
          else if (k % mod == 1) {
            vClases.remove(a);
            vClases.add(a, String.class);
            sAux = new String(vObjetos.elementAt(a).toString());
            vObjetos.remove(a);
            vObjetos.add(a, sAux);

          }
          else {
            // The third digit for a date is not a type choice: that combination is skipped without
            // a lookup.
            return _getMethod(sMetodo, j + 1);
          }
        }
        k = k / mod;
      }
      Class<?>[] claseAConvertir = vClases.toArray(new Class<?>[0]);
      // Any failure here or in a number conversion above moves on to the next combination by
      // recursing, one call deeper for each failed combination.
      mMetodo = claseBean.getMethod(sMetodo, claseAConvertir);
      return mMetodo;
    }
    catch (Exception e) {
      return _getMethod(sMetodo, j + 1);
    }
  }

  /**
   * Converts a raw value to the boxed form of cClase by parsing its text. Boolean is true only for
   * "true" in any case. A date that fails the Date.toString() pattern gives null, and an unhandled
   * or null class gives a plain Object.
   */
  private Object _Argumento(Class<?> cClase, Object oAux) {
    Object oArgumento;
    SimpleDateFormat sdf = null;
    Date dAux;

    if (cClase == MAP[0]) { // Class int
      oArgumento = new Integer(oAux.toString());
    }
    else if (cClase == MAP[1]) { // Class float
      oArgumento = new Float(oAux.toString());
    }
    else if (cClase == MAP[2]) { // Class String
      oArgumento = new String(oAux.toString());
    }
    else if (cClase == MAP[3]) { // Class boolean
      oArgumento = new Boolean(oAux.toString());
    }
    else if (cClase == double.class) {
      oArgumento = new Double(oAux.toString());
    }
    else if (cClase == long.class) {
      oArgumento = new Long(oAux.toString());
    }
    else if (cClase == Date.class) {
      sdf = new SimpleDateFormat("E MMM d hh:mm:ss z yyyy", Locale.ENGLISH);
      dAux = null;
      try {
        dAux = sdf.parse(oAux.toString());
      }
      catch (Exception e) {
      }
      oArgumento = dAux;
    }
    else {
      oArgumento = new Object();
    }
    return oArgumento;
  }

  /**
   * Classifies literal text in a fixed order: exactly "true" or "false" as boolean, then
   * dd/MM/yyyy as Date, then Integer, then Float, else String. Examples: "25/12/2005" is a Date,
   * "46" an int, "4.6" a float and "AF" a String. Date, int and float results are registered for
   * widening.
   */
  private Class<?> _buscaClase(String sAux) {
    Class<?> cClase;
    Integer iAux = null;
    Float fAux = null;

    if ( (sAux.compareTo("false") != 0) && (sAux.compareTo("true") != 0)) {
      Date dAux = null;
      try {
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        dAux = sdf2.parse(sAux);
        cClase = Date.class;
        this._inserta(this.numeroArgumentos - 1, "date");
        // Keeps the parsed date for argumentos to substitute, since the returned class alone
        // cannot carry the value.
        variableFecha = CONSTANT + dAux.toString();
      }
      catch (Exception e) {
        try {
          iAux = new Integer(sAux);
          cClase = int.class;
          _inserta(numeroArgumentos - 1, "int");
        }
        catch (Exception e1) {
          try {
            fAux = new Float(sAux);
            cClase = float.class;
            this._inserta(numeroArgumentos - 1, "float");
          }
          catch (Exception e2) {
            cClase = String.class;
          }
        }
      }
    }
    else {
      cClase = boolean.class;
    }

    return cClase;
  }
}
