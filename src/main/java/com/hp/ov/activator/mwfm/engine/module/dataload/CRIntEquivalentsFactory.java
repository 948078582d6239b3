package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsInstanceOfCondition;
import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsRule;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetwork;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr.CRTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetwork;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTopology;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * Holds the CR-to-Int equivalence rules: how each CR topology object is matched to an existing Int
 * row, and how networks are adjusted before and after copying.
 */
public class CRIntEquivalentsFactory
    extends IntEquivalentsFactory {

    private static class CRIntInitialNetworkTranslator
        implements BasicEquivalentsFactory.Translator {
        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("unchecked")
        public <T extends TopologyObject> T translate(
            TopologyObject sourceObject,
            T targetObject,
            Object... extras
        )
            throws Exception {
            IntNetwork network = (IntNetwork) targetObject;
            // Before copy: the Int network's final id comes from the CR network id. The source
            // must be a CRNetwork or the cast fails.
            network.setFinalid(network.toString(((CRNetwork) sourceObject).getNetworkid()));
            return targetObject;
        }	
    }

    private static class CRIntFinalNetworkTranslator
        implements BasicEquivalentsFactory.Translator {
        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("unchecked")
        public <T extends TopologyObject> T translate(
            TopologyObject sourceObject,
            T targetObject,
            Object... extras
        )
            throws Exception {
            IntNetwork network = (IntNetwork) targetObject;
            // After copy: a network with a blank state defaults to NEW, and a state that is
            // already set is kept.
            if (Strings.isEmptyTrimmed(network.getState())) {
                network.setState(Preloader.DataLoadState.NEW.toString());
            }
            return targetObject;
        }


    }

    public CRIntEquivalentsFactory(IntTopology equiTopology, DatabaseModule dbModule) {
        // Starts with empty rule lists and set; the constructor then adds only network rules.
        super(
            equiTopology, 
            new Vector(), 
            new Vector(), 
            new HashSet(), 
            dbModule
        );

        this.getPreCopyRules().add(
            new BasicEquivalentsRule(
                new BasicEquivalentsInstanceOfCondition(Network.class),
                new CRIntInitialNetworkTranslator()
            )
        );

        this.getPostCopyRules().add(
            new BasicEquivalentsRule(
                new BasicEquivalentsInstanceOfCondition(Network.class),
                new CRIntFinalNetworkTranslator()
            )
        );
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected List<Filter> getEquivalentFilter(
        Network sourceObject,
        Object ... extras
    )
        throws Exception {

        // Where FINALID = ? and NAME = ?
        List<Filter> filters = new Vector<Filter>();

        // A network matches when both FINALID and NAME are equal, in line with the final id set by
        // the pre-copy rule.
        CRNetwork crInitialNetwork = (CRNetwork) sourceObject;

        filters.add(
            new Filter.InstanceKeyFilter(
                "NETWORK.FINALID",
                crInitialNetwork.getNetworkid()
            )
        );

        filters.add(
            new Filter.InstanceKeyFilter(
                "NETWORK.NAME",
                crInitialNetwork.getName()
            )
        );

        return(filters);	
    }

    /**
     * Gets the filter for a network element.
     * <br/>This filter is needed to know if a network element already exists in int.
     * <br/>Int Network Element keys: nnmiid.
     * @param sourceObject Source object of the network element.
     * @return The filter for this NE.
     * @throws Exception
     */
    @Override
    protected List<Filter> getEquivalentFilter(
        NetworkElement sourceObject, 
        Object ... extras
    )
        throws Exception {

        // where NNMI_ID = ?
        List<Filter> filters = new Vector<Filter>();
        CRNetworkElement crInitialNE = (CRNetworkElement) sourceObject;
        // Network elements are matched on NNMi id alone, across all networks.
        filters.add(
            new Filter.InstanceKeyFilter(
                "NETWORKELEMENT.NNMI_ID",
                crInitialNE.getNnmi_id()
            )
        );

        return(filters);	
    }

    /**
     * Gets the filter for a termination point.
     * <br/>This filter is needed to know if a termination point already exists in int.
     * @param sourceObject Source object of the termination point.
     * @param extras The parent network element is expected as the first element.
     * @return The filters matching the termination point.
     * @throws Exception
     */
    @Override
    protected List<Filter> getEquivalentFilter(
        TerminationPoint sourceObject, 
        Object ... extras
    )
        throws Exception {

        List<Filter> filters = new Vector<Filter>();

        CRTerminationPoint crInitialTP = (CRTerminationPoint) sourceObject;

        // extras[0] must be the parent network element, cast to CRNetworkElement; a null parent is
        // allowed and filters on a null NE id.
        if (extras.length <= 0) {
            throw (
                new IllegalArgumentException( 
                    "The Int topology parent of the equivalent was expected as additional data." 
                )
            );
        }
        CRNetworkElement crIntNE = ((CRNetworkElement) extras[0]);

        // The key is composite: the parent NE's NNMi id plus the interface's own, since an
        // interface id is matched only within its element.
        filters.add(
            new Filter.InstanceKeyFilter(
                new String[] {
                    "INTERFACE.NE_NNMI_ID",
                    "INTERFACE.NNMIID"
                },
                new Object[] {
                    (crIntNE == null) ?
                        null
                        :
                        crIntNE.getNnmi_id(),
                    crInitialTP.getNnmi_id()
                }
            )
        );
        return(filters);	
    }

    /**
     * Gets the filter for a link.
     * <br/>This filter is needed to know if a link already exists in int.
     * <br/>Int Link keys: tp1id or tp2id
     * @param sourceObject Source object of the link.
     * @param extras The termination point is expected as the first element.
     * @return The filters matching links on the termination point.
     * @throws Exception
     */
    @Override
    protected List<Filter> getEquivalentFilter(
        Link sourceObject, 
        Object ... extras
    )
        throws Exception {

        List<Filter> filters = new Vector<Filter>();

        if (extras.length <= 0) {
            throw (
                new IllegalArgumentException( 
                    "The Int topology parent of the equivalent was expected as additional data." 
                )
            );
        }

        // extras[0] is one termination point; the link matches whether that point is its first or
        // its second end.
        CRTerminationPoint crIntTP1 = (CRTerminationPoint) extras[0];

        Filter.InstanceKeyFilter filter1 = 
            new Filter.InstanceKeyFilter(
                "LINK.TP1NNMI_ID",
                (crIntTP1 == null) ?
                    null
                    :
                    crIntTP1.getNnmi_id()
            );
    
        Filter.InstanceKeyFilter filter2 = 
            new Filter.InstanceKeyFilter(
                "LINK.TP2NNMI_ID",
                (crIntTP1 == null) ?
                    null
                    :
                    crIntTP1.getNnmi_id()
            );
    
        // Passed as a single OR filter so the two end columns are not combined as AND.
        Filter orFilter = 
            new Filter.BinaryBooleanExpressionFilter(
                filter1, 
                new Filter.OR(), 
                filter2
            );
    
        filters.add(orFilter);

        return(filters);	
    }
}
