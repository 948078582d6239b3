/*
 * Wraps a DL_Link bean as a topology Link, and registers setter/getter pairs in the constructor so
 * the name and last-update date can also be read and written by attribute key. A link holds at
 * most two owning termination points, stored in the bean as two id pairs (interface id plus
 * network-element id), endpoint 1 and endpoint 2. The owner list is fetched on the first call to
 * getOwnerTerminationPoints, through the requester and the factory, and cached in owners. The put
 * and remove methods load that cache first, then keep it and the bean's id pairs in step, filling
 * endpoint 1 before endpoint 2.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Link;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Implementation of Link class, to be used with IntFactory.
 * 
 */
public class IntLink extends IntTopologyObject<DL_Link> implements Link
{
	//Attribute Keys 
	/** Attribute Key, value = NAME */
	public static final String ATTKEY_NAME = "NAME";
	
	/** 
	 * Attribute Key, value = LAST_UPDATE
	 * Value being a <b>java.util.Date</b> 
	 * */
	public static final String ATTKEY_LAST_UPDATE = "LAST_UPDATE";
	
	//valid keys:
	/**
	 * {@link Set}\<{@link String}\> - each String is a valid attribute key  
	 */
	public static final Set<String> validAttributes;	
	static{
		// The set is built once when the class loads and then wrapped read-only, so any add on
		// validAttributes throws UnsupportedOperationException.
		Set<String> validAtts = new HashSet<String>();
		validAtts.add(ATTKEY_NAME);
		validAtts.add(ATTKEY_LAST_UPDATE);
		validAttributes = Collections.unmodifiableSet(validAtts);
	}
	
	
	//owning termination points, loaded on first access
	List<IntTerminationPoint> owners;
	
	/**
	 * Registers one getter/setter pair per attribute key with the superclass, so reading or
	 * writing NAME or LAST_UPDATE by key goes straight to the bean fields; incoming values are
	 * converted first.
	 */
	public IntLink(){
		super.putSetterGetter(ATTKEY_NAME, 
				new MultiTypedValuesMap.SetterGetter<Object>(){
					public Object get() throws Exception {
						return getName();
					}
					public void set(Object value) throws Exception {
						// The call is qualified with IntLink.this because, inside the anonymous
						// class, a bare toString would resolve to the inherited no-argument
						// Object.toString() and not compile with an argument.
						setName(IntLink.this.toString(value));
					}
				});
		super.putSetterGetter(ATTKEY_LAST_UPDATE, 
				new MultiTypedValuesMap.SetterGetter<Object>(){
					public Object get() throws Exception {
						return getNnmi_lastupdatedata();
					}
					public void set(Object value) throws Exception {
						setNnmi_lastupdatedata(toDate(value));
					}
				});
	}
	
	/**
	 * The link's identity is its NNMi id from the bean.
	 */
	public Object getID() {
		return getNnmi_id();
	}
	
	public String getState() {
		return getMainBean().getStatename();
	}
	public void setState(String state) {
		getMainBean().setStatename(state);
	}
	public Object getNnmi_id() {
		return getMainBean().getNnmi_id();
	}

	public void setNnmi_id(String nnmiId) {
		getMainBean().setNnmi_id(nnmiId);
	}

	public String getTp1_nnmi_id() {
		return getMainBean().getTp1_nnmi_id();
	}

	public void setTp1_nnmi_id(String tp1NnmiId) {
		getMainBean().setTp1_nnmi_id(tp1NnmiId);
	}

	public Object getNe1_nnmi_id() {
		return getMainBean().getNe1_nnmi_id();
	}

	public void setNe1_nnmi_id(String ne1NnmiId) {
		getMainBean().setNe1_nnmi_id(ne1NnmiId);
	}

	public String getTp2_nnmi_id() {
		return getMainBean().getTp2_nnmi_id();
	}

	public void setTp2_nnmi_id(String tp2NnmiId) {
		getMainBean().setTp2_nnmi_id(tp2NnmiId);
	}

	public Object getNe2_nnmi_id() {
		return getMainBean().getNe2_nnmi_id();
	}

	public void setNe2_nnmi_id(String ne2NnmiId) {
		getMainBean().setNe2_nnmi_id(ne2NnmiId);
	}

	public Object getNnmi_uuid() {
		return getMainBean().getNnmi_uuid();
	}

	public void setNnmi_uuid(String uuid) {
		getMainBean().setNnmi_uuid(uuid);
	}

	public Date getNnmi_lastupdatedata() {
		return getMainBean().getNnmi_lastupdatedata_as_date();
	}

	public void setNnmi_lastupdatedata(Date date) {
		getMainBean().setNnmi_lastupdatedata(date);
	}

	public void setType(String type)
	{
		getMainBean().setType(type);
	}

	public String getType()
	{
		return getMainBean().getType();
	}

	public void setName(String name)
	{
		getMainBean().setName(name);
	}

	public String getName()
	{
		return getMainBean().getName();
	}

	public Iterator<TerminationPoint> getOwnerTerminationPoints() throws TopologyException {

		// Only the first call queries; later calls reuse the cached list, which put and remove
		// change directly.
		if(owners == null)
		{
			// Each filter picks out an interface by its own id together with its network-element
			// id, one per endpoint; OR-ing the two lets a single request return both owners.
			Filter.InstanceKeyFilter tp1Filter = new Filter.InstanceKeyFilter(
					new String[]{
							"INTERFACE.NNMIID","INTERFACE.NE_NNMI_ID"},
							new Object[]{getMainBean().getTp1_nnmi_id(),getMainBean().getNe1_nnmi_id()});
			
			Filter.InstanceKeyFilter tp2Filter = new Filter.InstanceKeyFilter(
					new String[]{
							"INTERFACE.NNMIID","INTERFACE.NE_NNMI_ID"},
							new Object[]{getMainBean().getTp2_nnmi_id(),getMainBean().getNe2_nnmi_id()});

			Filter.BinaryBooleanExpressionFilter combinedFilter = new Filter.BinaryBooleanExpressionFilter(
					tp1Filter,	new Filter.OR(), tp2Filter);
			
			try{
				// The result is copied into a Vector so that put and remove can later add and
				// delete entries in the cache.
				owners = new Vector<IntTerminationPoint>(
						((IntFactory)getFactory()).createTerminationPoints(
								((Requester)this.getRequester()).getTerminationPoints(combinedFilter),
								(Requester)this.getRequester()));
			}
			catch(Exception e){
				// A TopologyException passes through unwrapped with its own message; any other
				// failure is wrapped in a new one.
				if(e instanceof TopologyException){
					throw (TopologyException)e;				
				}
				throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
			}
			
		}
		// Each call returns a new iterator over the same cached list.
		return new IBFactory.TerminationPointIterator<IntTerminationPoint>(owners);
	}

	public void putOwnerTerminationPoint(TerminationPoint terminationPoint)
			throws TopologyException, InvalidObjectTopologyException {
		// Called only to make sure owners is loaded and non-null before the add below.
		getOwnerTerminationPoints();
		IntTerminationPoint intOwner = (IntTerminationPoint)terminationPoint;
		// Both ids must be non-blank, because they are what gets written into an endpoint pair of
		// the bean.
		if(Strings.isEmptyTrimmed(intOwner.getNnmi_id()) || 
				Strings.isEmptyTrimmed(intOwner.getNe_nnmi_id())){
			throw new InvalidObjectTopologyException("The owner is not valid.");
		}
		// If the termination point already fills either endpoint, nothing changes, so adding the
		// same owner twice leaves a single entry.
		boolean done = (
				(intOwner.getNnmi_id().equals(getMainBean().getTp1_nnmi_id()) &&
				intOwner.getNe_nnmi_id().equals(getMainBean().getNe1_nnmi_id())) ||
				(intOwner.getNnmi_id().equals(getMainBean().getTp2_nnmi_id()) &&
				intOwner.getNe_nnmi_id().equals(getMainBean().getNe2_nnmi_id()))
		);
		if(done)
			return;
		// When endpoint 1 is empty, the cache is replaced by a fresh list holding just this owner.
		// Example: on an empty link, put A sets tp1/ne1 to A, put B sets tp2/ne2 to B, and put C
		// throws.
		if(Strings.isEmptyTrimmed(getMainBean().getTp1_nnmi_id())){
			owners = new Vector<IntTerminationPoint>();
			owners.add((IntTerminationPoint)terminationPoint);	
			getMainBean().setTp1_nnmi_id(intOwner.getNnmi_id());
			getMainBean().setNe1_nnmi_id(intOwner.getNe_nnmi_id());
		}
		else{
			// Endpoint 1 is taken, so the owner goes into endpoint 2 if it is free; otherwise the
			// link already has two owners.
			if(Strings.isEmptyTrimmed(getMainBean().getTp2_nnmi_id())){
				owners.add((IntTerminationPoint)terminationPoint);
				getMainBean().setTp2_nnmi_id(intOwner.getNnmi_id());
				getMainBean().setNe2_nnmi_id(intOwner.getNe_nnmi_id());
			}
			else
				throw new InvalidObjectTopologyException("No more than two owners are allowed for a Link.");
		}
	}

	/**
	 * Owners are added in iteration order; the first failure stops the loop and leaves earlier
	 * owners added.
	 */
	public void putOwnerTerminationPoints(Iterator<TerminationPoint> terminationPoints)
			throws TopologyException, InvalidObjectTopologyException {
		while(terminationPoints.hasNext())
			putOwnerTerminationPoint(terminationPoints.next());		
	}

	public void removeOwnerTerminationPoint(TerminationPoint terminationPoint)
			throws TopologyException, InvalidObjectTopologyException {
		// Loads the owners first so that the cached list is changed along with the bean.
		getOwnerTerminationPoints();
		IntTerminationPoint intOwner = (IntTerminationPoint)terminationPoint;
		if(Strings.isEmptyTrimmed(intOwner.getNnmi_id()) || 
				Strings.isEmptyTrimmed(intOwner.getNe_nnmi_id())){
			throw new InvalidObjectTopologyException("The owner is not valid.");
		}
		// Removing endpoint 1 moves endpoint 2 into its place and clears slot 2, which keeps a
		// lone owner in endpoint 1. Example: with tp1=A and tp2=B, removing A leaves tp1=B and
		// tp2=null.
		if(intOwner.getNnmi_id().equals(getMainBean().getTp1_nnmi_id()) &&
			intOwner.getNe_nnmi_id().equals(getMainBean().getNe1_nnmi_id())){
			removeCachedOwner(intOwner);
			getMainBean().setTp1_nnmi_id(getMainBean().getTp2_nnmi_id());
			getMainBean().setNe1_nnmi_id(getMainBean().getNe2_nnmi_id());
			getMainBean().setTp2_nnmi_id(null);
			getMainBean().setNe2_nnmi_id(null);
		}
		else{
			if(intOwner.getNnmi_id().equals(getMainBean().getTp2_nnmi_id()) &&
					intOwner.getNe_nnmi_id().equals(getMainBean().getNe2_nnmi_id())){
					// Endpoint 2 is taken out of the cached list by its ids, wherever it sits.
					removeCachedOwner(intOwner);
					getMainBean().setTp2_nnmi_id(null);
					getMainBean().setNe2_nnmi_id(null);
			}
			else{
				// A termination point that matches neither id pair is rejected, not ignored.
				throw new InvalidObjectTopologyException("The specified object does not own this object.");				
			}
		}
	}

	/**
	 * Stops at the first failure; owners already removed stay removed.
	 */
	public void removeOwnerTerminationPoints(Iterator<TerminationPoint> endPoints)
			throws TopologyException, InvalidObjectTopologyException {
		while(endPoints.hasNext())
			removeOwnerTerminationPoint(endPoints.next());		
	}

	/**
	 * Matches by the id pair, not by object identity, so another instance describing the same
	 * interface is still found; only the first match is removed.
	 */
	private void removeCachedOwner(IntTerminationPoint owner) {
		for(Iterator<IntTerminationPoint> it = owners.iterator(); it.hasNext();){
			IntTerminationPoint tp = it.next();
			if(owner.getNnmi_id().equals(tp.getNnmi_id()) &&
					owner.getNe_nnmi_id().equals(tp.getNe_nnmi_id())){
				it.remove();
				return;
			}
		}
	}
}
