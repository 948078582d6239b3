package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acceso a base de datos en main de Parsers
 *
 */
public class InteractBD {

    /**
     * Key in the hash that names the bean class to load; it is also walked as a field by the
     * setter loops, and any setter it yields that the bean lacks is only logged.
     */
    private static final String BEAN = "bean";

    /**
     * Key in the hash that holds the primary key used by findByPrimaryKey in updateHashInventory.
     */
    private static final String PK = "primary_key";

    /**
     * Consultar un dato del inventario con el método find
     * @param con Conexión a la base de datos
     * @param bean Nombre de bean
     * @param method Método find a usar
     * @param param Parámetros a usar
     * @return Valor del dato buscado
     * @throws WFException
     */
    public static String queryInventory(Connection con, String bean, String method, String param) throws WFException {
    	return queryInventory(con, bean, method, new String[]{param});
    }
    /**
     * Any failure, including a class that cannot be found, reaches the caller as WFException with
     * the cause's message.
     */
    public static String queryInventory(Connection con, String bean, String method, String[] param) throws WFException {
        try {
            Class cls = Class.forName(bean);
            BeanHelper aBH = new BeanHelper(cls);

            Object response = aBH.invoca(method, con, param);

            if (response == null)
                return null;

            // When the find method returns an array, only its first element is used; an empty
            // array throws and is rethrown as WFException.
            if (response instanceof Object[])
                response = ((Object[]) response)[0];

            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WFException("Error loading and instantiating bean: " + e.getMessage());
        }
    }

    /**
     * Permite insertar una fila en el inventario a partir de un hash
     * @param con Conexión a la base de datos
     * @param context Contexto
     * @param hash El hash que contiene las columnas y valores
     * @throws WFException
     * @return Primary key de la fila insertada
     */
    public static String insertHashInventory(Connection con, WFContext context, HashMap<Object, Object> hash)
            throws WFException {
        try {
            Class cls = Class.forName((String) hash.get(BEAN));
            BeanHelper aBH = new BeanHelper(context, cls);
            String param[] = new String[1];

            for (Iterator<Entry<Object, Object>> e = hash.entrySet().iterator(); e.hasNext();) {
                Map.Entry<Object, Object> map = (Map.Entry<Object, Object>) e.next();
                String strCampo = (String) map.getKey();
                String strVariable = (String) map.getValue();

                // Each value goes to BeanHelper as a literal with the "constant:" prefix; a null
                // value becomes "constant:null".
                param[0] = "constant:" + strVariable;
                // Field names map to setters by uppercasing the first letter and lowercasing the
                // rest, so "NE_ID" gives "setNe_id". An empty key throws here.
                String strMethod = "set" + Character.toUpperCase(strCampo.charAt(0))
                        + strCampo.substring(1).toLowerCase();
                context.logDebug("FIELD=" + strCampo + " VARIABLE=" + strVariable);
                context.logDebug("Execute method " + strMethod);
                try {
                	aBH.invoca(strMethod, con, param);
                } catch (WFException ex) {
                	// A setter the bean lacks is skipped with a debug log; any other WFException
                	// aborts the whole insert.
                	if (ex.getMessage().indexOf("BeanHelper: method") != -1) {
                		context.logDebug("Error looking for method " + strMethod);
                	} else {
                		throw ex;
                	}
                }
            }

            // The row is stored only after every setter has run, so all values are in place before
            // the write.
            aBH.invoca("store", con, null);

            return aBH.invoca("getPrimaryKey", null, null) + "";
        } catch (Exception e) {
            e.printStackTrace();
            throw new WFException("Error inserting entry into the inventory: " + e);
        }
    }

    /**
     * Permite actualizar una fila en el inventario a partir de un hash
     * @param con Conexión a la base de datos
     * @param context Contexto
     * @param hash El hash que contiene las columnas y valores
     * @throws WFException
     */
    public static void updateHashInventory(Connection con, WFContext context, HashMap<Object, Object> hash)
            throws WFException {
        try {
            Class cls = Class.forName((String) hash.get(BEAN));

            String strMethodFind = "findByPrimaryKey";
            // The same array is reused in the loop below for each setter argument.
            String param[] = new String[1];
            param[0] = "constant:" + (String) hash.get(PK);
            BeanHelper aBHfind = new BeanHelper(context, cls);
            Object aBean = aBHfind.invoca(strMethodFind, con, param);

            // A missing row is not an error: the update returns quietly after an info log.
            if (aBean == null) {
                context.logInfo("Doesn't exist any row in the inventory with this primary key (soft = true)");

                return;
            }

            // The found bean is wrapped so the setters and update act on the existing row, not on
            // a new instance.
            BeanHelper aBH = new BeanHelper(context, cls, aBean);

            for (Iterator<Entry<Object, Object>> e = hash.entrySet().iterator(); e.hasNext();) {
                Map.Entry<Object, Object> map = (Map.Entry<Object, Object>) e.next();
                String strCampo = (String) map.getKey();
                String strVariable = (String) map.getValue();

                param[0] = "constant:" + strVariable;
                String strMethod = "set" + Character.toUpperCase(strCampo.charAt(0))
                        + strCampo.substring(1).toLowerCase();
                context.logDebug("FIELD=" + strCampo + " VARIABLE=" + strVariable);
                context.logDebug("Execute method " + strMethod);
                try {
                	aBH.invoca(strMethod, con, param);
                } catch (WFException ex) {
                	if (ex.getMessage().indexOf("BeanHelper: method") != -1) {
                		context.logDebug("Error looking for method " + strMethod);
                	} else {
                		throw ex;
                	}
                }
            }

            aBH.invoca("update", con, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new WFException("Error updating the inventory: " + e);
        }
    }
}
