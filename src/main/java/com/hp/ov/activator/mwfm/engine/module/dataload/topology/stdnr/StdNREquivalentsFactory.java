/*
 * Builds empty topology objects of four kinds (network, network element, termination point, link)
 * for the equivalents-copying machinery of BasicEquivalentsFactory. Each new*Instance method asks
 * the held factory for one fresh main bean and wraps it in a topology object bound to the held
 * requester. Both collaborators are checked for null at construction, so they are always present
 * when an instance is requested. The constructor also keeps the ID and STATE attributes of
 * existing objects out of attribute copying.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;

import java.util.List;
import java.util.Set;
import java.util.Vector;

public abstract class StdNREquivalentsFactory
      <
      CB 	extends Bean, 
      NB 	extends CB, 
      NEB 	extends CB,
      TPB 	extends CB,
      LB 	extends CB,
      TOP 	extends StdNRTopology<CB, NB, NEB, TPB, LB, TN, TNE, TTP, TL, R, F>,
      TN 	extends StdNRTopologyObject<CB, NB, R, F> 	& Network,
      TNE 	extends StdNRTopologyObject<CB, NEB, R, F> 	& NetworkElement,
      TTP 	extends StdNRTopologyObject<CB, TPB, R, F> & TerminationPoint,
      TL 	extends StdNRTopologyObject<CB, LB, R, F> 	& Link,      
      R 	extends StdNRRequester<CB, NB, NEB, TPB, LB>,
      F 	extends StdNRFactory<CB, NB, NEB, TPB, LB, TN, TNE, TTP, TL, R, F>
      >
   extends BasicEquivalentsFactory<TOP, TN, TNE, TTP, TL>
   {
   /**
    * Passed to every object created here; it is assigned only through setRequester, which rejects
    * null.
    */
   private R requester;
   /**
    * Creates both the main beans and the topology objects that wrap them; it is never null once
    * construction succeeds.
    */
   private F factory;
   
   public StdNREquivalentsFactory(
		   			TOP topology,
   					F factory,
   					R requester,
   		            List<com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory.Rule> attrRules,
   		            List<com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory.Rule> relationRules,            
   		            Set<String> attrsExcludedFromAutoCopy)
      {
      super(topology, attrRules, relationRules, attrsExcludedFromAutoCopy);
      // ID and STATE are registered as existing attributes not to copy, on top of whatever the
      // superclass constructor set up.
      getExistingAttributesNotToCopy().add("ID");
      getExistingAttributesNotToCopy().add("STATE");      
      // Both setters throw IllegalArgumentException on null, so a missing factory or requester
      // makes construction fail at once.
      setFactory(factory);
      setRequester(requester);  
      }      
   
   public StdNREquivalentsFactory(
		   				TOP topology,
   						F factory,
   						R requester)
      {
      // Convenience form with no attribute or relation rules, given as empty vectors, and null for
      // the excluded-attribute set.
      this(topology, factory, requester, new Vector<BasicEquivalentsFactory.Rule>(), new Vector<BasicEquivalentsFactory.Rule>(), null);
      }
   
   protected R getRequester()
      {
      return requester;
      }

   protected void setRequester(R requester)
      {
      if(requester == null)
         throw new IllegalArgumentException("Requester is mandatory.");
      this.requester = requester;
      }

   protected F getFactory()
      {
      return factory;
      }
   
   protected void setFactory(F factory)
      {
      if(factory == null)
    	  throw new IllegalArgumentException("Factory is mandatory.");
      this.factory = factory;      
      }   

   @Override
   public TN newNetworkInstance() throws Exception
	   {
	   // Requests an array of one main bean and uses its only element; the other three kinds below
	   // follow the same pattern with their own bean type.
	   return getFactory().createNetwork(getFactory().instantiateNetworkMainBeans(1)[0], getRequester());	   
	   }

   @Override
   public TNE newNetworkElementInstance() throws Exception
	   {
	   return getFactory().createNetworkElement(getFactory().instantiateNetworkElementMainBeans(1)[0], getRequester());	
	   }

   @Override
   public TTP newTerminationPointInstance() throws Exception
	   {
	   return getFactory().createTerminationPoint(getFactory().instantiateInterfaceMainBeans(1)[0], getRequester());		   
	   }
   
   @Override
   public TL newLinkInstance() throws Exception
      {
	   return getFactory().createLink(getFactory().instantiateLinkMainBeans(1)[0], getRequester());
      }   
   }
