/*
 * Command-line loader that opens a JDBC connection from system properties, each with a built-in
 * default, then stores a scope file and an enrichment file as database records. Each file is read
 * whole into a string, and each load is an upsert: an existing record found by its name has its
 * contents replaced, otherwise a new record is created. Scope loads before enrichment, and any
 * exception is printed and ends the run, so a failing scope load leaves the enrichment untouched.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.nnmi.dl.inventory.DL_Enrichment;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Scope;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleDriver;

/**
 * Command line program to load the xml configuration files into database.
 */
public class DataloadConfLoader {

	/**
	 * Loads the scope and enrichment XML files (the two arguments, when given) as the default scope
	 * and the enrichment that the dataload module reads, replacing any existing value.
	 */
	public static void main(String[] args) {

		for(int i=0; i<args.length; i++)
			System.out.println("args["+i+"]"+args[i]);

		Connection conn = null;

		try {
			// install database driver
			Driver dbDriver = new OracleDriver();
			DriverManager.registerDriver(dbDriver);
			conn = DriverManager.getConnection(
					System.getProperty("dataload.db.url", "jdbc:oracle:thin:@localhost:1521:XE"), System.getProperty("dataload.db.user", "hpsa"), System.getProperty("dataload.db.password", "secret"));
			// A missing first argument falls back to a default scope path, and a missing second
			// argument to a default enrichment path.
			loadScope(conn, args.length > 0 ? args[0] : "C:/HP/OpenView/ServiceActivator/var/nnmi_dataload/NNMi_Dataload_Scope.xml");
			loadEnrichment(conn, args.length > 1 ? args[1] : "C:/HP/OpenView/ServiceActivator/var/nnmi_dataload/NNMi_Dataload_Enrichment.xml");
			conn.close();

	   	} catch (Exception e) {
	     	e.printStackTrace();
	   	} 
	    finally { 
	    	try { 
	    		if (conn != null) 
	    			conn.close(); 
	    	} catch (SQLException e) 
			{ 
	    		// Errors on this final close are ignored.
	    		;
	    	} 
	    }
	}

    private static void loadScope(Connection conn, String file) throws IOException, SQLException {

    	FileInputStream input = new FileInputStream(file);
    	byte[] buffer = new byte[input.available()];
    	input.read(buffer);
    	input.close();

    	// The bytes are decoded with the platform default charset.
    	String value = new String(buffer);

        DL_Scope configuration = DL_Scope.findByPrimaryKey(conn, NNMiDataloadModule.DEFAULT_SCOPE_NAME);
        
        if (configuration != null) {
        	configuration.setContents(value);
        	configuration.update(conn);
        } else {
        	configuration = new DL_Scope();
        	configuration.setName(NNMiDataloadModule.DEFAULT_SCOPE_NAME);
        	configuration.setContents(value);
        	configuration.store(conn);
        }
    }
    
    private static void loadEnrichment(Connection conn, String file) throws IOException, SQLException {

    	FileInputStream input = new FileInputStream(file);
    	byte[] buffer = new byte[input.available()];
    	input.read(buffer);
    	input.close();

    	String value = new String(buffer);

        // The enrichment record uses the fixed key "Enrichment", both for the lookup and for a new
        // record.
        DL_Enrichment configuration = DL_Enrichment.findByPrimaryKey(conn,"Enrichment");
        
        if (configuration != null) {
        	configuration.setContents(value);
        	configuration.update(conn);
        } else {
        	configuration = new DL_Enrichment();
        	configuration.setName("Enrichment");
        	configuration.setContents(value);
        	configuration.store(conn);
        }
    }
}
