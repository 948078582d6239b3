/*
 * Links a translated topology object to the object it refers to; translate handles only a network
 * element and its owning network. getReferedInstance looks the network up in the current topology
 * with a filter. If nothing is found and an alternate filter is set, it searches the alternate
 * topology and converts the single hit with the alternate-to-current equivalents factory.
 * translate needs both classes set, resolves the refered object before the refering one, and then
 * sets the owner network on the refering object. A lookup that yields no candidate or several
 * throws DataloadException with TOO_FEW_RELATED_OBJECTS or TOO_MANY_RELATED_OBJECTS and a details
 * object.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.DataloadException;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;

import java.util.Iterator;

public abstract class StdNREquivalentsRelationAssignmentTranslator
		<
		CB 											extends Bean,
   	R 											extends IBRequester<CB>,
      F 											extends IBFactory<CB, R>, 
		TOP 										extends Topology,
		TOP_ALT extends Topology,
   	EQF extends EquivalentsFactory,
		SRC_NE extends NetworkElement,
   	INT_NE extends NetworkElement,
   	FIN_NE extends NetworkElement,
   	SRC_TP extends TerminationPoint,
   	INT_TP extends TerminationPoint,
   	FIN_TP extends TerminationPoint,
   	SRC_LNK extends Link,
   	INT_LNK extends Link,
   	FIN_LNK extends Link
      >
	extends 
		StdNREquivalentsTranslator
			<CB, 
            R,
            F,
            SRC_NE,
            INT_NE,
            FIN_NE,
            SRC_TP,
            INT_TP,
            FIN_TP,
            SRC_LNK,
            INT_LNK,
            FIN_LNK          
            >
   {
	/**
	 * Selects the refered object in the current topology; it is required, and its setter rejects
	 * null.
	 */
	private Filter currentTopologyRelationFilter; 
	private TOP currentTopology;
	/**
	 * Fallback source, consulted only when alternateTopologyRelationFilter is non-null; in that
	 * case this topology and equivFactAlternateToCurrent must also be set.
	 */
	private TOP_ALT alternateTopology;
	private Filter alternateTopologyRelationFilter;
	private EQF equivFactAlternateToCurrent; // The Equivalents Factory that translates a topology object to another.
	/**
	 * The two ends of the relation; translate accepts only a refering class assignable from
	 * NetworkElement together with a refered class assignable from Network.
	 */
	private Class<? extends TopologyObject> referedClass;
	private Class<? extends TopologyObject> referingClass;

   public void setCurrentTopologyRelationFilter(Filter currentTopologyRelationFilter)
      {
      if(currentTopologyRelationFilter == null)
         {
         throw new IllegalArgumentException("The Current Topology Relation Filter instance can't be null.");
         }
      this.currentTopologyRelationFilter = currentTopologyRelationFilter;         
      }

   public Filter getCurrentTopologyRelationFilter()
      {
      return currentTopologyRelationFilter;
      }

	public TOP getCurrentTopology()
      {
      return currentTopology;
      }

   public void setCurrentTopology(TOP currentTopology)
      {
      if(currentTopology == null)
         {
         throw new IllegalArgumentException("The Current Topology instance can't be null.");
         }
      this.currentTopology = currentTopology;
      }
   
   public TOP_ALT getAlternateTopology()
	   {
	   return alternateTopology;
	   }

   /**
    * Unlike the current-topology setters, the alternate setters accept null; a null alternate
    * filter turns the fallback lookup off.
    */
   public void setAlternateTopology(TOP_ALT alternateTopology)
	   {
	   this.alternateTopology = alternateTopology;
	   }

   public void setAlternateTopologyRelationFilter(Filter alternateTopologyRelationFilter) 
	   {
	   this.alternateTopologyRelationFilter = alternateTopologyRelationFilter;   
	   }

   public Filter getAlternateTopologyRelationFilter()
	   {
	   return alternateTopologyRelationFilter;
	   }

   public void setEquivFactAlternateToCurrent(EQF equivFactAlternateToCurrent) 
	   {
	   this.equivFactAlternateToCurrent = equivFactAlternateToCurrent;   
	   }

   public EQF getEquivFactAlternateToCurrent()
	   {
	   return equivFactAlternateToCurrent;
	   }  
 	
   public Class<? extends TopologyObject> getReferedClass()
      {
      return referedClass;
      }



   public void setReferedClass(Class<? extends TopologyObject> referedClass)
      {
      if(referedClass == null)
         {
         throw new IllegalArgumentException("The Refered Class can't be null.");
         }
      this.referedClass = referedClass;
      }



   public Class<? extends TopologyObject> getReferingClass()
      {
      return referingClass;
      }



   public void setReferingClass(Class<? extends TopologyObject> referingClass)
      {
      if(referingClass == null)
         {
         throw new IllegalArgumentException("The Refering Class can't be null.");
         }
      this.referingClass = referingClass;
      }
      
    public StdNREquivalentsRelationAssignmentTranslator(Package P, Package P1, Package P2)
      {
      super(P, P1, P2);
      }
 
    // Error details attached to a failed relation lookup
    public static class TooManyRelatedObjects
       {
       /**
        * The object being translated when the lookup failed, taken from getOrigin().
        */
       public TopologyObject failedObject;
       /**
        * Readable explanation, which toString returns, so the error entity prints as this text.
        */
       public String reason;
 
       @Override
       public String toString()
          {
          return reason;
          }
       }
    /**
     * Error code paired with a TooManyRelatedObjects entity when a filter matches more than one
     * network.
     */
    public static final Object TOO_MANY_RELATED_OBJECTS = "TOO_MANY_RELATED_OBJECTS";
 
    public static class TooFewRelatedObjects
       {
       public TopologyObject failedObject;
       public String reason;
 
       @Override
       public String toString()
          {
          return reason;
          }
       }
    /**
     * Error code paired with a TooFewRelatedObjects entity when no network matches in any
     * consulted topology.
     */
    public static final Object TOO_FEW_RELATED_OBJECTS = "TOO_FEW_RELATED_OBJECTS";

    
    /**
     * Returns null without searching when the refered class is neither Network nor one of its
     * supertypes; otherwise it returns exactly one network or throws.
     */
    protected TopologyObject getReferedInstance() throws Exception
       {
       if(getReferedClass() == null)
          {
          throw new IllegalStateException("The refered class has not been set.");
          }
       if(getCurrentTopologyRelationFilter() == null)
          {
          throw new IllegalStateException("The Current Topology Relation Filter has not been set.");
          }
       if(getCurrentTopology() == null)
          {
          throw new IllegalStateException("The Current Topology has not been set.");
          }
       // The alternate topology and factory are required only when the fallback filter is set.
       if(getAlternateTopologyRelationFilter() != null)
          {
          if(getAlternateTopology() == null)
             {
             throw new IllegalStateException("The Alternate Topology has not been set.");
             }
          if(getEquivFactAlternateToCurrent() == null)
             {
             throw new IllegalStateException("The Alternate To Current Topology Equivalents Factory has not been set.");
             }
          }         
       // end of Illegal state checks
 
       TopologyObject evaluatedRefered = null;
 
       try
          {
          // isAssignableFrom(Network.class) holds for Network itself and for any of its
          // supertypes, so a broader refered class also takes this branch.
          if(getReferedClass().isAssignableFrom(Network.class))
             {
             Iterator<?> i = getCurrentTopology().getNetworks(getCurrentTopologyRelationFilter());
             if(!i.hasNext())
                {
                if(getAlternateTopologyRelationFilter() == null)
                   {
                   TooFewRelatedObjects t = new TooFewRelatedObjects();
                   t.failedObject = getOrigin();
                   t.reason = String.format("The %s identified as '%s', can't be found.", getReferedClass(), getCurrentTopologyRelationFilter());
                   throw new DataloadException("Can't establish relation.", TOO_FEW_RELATED_OBJECTS, t);                   
                   }
                else
                   {
                   // Reached only when the current topology has no match; the alternate lookup
                   // must also yield exactly one network.
                   i = getAlternateTopology().getNetworks(getAlternateTopologyRelationFilter());            
                   if(!i.hasNext())
                      {
                      TooFewRelatedObjects t = new TooFewRelatedObjects();
                      t.failedObject = getOrigin();
                      t.reason = String.format("The %s identified as '%s', can't be found.", getReferedClass(), getAlternateTopologyRelationFilter());
                      throw new DataloadException("Can't establish relation.", TOO_FEW_RELATED_OBJECTS, t);
                      }
                   else
                      {                  
                      TopologyObject alternateNetwork = (TopologyObject) i.next(); // The obj is from alternate topo.
                      if(i.hasNext())
                         {
                         TooManyRelatedObjects t = new TooManyRelatedObjects();
                         t.failedObject = getOrigin();
                         t.reason = String.format("The identifier '%s' for %s, is ambiguous.", getAlternateTopologyRelationFilter(), getReferedClass());
                         throw new DataloadException("Can't establish relation.", TOO_MANY_RELATED_OBJECTS, t);                           
                         }
                      else
                         {
                         // The alternate network is converted into its current-topology
                         // equivalent, with getAdditionalData() passed along, and that equivalent
                         // is returned.
                         evaluatedRefered = getEquivFactAlternateToCurrent().produceEquivalent(alternateNetwork, getAdditionalData()); // from alt->curr.
                         }
                      }
                   }                 
                }
             else // Not empty.
                {
                TopologyObject network = (TopologyObject) i.next();
                // A second element means the filter is ambiguous, so the first element is
                // discarded and an error is raised.
                if(i.hasNext())
                   {
                   TooManyRelatedObjects t = new TooManyRelatedObjects();
                   t.failedObject = getOrigin();
                   t.reason = String.format("The identifier '%s' for %s, is ambiguous.", getCurrentTopologyRelationFilter(), getReferedClass());
                   throw new DataloadException("Can't establish relation.", TOO_MANY_RELATED_OBJECTS, t);                      
                   }
                else
                   {
                   evaluatedRefered = network;    
                   }
                }
             }
          }
       catch(DataloadCacheException e)
          {
    	  // Rewraps the cache exception in a new one with the original as its cause; every other
    	  // exception, including the DataloadExceptions above, propagates unchanged.
    	  throw new DataloadCacheException(e);         
          }
       return evaluatedRefered;
       }
 
    protected TopologyObject getReferingInstance() throws Exception
       {
 	   TopologyObject evaluatedRefering = null;
 	   // The refering object is the equivalent from the inherited getEquivalent(), and translate
 	   // tolerates it being null.
 	   evaluatedRefering = getEquivalent();
    	 
 	   return evaluatedRefering;
       }
    
    
    @Override
    public <T extends TopologyObject> T translate(T origin) throws Exception
		{
       // Prerequisites
       if(getReferingClass() == null)
          {
          throw new IllegalStateException("The refering class has not been set.");
          }   
       if(getReferedClass() == null)
          {
          throw new IllegalStateException("The refered class has not been set.");                  
          }
       // End of prerequisites check
 
       TopologyObject referedObject = getReferedInstance();
       // The refered object is already resolved at this point, so a failed or ambiguous lookup
       // throws before the refering object is fetched.
       TopologyObject referingObject  = getReferingInstance();
       
       if(getReferingClass().isAssignableFrom(NetworkElement.class))
          {
          if(getReferedClass().isAssignableFrom(Network.class))
             {
             // With no equivalent to attach to, the relation is skipped and origin is returned as
             // it is.
             if(referingObject == null)
                {
                return origin;
                }
             ((NetworkElement)referingObject).setOwnerNetwork((Network)referedObject);
             // The owner network was set on the refering equivalent, not on origin, which is
             // returned unchanged.
             return origin;
             }    
          else
             {
             // Any refered class other than Network or its supertypes is rejected here; an
             // unsupported refering class gets the same message below.
             throw new IllegalArgumentException("Don't know how to relate refering object of type \"" + getReferingClass().getName() + "\" to refered object of type \"" + getReferedClass().getName() + "\"");                   
             }
          }
       else
          {
          throw new IllegalArgumentException("Don't know how to relate refering object of type \"" + getReferingClass().getName() + "\" to refered object of type \"" + getReferedClass().getName() + "\"");               
          }          
		}

    @Override
    public String toString()
       {
       return 
       "referingClass: " + getReferingClass() + " ;" +
       "referedClass: " + getReferedClass() + " ;" +
       "currentTopology: " + getCurrentTopology() + " ;" +
       "currentTopologyRelationFilter: " + getCurrentTopologyRelationFilter() + " ;" +
       "alternateTopology: " + getAlternateTopology() + " ;" +
       "alternateTopologyRelationFilter: " + getAlternateTopologyRelationFilter() + " ;" +
       "equivFactAlternateToCurrent: " + getEquivFactAlternateToCurrent();
       }
	}
