package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.l2connection.L2Connection;
import com.hp.ov.nms.sdk.node.Node;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Factory for {@link NNMITopologyObject}.
 */
@SuppressWarnings("rawtypes")
public class NNMIFactory
{
//**********************************************************************//
// ABSTRACT NNMI TOPOLOGY OBJECTS ITERATOR
//**********************************************************************//
	/**
	 * Iterator over a list of NNMI Topology Objects.
	 * <p>
	 * It wraps an {@link Iterator} of NNMI Objects.
	 * When {@link #next()} is called the Iterator will return a Topology Object
	 * for the current NNMI object on the wrapped Iterator and move the pointer
	 * one position further.
	 * @param <T> Topology Object Type.
	 * @param <I> NNMI Topology Object Type.
	 */
	protected static abstract class TopologyObjectsIterator<T extends TopologyObject, I extends NNMITopologyObject<?>>
		implements Iterator<T>
	{
	//**********************************************************************//
	// ATTRIBUTES
	//**********************************************************************//
		/** Wrapped iterator. */
		private Iterator<I> nnmiObjectsIt;


	//**********************************************************************//
	// CONSTRUCTORS
	//**********************************************************************//
		/**
		 * Constructor.
		 * @param iterator An iterator over a list of NNMI Topology Objects.
		 */
		public TopologyObjectsIterator(Iterator<I> iterator)
		{
			setNNMIObjectsIt(iterator);
		}

		/**
		 * Constructor.
		 * @param li List with NNMI Topology Objects.
		 */
		public TopologyObjectsIterator(List<I> li)
		{
			setNNMIObjectsIt(li);
		}


	//**********************************************************************//
	// GETTERS & SETTERS
	//**********************************************************************//
		/**
		 * Getter for property {@link #nnmiObjectsIt}.
		 * @return Value for property {@link #nnmiObjectsIt}.
		 */
		protected Iterator<I> getNNMIObjectsIt()
		{
			return this.nnmiObjectsIt;
		}

		/**
		 * Setter for property {@link #nnmiObjectsIt}.
		 * @param nnmiObjectsIt New value for property {@link #nnmiObjectsIt}.
		 */
		protected void setNNMIObjectsIt(Iterator<I> nnmiObjectsIt)
		{
			// Rejected at once, so hasNext() and next() never have to check for a missing wrapped
			// Iterator.
			if (nnmiObjectsIt == null) throw new IllegalArgumentException("Wrapped Iterator can't be null.");

			this.nnmiObjectsIt = nnmiObjectsIt;
		}

		/**
		 * Setter for property {@link #nnmiObjectsIt}.
		 * @param li List with NNMI Topology Objects whose Iterator will be wrapped.
		 */
		protected void setNNMIObjectsIt(List<I> li)
		{
			// Checks the list rather than its Iterator; the Iterator is taken once here, so each
			// Topology Objects Iterator walks the list only once.
			if (li == null) throw new IllegalArgumentException("Wrapped Iterator can't be null.");

			this.nnmiObjectsIt = li.iterator();
		}


	//**********************************************************************//
	// IMPLEMENTS REMAINING Iterator INTERFACE
	//**********************************************************************//
		/**
		 * {@inheritDoc}
		 */
		public boolean hasNext()
		{
			// Nothing is filtered or skipped, so this answers exactly what the wrapped Iterator
			// answers.
			return getNNMIObjectsIt().hasNext();
		}

		/**
		 * This Iterator is read-only, it can't be modified.
		 * @throws IllegalStateException This Iterator is read-only, it can't be modified.
		 * @see java.util.Iterator#remove()
		 */
		public void remove()
		{
			// The Iterator contract allows UnsupportedOperationException here, but this class
			// throws IllegalStateException instead, and callers must catch that type.
			throw new IllegalStateException("The iterator is read-only");
		}
	}

//**********************************************************************//
// NETWORKS ITERATOR
//**********************************************************************//
	/** Iterator over a list of NNMI Networks. */
	protected static class NetworkIterator
		extends TopologyObjectsIterator<Network, NNMINetwork>
	{
	//**********************************************************************//
	// CONSTRUCTORS
	//**********************************************************************//
		/** {@inheritDoc} */
		public NetworkIterator(Iterator<NNMINetwork> iterator)
		{
			super(iterator);
		}

		/** {@inheritDoc} */
		public NetworkIterator(List<NNMINetwork> li)
		{
			super(li);
		}


	//**********************************************************************//
	// IMPLEMENTS REMAINING Iterator INTERFACE
	//**********************************************************************//
		/** {@inheritDoc} */
		public Network next()
		{
			// Each NNMI Network is already a Network, so it is returned as it is, with no copy or
			// conversion.
			return getNNMIObjectsIt().next();
		}
	}

//**********************************************************************//
// NETWORK ELEMENTS ITERATOR
//**********************************************************************//
	/** Iterator over a list of NNMI Network Elements. */
	protected static class NetworkElementIterator
		extends TopologyObjectsIterator<NetworkElement, NNMINetworkElement>
	{
	//**********************************************************************//
	// CONSTRUCTORS
	//**********************************************************************//
		/** {@inheritDoc} */
		public NetworkElementIterator(Iterator<NNMINetworkElement> iterator)
		{
			super(iterator);
		}

		/** {@inheritDoc} */
		public NetworkElementIterator(List<NNMINetworkElement> li)
		{
			super(li);
		}


	//**********************************************************************//
	// IMPLEMENTS REMAINING Iterator INTERFACE
	//**********************************************************************//
		/** {@inheritDoc} */
		public NetworkElement next()
		{
			// Returned as it is, because an NNMI Network Element already implements Network
			// Element.
			return getNNMIObjectsIt().next();
		}
	}

//**********************************************************************//
// TERMINATION POINTS ITERATOR
//**********************************************************************//
	/** Iterator over a list of NNMI Termination Points. */
	protected static class TerminationPointIterator
		extends TopologyObjectsIterator<TerminationPoint, NNMITerminationPoint>
	{
	//**********************************************************************//
	// CONSTRUCTORS
	//**********************************************************************//
		/** {@inheritDoc} */
		public TerminationPointIterator(Iterator<NNMITerminationPoint> iterator)
		{
			super(iterator);
		}

		/** {@inheritDoc} */
		public TerminationPointIterator(List<NNMITerminationPoint> li)
		{
			super(li);
		}


	//**********************************************************************//
	// IMPLEMENTS REMAINING Iterator INTERFACE
	//**********************************************************************//
		/** {@inheritDoc} */
		public TerminationPoint next()
		{
			// Returned as it is, because an NNMI Termination Point already implements Termination
			// Point.
			return getNNMIObjectsIt().next();
		}
	}

//**********************************************************************//
// LINKS ITERATOR
//**********************************************************************//
	/** Iterator over a list of NNMI Links. */
	protected static class LinkIterator
		extends TopologyObjectsIterator<Link, NNMILink>
	{
	//**********************************************************************//
	// CONSTRUCTORS
	//**********************************************************************//
		/** {@inheritDoc} */
		public LinkIterator(Iterator<NNMILink> iterator)
		{
			super(iterator);
		}

		/** {@inheritDoc} */
		public LinkIterator(List<NNMILink> li)
		{
			super(li);
		}


	//**********************************************************************//
	// IMPLEMENTS REMAINING Iterator INTERFACE
	//**********************************************************************//
		/** {@inheritDoc} */
		public Link next()
		{
			// Returned as it is, because an NNMI Link already implements Link.
			return getNNMIObjectsIt().next();
		}
	}

//**********************************************************************//
// CONSTRUCTORS
//**********************************************************************//
	/** Constructor. */
	public NNMIFactory()
	{

	}

//**********************************************************************//
// NNMI TOPOLOGY OBJECTS INITIALIZATION
//**********************************************************************//
	/**
	 * Inits the NNMI Topology Objects to the list of given NNMI and Intermediate objects.
	 * @param nnmiObjects List of NNMI Objects whose values will be put in the Topology Objects.
	 * @param associatedNNMITopObjects List of NNMI Topology Objects that should be initialized.
	 * @param requester The Requester object used to make requests to the NNMI SDK Service.
	 * @param oo Optional objects, as many as needed, that will help initializing the Topology Objects.
	 * @return The list of initialized NNMI Topology Objects.
	 * @param <N> NNMI Objects type.
	 * @param <T> NNMI Topology Objects type.
	 * @throws Exception If there is a problem initializing the Topology Objects.
	 */
	public <N, T extends NNMITopologyObject<N>> List<T> initTopologyObjects(List<N> nnmiObjects, List<T> associatedNNMITopObjects, Requester requester, Object... oo)
		throws Exception
	{
		Iterator<N> itNNMIObjs	= nnmiObjects.iterator();
		Iterator<T> itNNMITopObjs	= associatedNNMITopObjects.iterator();

		// Pairs the two lists by position and stops at the end of the NNMI list. If the Topology
		// Objects list is shorter, next() throws NoSuchElementException. Extra Topology Objects
		// are left uninitialized.
		while (itNNMIObjs.hasNext())
		{
			// The same optional objects are handed to every element. For example, every
			// Termination Point in one call gets the same parent Network Element.
			initTopologyObject(itNNMIObjs.next(), itNNMITopObjs.next(), requester, oo);
		}

		// The list passed in is returned, now holding the initialized objects, so callers keep the
		// same positions as the NNMI list.
		return associatedNNMITopObjects;
	}

	/**
	 * Inits the NNMI Topology Object with the given NNMI Object and an option
	 * list of objects that may help the initial process.
	 * @param nnmiObject NNMI Object whose values will be put in the Topology Objects.
	 * @param nnmiTopObject NNMI Topology Object that should be initialized.
	 * @param requester The Requester object used to make requests to the NNMI SDK Service.
	 * @param oo Optional objects, as many as needed, that will help initializing the Topology Object.
	 * @return The initialized NNMI Topology Object.
	 * @param <N> NNMI Object type.
	 * @param <T> NNMI Topology Object type.
	 * @throws Exception If there is a problem initializing the Topology Object.
	 */
	@SuppressWarnings("unchecked")
	public <N, T extends NNMITopologyObject<N>> T initTopologyObject(N nnmiObject, T nnmiTopObject, Requester requester, Object... oo)
		throws Exception
	{
		// Passes this factory to the object, so it can later create related objects such as its
		// owner Termination Points.
		nnmiTopObject.init(nnmiObject, requester, this, oo);
		return nnmiTopObject;
	}

//**********************************************************************//
// NETWORK ELEMENTS CREATION
//**********************************************************************//
	/**
	 * Creates a new list of Network Elements using the given list of NNMI Nodes.
	 * @param nn List of NNMI Nodes that will become Network Elements.
	 * @param requester The Requester object used to make requests to the NNMI SDK Service.
	 * @return List of Network Elements created, in the sequence provided by <code>nn</code>.
	 * @throws Exception On initialization problem.
	 */
	public List<NNMINetworkElement> createNetworkElements(List<Node> nn, Requester requester)
		throws Exception
	{
		// A null list gives null, while an empty list gives an empty result list.
		if (nn == null) return null;

		// The array is sized to the Node list, so the pairing in initTopologyObjects matches one
		// to one.
		NNMINetworkElement[] array = new NNMINetworkElement[nn.size()];

		for (int i = array.length - 1; i >= 0; i--)
		{
			array[i] = new NNMINetworkElement();
		}

		// Arrays.asList keeps the array's fixed size, so elements cannot be added to or removed
		// from the returned list.
		return initTopologyObjects(nn, Arrays.asList(array), requester);
	}

	/**
	 * Creates a new Network Element using the given NNMI Node.
	 * @param nn NNMI Node that will become a Network Element.
	 * @param requester The Requester object used to make requests to the NNMI SDK Service.
	 * @return The Network Element created.
	 * @throws Exception On initialization problem.
	 */
	public NNMINetworkElement createNetworkElement(Node nn, Requester requester)
		throws Exception
	{
		// A null Node gives null instead of an empty Network Element.
		return nn == null ? null : initTopologyObject(nn, new NNMINetworkElement(), requester);
	}

//**********************************************************************//
// TERMINATION POINTS CREATION
//**********************************************************************//
	/**
	 * Creates a new list of Termination Points using the given list of NNMI Interfaces.
	 * @param ii List of NNMI Interfaces that will become Termination Points.
	 * @param requester The Requester object used to make requests to the NNMI SDK Service.
	 * @param ne Network Element that contains the Termination Points at hand.
	 * @return List of Termination Points created, in the sequence provided by <code>ii</code>.
	 * @throws Exception On initialization problem.
	 */
	public List<NNMITerminationPoint> createTerminationPoints(List<Interface> ii, Requester requester, NNMINetworkElement ne)
		throws Exception
	{
		// A null list gives null, while an empty list gives an empty list.
		if (ii == null) return null;

		NNMITerminationPoint[] array = new NNMITerminationPoint[ii.size()];

		for (int i = array.length - 1; i >= 0; i--)
		{
			array[i] = new NNMITerminationPoint();
		}

		// ne is the single optional object passed on, and it becomes the parent of every
		// Termination Point created here.
		return initTopologyObjects(ii, Arrays.asList(array), requester, ne);
	}

	/**
	 * Creates a new Termination Point using the given NNMI Interface.
	 * @param iface NNMI Interface that will become a Termination Point.
	 * @param requester The Requester object used to make requests to the NNMI SDK Service.
	 * @param ne Network Element that contains the Termination Point at hand.
	 * @return Termination Point created.
	 * @throws Exception On initialization problem.
	 */
	public NNMITerminationPoint createTerminationPoint(Interface iface, Requester requester, NNMINetworkElement ne)
		throws Exception
	{
		// A null Interface gives null; otherwise ne is passed on as the only optional object.
		return iface == null ? null : initTopologyObject(iface, new NNMITerminationPoint(), requester, ne);
	}

//**********************************************************************//
// LINKS CREATION
//**********************************************************************//
	/**
	 * Creates a new list of Links using the given list of NNMI L2 Connections.
	 * @param ll List of NNMI L2 Connections that will become Links.
	 * @param requester The Requester object used to make requests to the NNMI SDK Service.
	 * @param tp1 Optional Termination Point, one of the 2 ends of the Link at hand.
	 * @param tp2 Optional Termination Point, the other end of the Link at hand.
	 * @return List of Links created, in the sequence provided by <code>ll</code>.
	 * @throws Exception On initialization problem.
	 */
	public List<NNMILink> createLinks(List<L2Connection> ll, Requester requester, NNMITerminationPoint tp1, NNMITerminationPoint tp2)
		throws Exception
	{
		// A null list gives null, while an empty list gives an empty list.
		if (ll == null) return null;

		NNMILink[] array = new NNMILink[ll.size()];

		for (int i = array.length - 1; i >= 0; i--)
		{
			array[i] = new NNMILink();
		}

		// tp1 and tp2 go in this order, and NNMILink.init reads them as ignore[0] and ignore[1].
		// Each one must match one of every Link's interface ids, otherwise init throws
		// TopologyException.
		return initTopologyObjects(ll, Arrays.asList(array), requester, tp1, tp2);
	}

	/**
	 * Creates a new Link using the given NNMI L2 Connection.
	 * @param l2Con NNMI L2 Connection that will become a Link.
	 * @param requester The Requester object used to make requests to the NNMI SDK Service.
	 * @param tp1 Optional Termination Point, one of the 2 ends of the Link at hand.
	 * @param tp2 Optional Termination Point, the other end of the Link at hand.
	 * @return Link created.
	 * @throws Exception On initialization problem.
	 */
	public NNMILink createLink(L2Connection l2Con, Requester requester, NNMITerminationPoint tp1, NNMITerminationPoint tp2)
		throws Exception
	{
		// A null L2 Connection gives null. tp1 and tp2 may each be null.
		return l2Con == null ? null : initTopologyObject(l2Con, new NNMILink(), requester, tp1, tp2);
	}
}
