/*
 * Runs a configurable list of parser classes, loaded by name, over texts on one shared database
 * connection as a workflow process node. init_ reads numbered class and text settings. nodeEntered
 * takes a connection from the database module, turns off autocommit, calls parse for each
 * configured index and then commits. parse turns each setting into a literal or a case packet
 * attribute, and _doParsing creates the parser, passes it parameters through numbered setters and
 * calls parseConf. The node returns 0 on success; on failure it returns 1 and sets
 * error_description.
 */
package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNullAttributeException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

public class DoParsing extends WFProcessNode {

	public static final String CLASS = "class";
	public static final String DB = "db";
	public static final String TEXT = "text";
	/**
	 * Prefix that marks a configured value as a literal; without it the value names a case packet
	 * attribute read from the context.
	 */
	public static final String CONSTANT = "constant:";
	public static final String PARAM = "param";
	public static final String SET_PARAM = "setParam";

	// an array of class names
	private String[] classes;
	// an array of text parameters
	private String[] texts;
	// database module name
	private String db;

	public void init(HashMap map) throws WFConfigException {
		init_(map);
	}

	/**
	 * Reads class0/text0, class1/text1 and so on, stopping at the first missing classN; each
	 * classN needs its textN, and class0 is required. With class0 and class2 set but no class1,
	 * only class0 is used.
	 */
	public void init_(HashMap<Object, Object> map) throws WFConfigException {
		super.init(map);

		db = (String) map.get(DB);
		// Falls back to a module named "db" when no db parameter is configured.
		if (db == null)
			db = DB;

		Vector _classes = new Vector();
		Vector _texts = new Vector();
		for (int i = 0;; i++) {
			String class_ = (String) map.get(CLASS + i);
			if (class_ == null)
				break;
			else
				_classes.addElement(class_);
			String text = (String) map.get(TEXT + i);
			if (text == null)
				throw new WFConfigException("parameter " + TEXT + i
						+ " not specified");
			else
				_texts.addElement(text);
		}
		if (_classes.isEmpty())
			throw new WFConfigException("parameter " + CLASS + 0
					+ " not specified");
		classes = new String[_classes.size()];
		texts = new String[_texts.size()];
		_classes.copyInto(classes);
		_texts.copyInto(texts);
	}

	void _doParsing(Connection conn, String class_, HashMap hm, String text)
			throws WFException {
		try {
			Class c = Class.forName(class_);
			ExecParser parser = (ExecParser) c.newInstance();
			parser.setContext(context);
			BeanHelper h = new BeanHelper(context, c, parser);
			String[] args = new String[1];
			// Keys are built as param0 to paramN-1 from hm.size(), so parse must number them
			// without gaps; paramN goes to setParamN. A failing setter is only logged and the
			// remaining setters still run.
			for (int i = 0; i < hm.size(); i++) {

				String key = SET_PARAM + i;
				args[0] = (String) hm.get(PARAM + i);

				try {
					h.invoca(key, conn, args);
				} catch (Exception e) {
					context.logInfo("_doParsing: error invoking parameter " + i
							+ " from the class " + class_ + ". Exception: "
							+ e.getMessage());
				}
			}
			// Called after all setters so the parser has its parameters before it reads the text.
			parser.parseConf(text, conn);
		} catch (Exception e) {
			context.logInfo("_doParsing: error in parser: " + e.getMessage());
			e.printStackTrace();
			// Any failure, such as an unknown class or one that does not implement ExecParser,
			// becomes a WFException that stops the remaining parsers.
			throw new WFException("Error in parser: " + e.getMessage());
		}
	}

	// WFProcessNode implementation

	public void nodeEntered() throws WFException {
		super.nodeEntered();

		DatabaseModule m = (DatabaseModule) context.getModule(db);
		context.logDebug("Node entered");
		HashMap hm = null;
		boolean oldAutocommit = false;
		try {
			Connection conn = m.getConnection();
			if (conn == null)
				throw new WFException(
						MessageFormat.format(
								"><Could not obtain DB Connection",
								new Object[] {}));
			try {
				// Autocommit is off so that the work of all parsers is committed together; finally
				// restores the previous setting.
				oldAutocommit = conn.getAutoCommit();
				conn.setAutoCommit(false);

				// A WFException from any parser skips the commit and reaches the outer catch,
				// which sets return value 1.
				for (int j = 0; j < classes.length; j++) {
					parse(conn, j);
				}
				conn.commit();
			} catch (SQLException e) {
				throw new WFException(e.getMessage());
			} finally {
				try {
					// Discards uncommitted work when a parser failed; errors here are only printed
					// so that the connection is still released.
					conn.rollback();
					conn.setAutoCommit(oldAutocommit);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				m.releaseConnection(conn);
			}
			setReturnValue(0);

		} catch (WFException e) {
			try {
				setReturnValue(1);
				context.logError("Error in DoParsing node" + e.getMessage());
				e.printStackTrace();
				// Stores the message in the case packet; if that attribute does not exist, the
				// error is rethrown instead.
				context.setAttribute("error_description", new String(
						"DoParsing: " + e.getMessage()));
			} catch (WFNoSuchAttributeException ex) {
				throw new WFException(e.getMessage());
			}
		}
	}

	public void nodeExited() throws WFException {
		super.nodeExited();
	}

	private void parse(Connection conn, int j) throws WFException {

		HashMap hm = new HashMap();
		String class_;
		String text;

		// Check if the class name is a constant or a variable
		class_ = "";
		if (classes[j].startsWith(CONSTANT))
			class_ = classes[j].substring(CONSTANT.length());
		else {
			try {
				class_ = (String) context.getAttribute(classes[j]);
			} catch (WFNullAttributeException e) {
				context.logDebug("Case Packet variable " + classes[j]
						+ " is null");
			}
		}
		// A null or empty class name skips this index without raising an error.
		if (class_ == null) {
			context.logDebug("context.getAttribute() returned null for : "
					+ classes[j]);
			return;
		}
		if (class_.length() == 0) {
			context.logDebug2("class: " + j + " is empty");
			return;
		}

		// Check if the text is a constant or a variable
		if (texts[j].startsWith(CONSTANT))
			text = texts[j].substring(CONSTANT.length());
		else
			text = (String) context.getAttribute(texts[j]);

		hm.clear();

		// Get the parameters and add them in the hashmap
		for (int i = 0;; i++) {
			// Parameters for entry j are configured as paramJ_I, e.g. param1_0, param1_1, and are
			// renumbered as param0, param1 for _doParsing; the first missing index ends the list.
			String param = (String) config.get(PARAM + j + "_" + i);
			if (param == null)
				break;
			String value;
			if (param.startsWith(CONSTANT))
				value = param.substring(CONSTANT.length());
			else
				value = (String) context.getAttribute(param);
			hm.put(PARAM + i, value);
		}
		context.logDebug("Before _doParsing, class: " + class_);
		_doParsing(conn, class_, hm, text);
	}
}
