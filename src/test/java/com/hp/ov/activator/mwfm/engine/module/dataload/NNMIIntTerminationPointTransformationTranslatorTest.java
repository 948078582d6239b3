/*
 * Checks that when two DL_INTERFACETYPEMAPPING rows match the same NNMi type and vendor, the row
 * with a narrower regexp wins for a device that matches it, and the generic row applies otherwise.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/** The interface type mapping query (REGEXP_LIKE, ROW_NUMBER) over DL_INTERFACETYPEMAPPING of sql/dl.sql. */
public class NNMIIntTerminationPointTransformationTranslatorTest {

	@Test
	public void aRowNamingARegexpOutranksTheGenericRow() throws Exception {
		// The database has its own name, so these inserted rows stay apart from the other tests'
		// databases.
		Connection c = DriverManager.getConnection("jdbc:h2:mem:ifTypeMapping;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/dl.sql'");
		try {
			Statement s = c.createStatement();
			s.execute("insert into DL_INTERFACETYPEMAPPING values (1, 'ethernetCsmacd', 'Cisco', null, null, '.*', 'Ethernet', null)");
			s.execute("insert into DL_INTERFACETYPEMAPPING values (2, 'ethernetCsmacd', 'Cisco', '^76', null, '^Gig', 'GigabitEthernet', null)");
			s.close();

			// The fourth value '^76' matches model 7606 and '^Gig' matches GigabitEthernet0/1, so
			// row 2 wins; model 2960 fails '^76', which leaves only row 1 with '.*'.
			assertEquals("GigabitEthernet", NNMIIntTerminationPointTransformationTranslator.hpsaTypeForNNMiType(c, "ethernetCsmacd", "Cisco", "GigabitEthernet0/1", "7606", "12.2"));
			assertEquals("Ethernet", NNMIIntTerminationPointTransformationTranslator.hpsaTypeForNNMiType(c, "ethernetCsmacd", "Cisco", "GigabitEthernet0/1", "2960", "12.2"));
		} finally {
			c.close();
		}
	}
}
