package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Stand-in for the workflow engine's database module (the engine itself can't be had here): hands
 * out connections to the database named by its init parameters url, user and password, and takes
 * them back.
 */
public class DatabaseModule extends WorkflowManagerModule {
	private static final long serialVersionUID = 1L;

	private String url;
	private String user;
	private String password;

	public void init(HashMap params) throws WFConfigException, WFException {
		super.init(params);
		url = (String) params.get("url");
		user = (String) params.get("user");
		password = (String) params.get("password");
	}

	/** A new connection, null when none can be had. */
	public Connection getConnection() {
		try {
			return DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			context.logError("Could not obtain a connection to " + url + ": " + e.getMessage());
			return null;
		}
	}

	public void releaseConnection(Connection connection) {
		try {
			connection.close();
		} catch (SQLException e) {
			context.logError("Could not close a connection to " + url + ": " + e.getMessage());
		}
	}
}
