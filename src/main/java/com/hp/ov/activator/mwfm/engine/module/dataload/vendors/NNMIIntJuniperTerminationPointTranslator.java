package com.hp.ov.activator.mwfm.engine.module.dataload.vendors;

import com.hp.ov.activator.mwfm.engine.module.dataload.NNMIIntVendorTerminationPointTransformationTranslator;

public class NNMIIntJuniperTerminationPointTranslator extends NNMIIntVendorTerminationPointTransformationTranslator
{
   /** Table that shows how to map the ifType attribute of a Termination Point in NNMi with an encapsulation.
    *  Encapsulations are combinations of network type and/or layer 2 protocol.
    *  <p>  
    *  Format of this array:
    *  <li>First column is the ifType value in NNMi to be evaluated.
    *  <li>Second column is the Activator network type associated with the encapsulation.
    *  <li>Third column is the Activator layer 2 protocol associated with the encapsulation.
    *  <p>  
    *  If a termination point does not map to an encapsulation then the next rule in the array is tested.
    *  Once a termination point is mapped to an encapsulation, then no further comparisons are made.
    */
   private static final String[][] IFTYPE_TO_ENCAP_TABLE =
   {
      { "6", "Ethernet", "none" }, 
      { "18", "Serial", "HDLC" }, 
      { "53", "Ethernet", "dot1Q" }, 
      { "135", "Ethernet", "dot1Q" }, 
      { "24", "Loopback", "none" }, 
   };
 

   /**
    * Both patterns split the name at its first dot. For example, "ge-0/0/1.200" gives "ge-0/0/1"
    * and "200".
    */
   public NNMIIntJuniperTerminationPointTranslator()
   {
      super("(.*?)\\..*", ".*?\\.(\\d+).*", NNMIIntJuniperTerminationPointTranslator.IFTYPE_TO_ENCAP_TABLE);
   }
}
