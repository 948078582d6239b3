/*
 * Wraps a CR Interface bean as a topology termination point and keeps two ElementComponent beans
 * linked to it: a slot and a port. The port points to the slot through its parentec_id, and the
 * interface points to the port through its ec_id. The constructor registers one setter/getter per
 * attribute key; each delegates to typed accessors that read or write the Interface bean or, for
 * the SLOT.* and PORT.* keys, the linked component beans. Related topology objects are fetched
 * through the requester with attribute filters and built by the CRFactory: the link, the owning
 * network element, and the parent and child termination points. The owner element and parent
 * termination point are cached after their first lookup, and saving writes slot, port, then
 * interface, while deleting runs in the reverse order.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.cr.inventory.Interface;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * CR termination point (interface), mapping topology attributes to the CR Interface bean
 * and to its linked slot and port element components.
 */

public class CRTerminationPoint extends CRTopologyObject<Interface> implements TerminationPoint {


	/**Attribute keys exposed through the setter/getter map.
	 */
	public static final String ATTKEY_NAME = "NAME";
	public static final String ATTKEY_DESCRIPTION = "DESCRIPTION";
	public static final String ATTKEY_LAST_UPDATE = "LAST_UPDATE";
	public static final String ATTKEY_TYPE = "TYPE";
	public static final String ATTKEY_ACTIVATION_STATE = "ACTIVATION_STATE";
	public static final String ATTKEY_USAGE_STATE = "USAGE_STATE";
	/**
	 * Dotted keys such as SLOT.NAME and PORT.NAME are served by the slot and port component
	 * accessors further down, not by fields of the Interface bean.
	 */
	public static final String ATTKEY_SLOT_NAME = "SLOT.NAME";
	public static final String ATTKEY_SLOT_TYPE = "SLOT.TYPE";
	public static final String ATTKEY_PORT_NAME = "PORT.NAME";
	public static final String ATTKEY_IPADDRESS = "IPADDRESS";
	public static final String ATTKEY_IF_INDEX = "IF_INDEX";
	public static final String ATTKEY_BANDWIDTH = "BANDWIDTH";
	public static final String ATTKEY_DLCI = "DLCI";
	public static final String ATTKEY_VLANID = "VLANID";
	public static final String ATTKEY_ENCAPSULATION = "ENCAPSULATION";
	/**
	 * Holds exactly the fifteen keys the constructor registers setter/getters for, wrapped as an
	 * unmodifiable set so callers cannot add or remove keys.
	 */
	public static final Set<String> validAttributes;
	static {
		Set<String> tmpValidAttributes = new HashSet<String>();
		tmpValidAttributes.add(ATTKEY_NAME);
		tmpValidAttributes.add(ATTKEY_DESCRIPTION);
		tmpValidAttributes.add(ATTKEY_LAST_UPDATE);
		tmpValidAttributes.add(ATTKEY_TYPE);
		tmpValidAttributes.add(ATTKEY_ACTIVATION_STATE);
		tmpValidAttributes.add(ATTKEY_USAGE_STATE);
		tmpValidAttributes.add(ATTKEY_SLOT_NAME);
		tmpValidAttributes.add(ATTKEY_SLOT_TYPE);
		tmpValidAttributes.add(ATTKEY_PORT_NAME);
		tmpValidAttributes.add(ATTKEY_IPADDRESS);
		tmpValidAttributes.add(ATTKEY_IF_INDEX);
		tmpValidAttributes.add(ATTKEY_BANDWIDTH);
		tmpValidAttributes.add(ATTKEY_DLCI);
		tmpValidAttributes.add(ATTKEY_VLANID);
		tmpValidAttributes.add(ATTKEY_ENCAPSULATION);


		validAttributes = Collections.unmodifiableSet(tmpValidAttributes);
	}



	/**Registers the setter/getters for the mapped attributes,
	 * including those stored on the linked slot and port element components.
	 */

	public  CRTerminationPoint() {
		// Each setter below converts the incoming value with the inherited toString or toDate
		// helper before calling the typed setter, and each getter hands back the typed getter's
		// result as an Object.
		super.putSetterGetter(ATTKEY_NAME,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getName();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setName(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_DESCRIPTION,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getDescription();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setDescription(CRTerminationPoint.this.toString(v));
					}
				}
		);
		// LAST_UPDATE is the only key converted with toDate; its getter returns the bean's Date
		// form of the timestamp.
		super.putSetterGetter(ATTKEY_LAST_UPDATE,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getNnmi_lastupdate();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setNnmi_lastupdate(CRTerminationPoint.this.toDate(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_TYPE,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getType();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setType(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_ACTIVATION_STATE,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getActivationstate();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setActivationstate(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_USAGE_STATE,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getUsagestate();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setUsagestate(CRTerminationPoint.this.toString(v));
					}
				}
		);
		// Setting SLOT.NAME links the slot bean by name and the interface's current NE_ID; the
		// SLOT.TYPE setter below writes into that linked bean, so it throws IllegalStateException
		// if applied while no slot is linked.
		super.putSetterGetter(ATTKEY_SLOT_NAME,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getSlotName();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setSlotName(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_SLOT_TYPE,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getSlotType();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setSlotType(CRTerminationPoint.this.toString(v));
					}
				}
		);
		// PORT.NAME links the port bean the same way, keyed by the port name and the interface's
		// current NE_ID.
		super.putSetterGetter(ATTKEY_PORT_NAME,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getPortName();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setPortName(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_IPADDRESS,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getIpaddr();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setIpaddr(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_IF_INDEX,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getIfindex();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setIfindex(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_BANDWIDTH,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getBandwidth();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setBandwidth(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_DLCI,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getDlci();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setDlci(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_VLANID,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getVlanid();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setVlanid(CRTerminationPoint.this.toString(v));
					}
				}
		);
		super.putSetterGetter(ATTKEY_ENCAPSULATION,
				new MultiTypedValuesMap.SetterGetter<Object>() {

					public Object get() throws Exception {
						return CRTerminationPoint.this.getEncapsulation();
					}

					public void set(Object v) throws Exception {
						CRTerminationPoint.this.setEncapsulation(CRTerminationPoint.this.toString(v));
					}
				}
		);


	}


	/**
	 * The topology identifier is the bean's terminationpointid, the same value matched by
	 * LINK.TP1/TP2 and INTERFACE.PARENT_IF in the lookups below.
	 */
	public Object getID() {
		return getTerminationpointid();
	}



	/**
	 * Reads and writes the Interface bean's own state property.
	 */
	public String getComponentState() {
		return getMainBean().getState();
	}

	public void setComponentState(String state) {
		getMainBean().setState(state);
	}

	public String getNnmi_id() {
		return getMainBean().getNnmi_id();
	}
	public void setNnmi_id( String nnmi_id ) {
		getMainBean().setNnmi_id(nnmi_id);
	}


	public Object getNnmi_uuid() {
		return getMainBean().getNnmi_uuid();
	}
	public void setNnmi_uuid( String nnmi_uuid ) {
		getMainBean().setNnmi_uuid(nnmi_uuid);
	}

	public String getTerminationpointid() {
		return getMainBean().getTerminationpointid();
	}
	/**
	 * Changing this id changes what getLink and getTerminationPoints match, since both filter on
	 * it.
	 */
	public void setTerminationpointid( String terminationpointid ) {
		getMainBean().setTerminationpointid(terminationpointid);
	}
	public String getNe_id() {
		return getMainBean().getNe_id();
	}
	/**
	 * Writes only the Interface bean; unlike setOwnerNetworkElement, it leaves the linked slot and
	 * port beans and the cached owner as they are.
	 */
	public void setNe_id( String ne_id ) {
		getMainBean().setNe_id(ne_id);
	}
	public String getName() {
		return getMainBean().getName();
	}
	public void setName( String name ) {
		getMainBean().setName(name);
	}
	public String getDescription() {
		return getMainBean().getDescription();
	}
	public void setDescription( String description ) {
		getMainBean().setDescription(description);
	}
	public Date getNnmi_lastupdate() {
		// Returns the bean's value in its Date form, matching the Date taken by
		// setNnmi_lastupdate.
		return getMainBean().getNnmi_lastupdate_as_date();
	}
	public void setNnmi_lastupdate( Date nnmi_lastupdate ) {
		getMainBean().setNnmi_lastupdate( nnmi_lastupdate );
	}
	public String getType() {
		return getMainBean().getType();
	}
	public void setType(String type) {
		getMainBean().setType( type  );
	}
	/**
	 * parentif drives getOwnerTerminationPoint; once the parent has been cached, changing this
	 * value does not refresh it.
	 */
	public String getParentif() {
		return getMainBean().getParentif();
	}
	public void setParentif( String parentif  ) {
		getMainBean().setParentif( parentif  );
	}
	public String getIpaddr() {
		return getMainBean().getIpaddr();
	}
	public void setIpaddr( String ipaddr  ) {
		getMainBean().setIpaddr( ipaddr );
	}
	public String getSubtype() {
		return getMainBean().getSubtype();
	}
	public void setSubtype( String subtype  ) {
		getMainBean().setSubtype( subtype  );
	}
	public String getEncapsulation() {
		return getMainBean().getEncapsulation();
	}
	public void setEncapsulation( String encapsulation  ) {
		getMainBean().setEncapsulation( encapsulation  );
	}
	public String getIfindex() {
		return getMainBean().getIfindex();
	}
	public void setIfindex( String ifindex ) {
		getMainBean().setIfindex( ifindex  );
	}
	public String getActivationstate() {
		return getMainBean().getActivationstate();
	}
	public void setActivationstate( String activationstate  ) {
		getMainBean().setActivationstate(  activationstate   );
	}
	public String getUsagestate() {
		return getMainBean().getUsagestate();
	}
	public void setUsagestate( String usagestate  ) {
		getMainBean().setUsagestate(  usagestate   );
	}
	public String getVlanid() {
		return getMainBean().getVlanid();
	}
	public void setVlanid( String vlanid  ) {
		getMainBean().setVlanid(  vlanid   );
	}
	public String getVlanmode() {
		return getMainBean().getVlanmode();
	}
	public void setVlanmode( String vlanmode  ) {
		getMainBean().setVlanmode(  vlanmode   );
	}
	public String getDlci() {
		return getMainBean().getDlci();
	}
	public void setDlci( String dlci  ) {
		getMainBean().setDlci(  dlci   );
	}
	public String getTimeslots() {
		return getMainBean().getTimeslots();
	}
	public void setTimeslots( String timeslots  ) {
		getMainBean().setTimeslots(  timeslots   );
	}
	public String getNumberofslots() {
		return getMainBean().getNumberofslots();
	}
	public void setNumberofslots( String numberofslots  ) {
		getMainBean().setNumberofslots(  numberofslots   );
	}
	public String getBandwidth() {
		return getMainBean().getBandwidth();
	}
	public void setBandwidth( String bandwidth  ) {
		getMainBean().setBandwidth(  bandwidth   );
	}
	public String getLmitype() {
		return getMainBean().getLmitype();
	}
	public void setLmitype( String lmitype  ) {
		getMainBean().setLmitype(  lmitype   );
	}
	public String getIntftype() {
		return getMainBean().getIntftype();
	}
	public void setIntftype( String intftype  ) {
		getMainBean().setIntftype(  intftype   );
	}
	public String getBundlekey() {
		return getMainBean().getBundlekey();
	}
	public void setBundlekey( String bundlekey  ) {
		getMainBean().setBundlekey(  bundlekey   );
	}
	public String getBundleid() {
		return getMainBean().getBundleid();
	}
	public void setBundleid( String bundleid  ) {
		getMainBean().setBundleid(  bundleid   );
	}

	/**Accessors for the linked slot and port element components.
	 * Setters other than the name setters require the component to be linked first.
	 */


	public String getSlotName() throws Exception {
		// Slot getters return null rather than failing when no slot bean is linked, so SLOT.* keys
		// can be read before SLOT.NAME has been set.
		return slotElementComponent.getLinkedBean() == null ? null : (slotElementComponent.getLinkedBean()).getName();
	}

	public void setSlotName(
			String name) throws Exception {
		// Links the slot by the key pair ELEMENTCOMPONENT.NAME and ELEMENTCOMPONENT.NE_ID, with
		// NE_ID read from the Interface bean at this moment. Setting the owner network element
		// first therefore gives the key a real element id, and a later owner change is copied onto
		// the linked beans by setOwnerNetworkElement.
		slotElementComponent.setLinkedBean(
				new String[]{"ELEMENTCOMPONENT.NAME", "ELEMENTCOMPONENT.NE_ID"},
				new Object[]{name, this.getMainBean().getNe_id()}
		);


	}

	public String getSlotDescription() throws Exception {
		return slotElementComponent.getLinkedBean() == null ? null
				: (slotElementComponent.getLinkedBean())
				.getDescription();
	}

	public void setSlotDescription(
			String description)
			throws Exception {
		// Unlike setSlotName, this and the other slot setters only modify an already linked bean
		// and throw javax.resource.spi.IllegalStateException when none is linked.
		if (slotElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(slotElementComponent.getLinkedBean()).setDescription(description);
	}

	public Date getSlotNnmi_lastupdate() throws Exception {
		return slotElementComponent.getLinkedBean() == null ? null
				: (slotElementComponent.getLinkedBean())
				.getNnmi_lastupdate_as_date();
	}

	public void setSlotNnmi_lastupdate(
			Date nnmi_lastupdate)
			throws Exception {
		if (slotElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(slotElementComponent.getLinkedBean())
				.setNnmi_lastupdate(nnmi_lastupdate);
	}

	public String getSlotEctype() throws Exception {
		return slotElementComponent.getLinkedBean() == null ? null
				: (slotElementComponent.getLinkedBean()).getEctype();
	}

	public void setSlotEctype(String ectype)
			throws Exception {
		if (slotElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(slotElementComponent.getLinkedBean()).setEctype(ectype);
	}

	public String getSlotType() throws Exception {
		return slotElementComponent.getLinkedBean() == null ? null
				: (slotElementComponent.getLinkedBean()).getType();
	}

	public void setSlotType(String s)
			throws Exception {
		if (slotElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(slotElementComponent.getLinkedBean()).setType(s);
	}

	public String getSlotState() throws Exception {
		return slotElementComponent.getLinkedBean() == null ? null
				: (slotElementComponent.getLinkedBean()).getState();
	}

	public void setSlotState(String state)
			throws Exception {
		if (slotElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(slotElementComponent.getLinkedBean()).setState(state);
	}


	public String getPortName() throws Exception {
		// Port getters mirror the slot getters and return null while no port bean is linked.
		return portElementComponent.getLinkedBean() == null ? null : (portElementComponent.getLinkedBean()).getName();
	}

	public void setPortName(String port) throws Exception {
		// Links the port by name plus the Interface bean's current NE_ID, as setSlotName does for
		// the slot.
		portElementComponent.setLinkedBean(
				new String[]{"ELEMENTCOMPONENT.NAME", "ELEMENTCOMPONENT.NE_ID"},
				new Object[]{port, this.getMainBean().getNe_id()}
		);
	}

	public String getPortNnmi_id() throws Exception {
		return portElementComponent.getLinkedBean() == null ? null
				: (portElementComponent.getLinkedBean()).getNnmi_id();
	}

	public void setPortNnmi_id(String nnmi_id)
			throws Exception {
		// Port setters other than setPortName require a linked port bean and throw
		// IllegalStateException otherwise.
		if (portElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(portElementComponent.getLinkedBean()).setNnmi_id(nnmi_id);
	}

	public String getPortNnmi_uuid() throws Exception {
		return portElementComponent.getLinkedBean() == null ? null
				: (portElementComponent.getLinkedBean()).getNnmi_uuid();
	}

	public void setPortNnmi_uuid(String nnmi_uuid)
			throws Exception {
		if (portElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(portElementComponent.getLinkedBean())
				.setNnmi_uuid(nnmi_uuid);
	}

	public String getPortDescription() throws Exception {
		return portElementComponent.getLinkedBean() == null ? null
				: (portElementComponent.getLinkedBean())
				.getDescription();
	}

	public void setPortDescription(
			String description)
			throws Exception {
		if (portElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(portElementComponent.getLinkedBean()).setDescription(description);
	}

	public Date getPortNnmi_lastupdate() throws Exception {
		return portElementComponent.getLinkedBean() == null ? null
				: (portElementComponent.getLinkedBean())
				.getNnmi_lastupdate_as_date();
	}

	public void setPortNnmi_lastupdate(
			Date nnmi_lastupdate)
			throws Exception {
		if (portElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(portElementComponent.getLinkedBean())
				.setNnmi_lastupdate(nnmi_lastupdate);
	}

	public String getPortEctype() throws Exception {
		return portElementComponent.getLinkedBean() == null ? null
				: (portElementComponent.getLinkedBean()).getEctype();
	}

	public void setPortEctype(String ectype)
			throws Exception {
		if (portElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(portElementComponent.getLinkedBean()).setEctype(ectype);
	}

	public String getPortState() throws Exception {
		return portElementComponent.getLinkedBean() == null ? null
				: (portElementComponent.getLinkedBean()).getState();
	}

	public void setPortState(String s) throws Exception {
		if (portElementComponent.getLinkedBean() == null) throw new javax.resource.spi.IllegalStateException("Related Element Component must be set before being modified.");
		(portElementComponent.getLinkedBean()).setState(s);
	}


	/** Slot element component; it is the parent of the port element component.
	 */
	private CRTopologyObject<Interface>.LinkedBean<ElementComponent> slotElementComponent = new CRTopologyObject<Interface>.LinkedBean<ElementComponent>(20, true) {
		// The slot writes its own elementcomponentid into the port bean's parentec_id, making the
		// port its child; the port bean has to be linked when this runs, since its linked bean is
		// used directly.
		public void linkOutgoing() throws Exception {
			portElementComponent.getLinkedBean().setParentec_id(this.getLinkedBean().getElementcomponentid());
		}

		public com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.InstanceKeyFilter getRelationFilter() throws Exception {
			// The slot is located through the port: its key is the port's parentec_id plus the
			// interface's NE_ID, and with no port linked no key exists, so null is returned.
			// Example: parentec_id 7 on NE_ID N1 selects element component 7 on N1.
			return portElementComponent.getLinkedBean() == null ? null : new Filter.InstanceKeyFilter(new String[]{"ELEMENTCOMPONENT.ELEMENTCOMPONENTID", "ELEMENTCOMPONENT.NE_ID"}, new Object[]{portElementComponent.getLinkedBean().getParentec_id(), CRTerminationPoint.this.getMainBean().getNe_id()});
		}

		public void localSave() throws Exception {
			this.getRequester().saveBean(this.localGetLinked());
		}

		protected java.lang.String getExistsReferersWhere() throws Exception {
			// Builds an EXISTS test over CR_ELEMENTCOMPONENT rows whose PARENT_EC equals the
			// port's parentec_id, that is, any element component still placed under this slot; the
			// port bean has to be linked for this to run.
			Filter.UnaryBooleanExpressionFilter subSetFilter = new Filter.UnaryBooleanExpressionFilter(new Filter.EXSTS(),
					new Filter.ExistsImpl(new String[]{"CR_ELEMENTCOMPONENT CRModel#ElementComponent"},
							new Filter.AttValueBooleanExpressionFilter("ELEMENTCOMPONENT.PARENT_EC", new Filter.EQ(), portElementComponent.getLinkedBean().getParentec_id())
					)

			);
			// The filter becomes a where-clause string through the requester's filter processor,
			// which is cast to CRFilterProcessor, so the requester must supply that processor
			// type.
			return  ((CRFilterProcessor)this.getRequester().getFilterProcessor()).fromFilter2IBWhere(subSetFilter);
		}
	};

	/** Port element component, referenced by the interface's EC_ID.
	 */

	private CRTopologyObject<Interface>.LinkedBean<ElementComponent> portElementComponent = new CRTopologyObject<Interface>.LinkedBean<ElementComponent>(20) {
			public void linkOutgoing() throws Exception {
				// The port's elementcomponentid is copied into the Interface bean's ec_id, the
				// reference the relation filter below uses to find the port again.
				CRTerminationPoint.this.getMainBean().setEc_id(this.getLinkedBean().getElementcomponentid());
			}

			public com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.InstanceKeyFilter getRelationFilter() throws Exception {
				// Unlike the slot, the port is always keyed from the interface itself, by its
				// ec_id and NE_ID, so this filter is built even while ec_id is still unset.
				return new Filter.InstanceKeyFilter(new String[]{"ELEMENTCOMPONENT.ELEMENTCOMPONENTID", "ELEMENTCOMPONENT.NE_ID"}, new Object[]{CRTerminationPoint.this.getMainBean().getEc_id(), CRTerminationPoint.this.getMainBean().getNe_id()});
			}

			public void localSave() throws Exception {
				this.getRequester().saveBean(this.localGetLinked());
			}

			protected java.lang.String getExistsReferersWhere() throws Exception {
				// Builds an EXISTS filter over interfaces whose INTERFACE.EC_ID equals
				// this interface's EC_ID, i.e. any interface that still refers to the port.
				Filter.UnaryBooleanExpressionFilter subSetFilter = new Filter.UnaryBooleanExpressionFilter(new Filter.EXSTS(),
					new Filter.ExistsImpl(new String[]{"CR_INTERFACE CRModel#Interface"},
							new Filter.AttValueBooleanExpressionFilter("INTERFACE.EC_ID", new com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.EQ(), CRTerminationPoint.this.getMainBean().getEc_id())
					)

			);
			return  ((CRFilterProcessor)this.getRequester().getFilterProcessor()).fromFilter2IBWhere(subSetFilter);

			}
		};

		/**
		 * Cached owning network element, filled by getOwnerNetworkElement or
		 * setOwnerNetworkElement and cleared by removeOwnerNetworkElement.
		 */
		private CRNetworkElement owner;


	/**Retrieving Linked TopologyObjects
		 */

	public Link getLink() throws TopologyException {
		// A link may reference this termination point at either end, so TP1 and TP2 are both
		// matched against the terminationpointid and then OR-ed.
		com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AttValueBooleanExpressionFilter tp1Filter = new Filter.AttValueBooleanExpressionFilter("LINK.TP1", new Filter.EQ(), this.getMainBean().getTerminationpointid());
		com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AttValueBooleanExpressionFilter tp2Filter = new Filter.AttValueBooleanExpressionFilter("LINK.TP2", new Filter.EQ(), this.getMainBean().getTerminationpointid());

		// build a binary filter with tp1Filter, tp2Filter and an OR connector
		com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.BinaryBooleanExpressionFilter orFilter = new Filter.BinaryBooleanExpressionFilter(tp1Filter, new Filter.OR(), tp2Filter);

		try {
			// The requester's result is turned into a CR link by the factory; both casts require
			// that this object works with a CR factory and a Requester.
			return ((CRFactory)this.getFactory()).createLink(((Requester)this.getRequester()).getLink(orFilter, true, false), (Requester)this.getRequester());
		}
		catch (Exception e) {
			// A TopologyException from the requester or factory passes through unchanged, and any
			// other exception is wrapped with a generic retrieval message; the lookups below
			// handle errors the same way.
			if(e instanceof TopologyException)
				throw (TopologyException)e;

			throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
		}
	}

	public void setLink(Link newLink) throws TopologyException, InvalidObjectTopologyException {
	}

	public void removeLink() throws TopologyException, InvalidObjectTopologyException {
	}

	public NetworkElement getOwnerNetworkElement() throws TopologyException {
		// The owner is queried only while nothing is cached and NE_ID is non-empty by
		// Strings.isEmptyTrimmed; with an empty NE_ID and no cache, null is returned without a
		// query.
		if(this.owner == null && !Strings.isEmptyTrimmed(this.getMainBean().getNe_id())) {
			Filter.AttValueBooleanExpressionFilter filter = new Filter.AttValueBooleanExpressionFilter("NETWORKELEMENT.NETWORKELEMENTID", new Filter.EQ(), this.getMainBean().getNe_id());

			try {

				// Matches NETWORKELEMENT.NETWORKELEMENTID to this interface's NE_ID and casts the
				// factory result to CRNetworkElement before caching it.
				this.owner = (CRNetworkElement)((CRFactory)this.getFactory()).createNetworkElement(((Requester)this.getRequester()).getNetworkElement(filter, false, false), (Requester)this.getRequester());
			}
			catch (Exception e) {
				if(e instanceof TopologyException)
					throw (TopologyException)e;

				throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
			}
		}

		return this.owner;
	}

	public void setOwnerNetworkElement(NetworkElement newOwnerNe) throws TopologyException, InvalidObjectTopologyException {
		// Loading the current owner first lets the check below compare against the stored NE_ID
		// even when the owner has never been read.
		this.getOwnerNetworkElement();
		// The argument must be a CRNetworkElement; the cast sits outside the try block, so a
		// ClassCastException is not wrapped in TopologyException.
		CRNetworkElement neWrapper = (CRNetworkElement)newOwnerNe;

		// Re-assigning the same element passes, but a different one is refused while an owner
		// exists. Example: NE_ID N1 and a new element with id N2 throws, so
		// removeOwnerNetworkElement, which clears owner and NE_ID, has to run first.
		if(this.owner != null && !this.getMainBean().getNe_id().equals(neWrapper.getNetworkelementid()))
			throw new InvalidObjectTopologyException("TerminationPoints are not allowed to change owner (must be done explicitly, removing it fist).");

		this.owner = neWrapper;

		try 	{
			// The new NE_ID is copied onto the interface and onto whichever slot and port beans
			// are linked, keeping the key pairs of their relation filters on the same element.
			this.getMainBean().setNe_id(this.owner.getNetworkelementid());

			if (slotElementComponent.getLinkedBean() != null) slotElementComponent.getLinkedBean().setNe_id(getMainBean().getNe_id());
			if (portElementComponent.getLinkedBean() != null) portElementComponent.getLinkedBean().setNe_id(getMainBean().getNe_id());

		}
		catch (Exception e) {
			if(e instanceof TopologyException)
				throw (TopologyException)e;

			throw new TopologyException(e);
		}

	}

	public void removeOwnerNetworkElement() throws TopologyException, InvalidObjectTopologyException {
		// The lookup runs before clearing, so a failing query surfaces as TopologyException and
		// nothing is cleared.
		this.getOwnerNetworkElement();
		this.owner = null;
		try 	{
			// NE_ID becomes null on the interface and on any linked slot and port bean, after
			// which getOwnerNetworkElement returns null without querying.
			this.getMainBean().setNe_id(null);

			if (slotElementComponent.getLinkedBean() != null) slotElementComponent.getLinkedBean().setNe_id(null);
			if (portElementComponent.getLinkedBean() != null) portElementComponent.getLinkedBean().setNe_id(null);


		} catch (Exception e)		{
			if(e instanceof TopologyException)
				throw (TopologyException)e;

			throw new TopologyException(e);
		}
	}





	/**
	 * Cached parent termination point, filled on the first successful getOwnerTerminationPoint
	 * call.
	 */
	private CRTerminationPoint ownerTP = null;


	public TerminationPoint getOwnerTerminationPoint() throws TopologyException {
		// The parent is resolved by matching parentif against INTERFACE.ID; when parentif is empty
		// by Strings.isEmptyTrimmed and nothing is cached, null is returned without a query.
		if(this.ownerTP == null && !Strings.isEmptyTrimmed(this.getMainBean().getParentif())) {
			Filter.AttValueBooleanExpressionFilter filter = new Filter.AttValueBooleanExpressionFilter("INTERFACE.ID", new Filter.EQ(), this.getMainBean().getParentif());

			try {
				this.ownerTP = (CRTerminationPoint)((CRFactory)this.getFactory()).createTerminationPoint(((Requester)this.getRequester()).getTerminationPoint(filter, false, false), (Requester)this.getRequester());
			}
			catch (Exception e) {
				if(e instanceof TopologyException)
					throw (TopologyException)e;

				throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
			}
		}

		return this.ownerTP;
	}

	/**
	 * Retrieves the Termination Points whose parent is this Termination Point, satisfying the given 'filterBoolExpr'
	 * @param filterBoolExpr a boolean expression filter to be applied to the returned list, or null for none.
	 * @return an iterator over the retrieved Termination Points.
	 * @throws TopologyException
	 */
	public Iterator<TerminationPoint> getTerminationPoints(Filter.BooleanExpression filterBoolExpr) throws TopologyException {
		// Children are the interfaces whose PARENT_IF equals this terminationpointid, and an
		// optional caller filter narrows them with AND.
		Filter.BinaryBooleanExpressionFilter filter = new Filter.AttValueBooleanExpressionFilter(
				"INTERFACE.PARENT_IF", new Filter.EQ(), this.getMainBean().getTerminationpointid());

		if(filterBoolExpr != null)
			filter = new Filter.BinaryBooleanExpressionFilter(filter, new Filter.AND(), filterBoolExpr);
		List interfaces = null;
		List terminationPoints;

		try {
			// Unlike the owner lookups, children are queried again on every call and not cached.
			interfaces = ((Requester)this.getRequester()).getTerminationPoints(filter);
			terminationPoints = ((CRFactory)this.getFactory()).createTerminationPoints(interfaces, (Requester)this.getRequester());
		}
		catch (Exception e) {
			if(e instanceof TopologyException)
				throw (TopologyException)e;

			throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
		}
		// The factory's list of termination points is handed to an
		// IBFactory.TerminationPointIterator for the caller.
		return new IBFactory.TerminationPointIterator<TerminationPoint>(terminationPoints);
	}

	public Iterator<TerminationPoint> getTerminationPoints() throws TopologyException {
		// Runs the same query with no extra filter, so every child interface is returned.
		return this.getTerminationPoints(null);
	}



	/**The linked slot and port element components are saved before the interface itself.
	 */

	public void save() throws Exception {

		// The order follows the references written by linkOutgoing: the slot's id goes into the
		// port's parentec_id and the port's id into the interface's ec_id, so each referenced bean
		// is saved before the bean that refers to it.
		slotElementComponent.save();
		portElementComponent.save();
		super.save();
	}


		/**
		 * Deletes this Termination Point and then its linked port and slot element components.
		 * @throws Exception
		 */
	public void delete() throws Exception {
		// Runs in reverse of save: the interface that refers to the port goes first, then the port
		// that refers to the slot, then the slot.
		super.delete();
		portElementComponent.delete();
		slotElementComponent.delete();
	}

	/**Default representation followed by the linked slot and port element components.
	 * @see java.lang.Object#toString()
	 */


	public String toString() {
		// Adds one line per linked component, using each LinkedBean's own string form, after the
		// inherited representation.
		StringBuffer result = new StringBuffer();
		result.append (
				"SLOT_ELEMENT_COMPONENT=" + slotElementComponent + "\n" ) ;
		result.append (
				"PORT_ELEMENT_COMPONENT=" + portElementComponent + "\n" ) ;

				return super.toString() + result;
	}

}
