package com.hp.ov.activator.util;

import java.sql.SQLException;

/**
 * Stand-in for the workflow engine's database helpers (the engine itself can't be had here).
 */
public class DBUtils {

	/** SQL state of a unique-key violation (H2). */
	private static final String UNIQUE_VIOLATION_STATE = "23505";
	/** Oracle's error code of a unique-key violation (ORA-00001). */
	private static final int ORACLE_UNIQUE_VIOLATION_CODE = 1;

	/** True when the exception, or one chained to it, reports a unique-key violation. */
	public static boolean isUniqueConstraintViolation(SQLException e) {
		for (SQLException s = e; s != null; s = s.getNextException()) {
			if (UNIQUE_VIOLATION_STATE.equals(s.getSQLState()) || s.getErrorCode() == ORACLE_UNIQUE_VIOLATION_CODE)
				return true;
		}
		return false;
	}
}
