/*
 * Holds the requester that a concrete factory uses to reach IB beans. Also provides read-only
 * iterators that present lists of concrete topology objects as their general types. Each iterator
 * wraps another iterator or a list, delegates hasNext and next, and refuses remove.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

import java.util.Iterator;
import java.util.List;

/**
 * CB is the bean type handled by the requester R; a non-null requester is required from
 * construction on.
 */
public abstract class IBFactory<CB extends Bean, R extends IBRequester<CB>> {
	
	
	private R requester;

	
	public IBFactory(R requester){
		setRequester(requester);
	}
	
	
	public R getRequester() {
		return requester;
	}

	public void setRequester(R requester) {
		if( requester == null )
			throw new IllegalArgumentException("Requester reference can't be null.");
		this.requester = requester;
	}
	
	
	
	/**
	 * PT is the type exposed to callers and AT the concrete element type held; because AT extends
	 * PT, each subclass's next only upcasts.
	 */
	public abstract static class TopologyObjectsIterator<PT extends TopologyObject, AT extends PT> implements Iterator<PT>{
		
		private Iterator<AT> actualIt;
		
		public TopologyObjectsIterator(List<AT> actualIt) {
			setActualIt(actualIt);
		}
		
		
		public TopologyObjectsIterator(Iterator<AT> actualIt) {
			setActualIt(actualIt);
		}
		
		protected Iterator<AT> getActualIt() {
			return actualIt;
		}
		protected void setActualIt(Iterator<AT> actualIt) {
			if( actualIt == null )
				throw new IllegalArgumentException("Wrapped Iterator can't be null.");
			this.actualIt = actualIt;
		}
		/**
		 * Both overloads reject null, so getActualIt never returns null after construction.
		 */
		protected void setActualIt(List<AT> actualList) {
			if( actualList == null )
				throw new IllegalArgumentException("Wrapped Iterator can't be null.");
			this.actualIt = actualList.iterator();
		}
		
		
		public boolean hasNext(){
			return getActualIt().hasNext();
		}
		
		/**
		 * Refusing removal keeps callers from altering the wrapped collection through this view.
		 */
		public void remove(){
			throw new IllegalStateException("The iterator is read-only");
		}
		
	}
	
	
	/**
	 * Exposes Network objects; the cast in next cannot fail because AT extends Network.
	 */
	public static class NetworkIterator<AT extends Network> extends TopologyObjectsIterator<Network, AT>{

		public NetworkIterator(Iterator<AT> actualIt) {
			super(actualIt);
		}
		
		public NetworkIterator(List<AT> actualList) {
			super(actualList);
		}
		
		public Network next(){
			return (Network) getActualIt().next();
		}
		
	}
	
	
	/**
	 * Exposes network elements in the same way.
	 */
	public static class NetworkElementIterator<AT extends NetworkElement> extends TopologyObjectsIterator<NetworkElement, AT>{

		public NetworkElementIterator(Iterator<AT> actualIt) {
			super(actualIt);
		}
		
		public NetworkElementIterator(List<AT> actualList) {
			super(actualList);
		}
		
		public NetworkElement next(){
			return (NetworkElement) getActualIt().next();
		}
		
	}
	
	
	/**
	 * Exposes termination points in the same way.
	 */
	public static class TerminationPointIterator<AT extends TerminationPoint> extends TopologyObjectsIterator<TerminationPoint, AT>{

		public TerminationPointIterator(Iterator<AT> actualIt) {
			super(actualIt);
		}
		
		public TerminationPointIterator(List<AT> actualList) {
			super(actualList);
		}
		
		public TerminationPoint next(){
			return (TerminationPoint) getActualIt().next();
		}
		
	}
	
	
	/**
	 * Exposes links in the same way.
	 */
	public static class LinkIterator<AT extends Link> extends TopologyObjectsIterator<Link, AT>{

		public LinkIterator(Iterator<AT> actualIt) {
			super(actualIt);
		}
		
		public LinkIterator(List<AT> actualList) {
			super(actualList);
		}
		
		public Link next(){
			return (Link) getActualIt().next();
		}
		
	}
	
	
}
