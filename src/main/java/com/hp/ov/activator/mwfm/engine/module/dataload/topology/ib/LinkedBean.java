package com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * This class represents the most primitive way to lock relationship with an Inventory Builder bean. 
 * 
 */
public abstract class LinkedBean<CB extends Bean, LB extends CB, R extends IBRequester<CB>> {

	/*						Class attributes								*/

	private boolean externallyInstantiated = false;
	
	/**
	 * Set only when setLinkedBean produced a bean.
	 */
	private boolean linkSet = false;

	/**
	 * Set only when getLinkedBean loaded the bean from the DB.
	 */
	private boolean linkGet = false;

	private int beanType;

    private LB linked;

	/*						Class implementation							*/
	
	/**
	 * @return The filter locating the linked bean, or null if there is none.
	 * @throws Exception 
	 */
	protected abstract Filter.InstanceKeyFilter getRelationFilter() throws Exception;

	
	/**
	 * The implementation of this function must return the IBRequester in charge of
	 * interacting with IB DB for this ITO. 
	 * @return The context specific IBRequester.
	 */
	protected abstract R getRequester();
	
	/**
	 * @param beanType
	 * @param externallyInstantiated
	 */
	public LinkedBean(int beanType, boolean externallyInstantiated) {
        this(beanType);
		this.externallyInstantiated = externallyInstantiated;
	}
	
	/*						Constructor		 								*/

    /**
     * Constructor.
     */
    public LinkedBean(int beanType) {
		this.beanType = beanType;
	}
    
	/*						Public methods	 								*/
    
    public boolean isLinkSet() {
		return linkSet;
	}

	public boolean isLinkGet() {
		return linkGet;
	}
	
    /**
     * This function does not cares whether the {@link #linkGet} method has been invoked or not
     * and uses the currently {@link #linked} {@link Bean} as point of reference for updating the needed values.
     */
    protected void linkIncoming() throws Exception {}
    
    /**
     * This function does not cares whether the {@link #linkSet} method has been invoked or not
     * and uses the currently {@link #linked} {@link Bean} as point of reference for updating the needed values.
     */
    protected void linkOutgoing() throws Exception {}

	/**
	 * Returns the currently linked bean.
	 * @return
	 */
	public LB localGetLinked() {
		return linked;
	}

	/**
	 * Allows defining the exact linked object based upon provided 
	 * filter match, this object will be linked when outgoing values linkages
	 * are forged.
	 * @param nias <InstanceKeyFilter> <b>nias</b> The key fields regarding the
	 * allocated linked object.
	 * @throws Exception 
	 */
	public void setLinkedBean(Filter.InstanceKeyFilter nias) throws Exception {
		((Filter.InstanceKeyFilter)nias).buildFilter();
		// The current linked bean is reused if it already matches the key; otherwise the DB match
		// or a new bean carrying the key values replaces it.
		linked = getRequester().produceBean(beanType, this.linked, (Filter.InstanceKeyFilter)nias);
		if (linked != null) {
			linkSet = true;
		}
	}

	/**
	 * @param names
	 * @param values
	 * @throws Exception 
	 */
	public void setLinkedBean(String[] names, Object values[]) throws Exception {
		setLinkedBean(new Filter.InstanceKeyFilter(names, values));
	}

	/**
	 * Allows defining the exact linked object based upon provided 
	 * {@link Filter.InstanceKeyFilter} match, this object will be linked when outgoing values linkages
	 * are forged. 
	 * @param name
	 * @param value
	 * @throws Exception 
	 */
	public void setLinkedBean(String name, Object value) throws Exception {
		setLinkedBean(new String[]{name}, new Object[]{value});
	}


	/**
	 * Retrieves from the DB the {@link Bean} instance linked with this {@link LinkedBean} instance
	 * using the relation filter.
	 * @return The {@link Bean} instance linked with this instance.
	 * @throws Exception 
	 */
	public LB refreshLinkedBean() throws Exception {
        Bean result = null;
 
        Filter.InstanceKeyFilter rf = getRelationFilter();
        if(rf != null) {
        	((Filter.InstanceKeyFilter)rf).buildFilter();
        	// Allows no match, but more than one match throws TooManyBeansException.
        	result = getRequester().getFirstBean(this.beanType, rf, true, false);
        }
		return (LB)result;
	}

	/**
     * @return Returns the linked ({@link #localGetLinked()}) if any, or retrieves the 
     * corresponding linked bean from the DB.
     * @throws Exception In case something goes wrong for retrieving this object.
     */
	public LB getLinkedBean() throws Exception {
        // Cached after the first successful load; a null result is retried on each call.
        if(linked == null) {
            linked = refreshLinkedBean();
            if(this.linked != null) {
                linkGet = true;
            }
        }
		return linked;
	}

	/**
     * Stores the currently linked bean, performing the incoming linkages before
     * and the outgoing linkages after storing it.
     * @throws Exception 
     */
	public void save() throws Exception {
		// Each step re-checks linked because the preceding hook may change it.
		if(linked != null) {
			linkIncoming();
		}
		if(linked != null) {
			localSave();
		}
		if(linked != null) {
			linkOutgoing();
		}
	}
	
	/**
	 * Do whatever is needed to store the local element. 
	 * @throws Exception
	 */
	protected void localSave() throws Exception {
		// An externally created bean that already exists in the DB is marked fetched, so it is
		// updated rather than inserted twice.
		if(externallyInstantiated) {
			if(refreshLinkedBean() != null) {
				linked.setFetchedFromDB(true);
			}
		}
		getRequester().saveIfNew(linked);
	}
	
	/**
	 * Return in this function the body of a WHERE sentence that would detect 
	 * whether the current bean is referred or not. The string should be proper
	 * native IB SQL syntax. Returns null by default, making the
	 * {@link #isRefered()} call always return false.
	 * @return The where statement for the inner query to detect whether the
	 * linked object is referred from some other entity.
	 * @throws Exception 
	 */
	protected String getExistsReferersWhere() throws Exception {
		return null;
	}

	/**
	 * Calls {@link #getExistsReferersWhere()} to detect whether the current
	 * bean is referenced by some other DB entity and returns the natural value
	 * of the operation.
	 * @return Returns true if the current bean is referenced by any other DB
	 * entity; returns false otherwise.
	 * @throws Exception In case something goes wrong in the DB processing.
	 */
	protected boolean isRefered() throws Exception {
		boolean result = false;
		
		String existsReferersWhere = getExistsReferersWhere();
		if (existsReferersWhere != null) {
			Connection dBConnection = getRequester().getDataSource().getConnection();
			try {
				// The WHERE body is concatenated into the SQL unescaped; only a row's existence is
				// tested.
				PreparedStatement existsReferersPS = dBConnection.prepareStatement("SELECT 1 FROM dual WHERE " + existsReferersWhere);
				try {
					ResultSet existsReferersRS = existsReferersPS.executeQuery();
					try {
						result = existsReferersRS.next();
					} finally {
						existsReferersRS.close();
					}
				} finally {
					existsReferersPS.close();
				}
			} finally {
				// The connection is released here; the statement and result set are closed
				// above.
				getRequester().getDataSource().releaseConnection(dBConnection);
			}
		}

		return result;
	}
	
	/**
	 * Removes the linked bean from the DB unless it is referenced by some
	 * other DB entity (see {@link #isRefered()}).
	 * @throws Exception In case something goes wrong in the DB processing.
	 */
	public void delete() throws Exception {
		getLinkedBean();
		// A bean still referenced elsewhere is left in the DB.
		if((linked != null) && (!isRefered())) {
			getRequester().removeBean(linked);
		}
	}
	
	/*							String representative					*/
	
	public String toString() {
		try {
			// Errors are rendered as text so toString never throws.
			return getRequester().wrapBean(beanType, getLinkedBean()).toString();
		} catch (Exception e) {
			return "EXCEPTION retrieving value: "+e.getMessage();
		}
	}
}
