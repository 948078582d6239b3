package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;

/**
 * Typed translator that also holds the inventory requester and factory, so subclasses can look up
 * and build topology objects while translating.
 */
public abstract class StdNREquivalentsTranslator<CB extends Bean, R extends IBRequester<CB>, F extends IBFactory<CB, R>, SRC_NE extends NetworkElement, INT_NE extends NetworkElement, FIN_NE extends NetworkElement, SRC_TP extends TerminationPoint, INT_TP extends TerminationPoint, FIN_TP extends TerminationPoint, SRC_LNK extends Link, INT_LNK extends Link, FIN_LNK extends Link>
      extends StdNREquivalentsTypedTranslator<SRC_NE, INT_NE, FIN_NE, SRC_TP, INT_TP, FIN_TP, SRC_LNK, INT_LNK, FIN_LNK>
      {

   /**
    * Both fields stay null until init(R, F) runs, so a subclass must not read them before that
    * call.
    */
   private R requester;
   private F factory;
   
   /**
    * Construct an instance of StdNREquivalentsTranslator.
    * The 3 given packages are the packages of the 3 object types:<ul>
    * <li>srcPkg is the package of the source object</li><li>intPkg is the package of the intermediate object</li><li>finPkg is the package of the final object</li></ul>
    * The 3 packages must be provided in order to allow creating subclasses for the already predefined translator rule elements.
    * Without this information, it is impossible to recognize source and intermediate objects from the final ones and vice versa.
    * @param srcPkg the package of the source object
    * @param intPkg the package of the intermediate object
    * @param finPkg the package of the final object
    */
   public StdNREquivalentsTranslator(Package srcPkg, Package intPkg, Package finPkg)
   {
      super(srcPkg, intPkg, finPkg);
   }
   
   protected R getRequester()
   {
      return requester;
   }
   
   protected void setRequester(R requester)
   {
      // Rejecting null here means getRequester() never returns null once init has run.
      if (requester == null) throw new IllegalArgumentException("Requester is mandatory.");
      this.requester = requester;
   }
   
   protected F getFactory()
   {
      return factory;
   }
   
   protected void setFactory(F factory)
   {
      // Rejecting null here means getFactory() never returns null once init has run.
      if (factory == null) throw new IllegalArgumentException("Factory is mandatory.");
      this.factory = factory;
   }

   /**
    * This method allows to initialize the typed translator object.
    * It set the requester which is needed to get access to all the elements from the inventory
    */
   public void init(R requester, F factory) throws Exception
   {
      setRequester(requester);
      setFactory(factory);
      // The requester must be set first, because its data source is handed to the inherited init;
      // calling these in another order would read a null requester.
      init(getRequester().getDataSource());
   }
   
}
