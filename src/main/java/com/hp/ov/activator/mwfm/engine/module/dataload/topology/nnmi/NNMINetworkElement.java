/*
 * Wraps one Node bean as a read-only network element and exposes seven named attributes through
 * setter-getters that read the node bean or an SNMP configuration fetched on demand.
 * getTerminationPoints is the main path. On its first call it asks the requester for the node's
 * interfaces and has the factory turn them into termination points. It then runs three more
 * queries, for the node's IP addresses, ports and cards, and hands each termination point its
 * matching IP, port and card so they need no queries of their own. Adding or removing single
 * termination points and changing the owner network throw InvalidObjectTopologyException.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.TypedValuesMapAttributeComparator;
import com.hp.ov.nms.sdk.filter.BooleanOperator;
import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Expression;
import com.hp.ov.nms.sdk.filter.Operator;
import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.ipaddress.IpAddress;
import com.hp.ov.nms.sdk.node.Node;
import com.hp.ov.nms.sdk.phys.Card;
import com.hp.ov.nms.sdk.phys.Port;
import com.hp.ov.nms.sdk.snmp.SnmpConfigResponse;

import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NNMINetworkElement extends NNMITopologyObject<Node> implements NetworkElement {

    /**
     * Cached SNMP configuration. It is null only until the first lookup or preset, and the setter
     * keeps it non-null after that.
     */
    private SnmpConfigResponse snmpConfig;
    
    public static final String ATTKEY_NAME = "NAME";
    public static final String ATTKEY_DESCRIPTION = "DESCRIPTION";
    public static final String ATTKEY_VENDOR = "VENDOR";
    public static final String ATTKEY_ELEMENT_TYPE = "ELEMENT_TYPE";
    public static final String ATTKEY_LAST_UPDATE = "LAST_UPDATE";
    public static final String ATTKEY_MANAGEMENT_IP = "MANAGEMENT_IP";
    public static final String ATTKEY_PRIMARY_IP = "PRIMARY_IP";
    
    /**
     * Each key's get() delegates to the matching getter. Reading MANAGEMENT_IP or PRIMARY_IP can
     * therefore trigger the SNMP lookup through the requester.
     */
    public NNMINetworkElement() {
        super();
        
        super.putSetterGetter(ATTKEY_NAME, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_NAME) {
            @Override public Object get() throws Exception {
                return getLongName();
            }
        });

        super.putSetterGetter(ATTKEY_DESCRIPTION, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_DESCRIPTION) {
            @Override public Object get() throws Exception {
                return getDeviceDescription();
            }
        });

        super.putSetterGetter(ATTKEY_VENDOR, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_VENDOR) {
            @Override public Object get() throws Exception {
                return getDeviceVendor();
            }
        });

        super.putSetterGetter(ATTKEY_ELEMENT_TYPE, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_ELEMENT_TYPE) {
            @Override public Object get() throws Exception {
                return getDeviceModel();
            }
        });
        
        super.putSetterGetter(ATTKEY_LAST_UPDATE, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_LAST_UPDATE) {
            @Override public Object get() throws Exception {
                return getModified();
            }
        });

        super.putSetterGetter(ATTKEY_MANAGEMENT_IP, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_MANAGEMENT_IP) {
            @Override public Object get() throws Exception {
                return getManagementIP();
            }
        });

        super.putSetterGetter(ATTKEY_PRIMARY_IP, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_PRIMARY_IP) {
            @Override public Object get() throws Exception {
                return getPrimaryIP();
            }
        });

    }
    
    /**
     * Fetches the SNMP configuration for this node's id on first use and caches it. Because the
     * setter turns a null response into an empty SnmpConfigResponse, a node without configuration
     * is queried only once.
     */
    private SnmpConfigResponse getLocalSnmpConfig() throws Exception {
		if (snmpConfig == null) {
			setLocalSnmpConfig(getRequester().getSNMPConfigResponse(getMainBean().getId(), true, true));
		}
		return snmpConfig;
	}

	/**
	 * Null input is stored as an empty response, so the lazy getter sees a filled cache and does
	 * not query again.
	 */
	protected void setLocalSnmpConfig(SnmpConfigResponse snmpConfig) {
		if (snmpConfig == null) {
			this.snmpConfig = new SnmpConfigResponse();
		} else {
			this.snmpConfig = snmpConfig;
		}
	}

	public Object getID() {
        return getId();
    }
    
    public String getUuid() {
        return getMainBean().getUuid();
    }

    public String getId() {
    	return getMainBean().getId();
    }
    
    public String getLongName() {
    	return getMainBean().getLongName();
    }
    
    public String getDeviceDescription() {
    	return getMainBean().getDeviceDescription();
    }
    
    public String getDeviceVendor() {
    	return getMainBean().getDeviceVendor();
    }

    public String getDeviceModel() {
    	return getMainBean().getDeviceModel();
    }
    
    /**
     * A missing modification time gives null instead of failing in the conversion.
     */
    public GregorianCalendar getModified() {
    	return (getMainBean().getModified()==null)?null:getMainBean().getModified().toGregorianCalendar();
    }

    public String getSystemDescription() {
    	return getMainBean().getSystemDescription();
    }

    public String getDeviceFamily() {
    	return getMainBean().getDeviceFamily();
    }

    /**
     * Reads the management address from the cached configuration, fetching it first if needed;
     * failures of that fetch propagate as Exception.
     */
    public String getManagementIP() throws Exception {
    	return (getLocalSnmpConfig()==null)?null:getLocalSnmpConfig().getManagementAddress();
    }

    /**
     * Returns the same management address as getManagementIP, taken from the same cached
     * configuration.
     */
    public String getPrimaryIP() throws Exception {
    	return (getLocalSnmpConfig()==null)?null:getLocalSnmpConfig().getManagementAddress();
    }
    
    /**
     * Termination points built by the first getTerminationPoints call. They stay null until then
     * and are reused on later calls.
     */
    List<NNMITerminationPoint> owned = null;
    
    /**
     * Unmodifiable set of the seven attribute keys that the constructor registers.
     */
    public final static Set<String> validAttributes;
    
    static {
        final Set<String> tmpValidAttributes = new HashSet<String>();

		tmpValidAttributes.add(ATTKEY_NAME);
		tmpValidAttributes.add(ATTKEY_DESCRIPTION);
		tmpValidAttributes.add(ATTKEY_VENDOR);
		tmpValidAttributes.add(ATTKEY_ELEMENT_TYPE);
		tmpValidAttributes.add(ATTKEY_LAST_UPDATE);
		tmpValidAttributes.add(ATTKEY_MANAGEMENT_IP);
		tmpValidAttributes.add(ATTKEY_PRIMARY_IP);
        validAttributes = Collections.unmodifiableSet(tmpValidAttributes);
    }
    
    /**
     * The query work runs only while owned is null. Every call, cached or not, then sorts owned by
     * its NAME attribute and wraps it in an iterator.
     */
    @Override
    public Iterator<TerminationPoint> getTerminationPoints() throws TopologyException {
        if (owned == null) {
    		Condition cond1 = new Condition(); cond1.setName( "ifType" ); cond1.setOperator(Operator.EQ); cond1.setValue("6"); //ethernetCsmacd(6)
    		Condition cond2 = new Condition(); cond2.setName( "hostedOnId" ); cond2.setOperator(Operator.EQ); cond2.setValue(getMainBean().getId());
    		
    		Expression filterExpression = new Expression();
    		filterExpression.setOperator(BooleanOperator.AND);
    		filterExpression.getSubFilters().add(cond2);
    		filterExpression.getSubFilters().add(cond1);


    		List<Interface> terminationPoints;
    		// Interfaces are requested with a filter on hostedOnId equal to this node's id, and
    		// this element is passed to the factory along with them.
    		NNMIFilter myfilter = new NNMIFilter(cond2);
            try {
    			terminationPoints = getRequester().getInterfaces(myfilter);
    			owned = getFactory().createTerminationPoints(terminationPoints, getRequester(), this);
    		} catch (Exception e) {
    			if (e instanceof TopologyException) {
    				throw (TopologyException) e;
    			} else {
    				throw new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
    			}
    		}
            
            // Now, fill out Local IPs
            Condition cond = new Condition(); cond.setName( "hostedOnId" ); cond.setOperator(Operator.EQ); cond.setValue(getMainBean().getId());
            myfilter = new NNMIFilter(cond);
            List<IpAddress> ips;
            try {
            	ips = getRequester().getIPAddresses(myfilter);
			} catch (Exception e) {
				if (e instanceof TopologyException) {
					throw (TopologyException) e;
				} else {
					throw new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
				}
			}
			//use map just for performance
			Map<String, IpAddress> mapIps = new HashMap<String, IpAddress>(ips.size());
			for (int i = ips.size() -1; i >= 0; i--) {
				mapIps.put(ips.get(i).getInInterfaceId(), ips.get(i));
			}
            // A termination point with no matching IP gets null, which setLocalPrimaryIP stores as
            // an empty IpAddress, so that point never queries for it later.
            for (int i = owned.size() -1; i >= 0; i--) owned.get(i).setLocalPrimaryIP(mapIps.get(owned.get(i).getId()));

            
            
            
            // Now, fill out Local Ports
            cond = new Condition(); cond.setName( "hostedOnId" ); cond.setOperator(Operator.EQ); cond.setValue(getMainBean().getId());
            myfilter = new NNMIFilter(cond);
            List<Port> ports;
            try {
            	ports = getRequester().getPorts(myfilter);
			} catch (Exception e) {
				if (e instanceof TopologyException) {
					throw (TopologyException) e;
				} else {
					throw new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
				}
			}
			//use map just for performance
			Map<String, Port> mapPorts = new HashMap<String, Port>(ports.size());
			for (int i = ports.size() -1; i >= 0; i--) {
				mapPorts.put(ports.get(i).getIface(), ports.get(i));
			}
            
            
            
            
            // Now, fill out Local Cards
            cond = new Condition(); cond.setName( "hostedOnId" ); cond.setOperator(Operator.EQ); cond.setValue(getMainBean().getId());
            myfilter = new NNMIFilter(cond);
            List<Card> cards;
            try {
            	cards = getRequester().getCards(myfilter);
			} catch (Exception e) {
				if (e instanceof TopologyException) {
					throw (TopologyException) e;
				} else {
					throw new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
				}
			}
			//use map just for performance
			Map<String, Card> mapCards = new HashMap<String, Card>(ports.size());
			for (int i = cards.size() -1; i >= 0; i--) {
				mapCards.put(cards.get(i).getId(), cards.get(i));
			}
            // For each termination point, the port is found by interface id and the card through
            // that port. A missing port gives a null card, and both setters store empty beans for
            // null, so no lazy lookup runs afterwards.
            for (int i = owned.size() -1; i >= 0; i--) {
            	Port port = mapPorts.get(owned.get(i).getId());
            	owned.get(i).setLocalPort(port);
                owned.get(i).setLocalCard((port==null)?null:mapCards.get(port.getCard()));
            }
	        
        }
        // The sort runs on each call, including cached ones, and reorders the owned list in place.
        Collections.sort(owned, new TypedValuesMapAttributeComparator<String, Object>(NNMITerminationPoint.ATTKEY_NAME, true));
        return new NNMIFactory.TerminationPointIterator(owned);
    }

    @Override
    public void putTerminationPoint(TerminationPoint obj) throws TopologyException, InvalidObjectTopologyException {
        throw new InvalidObjectTopologyException("This Topology is Read-only!");
    }

    /**
     * Delegates each element to putTerminationPoint, so a non-empty iterator throws on its first
     * element, while an empty one returns without error.
     */
    @Override
    public void putTerminationPoints(Iterator<TerminationPoint> terminationPoints) throws TopologyException, InvalidObjectTopologyException {
        while(terminationPoints.hasNext()) putTerminationPoint(terminationPoints.next());
    }
    
    @Override
    public void removeTerminationPoint(TerminationPoint obj) throws TopologyException, InvalidObjectTopologyException {
        throw new InvalidObjectTopologyException("This Topology is Read-only!");
    }
    
    /**
     * Same pattern: it throws on the first element and returns normally when the iterator is
     * empty.
     */
    @Override
    public void removeTerminationPoints(Iterator<TerminationPoint> terminationPoints) throws TopologyException, InvalidObjectTopologyException {
        while(terminationPoints.hasNext()) removeTerminationPoint(terminationPoints.next());
    }
    
    
    /**
     * Prints the main bean, then the text of the whole SNMP configuration under both IP keys. A
     * failing lookup is written into the text rather than thrown, but calling toString can itself
     * trigger that lookup.
     */
    public String toString() {

        final StringBuffer sb = new StringBuffer();
        sb.append("MAIN_BEAN=" + Requester.toString(getMainBean()) + "\n");

		String value;        
		
        try {value = Requester.toString(getLocalSnmpConfig());} catch (Exception e) {value = "EXCEPTION retrieving value: " + e.getMessage();}
        sb.append(ATTKEY_MANAGEMENT_IP + "=" + value + "\n");
        
        try {value = Requester.toString(getLocalSnmpConfig());} catch (Exception e) {value = "EXCEPTION retrieving value: " + e.getMessage();}
        sb.append(ATTKEY_PRIMARY_IP + "=" + value + "\n");
        
        return super.toString() + sb;
    }
    
    
    /**
     * No owning network is modelled, so this returns null.
     */
    @Override
	public Network getOwnerNetwork() throws TopologyException {
        return null;
    }

    @Override
    public void removeOwnerNetwork() throws TopologyException, InvalidObjectTopologyException {
        throw new InvalidObjectTopologyException("This Topology is Read-only!");
    }

    @Override
    public void setOwnerNetwork(Network owner) throws TopologyException, InvalidObjectTopologyException {
        throw new InvalidObjectTopologyException("This Topology is Read-only!");
    }
    
}
