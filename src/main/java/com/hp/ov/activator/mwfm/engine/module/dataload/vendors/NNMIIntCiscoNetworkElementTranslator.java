package com.hp.ov.activator.mwfm.engine.module.dataload.vendors;

import com.hp.ov.activator.mwfm.engine.module.dataload.NNMIIntVendorNetworkElementTransformationTranslator;

import java.util.List;
import java.util.Vector;

public class NNMIIntCiscoNetworkElementTranslator extends NNMIIntVendorNetworkElementTransformationTranslator
{
   // Valid characters in an OS version number.
   private static final String VERSION_NUMBER_VALID_CHARS = "\\w|\\.|\\-|\\(|\\)";

   // List of regular expressions that should allow the OS version number to be found within a string.
   private static List<String> listOSVersionRegExps = new Vector<String>();
   
   static  
   {
      // The leading ".*" is greedy, so the version is taken after the last "Version" that is
      // followed by at least one valid character. For example, "IOS Software, Version 12.2(33)SRE,
      // RELEASE" gives "12.2(33)SRE", because the comma stops the group.
      NNMIIntCiscoNetworkElementTranslator.listOSVersionRegExps.add(".*Version\\s*((?:"
         + NNMIIntCiscoNetworkElementTranslator.VERSION_NUMBER_VALID_CHARS + ")+).*");
   }
 

   /**
    * Every instance shares the same static list, which is filled once when the class loads.
    */
   public NNMIIntCiscoNetworkElementTranslator()
   {
      super(NNMIIntCiscoNetworkElementTranslator.listOSVersionRegExps);
   }
}
