/*
 * Base for topology objects whose attributes live in a MultiTypedValuesMap and are reached through
 * getAttribute and setAttribute, which translate the map's exceptions into topology exceptions.
 * The constructor registers two computed keys: "ID", whose reads delegate to the abstract getID,
 * and "STATE", whose reads and writes delegate to getState and setState. By default getState and
 * setState throw InvalidAttributeTopologyException, and store and remove throw
 * UnsupportedOperationException. A subclass therefore overrides the operations it actually
 * supports.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

import com.hp.ov.activator.mwfm.engine.module.dataload.util.InvalidAttributeException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.InvalidAttributeValueException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;

public abstract class GenericTopologyObject extends MultiTypedValuesMap<String,Object> implements TopologyObject {
	public GenericTopologyObject() {
		super();
		
		// The value of ID is never stored in the map; each read calls getID, so it always reflects
		// the subclass's current identifier.
		super.putSetterGetter("ID", new ReadonlySetterGetter<String, Object>("ID") {
			/**
			 * @see com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap.ReadonlySetterGetter#get()
			 *
			 */
			@Override
			public Object get() {
				return GenericTopologyObject.this.getID();
			}
		});
		
		// Until a subclass overrides getState and setState, any read or write of STATE through the
		// map fails.
		super.putSetterGetter("STATE", new SetterGetter<Object>() {
			/**
			 * @see com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap.SetterGetter#get()
			 *
			 */
			@Override
			public String get() throws InvalidAttributeException, Exception {
				return GenericTopologyObject.this.getState();
			}

			/**
			 * @see com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap.SetterGetter#set(java.lang.Object)
			 *
			 */
			@Override
			public void set(Object attributeValue) throws InvalidAttributeException, InvalidAttributeValueException, Exception {
				// setState takes a String, so the incoming value is first converted by the map's
				// toString helper.
				GenericTopologyObject.this.setState(GenericTopologyObject.this.toString(attributeValue));
			}
		});
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject#getAttribute(java.lang.String)
	 *
	 */
	@Override
	public Object getAttribute(String attributeKey) throws InvalidAttributeTopologyException, TopologyException {
		// An InvalidAttributeException for an unknown key keeps its meaning as an
		// InvalidAttributeTopologyException. Every other failure becomes a plain
		// TopologyException.
		try {
			return getTyped(attributeKey);
		} catch (InvalidAttributeException e) {
			throw new InvalidAttributeTopologyException(e);
		} catch (Exception e) {
			throw new TopologyException(e);
		}
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject#setAttribute(java.lang.String, java.lang.Object)
	 *
	 */
	@Override
	public void setAttribute(String attributeKey, Object attributeValue) throws InvalidAttributeTopologyException, InvalidAttributeValueTopologyException, TopologyException {
		try {
			// The specific catches must stay ahead of the Exception catch: a bad key maps to
			// InvalidAttributeTopologyException, a rejected value to
			// InvalidAttributeValueTopologyException, and anything else to TopologyException.
			setTyped(attributeKey, attributeValue);
		} catch (InvalidAttributeException e) {
			throw new InvalidAttributeTopologyException(e);
		} catch (InvalidAttributeValueException e) {
			throw new InvalidAttributeValueTopologyException(e);
		} catch (Exception e) {
			throw new TopologyException(e);
		}
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject#getID()
	 *
	 */
	@Override
	abstract public Object getID();

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject#getState()
	 *
	 */
	@Override
	public String getState() throws InvalidAttributeTopologyException, TopologyException {
		throw new InvalidAttributeTopologyException("Attribute not supported.");
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject#setState(java.lang.String)
	 *
	 */
	@Override
	public void setState(String state) throws InvalidAttributeTopologyException, InvalidAttributeValueTopologyException, TopologyException {
		throw new InvalidAttributeTopologyException("Attribute not supported.");
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject#store()
	 *
	 */
	@Override
	public void store() throws TopologyException {
		// This is an unchecked exception, so callers catching only TopologyException will not
		// intercept it.
		throw new UnsupportedOperationException("Not implemented!");
	}

	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject#remove()
	 *
	 */
	@Override
	public void remove() throws TopologyException {
		throw new UnsupportedOperationException("Not implemented!");
	}
}
