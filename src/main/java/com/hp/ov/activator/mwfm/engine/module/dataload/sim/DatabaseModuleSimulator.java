/*
 * Opens one JDBC connection when the class loads and hands that same connection to every caller of
 * getConnection. releaseConnection commits rather than closes it, so all callers share one session
 * and one transaction.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.sim;

import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Database module backed by a single shared JDBC connection
 */
public class DatabaseModuleSimulator extends DatabaseModule {
	private static final long serialVersionUID = 1L;

	private static Connection con;
	static {
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			// Connection settings come from the dataload.db.url, dataload.db.user and
			// dataload.db.password system properties, which must be set before the class is first
			// used.
			con = DriverManager.getConnection(System.getProperty("dataload.db.url", "jdbc:oracle:thin:@localhost:1522:ORCL11"),System.getProperty("dataload.db.user", "<db-user>"),System.getProperty("dataload.db.password", "<db-password>"));
			con.setAutoCommit(false);
		} catch (Exception e) {
			// A failure here aborts class initialization, so the class stays unusable for the rest
			// of the JVM's life.
			throw new RuntimeException("Could not create connection.",e);
		}
	}
	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.DatabaseModule#releaseConnection(java.sql.Connection)
	 */
	@Override
	public void releaseConnection(Connection con) {
		try {
			con.commit();
		} catch (SQLException e) {
			throw new RuntimeException("Could not create connection.",e);
		}
	}
	/**
	 * @see com.hp.ov.activator.mwfm.engine.module.DatabaseModule#getConnection()
	 */
	@Override
	public Connection getConnection() {
		return con;
	}

}
