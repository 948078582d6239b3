/*
 * Wraps one Interface bean as a read-only termination point and exposes eight named attributes
 * through setter-getters. The IP address, port and card are looked up lazily and cached after one
 * query each. A creator can preset them through the protected setters, and NNMINetworkElement does
 * so for each interface it builds. The owning network element and the L2 connection link are also
 * fetched on demand and cached. Setting or removing the link or the owner throws
 * InvalidObjectTopologyException.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;
import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Operator;
import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.ipaddress.IpAddress;
import com.hp.ov.nms.sdk.node.Node;
import com.hp.ov.nms.sdk.phys.Card;
import com.hp.ov.nms.sdk.phys.Port;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NNMITerminationPoint extends NNMITopologyObject<Interface> implements TerminationPoint {
    
    public static final String ATTKEY_NAME = "NAME";
    public static final String ATTKEY_DESCRIPTION = "DESCRIPTION";
    public static final String ATTKEY_LAST_UPDATE = "LAST_UPDATE";
    public static final String ATTKEY_TYPE = "TYPE";
    public static final String ATTKEY_CARD_TYPE = "CARD.TYPE";
    public static final String ATTKEY_IPADDRESS = "IPADDRESS";
    public static final String ATTKEY_IF_INDEX = "IF_INDEX";
    public static final String ATTKEY_BANDWIDTH = "BANDWIDTH";
    
    
    /**
     * Each key's get() delegates to the getter it names. CARD.TYPE and IPADDRESS can run requester
     * queries the first time they are read.
     */
    public NNMITerminationPoint() {
        super();
        
        super.putSetterGetter(ATTKEY_NAME, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_NAME) {
            @Override public Object get() throws Exception {
                return getIfDescr();
            }
        });
        
        super.putSetterGetter(ATTKEY_DESCRIPTION, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_DESCRIPTION) {
            @Override public Object get() throws Exception {
                return getIfAlias();
            }
        });

        super.putSetterGetter(ATTKEY_LAST_UPDATE, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_LAST_UPDATE) {
            @Override public Object get() throws Exception {
                return getModified();
            }
        });

        super.putSetterGetter(ATTKEY_TYPE, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_TYPE) {
            @Override public Object get() throws Exception {
                return getIfType();
            }
        });

        super.putSetterGetter(ATTKEY_CARD_TYPE, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_CARD_TYPE) {
            @Override public Object get() throws Exception {
                return getCardType();
            }
        });

        super.putSetterGetter(ATTKEY_IPADDRESS, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_IPADDRESS) {
            @Override public Object get() throws Exception {
                return getIPAddress();
            }
        });

        super.putSetterGetter(ATTKEY_IF_INDEX, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_IF_INDEX) {
            @Override public Object get() throws Exception {
                return getIfIndex();
            }
        });

        super.putSetterGetter(ATTKEY_BANDWIDTH, new MultiTypedValuesMap.ReadonlySetterGetter<String, Object>(ATTKEY_BANDWIDTH) {
            @Override public Object get() throws Exception {
                return getIfSpeed();
            }
        });
    }

    @SuppressWarnings("unchecked")
	@Override
    protected void init(Interface mainBean, Requester requester, NNMIFactory factory, Object... others) throws Exception {
        super.init(mainBean, requester, factory, others);
        // Extra arguments are optional. When the first one is present it becomes the owner and
        // must be an NNMINetworkElement, or the cast fails. Without it, owner stays null and
        // getOwnerNetworkElement fetches it later.
        if (others == null || others.length == 0 || others[0] == null) return;
        owner = (NNMINetworkElement) others[0];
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
    
    /**
     * Id of the node that hosts this interface, as stored on the bean.
     */
    public String getNe_Id() {
    	return getMainBean().getHostedOnId();
    }
    
    public String getName() {
    	return getMainBean().getName();
    }
    
    public String getIfDescr() {
    	return getMainBean().getIfDescr();
    }
    
    public String getIfAlias() {
    	return getMainBean().getIfAlias();
    }
    
    /**
     * Returned as the bean holds it, with no calendar conversion, unlike the network element's
     * getModified.
     */
    public Object getModified() {
    	return getMainBean().getModified();
    }

    public String getIfType() {
    	return getMainBean().getIfType();
    }
    
    /**
     * Converted with String.valueOf so the attribute is always text; getIfSpeed does the same.
     */
    public String getIfIndex() {
    	return String.valueOf(getMainBean().getIfIndex());
    }
    
    public String getIfSpeed() {
    	return String.valueOf(getMainBean().getIfSpeed());
    }

    
    
    public String getOperationalState() {
    	return getMainBean().getOperationalState();
    }
    
    /**
     * Fetches the IP on first use. The cache is never null after that, so an interface with no
     * address yields whatever an empty IpAddress returns.
     */
    public String getIPAddress() throws Exception {
    	return (getLocalPrimaryIP()==null)?null:getLocalPrimaryIP().getIpValue();
    }
    
    /**
     * Reading the card can cost two queries: first the port, then the card that port references.
     */
    public String getCardType() throws Exception {
    	Card card = getLocalCard();
		return (card==null)?null:card.getType();
    }
    
    
    /**
     * Cached IP bean; null only until the first lookup or preset.
     */
    private IpAddress primaryIP = null;
    
    /**
     * Queries the IP address whose inInterfaceId equals this interface's id.
     */
    private IpAddress getLocalPrimaryIP() throws Exception {
		if (primaryIP == null) {
			Condition cond = new Condition(); cond.setName( "inInterfaceId" ); cond.setOperator(Operator.EQ); cond.setValue(getMainBean().getId());
    		NNMIFilter myfilter = new NNMIFilter(cond);
    		setLocalPrimaryIP(getRequester().getIPAddress(myfilter, true, true));
		}
		return primaryIP;

	}

	/**
	 * Null becomes an empty IpAddress so that getLocalPrimaryIP treats the value as cached; the
	 * port and card setters follow the same rule.
	 */
	protected void setLocalPrimaryIP(IpAddress primaryIP) {
		if (primaryIP == null) {
			this.primaryIP = new IpAddress();
		} else {
			this.primaryIP = primaryIP;
		}
	}

	private Port port = null;

	/**
	 * Queries the port whose iface equals this interface's id.
	 */
	private Port getLocalPort() throws Exception {
		if (port == null) {
			Condition cond = new Condition(); cond.setName( "iface" ); cond.setOperator(Operator.EQ); cond.setValue(getMainBean().getId());
    		NNMIFilter myfilter = new NNMIFilter(cond);
    		setLocalPort(getRequester().getPort(myfilter, true, false));
		}
		return port;
	}

	protected void setLocalPort(Port port) {
		if (port == null) {
			this.port = new Port();
		} else {
			this.port = port;
		}
	}

	private Card card = null;

	/**
	 * The card is located through the port's card reference, so the port lookup runs first when
	 * the port is not cached. If no port was found, that reference is read from an empty Port
	 * bean.
	 */
	private Card getLocalCard() throws Exception {
		if (card == null) {
			Condition cond = new Condition(); cond.setName( "id" ); cond.setOperator(Operator.EQ); cond.setValue(getLocalPort().getCard());
    		NNMIFilter myfilter = new NNMIFilter(cond);
    		setLocalCard(getRequester().getCard(myfilter, true, false));
		}
		return card;
	}

	protected void setLocalCard(Card card) {
		if (card == null) {
			this.card = new Card();
		} else {
			this.card = card;
		}
	}


	/**
	 * Cached link; it stays null while the bean has no connection id.
	 */
	Link owned = null;
    /**
     * Owning element, set by init or by the first getOwnerNetworkElement call.
     */
    private NNMINetworkElement owner;
    
    /**
     * Unmodifiable set of the eight attribute keys that the constructor registers.
     */
    public final static Set<String> validAttributes;
    
    static {
        final Set<String> tmpValidAttributes = new HashSet<String>();

        tmpValidAttributes.add(ATTKEY_NAME);
        tmpValidAttributes.add(ATTKEY_DESCRIPTION);
        tmpValidAttributes.add(ATTKEY_LAST_UPDATE);
        tmpValidAttributes.add(ATTKEY_TYPE);
        
        tmpValidAttributes.add(ATTKEY_CARD_TYPE);
        tmpValidAttributes.add(ATTKEY_IPADDRESS);
        tmpValidAttributes.add(ATTKEY_IF_INDEX);
        tmpValidAttributes.add(ATTKEY_BANDWIDTH);
        
        validAttributes = Collections.unmodifiableSet(tmpValidAttributes);
    }

    
    @Override
    public Link getLink() throws TopologyException {
        // Queries only when no link is cached and the bean's connection id is not empty; an
        // interface without a connection returns null and runs no query. The factory builds the
        // link with this termination point passed in, and the result is cached.
        if (owned == null && !Strings.isEmpty(getMainBean().getConnectionId())) {
        	Condition cond = new Condition(); cond.setName( "id" ); cond.setOperator(Operator.EQ); cond.setValue(getMainBean().getConnectionId());
    		NNMIFilter myfilter = new NNMIFilter(cond);
            try {
            	owned = getFactory().createLink(getRequester().getL2Connection(myfilter, true, false), getRequester(), this, null);
			} catch (Exception e) {
				if (e instanceof TopologyException) {
					throw (TopologyException) e;
				} else {
					throw new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
				}
			}
        }
        return owned;
    }

    @Override
    public void setLink(Link link) throws TopologyException, InvalidObjectTopologyException {
        throw new InvalidObjectTopologyException("This Topology is Read-only!");
    }
    
    @Override
    public void removeLink() throws TopologyException, InvalidObjectTopologyException {
        throw new InvalidObjectTopologyException("This Topology is Read-only!");
    }
    
    
    @Override
    public NNMINetworkElement getOwnerNetworkElement() throws TopologyException {
        // With no cached owner, this queries the node whose id equals the hosting id, has the
        // factory build a network element for it, and caches that element. Failures that are not
        // TopologyException are wrapped.
        if (owner == null) {
    		Condition cond = new Condition(); cond.setName( "id" ); cond.setOperator(Operator.EQ); cond.setValue(getMainBean().getHostedOnId());
    		NNMIFilter myfilter = new NNMIFilter(cond);
            try {
            	Node node = getRequester().getNode(myfilter, false, false);
            	return (owner = getFactory().createNetworkElement(node, getRequester()));
			} catch (Exception e) {
				if (e instanceof TopologyException) {
					throw (TopologyException) e;
				} else {
					throw new TopologyException("Error trying to retrieve Topology data or creating Topology Objects.", e);
				}
			}
        }
        return owner;
    }

    @Override
    public void setOwnerNetworkElement(NetworkElement owner) throws TopologyException, InvalidObjectTopologyException {
        throw new InvalidObjectTopologyException("This Topology is Read-only!");
    }
    
    @Override
    public void removeOwnerNetworkElement() throws TopologyException, InvalidObjectTopologyException {
        throw new InvalidObjectTopologyException("This Topology is Read-only!");
    }


    /**
     * Unlike the network element's toString, this runs no lookup; it only appends the main bean to
     * the inherited text.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("MAIN_BEAN=" + Requester.toString(getMainBean()) + "\n");
        return super.toString() + sb;
    }
    
}
