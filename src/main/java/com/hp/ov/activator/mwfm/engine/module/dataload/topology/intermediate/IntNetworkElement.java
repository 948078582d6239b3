/*
 * Wraps a DL_NetworkElement inventory bean as a topology network element, and nearly every
 * accessor forwards straight to the bean returned by getMainBean(). The constructor registers a
 * setter/getter pair under each ATTKEY_ name, so generic attribute maps can read and write these
 * fields, converting incoming values with toString or toDate. Related objects are fetched lazily
 * through the requester and built by the factory. Termination points are found by this element's
 * NNMI id, the owning network by the bean's network id, and attached networks through a
 * linked-object helper. save() writes the owner first, then this bean, then the attachment links.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.LinkedNMTPObj;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.TypedValuesMapAttributeComparator;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Interface;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Network;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkAttachment;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkElement;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class IntNetworkElement extends IntTopologyObject<DL_NetworkElement>
    implements NetworkElement {
	//
	// constructor
	//
	public IntNetworkElement() {
		//
		// setter/getter registration
		//

		putSetterGetter(ATTKEY_NAME, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				// Each pair reads through the matching accessor and, on write, converts the
				// incoming object before delegating. The keys registered in this constructor are
				// the same eighteen keys collected in validAttributes.
				public Object get() throws Exception {
					return IntNetworkElement.this.getName();
				}
				public void set(final Object value) throws Exception {
					 // The call is qualified with IntNetworkElement.this because, inside the
					 // anonymous class, a bare toString(value) would not reach the outer
					 // instance's converting helper.
					 IntNetworkElement.this.setName(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_DESCRIPTION, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getDescription();
				}
				public void set(final Object value) throws Exception {
					IntNetworkElement.this.setDescription(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_MANAGEMENT_INTERFACE, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getManagementinterface();
				}
				public void set(final Object value) throws Exception {
					IntNetworkElement.this.setManagementinterface(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_ADMIN_STATE, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getAdminstate();
				}
				public void set(final Object value) throws Exception {
					IntNetworkElement.this.setAdminstate(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_LIFECYCLE_STATE, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getLifecyclestate();
				}
				public void set(final Object value) throws Exception {
					IntNetworkElement.this.setLifecyclestate(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_ROLE, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getRole();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setRole(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_VENDOR, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getVendor();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setVendor(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_LOCATION, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getLocation();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setLocation(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_OS_VERSION_GROUP, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getOsversiongroup();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setOsversiongroup(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_OS_VERSION, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getOsversion();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setOsversion(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_ELEMENT_TYPE_GROUP, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getElementtypegroup();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setElementtypegroup(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_ELEMENT_TYPE, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getElementtype();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setElementtype(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_LAST_UPDATE, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					// LAST_UPDATE is the only key handled as a Date, so its setter converts with
					// toDate instead of toString.
					return IntNetworkElement.this.getNnmi_lastupdate_as_date();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setNnmi_lastupdate_as_date(IntNetworkElement.this.toDate(value)); 
				}
		});
		putSetterGetter(ATTKEY_MANAGEMENT_IP, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getManagement_ip();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setManagement_ip(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_PRIMARY_IP, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					// The PRIMARY_IP key is backed by the bean's ip field, not by a field named
					// after the key.
					return IntNetworkElement.this.getIp();
				}
				public void set(final Object value) throws Exception {
					IntNetworkElement.this.setIp(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_SERIAL_NUMBER, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					 return IntNetworkElement.this.getSerialnumber();
				}
				public void set(final Object value) throws Exception {
					IntNetworkElement.this.setSerialnumber(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_RO_COMMUNITY, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getRocommunity();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setRocommunity(IntNetworkElement.this.toString(value)); 
				}
		});
		putSetterGetter(ATTKEY_RW_COMMUNITY, 
			new MultiTypedValuesMap.SetterGetter<Object>() {
				public Object get() throws Exception {
					return IntNetworkElement.this.getRwcommunity();
				}
				public void set(final Object value) throws Exception {
					 IntNetworkElement.this.setRwcommunity(IntNetworkElement.this.toString(value)); 
				}
		}
		);
	}
	
	//
	// Standard Topology 'ID'
	//

	@Override
    public Object getID() {
		// The topology identity of this element is the NNMI id string held in the bean.
		return getNnmi_id();
	}


	//
	// accessors 
	//

	public String getStatename() throws Exception {
		return getMainBean().getStatename();
	}

	public void setStatename(String statename) throws Exception {
		getMainBean().setStatename(statename);
	}
	
	@Override
	public String getState() {
		// getState and getStatename read the same bean field. The interface versions simply
		// declare no checked exceptions.
		return getMainBean().getStatename();
	}
	
	@Override
	public void setState(String statename) {
		getMainBean().setStatename(statename);
	}

	//
	// Standard nNMI ID
	// 

	public String getNnmi_id() {
		return getMainBean().getNnmi_id();
	}

	public void setNnmi_id(String nnmi_id) {
		getMainBean().setNnmi_id(nnmi_id);
	}

	//
	// Standard nNMI UUID
	// 

	public String getNnmi_uuid() {
		return getMainBean().getNnmi_uuid();
	}

	public void setNnmi_uuid(String nnmi_uuid) {
		getMainBean().setNnmi_uuid(nnmi_uuid);
	}

	// 
	// Other Standard Attributes
	//
	
	public String getName() { 
		return getMainBean().getName(); 
	}

	public void setName( String value ) { 
		getMainBean().setName( value ); 
	}

	public String getDescription() { 
		return getMainBean().getDescription(); 
	}

	public void setDescription( String value ) { 
		getMainBean().setDescription( value ); 
	}

	public String getManagementinterface() { 
		return getMainBean().getManagementinterface(); 
	}

	public void setManagementinterface( String value ) { 
		getMainBean().setManagementinterface( value ); 
	}

	public String getAdminstate() { 
		return getMainBean().getAdminstate(); 
	}

	public void setAdminstate( String value ) { 
		getMainBean().setAdminstate( value ); 
	}

	public String getLifecyclestate() { 
		return getMainBean().getLifecyclestate(); 
	}

	public void setLifecyclestate( String value ) { 
		getMainBean().setLifecyclestate( value ); 
	}

	public String getRole() { 
		return getMainBean().getRole(); 
	}

	public void setRole( String value ) { 
		getMainBean().setRole( value ); 
	}

	public Date getNnmi_lastupdate_as_date() { 
		return getMainBean().getNnmi_lastupdate_as_date(); 
	}

	public void setNnmi_lastupdate_as_date( Date value ) { 
		// The Date goes to the bean's setNnmi_lastupdate, while reads use
		// getNnmi_lastupdate_as_date.
		getMainBean().setNnmi_lastupdate( value ); 
	}

	public String getManagement_ip() throws Exception { 
		return getMainBean().getManagement_ip(); 
	}

	public void setManagement_ip( String value ) throws Exception { 
		getMainBean().setManagement_ip( value ); 
	}

	public String getIp() throws Exception { 
		return getMainBean().getIp(); 
	}

	public void setIp( String value ) throws Exception { 
		getMainBean().setIp( value ); 
	}

	public boolean getUsernameenabled() { 
		return getMainBean().getUsernameenabled(); 
	}

	public void setUsernameenabled( boolean value ) { 
		getMainBean().setUsernameenabled( value ); 
	}

	public String getPassword() { 
		return getMainBean().getPassword(); 
	}

	public void setPassword( String value ) { 
		getMainBean().setPassword( value ); 
	}

	public String getEnablepassword() { 
		return getMainBean().getEnablepassword(); 
	}

	public void setEnablepassword( String value ) { 
		getMainBean().setEnablepassword( value ); 
	}

	public String getSerialnumber() { 
		return getMainBean().getSerialnumber(); 
	}

	public void setSerialnumber( String value ) { 
		getMainBean().setSerialnumber( value ); 
	}

	public String getRocommunity() { 
		return getMainBean().getRocommunity(); 
	}

	public void setRocommunity( String value ) { 
		getMainBean().setRocommunity( value ); 
	}

	public String getRwcommunity() { 
		return getMainBean().getRwcommunity(); 
	}

	public void setRwcommunity( String value ) { 
		getMainBean().setRwcommunity( value ); 
	}

	public String getVendor() { 
		return getMainBean().getVendor(); 
	}

	public void setVendor( String value ) { 
		getMainBean().setVendor( value ); 
	}

	public String getLocation() { 
		return getMainBean().getLocation(); 
	}

	public void setLocation( String value ) { 
		getMainBean().setLocation( value ); 
	}

	public String getOsversiongroup() { 
		return getMainBean().getOsversiongroup(); 
	}

	public void setOsversiongroup( String value ) { 
		getMainBean().setOsversiongroup( value ); 
	}

	public String getOsversion() { 
		return getMainBean().getOsversion(); 
	}

	public void setOsversion( String value ) { 
		getMainBean().setOsversion( value ); 
	}

	public String getOsversionvendor() { 
		// This reads and writes the same bean field as getVendor/setVendor, so setting one changes
		// the other.
		return getMainBean().getVendor(); 
	}

	public void setOsversionvendor( String value ) { 
		getMainBean().setVendor( value ); 
	}

	public String getElementtype() { 
		return getMainBean().getElementtype(); 
	}

	public void setElementtype( String value ) { 
		getMainBean().setElementtype( value ); 
	}

	public String getElementtypegroup() { 
		return getMainBean().getElementtypegroup(); 
	}

	public void setElementtypegroup( String value ) { 
		getMainBean().setElementtypegroup( value ); 
	}
	
	//
	// Other Standard Relations
	//
	
	public Iterator<TerminationPoint> getTerminationPoints(
			final Filter.BooleanExpression booleanExpression)
			throws TopologyException {
		// Results are always restricted to interfaces whose INTERFACE.NE_NNMI_ID equals this
		// element's id. A caller's expression is ANDed onto that, so it can only narrow the set.
		// For example, passing null yields exactly this element's interfaces.
		final Filter.BooleanExpression nnmi_id_expr 
			= new Filter.AttValueBooleanExpressionFilter( "INTERFACE.NE_NNMI_ID", new Filter.EQ(), getMainBean().getNnmi_id() );
		final Filter.BooleanExpression effective_expr  
			= booleanExpression == null
				? nnmi_id_expr
				: new Filter.BinaryBooleanExpressionFilter( nnmi_id_expr, new Filter.AND(), booleanExpression );
		final List<IntTerminationPoint> terminationPoints;
		try {
			// A TopologyException from the query or the factory is rethrown unchanged, and any
			// other exception is wrapped in one.
			final List<DL_Interface> iebeans = (List<DL_Interface>)((Requester)getRequester()).getTerminationPoints( effective_expr );
			terminationPoints = ((IntFactory)getFactory()).createTerminationPoints( iebeans, (Requester) getRequester() );
		} catch (final Exception e) {
			if (e instanceof TopologyException)
				throw (TopologyException)e;
			else
				throw new TopologyException("Error trying to retrieve data or creating Topology Objects.",e);
		}
		// The list is sorted by the NAME attribute before iteration, so callers see a stable,
		// name-ordered sequence.
		Collections.sort( terminationPoints, new TypedValuesMapAttributeComparator( ATTKEY_NAME, true ) );
		// The cast goes through Iterator<?> because Java generics are not covariant, so an
		// Iterator<IntTerminationPoint> cannot be cast directly to Iterator<TerminationPoint>.
		return (Iterator<TerminationPoint>)(Iterator<?>)new IBFactory.TerminationPointIterator<IntTerminationPoint>( terminationPoints );
	}
	
	@Override
	public Iterator<TerminationPoint> getTerminationPoints() throws TopologyException {
		// A null filter means no extra condition beyond this element's own id.
		return getTerminationPoints( null );
	}
	
	@Override
	public void putTerminationPoint(TerminationPoint terminationPoint) throws TopologyException, InvalidObjectTopologyException {
		// Ownership is recorded on the termination point, and this element keeps no list of its
		// own. Later lookups find the point again through the NE_NNMI_ID filter.
		terminationPoint.setOwnerNetworkElement( this );
	}

	@Override
	public void putTerminationPoints(Iterator<TerminationPoint> terminationPoints) throws TopologyException, InvalidObjectTopologyException {
		// Points are handled one at a time. If one throws, the earlier points in the iterator stay
		// changed.
		while ( terminationPoints.hasNext() )
			putTerminationPoint( terminationPoints.next() );
	}
	
	@Override
	public void removeTerminationPoint(TerminationPoint terminationPoint) throws TopologyException, InvalidObjectTopologyException {
		// Detaching is likewise done only on the termination point's side.
		terminationPoint.removeOwnerNetworkElement();
	}

	@Override
	public void removeTerminationPoints(Iterator<TerminationPoint> terminationPoints) throws TopologyException, InvalidObjectTopologyException {
		while ( terminationPoints.hasNext() )
			removeTerminationPoint( terminationPoints.next() );
	}
	
	//
	// Network
	//
	
	@Override
	public Network getOwnerNetwork() throws TopologyException {
		// The owner is loaded only when it is not yet cached and the bean holds a non-blank
		// network id. A null or blank id returns null without querying. Once cached, the owner is
		// not reloaded even if the bean's network value later changes.
		if (owner == null && ! Strings.isEmptyTrimmed( getMainBean().getNetwork() ) ) {
			final Filter.BooleanExpression expr = new Filter.AttValueBooleanExpressionFilter( "NETWORK.ID", new Filter.EQ(), getMainBean().getNetwork() );
			try {
				final DL_Network nwkbean = ((Requester)getRequester()).getNetwork( expr, true, false );
				owner = ((IntFactory)getFactory()).createNetwork( nwkbean, (Requester) getRequester() );
			} catch ( final Exception e) {
				if (e instanceof TopologyException)
					throw (TopologyException)e;
				else
					throw new TopologyException("Error trying to retrieve data or creating Topology Objects.",e);
			}
		}
		return owner;
	}
	
	@Override
	public void setOwnerNetwork(final Network newOnwer) throws TopologyException, InvalidObjectTopologyException {
		// Any Network that is not an IntNetwork fails this cast with ClassCastException. A null
		// argument clears both the cache and the bean's network field.
		owner = (IntNetwork)newOnwer;
		try {
			getMainBean().setNetwork( owner == null ? null : owner.getId() );
		} catch ( final Exception e) { if (e instanceof TopologyException) throw (TopologyException)e; else throw new TopologyException(e); }
	}
	
	@Override
	public void removeOwnerNetwork() throws TopologyException, InvalidObjectTopologyException {
		// Loading the owner first means a lookup failure surfaces as a TopologyException before
		// anything is cleared.
		getOwnerNetwork();
		owner = null;
		try {
			getMainBean().setNetwork( null );
		} catch ( final Exception e) { if (e instanceof TopologyException) throw (TopologyException)e; else throw new TopologyException(e); }
	}
	/**
	 * This is the cached owning network. Null means either not yet loaded or no owner.
	 */
	private IntNetwork owner = null;
	
	//
	// Network Attachments
	//

	LinkedNMTPObj<CommonBean, DL_NetworkAttachment, IntNetwork, String, Requester, IntFactory> networkAttachments = new LinkedNMTPObj<CommonBean, DL_NetworkAttachment, IntNetwork, String, Requester, IntFactory>(11) {
		// Linking beans are the attachment rows whose NETWORK.NETWORKELEMENT_NNMI_ID equals this
		// element's NNMI id.
		@Override protected Filter getLinkingBeansFilter() {
			return new Filter.AttValueBooleanExpressionFilter( "NETWORK.NETWORKELEMENT_NNMI_ID", new Filter.EQ(), getNnmi_id() );
		}
		@Override protected Iterator<IntNetwork> localGetLinkedObjects() throws Exception {
			// An EXISTS subquery over DL_NETWORKATTACHMENT selects the networks for which an
			// attachment row joins to NETWORK.ID and carries this element's NNMI id. The factory
			// then turns those beans into IntNetwork objects.
			final Filter.BooleanExpression join_netwatt_expr = new Filter.BinaryBooleanExpressionFilter( new Filter.AttributeImpl("NETWORKATT.NETWORK"), new Filter.EQ(), new Filter.AttributeImpl("NETWORK.ID") );
			final Filter.BooleanExpression nnmi_id_expr = new Filter.AttValueBooleanExpressionFilter( "NETWORK.NETWORKELEMENT_NNMI_ID", new Filter.EQ(), getNnmi_id() );
			final Filter.BooleanExpression exists_expr = 
				new Filter.UnaryBooleanExpressionFilter( new Filter.EXSTS(),
					new Filter.ExistsImpl( new String[]{ "DL_NETWORKATTACHMENT NETWORKATTACHMENT"},
					new Filter.BinaryBooleanExpressionFilter( join_netwatt_expr, new Filter.AND(), nnmi_id_expr ) ) );
			return getFactory().createNetworks( getRequester().getNetworks( exists_expr ), getRequester() ).iterator();
		}
		// A new attachment row records both ends of the link: this element's NNMI id and the
		// network's id.
		@Override protected void populateLinkingBean(IntNetwork linkedObject, DL_NetworkAttachment linkingBean) {
			linkingBean.setNe_nnmi_id( getNnmi_id() );
			linkingBean.setNetwork( linkedObject.getId() );
		}
		// Linked networks are identified by their id.
		@Override protected String getKey( IntNetwork o ){ return o.getId(); }
		// The helper reuses the outer element's requester and factory, cast to the concrete
		// intermediate types.
		@Override protected Requester getRequester() { return (Requester) IntNetworkElement.this.getRequester(); }
		@Override protected IntFactory getFactory() { return (IntFactory) IntNetworkElement.this.getFactory(); }
	};


	/**
	 * Attribute keys that can be used in SetterGetter.
	 */
	public static final String	ATTKEY_NAME					= "NAME";

	public static final String	ATTKEY_DESCRIPTION						= "DESCRIPTION";
	public static final String	ATTKEY_MANAGEMENT_INTERFACE				= "MANAGEMENTINTERFACE";
	public static final String	ATTKEY_ADMIN_STATE						= "ADMINSTATE";
	public static final String	ATTKEY_LIFECYCLE_STATE					= "LIFECYCLESTATE";
	public static final String	ATTKEY_ROLE								= "ROLE";
	public static final String	ATTKEY_LAST_UPDATE						= "LAST_UPDATE";
	public static final String	ATTKEY_MANAGEMENT_IP					= "MANAGEMENT_IP";
	public static final String	ATTKEY_PRIMARY_IP						= "PRIMARY_IP";
	public static final String	ATTKEY_SERIAL_NUMBER					= "SERIAL_NUMBER";
	public static final String	ATTKEY_RO_COMMUNITY						= "RO_COMMUNITY";
	public static final String	ATTKEY_RW_COMMUNITY						= "RW_COMMUNITY";
	public static final String	ATTKEY_VENDOR							= "VENDOR";
	public static final String	ATTKEY_LOCATION							= "LOCATION";
	public static final String	ATTKEY_OS_VERSION_GROUP					= "OS_VERSION_GROUP";
	public static final String	ATTKEY_OS_VERSION						= "OS_VERSION";
	public static final String	ATTKEY_ELEMENT_TYPE						= "ELEMENT_TYPE";
	public static final String	ATTKEY_ELEMENT_TYPE_GROUP				= "ELEMENT_TYPE_GROUP";

	/**
	 * <code>UnmodifiableSet</code> collecting all keys.
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap
	 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement
	 */
	public static final Set<String>	validAttributes;

	static {
		// The keys are gathered in a HashSet and then wrapped, so any later attempt to modify
		// validAttributes throws UnsupportedOperationException.
		HashSet<String> aux = new HashSet<String>();

		aux.add(ATTKEY_NAME);

		aux.add(ATTKEY_DESCRIPTION);
		aux.add(ATTKEY_MANAGEMENT_INTERFACE);
		aux.add(ATTKEY_ADMIN_STATE);
		aux.add(ATTKEY_LIFECYCLE_STATE);
		aux.add(ATTKEY_ROLE);
		aux.add(ATTKEY_VENDOR);
		aux.add(ATTKEY_LOCATION);
		aux.add(ATTKEY_OS_VERSION);
		aux.add(ATTKEY_OS_VERSION_GROUP);
		aux.add(ATTKEY_ELEMENT_TYPE);
		aux.add(ATTKEY_ELEMENT_TYPE_GROUP);
		aux.add(ATTKEY_LAST_UPDATE);

		aux.add(ATTKEY_MANAGEMENT_IP);
		aux.add(ATTKEY_PRIMARY_IP);
		aux.add(ATTKEY_SERIAL_NUMBER);
		aux.add(ATTKEY_RO_COMMUNITY);
		aux.add(ATTKEY_RW_COMMUNITY);

		validAttributes = Collections.unmodifiableSet(aux);
	}

	public List<Network> getNetworkAttachments() throws Exception {
		// A fresh Vector copy is returned, so changes a caller makes to the list do not reach the
		// helper's own collection.
		return new Vector<Network>( networkAttachments.getLinkedObjs() );
	}
	
	public void putNetworkAttachment (Network newAttachment) throws Exception {
		// Only IntNetwork instances can be linked, and any other Network raises
		// IllegalArgumentException. A null argument also reaches the else branch, where getClass()
		// throws NullPointerException.
		if (newAttachment instanceof IntNetwork) {
			IntNetwork intNW = (IntNetwork) newAttachment;
			networkAttachments.putLinkedObj(intNW);
		} else {
			throw new IllegalArgumentException("Wrong interface class: " + newAttachment.getClass().getName());
		}
	}
	public void removeNetworkAttachment (Network delAttachment) throws Exception {
		// The same type check applies to removal.
		if (delAttachment instanceof IntNetwork) {
			IntNetwork intNW = (IntNetwork) delAttachment;
			networkAttachments.removeLinkedObj(intNW);
		} else {
			throw new IllegalArgumentException("Wrong interface class: " + delAttachment.getClass().getName());
		}
	}

	//
	// save
	//

	@Override
	public void save() throws Exception {
		// Save master (owner) object first
		if (owner != null) {
			// The owner is saved before this element so that its id is current when it is copied
			// into the bean's network field just below. The attachment links are saved last, after
			// this element's own row.
			owner.save();
			getMainBean().setNetwork(owner.getId());
		}
		// Save myself
		super.save();
		// Save links
		networkAttachments.save();
	}

}
