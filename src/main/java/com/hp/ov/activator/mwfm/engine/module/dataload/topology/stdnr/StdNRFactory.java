/*
 * Builds typed topology wrapper objects from inventory beans. Subclasses supply arrays of fresh
 * wrappers of the right class through the abstract instantiate methods. Each create method pairs
 * every bean with one array slot and initialises that wrapper with the bean, the caller's
 * requester and this factory as returned by getThis. The instantiate…MainBeans helpers ask the
 * requester for arrays of new beans of one kind instead.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBTopologyObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * F names the concrete factory subclass itself, so getThis can hand each wrapper a factory of
 * exactly its own type.
 */
public abstract class StdNRFactory<CB extends Bean, NB extends CB, NEB extends CB, TPB extends CB, LB extends CB, TN extends StdNRTopologyObject<CB, NB, R, F>, TNE extends StdNRTopologyObject<CB, NEB, R, F>, TTP extends StdNRTopologyObject<CB, TPB, R, F>, TL extends StdNRTopologyObject<CB, LB, R, F>,R extends StdNRRequester<CB, NB, NEB, TPB, LB>, F extends StdNRFactory<CB, NB, NEB, TPB, LB, TN, TNE, TTP, TL, R, F>>
   extends IBFactory<CB, R>
{

   public StdNRFactory(R requester)
   {
      super(requester);
   }
   
   protected NB[] instantiateNetworkMainBeans(int count)
   {
      // Passes the Network kind code and the count to the requester's instantiateBeans. The cast
      // to StdNRRequester is what makes that method reachable from the generic getRequester
      // result.
      return ((StdNRRequester<CB, NB, NEB, TPB, LB>)getRequester()).instantiateBeans(StdNRRequester.FilterBeanTypes.Network, count);
   }
   
   protected NEB[] instantiateNetworkElementMainBeans(int count)
   {
      return ((StdNRRequester<CB, NB, NEB, TPB, LB>)getRequester()).instantiateBeans(StdNRRequester.FilterBeanTypes.NetworkElement, count);
   }
   
   protected TPB[] instantiateInterfaceMainBeans(int count)
   {
      return ((StdNRRequester<CB, NB, NEB, TPB, LB>)getRequester()).instantiateBeans(StdNRRequester.FilterBeanTypes.Interface, count);
   }
   
   protected LB[] instantiateLinkMainBeans(int count)
   {
      return ((StdNRRequester<CB, NB, NEB, TPB, LB>)getRequester()).instantiateBeans(StdNRRequester.FilterBeanTypes.Link, count);
   }
   
   protected abstract TN[] instantiateNetworks(int count);
   
   protected abstract TNE[] instantiateNetworkElements(int count);
   
   protected abstract TTP[] instantiateTerminationPoints(int count);
   
   protected abstract TL[] instantiateLinks(int count);
   
   /**
    * Subclasses return this object. initTopologyObject passes it to every wrapper it initialises,
    * binding the wrapper to this factory.
    */
   protected abstract F getThis();
   
   private <MB extends CB, AT extends IBTopologyObject<CB, MB, R, F>> List<AT> initTopologyObjects(List<MB> mainBeans, List<AT> newTopologyObjects, R requester) throws Exception
   {
      // The bean and wrapper lists are walked in step, and the loop stops on the bean iterator.
      // The wrapper list therefore needs at least as many entries as there are beans, which the
      // create methods ensure by sizing the array from mainBeans.size().
      Iterator<MB> iterMB = mainBeans.iterator();
      Iterator<AT> iterAT = newTopologyObjects.iterator();
      while (iterMB.hasNext()) initTopologyObject(iterMB.next(), iterAT.next(), requester);
      // The returned list is the one from Arrays.asList, a fixed-size view backed by the
      // subclass's array.
      return newTopologyObjects;
   }
   
   @SuppressWarnings("unchecked")
   private <MB extends CB, AT extends IBTopologyObject<CB, MB, R, F>> AT initTopologyObject(MB mainBean, AT newTopologyObject, R requester) throws Exception
   {
      ((IBTopologyObject<CB, MB, R, F>)newTopologyObject).init(mainBean, requester, (F)getThis());
      return newTopologyObject;
   }
   
   public List<TN> createNetworks(List<NB> mainBeans, R requester) throws Exception
   {
      // A null bean list yields null rather than an empty list. An empty list asks for a
      // zero-length array and returns an empty list.
      if (mainBeans == null) return null;
      TN [] newTopologyObjects = instantiateNetworks(mainBeans.size());
      return initTopologyObjects(mainBeans, Arrays.asList(newTopologyObjects), requester);
   }
   
   public TN createNetwork(NB mainBean, R requester) throws Exception
   {
      if (mainBean == null) return null;
      // Only slot 0 of the array is used, so the subclass must return at least one element for a
      // count of 1.
      TN [] newTopologyObjects = instantiateNetworks(1);
      return initTopologyObject(mainBean, newTopologyObjects[0], requester);
   }
   
   public List<TNE> createNetworkElements(List<NEB> mainBeans, R requester) throws Exception
   {
      if (mainBeans == null) return null;
      TNE [] newTopologyObjects = instantiateNetworkElements(mainBeans.size());
      return initTopologyObjects(mainBeans, Arrays.asList(newTopologyObjects), requester);
   }
   
   public TNE createNetworkElement(NEB mainBean, R requester) throws Exception
   {
      if (mainBean == null) return null;
      TNE [] newTopologyObjects = instantiateNetworkElements(1);
      return initTopologyObject(mainBean, newTopologyObjects[0], requester);
   }
   
   public List<TTP> createTerminationPoints(List<TPB> mainBeans, R requester) throws Exception
   {
      if (mainBeans == null) return null;
      TTP [] newTopologyObjects = instantiateTerminationPoints(mainBeans.size());
      return initTopologyObjects(mainBeans, Arrays.asList(newTopologyObjects), requester);
   }
   
   public TTP createTerminationPoint(TPB mainBean, R requester) throws Exception
   {
      if (mainBean == null) return null;
      TTP [] newTopologyObjects = instantiateTerminationPoints(1);
      return initTopologyObject(mainBean, newTopologyObjects[0], requester);
   }
   
   public List<TL> createLinks(List<LB> mainBeans, R requester) throws Exception
   {
      if (mainBeans == null) return null;
      TL [] newTopologyObjects = instantiateLinks(mainBeans.size());
      return initTopologyObjects(mainBeans, Arrays.asList(newTopologyObjects), requester);
   }
   
   public TL createLink(LB mainBean, R requester) throws Exception
   {
      if (mainBean == null) return null;
      TL [] newTopologyObjects = instantiateLinks(1);
      return initTopologyObject(mainBean, newTopologyObjects[0], requester);
   }

}
