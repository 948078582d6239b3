/*
 * Converts source network elements chosen by a filter, with their termination points and links,
 * into an intermediate topology. Each object is compared with its colliding final-topology
 * equivalents to get a load state, and is persisted when it is new, changed or needed by a
 * persisted child; afterwards intermediate links, interfaces and elements left incomplete are
 * deleted. A chain of preloaders (element, termination point, link) shares parent objects down the
 * chain and reports back through isObjectPersisted and isRequiredByOwned. Each object passes
 * through fetchEquivalent, produceEquivalent, compare, preProcessRelated, state merge, persist and
 * postProcessRelated in that order. Process-summary entries are created when a source object is
 * set and are later given a state or a failure reason.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.comparison.Comparator;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.EquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AND;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AttValueBooleanExpressionFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.AttributeImpl;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.BinaryBooleanExpressionFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.EQ;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.EXSTS;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.ExistsImpl;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.NOT;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.OR;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.UnaryBooleanExpressionFilter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Topology;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi.NNMILink;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNREquivalentsRelationAssignmentTranslator;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Collections;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.ExceptionEx;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.LogHelper;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;

/**
 * Converts the source topology objects into the intermediate topology and
 * cleans up incomplete intermediate objects afterwards.
 */
public class Preloader
{

    /**
     * Declaration order is significant: getEffectiveState keeps the constant with the lower
     * ordinal, so REJECTED (0) dominates every other state and CHILDREN_MODIFIED (4) yields to all
     * of them.
     */
    static public enum DataLoadState
    {
        REJECTED, MODIFIED, VALIDATED, NEW, CHILDREN_MODIFIED
    }
    /**
     * Merges two state names into the dominant state; either argument may be blank, but not both.
     */
    static public DataLoadState getEffectiveState(String state1, String state2)
    {
        // A blank state counts as absent; any other text must be an exact constant name, or
        // valueOf throws IllegalArgumentException.
        DataLoadState dlState1 = Strings.isEmptyTrimmed(state1) ? null : DataLoadState.valueOf(state1);
        DataLoadState dlState2 = Strings.isEmptyTrimmed(state2) ? null : DataLoadState.valueOf(state2);

        if(dlState1==null && dlState2==null)
            throw new IllegalArgumentException("The effective state can't be determined if both states are empty.");

        // Example: "CHILDREN_MODIFIED" (ordinal 4) and "MODIFIED" (ordinal 1) give MODIFIED; two
        // equal states give that state.
        if(dlState1!=null && dlState2!=null)
            return dlState1.ordinal() < dlState2.ordinal() ? dlState1 : dlState2;

        // Exactly one side is present here, and that side is returned unchanged.
        return dlState1 != null ? dlState1 : dlState2;
    }
    

    
    /**
     * Runs the whole preload for one filter: conversion first, then three clean-up passes (links,
     * interfaces, network elements). The clean-up order matters, because removing a link can leave
     * an interface without links and removing interfaces can leave an element without termination
     * points, which the later passes then pick up.
     */
    public void preload(Topology srcTopology, Filter filter, EquivalentsFactory srcToIntFactory, EquivalentsFactory srcToFinFactory, EquivalentsFactory intToFinFactory, Topology intTopology, Comparator nnmiToUcmdbComparator, Topology ucmdbTopology) throws DataloadException, TopologyException
    {
        try
        {
    		LogHelper.log(Level.INFO, "Preload started for: %1$s", filter);

    		LogHelper.log(Level.DEBUG, "Preload Extraction/Conversion started for: %1$s", filter);

	        // One preloader instance is reused for every matching element; each call overwrites
	        // its per-object fields before use.
	        Iterator<NetworkElement> neIterator=(Iterator<NetworkElement>)srcTopology.getNetworkElements(filter);
	        NetworkElementPreloader preloader=new NetworkElementPreloader();
	
	        while(neIterator.hasNext())
	            preloader.preloadTologyObject(neIterator.next(), srcToIntFactory, srcToFinFactory, intToFinFactory, srcTopology, intTopology, nnmiToUcmdbComparator, ucmdbTopology);

			LogHelper.log(Level.DEBUG, "Preload Extraction/Conversion ended for: %1$s", filter);

	        LogHelper.log(Level.DEBUG, "Preload Clean-Up started for: %1$s", filter);

	        // True when a stored termination point exists whose NNMI id equals the link's
	        // first-end id; the next line tests the second end the same way.
	        UnaryBooleanExpressionFilter tp1LinkExistsFilter=new UnaryBooleanExpressionFilter(new EXSTS(), new ExistsImpl(new String[]{"DL_TERMINATIONPOINT DLTERMINATIONPOINT"}, new BinaryBooleanExpressionFilter(new AttributeImpl("LINK.TP1NNMI_ID"), new EQ(), new AttributeImpl("INTERFACE.NNMIID"))));
	        UnaryBooleanExpressionFilter tp2LinkExistsFilter=new UnaryBooleanExpressionFilter(new EXSTS(), new ExistsImpl(new String[]{"DL_TERMINATIONPOINT DLTERMINATIONPOINT"}, new BinaryBooleanExpressionFilter(new AttributeImpl("LINK.TP2NNMI_ID"), new EQ(), new AttributeImpl("INTERFACE.NNMIID"))));
	        // Selects intermediate links where at least one end has no stored termination point,
	        // that is, links that could not be completed.
	        Filter tp1And2NoLinkFilter=new BinaryBooleanExpressionFilter(new UnaryBooleanExpressionFilter(new NOT(), tp1LinkExistsFilter), new OR(), new UnaryBooleanExpressionFilter(new NOT(), tp2LinkExistsFilter));
	        Iterator<Link>uncompletedLinksIterator=intTopology.getLinks(tp1And2NoLinkFilter);

	        while(uncompletedLinksIterator.hasNext())
	        {
	            Link uncompletedLink=uncompletedLinksIterator.next();
	            
	            uncompletedLink.remove();

	            // The first owner termination point decides the follow-up: only a placeholder in
	            // CHILDREN_MODIFIED state is removed, so validated or modified termination points
	            // are kept.
	            TerminationPoint tp=(TerminationPoint)Collections.asList(uncompletedLink.getOwnerTerminationPoints()).get(0);

	            if(DataLoadState.CHILDREN_MODIFIED.toString().equals(tp.getState()))
	            {
	                tp.remove();

	                NetworkElement ne=tp.getOwnerNetworkElement();

	                // The element goes too only when it is itself a CHILDREN_MODIFIED placeholder
	                // and the removal left it with no termination points.
	                if(DataLoadState.CHILDREN_MODIFIED.toString().equals(ne.getState()) && !ne.getTerminationPoints().hasNext())
	                    ne.remove();
	            }

				// The link is marked REJECTED in the summary under its element and termination
				// point, whether or not those were removed.
				DataloadContext.get().getProcessSummary().putProcessedChildChildChild((NetworkElement)tp.getOwnerNetworkElement(), tp, uncompletedLink).setState(DataLoadState.REJECTED);
	        }


	        // The interface is a CHILDREN_MODIFIED placeholder.
	        AttValueBooleanExpressionFilter interfaceChildrenModifiedFilter=new AttValueBooleanExpressionFilter("INTERFACE.STATE_NAME", new EQ(), DataLoadState.CHILDREN_MODIFIED.toString());
	        // True when some interface names this one as its parent through PARENT_IF.
	        UnaryBooleanExpressionFilter interfaceHasChildrenFilter=new UnaryBooleanExpressionFilter(new EXSTS(), new ExistsImpl(new String[]{"DL_INTERFACE CRMODEL#DL_INTERFACE"}, new BinaryBooleanExpressionFilter(new AttributeImpl("INTERFACE.PARENT_IF"), new EQ(), new AttributeImpl("INTERFACE.NNMIID"))));
	        UnaryBooleanExpressionFilter interfaceHasNoChildrenFilter=new UnaryBooleanExpressionFilter(new NOT(), interfaceHasChildrenFilter);

	        BinaryBooleanExpressionFilter tplinkFilter=new BinaryBooleanExpressionFilter(new AttributeImpl("LINK.TP1NNMI_ID"), new EQ(), new AttributeImpl("INTERFACE.NNMIID"));
	        BinaryBooleanExpressionFilter tp2linkFilter=new BinaryBooleanExpressionFilter(new AttributeImpl("LINK.TP2NNMI_ID"), new EQ(), new AttributeImpl("INTERFACE.NNMIID"));
	        // True when a stored link references this interface at either end.
	        UnaryBooleanExpressionFilter interfaceHasLinkFilter=new UnaryBooleanExpressionFilter(new EXSTS(), new ExistsImpl(new String[]{"DL_LINK CRMODEL#DL_LINK"}, new BinaryBooleanExpressionFilter(tplinkFilter, new OR(), tp2linkFilter)));

	        UnaryBooleanExpressionFilter interfaceHasNoLinkFilter=new UnaryBooleanExpressionFilter(new NOT(), interfaceHasLinkFilter);

	        BinaryBooleanExpressionFilter uncomlinkInterfaceFilter1=new BinaryBooleanExpressionFilter(interfaceChildrenModifiedFilter, new AND(), interfaceHasNoChildrenFilter);
	        // Combined filter: placeholder interface with no child interfaces and no link.
	        Filter uncomlinkInterfaceFilter2=new BinaryBooleanExpressionFilter(uncomlinkInterfaceFilter1, new AND(), interfaceHasNoLinkFilter);

	        Iterator<TerminationPoint> uncompletedInterfacesIterator=intTopology.getTerminationPoints(uncomlinkInterfaceFilter2);

	        // The query is repeated until it returns nothing, because removing a child interface
	        // can make its parent match. Example: placeholders A (parent) and B (child of A),
	        // neither linked: pass one removes B, pass two removes A, pass three is empty and the
	        // loop ends.
	        while(uncompletedInterfacesIterator.hasNext())
	        {
	            while(uncompletedInterfacesIterator.hasNext())
	            {
	                TerminationPoint uncompletedInterface=uncompletedInterfacesIterator.next();
	                uncompletedInterface.remove();
	            }

	            uncompletedInterfacesIterator=intTopology.getTerminationPoints(uncomlinkInterfaceFilter2);
	        }


	        // Elements in CHILDREN_MODIFIED state whose NNMI id is referenced by no stored
	        // termination point are removed, since they carried nothing but those children.
	        AttValueBooleanExpressionFilter neChildrenModifiedFilter=new AttValueBooleanExpressionFilter("NETWORKELEMENT.STATE_NAME", new EQ(), DataLoadState.CHILDREN_MODIFIED.toString());
	        UnaryBooleanExpressionFilter neHasTPFilter=new UnaryBooleanExpressionFilter(new EXSTS(), new ExistsImpl(new String[]{"DL_TERMINATIONPOINT DLTERMINATIONPOINT"}, new BinaryBooleanExpressionFilter(new AttributeImpl("INTERFACE.NE_NNMI_ID"), new EQ(), new AttributeImpl("NETWORKELEMENT.NNMI_ID"))));
	        UnaryBooleanExpressionFilter neHasNoTPFilter=new UnaryBooleanExpressionFilter(new NOT(), neHasTPFilter);
	        Filter ncomTPFilter1=new BinaryBooleanExpressionFilter(neChildrenModifiedFilter, new AND(), neHasNoTPFilter);

	        Iterator<NetworkElement> uncompletedNEIterator=intTopology.getNetworkElements(ncomTPFilter1);

	        while(uncompletedNEIterator.hasNext())
	            uncompletedNEIterator.next().remove();

	        LogHelper.log(Level.DEBUG, "Preload Clean-Up ended for: %1$s", filter);

			LogHelper.log(Level.INFO, "Preload ended for: %1$s", filter);
        }
        catch (DataloadException ex)
        {
        	LogHelper.log(Level.ERROR, ex, "PRELOAD FAILED.");
        	throw ex;
        }
        catch (TopologyException ex)
        {
        	LogHelper.log(Level.ERROR, ex, "PRELOAD FAILED.");
        	throw ex;
        }
        catch (RuntimeException ex)
        {
        	LogHelper.log(Level.ERROR, ex, "PRELOAD FAILED.");
        	throw ex;
        }
    }
    
    /**
     * Base preloader for one object type TO owned by a TOPARENT. It holds the state of the object
     * being handled and drives it through preloadTologyObject; subclasses supply the
     * related-object and persist hooks.
     */
    public static class TopologyObjectPreloader<TO extends TopologyObject, TOPARENT extends TopologyObject>
    {
        /**
         * Null for the element level; child preloaders walk up this chain to find the owning
         * source objects used as summary keys.
         */
        TopologyObjectPreloader<TOPARENT, ?> parentPreloader;
        public TopologyObjectPreloader<TOPARENT, ?> getParentPreloader()
        {
			return parentPreloader;
		}
		public void setParentPreloader(TopologyObjectPreloader<TOPARENT, ?> parentPreloader)
		{
			this.parentPreloader = parentPreloader;
		}
		/**
		 * The short name is used in per-step log lines and the long name in the start and end
		 * banners; both setters reject blank values.
		 */
		private String shortObjectTypeName;
        private String longObjectTypeName;
        private TO srcTopologyObject;
        private TO intTopologyObject;
        /**
         * Final-topology objects that collide with the source object: empty means new, more than
         * one is treated as changed without comparison.
         */
        private List<TO> finTopologyObjects;
        /**
         * The three parent objects are set by the owning preloader before preloadTologyObject
         * runs; for elements they stay null.
         */
        private TOPARENT srcTopologyObjectParent;
        private TOPARENT intTopologyObjectParent;
        private TOPARENT finTopologyObjectParent;


        public TopologyObjectPreloader(String shortObjectTypeName, String longObjectTypeName, TopologyObjectPreloader<TOPARENT, ?> parentPreloader)
        {
            this.setShortObjectTypeName(shortObjectTypeName);
            this.setLongObjectTypeName(longObjectTypeName);
            this.setParentPreloader(parentPreloader);
        }

        public String getShortObjectTypeName()
        {
			return shortObjectTypeName;
		}
		protected void setShortObjectTypeName(String shortObjectTypeName)
		{
			if(Strings.isEmptyTrimmed(shortObjectTypeName))
				throw new IllegalArgumentException("The Short Object Type Name can't be empty.");

			this.shortObjectTypeName=shortObjectTypeName;
		}
		public String getLongObjectTypeName()
		{
			return longObjectTypeName;
		}
		protected void setLongObjectTypeName(String longObjectTypeName)
		{
			if(Strings.isEmptyTrimmed(longObjectTypeName))
				throw new IllegalArgumentException("The Long Object Type Name can't be empty.");

			this.longObjectTypeName=longObjectTypeName;
		}
		public TO getSrcTopologyObject()
		{
			return srcTopologyObject;
		}
		public void setSrcTopologyObject(TO srcTopologyObject)
		{
			this.srcTopologyObject = srcTopologyObject;
		}
		public TO getIntTopologyObject()
		{
			return intTopologyObject;
		}
		protected void setIntTopologyObject(TO intTopologyObject)
		{
			this.intTopologyObject = intTopologyObject;
		}
		public List<TO> getFinTopologyObjects()
		{
			return finTopologyObjects;
		}
		protected void setFinTopologyObjects(List<TO> finTopologyObjects)
		{
			this.finTopologyObjects = finTopologyObjects;
		}
		public TOPARENT getSrcTopologyObjectParent()
		{
			return srcTopologyObjectParent;
		}
		protected void setSrcTopologyObjectParent(TOPARENT srcTopologyObjectParent)
		{
			this.srcTopologyObjectParent = srcTopologyObjectParent;
		}
		public TOPARENT getIntTopologyObjectParent()
		{
			return intTopologyObjectParent;
		}
		protected void setIntTopologyObjectParent(TOPARENT intTopologyObjectParent)
		{
			this.intTopologyObjectParent = intTopologyObjectParent;
		}
		public TOPARENT getFinTopologyObjectParent()
		{
			return finTopologyObjectParent;
		}
		protected void setFinTopologyObjectParent(TOPARENT finTopologyObjectParent)
		{
			this.finTopologyObjectParent = finTopologyObjectParent;
		}

        
        
        /**
         * Set by compare; reading it before compare has run for the current object gives the
         * previous object's value.
         */
        private boolean isTopologyObjectChanged=false;
		public boolean isTopologyObjectChanged() {
			return isTopologyObjectChanged;
		}
		protected void setTopologyObjectChanged(boolean isTopologyObjectChanged) {
			this.isTopologyObjectChanged = isTopologyObjectChanged;
		}
		/**
		 * Set by fetchEquivalent to whether no final equivalent was found.
		 */
		private boolean isTopologyObjectNew=false;
		public boolean isTopologyObjectNew() {
			return isTopologyObjectNew;
		}
		protected void setTopologyObjectNew(boolean isTopologyObjectNew) {
			this.isTopologyObjectNew = isTopologyObjectNew;
		}
		/**
		 * Set when a child was persisted, or when an unchanged link must still be recorded; it
		 * leads to CHILDREN_MODIFIED when the object is neither new nor changed.
		 */
		private boolean isRequiredByOwned=false;
		public boolean isRequiredByOwned()
		{
			return isRequiredByOwned;
		}
		protected void setRequiredByOwned(boolean isRequiredByOwned)
		{
			this.isRequiredByOwned=isRequiredByOwned;
		}
		/**
		 * Read by the parent preloader after each child call to decide whether the parent itself
		 * must be persisted.
		 */
		private boolean isObjectPersisted=false;
		public boolean isObjectPersisted() {
			return isObjectPersisted;
		}
		protected void setObjectPersisted(boolean isObjectPersisted) {
			this.isObjectPersisted = isObjectPersisted;
		}

		/**
		 * Stored at the start of each preloadTologyObject call so overridden hooks can reach the
		 * factories.
		 */
		private EquivalentsFactory                      convSrc2Int=null;
		protected EquivalentsFactory getConvSrc2Int()
		{
            return convSrc2Int;
		}
		protected void setConvSrc2Int(EquivalentsFactory convSrc2Int)
		{
			this.convSrc2Int = convSrc2Int;
		}

		private EquivalentsFactory                      convSrc2Fin=null;
		protected EquivalentsFactory getConvSrc2Fin()
		{
            return convSrc2Fin;
		}
		protected void setConvSrc2Fin(EquivalentsFactory convSrc2Fin)
		{
			this.convSrc2Fin = convSrc2Fin;
		}

		/**
		 * Priority is new, then changed, then required by a child: a new object gives VALIDATED
		 * even if other flags are set. With no flag set it throws, which preloadTologyObject
		 * avoids by checking the flags first.
		 */
		protected DataLoadState getPreloadResultState() throws TopologyException
		{
			if(isTopologyObjectNew())
				return DataLoadState.VALIDATED;

			if(isTopologyObjectChanged())
				return DataLoadState.MODIFIED;

			if(isRequiredByOwned())
				return DataLoadState.CHILDREN_MODIFIED;

			throw new IllegalArgumentException("Unknown object comparation state.");
		}
		
		
        /**
         * Processes one source object and its related objects and returns its intermediate
         * equivalent. Recognized conversion failures (see processExceptionEx) are logged, recorded
         * in the summary and stop this object without failing the whole load.
         */
        public TO preloadTologyObject(TO object, EquivalentsFactory srcToIntFactory, EquivalentsFactory srcToFinFactory, EquivalentsFactory intToFinFactory, Topology srcTopology, Topology intTopology, Comparator nnmiToUcmdbComparator, Topology ucmdbTopology) throws DataloadException, TopologyException
        {
            setSrcTopologyObject(object);
    		setConvSrc2Int(srcToIntFactory);
    		setConvSrc2Fin(srcToFinFactory);

	        LogHelper.log(Level.DEBUG, "***************************************** "+this.getLongObjectTypeName()+" PRELOAD STARTS *********************************************");
	        LogHelper.log(Level.DEBUG, "Extracted SRC %1$s: %2$s", this.getShortObjectTypeName(), object);

				// Must come before produceEquivalent: it fills the final equivalents passed into
				// it and sets the new flag that compare relies on.
				fetchEquivalent(srcToFinFactory);

	        try
	        {
		        // If this throws, compare, the child objects and persist are all skipped for this
		        // object.
		        setIntTopologyObject(srcToIntFactory.produceEquivalent(object, getFinTopologyObjects(), getFinTopologyObjectParent(), getIntTopologyObjectParent(), nnmiToUcmdbComparator, intToFinFactory));
	        }
            catch(DataloadException ex)
            {
            	if(!processExceptionEx(ex))
            		throw ex;

				LogHelper.log(Level.DEBUG, "***************************************** "+this.getLongObjectTypeName()+" PRELOAD ENDS *********************************************");

            	return getIntTopologyObject();
			}
	        
            LogHelper.log(Level.DEBUG, "Created equivalent INT %1$s: %2$s", this.getShortObjectTypeName(), getIntTopologyObject());

			// Compares the freshly built intermediate object with the first final equivalent and
			// sets the changed flag.
			compare(nnmiToUcmdbComparator);


            LogHelper.log(Level.DEBUG, "Processing related objects for equivalent INT %1$s: %2$s", this.getShortObjectTypeName(), getIntTopologyObject().getID());

		    // Reset before the children run, because the children's results are what set it.
		    setRequiredByOwned(false);

            // A recognized failure among the related objects does not abort this object; it still
            // gets a state and may be persisted.
            try
            {
            	preProcessRelated(object, srcToIntFactory, srcToFinFactory, intToFinFactory, srcTopology, intTopology, nnmiToUcmdbComparator, ucmdbTopology);
            }
            catch(DataloadException ex)
            {
            	if(!processExceptionEx(ex))
            		throw ex;
			}
            catch(TopologyException ex)
            {
            	if(!processExceptionEx(ex))
            		throw ex;
			}

            LogHelper.log(Level.DEBUG, "Finished processing related objects for equivalent INT %1$s: %2$s", this.getShortObjectTypeName(), getIntTopologyObject().getID());

			setObjectPersisted(false);

			if(isRequiredByOwned() || isTopologyObjectNew() || isTopologyObjectChanged())
			{
				try
				{
					// Merges any state already on the intermediate object with the computed one.
					// Example: an element that a link's opposite-end pass already made
					// CHILDREN_MODIFIED, now computed as MODIFIED, ends as MODIFIED. Any failure
					// here, including an invalid state name, is wrapped in DataloadException.
					getIntTopologyObject().setState(Preloader.getEffectiveState(getIntTopologyObject().getState(), getPreloadResultState().toString()).toString());
				}
				catch(Exception ex)
				{
					throw new DataloadException("Error trying to set state for intermediate object"+getIntTopologyObject(), ex);
				}

	            LogHelper.log(Level.DEBUG, "Persisting equivalent INT %1$s: %2$s", this.getShortObjectTypeName(), getIntTopologyObject().getID());
    	    	persist(intTopology, getIntTopologyObjectParent(), getIntTopologyObject());

				setObjectPersisted(true);
			}

		    // Runs whether or not the object was persisted; the base implementation does nothing.
		    postProcessRelated(object, srcToIntFactory, srcToFinFactory, intToFinFactory, srcTopology, intTopology, nnmiToUcmdbComparator, ucmdbTopology);

	        LogHelper.log(Level.DEBUG, "***************************************** "+this.getLongObjectTypeName()+" PRELOAD ENDS *********************************************");

	        return getIntTopologyObject();
        }
        
        /**
         * Looks up colliding final objects under the final parent and marks the object new when
         * none are found.
         */
        protected void fetchEquivalent(EquivalentsFactory srcToFinFactory) throws DataloadException, TopologyException
        {
            LogHelper.log(Level.DEBUG, "Fetching existing equivalent FIN %1$s for SRC %1$s ID=\"%2$s\"", this.getShortObjectTypeName(), getSrcTopologyObject().getID());

	        setFinTopologyObjects(srcToFinFactory.fetchColliding(getSrcTopologyObject(), false, getFinTopologyObjectParent()));
			setTopologyObjectNew(getFinTopologyObjects().isEmpty());

            LogHelper.log(Level.DEBUG, "Found existing equivalents FIN %1$s: %2$s", this.getShortObjectTypeName(), getFinTopologyObjects());
        }
        
        /**
         * Zero equivalents: not changed and no comparison is made. More than one: changed and
         * diffFields stays empty. Exactly one: changed only when the comparator reports at least
         * one differing field.
         */
        protected Set<String> compare(Comparator nnmiToUcmdbComparator) throws DataloadException, TopologyException
        {
        	Set<String> diffFields=java.util.Collections.emptySet();

            setTopologyObjectChanged(isTopologyObjectNew() ? false : getFinTopologyObjects().size()>1 ? true : !(diffFields=nnmiToUcmdbComparator.compare(getIntTopologyObject(), getFinTopologyObjects().get(0))).isEmpty());

            // For new objects the message has no placeholders, so the two arguments are ignored.
            LogHelper.log(Level.DEBUG, "Comparison result: " + (isTopologyObjectNew() ? "NOT COMPARED (new)" : "equals=%1$s; diffFields= %2$s"),diffFields.isEmpty(), diffFields);

        	return diffFields;
        }

        /**
         * Hooks for subclasses; the base versions do nothing.
         */
        protected void preProcessRelated(TO object, EquivalentsFactory srcToIntFactory, EquivalentsFactory srcToFinFactory, EquivalentsFactory intToFinFactory, Topology srcTopology, Topology intTopology, Comparator nnmiToUcmdbComparator, Topology ucmdbTopology) throws DataloadException, TopologyException {}

        protected void postProcessRelated(TO object, EquivalentsFactory srcToIntFactory, EquivalentsFactory srcToFinFactory, EquivalentsFactory intToFinFactory, Topology srcTopology, Topology intTopology, Comparator nnmiToUcmdbComparator, Topology ucmdbTopology) throws DataloadException, TopologyException {}
        
        protected void persist(Topology intTopology, TOPARENT intTopologyParent, TO objects) throws DataloadException, TopologyException {}

        /**
         * Records a failure reason in the summary at the depth of the failed object. The owner
         * keys come from the preloader whose source owns the failed object: the parent preloader
         * when the failure is this preloader's own object, otherwise this preloader, whose source
         * is taken as the owner.
         */
        private void manageSummaryOnException(TopologyObject srcObject, String reason)
        {
            TopologyObjectPreloader parent=srcObject == getSrcTopologyObject() ? getParentPreloader() : this;
            
			// A link entry needs both its element and its termination point, so the chosen
			// preloader's own parent supplies the element.
			if(srcObject instanceof Link)
				DataloadContext.get().getProcessSummary().putProcessedChildChildChild((NetworkElement)parent.getParentPreloader().getSrcTopologyObject(), (TerminationPoint)parent.getSrcTopologyObject(), (Link)srcObject).setFailedStateReason(reason);

			if(srcObject instanceof TerminationPoint)
				DataloadContext.get().getProcessSummary().putProcessedChildChild((NetworkElement)parent.getSrcTopologyObject(), (TerminationPoint)srcObject).setFailedStateReason(reason);

			if(srcObject instanceof NetworkElement)
				DataloadContext.get().getProcessSummary().putProcessedChild((NetworkElement)srcObject).setFailedStateReason(reason);
        }

        /**
         * Returns true when the exception is a known, per-object failure that should only skip the
         * object, and false when the caller must rethrow.
         */
        private boolean processExceptionEx(ExceptionEx ex)
        {
            // The four known ids all log a warning and record the reason attached to the exception
            // against the failed object in the summary.
            if(ex.getID() == EquivalentsFactory.CANT_TRANSLATE_OBJECT)
            {
            	EquivalentsFactory.CantTranslateObjectInfo info=(EquivalentsFactory.CantTranslateObjectInfo)ex.getInfo();

            	LogHelper.log(Level.WARN, "Element was not loaded. Reason: %1$s", info.reason);
            	
            	manageSummaryOnException(info.failedObject, info.reason);
            	
            	return true;
            }
            else if(ex.getID() == NNMILink.UNSUPPORTED_NUMBER_OF_LINK_ENDS)
            {
            	NNMILink.UnsupportedNumberOfLinkEndsInfo info=(NNMILink.UnsupportedNumberOfLinkEndsInfo)ex.getInfo();

            	LogHelper.log(Level.WARN, "Element was not loaded. Reason: %1$s", info.reason);
            	
            	manageSummaryOnException(info.failedObject, info.reason);
            	
            	return true;
            }
            else if(ex.getID() == StdNREquivalentsRelationAssignmentTranslator.TOO_FEW_RELATED_OBJECTS)
            {
            	StdNREquivalentsRelationAssignmentTranslator.TooFewRelatedObjects info=(StdNREquivalentsRelationAssignmentTranslator.TooFewRelatedObjects)ex.getInfo();

            	LogHelper.log(Level.WARN, "Element was not loaded. Reason: %1$s", info.reason);
            	
            	manageSummaryOnException(info.failedObject, info.reason);
            	
            	return true;
            }
            else if(ex.getID() == StdNREquivalentsRelationAssignmentTranslator.TOO_MANY_RELATED_OBJECTS)
            {
            	StdNREquivalentsRelationAssignmentTranslator.TooManyRelatedObjects info=(StdNREquivalentsRelationAssignmentTranslator.TooManyRelatedObjects)ex.getInfo();

            	LogHelper.log(Level.WARN, "Element was not loaded. Reason: %1$s", info.reason);
            	
            	manageSummaryOnException(info.failedObject, info.reason);
            	
            	return true;
            }
            else if(ex.getClass()==DataloadException.class || ex.getClass()==TopologyException.class);
            else
            {
            	LogHelper.log(Level.WARN, "Element was not loaded. Reason: %1$s", ex.getMessage());
            	
            	return true;
            }
            
            return false;
        }
    }


    /**
     * Top-level preloader; it has no parent preloader, and its parent type is only a placeholder
     * that is never set.
     */
    public static class NetworkElementPreloader extends TopologyObjectPreloader<NetworkElement, NetworkElement>
	{
		public NetworkElementPreloader()
		{
			super("NE", "NETWORK ELEMENT", null);
		}

		//Just to put the object into summary in an early stage (after being extracted) in order to be able to add later on the (possible) sub-elements (or even an exception indicating it is wrong).
		//Do not take this as a general solution.
		public void setSrcTopologyObject(NetworkElement object)
		{
			super.setSrcTopologyObject(object);

			DataloadContext.get().getProcessSummary().putProcessedChild(object);
		}
		
		/**
		 * One termination point preloader is reused for all termination points of this element,
		 * with the parent objects set once. The final parent is the first final equivalent, or
		 * null when the element is new.
		 */
		protected void preProcessRelated(NetworkElement object, EquivalentsFactory srcToIntFactory, EquivalentsFactory srcToFinFactory, EquivalentsFactory intToFinFactory, Topology srcTopology, Topology intTopology, Comparator nnmiToUcmdbComparator, Topology ucmdbTopology) throws TopologyException, DataloadException
		{
			Iterator<TerminationPoint> tpIterator=(Iterator<TerminationPoint>)object.getTerminationPoints();

			TerminationPointPreloader tpPreloader=new TerminationPointPreloader(this);
			tpPreloader.setSrcTopologyObjectParent(getSrcTopologyObject());
			tpPreloader.setIntTopologyObjectParent(getIntTopologyObject());
			tpPreloader.setFinTopologyObjectParent(getFinTopologyObjects().isEmpty() ? null : getFinTopologyObjects().get(0));

			while(tpIterator.hasNext())
			{
				tpPreloader.preloadTologyObject(tpIterator.next(), srcToIntFactory, srcToFinFactory, intToFinFactory, srcTopology, intTopology, nnmiToUcmdbComparator, ucmdbTopology);

				// Accumulates with OR, so a single persisted termination point is enough to mark
				// the element as required.
				setRequiredByOwned(tpPreloader.isObjectPersisted() || isRequiredByOwned());
			}
		}

		/**
		 * Adds the element to the intermediate topology, stores it, and copies its state into the
		 * summary; valueOf throws if that state is not a constant name.
		 */
		protected void persist(Topology intTopology, NetworkElement intNetworkElementParent, NetworkElement intNetworkElement) throws InvalidObjectTopologyException, TopologyException
		{
			intTopology.putNetworkElement(intNetworkElement);

			intNetworkElement.store();

			DataloadContext.get().getProcessSummary().putProcessedChild(intNetworkElement).setState(DataLoadState.valueOf(intNetworkElement.getState()));
		}
	}
	
	
	/**
	 * Handles the termination points of one element; its parent preloader is the element
	 * preloader.
	 */
	public static class TerminationPointPreloader extends TopologyObjectPreloader<TerminationPoint, NetworkElement>
	{
		public TerminationPointPreloader(TopologyObjectPreloader<NetworkElement, NetworkElement> parentPreloader)
		{
			super("TP", "TERMINATION POINT", parentPreloader);
		}

		//Same as in NetworkElementPreloader here.
		//Just to put the object into summary in an early stage (after being extracted) in order to be able to add later on the (possible) sub-elements (or even an exception indicating it is wrong).
		//Do not take this as a general solution.
		public void setSrcTopologyObject(TerminationPoint object)
		{
			super.setSrcTopologyObject(object);

			// The parent preloader's source element is the summary key, so the parent must be set
			// before this is called.
			DataloadContext.get().getProcessSummary().putProcessedChildChild((NetworkElement)getParentPreloader().getSrcTopologyObject(), object);
		}

		/**
		 * A termination point has one link, which may be null; LinkPreloader handles the null case
		 * itself.
		 */
		protected void preProcessRelated(TerminationPoint object, EquivalentsFactory srcToIntFactory, EquivalentsFactory srcToFinFactory, EquivalentsFactory intToFinFactory, Topology srcTopology, Topology intTopology, Comparator nnmiToUcmdbComparator, Topology ucmdbTopology) throws DataloadException, TopologyException
		{
			Link lnk=object.getLink();

			LinkPreloader lnkPreloader=new LinkPreloader(this);
			lnkPreloader.setSrcTopologyObjectParent(getSrcTopologyObject());
			lnkPreloader.setIntTopologyObjectParent(getIntTopologyObject());
			lnkPreloader.setFinTopologyObjectParent(getFinTopologyObjects().isEmpty() ? null : (TerminationPoint)getFinTopologyObjects().get(0));
			lnkPreloader.preloadTologyObject(lnk, srcToIntFactory, srcToFinFactory, intToFinFactory, srcTopology, intTopology, nnmiToUcmdbComparator, ucmdbTopology);

			// Reached once the link call returns, so every termination point that gets here is
			// persisted at least as CHILDREN_MODIFIED.
			setRequiredByOwned(true);
		}

		protected void persist(Topology intTopology, NetworkElement intNetworkElementParent, TerminationPoint intTerminationPoint) throws InvalidObjectTopologyException, TopologyException
		{
			// The termination point is attached to the intermediate parent element, not added to
			// the topology directly.
			intNetworkElementParent.putTerminationPoint(intTerminationPoint);

			intTerminationPoint.store();

			DataloadContext.get().getProcessSummary().putProcessedChildChild(intNetworkElementParent, intTerminationPoint).setState(DataLoadState.valueOf(intTerminationPoint.getState()));
		}
	}

	/**
	 * Handles the link of one termination point; the element is found through the grandparent
	 * preloader.
	 */
	public static class LinkPreloader extends TopologyObjectPreloader<Link, TerminationPoint>
	{
		public LinkPreloader(TopologyObjectPreloader<TerminationPoint, NetworkElement> parentPreloader)
		{
			super("LNK", "LINK", parentPreloader);
		}

		//Same as in NetworkElementPreloader here.
		//Just to put the object into summary in an early stage (after being extracted) in order to be able to add later on the (possible) sub-elements (or even an exception indicating it is wrong).
		//Do not take this as a general solution.
		public void setSrcTopologyObject(Link object)
		{
			super.setSrcTopologyObject(object);

			// The element key comes from two levels up the chain, so the chain must be element,
			// termination point, link.
			DataloadContext.get().getProcessSummary().putProcessedChildChildChild((NetworkElement)getParentPreloader().getParentPreloader().getSrcTopologyObject(), (TerminationPoint)getParentPreloader().getSrcTopologyObject(), object);
		}

		/**
		 * Returns null and skips all processing when there is no link, or when an intermediate
		 * link already exists under this end, meaning it was handled from the opposite termination
		 * point.
		 */
		public Link preloadTologyObject(Link object, EquivalentsFactory srcToIntFactory, EquivalentsFactory srcToFinFactory, EquivalentsFactory intToFinFactory, Topology srcTopology, Topology intTopology, Comparator nnmiToUcmdbComparator, Topology ucmdbTopology) throws DataloadException, TopologyException
		{
			Link intLink=null;
			if(object!=null)
			{
				if(!srcToIntFactory.fetchColliding(object, false, getIntTopologyObjectParent()).isEmpty())
				{
					setObjectPersisted(false);
		            LogHelper.log(Level.DEBUG, "LNK was already processed through opposite side.");
				}
				else
					intLink=super.preloadTologyObject(object, srcToIntFactory, srcToFinFactory, intToFinFactory, srcTopology, intTopology, nnmiToUcmdbComparator, ucmdbTopology);
			}
			else
			{
				setObjectPersisted(false);
	            LogHelper.log(Level.DEBUG, "No LNK to process.");
			}

			return intLink;
		}

		/**
		 * Finds final links that collide with the source link and also join this end's final
		 * termination point to the final equivalent of the opposite end. The opposite end's final
		 * element and termination point are the first collisions found, and either may be null.
		 */
		protected void fetchEquivalent(EquivalentsFactory srcToFinFactory) throws TopologyException, DataloadException
		{
			Link srcLink=getSrcTopologyObject();

			List<TerminationPoint> tps=Collections.asList(srcLink.getOwnerTerminationPoints());
			TerminationPoint oppositeTp=getLinkOppositeTerminationPoint(getSrcTopologyObjectParent(), tps);

			List<NetworkElement> candNes=srcToFinFactory.fetchColliding(oppositeTp.getOwnerNetworkElement(), false);
			NetworkElement candNe=candNes.isEmpty() ? null : candNes.get(0);

			List<TerminationPoint> candTps=srcToFinFactory.fetchColliding(oppositeTp, false, candNe);
			TerminationPoint candTp=candTps.isEmpty() ? null : candTps.get(0);

			LinkPreloader super_that_happens_to_be_this=(LinkPreloader)this;

            LogHelper.log(Level.DEBUG, "Fetching existing equivalent FIN %1$s for SRC %1$s ID=\"%2$s\"", super_that_happens_to_be_this.getShortObjectTypeName(), super_that_happens_to_be_this.getSrcTopologyObject().getID());

			super_that_happens_to_be_this.setFinTopologyObjects(srcToFinFactory.fetchColliding(super_that_happens_to_be_this.getSrcTopologyObject(), true, super_that_happens_to_be_this.getFinTopologyObjectParent(), candTp));

			super_that_happens_to_be_this.setTopologyObjectNew(super_that_happens_to_be_this.getFinTopologyObjects().isEmpty());

            LogHelper.log(Level.DEBUG, "Found existing equivalents FIN %1$s: %2$s", super_that_happens_to_be_this.getShortObjectTypeName(), super_that_happens_to_be_this.getFinTopologyObjects());
		}

		/**
		 * When the link is new or changed, ensures the opposite end exists in the intermediate
		 * topology as CHILDREN_MODIFIED placeholders, but only when that end already has final
		 * equivalents. The state merge keeps any stronger existing state; for example an opposite
		 * element already VALIDATED (ordinal 2) stays VALIDATED.
		 */
		protected void preProcessRelated(Link object, EquivalentsFactory srcToIntFactory, EquivalentsFactory srcToFinFactory, EquivalentsFactory intToFinFactory, Topology srcTopology, Topology intTopology, Comparator nnmiToUcmdbComparator, Topology ucmdbTopology) throws TopologyException, DataloadException
		{
			if(isTopologyObjectNew() || isTopologyObjectChanged())
			{
				TerminationPoint oppositeTp=getLinkOppositeTerminationPoint(this.getSrcTopologyObjectParent(),  Collections.asList(object.getOwnerTerminationPoints()));
				NetworkElement sne=oppositeTp.getOwnerNetworkElement();
			
				List<NetworkElement> srcFinNes=srcToFinFactory.fetchColliding(sne, false);
				if(!srcFinNes.isEmpty())
				{
					List<TerminationPoint> srcFinTps=srcToFinFactory.fetchColliding(oppositeTp, false, srcFinNes.get(0));
					if(!srcFinTps.isEmpty())
					{
			            NetworkElement intNe=(NetworkElement)srcToIntFactory.produceEquivalent(sne, srcFinNes, null, null);
			            TerminationPoint intTp=(TerminationPoint)srcToIntFactory.produceEquivalent(oppositeTp, srcFinTps, srcFinNes, intNe);

			            intNe.setState(Preloader.getEffectiveState(intNe.getState(),  DataLoadState.CHILDREN_MODIFIED.toString()).toString());
			            intTp.setState(Preloader.getEffectiveState(intTp.getState(),  DataLoadState.CHILDREN_MODIFIED.toString()).toString());
						
			            intTopology.putNetworkElement(intNe);
			            intNe.store();
			            intNe.putTerminationPoint(intTp);
			            intTp.store();
					}
				}
			}
		}

		/**
		 * Decides whether a link changed by also checking its ends. A two-ended source link with
		 * exactly one final match is compared field by field only when that match owns both this
		 * end's final termination point and the opposite end's; otherwise it counts as changed. A
		 * one-ended source link needs a one-ended final match.
		 */
		protected Set<String> compare(Comparator nnmiToUcmdbComparator) throws DataloadException, TopologyException
		{
			TopologyObjectPreloader<Link, TerminationPoint> super_that_happens_to_be_this=(TopologyObjectPreloader<Link, TerminationPoint>)this;
			Set<String> diffFields=java.util.Collections.emptySet();

			if(super_that_happens_to_be_this.isTopologyObjectNew())
				diffFields=super.compare(nnmiToUcmdbComparator);
			else
			{
				List<TerminationPoint> sourceTps=Collections.asList(((Link)super_that_happens_to_be_this.getSrcTopologyObject()).getOwnerTerminationPoints());
				// Any owner count other than one is handled as a link between two ends.
				if(sourceTps.size()!=1)
				{
					// Two colliding final links for one source link count as changed without
					// comparing fields.
					if(super_that_happens_to_be_this.getFinTopologyObjects().size() == 2)
					{
						super_that_happens_to_be_this.setTopologyObjectChanged(true);
					}
					else
					{
						List<TerminationPoint> fintps=Collections.asList(((Link)super_that_happens_to_be_this.getFinTopologyObjects().get(0)).getOwnerTerminationPoints());

						TerminationPoint stp=getLinkOppositeTerminationPoint(this.getSrcTopologyObjectParent(), sourceTps);
						List<NetworkElement> srcFinNes = super_that_happens_to_be_this.getConvSrc2Fin().fetchColliding(stp.getOwnerNetworkElement(), false);
						Iterator<NetworkElement> sne_i= srcFinNes.iterator();
						Iterator<TerminationPoint> stp_i=(sne_i.hasNext() ? super_that_happens_to_be_this.getConvSrc2Fin().fetchColliding(stp, false, sne_i.next()) : java.util.Collections.<TerminationPoint>emptyList()).iterator();

						// Without a final parent on this end, or a final termination point on the
						// opposite end, the ends cannot be matched, so the link counts as changed.
						if(this.getFinTopologyObjectParent()==null || !stp_i.hasNext())
							super_that_happens_to_be_this.setTopologyObjectChanged(true);
						else
						{
							Set<Object> finTpIds=new HashSet<Object>();
							for(int i=0; i<fintps.size(); i++)
								finTpIds.add(fintps.get(i).getID());
							
							TerminationPoint sfinTp=stp_i.next();

							// Both final ends must belong to the final link before fields are
							// compared.
							if(finTpIds.contains(this.getFinTopologyObjectParent().getID()) && finTpIds.contains(sfinTp.getID()))
							{
								diffFields=super.compare(nnmiToUcmdbComparator);
								
								// An unchanged link is still flagged as required, so it gets
								// CHILDREN_MODIFIED and its termination point counts it as
								// persisted; a changed link gets MODIFIED instead.
								super_that_happens_to_be_this.setRequiredByOwned(!super_that_happens_to_be_this.isTopologyObjectChanged());
							}
							else
								super_that_happens_to_be_this.setTopologyObjectChanged(true);
						}
					}
				}
				else
				{
					if(Collections.asList(((Link)super_that_happens_to_be_this.getFinTopologyObjects().get(0)).getOwnerTerminationPoints()).size()==1)
					{
						diffFields=super.compare(nnmiToUcmdbComparator);
						
						super_that_happens_to_be_this.setRequiredByOwned(!super_that_happens_to_be_this.isTopologyObjectChanged());
					}
					else
						super_that_happens_to_be_this.setTopologyObjectChanged(true);
				}

			}
			
			return diffFields;
		}

		/**
		 * A link left in CHILDREN_MODIFIED (matched and unchanged) is not attached or stored; the
		 * summary entry is updated in every case.
		 */
		protected void persist(Topology intTopology, TerminationPoint intTerminationPoint, Link intLink) throws InvalidObjectTopologyException, TopologyException
		{
			if(!DataLoadState.CHILDREN_MODIFIED.toString().equals(getIntTopologyObject().getState()))
			{
				intTerminationPoint.setLink(intLink);

				intLink.store();

				setObjectPersisted(true);
			}

			DataloadContext.get().getProcessSummary().putProcessedChildChildChild((NetworkElement)this.getParentPreloader().getParentPreloader().getSrcTopologyObject(), intTerminationPoint, intLink).setState(DataLoadState.valueOf(intLink.getState()));
		}
	
	}

	/**
	 * Returns the other owner of a link, given one owner. Example: owners [A,B] with A gives B and
	 * with B gives A; owners [A] with A gives A itself. An endpoint that is not an owner, or an
	 * empty list, throws IllegalArgumentException.
	 */
	public static TerminationPoint getLinkOppositeTerminationPoint(TerminationPoint someEndpoint, List<TerminationPoint> tps) throws TopologyException
	{
		if(tps==null)
			throw new NullPointerException("can't calculate opossite enpoint for a null list of link owners.");

		if(someEndpoint==null)
			throw new NullPointerException("can't calculate opossite enpoint for a null Termination Point.");

		if(someEndpoint.getID()==null)
			throw new NullPointerException("can't calculate opossite enpoint for Termination Point with null ID.");

		TerminationPoint oppositeTp=null;

		Iterator<TerminationPoint> candTp_i=tps.iterator();

		if(candTp_i.hasNext())
		{
			TerminationPoint candTp=candTp_i.next();

			if(candTp.getID()==null)
				throw new NullPointerException("can't calculate opossite enpoint for Termination Point with null ID.");

		    // Only the first owner's class is checked against the endpoint's; unrelated classes
		    // are rejected as coming from different topologies.
		    if(candTp.getClass().isAssignableFrom(someEndpoint.getClass()) || someEndpoint.getClass().isAssignableFrom(candTp.getClass()))
		    {
				if(someEndpoint.getID().equals(candTp.getID()))
				{
					// When the endpoint is first and there is no second owner, the first owner
					// itself is returned.
					if(candTp_i.hasNext())
						candTp=candTp_i.next();

					oppositeTp=candTp;
				}
				else
				{
					if(candTp_i.hasNext())
					{
						candTp=candTp_i.next();

						if(candTp.getID()==null)
							throw new NullPointerException("can't calculate opossite enpoint for Termination Point with null ID.");

						// The endpoint matches the second owner, so the first owner is the
						// opposite end.
						if(someEndpoint.getID().equals(candTp.getID()))
							oppositeTp=tps.get(0);
						else
							throw new IllegalArgumentException("can't calculate opossite side if source side is not an owner.");
					}
					else
						throw new IllegalArgumentException("can't calculate opossite side if source side is not an owner.");
				}
		    }
		    else
		    	throw new NullPointerException("can't calculate opossite enpoint for Termination Points of different topologies.");
		}
		else
			throw new IllegalArgumentException("can't calculate opossite side if source side is not an owner.");
		
		return oppositeTp;
	}
}
