/*
 * Moves network elements, their termination points and links from the first topology passed to
 * finalWrite into equivalents made by the factory in the second topology, one pass per call.
 * finalWrite selects elements in the VALIDATED, CHILDREN_MODIFIED or MODIFIED state and walks them
 * down to termination points and then links. A VALIDATED element gets a new stored equivalent, and
 * its own state becomes CHILDREN_MODIFIED so that later passes only fetch that equivalent. A
 * source element is deleted once nothing beneath it is still pending; otherwise it stays for a
 * later pass, which the caller runs by polling. finalCleanUp is separate and deletes REJECTED
 * links, termination points and network elements.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.Preloader.DataLoadState;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AttValueBooleanExpressionFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.BinaryBooleanExpressionFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.EQ;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.OR;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Collections;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;

/**
 * Final transaction re-writing of modified/new/rejected operation-future topology elements into Final tables.
 */
public class FinalWriter
{
	public void finalWrite(Topology intTopology, EquivalentsFactory finEquivalentsFactory, Topology finTopology)
								throws DataloadException, TopologyException
	{
        LogHelper.log(Level.DEBUG, "Final Write started");

        // Each filter matches NETWORKELEMENT.STATE_NAME against one state, and the filters are
        // ORed below.
        AttValueBooleanExpressionFilter elementVStateFilter        = new AttValueBooleanExpressionFilter("NETWORKELEMENT.STATE_NAME", new EQ(), Preloader.DataLoadState.VALIDATED);
        AttValueBooleanExpressionFilter elementCModStateFilter     = new AttValueBooleanExpressionFilter("NETWORKELEMENT.STATE_NAME", new EQ(), Preloader.DataLoadState.CHILDREN_MODIFIED);
        AttValueBooleanExpressionFilter elementModifiedStateFilter = new AttValueBooleanExpressionFilter("NETWORKELEMENT.STATE_NAME", new EQ(), Preloader.DataLoadState.MODIFIED);
        BinaryBooleanExpressionFilter elementValidVmodStateFilter = new BinaryBooleanExpressionFilter(elementVStateFilter, new OR(), elementCModStateFilter);
        // The combined filter is (VALIDATED OR CHILDREN_MODIFIED) OR MODIFIED, so elements in any
        // other state are never visited by a pass.
        BinaryBooleanExpressionFilter elementAllStateFilter = new BinaryBooleanExpressionFilter(elementValidVmodStateFilter, new OR(), elementModifiedStateFilter);

        // Failures are logged and then rethrown unchanged, so the caller still sees the original
        // exception type.
        try { finalWriteNetworkElements(intTopology.getNetworkElements(elementAllStateFilter), intTopology, finEquivalentsFactory, finTopology); }
        
        catch (DataloadException e) { LogHelper.log(Level.ERROR, e, "FINAL WRITE FAILED.");throw e; }
        catch (TopologyException e) { LogHelper.log(Level.ERROR, e, "FINAL WRITE FAILED.");throw e; }
        catch (RuntimeException e)  { LogHelper.log(Level.ERROR, e, "FINAL WRITE FAILED.");throw e; }

        LogHelper.log(Level.DEBUG, "Final Write ended.");
	}

	/**
	 * Returns nothing; the effects are stores and removals on both topologies. An element in the
	 * source can be kept for the next pass or deleted here.
	 */
	public void finalWriteNetworkElements(Iterator<NetworkElement> srcEntityIterator, Topology intTopology, EquivalentsFactory finEquivalentsFactory, Topology finTopology)
					throws DataloadException, TopologyException
	{
		NetworkElement intNE = null;
		NetworkElement finNE = null;
	
		while(srcEntityIterator.hasNext())
		{
			LogHelper.log(Level.DEBUG, "**************************************** NETWORK ELEMENT FINAL WRITE STARTS ****************************************");

			finNE = null;
			intNE = (NetworkElement) srcEntityIterator.next();
			LogHelper.log(Level.DEBUG, "Extracted INT NE: %1$s", intNE);
		
			// A new report: the equivalent is created rather than fetched, and storing it makes it
			// findable by fetchColliding in later passes.
			if(DataLoadState.VALIDATED.toString().equals(intNE.getState()))
			{
				//if we have a new report for this ne
				finNE = (NetworkElement) finEquivalentsFactory.produceEquivalent(intNE);
				LogHelper.log(Level.DEBUG, "Created equivalent FIN NE: %1$s", finNE);
	
				//store it in the operation-future model
				finTopology.putNetworkElement(finNE);
				finNE.store();
				LogHelper.log(Level.DEBUG, "Stored equivalent FIN NE: %1$s", finNE.getID());
	
				//and flag/store it in the (now previous) intermediate model
				intNE.setState(DataLoadState.CHILDREN_MODIFIED.toString());
				// The element is put back into the source topology after its state change, so the
				// CHILDREN_MODIFIED state is what later passes and the check below see.
				intTopology.putNetworkElement(intNE);
				intNE.store();
				LogHelper.log(Level.DEBUG, "Update INT NE: %1$s", intNE.getID());
			}
		
			else if(DataLoadState.CHILDREN_MODIFIED.toString().equals(intNE.getState()) || DataLoadState.MODIFIED.toString().equals(intNE.getState()))
			{
				// With false, only an existing equivalent is looked up and the first match is
				// taken. An empty list leaves finNE null, so the element is skipped.
				List<NetworkElement> collidingList = finEquivalentsFactory.fetchColliding(intNE, false);
				finNE = collidingList.isEmpty() ? null : collidingList.get(0);
				LogHelper.log(Level.DEBUG, "Fetched equivalent FIN NE: %1$s", finNE);
			}
		
			// finNE is also null when the state matched none of the three checks.
			if (finNE == null)
			{
				/* not to process in this run */
				LogHelper.log(Level.DEBUG, "Not to process.");
				// Skips only this element; it waits for the next polling pass.
				continue;
			}
		
			// True when at least one termination point is still pending, which keeps this element
			// in the source.
			boolean doUpdate = finalWriteTerminationPoints(intNE.getTerminationPoints(), intTopology, intNE, finEquivalentsFactory, finNE, finTopology);
			
			// The element is removed only when it is not MODIFIED and has no pending termination
			// points. For example, a VALIDATED element (now CHILDREN_MODIFIED) whose termination
			// points all had an equivalent and no pending link is deleted here.
			if(!DataLoadState.MODIFIED.toString().equals(intNE.getState()) && !doUpdate)
			{
				intTopology.removeNetworkElement(intNE);
				intNE.remove();
				finNE.setState(finNE.getState());
				finNE.store();
			}
		
		
			LogHelper.log(Level.DEBUG, "**************************************** NETWORK ELEMENT FINAL WRITE ENDS ****************************************");
		}
	}

	/**
	 * Returns true if any termination point must stay: it has no equivalent, is MODIFIED, has a
	 * link not yet moved, or has child termination points. False means every termination point was
	 * removed from intNE, including the case where the iterator was empty.
	 */
	public boolean finalWriteTerminationPoints(Iterator<TerminationPoint> srcEntityIterator, Topology intTopology, NetworkElement intNE, EquivalentsFactory finEquivalentsFactory, NetworkElement parentFinNE, Topology finTopology) throws DataloadException, TopologyException
	{
		boolean involved = false;
		TerminationPoint intTP = null;
		TerminationPoint finTP = null;
		
		while(srcEntityIterator.hasNext())
		{
			LogHelper.log(Level.DEBUG, "******************** TERMINATION POINT FINAL WRITE STARTS ********************");

			finTP = null;
			intTP = (TerminationPoint) srcEntityIterator.next();
			LogHelper.log(Level.DEBUG, "Extracted INT TP: %1$s", intTP);
		
			// Mirrors the network-element branch, but the equivalent is created under parentFinNE
			// and put there rather than into a topology.
			if(DataLoadState.VALIDATED.toString().equals(intTP.getState()))
			{
				//if we have a new report for this tp
				finTP = (TerminationPoint) finEquivalentsFactory.produceEquivalent(intTP, parentFinNE);
				LogHelper.log(Level.DEBUG, "Created equivalent FIN TP: %1$s", finTP);
	
				//and store it in the operation-future model
		   	 	parentFinNE.putTerminationPoint(finTP);
				finTP.store();
				LogHelper.log(Level.DEBUG, "Stored equivalent FIN TP: %1$s", finTP.getID());
	
				//and flag/store it in the (now previous) intermediate model
				intTP.setState(DataLoadState.CHILDREN_MODIFIED.toString());
				intTP.store();
				LogHelper.log(Level.DEBUG, "Update INT NE: %1$s", intTP.getID());
			}
		
			else if(DataLoadState.CHILDREN_MODIFIED.toString().equals(intTP.getState()) || DataLoadState.MODIFIED.toString().equals(intTP.getState()))
			{
				// The lookup is scoped to parentFinNE, so a match under another final element is
				// not returned.
				List<TerminationPoint> collidingList = finEquivalentsFactory.fetchColliding(intTP, false, parentFinNE);
				finTP = collidingList.isEmpty() ? null : collidingList.get(0);
				LogHelper.log(Level.DEBUG, "Fetched equivalent FIN TP: %1$s", finTP);
			}
		
			if (finTP == null)
			{
				/* not to process in this run */
				LogHelper.log(Level.DEBUG, "Not to process.");
				// A missing equivalent keeps the parent element alive, so the termination point is
				// retried on the next pass.
				involved = true;
			}
			else
			{
				// True means the link was not moved in this pass.
				boolean isInvolvedInL = finalWriteLink(intTP.getLink(), intTopology, intTP, finTP, finEquivalentsFactory); 
			
				// Casts to IntTerminationPoint, so source termination points must be of that type.
				if(DataLoadState.MODIFIED.toString().equals(intTP.getState()) || isInvolvedInL || ((IntTerminationPoint) intTP).getTerminationPoints().hasNext())
				{ 
					involved = true;
				}
				else
				{
					// The termination point is detached from its element and deleted, but
					// intTopology is not touched here.
					intNE.removeTerminationPoint(intTP);
					intTP.remove();
				}		 
			
				involved = involved || (isInvolvedInL);
			}
			LogHelper.log(Level.DEBUG, "******************** TERMINATION POINT FINAL WRITE ENDS ********************");		
		}
	
		return involved;
	}

	    /**
	     * Returns true while the link still needs a later pass. It returns false when there is no
	     * link or when a VALIDATED link was moved.
	     */
	    private boolean finalWriteLink(Link linkToMove, Topology intTopology, TerminationPoint parentIntTP,TerminationPoint parentFinTP, EquivalentsFactory finEquivalentsFactory) throws DataloadException, TopologyException
		{
	    	if(linkToMove == null)
	    	    return false;

	    	// Defaults to pending; only the successful move below clears it.
	    	boolean prepareNextPass = true;
	    	LogHelper.log(Level.DEBUG, "***************************************** LINKS FINAL WRITE STARTS *********************************************");

	    	LogHelper.log(Level.DEBUG, "Extracted INT LK: %1$s", linkToMove);
		
		// Picks the end of the link that is not parentIntTP, from the link's owner termination
		// points.
		TerminationPoint oppositeIntTP = Preloader. getLinkOppositeTerminationPoint(parentIntTP, Collections.asList(linkToMove.getOwnerTerminationPoints()));

                // Needs oppositeIntTP to be non-null. When the opposite element has no equivalent,
                // oppositeFinNE is null.
                List<NetworkElement> collidingList = finEquivalentsFactory.fetchColliding(oppositeIntTP.getOwnerNetworkElement(), false);  
		NetworkElement  oppositeFinNE = collidingList.isEmpty() ? null : collidingList.get(0);

		TerminationPoint oppositeFinTP = null;
                // oppositeFinTP stays null when the opposite end has no final equivalent yet.
                List<TerminationPoint> collidingListT = finEquivalentsFactory.fetchColliding(oppositeIntTP, false, oppositeFinNE);
                oppositeFinTP = collidingListT.isEmpty() ? null : collidingListT.get(0);
	
		//now find the colliding final links between the 2 tps
                List<Link> collidingListL = finEquivalentsFactory.fetchColliding(linkToMove, true, parentFinTP, oppositeFinTP);

		// The equivalent is built for every state, but it is stored only in the VALIDATED case
		// below.
		Link newFinLink = (Link) finEquivalentsFactory.produceEquivalent(linkToMove, parentFinTP, oppositeFinTP);
		LogHelper.log(Level.DEBUG, "Created equivalent FIN LK: %1$s", newFinLink);

		try 
		{
		    // Links in any other state are left as they are and reported as pending.
		    if(DataLoadState.VALIDATED.toString().equals(linkToMove.getState()))
		    {
        		    //check if oppositeFinTP is set
        		   	if(Collections.asList(newFinLink.getOwnerTerminationPoints()).size() > 1)
        		   	{
        		   	    // Existing final links between the two points are removed before the new one
        		   	    // is stored.
        		   	    for(int i = 0; i < collidingListL.size(); i++)
        		   	    {
        		   	        // Existing final links between the two final termination points are
        		   	        // deleted so that only the new link remains between them.
        		   	        collidingListL.get(i).remove();  
        		   	    }
        		   	    
        		   	    ((TerminationPoint)newFinLink.getOwnerTerminationPoints().next()).setLink(newFinLink);
        		   	    // Storing the new link and removing the source link together mark it as
        		   	    // moved.
        		   	    newFinLink.store();
        		        linkToMove.remove();
        			    prepareNextPass = false;
        		   	}
		    }
		}
		catch(Exception e)
		{
			// Any failure in the move, including a TopologyException, is wrapped in a new
			// TopologyException.
			throw new TopologyException(e);
		}
		
		LogHelper.log(Level.DEBUG, "***************************************** LINKS FINAL WRITE ENDS *********************************************");

		return prepareNextPass;
	}
	
	
	/**
	 * Filter for REJECTED NetworkElement DataLoadState values.
 	*/
	private static Filter rejectedNEFilter = new AttValueBooleanExpressionFilter("NETWORKELEMENT.STATE_NAME", new EQ(), DataLoadState.REJECTED);

	/**
	 * Filter for REJECTED TerminationPoint DataLoadState values.
 	*/
	private static Filter rejectedTPFilter = new AttValueBooleanExpressionFilter("INTERFACE.STATE_NAME", new EQ(), DataLoadState.REJECTED);

	/**
	 * Filter for REJECTED Link DataLoadState values.
 	*/
	private static Filter rejectedLNKFilter = new AttValueBooleanExpressionFilter("LINK.STATE_NAME", new EQ(), DataLoadState.REJECTED);
	
	/**
	 * Clean up topology for elements of type Link, TerminationPoint or NetworkElement with DataLoadState.REJECTED.
	 * @param intTopology   intermediate topology.
	 * @throws DataloadException  in case of all other errors.
	 * @throws TopologyException in case of any failures on entity operations.
	 */
	public static void finalCleanUp(Topology intTopology) throws DataloadException, TopologyException
	{
		// Runs once, after polling ends. Links are removed first, then termination points, then
		// network elements, so each entity goes before the one that owns it.
		LogHelper.log(Level.INFO, "Final Write Clean-Up started.");
	
		finalCleanUpLinks(rejectedLNKFilter, intTopology);
		finalCleanUpTerminationPoints(rejectedTPFilter, intTopology);
		finalCleanUpNetworkElements(rejectedNEFilter, intTopology);
		
		LogHelper.log(Level.INFO, "Final Write Clean-Up ended.");
	}
	
	/**
	 * Network elements are removed from the topology as well as deleted.
	 */
	public static void finalCleanUpNetworkElements(Filter filter, Topology intTopology)
					throws DataloadException, TopologyException
	{
	    NetworkElement intNE = null;
	    Iterator<NetworkElement> srcEntityIterator;
	
	    srcEntityIterator  = intTopology.getNetworkElements(filter);
	    while(srcEntityIterator.hasNext())
	    {
	        intNE = (NetworkElement) srcEntityIterator.next();
	        LogHelper.log(Level.DEBUG, "Extracted INT NE: %1$s", intNE);
	
			intTopology.removeNetworkElement(intNE);
	        intNE.remove();
	    }
	}
	
	
	/**
	 * Termination points are only deleted; they are not detached from their network element.
	 */
	public static void finalCleanUpTerminationPoints(Filter filter, Topology intTopology)
					throws DataloadException, TopologyException
	{
	    TerminationPoint intTP = null;
	    Iterator<TerminationPoint> srcEntityIterator;
	
	    srcEntityIterator  = intTopology.getTerminationPoints(filter);
	    while(srcEntityIterator.hasNext())
	    {
	        intTP = (TerminationPoint) srcEntityIterator.next();
	        LogHelper.log(Level.DEBUG, "Extracted INT TP: %1$s", intTP);
	
	        intTP.remove();
	    }
	}
	
	/**
	 * Links are only deleted through remove.
	 */
	public static void finalCleanUpLinks(Filter filter, Topology intTopology)
					throws DataloadException, TopologyException
	{
	    Link intLnk = null;
	    Iterator<Link> srcEntityIterator;
	
	    srcEntityIterator  = intTopology.getLinks(filter);
	    while(srcEntityIterator.hasNext())
	    {
	        intLnk = (Link) srcEntityIterator.next();
	        LogHelper.log(Level.DEBUG, "Extracted INT LNK: %1$s", intLnk);
	
	        intLnk.remove();
	    }
	}
}
