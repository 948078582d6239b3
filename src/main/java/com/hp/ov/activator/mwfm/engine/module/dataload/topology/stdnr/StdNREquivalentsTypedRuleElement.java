/*
 * Sorts the objects handed to a rule element into typed source, intermediate and final slots,
 * which subclasses then read through typed getters. The three packages set at construction pick
 * the role. An object whose class lies in srcPkg or one of its subpackages becomes a source
 * object, and the same holds for intPkg and finPkg, checked in that order. Within a role, the
 * object's kind (network element, termination point or link) picks the field. Each call to init
 * fills the slots from that call's targets, source and intermediate before the subclass evaluates
 * or translates.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.mwfm.engine.module.dataload.DataloadException;
import com.hp.ov.activator.mwfm.engine.module.dataload.comparison.Comparator;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBBasicEquivalentsRuleElement;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public abstract class StdNREquivalentsTypedRuleElement<SRC_NE extends NetworkElement, INT_NE extends NetworkElement, FIN_NE extends NetworkElement, SRC_TP extends TerminationPoint, INT_TP extends TerminationPoint, FIN_TP extends TerminationPoint, SRC_LNK extends Link, INT_LNK extends Link, FIN_LNK extends Link>
      extends IBBasicEquivalentsRuleElement
{
   
   /**
    * The constructor sets all three packages through the setters, which reject null, so init can
    * read their names without a null check.
    */
   private Package srcPkg, intPkg, finPkg;
   
   protected Package getSrcPkg()
   {
      return srcPkg;
   }
   
   protected void setSrcPkg(Package pkg)
   {
      if (pkg == null) throw new IllegalArgumentException("The src Package can't be null.");
      this.srcPkg = pkg;
   }
   
   protected Package getIntPkg()
   {
      return intPkg;
   }
   
   protected void setIntPkg(Package pkg)
   {
      if (pkg == null) throw new IllegalArgumentException("The int Package can't be null.");
      this.intPkg = pkg;
   }
   
   protected Package getFinPkg()
   {
      return finPkg;
   }
   
   protected void setFinPkg(Package pkg)
   {
      if (pkg == null) throw new IllegalArgumentException("The fin Package can't be null.");
      this.finPkg = pkg;
   }

   private SRC_NE srcNetworkElement = null;
   private INT_NE intNetworkElement = null;
   private FIN_NE finNetworkElement = null;
   
   private SRC_TP srcTerminationPoint = null;
   private INT_TP intTerminationPoint = null;
   private FIN_TP finTerminationPoint = null;
   
   private SRC_LNK srcLink = null;
   private INT_LNK intLink = null;
   /**
    * Final links are held as the whole list passed in as one target, not as a single link. This
    * field is only set from a list whose first element is a Link.
    */
   private List<FIN_LNK> finLink = null;
   
   /**
    * The comparator and equivalents factory are picked out of the targets by type. init never
    * clears them, so each keeps the value from the last call that supplied one.
    */
   private Comparator comparator = null;
   private EquivalentsFactory equivalentsFactory = null;
   
   protected SRC_NE getSrcNetworkElement() throws DataloadException
   {
      return srcNetworkElement;
   }

   protected void setSrcNetworkElement(SRC_NE ne)
   {
      this.srcNetworkElement = ne;
   }

   protected INT_NE getIntNetworkElement() throws DataloadException
   {
      return intNetworkElement;
   }

   protected void setIntNetworkElement(INT_NE ne)
   {
      this.intNetworkElement = ne;
   }

   protected FIN_NE getFinNetworkElement() throws DataloadException
   {
      return finNetworkElement;
   }

   protected void setFinNetworkElement(FIN_NE ne)
   {
      this.finNetworkElement = ne;
   }

   protected SRC_TP getSrcTerminationPoint() throws DataloadException
   {
      return srcTerminationPoint;
   }

   protected void setSrcTerminationPoint(SRC_TP tp)
   {
      this.srcTerminationPoint = tp;
   }

   protected INT_TP getIntTerminationPoint() throws DataloadException
   {
      return intTerminationPoint;
   }

   protected void setIntTerminationPoint(INT_TP tp)
   {
      this.intTerminationPoint = tp;
   }

   protected FIN_TP getFinTerminationPoint() throws DataloadException
   {
      return finTerminationPoint;
   }

   protected void setFinTerminationPoint(FIN_TP tp)
   {
      this.finTerminationPoint = tp;
   }

   protected SRC_LNK getSrcLink() throws DataloadException
   {
      return srcLink;
   }

   protected void setSrcLink(SRC_LNK lnk)
   {
      this.srcLink = lnk;
   }

   protected INT_LNK getIntLink() throws DataloadException
   {
      return intLink;
   }

   protected void setIntLink(INT_LNK lnk)
   {
      this.intLink = lnk;
   }

   protected List<FIN_LNK> getFinLinks() throws DataloadException
   {
      return finLink;
   }

   protected void setFinLinks(List<FIN_LNK> lnk)
   {
      this.finLink = lnk;
   }

   public Comparator getComparator() throws DataloadException
   {
      return comparator;
   }

   public void setComparator(Comparator comparator)
   {
      this.comparator = comparator;
   }

   public EquivalentsFactory getEquivalentsFactory() throws DataloadException
   {
      return equivalentsFactory;
   }

   public void setEquivalentsFactory(EquivalentsFactory equivalentsFactory)
   {
      this.equivalentsFactory = equivalentsFactory;
   }

   /**
    * Going through the setters makes a null package fail here with IllegalArgumentException,
    * before init can ever run.
    */
   public StdNREquivalentsTypedRuleElement(Package srcPkg, Package intPkg, Package finPkg)
   {
      super();
      setSrcPkg(srcPkg);
      setIntPkg(intPkg);
      setFinPkg(finPkg);
   }

   @SuppressWarnings("unchecked")
   protected void init(TopologyObject source, TopologyObject intermediate, Object [] targets)
   {
      super.init(source, intermediate, targets);
      // Final objects come only with this call's targets, so the final slots are emptied first:
      // one that this call lacks reads null rather than an object of an earlier call.
      finNetworkElement = null; finTerminationPoint = null; finLink = null;
      // The targets are scanned first, then the source, then the intermediate. A later object of
      // the same role and kind overwrites an earlier one, so the explicit source and intermediate
      // arguments win over targets of the same package. The capacity targets.length+2 holds every
      // entry.
      List<Object> objectList = new Vector<Object>(targets.length+2);
      objectList.addAll(Arrays.asList(targets));
      objectList.add(source);
      objectList.add(intermediate);
      for (Object target: objectList)
      {
         // Null entries are skipped, so a source or intermediate slot keeps its earlier value.
         if (target == null) continue;
         // A class matches when its package equals the given one or its name starts with that name
         // plus a dot. So com.a.src.x matches srcPkg com.a.src, but com.a.srcx does not. Because
         // src is tested before int and fin, the first package that matches decides when packages
         // nest.
         if (target.getClass().getPackage().equals(srcPkg) || target.getClass().getPackage().getName().startsWith(srcPkg.getName()+"."))
         {
            // The instanceof tests are independent, so an object of more than one kind fills each
            // matching slot. The casts are unchecked because of erasure: an object of the wrong
            // generic type only fails with ClassCastException where subclass code uses the typed
            // value.
            if (target instanceof NetworkElement) setSrcNetworkElement((SRC_NE)target);
            if (target instanceof TerminationPoint) setSrcTerminationPoint((SRC_TP)target);
            if (target instanceof Link) setSrcLink((SRC_LNK)target);
         }
         else if (target.getClass().getPackage().equals(intPkg) || target.getClass().getPackage().getName().startsWith(intPkg.getName()+"."))
         {
            if (target instanceof NetworkElement) setIntNetworkElement((INT_NE)target);
            if (target instanceof TerminationPoint) setIntTerminationPoint((INT_TP)target);
            if (target instanceof Link) setIntLink((INT_LNK)target);
         }
         else if (target.getClass().getPackage().equals(finPkg) || target.getClass().getPackage().getName().startsWith(finPkg.getName()+"."))
         {
            // Objects from the final package fill only the network element and termination point
            // slots; final links come only through the list branch below.
            if (target instanceof NetworkElement) setFinNetworkElement((FIN_NE)target);
            if (target instanceof TerminationPoint) setFinTerminationPoint((FIN_TP)target);
         }
         else if (target instanceof List)
         {
            // An empty list is ignored. Only element 0 decides what the list holds: for network
            // elements or termination points just that element is stored, while a list of links is
            // stored whole. For example, a list of three links sets finLink to all three.
            if (((List)target).size()>0)
            {
               Object targetElement = ((List)target).get(0);
               if (targetElement instanceof NetworkElement) setFinNetworkElement((FIN_NE)targetElement);
               if (targetElement instanceof TerminationPoint) setFinTerminationPoint((FIN_TP)targetElement);
               if (targetElement instanceof Link) setFinLinks((List<FIN_LNK>)target);
            }
         }
         else if (target instanceof Comparator) setComparator((Comparator)target);
         else if (target instanceof EquivalentsFactory) setEquivalentsFactory((EquivalentsFactory)target);
      }
   }

}
