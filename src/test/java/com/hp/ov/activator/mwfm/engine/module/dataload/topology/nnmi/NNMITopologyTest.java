/*
 * Serves the example network file through an NNMRequestModule and reads it through NNMITopology
 * the way a preload would. The test selects the pe1-cisco node by host name. It then checks the
 * node's management address, each interface's name, address and card type in iteration order, and
 * the two ends of the single link among its interfaces.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMRequestModule;
import com.hp.ov.nms.sdk.filter.BooleanOperator;
import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Expression;
import com.hp.ov.nms.sdk.filter.Operator;

/** The NNMi topology over the request module serving example/dataload-network.properties. */
public class NNMITopologyTest {

	private NNMITopology topology;

	@Before
	public void serveExampleNetwork() throws Exception {
		NNMRequestModule module = new NNMRequestModule();
		// The module's context is set before init, with an empty module map.
		module.setContext(new ModuleContext("nnmi", new HashMap<String, WorkflowManagerModule>(), null, new ArrayList<String>()));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(NNMRequestModule.NETWORK_FILE_PARAM, "example/dataload-network.properties");
		module.init(params);
		topology = new NNMITopology(module);
	}

	/** What the preload reads of a node: its interfaces joined with address and card, and the link's two ends. */
	@Test
	public void elementJoinsInterfacesAddressesCardsAndTheLinkEnds() throws Exception {
		Expression scope = new Expression();
		scope.setOperator(BooleanOperator.OR);
		// The entry puts a name condition and a longName condition under OR; here the short name
		// matches, since the long name is pe1-cisco.lab.example.net.
		addHostName(scope, Operator.EQ, "pe1-cisco");
		NetworkElement pe1 = topology.getNetworkElements(new NNMIFilter(scope)).next();
		assertEquals("192.0.2.1", pe1.getAttribute(NNMINetworkElement.ATTKEY_MANAGEMENT_IP));

		List<String> tps = new ArrayList<String>();
		Link link = null;
		for (Iterator<TerminationPoint> it = pe1.getTerminationPoints(); it.hasNext();) {
			TerminationPoint tp = it.next();
			tps.add(tp.getAttribute(NNMITerminationPoint.ATTKEY_NAME) + " " + tp.getAttribute(NNMITerminationPoint.ATTKEY_IPADDRESS)
					+ " " + tp.getAttribute(NNMITerminationPoint.ATTKEY_CARD_TYPE));
			// Only one interface may carry a link; a second one would fail the assertNull.
			if (tp.getLink() != null) {
				assertNull(link);
				link = tp.getLink();
			}
		}
		// GigabitEthernet0/2 has no address and Loopback0 has no card, so those attributes come
		// back null and string concatenation prints them as "null".
		assertEquals(Arrays.asList("GigabitEthernet0/1 10.0.12.1 C7200-IO-2GE-E", "GigabitEthernet0/2 null C7200-IO-2GE-E",
				"Loopback0 192.0.2.1 null"), tps);

		List<String> ends = new ArrayList<String>();
		// Each end of the link leads back to its own element, and pe1's end comes first.
		for (Iterator<TerminationPoint> it = link.getOwnerTerminationPoints(); it.hasNext();) {
			TerminationPoint end = it.next();
			ends.add(end.getOwnerNetworkElement().getAttribute(NNMINetworkElement.ATTKEY_NAME) + " " + end.getAttribute(NNMITerminationPoint.ATTKEY_NAME));
		}
		assertEquals(Arrays.asList("pe1-cisco.lab.example.net GigabitEthernet0/1", "pe2-juniper.lab.example.net ge-0/0/0"), ends);
	}

	/** One host name entry of a scope: the same condition on name and on longName. */
	private static void addHostName(Expression scope, Operator operator, String value) {
		// Both conditions share the operator and value, and the scope's OR makes a match on either
		// attribute enough.
		for (String attribute : new String[] { "name", "longName" }) {
			Condition condition = new Condition();
			condition.setName(attribute);
			condition.setOperator(operator);
			condition.setValue(value);
			scope.getSubFilters().add(condition);
		}
	}
}
