/*
 * Replaces the main bean of an IB topology object with an instance of a narrower bean class. For a
 * bean already fetched from the database, it first looks up the narrow record by primary key
 * through reflection. If that record is absent, it creates one with createPartial and the stored
 * field values. An unsaved bean is copied into a new narrow instance instead. The connection comes
 * from the inherited data source and is released whatever happens.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Beans;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IBBasicEquivalentsNarrowingTranslator extends IBBasicEquivalentsRuleElement implements BasicEquivalentsFactory.Translator {
	private Class<?> narrowTarget;
	/**
	 * Maps field names to values that are applied to narrow beans built here; the accessors reject
	 * null names.
	 */
	private Map<String, Object> initFieldValues =  new HashMap<String, Object>();
	
	
	public Object setFieldValue(String fieldName, Object value){
		if( fieldName == null )
			throw new IllegalArgumentException("The Field Name can't be null.");
		return initFieldValues.put(fieldName, value);
	}
	public Object removeFieldValue(String fieldName){
		if( fieldName == null )
			throw new IllegalArgumentException("The Field Name can't be null.");
		return initFieldValues.remove(fieldName);
	}
	public Object getFieldValue(String fieldName){
		if( fieldName == null )
			throw new IllegalArgumentException("The Field Name can't be null.");
		return initFieldValues.get(fieldName);
	}
	
	public Class<?> getNarrowTarget() {
		return narrowTarget;
	}
	public void setNarrowTarget(Class<?> narrowTarget) {
		if( narrowTarget == null )
			throw new IllegalArgumentException("Narrow target class can't be null.");
		this.narrowTarget = narrowTarget;
	}
	
	
	
	
	@Override
	public <T extends TopologyObject> T translate(TopologyObject origin,
			T equivalent, Object... additionalData) throws Exception {
		
		// The equivalent must be an IBTopologyObject, otherwise the cast fails.
		IBTopologyObject ibequ = (IBTopologyObject) equivalent; 
		
		// Accepts the target only if it is the current main bean class or a subclass of it, so
		// fields copied from the old bean exist on the new one.
		if( !ibequ.getMainBean().getClass().isAssignableFrom( getNarrowTarget() ) )
			throw new IllegalArgumentException("The Narrow Target type \""+ getNarrowTarget().getCanonicalName() +"\"" +
					"does not subclass \""+ ibequ.getMainBean().getClass() + "\".");
		
		
		Bean newMainBean = null;
		
		Connection conn = getDataSource().getConnection();
		try{
			if( ibequ.getMainBean().isFetchedFromDB() ){
				
				// Calls the target's static findByPrimaryKey reflectively; the ID's runtime class
				// must exactly match the declared parameter type for getMethod to find it.
				newMainBean = (Bean) getNarrowTarget().getMethod("findByPrimaryKey", Connection.class, ibequ.getID().getClass()).invoke(null, conn, ibequ.getID());

				if( newMainBean == null ){
					
					// With no narrow record yet, the new bean gets the stored values and is
					// persisted through createPartial with the old bean, then is marked as fetched
					// because it now exists.
					newMainBean = (Bean) getNarrowTarget().newInstance();

					Beans.applyFieldValues(newMainBean, initFieldValues);
					
					getNarrowTarget().getMethod("createPartial", Connection.class, ibequ.getMainBean().getClass())
						.invoke(newMainBean, conn, ibequ.getMainBean());
					
					newMainBean.setFetchedFromDB(true);
					
				}else
					Beans.copyBeanFieldsValues(ibequ.getMainBean(), newMainBean);
			
			}else{
				
				// Fields are copied first so that the stored values applied next take precedence
				// over them.
				newMainBean = (Bean) getNarrowTarget().newInstance();
				Beans.copyBeanFieldsValues(ibequ.getMainBean(), newMainBean);
				Beans.applyFieldValues(newMainBean, initFieldValues);
			}
		}finally{
			// Releasing in finally keeps a reflection or database failure from leaking the
			// connection.
			getDataSource().releaseConnection(conn);
		}
		
		ibequ.setMainBean(newMainBean);
		
		
		return equivalent;
	}
	
	

	/**
	 * Sets each stored value through the setter that the bean's field metadata lists under that
	 * name.
	 */
	public void applyFieldValues(Bean bean) throws Exception{
		
		Iterator<Map.Entry<String, Object>> aux = initFieldValues.entrySet().iterator();
		
		Map<String, Beans.BeanFieldMetaData> beanFields = Beans.getBeanFieldsMetaData(bean);
		
		while( aux.hasNext() ){
			Map.Entry<String, Object> fieldValue = aux.next();
			
			Beans.invokeSetter(bean, beanFields.get(fieldValue.getKey()), fieldValue.getValue());
		}
		
	}
	
}
