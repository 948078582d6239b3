package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import com.hp.ov.activator.inventorybuilder.data.Bean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Beans
{

	/**
	 * Maps an IB field type name to the Java type used for its accessors; the match is case
	 * sensitive. Clob becomes String and Blob becomes byte[]. A null or unknown name throws
	 * IllegalArgumentException.
	 */
	public static Class<?> fromIBTypeToJavaClass(String ibType) 
	{
		if ("int".equals(ibType)) 
		{
			return int.class;
		}
		else if ("long".equals(ibType)) 
		{
			return long.class;
		}
		else if ("float".equals(ibType)) 
		{
			return float.class;
		}
		else if ("double".equals(ibType)) 
		{
			return double.class;
		}
		else if ("boolean".equals(ibType)) 
		{
			return boolean.class;
		}
		else if ("String".equals(ibType)) 
		{
			return String.class;
		}
		else if ("Date".equals(ibType)) 
		{
			return java.util.Date.class;
		}
		else if ("Clob".equals(ibType)) 
		{
			return String.class;
		}
		else if ("Blob".equals(ibType)) 
		{
			return byte[].class;
		}
		else 
		{
			throw new IllegalArgumentException("Unknown IB field type: " + ibType);
		}
	}

	
	private static String fromIBFieldNameToMethodName(String ibField, Class<?> javaType)
	{
		// Capitalises the first letter and lowercases the rest, so "ROUTER_ID" becomes
		// "Router_id". javaType is unused here. An empty field name throws
		// StringIndexOutOfBoundsException.
		return ibField.substring(0, 1).toUpperCase() + ibField.substring(1).toLowerCase();
	}


	public static String fromIBFieldNameToGetterName(String ibField, Class<?> javaType)
	{
		String methodName = fromIBFieldNameToMethodName(ibField, javaType);
		// Date fields are read through a getter with an "_as_date" suffix, so "created" becomes
		// "getCreated_as_date". Setters keep the plain name.
		return "get" + methodName + (javaType == Date.class ? "_as_date" : "");
	}
	
	
	public static String fromIBFieldNameToSetterName(String ibField, Class<?> javaType)
	{
		String methodName = fromIBFieldNameToMethodName(ibField, javaType);
		return "set" + methodName;
	}

	
	public static class BeanFieldMetaData
	{
		public String   name; 
		public Class<?> type;
		public Method   getterMethod;
		public Method   setterMethod;
	}
	
	
	/**
	 * This method will return a Map with key field name and value BeanFieldMetaData, with the IB fields 
	 * present in the parameter Bean. 
	 * 
	 * @param bean The Bean we are retrieving the fields for.
	 * 
	 * @return The Map containing the fields' metadata for the given Bean.
	 * 
	 * @throws SecurityException If SecurityManager not allowing this operation.
	 * @throws NoSuchMethodException If IB structure didn't match expected structure for Bean.
	 */
	public static Map<String, BeanFieldMetaData> getBeanFieldsMetaData(Bean bean) 
	throws SecurityException, NoSuchMethodException 
	{
		String[]   keys = bean.get_Keys();
		String[]  types = bean.get_Types();
		// Assumes get_Keys and get_Types are parallel arrays of equal length. LinkedHashMap keeps
		// the fields in key order, so copies set fields in that order.
		Map<String, BeanFieldMetaData> mapBeanFieldsMetaData = new LinkedHashMap<String, BeanFieldMetaData>(keys.length);
		for (int i=0; i<keys.length; i++)
		{
			//XXX Make something faster than generating settable stuff each time.
			BeanFieldMetaData beanFieldMetaData = new BeanFieldMetaData();
			beanFieldMetaData.name = keys[i];
			beanFieldMetaData.type = fromIBTypeToJavaClass(types[i]);
			beanFieldMetaData.getterMethod = bean.getClass().getMethod(fromIBFieldNameToGetterName(beanFieldMetaData.name, beanFieldMetaData.type));
			// The setter is looked up with the field's Java type as its parameter, so a Date field
			// needs a setter that takes java.util.Date.
			beanFieldMetaData.setterMethod = bean.getClass().getMethod(fromIBFieldNameToSetterName(beanFieldMetaData.name, beanFieldMetaData.type), beanFieldMetaData.type);
			mapBeanFieldsMetaData.put(beanFieldMetaData.name, beanFieldMetaData);
		}
		return mapBeanFieldsMetaData;
	}
	

	/**
	 * This method will copy the field values from the parameter source Bean to the parameter target Bean, using 
	 * the parameter metadata Maps. Conversion from field type to field type is applied.
	 * 
	 * @param <T> The Bean class.
	 * @param sourceBean The source Bean.
	 * @param mapSourceBeanFieldsMetaData The source Bean metadata Map.
	 * @param targetBean The target Bean.
	 * @param mapTargetBeanFieldsMetaData The target Bean metadata Map.
	 * 
	 * @throws IllegalArgumentException If types can't be converted.
	 * @throws Exception If copy setter methods fail.
	 */
	public static <T extends Bean> void copyBeanFieldsValues(
			T sourceBean, 
			Map<String, BeanFieldMetaData> mapSourceBeanFieldsMetaData,
			T targetBean,
			Map<String, BeanFieldMetaData> mapTargetBeanFieldsMetaData
	)
	throws IllegalArgumentException, Exception
	{
		//XXX For optimization, the following should reflect over a Class<?> rather than isntances of sourceBean and targetBean...
		for (Map.Entry<String, BeanFieldMetaData> mapSourceBeanFieldsMetaDataEntry : mapSourceBeanFieldsMetaData.entrySet())
		{
			BeanFieldMetaData sourceBeanFieldMetaData = mapSourceBeanFieldsMetaDataEntry.getValue();
			Object value = invokeGetter(sourceBean, sourceBeanFieldMetaData);
			// The target bean must define every field the source defines. A missing field yields
			// null metadata here, and invokeSetter then throws NullPointerException.
			BeanFieldMetaData targetBeanFieldMetaData = mapTargetBeanFieldsMetaData.get(sourceBeanFieldMetaData.name);
			invokeSetter(targetBean, targetBeanFieldMetaData, Conversions.convertTo(targetBeanFieldMetaData.type, value));
		}
	}
	

	/**
	 * This method will copy the field values from the parameter source Bean to the parameter target Bean. Conversion
	 * from field type to field type is applied.
	 * 
	 * @param <T> The Bean class.
	 * @param sourceBean The source Bean.
	 * @param targetBean The target Bean.
	 * 
	 * @throws IllegalArgumentException If types can't be converted.
	 * @throws Exception If copy setter methods fail.
	 */
	public static <T extends Bean> void copyBeanFieldsValues(T sourceBean, T targetBean) 
	throws Exception
	{
		// Builds metadata from each bean's own class, so the source and target may be different
		// Bean classes as long as their field names overlap.
		copyBeanFieldsValues(sourceBean, getBeanFieldsMetaData(sourceBean), targetBean, getBeanFieldsMetaData(targetBean));
	}
	
	
	public static void invokeSetter(Bean bean, BeanFieldMetaData beanFieldMetaData, Object ... args)
	throws Exception 
	{
		invoke(bean, beanFieldMetaData.setterMethod, args);
	}
	

	public static Object invokeGetter(Bean bean, BeanFieldMetaData beanFieldMetaData)
	throws Exception 
	{
		return invoke(bean, beanFieldMetaData.getterMethod);
	}
	

	public static void applyFieldValues(Bean bean, Map<String, Object> fieldValues)
	throws Exception 
	{
		Map<String, BeanFieldMetaData> mapBeanFieldsMetaData = getBeanFieldsMetaData(bean);
		for (Iterator<Map.Entry<String, Object>> iterator = fieldValues.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry<String, Object> entry = iterator.next();
			// Fails on the first unknown name. Setters already invoked for earlier entries are not
			// undone, leaving the bean partly updated.
			BeanFieldMetaData beanFieldMetaData = mapBeanFieldsMetaData.get(entry.getKey());
			if (beanFieldMetaData != null)
			{
				invokeSetter(bean, beanFieldMetaData, Conversions.convertTo(beanFieldMetaData.type, entry.getValue()));
			}
			else
			{
				throw new IllegalArgumentException("Unknown IB field: " + entry.getKey());
			}
		}
	}

	
	/**
	 * Unwraps InvocationTargetException so callers see the accessor's own exception or Error
	 * rather than the reflection wrapper.
	 */
	public static Object invoke(Object bean, Method method, Object ... args) 
	throws Exception 
	{
		try
		{
			return method.invoke(bean, args);
		}
		catch (InvocationTargetException ite)
		{
			if (ite.getCause() != null)
			{
				if (ite.getCause() instanceof Exception)
				{
					throw (Exception)ite.getCause();
				}
				else
				{
					throw (Error)ite.getCause();
				}
			}
			else
			{
				throw ite;
			}
		}
	}
	
}
