/*
 * Fills an object's public int and String fields from a properties file, using each field name,
 * optionally prefixed, as the lookup key. The overloads without a key list first gather the
 * object's public int and String field names by reflection. They then delegate to the keyed
 * overload, which loads the file and sets each field reflectively. All logging goes through the
 * shared static context, so setContext must run before any load.
 */
package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.mwfm.component.WFContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;

public class PropertiesLoader {

    /**
     * Shared by every caller, so one setContext call decides where all later loads log.
     */
    public static WFContext context = null;

    public static void setContext(WFContext context) {
        PropertiesLoader.context = context;
    }

    public static void loadProperties(Object[] keys, String propertyFileName, Object obj, String prefix)
            throws Exception {
        try {
            // Resolves the object's runtime class; getField below then finds only public fields,
            // inherited ones included.
            Class cls = Class.forName(obj.getClass().getName());
            Properties properties = new Properties();
            FileInputStream fis = new FileInputStream(propertyFileName);
            properties.load(fis);
            for (int i = 0; i < keys.length; i++) {
                try {
                    // An unknown key makes getField throw NoSuchFieldException instead of
                    // returning null, so the per-key catch logs it and the loop moves on.
                    Field f = cls.getField((String) keys[i]);
                    if (f != null) {
                        // With prefix "router." and key "port", the property read is
                        // "router.port"; without a prefix the bare field name is used.
                        String property = (prefix != null) ? prefix + keys[i] : (String) keys[i];
                        String value = properties.getProperty(property);
                        if (value == null)
                            context.logDebug2("Could not find key in property file  : " + property);
                        else {
                            value = value.trim();
                            // Missing or blank values leave the field unchanged, so defaults
                            // already held by the object survive.
                            if (value.equalsIgnoreCase(""))
                                context.logDebug2("Value is blank . so the defualt value set will be used   : "
                                        + property);
                            else {
                                // A non-numeric value for an int field throws
                                // NumberFormatException, which is caught for that key alone; a
                                // field of any other type is not assigned, yet the line below
                                // still logs it as set.
                                if (f.getType() == int.class)
                                    f.setInt(obj, new Integer(value));
                                if (f.getType() == String.class)
                                    f.set(obj, value);

                                context.logDebug("Property set : " + property + " = " + value);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure on one key does not stop the remaining keys from loading.
                    context.logError("Error setting Property " + keys[i] + " message is " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        catch (FileNotFoundException e) {
            // This handler must stay before the IOException one, since FileNotFoundException is a
            // subclass and would otherwise be reported as a read error.
            throw new Exception("Properties File not found :" + propertyFileName);
        } catch (IOException e) {
            throw new Exception("Error reading properties file :" + propertyFileName);
        } catch (SecurityException e) {
            context.logDebug2("Error Reading fields of the object :Security Exception " + e.getMessage());
            throw new Exception("Error Reading fields of the object : Security Exception");
        } catch (ClassNotFoundException e) {
            context.logDebug2("Error Reading fields of the object : ClassNotFound Exception " + e.getMessage());
            throw new Exception("Error Reading fields of the object : ClassNotFound Exception");
        }
    }

    public static void loadProperties(Object[] keys, String propertyFileName, Object obj) throws Exception {
        loadProperties(keys, propertyFileName, obj, null);
    }

    public static void loadProperties(String propertyFileName, Object obj, String prefix) throws Exception {
        ArrayList<String> keylist = new ArrayList<String>();

        try {
            Class cls = Class.forName(obj.getClass().getName());
            Field f[] = cls.getFields();
            for (int i = 0; i < f.length; i++) {
                try {
                    // only int and String fields are added
                    // to the keys
                    if ((f[i].getType() == int.class) || (f[i].getType() == String.class)) {
                        String name = f[i].getName();
                        keylist.add(name);
                        context.logDebug2("Adding the field name to the keylist " + name);
                    }
                } catch (Exception e) {
                    context.logDebug2("Error Reading fields of the object ");
                }
            }
        } catch (SecurityException e) {
            context.logDebug2("Error Reading fields of the object : Security Exception " + e.getMessage());
            throw new Exception("Error Reading fields of the object : Security Exception");
        } catch (ClassNotFoundException e) {
            context.logDebug2("Error Reading fields of the object : Security Exception " + e.getMessage());
            throw new Exception("Error Reading fields of the object : ClassNotFound Exception");
        }

        // Runs only if field collection did not throw, and passes the gathered names as the keys.
        PropertiesLoader.loadProperties(keylist.toArray(), propertyFileName, obj, prefix);
    }

    public static void loadProperties(String propertyFileName, Object obj) throws Exception {
        loadProperties(propertyFileName, obj, null);
    }

}
