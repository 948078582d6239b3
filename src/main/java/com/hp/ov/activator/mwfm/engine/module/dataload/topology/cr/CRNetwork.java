/*
 * Adapts a CR inventory Network bean to the topology Network interface. NAME and CRID are exposed
 * as named attributes through setter-getter pairs over the bean's name and network id. The
 * network's region is held as a linked Region bean, looked up by REGION.NAME, and save writes that
 * link before the network itself.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.cr;

import com.hp.ov.activator.cr.inventory.Network;
import com.hp.ov.activator.cr.inventory.Region;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;

/**
 * Class representing a CR Network.
 * 
 */
public class CRNetwork
extends CRTopologyObject<Network>
implements com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network {

    public static final String ATTKEY_NAME = "NAME";
    public static final String ATTKEY_FINALID = "CRID";

    public CRNetwork() {
        super();

        super.putSetterGetter(ATTKEY_NAME, new MultiTypedValuesMap.SetterGetter<Object>() {

            @Override
            public Object get() throws Exception {
                return getName();
            }

            @Override
            public void set(Object value) throws Exception {
                // Qualified with CRNetwork.this, so the outer toString(Object) is found rather
                // than the anonymous class's inherited toString().
                setName(CRNetwork.this.toString(value));
            }
        });

        super.putSetterGetter(ATTKEY_FINALID, new MultiTypedValuesMap.SetterGetter<Object>() {

            @Override
            public Object get() throws Exception {
                return getNetworkid();
            }

            @Override
            public void set(Object value) throws Exception {
                setNetworkid(CRNetwork.this.toString(value));
            }
        });
    }

    @Override
    public Object getID() {
        return getNetworkid();
    }

    public String getNetworkid() {
        return getMainBean().getNetworkid();
    }

    public void setNetworkid(String networkid) {
        getMainBean().setNetworkid(networkid);
    }

    @Override
    public String getName() {
        return getMainBean().getName();
    }

    public void setName(String name) {
        getMainBean().setName(name);
    }
 
    public String getRegion()
    throws Exception {
        // Returns null while no region bean is linked; otherwise it returns the linked region's
        // name, not the region name stored on the main bean.
        return (region.getLinkedBean() == null ? null : region.getLinkedBean().getName());
    }
 
    public void setRegion(String newbie)
    throws Exception {
        // Links the region whose REGION.NAME key equals the given name.
        region.setLinkedBean("REGION.NAME", newbie);
    }
    
    /* Update of linked simple relationship */
    private LinkedBean <Region> region =
        new LinkedBean<Region>(13) {
    
        @Override
        public void linkOutgoing() throws Exception {
            // Copies the linked region's name into the main bean's region field.
            CRNetwork.this.getMainBean().setRegion(getLinkedBean().getName());
        }
        
        @Override
        public Filter.InstanceKeyFilter getRelationFilter() throws Exception {
            // Matches the region by the name stored on the main bean, which is how an existing
            // network reaches its region.
            return new Filter.InstanceKeyFilter(
                "REGION.NAME",
                CRNetwork.this.getMainBean().getRegion()
            );
        }
    };
    
    @Override
    public void save()
    throws Exception {
        // region.save runs before super.save, so any change the link makes to the main bean, as
        // linkOutgoing does with the region name, is made before the network is saved.
        region.save();
        super.save();
    }
    
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        
        // The region line is appended after the base class text.
        buff.append("REGION=" + region + "\n");

        return super.toString() + buff;
    }
    
}
