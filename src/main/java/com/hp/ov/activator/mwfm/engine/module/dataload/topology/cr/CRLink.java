/*
 * Adapts a CR inventory Link bean to the topology Link interface, so the data loader can read and
 * write a link's fields and its two ends. NAME and LAST_UPDATE are reached through setter-getter
 * pairs registered in the constructor, while the other accessors delegate straight to the main
 * bean. The two owning termination points are stored as Tp1/Ne1 and Tp2/Ne2 on the bean and
 * mirrored in a lazily loaded owners cache. The put and remove methods load that cache first, then
 * keep the bean fields and the cache in step.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.cr.inventory.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidObjectTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Class representing a CR Link.
 * 
 */
public class CRLink
extends CRTopologyObject<Link>
implements com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link {

    public static final String ATTKEY_NAME = "NAME";
    public static final String ATTKEY_LAST_UPDATE = "LAST_UPDATE";
    /**
     * Read-only set of the two attribute keys registered in the constructor; the static block
     * fills a temporary HashSet and wraps it, so callers cannot change it.
     */
    public static final Set<String> validAttributes;

    static {
	final Set<String> tempValidAttributes = new HashSet<String>();
	tempValidAttributes.add(ATTKEY_NAME);
	tempValidAttributes.add(ATTKEY_LAST_UPDATE);
	validAttributes = Collections.unmodifiableSet(tempValidAttributes);
    }

    /**
     * Cache of the owning termination points, null until getOwnerTerminationPoints first loads it;
     * after that, put and remove edit it directly instead of querying again.
     */
    List<CRTerminationPoint> owners;

    public CRLink() {
	super();

	super.putSetterGetter(ATTKEY_NAME, new MultiTypedValuesMap.SetterGetter<Object>() {

            @Override
            public Object get() throws Exception {
                return getName();
            }

            @Override
            public void set(Object value) throws Exception {
                // Qualified with CRLink.this because inside the anonymous class the inherited
                // no-argument toString() hides the outer toString(Object), and the call would not
                // compile; toDate below needs no qualifier.
                setName(CRLink.this.toString(value));
            }
        });

	super.putSetterGetter(ATTKEY_LAST_UPDATE, new MultiTypedValuesMap.SetterGetter<Object>() {

            @Override
            public Object get() throws Exception {
                return getNnmi_lastupdatedata();
            }

            @Override
            public void set(Object value) throws Exception {
                setNnmi_lastupdatedata(toDate(value));
            }
        });
    }

    @Override
    public Object getID() {
        // The link id is the identity this object reports to the topology layer.
        return getLinkid();
    }

    public Object getLinkid() {
        return getMainBean().getLinkid();
    }

    public Object getNnmi_id() {
        return getMainBean().getNnmi_id();
    }

    public void setNnmi_id(String id) {
        getMainBean().setNnmi_id(id);
    }

    public String getNnmi_uuid() {
	return getMainBean().getNnmi_uuid();
    }

    public void setNnmi_uuid(String uuid) {
	getMainBean().setNnmi_uuid(uuid);
    }

    public String getName() {
        return getMainBean().getName();
    }

    public void setName(String name) {
        getMainBean().setName(name);
    }

    public String getTp1() {
        return getMainBean().getTp1();
    }

    public void setTp1(String tp1) {
        getMainBean().setTp1(tp1);
    }

    public String getNe1() {
        return getMainBean().getNe1();
    }

    public void setNe1(String ne1) {
        getMainBean().setNe1(ne1);
    }

    public String getTp2() {
        return getMainBean().getTp2();
    }

    public void setTp2(String tp2) {
        getMainBean().setTp2(tp2);
    }

    public String getNe2() {
        return getMainBean().getNe2();
    }

    public void setNe2(String ne2) {
        getMainBean().setNe2(ne2);
    }

    public Date getNnmi_lastupdatedata() {
        return getMainBean().getNnmi_lastupdatedata_as_date();
    }

    public void setNnmi_lastupdatedata(Date nnmi_lastupdatedata) {
        getMainBean().setNnmi_lastupdatedata(nnmi_lastupdatedata);
    }

    public String getType() {
        return getMainBean().getType();
    }

    public void setType(String type) {
        getMainBean().setType(type);
    }

    @Override
    public Iterator<TerminationPoint> getOwnerTerminationPoints() throws TopologyException {

        // Only the first call queries storage; later calls iterate the cached list, even if Tp1 or
        // Tp2 was changed meanwhile through the plain setters.
        if(owners == null) {
            // Load both end points of the link with a single query
            Filter.InstanceKeyFilter eq1 = new Filter.InstanceKeyFilter("INTERFACE.ID", getMainBean().getTp1());
            Filter.InstanceKeyFilter eq2 = new Filter.InstanceKeyFilter("INTERFACE.ID", getMainBean().getTp2());
            // The OR of the two id filters fetches whichever ends exist in one request; the code
            // does not reorder the result, so the list need not run Tp1 then Tp2.
            Filter.BinaryBooleanExpressionFilter or = new Filter.BinaryBooleanExpressionFilter(eq1, new Filter.OR(), eq2);

            try {

                // owners is assigned only after both the query and the object creation succeed, so
                // on failure it stays null and the next call tries again.
                owners = new Vector<CRTerminationPoint>(
                        ((CRFactory)getFactory()).createTerminationPoints(
                                ((Requester)getRequester()).getTerminationPoints(or),
                                (Requester)getRequester()
                        )
                );

            } catch(Exception e) {
                // A TopologyException passes through unchanged; any other exception is wrapped
                // with its cause kept.
                if(e instanceof TopologyException) {
                    throw (TopologyException)e;
                } else {
                    throw new TopologyException("Error trying to retrieve data or creating Topology Objects.", e);
                }
            }
        }

        return new IBFactory.TerminationPointIterator<>(owners);
    }

    @Override
    public void putOwnerTerminationPoint(TerminationPoint owner) throws TopologyException,
            InvalidObjectTopologyException {

        // Loads the cache first, so the Tp2 branch below has a non-null list to add to.
        getOwnerTerminationPoints();

        CRTerminationPoint crOwner = (CRTerminationPoint)owner;

        if(Strings.isEmptyTrimmed(crOwner.getTerminationpointid())) {

            throw new InvalidObjectTopologyException("The owner is not valid.");

        } else {

            // An owner already at either end is refused: with Tp1 = A and Tp2 empty, putting A
            // again throws "can't be owned twice".
            if(
                  !crOwner.getTerminationpointid().equals(getMainBean().getTp1()) &&
                  !crOwner.getTerminationpointid().equals(getMainBean().getTp2())
            ) {

                // Ends fill in order, Tp1 first and then Tp2: with Tp1 = A, putting B sets Tp2 = B
                // and Ne2 to B's ne id, and a third owner C then throws.
                if(Strings.isEmptyTrimmed(getMainBean().getTp1())) {

                    // First owner: start a fresh owners list
                	this.owners = new Vector<CRTerminationPoint>();
                	this.owners.add((CRTerminationPoint)owner);

                	getMainBean().setTp1(crOwner.getTerminationpointid());
                    getMainBean().setNe1(crOwner.getNe_id());

                } else {

                    if(Strings.isEmptyTrimmed(getMainBean().getTp2())) {

                    	// Index 1 of owners corresponds to Tp2.
                    	this.owners.add((CRTerminationPoint)owner);

                    	getMainBean().setTp2(crOwner.getTerminationpointid());
                        getMainBean().setNe2(crOwner.getNe_id());

                    } else {
                        throw new InvalidObjectTopologyException("No more than two owners are allowed for a Link.");
                    }
                }
            } else {
                throw new InvalidObjectTopologyException("A Link can't be owned twice.");
            }
        }
    }

    @Override
    public void putOwnerTerminationPoints(Iterator<TerminationPoint> owners) throws TopologyException,
            InvalidObjectTopologyException {

        // Stops at the first owner that throws; owners put before it stay attached.
        while(owners.hasNext()) {
            putOwnerTerminationPoint(owners.next());
        }
    }

    @Override
    public void removeOwnerTerminationPoint(TerminationPoint owner) throws TopologyException,
            InvalidObjectTopologyException {

        // Loads the cached owners so the removals below act on a populated list.
        getOwnerTerminationPoints();

        CRTerminationPoint crOwner = (CRTerminationPoint)owner;

        if(Strings.isEmptyTrimmed(crOwner.getTerminationpointid())) {

            throw new InvalidObjectTopologyException("The owner is not valid.");

        } else {

            // Removing the Tp1 owner shifts the Tp2 end down: with Tp1 = A and Tp2 = B, removing A
            // leaves Tp1 = B, Ne1 = B's ne id, and Tp2 and Ne2 null; removing B next then clears
            // both ends.
            if(crOwner.getTerminationpointid().equals(getMainBean().getTp1())) {

                removeCachedOwner(crOwner.getTerminationpointid());

                // If more than 1 owner, move owner 2 to replace owner 1
                getMainBean().setTp1(getMainBean().getTp2());
                getMainBean().setNe1(getMainBean().getNe2());
                getMainBean().setTp2(null);
                getMainBean().setNe2(null);

            } else if(crOwner.getTerminationpointid().equals(getMainBean().getTp2())) {

            	// The cached owner is matched by id, whatever order storage returned.
            	removeCachedOwner(crOwner.getTerminationpointid());

                getMainBean().setTp2(null);
                getMainBean().setNe2(null);

            } else {
                throw new InvalidObjectTopologyException("The specified object does not own this object.");
            }
        }
    }

    @Override
    public void removeOwnerTerminationPoints(Iterator<TerminationPoint> owners) throws TopologyException,
            InvalidObjectTopologyException {

        // Stops at the first owner that throws; owners removed before it stay detached.
        while(owners.hasNext()) {
            removeOwnerTerminationPoint(owners.next());
        }
    }

    /**
     * Removes only the first cached owner whose id equals the given one, and does nothing if none
     * matches.
     */
    private void removeCachedOwner(String id) {
        for(Iterator<CRTerminationPoint> it = this.owners.iterator(); it.hasNext();) {
            if(id.equals(it.next().getTerminationpointid())) {
                it.remove();
                return;
            }
        }
    }
}
