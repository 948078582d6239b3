package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.mwfm.engine.module.dataload.DataloadException;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

/**
 * Condition base class that sorts the evaluate arguments into typed fields through init, then lets
 * the subclass decide on the intermediate object alone.
 */
public abstract class StdNREquivalentsTypedCondition<SRC_NE extends NetworkElement, INT_NE extends NetworkElement, FIN_NE extends NetworkElement, SRC_TP extends TerminationPoint, INT_TP extends TerminationPoint, FIN_TP extends TerminationPoint, SRC_LNK extends Link, INT_LNK extends Link, FIN_LNK extends Link>
      extends StdNREquivalentsTypedRuleElement<SRC_NE, INT_NE, FIN_NE, SRC_TP, INT_TP, FIN_TP, SRC_LNK, INT_LNK, FIN_LNK>
      implements BasicEquivalentsFactory.Condition
{

   /**
    * Construct an instance of StdNREquivalentsTypedCondition.
    * The 3 given packages are the packages of the 3 object types:<ul>
    * <li>srcPkg is the package of the source object</li><li>intPkg is the package of the intermediate object</li><li>finPkg is the package of the final object</li></ul>
    * The 3 packages must be provided in order to allow creating subclasses for the already predefined translator rule elements.
    * Without this information, it is impossible to recognize source and intermediate objects from the final ones and vice versa.
    * @param srcPkg the package of the source object
    * @param intPkg the package of the intermediate object
    * @param finPkg the package of the final object
    */
   public StdNREquivalentsTypedCondition(Package srcPkg, Package intPkg, Package finPkg)
   {
      super(srcPkg, intPkg, finPkg);
   }
   
   /**
    * {@inheritDoc}
    * <br>
    * Initializes the typed objects and delegates to the specialized evaluate method.
    */
   public boolean evaluate(TopologyObject source, TopologyObject intermediate, Object ... targets) throws DataloadException
   {
      // The typed fields are filled before the subclass check runs, so evaluate(intermediate) can
      // read the source and target getters.
      init(source, intermediate, targets);
      return evaluate(intermediate);
   }
   
   /**
    * Specialized evaluate method.
    * Implementations must return true, if intermediate object is valid for comparison, false otherwise.
    * If the return value is false, comparison doesn't take place.
    * @param intermediate the intermediate object in the comparison
    * @return true, if intermediate object is valid for comparison, false otherwise
    * @throws DataloadException 
    */
   public abstract boolean evaluate(TopologyObject intermediate) throws DataloadException;

}
