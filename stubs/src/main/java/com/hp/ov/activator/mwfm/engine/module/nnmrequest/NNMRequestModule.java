package com.hp.ov.activator.mwfm.engine.module.nnmrequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMAbstractRequest.BeanType;
import com.hp.ov.activator.mwfm.engine.module.nnmrequest.NNMAbstractRequest.OperationName;
import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Expression;
import com.hp.ov.nms.sdk.filter.Filter;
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
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
 * it. References (hostedOnId, inInterfaceId, iface, card, interfaces) must name beans of the file.
 * <p>
 * Filters: a {@link Condition} compares the attribute its name gives (read through the bean's
 * getter) with its value: EQ, NE, LIKE (% any characters, _ one character), NOT_IN (a
 * comma-separated list), GT/LT/GE/LE (as numbers when both sides are numbers). A missing attribute
 * value or condition value matches nothing; a list attribute matches when one of its elements
 * does. An {@link Expression} combines its sub-filters with AND, OR or NOT (none of them holds); a
 * plain {@link Filter} holds when its condition and expression hold; constraints select nothing.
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
		String fileName = params == null ? null : (String) params.get(NETWORK_FILE_PARAM);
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
		if (network == null) {
			throw new IllegalStateException("The module has not been initialised.");
		}
		List<Object> items = new ArrayList<Object>();
		if (request instanceof NNMGetBeansRequest && request.getOperationName() == OperationName.NNM_GETBEANS_OPERATION
				&& request.getBeanType() != null && request.getBeanType() != BeanType.NNM_SNMP_BEAN) {
			Filter filter = ((NNMGetBeansRequest) request).getFilter();
			for (Object bean : network.get(request.getBeanType()).values()) {
				if (filter == null || matches(bean, filter)) {
					items.add(bean);
				}
			}
		} else if (request instanceof NNMGetSnmpNodeConfigRequest && request.getOperationName() == OperationName.NNM_SNMPNODECONFIG_OPERATION
				&& request.getBeanType() == BeanType.NNM_SNMP_BEAN) {
			for (String nodeId : ((NNMGetSnmpNodeConfigRequest) request).getNodeIds()) {
				Object config = network.get(BeanType.NNM_SNMP_BEAN).get(nodeId);
				if (config != null) {
					items.add(config);
				}
			}
		} else {
			throw new IllegalArgumentException("Unsupported request: " + request);
		}
		return new NNMResponse(items);
	}

	// Filter evaluation

	private static boolean matches(Object bean, Filter filter) {
		if (filter instanceof Condition) {
			return matches(bean, (Condition) filter);
		}
		if (filter instanceof Expression) {
			Expression expression = (Expression) filter;
			if (expression.getOperator() == null) {
				throw new IllegalArgumentException("Expression without operator.");
			}
			switch (expression.getOperator()) {
			case AND:
				return all(bean, expression.getSubFilters());
			case OR:
				for (Filter sub : expression.getSubFilters()) {
					if (matches(bean, sub)) {
						return true;
					}
				}
				return false;
			case NOT:
				for (Filter sub : expression.getSubFilters()) {
					if (matches(bean, sub)) {
						return false;
					}
				}
				return true;
			default:
				throw new UnsupportedOperationException("Boolean operator " + expression.getOperator() + " is not supported by this stand-in.");
			}
		}
		List<Filter> parts = new ArrayList<Filter>();
		if (filter.getCondition() != null) {
			parts.add(filter.getCondition());
		}
		if (filter.getExpression() != null) {
			parts.add(filter.getExpression());
		}
		return all(bean, parts);
	}

	private static boolean all(Object bean, List<Filter> filters) {
		for (Filter sub : filters) {
			if (!matches(bean, sub)) {
				return false;
			}
		}
		return true;
	}

	private static boolean matches(Object bean, Condition condition) {
		if (condition.getName() == null || condition.getOperator() == null) {
			throw new IllegalArgumentException("Condition without attribute name or operator.");
		}
		Object attribute = attribute(bean, condition.getName());
		if (attribute instanceof Collection) {
			for (Object element : (Collection<?>) attribute) {
				if (compare(element, condition)) {
					return true;
				}
			}
			return false;
		}
		return compare(attribute, condition);
	}

	private static boolean compare(Object attribute, Condition condition) {
		String value = condition.getValue();
		if (attribute == null || value == null) {
			return false;
		}
		String text = attribute.toString();
		switch (condition.getOperator()) {
		case EQ:
			return text.equals(value);
		case NE:
			return !text.equals(value);
		case LIKE:
			return like(value).matcher(text).matches();
		case NOT_IN:
			for (String item : value.split(",")) {
				if (item.trim().equals(text)) {
					return false;
				}
			}
			return true;
		case GT:
			return order(text, value) > 0;
		case LT:
			return order(text, value) < 0;
		case GE:
			return order(text, value) >= 0;
		case LE:
			return order(text, value) <= 0;
		default:
			throw new UnsupportedOperationException("Operator " + condition.getOperator() + " is not supported by this stand-in.");
		}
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

	private static int order(String text, String value) {
		try {
			return new BigDecimal(text).compareTo(new BigDecimal(value));
		} catch (NumberFormatException e) {
			return text.compareTo(value);
		}
	}

	/** The bean's attribute of that name, read through its getter. */
	private static Object attribute(Object bean, String name) {
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				Method getter = bean.getClass().getMethod(prefix + suffix);
				return getter.invoke(bean);
			} catch (NoSuchMethodException e) {
				// try the next prefix
			} catch (Exception e) {
				throw new IllegalStateException("Could not read " + name + " of " + bean.getClass().getSimpleName(), e);
			}
		}
		throw new IllegalArgumentException("Unknown attribute '" + name + "' of " + bean.getClass().getSimpleName() + ".");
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
				check(beans, BeanType.NNM_INTERFACE_BEAN, ifaceId, "l2connection." + connection.getId() + ".interfaces");
				try {
					set(beans.get(BeanType.NNM_INTERFACE_BEAN).get(ifaceId), "connectionId", connection.getId());
				} catch (Exception e) {
					throw new WFConfigException("Network file: " + e);
				}
			}
		}
		for (Map.Entry<BeanType, Map<String, Object>> entry : beans.entrySet()) {
			for (Object bean : entry.getValue().values()) {
				String where = entry.getKey() + " " + attribute(bean, entry.getKey() == BeanType.NNM_SNMP_BEAN ? "nodeID" : "id");
				if (entry.getKey() == BeanType.NNM_SNMP_BEAN) {
					check(beans, BeanType.NNM_NODE_BEAN, (String) attribute(bean, "nodeID"), where);
				} else if (entry.getKey() != BeanType.NNM_NODE_BEAN && entry.getKey() != BeanType.NNM_L2CONNECTION_BEAN) {
					check(beans, BeanType.NNM_NODE_BEAN, (String) attribute(bean, "hostedOnId"), where + " hostedOnId");
				}
				if (bean instanceof IpAddress) {
					check(beans, BeanType.NNM_INTERFACE_BEAN, ((IpAddress) bean).getInInterfaceId(), where + " inInterfaceId");
				} else if (bean instanceof Port) {
					check(beans, BeanType.NNM_INTERFACE_BEAN, ((Port) bean).getIface(), where + " iface");
					check(beans, BeanType.NNM_CARD_BEAN, ((Port) bean).getCard(), where + " card");
				}
			}
		}
		return beans;
	}

	private static void check(Map<BeanType, Map<String, Object>> beans, BeanType type, String id, String where) throws WFConfigException {
		if (id == null || !beans.get(type).containsKey(id)) {
			throw new WFConfigException("Network file: " + where + " names no " + type + " of the file: " + id);
		}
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
