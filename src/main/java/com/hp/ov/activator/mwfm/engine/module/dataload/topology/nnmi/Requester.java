package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Conversions;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMAbstractRequest.BeanType;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMAbstractRequest.OperationName;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMGetBeansRequest;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMGetSnmpNodeConfigRequest;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMRequestModule;
import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.ipaddress.IpAddress;
import com.hp.ov.nms.sdk.l2connection.L2Connection;
import com.hp.ov.nms.sdk.node.Node;
import com.hp.ov.nms.sdk.phys.Card;
import com.hp.ov.nms.sdk.phys.Port;
import com.hp.ov.nms.sdk.snmp.SnmpConfigResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Level;

/**
 * Helper class that takes care of creating the requests, querying NNMI, processing the responses and returning the response beans.
 */
public class Requester {
	
	// Attributes
	private NNMRequestModule nnmModule;
	
	/**
	 * Constructor.
	 * 
	 * @param nnmModule
	 */
	protected Requester (NNMRequestModule nnmModule) {
		super();
		// Every query goes through this module, so it must be present before any request is built.
		if (nnmModule == null) {
			throw new IllegalArgumentException("NNMRequestModule reference can't be null.");
		}
		this.nnmModule = nnmModule;
	}
	
	// Methods

	/**
	 * Transforms a ActivatorFilter (from the Topology API) into a NNMFilter (from the NNMRequest Module API).
	 * 
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	private Filter fromFilter2NNMRequestFilter (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter) throws Exception {
		Filter nnmFilter;
		if (filter == null) {
			// A null filter is passed to NNMI as null, which reaches the request without any
			// filtering condition.
			nnmFilter = null;
		} else if (filter instanceof NNMIFilter) {
			nnmFilter = ((NNMIFilter)filter).getFilter();
		} else {
			// Only NNMIFilter instances can be converted; any other Filter implementation is
			// rejected.
			throw new IllegalArgumentException("The filter \""+filter+"\" of type \""+filter.getClass()+"\" is not an "+NNMIFilter.class.getName()+" nor any known Boolean Expression.");
		}
		return nnmFilter;
	}

	/**
	 * Querys NNMI for the provided beans.
	 * 
	 * @param type
	 * @param op
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	private <T> List<T> getConfigBeans (T[] arrayType, BeanType type, OperationName op, List<String> filter) throws Exception {
		// Executing request
		LogHelper.log(Level.DEBUG, "Querying NNMI Snmp Config for type: %1$s; operation: %2$s; filter: %3$s", type, op, filter);
		// Unlike getBeans, the filter here is a plain list of node IDs, not a topology Filter.
		List<T> beans = nnmModule.executeRequest(new NNMGetSnmpNodeConfigRequest(type, op, filter)).getItemList();
		LogHelper.log(Level.DEBUG, "Response received from NNMI: %1$s", beans);

		// Processing response
		return Arrays.asList(beans.toArray (arrayType));
	}
	
	/**
	 * Querys NNMI for the provided beans.
	 * 
	 * @param arrayType
	 * @param type
	 * @param op
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	private <T> List<T> getBeans (T[] arrayType, BeanType type, OperationName op, com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter) throws Exception {
		// Executing request
		LogHelper.log(Level.DEBUG, "Querying NNMI for type: %1$s; operation: %2$s; filter: %3$s", type, op, filter);
		// The filter conversion runs before the request, so an unsupported filter type fails
		// without contacting NNMI.
		List<T> beans = nnmModule.executeRequest(new NNMGetBeansRequest(type, op, fromFilter2NNMRequestFilter(filter))).getItemList();
		LogHelper.log(Level.DEBUG, "Response received from NNMI: %1$s", beans);
		
		// Processing response
		return Arrays.asList(beans.toArray(arrayType));
	}
	
	/**
	 * Process the beans that were retrieved from NNMI according to the input parameters for multiple beans.
	 * 
	 * @param filter
	 * @param beans
	 * @param allowEmpty
	 * @param allowMultiple
	 * @return
	 * @throws Exception
	 */
	private static <T> T getFirstBean (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter, List<T> beans, boolean allowEmpty, boolean allowMultiple) throws Exception {
		// Checking for empty
		if (beans.isEmpty() && !allowEmpty) {
			// An empty result is only an error when allowEmpty is false; otherwise the method
			// returns null below.
			throw new TopologyException("No beans where found for the filter "+filter);
		}
		
		// Checking for multiple
		if (beans.size() > 1 && !allowMultiple) {
			// With allowMultiple true, the extra beans are silently dropped and only the first one
			// is returned.
			throw new TopologyException("Multiple beans were found for the filter "+filter);
		}

		// Return first bean or null
		T result;
		if (beans.isEmpty()) {
			result = null;
		} else {
			// "First" means the order NNMI returned the beans in.
			result = beans.iterator().next();
		}
		
		return result;
	}

	// Public API (Lists)

	/**
	 * Get a list of all Node Beans that match the provided filter.
	 * 
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public List<Node> getNodes (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter) throws Exception {
		// First, we query for the nodes proper
		List<Node> nodes = getBeans(new Node[0], BeanType.NNM_NODE_BEAN, OperationName.NNM_GETBEANS_OPERATION, filter);

		// We get the IDs so that we can prefetch the SnmpConfigResponses in a single call
		List<String> ids = new Vector<String>();
		// The IDs are collected in reverse order; this does not matter because the result of the
		// prefetch is discarded.
		for (int i=nodes.size()-1; i>=0; i--) {
			ids.add(nodes.get(i).getId());
		}
		// This fills cacheSnmpConfig, so the later per-node getSNMPConfigResponse calls are
		// answered without another NNMI round trip.
		getSNMPConfigResponses(ids); // We discard the return because all we want is to prefetch the SnmpConfigResponses
		
		return nodes;
	}

	/**
	 * Get a list of all Interface Beans that match the provided filter.
	 * 
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public List<Interface> getInterfaces (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter) throws Exception {
		return getBeans(new Interface[0], BeanType.NNM_INTERFACE_BEAN, OperationName.NNM_GETBEANS_OPERATION, filter);
	}

	/**
	 * Get a list of all Port Beans that match the provided filter.
	 * 
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public List<Port> getPorts (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter) throws Exception {
		return getBeans(new Port[0], BeanType.NNM_PORT_BEAN, OperationName.NNM_GETBEANS_OPERATION, filter);
	}

	/**
	 * Get a list of all Card Beans that match the provided filter.
	 * 
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public List<Card> getCards (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter) throws Exception {
		return getBeans(new Card[0], BeanType.NNM_CARD_BEAN, OperationName.NNM_GETBEANS_OPERATION, filter);
	}

	/**
	 * Get a list of all L2Connection Beans that match the provided filter.
	 * 
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public List<L2Connection> getL2Connections (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter) throws Exception {
		return getBeans(new L2Connection[0], BeanType.NNM_L2CONNECTION_BEAN, OperationName.NNM_GETBEANS_OPERATION, filter);
	}

	/**
	 * Get a list of all IPAddress Beans that match the provided filter.
	 * 
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public List<IpAddress> getIPAddresses (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter) throws Exception {
		return getBeans(new IpAddress[0], BeanType.NNM_IPADDRESS_BEAN, OperationName.NNM_GETBEANS_OPERATION, filter);
	}
	
	/**
	 * Cache the results from #getSNMPConfigResponses(List<String>).
	 */
	private Map<String, SnmpConfigResponse> cacheSnmpConfig = new HashMap<String, SnmpConfigResponse>();

	/**
	 * Gets the beans that correspond to the provided filter. If an object was previously queried from NNMI and it is in the cache, it is returned from the cache.
	 * This behavior allows the user to prefetch the beans and then use them.
	 * Better explained with an example:
	 *  1. User queries NNM with filter1 and gets nodes n1, n2, n3 an n4.
	 *  2. User then prefetches the SnmpConfigResponses for the previous nodes by calling this method with an equivalent result. This causes the query to NNMI and the caching to actually occur.
	 *  3. Later, another set of nodes n2, n3 an n5 are retrieved. At this point, we know we have n2 and n3 in cache so only n5 is effectively queried and cached.
	 *  4. User iterates over the list and for the items n1, n2, n3 and n4, the request to NNMI will be resolved from the cache. Only the request for n5 is actually sent to NNMI.
	 *  5. Finally, user makes another query for filter2 and gets nodes n5 an n6, only n6 is sent to NNMI. 
	 * 
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public List<SnmpConfigResponse> getSNMPConfigResponses (List<String> filter) throws Exception {
		// This starts as an empty list so the caching loop below is a no-op when every ID was
		// found in the cache.
		List<SnmpConfigResponse> beans = Collections.emptyList();
		List<SnmpConfigResponse> result = new Vector<SnmpConfigResponse>();
		// The caller's list is copied so that removing cache hits does not change it.
		List<String> filterToNNMI = new Vector<String>(filter); // Copy filter as we are removing the items we get from cache
		Iterator<String> it = filterToNNMI.iterator();
		while (it.hasNext()) {
			String nodeId = it.next();
			SnmpConfigResponse bean = cacheSnmpConfig.get(nodeId);
			// Any non-null entry counts as a hit, including an empty placeholder. So a duplicate
			// ID in the same call, or an ID NNMI did not return earlier, yields an empty
			// SnmpConfigResponse rather than a new query.
			if (bean != null) { // If we find the node in our cache, we add it to the result and remove it from the query to NNMI.
				it.remove();
				result.add(bean);
			} else { // We add the entry to the cache so that it is not later called for.
				// A placeholder is stored before the query. If NNMI returns no bean for this ID,
				// the empty placeholder stays and is served from then on.
				cacheSnmpConfig.put(nodeId, new SnmpConfigResponse());
			}
		}
		
		if (!filterToNNMI.isEmpty()) {
			// We query NNMI to get the bean(s) that were not found in cache and add them to the result.
			beans = getConfigBeans(new SnmpConfigResponse[0], BeanType.NNM_SNMP_BEAN, OperationName.NNM_SNMPNODECONFIG_OPERATION, filterToNNMI);
			// Cached beans come first in the result, followed by the newly fetched ones, so the
			// output order does not follow the input ID order.
			result.addAll(beans);
		}
		
		// Cache the retrieved values
		for (int i=beans.size()-1; i>=0; i--) {
			// Returned beans are keyed by their own node ID, which replaces the placeholder when
			// it matches a requested ID.
			cacheSnmpConfig.put(beans.get(i).getNodeID(), beans.get(i));
		}

		// Return the result
		return result;
	}

	// Public API (Items)
	
	/**
	 * Gets the first (or only) occurrence of the Node Beans that match the provided filter.
	 * If multiple beans where found but allowMultiple is false, an Exception is thrown.
	 * If no beans where found but allowEmpty is false, an Exception is thrown.
	 * 
	 * @param filter
	 * @param allowEmpty
	 * @param allowMultiple
	 * @return
	 * @throws Exception
	 */
	public Node getNode (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter, boolean allowEmpty, boolean allowMultiple) throws Exception {
		// This goes through getNodes, so it also prefetches SNMP config for every matching node.
		return getFirstBean(filter, getNodes(filter), allowEmpty, allowMultiple);
	}

	/**
	 * Gets the first (or only) occurrence of the Port Beans that match the provided filter.
	 * If multiple beans where found but allowMultiple is false, an Exception is thrown.
	 * If no beans where found but allowEmpty is false, an Exception is thrown.
	 * 
	 * @param filter
	 * @param allowEmpty
	 * @param allowMultiple
	 * @return
	 * @throws Exception
	 */
	public Port getPort (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter, boolean allowEmpty, boolean allowMultiple) throws Exception {
		return getFirstBean(filter, getPorts(filter), allowEmpty, allowMultiple);
	}
	
	/**
	 * Gets the first (or only) occurrence of the Card Beans that match the provided filter.
	 * If multiple beans where found but allowMultiple is false, an Exception is thrown.
	 * If no beans where found but allowEmpty is false, an Exception is thrown.
	 * 
	 * @param filter
	 * @param allowEmpty
	 * @param allowMultiple
	 * @return
	 * @throws Exception
	 */
	public Card getCard (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter, boolean allowEmpty, boolean allowMultiple) throws Exception {
		return getFirstBean(filter, getCards(filter), allowEmpty, allowMultiple);
	}

	/**
	 * Gets the first (or only) occurrence of the Interface Beans that match the provided filter.
	 * If multiple beans where found but allowMultiple is false, an Exception is thrown.
	 * If no beans where found but allowEmpty is false, an Exception is thrown.
	 * 
	 * @param filter
	 * @param allowEmpty
	 * @param allowMultiple
	 * @return
	 * @throws Exception
	 */
	public Interface getInterface (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter, boolean allowEmpty, boolean allowMultiple) throws Exception {
		return getFirstBean(filter, getInterfaces(filter), allowEmpty, allowMultiple);
	}
	
	/**
	 * Gets the first (or only) occurrence of the L2Connection Beans that match the provided filter.
	 * If multiple beans where found but allowMultiple is false, an Exception is thrown.
	 * If no beans where found but allowEmpty is false, an Exception is thrown.
	 * 
	 * @param filter
	 * @param allowEmpty
	 * @param allowMultiple
	 * @return
	 * @throws Exception
	 */
	public L2Connection getL2Connection (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter, boolean allowEmpty, boolean allowMultiple) throws Exception {
		return getFirstBean(filter, getL2Connections(filter), allowEmpty, allowMultiple);
	}

	/**
	 * Gets the first (or only) occurrence of the Address Beans that match the provided filter.
	 * If multiple beans where found but allowMultiple is false, an Exception is thrown.
	 * If no beans where found but allowEmpty is false, an Exception is thrown.
	 * 
	 * @param filter
	 * @param allowEmpty
	 * @param allowMultiple
	 * @return
	 * @throws Exception
	 */
	public IpAddress getIPAddress (com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter filter, boolean allowEmpty, boolean allowMultiple) throws Exception {
		return getFirstBean(filter, getIPAddresses(filter), allowEmpty, allowMultiple);
	}
	
	/**
	 * Gets the first (or only) occurrence of the SnmpConfigResponse beans.
	 * If multiple beans where found but allowMultiple is false, an Exception is thrown.
	 * If no beans where found but allowEmpty is false, an Exception is thrown.
	 * 
	 * @param filter
	 * @param allowEmpty
	 * @param allowMultiple
	 * @return
	 * @throws Exception
	 */
	public SnmpConfigResponse getSNMPConfigResponse (String filter, boolean allowEmpty, boolean allowMultiple) throws Exception {
		// The filter passed to getFirstBean is null, so its error messages show "null" instead of
		// the node ID. Duplicate responses are still possible if NNMI returns several beans for
		// one ID.
		return getFirstBean(null, getSNMPConfigResponses(Arrays.asList(new String[]{filter})), allowEmpty, allowMultiple);
	}

	// Utility methods
	
	public static String toString (Interface bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("{");

		sb.append("administrativeState="+bean.getAdministrativeState()+"; ");
		sb.append("capabilities="+bean.getCapabilities()+"; ");
		sb.append("connectionId="+bean.getConnectionId()+"; ");
		// Date fields go through toStringNoError, while the other fields rely on plain string
		// concatenation, which prints null as "null".
		sb.append("created="+Conversions.toStringNoError(bean.getCreated())+"; ");
		sb.append("customAttributes="+bean.getCustomAttributes()+"; ");
		sb.append("hostedOnId="+bean.getHostedOnId()+"; ");
		sb.append("id="+bean.getId()+"; ");
		sb.append("ifAlias="+bean.getIfAlias()+"; ");
		sb.append("ifDescr="+bean.getIfDescr()+"; ");
		sb.append("ifIndex="+bean.getIfIndex()+"; ");
		sb.append("ifName="+bean.getIfName()+"; ");
		sb.append("ifSpeed="+bean.getIfSpeed()+"; ");
		sb.append("ifType="+bean.getIfType()+"; ");
		sb.append("managementMode="+bean.getManagementMode()+"; ");
		sb.append("modified="+Conversions.toStringNoError(bean.getModified())+"; ");
		sb.append("name="+bean.getName()+"; ");
		sb.append("notes="+bean.getNotes()+"; ");
		sb.append("operationalState="+bean.getOperationalState()+"; ");
		sb.append("physicalAddress="+bean.getPhysicalAddress()+"; ");
		sb.append("status="+bean.getStatus()+"; ");
		sb.append("uuid="+bean.getUuid()+"; ");

		sb.append("}");
		return sb.toString();
	}

	public static String toString (IpAddress bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("{");

		sb.append("created="+Conversions.toStringNoError(bean.getCreated())+"; ");
		sb.append("hostedOnId="+bean.getHostedOnId()+"; ");
		sb.append("id="+bean.getId()+"; ");
		sb.append("inInterfaceId="+bean.getInInterfaceId()+"; ");
		sb.append("ipSubnetId="+bean.getIpSubnetId()+"; ");
		sb.append("ipValue="+bean.getIpValue()+"; ");
		sb.append("managementMode="+bean.getManagementMode()+"; ");
		sb.append("modified="+Conversions.toStringNoError(bean.getModified())+"; ");
		sb.append("notes="+bean.getNotes()+"; ");
		sb.append("prefixLength="+bean.getPrefixLength()+"; ");
		sb.append("uuid="+bean.getUuid()+"; ");

		sb.append("}");
		return sb.toString();
	}

	public static String toString (SnmpConfigResponse bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("{");

		// Every field here goes through toStringNoError, including the primitive-looking ones.
		sb.append("hostname="+Conversions.toStringNoError(bean.getHostname())+"; ");
		sb.append("managementAddress="+Conversions.toStringNoError(bean.getManagementAddress())+"; ");
		sb.append("msTimeout="+Conversions.toStringNoError(bean.getMsTimeout())+"; ");
		sb.append("nodeID="+Conversions.toStringNoError(bean.getNodeID())+"; ");
		sb.append("retries="+Conversions.toStringNoError(bean.getRetries())+"; ");
		sb.append("snmpPort="+Conversions.toStringNoError(bean.getSnmpPort())+"; ");
		sb.append("snmpProxyAddress="+Conversions.toStringNoError(bean.getSnmpProxyAddress())+"; ");
		sb.append("snmpProxyPort="+Conversions.toStringNoError(bean.getSnmpProxyPort())+"; ");
		sb.append("v2Config="+Conversions.toStringNoError(bean.getV2Config())+"; ");
		sb.append("v3Config="+Conversions.toStringNoError(bean.getV3Config())+"; ");
		sb.append("snmpProxyTargetVarbindEnabled="+Conversions.toStringNoError(bean.isSnmpProxyTargetVarbindEnabled())+"; ");
		sb.append("snmpSupported="+Conversions.toStringNoError(bean.isSnmpSupported())+"; ");

		sb.append("}");
		return sb.toString();
	}

	public static String toString (L2Connection bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("{");

		sb.append("created="+Conversions.toStringNoError(bean.getCreated())+"; ");
		sb.append("id="+bean.getId()+"; ");
		sb.append("interfaces="+bean.getInterfaces()+"; ");
		sb.append("modified="+Conversions.toStringNoError(bean.getModified())+"; ");
		sb.append("name="+bean.getName()+"; ");
		sb.append("notes="+bean.getNotes()+"; ");
		sb.append("status="+bean.getStatus()+"; ");
		sb.append("uuid="+bean.getUuid()+"; ");

		sb.append("}");
		return sb.toString();
	}
	
	public static String toString (Node bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("{");

		sb.append("capabilities="+bean.getCapabilities()+"; ");
		sb.append("created="+Conversions.toStringNoError(bean.getCreated())+"; ");
		sb.append("customAttributes="+bean.getCustomAttributes()+"; ");
		sb.append("deviceCategory="+bean.getDeviceCategory()+"; ");
		sb.append("deviceDescription="+bean.getDeviceDescription()+"; ");
		sb.append("deviceFamily="+bean.getDeviceFamily()+"; ");
		sb.append("deviceModel="+bean.getDeviceModel()+"; ");
		sb.append("deviceVendor="+bean.getDeviceVendor()+"; ");
		sb.append("discoveryState="+bean.getDiscoveryState()+"; ");
		sb.append("endNode="+bean.isEndNode()+"; ");
		sb.append("iPv4Router="+bean.isIPv4Router()+"; ");
		sb.append("id="+bean.getId()+"; ");
		sb.append("lanSwitch="+bean.isLanSwitch()+"; ");
		sb.append("longName="+bean.getLongName()+"; ");
		sb.append("managementMode="+bean.getManagementMode()+"; ");
		sb.append("modified="+Conversions.toStringNoError(bean.getModified())+"; ");
		sb.append("name="+bean.getName()+"; ");
		sb.append("notes="+bean.getNotes()+"; ");
		sb.append("snmpSupported="+bean.isSnmpSupported()+"; ");
		sb.append("snmpVersion="+bean.getSnmpVersion()+"; ");
		sb.append("status="+bean.getStatus()+"; ");
		sb.append("systemContact="+bean.getSystemContact()+"; ");
		sb.append("systemDescription="+bean.getSystemDescription()+"; ");
		sb.append("systemLocation="+bean.getSystemLocation()+"; ");
		sb.append("systemName="+bean.getSystemName()+"; ");
		sb.append("systemObjectId="+bean.getSystemObjectId()+"; ");
		sb.append("uuid="+bean.getUuid()+"; ");

		sb.append("}");
		return sb.toString();
	}
}
