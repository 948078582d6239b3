/*
 * Hands out new values from a database sequence over a given JDBC connection, with getConnectionId
 * reading the next value of CR_LINK_SEQ through getId. Each call advances the sequence.
 */
package com.hp.ov.activator.cr.parser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IdGenerator {

    private Connection dbConnection = null;

    public IdGenerator(Connection dbConnection) {
        this.dbConnection = dbConnection;
    }

    public String getConnectionId()
            throws SQLException {
        return getId(CONNECTION_SEQUENCE);
    }

    private String getId(String sequenceName)
            throws SQLException {
        if (dbConnection != null) {
            PreparedStatement selectStmt = null;
            ResultSet rs = null;
            String nextVal = null;
            try {
                // Selects the sequence's NextVal from DUAL and returns the first column as a
                // string; a missing row or null connection raises a RuntimeException.
                selectStmt = dbConnection.prepareStatement("select " + sequenceName + ".NextVal as NextVal from DUAL");
                rs = selectStmt.executeQuery();
                if (rs.next()) {
                    nextVal = rs.getString(1);
                } else {
                    throw new RuntimeException("No result returned from the database sequence - " + sequenceName);
                }
            } finally {
                // Closing the statement also closes its result set.
                if (selectStmt != null) selectStmt.close();
            }
            return nextVal;
        } else {
            throw new RuntimeException("The database connection is not established correct");
        }
    }

    // private fields
    private static String CONNECTION_SEQUENCE = "CR_LINK_SEQ";

}
