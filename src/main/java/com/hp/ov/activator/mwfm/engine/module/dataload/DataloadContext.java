/*
 * Keeps, for each thread, a DataloadContext whose ProcessSummary records how each topology object
 * fared during a data load and turns that record into a text report. Callers record objects
 * through the putProcessedChild methods. These walk a tree rooted at a pseudo TOPOLOGY summary,
 * with network elements under it, their termination points under those and links at the bottom,
 * each level keyed by object id and created on first use. State is then set on the returned
 * summaries. getSummaryMessage walks the tree depth first, writes one indented line per object and
 * counts states per level. init must bind a context to the thread before get is used, and cleanup
 * unbinds it.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Context;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Level;

/**
 * Keyed by the current thread; the static get, init and cleanup methods at the end manage the
 * instance bound to the calling thread.
 */
public class DataloadContext
   extends
      Context<Context.CurrenThreadKey>
{
   /**
    * Models a summary of an element processing
    */
   public static class ProcessSummary
   {
		/**
		 * The topology object processing summary. It models the summary of a particular element/value if processing
		 */
		public static abstract class TopologyObjectProcessSummary<
				CHILD_PS extends TopologyObjectProcessSummary<?, ?>,
				CHILD_TO extends TopologyObject>
		{
			/**
			 * Simplified outcome shown in the report; toUserMessage gives the label printed after
			 * each object's name.
			 */
			public static enum TopologyObjectStateSummary
			{
				NO_CHANGE("No Change"), // indicates no changes
				MODIFIED("Modified"),	// indicates that the existing element was modified
				NEW("New"), 			// indicates that the new element was created
				FAILED("Failed"),		// indicates that the processing of the element failed
				REJECTED("Rejected");	// indicates that the processing of the element was rejected
				
				private final String stateUserMessage;
				
				private TopologyObjectStateSummary(String stateUserMessage)
				{
					this.stateUserMessage = stateUserMessage;
				}
				
				public String	toUserMessage()
				{
					return stateUserMessage;
				}
			}
			
			private Class<?>							clazz;								// class of the element/value
			private String								name;								// name of the element/value
			private String								id;									// processed element/value topology id
			private Preloader.DataLoadState				state;								// its state
			private TopologyObjectStateSummary			stateSummary;						// its state summary in simplified notation
			private String								failedReasonUserMessage;			// failed user reason message
			
			public TopologyObjectProcessSummary(Class<?> clazz,
												String id,
												String name)
			{
				this.clazz = clazz;
				this.name = name;
				this.id = id;
			}
			
			public Class<?>							getClazz()
			{
				return clazz;
			}
			
			public String							getName()
			{
				return name;
			}
			
			public String							getId()
			{
				return id;
			}
			
			public Preloader.DataLoadState			getState()
			{
				return state;
			}
			
			public TopologyObjectStateSummary		getStateSummary()
			{
				// A summary whose state was never set reads as NO_CHANGE, so an entry that is only
				// recorded counts as unchanged.
				return stateSummary == null? TopologyObjectStateSummary.NO_CHANGE: stateSummary;
			}
			
			protected void							setName(String name)
			{
				this.name = name;
			}
			
			/**
			 * NEW and VALIDATED both map to New, CHILDREN_MODIFIED and null to No Change, and
			 * MODIFIED and REJECTED to themselves; any other load state leaves the previous
			 * summary in place.
			 */
			public void								setState(Preloader.DataLoadState state)
			{
				this.state = state;
				
				if (state == null)
				{
					stateSummary = TopologyObjectStateSummary.NO_CHANGE;
				}
				else
				{
					switch (state)
					{
						case CHILDREN_MODIFIED:
							stateSummary = TopologyObjectStateSummary.NO_CHANGE;
							break;

						case MODIFIED:
							stateSummary = TopologyObjectStateSummary.MODIFIED;
							break;

						case NEW:
							stateSummary = TopologyObjectStateSummary.NEW;
							break;

						case VALIDATED:
							stateSummary = TopologyObjectStateSummary.NEW;
							break;
						
						case REJECTED:
							stateSummary = TopologyObjectStateSummary.REJECTED;
							break;
					}
				}
			}
			
			/**
			 * Marks the object FAILED whatever its load state; a later setState with one of the
			 * mapped states replaces FAILED, so the order of the two calls decides what the report
			 * shows.
			 */
			public void								setFailedStateReason(String failedReasonUserMessage)
			{
				this.failedReasonUserMessage = failedReasonUserMessage;
				this.stateSummary = TopologyObjectStateSummary.FAILED;
			}
			
			public String							getFailedReasonUserMessage()
			{
				return failedReasonUserMessage;
			}
			
			/**
			 * Children are keyed by id string and kept in insertion order, so the report lists
			 * them in the order they were first recorded.
			 */
			private Map<String, CHILD_PS>			processedChilds = new LinkedHashMap<String, CHILD_PS>(1, 1);
			
			protected Map<String, CHILD_PS>			getProcessedChilds()
			{
				return processedChilds;
			}
			
			/**
			 * Builds the summary for one child object; the concrete levels name it from the
			 * child's NAME attribute.
			 */
			protected abstract CHILD_PS				instantiateChildSummary(CHILD_TO childTO) throws Throwable;
			
			/**
			 * Adds the given object to the list of processed children
			 */
			protected CHILD_PS						addProcessedChild(CHILD_TO object)
			{
				CHILD_PS childProcessSummary = null;
				
				try
				{
					// instantiateChildSummary runs before put, so if it or getID throws, nothing
					// is stored, the warning is logged and null is returned.
					getProcessedChilds().put(object.getID().toString(), childProcessSummary = instantiateChildSummary(object));
				}
				catch (Throwable t)
				{
					LogHelper.log(Level.WARN, t, "Could not generate process summary data.");
				}
				
				return childProcessSummary;
			}

			protected CHILD_PS						putProcessedChild(CHILD_TO object)
			{
				// String.valueOf turns a null id into the lookup key "null"; addProcessedChild
				// then calls toString on that null id, which throws and is caught there, so null
				// comes back.
				CHILD_PS childProcessSummary = getProcessedChilds().get(String.valueOf(object.getID()));
				
				// Only the first call for an id creates a summary; later calls return the same
				// instance, so state set on it carries over.
				if (childProcessSummary == null)
				{
					childProcessSummary = addProcessedChild(object);
				}

				return childProcessSummary;
			}
		}
		
		public static class NetworkElementProcessSummary
			extends
				TopologyObjectProcessSummary<TerminationPointProcessSummary, TerminationPoint>
		{
			public NetworkElementProcessSummary(Class<?> clazz, String id, String name)
			{
				super(clazz, id, name);
			}

			@Override
			protected TerminationPointProcessSummary	instantiateChildSummary(TerminationPoint terminationPoint) throws Throwable
			{
				// A missing NAME attribute is shown as "null"; other exceptions are caught and
				// logged by addProcessedChild.
				return new TerminationPointProcessSummary(terminationPoint.getClass(), terminationPoint.getID().toString(), String.valueOf(terminationPoint.getAttribute("NAME")));
			}

			protected LinkProcessSummary				putProcessedChildChild(TerminationPoint terminationPoint, Link link)
			{
				// Creates or reuses the termination point summary under this element, then the
				// link summary under that termination point.
				return ((TerminationPointProcessSummary) putProcessedChild(terminationPoint)).putProcessedChild(link);
			}
		}
		
		public static class TerminationPointProcessSummary
			extends
				TopologyObjectProcessSummary<LinkProcessSummary, Link>
		{
			public TerminationPointProcessSummary(Class<?> clazz, String id, String name)
			{
				super(clazz, id, name);
			}

			@Override
			protected LinkProcessSummary				instantiateChildSummary(Link link) throws Throwable
			{
				// A missing NAME attribute becomes the text "null", as on the other levels.
				return new LinkProcessSummary(link.getClass(), link.getID().toString(), String.valueOf(link.getAttribute("NAME")));
			}
		}

		public static class LinkProcessSummary
			extends
				TopologyObjectProcessSummary<TopologyObjectProcessSummary<?, ?>, TopologyObject>
		{
			public LinkProcessSummary(Class<?> clazz, String id, String name)
			{
				super(clazz, id, name);
			}

			@Override
			protected TopologyObjectProcessSummary<?, ?> instantiateChildSummary(TopologyObject topologyObject) throws Throwable
			{
				// Links form the bottom level and build no child summary; this returns null.
				return null;
			}
		}

		public static class TopologyProcessSummary
			extends
				TopologyObjectProcessSummary<NetworkElementProcessSummary, NetworkElement>
		{
			public TopologyProcessSummary(Class<?> clazz, String id, String name)
			{
				super(clazz, id, name);
			}

			@Override
			protected NetworkElementProcessSummary instantiateChildSummary(NetworkElement networkElement) throws Throwable
			{
				// Network elements hang directly under the TOPOLOGY root and become level 0 of the
				// report.
				return new NetworkElementProcessSummary(networkElement.getClass(), networkElement.getID().toString(), String.valueOf(networkElement.getAttribute("NAME")));
			}
			
			protected TerminationPointProcessSummary	putProcessedChildChild(NetworkElement networkElement, TerminationPoint terminationPoint)
			{
				return ((NetworkElementProcessSummary) putProcessedChild(networkElement)).putProcessedChild(terminationPoint);
			}
			
			protected LinkProcessSummary				putProcessedChildChildChild(NetworkElement networkElement, TerminationPoint terminationPoint, Link link)
			{
				// Creates any missing summary on the way down; recording a link on a port of an
				// element for the first time adds three entries, one per level.
				return putProcessedChildChild(networkElement, terminationPoint).putProcessedChild(link);
			}
		}
		
		// the top level object - a pseudo topology object, adding all network element as children
		private TopologyProcessSummary						topologyProcessSummary = new TopologyProcessSummary(Topology.class, null, "TOPOLOGY");
		
		protected TopologyProcessSummary					getTopologyProcessSummary()
		{
			return topologyProcessSummary;
		}
   	
		/**
		 * Public entry points: each delegates to the TOPOLOGY root, which resolves every level by
		 * id.
		 */
		public TerminationPointProcessSummary				putProcessedChildChild(NetworkElement networkElement, TerminationPoint terminationPoint)
		{
			return getTopologyProcessSummary().putProcessedChildChild(networkElement, terminationPoint);
		}

		public LinkProcessSummary							putProcessedChildChildChild(NetworkElement networkElement, TerminationPoint terminationPoint, Link link)
		{
			return getTopologyProcessSummary().putProcessedChildChildChild(networkElement, terminationPoint, link);
		}

		public NetworkElementProcessSummary					putProcessedChild(NetworkElement networkElement)
		{
			return getTopologyProcessSummary().putProcessedChild(networkElement);
		}
   	
		/**
		 * A helper class which is keeping number of processed elements by its results
		 */
		private class CountByState
		{
			public CountByState()
			{
				super();
				
				reset();
			}
			
			// total numbers of objects by their processing state
			public int	totalNumberOfNewObjects;
			public int	totalNumberOfModifiedObjects;
			public int	totalNumberOfFailedObjects;
			public int	totalNumberOfNotChangedObjects;
			public int	totalNumberOfRejectedObjects;

			/**
			 * Sum of all five counters; for example 1 new, 2 modified and 1 failed give 4.
			 */
			public int	getTotal()
			{
				return  totalNumberOfNewObjects +
						totalNumberOfModifiedObjects +
						totalNumberOfFailedObjects +
						totalNumberOfNotChangedObjects +
						totalNumberOfRejectedObjects;
			}
			
			/**
			 * Adds another counter set field by field; used to fold the per-level counts into the
			 * overall totals.
			 */
			public void	add(CountByState countByState)
			{
				totalNumberOfNewObjects += countByState.totalNumberOfNewObjects;
				totalNumberOfModifiedObjects += countByState.totalNumberOfModifiedObjects;
				totalNumberOfFailedObjects += countByState.totalNumberOfFailedObjects;
				totalNumberOfNotChangedObjects += countByState.totalNumberOfNotChangedObjects;
				totalNumberOfRejectedObjects += countByState.totalNumberOfRejectedObjects;
			}
			
			public void	reset()
			{
				totalNumberOfNewObjects = 0;
				totalNumberOfModifiedObjects = 0;
				totalNumberOfFailedObjects = 0;
				totalNumberOfNotChangedObjects = 0;
				totalNumberOfRejectedObjects = 0;
			}
			
			/**
			 * Renders one tab-indented, newline-terminated line per counter, followed by the total
			 * from getTotal.
			 */
			public String	getUserMessage()
			{
				StringBuffer buffer = new StringBuffer();
				
				buffer.append("\tNumber of Failed objects   " + totalNumberOfFailedObjects + "\n");
				buffer.append("\tNumber of New objects   " + totalNumberOfNewObjects + "\n");
				buffer.append("\tNumber of Modified objects   " + totalNumberOfModifiedObjects + "\n");
				buffer.append("\tNumber of NotChanged objects   " + totalNumberOfNotChangedObjects + "\n");
				buffer.append("\tTotal Number of Processed objects   " + getTotal() + "\n");
				
				return  buffer.toString();
			}
		}
		
		// an array (by level) of object processing summary by their states
		private CountByState[]	countByTypeAndState = new CountByState[] {	new CountByState(), 
																			new CountByState(),
																			new CountByState()};
		
		public String	getSummaryMessage()
		{
			CountByState totalCount = new CountByState();
			
			// The counters are stored in the summary and refilled on each call, so they are
			// cleared first; otherwise a second call would double the figures.
			for (int i = countByTypeAndState.length - 1; i >= 0; i--)
			{
				countByTypeAndState[i].reset();
			}
			
			// The recursion must run before the totals are summed, because it is what fills the
			// per-level counters.
			String userMessage = _getLevelSummaryMessage(0, getTopologyProcessSummary().getProcessedChilds());
			
			// collect the overall object processing summary
			for (int i = countByTypeAndState.length - 1; i >= 0; i--)
			{
				// Sums the three levels; for example 1 new element plus 1 modified interface gives
				// totals of new 1, modified 1, processed 2.
				totalCount.add(countByTypeAndState[i]);
			}
			
			// append the top level
			StringBuffer buffer = new StringBuffer();
			
			// collect the overall summary
			buffer.append("TOTALS:\n");
			buffer.append(totalCount.getUserMessage());
			
			// collect network elements totals
			buffer.append("NETWORK ELEMENT TOTALS:\n");
			// Index 0 counts network elements, 1 termination points and 2 links, matching the
			// recursion depth.
			buffer.append(countByTypeAndState[0].getUserMessage());
			
			// collect interface element totals
			buffer.append("INTERFACE TOTALS:\n");
			buffer.append(countByTypeAndState[1].getUserMessage());
			
			// collect link totals
			buffer.append("LINK TOTALS:\n");
			buffer.append(countByTypeAndState[2].getUserMessage());

			// spared line
			buffer.append("\n");
			
			// add detailed summary
			buffer.append("DETAILED SUMMARY:\n");
			buffer.append(userMessage);

			return buffer.toString();
		}
		
		/**
		 * Renders one level and recurses into each child. For example, element r1 New with port
		 * ge0 Modified yields "\nr1\tNew\n\tge0\tModified", adding one New at index 0 and one
		 * Modified at index 1.
		 */
		private String	_getLevelSummaryMessage(int level, Map<String, ? extends TopologyObjectProcessSummary<?, ?>> processedChilds)
		{
			StringBuffer buffer = new StringBuffer();
			// Each entry starts on a new line, indented with tabs according to its depth through
			// Strings.replicate.
			String prefix = "\n" + Strings.replicate("\t", level);
			
			for (TopologyObjectProcessSummary<?, ?> processedChild: processedChilds.values())
			{
				buffer.append(prefix);
				buffer.append(processedChild.getName() + "\t" + processedChild.getStateSummary().toUserMessage());
				
				// Only failed objects carry a reason, appended after a colon.
				if (TopologyObjectProcessSummary.TopologyObjectStateSummary.FAILED.equals(processedChild.getStateSummary()))
				{
					buffer.append(": " + processedChild.getFailedReasonUserMessage());
				}
				
				// collect the underlying processing summary
				buffer.append(_getLevelSummaryMessage(level + 1, processedChild.getProcessedChilds()));
				
				// indicate the counters
				switch (processedChild.getStateSummary())
				{
					// Each object is counted in the counter set for its own depth, after its
					// children have been rendered and counted.
					case FAILED: countByTypeAndState[level].totalNumberOfFailedObjects++; break;
					case MODIFIED: countByTypeAndState[level].totalNumberOfModifiedObjects++; break;
					case NEW: countByTypeAndState[level].totalNumberOfNewObjects++; break;
					case NO_CHANGE: countByTypeAndState[level].totalNumberOfNotChangedObjects++; break;
					case REJECTED: countByTypeAndState[level].totalNumberOfRejectedObjects++; break;
				}
			}
			
			return buffer.toString();
		}
	}
   
	/**
	 * One summary per context, so each thread records into its own tree.
	 */
	private ProcessSummary	processSummary = new ProcessSummary();
	
	public ProcessSummary	getProcessSummary()
	{
		return processSummary;
	}
	
   	/**
   	 * The method will return the {@link DataloadContext} currently bound to the current executing thread.
   	 * 
   	 * @return the dataload context for the current executing thread
   	 */
   	public static DataloadContext get()
   	{
   		// Casts the Context bound to this thread; it must have been bound by init.
   		return (DataloadContext) getThread();
   	}
   	
   	/**
   	 * The method will initialize the current executing thread with the {@link DataloadContext}.
   	 */
   	public static void	init()
   	{
   		// Each call creates a new DataloadContext with an empty summary.
   		putThread(new DataloadContext());
   	}

   	/**
   	 * The method will remove the {@link DataloadContext} from the current executing thread.
   	 */
   	public static void	cleanup()
   	{
   		removeThread();
   	}
}
