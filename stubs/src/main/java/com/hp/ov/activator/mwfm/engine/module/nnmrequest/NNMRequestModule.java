package com.hp.ov.activator.mwfm.engine.module.nnmrequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMAbstractRequest.BeanType;
import com.hp.ov.nms.sdk.filter.BooleanOperator;
import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Expression;
import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.filter.Operator;
import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.ipaddress.IpAddress;
import com.hp.ov.nms.sdk.l2connection.L2Connection;
import com.hp.ov.nms.sdk.node.Node;
import com.hp.ov.nms.sdk.phys.Card;
import com.hp.ov.nms.sdk.phys.Port;
import com.hp.ov.nms.sdk.snmp.SnmpConfigResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeFactory;

/**
 * Stand-in for the engine's request module for the network management server (neither can be had
 * here). It serves a small network read at init from the properties file named by the init
 * parameter {@value #NETWORK_FILE_PARAM}, and answers every request by evaluating the request's
 * filter over those beans.
 * <p>
 * File format: one line per attribute, {@code <kind>.<id>.<attribute>=<value>}, where kind is
 * node, interface, ipaddress, l2connection, card, port or snmp (the SNMP configuration of the node
 * of that id), and attribute is a field of the bean ({@code v2Config.readCommunity} for a nested
 * one). Lists (capabilities, the two interfaces of an l2connection) are comma-separated, dates in
 * XML form (2024-05-02T10:15:00Z). An interface's connectionId is that of the l2connection naming
 * it.
 * <p>
 * Filters, as this project builds them: a {@link Condition} compares the attribute its name gives
 * (read through the bean's getter) with its value by EQ or LIKE (% any characters, _ one
 * character); a missing attribute value matches nothing. An {@link Expression} combines its
 * sub-filters with AND or OR.
 */
public class NNMRequestModule extends WorkflowManagerModule {
	private static final long serialVersionUID = 1L;

	/** Init parameter: the path of the network file. */
	public static final String NETWORK_FILE_PARAM = "network_file";

	private static final Map<String, BeanType> KINDS = new LinkedHashMap<String, BeanType>();
	private static final Map<BeanType, Class<?>> CLASSES = new EnumMap<BeanType, Class<?>>(BeanType.class);
	static {
		KINDS.put("node", BeanType.NNM_NODE_BEAN);
		KINDS.put("interface", BeanType.NNM_INTERFACE_BEAN);
		KINDS.put("ipaddress", BeanType.NNM_IPADDRESS_BEAN);
		KINDS.put("l2connection", BeanType.NNM_L2CONNECTION_BEAN);
		KINDS.put("card", BeanType.NNM_CARD_BEAN);
		KINDS.put("port", BeanType.NNM_PORT_BEAN);
		KINDS.put("snmp", BeanType.NNM_SNMP_BEAN);
		CLASSES.put(BeanType.NNM_NODE_BEAN, Node.class);
		CLASSES.put(BeanType.NNM_INTERFACE_BEAN, Interface.class);
		CLASSES.put(BeanType.NNM_IPADDRESS_BEAN, IpAddress.class);
		CLASSES.put(BeanType.NNM_L2CONNECTION_BEAN, L2Connection.class);
		CLASSES.put(BeanType.NNM_CARD_BEAN, Card.class);
		CLASSES.put(BeanType.NNM_PORT_BEAN, Port.class);
		CLASSES.put(BeanType.NNM_SNMP_BEAN, SnmpConfigResponse.class);
	}

	/** The beans of the network by type, each by id in id order. */
	private transient Map<BeanType, Map<String, Object>> network;

	public NNMRequestModule() {
	}

	@Override
	public void init(HashMap params) throws WFConfigException, WFException {
		String fileName = (String) params.get(NETWORK_FILE_PARAM);
		if (fileName == null) {
			throw new WFConfigException(NETWORK_FILE_PARAM + " init parameter is missing.");
		}
		File file = new File(fileName);
		Properties props = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			props.load(in);
		} catch (Exception e) {
			throw new WFConfigException("Could not read the network file " + file.getAbsolutePath() + ": " + e);
		}
		network = load(props);
		context.logInfo("Network read from " + file.getAbsolutePath() + ": " + network.get(BeanType.NNM_NODE_BEAN).size()
				+ " nodes, " + network.get(BeanType.NNM_INTERFACE_BEAN).size() + " interfaces, "
				+ network.get(BeanType.NNM_L2CONNECTION_BEAN).size() + " L2 connections.");
	}

	/** Answers the request from the network read at init. */
	public NNMResponse executeRequest(NNMAbstractRequest request) {
		List<Object> items = new ArrayList<Object>();
		if (request instanceof NNMGetBeansRequest) {
			Filter filter = ((NNMGetBeansRequest) request).getFilter();
			for (Object bean : network.get(request.getBeanType()).values()) {
				if (filter == null || matches(bean, filter)) {
					items.add(bean);
				}
			}
		} else {
			for (String nodeId : ((NNMGetSnmpNodeConfigRequest) request).getNodeIds()) {
				Object config = network.get(BeanType.NNM_SNMP_BEAN).get(nodeId);
				if (config != null) {
					items.add(config);
				}
			}
		}
		return new NNMResponse(items);
	}

	// Filter evaluation

	private static boolean matches(Object bean, Filter filter) {
		if (filter instanceof Condition) {
			Condition condition = (Condition) filter;
			Object attribute = attribute(bean, condition.getName());
			if (attribute == null) {
				return false;
			}
			return condition.getOperator() == Operator.EQ ? attribute.toString().equals(condition.getValue())
					: like(condition.getValue()).matcher(attribute.toString()).matches();
		}
		boolean and = ((Expression) filter).getOperator() == BooleanOperator.AND;
		// AND fails at the first sub-filter that fails, OR holds at the first that holds.
		for (Filter sub : ((Expression) filter).getSubFilters()) {
			if (matches(bean, sub) != and) {
				return !and;
			}
		}
		return and;
	}

	/** A LIKE pattern as a regular expression: % any characters, _ one character, the rest literal. */
	private static Pattern like(String pattern) {
		StringBuilder regex = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '%' || c == '_') {
				if (literal.length() > 0) {
					regex.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				regex.append(c == '%' ? ".*" : ".");
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0) {
			regex.append(Pattern.quote(literal.toString()));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	/** The bean's attribute of that name, read through its getter. */
	private static Object attribute(Object bean, String name) {
		try {
			return bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(bean);
		} catch (Exception e) {
			throw new IllegalStateException("Could not read " + name + " of " + bean.getClass().getSimpleName(), e);
		}
	}

	// Loading the network file

	private static Map<BeanType, Map<String, Object>> load(Properties props) throws WFConfigException {
		Map<BeanType, Map<String, Object>> beans = new EnumMap<BeanType, Map<String, Object>>(BeanType.class);
		for (BeanType type : BeanType.values()) {
			beans.put(type, new TreeMap<String, Object>());
		}
		for (String key : new TreeMap<Object, Object>(props).keySet().toArray(new String[0])) {
			String[] parts = key.split("\\.", 3);
			BeanType type = KINDS.get(parts[0]);
			if (parts.length < 3 || type == null) {
				throw new WFConfigException("Network file: key " + key + " is not <kind>.<id>.<attribute> with a kind of " + KINDS.keySet());
			}
			Object bean = beans.get(type).get(parts[1]);
			try {
				if (bean == null) {
					bean = CLASSES.get(type).getConstructor().newInstance();
					set(bean, type == BeanType.NNM_SNMP_BEAN ? "nodeID" : "id", parts[1]);
					beans.get(type).put(parts[1], bean);
				}
				set(bean, parts[2], props.getProperty(key).trim());
			} catch (Exception e) {
				throw new WFConfigException("Network file: " + key + ": " + e);
			}
		}
		// An interface belongs to the L2 connection that names it.
		for (Object bean : beans.get(BeanType.NNM_L2CONNECTION_BEAN).values()) {
			L2Connection connection = (L2Connection) bean;
			for (String ifaceId : connection.getInterfaces()) {
				try {
					set(beans.get(BeanType.NNM_INTERFACE_BEAN).get(ifaceId), "connectionId", connection.getId());
				} catch (Exception e) {
					throw new WFConfigException("Network file: " + e);
				}
			}
		}
		return beans;
	}

	/** Sets the field a (dotted) path names, creating the nested beans on the way. */
	@SuppressWarnings("unchecked")
	private static void set(Object bean, String path, String value) throws Exception {
		int dot = path.indexOf('.');
		Field field = bean.getClass().getDeclaredField(dot < 0 ? path : path.substring(0, dot));
		field.setAccessible(true);
		Class<?> type = field.getType();
		if (dot >= 0) {
			Object nested = field.get(bean);
			if (nested == null) {
				nested = type.getConstructor().newInstance();
				field.set(bean, nested);
			}
			set(nested, path.substring(dot + 1), value);
		} else if (type == String.class) {
			field.set(bean, value);
		} else if (type == int.class) {
			field.setInt(bean, Integer.parseInt(value));
		} else if (type == long.class) {
			field.setLong(bean, Long.parseLong(value));
		} else if (type == boolean.class) {
			if (!value.equals("true") && !value.equals("false")) {
				throw new IllegalArgumentException("not true or false: " + value);
			}
			field.setBoolean(bean, Boolean.parseBoolean(value));
		} else if (type == List.class) {
			List<String> list = (List<String>) field.get(bean);
			list.clear();
			list.addAll(value.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(value.split("\\s*,\\s*")));
		} else if (type == javax.xml.datatype.XMLGregorianCalendar.class) {
			field.set(bean, DatatypeFactory.newInstance().newXMLGregorianCalendar(value));
		} else {
			throw new IllegalArgumentException(path + " is not a plain attribute");
		}
	}
}
