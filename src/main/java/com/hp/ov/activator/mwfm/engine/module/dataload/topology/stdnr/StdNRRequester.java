/*
 * Gives a typed front end over IBRequester for four kinds of inventory beans: networks, network
 * elements, interfaces and links. Each method passes the matching FilterBeanTypes code to the
 * superclass's generic getBeans or getFirstBean and returns that result typed as this requester's
 * bean parameter. Each kind has a list query and a single-bean query, and each comes in two
 * overloads, one taking a single Filter and one taking an iterator of filters.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.FilterProcessor;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;

import java.util.Iterator;
import java.util.List;

public abstract class StdNRRequester<CB extends Bean, NB extends CB, NEB extends CB, TPB extends CB, LB extends CB>
   extends IBRequester<CB>
{

   /**
    * The kind codes passed as the first argument to getBeans and getFirstBean here, and to
    * instantiateBeans from StdNRFactory. Termination points use the Interface code.
    */
   public static interface FilterBeanTypes
   {
      public static final int Network = 1;
      public static final int NetworkElement = 2;
      public static final int Interface = 3;
      public static final int Link = 4;
   }

   /**
    * The constructor is protected, so only subclasses create requesters. The data source and
    * filter processor go straight to IBRequester.
    */
   protected StdNRRequester(TopologyDataSource dataSource, FilterProcessor filterProcessor)
   {
      super(dataSource, filterProcessor);
   }
   
   public List<NB> getNetworks(Filter filter) throws Exception
   {
      // The explicit type argument binds the generic superclass result to the NB type; nothing is
      // converted here.
      return super.<NB>getBeans(FilterBeanTypes.Network, filter);
   }
   
   public List<NEB> getNetworkElements(Filter filter) throws Exception
   {
      return super.<NEB>getBeans(FilterBeanTypes.NetworkElement, filter);
   }
   
   public List<TPB> getTerminationPoints(Filter filter) throws Exception
   {
      return super.<TPB>getBeans(FilterBeanTypes.Interface, filter);
   }
   
   public List<LB> getLinks(Filter filter) throws Exception
   {
      return super.<LB>getBeans(FilterBeanTypes.Link, filter);
   }
   
   /**
    * Returns one bean through getFirstBean instead of a list.
    */
   public NB getNetwork(Filter filter, boolean fill, boolean fillConnected) throws Exception
   {
      return super.<NB>getFirstBean(FilterBeanTypes.Network, filter, fill, fill);
   }
   
   public NEB getNetworkElement(Filter filter, boolean fill, boolean fillConnected) throws Exception
   {
      return super.<NEB>getFirstBean(FilterBeanTypes.NetworkElement, filter, fill, fill);
   }
   
   public TPB getTerminationPoint(Filter filter, boolean fill, boolean fillConnected) throws Exception
   {
      return super.<TPB>getFirstBean(FilterBeanTypes.Interface, filter, fill, fill);
   }
   
   public LB getLink(Filter filter, boolean fill, boolean fillConnected) throws Exception
   {
      return super.<LB>getFirstBean(FilterBeanTypes.Link, filter, fill, fill);
   }
   
   /**
    * These overloads hand the iterator of filters on to the superclass unchanged, so how several
    * filters combine into one result is decided there.
    */
   public List<NB> getNetworks(Iterator<Filter> filters) throws Exception
   {
      return super.<NB>getBeans(FilterBeanTypes.Network, filters);
   }
   
   public List<NEB> getNetworkElements(Iterator<Filter> filters) throws Exception
   {
      return super.<NEB>getBeans(FilterBeanTypes.NetworkElement, filters);
   }
   
   public List<TPB> getTerminationPoints(Iterator<Filter> filters) throws Exception
   {
      return super.<TPB>getBeans(FilterBeanTypes.Interface, filters);
   }
   
   public List<LB> getLinks(Iterator<Filter> filters) throws Exception
   {
      return super.<LB>getBeans(FilterBeanTypes.Link, filters);
   }
   
   /**
    * This is the single-bean form of the iterator overload, using getFirstBean with the same kind
    * code as getNetworks.
    */
   public NB getNetwork(Iterator<Filter> filters, boolean fill, boolean fillConnected) throws Exception
   {
      return super.<NB>getFirstBean(FilterBeanTypes.Network, filters, fill, fill);
   }
   
   public NEB getNetworkElement(Iterator<Filter> filters, boolean fill, boolean fillConnected) throws Exception
   {
      return super.<NEB>getFirstBean(FilterBeanTypes.NetworkElement, filters, fill, fill);
   }
   
   public TPB getTerminationPoint(Iterator<Filter> filters, boolean fill, boolean fillConnected) throws Exception
   {
      return super.<TPB>getFirstBean(FilterBeanTypes.Interface, filters, fill, fill);
   }
   
   public LB getLink(Iterator<Filter> filters, boolean fill, boolean fillConnected) throws Exception
   {
      return super.<LB>getFirstBean(FilterBeanTypes.Link, filters, fill, fill);
   }

}
