package com.hp.ov.activator.mwfm.engine.module.dataload.vendors;

import com.hp.ov.activator.mwfm.engine.module.dataload.NNMIIntVendorNetworkElementTransformationTranslator;

import java.util.List;
import java.util.Vector;

public class NNMIIntJuniperNetworkElementTranslator extends
      NNMIIntVendorNetworkElementTransformationTranslator
{
   // Valid characters in an OS version number.
   private static final String VERSION_NUMBER_VALID_CHARS = "\\w|\\.|\\-|\\(|\\)";

   // List of regular expressions that should allow the OS version number to be found within a string.
   private static List<String> listOSVersionRegExps = new Vector<String>();
 
   static  
   {
      // The leading ".*" is greedy, so the version is taken after the last "JUNOS" that is
      // followed by a valid character. For example, "JUNOS 10.4R3.4 built" gives "10.4R3.4",
      // because the space stops the group.
      NNMIIntJuniperNetworkElementTranslator.listOSVersionRegExps.add(".*JUNOS\\s*((?:"
         + NNMIIntJuniperNetworkElementTranslator.VERSION_NUMBER_VALID_CHARS + ")+).*");
   }
 

   /**
    * Every instance shares the same static list, which is filled once when the class loads.
    */
   public NNMIIntJuniperNetworkElementTranslator()
   {
      super(NNMIIntJuniperNetworkElementTranslator.listOSVersionRegExps);
   }
}
