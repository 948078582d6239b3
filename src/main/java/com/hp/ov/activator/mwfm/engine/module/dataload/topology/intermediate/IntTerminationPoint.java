/*
 * Wraps one DL_Interface inventory bean as a topology termination point and adds the slot and port
 * element-component records tied to it. Almost every accessor reads or writes the main bean. The
 * fixed attribute keys are mapped in the constructor to setter/getter pairs, so generic
 * attribute-map writes end in the same columns. Two inner helpers keep the reference chain slot ←
 * port ← interface, using the port's parent EC id and the interface's EC_NNMI_ID. The owner
 * network element and the parent interface are fetched through the factory and requester once,
 * then cached in fields. Links and child interfaces are queried again on every call.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.activator.nnmi.dl.inventory.DL_ElementComponent;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Interface;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The generic argument ties the main bean to DL_Interface, so every getMainBean() call in this
 * class reads or writes that single interface record.
 */
public class IntTerminationPoint extends IntTopologyObject<DL_Interface> implements
      TerminationPoint
{
   /**
    * Attribute keys handled by the setter/getter map built in the constructor; the SLOT.* and
    * PORT.* keys resolve through the linked element components rather than through the interface
    * bean itself.
    */
   public static final String ATTKEY_NAME = "NAME";
   public static final String ATTKEY_DESCRIPTION = "DESCRIPTION";
   public static final String ATTKEY_LAST_UPDATE = "LAST_UPDATE";
   public static final String ATTKEY_TYPE = "TYPE";
   public static final String ATTKEY_ACTIVATION_STATE = "ACTIVATION_STATE";
   public static final String ATTKEY_USAGE_STATE = "USAGE_STATE";
   public static final String ATTKEY_SLOT_NAME= "SLOT.NAME";
   public static final String ATTKEY_SLOT_TYPE= "SLOT.TYPE";
   public static final String ATTKEY_PORT_NAME= "PORT.NAME";
   public static final String ATTKEY_IPADDRESS = "IPADDRESS";
   public static final String ATTKEY_IF_INDEX= "IF_INDEX";
   public static final String ATTKEY_BANDWIDTH = "BANDWIDTH";
   public static final String ATTKEY_DLCI= "DLCI";
   public static final String ATTKEY_VLANID= "VLANID";
   public static final String ATTKEY_ENCAPSULATION= "ENCAPSULATION";
   /**
    * Holds the same fifteen keys that the constructor registers with putSetterGetter. A new key
    * must be added both here and there, or it will be listed as valid with no accessor behind it,
    * or the reverse.
    */
   public static final Set<String> validAttributes;
   static
   {
      Set<String> valAtts = new HashSet<String>();
      valAtts.add(ATTKEY_NAME);
      valAtts.add(ATTKEY_DESCRIPTION);
      valAtts.add(ATTKEY_LAST_UPDATE);
      valAtts.add(ATTKEY_TYPE);
      valAtts.add(ATTKEY_ACTIVATION_STATE);
      valAtts.add(ATTKEY_USAGE_STATE);
      valAtts.add(ATTKEY_SLOT_NAME);
      valAtts.add(ATTKEY_SLOT_TYPE);
      valAtts.add(ATTKEY_PORT_NAME);
      valAtts.add(ATTKEY_IPADDRESS);
      valAtts.add(ATTKEY_IF_INDEX);
      valAtts.add(ATTKEY_BANDWIDTH);
      valAtts.add(ATTKEY_DLCI);
      valAtts.add(ATTKEY_VLANID);
      valAtts.add(ATTKEY_ENCAPSULATION);
      // Wrapping the set makes any add or remove through validAttributes throw
      // UnsupportedOperationException, so the published key list cannot drift at runtime.
      validAttributes = Collections.unmodifiableSet(valAtts);
   }
   

   /**
    * The topology identity is the NNMI id string, the same value getNnmi_id returns. It is not the
    * uuid.
    */
   @Override
   public Object getID()
   {
      return getNnmi_id();
   }

   /**
    * The interface-level state maps to the bean's statename column. The bean's separate state
    * column is reached only through getComponentState/setComponentState, so the two must not be
    * confused when mapping values.
    */
   @Override
   public String getState()
   {
      return getMainBean().getStatename();
   }

   @Override
   public void setState(String state)
   {
      getMainBean().setStatename(state);
   }
   
   /**
    * Reads the bean's state column, which getState/setState never touch.
    */
   public String getComponentState()
   {
      return getMainBean().getState();
   }
   
   public void setComponentState(String state)
   {
      getMainBean().setState(state);
   }

   
   /*
    * GENERAL METHODS
    */

   public String getNnmi_id()
   {
      return getMainBean().getNnmi_id();
   }

   public void setNnmi_id(String nnmi_id)
   {
      getMainBean().setNnmi_id(nnmi_id);
   }

   /**
    * Declared to return Object, although the matching setter accepts only a String.
    */
   public Object getNnmi_uuid()
   {
      return getMainBean().getNnmi_uuid(); 
   }
   
   public void setNnmi_uuid(String nnmi_uuid)
   {
      getMainBean().setNnmi_uuid(nnmi_uuid);
   }
   
   public void setNe_nnmi_id(String ne_nnmi_id)
   {
      getMainBean().setNe_nnmi_id(ne_nnmi_id);
   }
   
   public String getNe_nnmi_id()
   {
      return getMainBean().getNe_nnmi_id();
   }
   
   public String getName()
   {
      return getMainBean().getName();
   }

   public void setName(String name)
   {
      getMainBean().setName(name);
   }

   public String getDescription()
   {
      return getMainBean().getDescription();
   }

   public void setDescription(String description)
   {
      getMainBean().setDescription(description);
   }

   /**
    * Uses the bean's _as_date accessor so that callers and the LAST_UPDATE attribute always see a
    * Date rather than the raw stored form.
    */
   public Date getNnmi_lastupdate()
   {
      return getMainBean().getNnmi_lastupdate_as_date();
   }

   public void setNnmi_lastupdate(Date nnmi_lastupdate)
   {
      getMainBean().setNnmi_lastupdate(nnmi_lastupdate);
   }
   
   public String getType()
   {
      return getMainBean().getType();
   }
   
   public void setType(String type)
   {
      getMainBean().setType(type);
   }
   
   /**
    * Identifier of the parent interface of this one.
    */
   public String getParentif()
   {
      return getMainBean().getParentif();
   }
   
   /**
    * Identifier of the parent interface of this one.
    */
   public void setParentif(String parentif)
   {
      getMainBean().setParentif(parentif);
   }

   public String getIpaddr()
   {
      return getMainBean().getIpaddr();
   }

   public void setIpaddr(String ipaddr)
   {
      getMainBean().setIpaddr(ipaddr);
   }

   public String getSubtype()
   {
      return getMainBean().getSubtype();
   }

   public void setSubtype(String subtype)
   {
      getMainBean().setSubtype(subtype);
   }

   public String getEncapsulation()
   {
      return getMainBean().getEncapsulation();
   }

   public void setEncapsulation(String encapsulation)
   {
      getMainBean().setEncapsulation(encapsulation);
   }
   
   public String getIfindex()
   {
      return getMainBean().getIfindex();
   }

   public void setIfindex(String ifindex)
   {
      getMainBean().setIfindex(ifindex);
   }

   public String getActivationstate()
   {
      return getMainBean().getActivationstate();
   }

   public void setActivationstate(String activationstate)
   {
      getMainBean().setActivationstate(activationstate);
   }

   public String getUsagestate()
   {
      return getMainBean().getUsagestate();
   }

   public void setUsagestate(String usagestate)
   {
      getMainBean().setUsagestate(usagestate);
   }

   public String getVlanid()
   {
      return getMainBean().getVlanid();
   }

   public void setVlanid(String vlanid)
   {
      getMainBean().setVlanid(vlanid);
   }

   public String getVlanmode()
   {
      return getMainBean().getVlanmode();
   }

   public void setVlanmode(String vlanmode)
   {
      getMainBean().setVlanmode(vlanmode);
   }
   
   public String getDlci()
   {
	   return getMainBean().getDlci();
   }
   
   public void setDlci(String dlci)
   {
	   getMainBean().setDlci(dlci);
   }

   public String getTimeslots()
   {
   	return getMainBean().getTimeslots();
   }

   public void setTimeslots(String timeslots)
   {
   	getMainBean().setTimeslots(timeslots);
   }
   
   public String getNumberofslots()
   {
   	return getMainBean().getNumberofslots();
   }

   public void setNumberofslots(String numberofslots)
   {
   	getMainBean().setNumberofslots(numberofslots);
   }

   public String getBandwidth()
   {
   	return getMainBean().getBandwidth();
   }

   public void setBandwidth(String bandwidth)
   {
   	getMainBean().setBandwidth(bandwidth);
   }

   public String getLmitype()
   {
   	return getMainBean().getLmitype();
   }

   public void setLmitype(String lmitype)
   {
   	getMainBean().setLmitype(lmitype);
   }

   public String getIntftype()
   {
   	return getMainBean().getIntftype();
   }

   public void setIntftype(String intftype)
   {
   	getMainBean().setIntftype(intftype);
   }

   public String getBundlekey()
   {
   	return getMainBean().getBundlekey();
   }

   public void setBundlekey(String bundlekey)
   {
   	getMainBean().setBundlekey(bundlekey);
   }

   public String getBundleid()
   {
   	return getMainBean().getBundleid();
   }

   public void setBundleid(String bundleid)
   {
   	getMainBean().setBundleid(bundleid);
   }
  
   
   /*
    * Slot and port element components linked to this interface. They are saved and deleted
    * together with it; the slot is the parent element component of the port.
    */
   private class SlotElementComponent extends IntTopologyObject<DL_Interface>.LinkedBean<DL_ElementComponent>
   {
	   
			/**
			 * Unlike PortElementComponent, this passes true as a second argument to the LinkedBean
			 * constructor.
			 */
			public SlotElementComponent(int objectType) {
				super(objectType, true);
			}

			/**
			 * Makes the port point at the slot by copying the slot's EC_ID into the port bean's
			 * parent EC id. The port's linked bean must already be set when this runs.
			 */
			@Override
			public void linkOutgoing() throws Exception
			{
				portElementComponent.getLinkedBean().setParentec_id(getLinkedBean().getEc_id());
			}
			
			/**
			 * Finds the slot only through the port. The key is the port's parent EC id together
			 * with the interface's NE id. The result is null when no port bean is linked, because
			 * without a port there is no way to identify the slot.
			 */
			@Override
			public Filter.InstanceKeyFilter getRelationFilter() throws Exception
			{
				return portElementComponent.getLinkedBean()==null ? null : new Filter.InstanceKeyFilter(new String[]{"ELEMENTCOMPONENT.EC_ID", "ELEMENTCOMPONENT.NE_NNMI_ID"}, new Object[]{portElementComponent.getLinkedBean().getParentec_id(), IntTerminationPoint.this.getMainBean().getNe_nnmi_id()} );
			}
			
			/**
			 * Builds an EXISTS condition over DL_ELEMENTCOMPONENT rows whose PARENT_EC_ID equals
			 * the port's parent id, which matches any element component that still hangs under
			 * this slot. The condition is translated into a where clause by the requester's filter
			 * processor, which must be an IntFilterProcessor or the cast fails.
			 */
			@Override
			protected String getExistsReferersWhere() throws Exception
			{
				Filter.UnaryBooleanExpressionFilter filter = new Filter.UnaryBooleanExpressionFilter(new Filter.EXSTS(), new Filter.ExistsImpl(new String[]{"DL_ELEMENTCOMPONENT DLELEMENTCOMPONENT"}, new Filter.AttValueBooleanExpressionFilter("ELEMENTCOMPONENT.PARENT_EC_ID", new Filter.EQ(), portElementComponent.getLinkedBean().getParentec_id())));
				return ((IntFilterProcessor) getRequester().getFilterProcessor()).fromFilter2IBWhere(filter);
			}
   }
   private SlotElementComponent slotElementComponent;
   
   private class PortElementComponent extends IntTopologyObject<DL_Interface>.LinkedBean<DL_ElementComponent>
   {
	   public PortElementComponent(int objectType) {
			super(objectType);
	   }

	   /**
	    * Makes the interface point at the port by copying the port's NNMI id into the interface
	    * bean's EC_NNMI_ID.
	    */
	   @Override
	   public void linkOutgoing() throws Exception
	   {
		   IntTerminationPoint.this.getMainBean().setEc_nnmi_id(getLinkedBean().getNnmi_id());
	   }

	   /**
	    * The port is keyed by the interface's EC_NNMI_ID plus its NE id. A port NNMI id is
	    * therefore only looked up within the same network element.
	    */
	   @Override
	   public Filter.InstanceKeyFilter getRelationFilter() throws Exception
	   {
		   return new Filter.InstanceKeyFilter(new String[]{"ELEMENTCOMPONENT.NNMI_ID", "ELEMENTCOMPONENT.NE_NNMI_ID"}, new Object[]{IntTerminationPoint.this.getMainBean().getEc_nnmi_id(), IntTerminationPoint.this.getMainBean().getNe_nnmi_id()} );
	   }
	   
	   /**
	    * Matches any termination point row whose EC_NNMI_ID equals this interface's, which covers
	    * every interface that refers to the same port, including this one.
	    */
	   @Override
	   protected String getExistsReferersWhere() throws Exception
	   {
		   Filter.UnaryBooleanExpressionFilter filter = new Filter.UnaryBooleanExpressionFilter(new Filter.EXSTS(), new Filter.ExistsImpl(new String[]{"DL_TERMINATIONPOINT DLTERMINATIONPOINT"}, new Filter.AttValueBooleanExpressionFilter("INTERFACE.EC_NNMI_ID", new Filter.EQ(), IntTerminationPoint.this.getMainBean().getEc_nnmi_id())));
		   return ((IntFilterProcessor) getRequester().getFilterProcessor()).fromFilter2IBWhere(filter);
	   }
	   
	   
   }
   private PortElementComponent portElementComponent;
   
   /**
    * Both helpers are created first so that the slot and port accessors used by the SLOT.* and
    * PORT.* setter/getters below always find a non-null helper.
    */
   public IntTerminationPoint()
   {
      slotElementComponent = new SlotElementComponent(12);
      portElementComponent = new PortElementComponent(12);
      // We create a Setter/Getter map.
      super.putSetterGetter(ATTKEY_NAME, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getName(); }
         @Override
         public void set(Object obj) throws Exception { setName(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_DESCRIPTION, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getDescription(); }
         @Override
         public void set(Object obj) throws Exception { setDescription(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_LAST_UPDATE, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getNnmi_lastupdate(); }
         @Override
         public void set(Object obj) throws Exception { setNnmi_lastupdate(toDate(obj)); } });
      super.putSetterGetter(ATTKEY_TYPE, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getType(); }
         @Override
         public void set(Object obj) throws Exception { setType(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_ACTIVATION_STATE, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getActivationstate(); }
         @Override
         public void set(Object obj) throws Exception { setActivationstate(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_USAGE_STATE, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getUsagestate(); }
         @Override
         public void set(Object obj) throws Exception { setUsagestate(IntTerminationPoint.this.toString(obj)); } });
      // SLOT.NAME replaces the linked slot bean, while the SLOT.TYPE setter throws
      // IllegalStateException when no slot is linked. When both keys are applied, SLOT.NAME must
      // therefore come first.
      super.putSetterGetter(ATTKEY_SLOT_NAME, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getSlotName(); }
         @Override
         public void set(Object obj) throws Exception { setSlotName(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_SLOT_TYPE, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getSlotType(); }
         @Override
         public void set(Object obj) throws Exception { setSlotType(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_PORT_NAME, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getPortName(); }
         @Override
         public void set(Object obj) throws Exception { setPortName(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_IPADDRESS, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getIpaddr(); }
         @Override
         public void set(Object obj) throws Exception { setIpaddr(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_IF_INDEX, new MultiTypedValuesMap.SetterGetter<Object>(){
         @Override
         public Object get() throws Exception { return getIfindex(); }
         @Override
         public void set(Object obj) throws Exception { setIfindex(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_BANDWIDTH, new MultiTypedValuesMap.SetterGetter<Object>(){
          @Override
          public Object get() throws Exception { return getBandwidth(); }
          @Override
          public void set(Object obj) throws Exception { setBandwidth(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_DLCI, new MultiTypedValuesMap.SetterGetter<Object>(){
          @Override
          public Object get() throws Exception { return getDlci(); }
          @Override
          public void set(Object obj) throws Exception { setDlci(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_VLANID, new MultiTypedValuesMap.SetterGetter<Object>(){
          @Override
          public Object get() throws Exception { return getVlanid(); }
          @Override
          public void set(Object obj) throws Exception { setVlanid(IntTerminationPoint.this.toString(obj)); } });
      super.putSetterGetter(ATTKEY_ENCAPSULATION, new MultiTypedValuesMap.SetterGetter<Object>(){
          @Override
          public Object get() throws Exception { return getEncapsulation(); }
          @Override
          public void set(Object obj) throws Exception { setEncapsulation(IntTerminationPoint.this.toString(obj)); } });
   }
     
   /**
    * Each slot getter returns null instead of failing when no slot bean has been linked yet.
    */
   public String getSlotName() throws Exception { return (String) (slotElementComponent.getLinkedBean()==null ? null : slotElementComponent.getLinkedBean().getName()); }
   /**
    * Links the slot by name together with the interface's current NE id. The owner network element
    * should be set before the slot name, otherwise the NE id in the key is whatever the bean held
    * at that moment, possibly null.
    */
   public void setSlotName(String slotname) throws Exception { slotElementComponent.setLinkedBean(new String[]{"ELEMENTCOMPONENT.NAME", "ELEMENTCOMPONENT.NE_NNMI_ID"}, new Object[]{slotname, getMainBean().getNe_nnmi_id()}); }
   public String getSlotDescription() throws Exception { return (String) (slotElementComponent.getLinkedBean()==null ? null : slotElementComponent.getLinkedBean().getDescription()); }
   /**
    * Every slot modifier except setSlotName requires a linked slot bean and throws
    * IllegalStateException until setSlotName has provided one.
    */
   public void setSlotDescription(String slotdescription) throws Exception { if (slotElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); slotElementComponent.getLinkedBean().setDescription(slotdescription); }
   public Date getSlotNnmi_lastupdate() throws Exception { return (Date) (slotElementComponent.getLinkedBean()==null ? null : slotElementComponent.getLinkedBean().getNnmi_lastupdate_as_date()); }
   public void setSlotNnmi_lastupdate(Date slotnnmi_lastupdate) throws Exception { if (slotElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); slotElementComponent.getLinkedBean().setNnmi_lastupdate(slotnnmi_lastupdate); } 
   public String getSlotEctype() throws Exception { return (String) (slotElementComponent.getLinkedBean()==null ? null : slotElementComponent.getLinkedBean().getEctype()); }
   public void setSlotEctype(String slotectype) throws Exception { if (slotElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); slotElementComponent.getLinkedBean().setEctype(slotectype); }
   public String getSlotType() throws Exception { return (String) (slotElementComponent.getLinkedBean()==null ? null : slotElementComponent.getLinkedBean().getType()); }
   public void setSlotType(String slottype) throws Exception { if (slotElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); slotElementComponent.getLinkedBean().setType(slottype); }
   public String getSlotState() throws Exception { return (String) (slotElementComponent.getLinkedBean()==null ? null : slotElementComponent.getLinkedBean().getState()); }
   public void setSlotState(String slotstate) throws Exception { if (slotElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); slotElementComponent.getLinkedBean().setState(slotstate); }
   public String getSlotStatename() throws Exception { return (String) (slotElementComponent.getLinkedBean()==null ? null : slotElementComponent.getLinkedBean().getStatename()); }
   public void setSlotStatename(String slotstatename) throws Exception { if (slotElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); slotElementComponent.getLinkedBean().setStatename(slotstatename); }
   /**
    * Port getters follow the slot rule: they return null while no port bean is linked.
    */
   public String getPortName() throws Exception { return (String) (portElementComponent.getLinkedBean()==null ? null : portElementComponent.getLinkedBean().getName()); }
   
   /**
    * Links the port by name and the interface's current NE id, the same way setSlotName does. The
    * NE id must be in place first for the same reason.
    */
   public void setPortName(String portname) throws Exception { portElementComponent.setLinkedBean(new String[]{"ELEMENTCOMPONENT.NAME", "ELEMENTCOMPONENT.NE_NNMI_ID"}, new Object[]{portname, getMainBean().getNe_nnmi_id()}); } 
   public String getPortNnmi_id() throws Exception { return (String) (portElementComponent.getLinkedBean()==null ? null : portElementComponent.getLinkedBean().getNnmi_id()); }
   /**
    * Changes only the port bean's own NNMI id. The interface's EC_NNMI_ID follows it only when
    * PortElementComponent.linkOutgoing copies the value across.
    */
   public void setPortNnmi_id(String portnnmi_id) throws Exception { if (portElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); portElementComponent.getLinkedBean().setNnmi_id(portnnmi_id); } 
   public String getPortNnmi_uuid() throws Exception { return (String) (portElementComponent.getLinkedBean()==null ? null : portElementComponent.getLinkedBean().getNnmi_uuid()); }
   /**
    * Like every other port modifier except setPortName, this throws IllegalStateException while no
    * port bean is linked.
    */
   public void setPortNnmi_uuid(String portnnmi_uuid) throws Exception { if (portElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); portElementComponent.getLinkedBean().setNnmi_uuid(portnnmi_uuid); } 
   public String getPortDescription() throws Exception { return (String) (portElementComponent.getLinkedBean()==null ? null : portElementComponent.getLinkedBean().getDescription()); }
   public void setPortDescription(String portdescription) throws Exception { if (portElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); portElementComponent.getLinkedBean().setDescription(portdescription); } 
   public Date getPortNnmi_lastupdate() throws Exception { return (Date) (portElementComponent.getLinkedBean()==null ? null : portElementComponent.getLinkedBean().getNnmi_lastupdate_as_date()); }
   public void setPortNnmi_lastupdate(Date portnnmi_lastupdate) throws Exception { if (portElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); portElementComponent.getLinkedBean().setNnmi_lastupdate(portnnmi_lastupdate); } 
   public String getPortEctype() throws Exception { return (String) (portElementComponent.getLinkedBean()==null ? null : portElementComponent.getLinkedBean().getEctype()); }
   public void setPortEctype(String portectype) throws Exception { if (portElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); portElementComponent.getLinkedBean().setEctype(portectype); }
   public String getPortState() throws Exception { return (String) (portElementComponent.getLinkedBean()==null ? null : portElementComponent.getLinkedBean().getState()); }
   public void setPortState(String portstate) throws Exception { if (portElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); portElementComponent.getLinkedBean().setState(portstate); }
   public String getPortStatename() throws Exception { return (String) (portElementComponent.getLinkedBean()==null ? null : portElementComponent.getLinkedBean().getStatename()); }
   public void setPortStatename(String portstatename) throws Exception { if (portElementComponent.getLinkedBean()==null) throw new IllegalStateException("Related Element Component must be set before being modified."); portElementComponent.getLinkedBean().setStatename(portstatename); }
   
   // Lazily loaded owners of this termination point.
   private IntNetworkElement owner;

   /**
    * Cached parent interface, filled on the first successful lookup. It stays null when the bean
    * has no parent interface id.
    */
   private IntTerminationPoint ownerTP = null;

   /*
    * SUB TerminationPointS
    */
   public TerminationPoint getOwnerTerminationPoint() throws TopologyException
   {
      // The lookup runs only while nothing is cached and parentif holds non-blank text. A blank or
      // whitespace-only parentif returns null without a query. A later setParentif does not clear
      // the cache, so the first value found keeps being returned.
      if (ownerTP==null && !(Strings.isEmptyTrimmed(getMainBean().getParentif())))
      {
         Filter.AttValueBooleanExpressionFilter filter = new Filter.AttValueBooleanExpressionFilter("INTERFACE.NNMIID", new Filter.EQ(), getMainBean().getParentif());
         try
         {
            ownerTP = (IntTerminationPoint) ((IntFactory) getFactory()).createTerminationPoint(((Requester) getRequester()).getTerminationPoint(filter, false, false), (Requester) getRequester());
         }
         catch (Exception e)
         {
            // A TopologyException passes through unchanged; any other failure is wrapped with its
            // cause, so callers only ever handle TopologyException.
            throw (e instanceof TopologyException) ? (TopologyException) e : new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
         }
      }
      return ownerTP;
   }
   
   
   /**
    * Returns the termination points whose parent interface is this one, optionally restricted by the given expression.
    */
   public Iterator<TerminationPoint> getTerminationPoints(Filter.BooleanExpression parentifAttFilter) throws TopologyException
   {
      // Child interfaces are the rows whose PARENT_IF equals this interface's NNMI id.
      Filter.AttValueBooleanExpressionFilter filter = new Filter.AttValueBooleanExpressionFilter("INTERFACE.PARENT_IF", new Filter.EQ(), getMainBean().getNnmi_id());
      // With a null extra condition only the parent match applies; otherwise the two are combined
      // with AND. For example, passing a type condition returns only the children of that type.
      Filter.BinaryBooleanExpressionFilter fullFilter = (parentifAttFilter == null) ? filter : new Filter.BinaryBooleanExpressionFilter(filter, new Filter.AND(), parentifAttFilter);
      List retrieved;
      try
      {
         retrieved = ((IntFactory) getFactory()).createTerminationPoints(((Requester) getRequester()).getTerminationPoints(fullFilter), (Requester) getRequester());
      }
      catch (Exception e)
      {
         throw (e instanceof TopologyException) ? (TopologyException) e : new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
      }
      // Nothing is cached here, so each call runs a new query and returns a fresh iterator over
      // the created termination points.
      return new IBFactory.TerminationPointIterator<TerminationPoint>(retrieved);
   }
   
   
   public Iterator<TerminationPoint> getTerminationPoints() throws TopologyException
   {
      // Supplies no extra condition, so every direct child interface is returned.
      return getTerminationPoints((Filter.BooleanExpression) null);
   }

   /*
    * OWNER NETWORKELEMENTS
    */   
   @Override
   public NetworkElement getOwnerNetworkElement() throws TopologyException
   {
		// Queries only while no owner is cached and the NE id is non-blank. A blank NE id returns
		// null without touching the requester, and a found owner is reused on later calls.
		if (owner==null && !Strings.isEmptyTrimmed(getMainBean().getNe_nnmi_id()))
		{
			Filter.AttValueBooleanExpressionFilter filter = new Filter.AttValueBooleanExpressionFilter("NETWORKELEMENT.NNMI_ID", new Filter.EQ(), getMainBean().getNe_nnmi_id());
			try
			{
				owner = (IntNetworkElement) ((IntFactory) getFactory()).createNetworkElement(((Requester) getRequester()).getNetworkElement(filter, true, false), (Requester) getRequester());
			}
			catch (Exception e)
			{
				throw (e instanceof TopologyException) ? (TopologyException) e : new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
			}
		}
      return owner;
   }

   @Override
   public void setOwnerNetworkElement(NetworkElement owner) throws TopologyException, InvalidObjectTopologyException
   {
      // FIRST OF ALL WE RETRIEVE THE DATA FROM DB TO ENSURE CONSISTENCY.
      getOwnerNetworkElement();
      // WE ASSURE THE OBJECT TO BE MODIFIED IS OF THE CORRECT CLASS.
      IntNetworkElement intOwner = (IntNetworkElement) owner;
      // Termination Points are not allowed to change owner (must be explicitly removed it first).
      if (this.owner!=null && !(getMainBean().getNe_nnmi_id().equals(intOwner.getNnmi_id())))
         throw new InvalidObjectTopologyException("TerminationPoints are not allowed to change owner (must be done explicitly, removing it fist).");
      // Once the check passes, the new owner is cached so later getOwnerNetworkElement calls
      // return it without a query.
      this.owner = intOwner;
      try
      {
    	  // The NE id is copied into the linked slot and port beans as well, so their keys, which
    	  // include NE_NNMI_ID, stay consistent with the interface.
    	  getMainBean().setNe_nnmi_id(this.owner.getNnmi_id());
         if (slotElementComponent.getLinkedBean()!=null) slotElementComponent.getLinkedBean().setNe_nnmi_id(getMainBean().getNe_nnmi_id());
         if (portElementComponent.getLinkedBean()!=null) portElementComponent.getLinkedBean().setNe_nnmi_id(getMainBean().getNe_nnmi_id());
      }
      catch (Exception e)
      {
         throw (e instanceof TopologyException) ? (TopologyException) e : new TopologyException(e);
      }
   }

   @Override
   public void removeOwnerNetworkElement() throws TopologyException, InvalidObjectTopologyException
   {
      // Loads before clearing so that the cached owner and the stored data agree. After removal
      // owner is null, so setOwnerNetworkElement will then accept any network element.
      getOwnerNetworkElement();
      owner = null;
      try
      {
         // Clears the NE id on the interface and on whichever linked slot and port beans exist.
         // Beans that were never linked are skipped.
         getMainBean().setNe_nnmi_id(null);
         if (slotElementComponent.getLinkedBean()!=null) slotElementComponent.getLinkedBean().setNe_nnmi_id(null);
         if (portElementComponent.getLinkedBean()!=null) portElementComponent.getLinkedBean().setNe_nnmi_id(null);
      }
      catch (Exception e)
      {
         throw (e instanceof TopologyException) ? (TopologyException) e : new TopologyException(e);
      }
   }

   /*
    * LINK
    */
   @Override
   public Link getLink() throws TopologyException
   {
      // A link stores its two ends in separate column pairs, so this termination point is matched
      // as either end with its own NE id, and the two key filters are joined with OR.
      Filter.InstanceKeyFilter filterTPs = new Filter.InstanceKeyFilter(new String[]{"LINK.TP1NNMI_ID", "LINK.NE1_NNMI_ID"}, new Object[]{getMainBean().getNnmi_id(), getMainBean().getNe_nnmi_id()}); 
      Filter.InstanceKeyFilter filterInvTPs = new Filter.InstanceKeyFilter(new String[]{"LINK.TP2NNMI_ID", "LINK.NE2NNMI_ID"}, new Object[]{getMainBean().getNnmi_id(), getMainBean().getNe_nnmi_id()}); // The same TP may appear with different orientations
      Filter.BinaryBooleanExpressionFilter fullFilter = new Filter.BinaryBooleanExpressionFilter(filterTPs, new Filter.OR(), filterInvTPs);
      try
      {
         // Each call queries again; nothing is cached for links, unlike the owner network element.
         return ((IntFactory) getFactory()).createLink(((Requester) getRequester()).getLink(fullFilter, true, false), (Requester) getRequester());
      }
      catch (Exception e)
      {
         throw (e instanceof TopologyException) ? (TopologyException) e : new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
      }
   }

   @Override
   public void setLink(Link link) throws TopologyException, InvalidObjectTopologyException
   {
      // The link is responsible for recording this termination point as one of its ends; nothing
      // is stored on this side.
      link.putOwnerTerminationPoint(this);
   }

   @Override
   public void removeLink() throws TopologyException, InvalidObjectTopologyException
   {
      ((IntLink) getLink()).removeOwnerTerminationPoint(this);
   }

   @Override
   public void save() throws Exception
   {
	   // The save order follows the reference chain set up in linkOutgoing: the port refers to the
	   // slot and the interface refers to the port, so each referenced record is saved before the
	   // record that refers to it.
	   slotElementComponent.save();
	   portElementComponent.save();
      super.save();
   }
   
   @Override
   public void delete() throws Exception
   {
      // The linked element components are deleted after this object.
      super.delete();
      // This is the reverse of save: the interface goes first, then the port it refers to, then
      // the slot the port refers to, so each referrer is removed before what it points at.
      portElementComponent.delete();
      slotElementComponent.delete();
   }
   
   @Override
   public String toString()
   {
      // Appends both helpers' descriptions, one per line, after the superclass text so that the
      // linked slot and port show up in diagnostics.
      StringBuffer sb = new StringBuffer();
      sb.append("SLOT_ELEMENT_COMPONENT=" + slotElementComponent + "\n");
      sb.append("PORT_ELEMENT_COMPONENT=" + portElementComponent + "\n");
      return super.toString() + sb;
   }
   
}
