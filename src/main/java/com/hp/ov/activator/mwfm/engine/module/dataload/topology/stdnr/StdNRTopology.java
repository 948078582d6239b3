/*
 * Serves topology queries by asking a requester for the beans that match a filter, having a
 * factory turn those beans into typed topology objects, and returning them wrapped in an iterator.
 * The requester and factory are set once by the constructor, neither may be null, and each query
 * reads them through the protected accessors. Every query method passes a TopologyException
 * through unchanged and wraps any other exception in a new TopologyException that keeps the cause.
 * The bulk put and remove methods hand each element to the single-element methods, so a subclass
 * overriding those changes the bulk methods as well.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidFilterTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;

import java.util.Iterator;

/**
 * The type parameters tie everything to one common bean type CB. NB, NEB, TPB and LB are the bean
 * types for networks, network elements, termination points and links. TN, TNE, TTP and TL are
 * topology objects that are built over the matching bean and also implement the matching topology
 * interface. R is a requester over those same beans, and F is a factory that maps each bean type
 * to its object type.
 */
public class StdNRTopology<CB extends Bean, NB extends CB, NEB extends CB, TPB extends CB, LB extends CB, 
						   TN extends StdNRTopologyObject<CB, NB, R, F> & Network,
						   TNE extends StdNRTopologyObject<CB, NEB, R, F> & NetworkElement,
						   TTP extends StdNRTopologyObject<CB, TPB, R, F> & TerminationPoint,
						   TL extends StdNRTopologyObject<CB, LB, R, F> & Link,
						   R extends StdNRRequester<CB, NB, NEB, TPB, LB>,
						   F extends StdNRFactory<CB, NB, NEB, TPB, LB, TN, TNE, TTP, TL, R, F>
                          > 
	implements Topology 
{
	
	/**
	 * Stays null only until the constructor runs, because it is written only through setRequester,
	 * which rejects null.
	 */
	private R requester = null;
	protected R getRequester() { return requester; }
	/**
	 * Protected so subclasses can swap the requester, but a null argument still throws
	 * IllegalArgumentException.
	 */
	protected void setRequester(R requester) {
		if (requester == null) {
			throw new IllegalArgumentException("Requester can't be null.");
		}
		this.requester = requester;
	}
	
	private F factory = null; 
    protected F getFactory() { return factory; }
	protected void setFactory(F factory) {
		if (factory == null) {
			throw new IllegalArgumentException("Factory can't be null.");
		}
		this.factory = factory;
	}
    
    
	/**
	 * The requester is checked before the factory, so if both are null the requester is the one
	 * reported.
	 */
	public StdNRTopology(R requester, F factory) {
		super();
		setRequester(requester);
		setFactory(factory);
	}

    
	@Override
    public Iterator<Network> getNetworks(Filter filter) 
      throws TopologyException, InvalidFilterTopologyException 
    {
	    
        // The requester fetches the beans that match the filter. The factory builds TN objects
        // from them and is given the same requester, so each object shares the data source the
        // topology used.
        try {
            return new IBFactory.NetworkIterator<TN>(
                                    getFactory().createNetworks(getRequester().getNetworks(filter), getRequester())   
    	                    );
        }
        catch (Exception e) {
            // A TopologyException, or any subclass of it, is rethrown as it is so callers keep its
            // type. Anything else, including runtime exceptions from the requester or factory, is
            // wrapped with the original kept as the cause.
            if (e instanceof TopologyException) {
                throw (TopologyException)e;
            }
            else {
                throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
            }
        }
    }

    
	@Override
	public Iterator<NetworkElement> getNetworkElements(Filter filter) 
      throws TopologyException, InvalidFilterTopologyException 
    {
        // Follows the same request, build, wrap and rethrow steps as getNetworks, here for network
        // elements.
        try {
            return new IBFactory.NetworkElementIterator<TNE>(
                                    getFactory().createNetworkElements(getRequester().getNetworkElements(filter), getRequester())   
                            );
        }
        catch (Exception e) {
            if (e instanceof TopologyException) {
                throw (TopologyException)e;
            }
            else {
                throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
            }
        }
	}

	
    @Override
    public Iterator<TerminationPoint> getTerminationPoints(Filter filter) 
      throws TopologyException, InvalidFilterTopologyException 
    {
        // Follows the same steps as getNetworks, here for termination points.
        try {
            return new IBFactory.TerminationPointIterator<TTP>(
                                    getFactory().createTerminationPoints(getRequester().getTerminationPoints(filter), getRequester())   
                            );
        }
        catch (Exception e) {
            if (e instanceof TopologyException) {
                throw (TopologyException)e;
            }
            else {
                throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
            }
        }
    }

    
 	@Override
	public Iterator<Link> getLinks(Filter filter) 
	  throws TopologyException, InvalidFilterTopologyException 
    {
        // Follows the same steps as getNetworks, here for links.
        try {
            return new IBFactory.LinkIterator<TL>(
                                    getFactory().createLinks(getRequester().getLinks(filter), getRequester())   
    	                    );
        }
        catch (Exception e) {
            if (e instanceof TopologyException) {
                throw (TopologyException)e;
            }
            else {
                throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
            }
        }
	}


    @Override
    public void putNetworkElement(NetworkElement networkElement) 
      throws TopologyException, InvalidObjectTopologyException
    {
    }


    @Override
    public void putNetworkElements(Iterator<NetworkElement> networkElements)
      throws TopologyException, InvalidObjectTopologyException 
    {
        // The loop stops at the first exception, so elements already passed to putNetworkElement
        // stay processed and the rest are skipped.
        while (networkElements.hasNext()) {
            putNetworkElement(networkElements.next());
        }
    }
    
	
    @Override
    public void removeNetworkElement(NetworkElement networkElement)
      throws TopologyException, InvalidObjectTopologyException
    {
    }


	@Override
	public void removeNetworkElements(Iterator<NetworkElement> networkElements)
      throws TopologyException, InvalidObjectTopologyException 
    {
	    // As in putNetworkElements, the first failure ends the loop and leaves earlier removals in
	    // place.
	    while (networkElements.hasNext()) {
	        removeNetworkElement(networkElements.next());
	    }
	}

}
