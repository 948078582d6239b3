/*
 * Binds six inventory bean classes to the generic requester it extends by giving each one an
 * integer bean-type code. For a given code, getInstantiator supplies a factory that builds empty
 * beans and typed arrays. For the same code, wrapBean hands a bean to the matching nested helper,
 * whose toTypedValuesMap exposes the bean's properties under string keys through getter/setter
 * pairs. getBeanType and getLenientBeanType turn a bean class back into its code, either by exact
 * class or by assignability. The codes 1 to 4, 11 and 12 must agree across these four places, or a
 * bean could be built as one type and wrapped as another.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.FilterProcessor;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRRequester;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMap;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.MultiTypedValuesMapWrapper;
import com.hp.ov.activator.nnmi.dl.inventory.DL_ElementComponent;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Interface;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Link;
import com.hp.ov.activator.nnmi.dl.inventory.DL_Network;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkAttachment;
import com.hp.ov.activator.nnmi.dl.inventory.DL_NetworkElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixes the generic parameters of StdNRRequester to CommonBean and the network, network element,
 * interface and link bean classes. The two extra bean classes get their codes only through
 * FilterBeanTypes.
 */
public class Requester extends StdNRRequester<CommonBean, DL_Network, DL_NetworkElement, DL_Interface, DL_Link>
{
	/**
	 * Adds codes 11 and 12 to the inherited bean-type constants. The network, network element,
	 * interface and link types are referred to throughout this class by the literal codes 1 to 4
	 * rather than by named constants.
	 */
	public interface FilterBeanTypes extends StdNRRequester.FilterBeanTypes
	{
    	int NetworkAttachment 	= 11;
    	int ElementComponent 	= 12;
	}

	// +------------------------------------------------------------------+
	// | DL_NETWORK
	// +------------------------------------------------------------------+
    public static class NetworkHelper
    {
    	/**
    	 * Type key strings are two words joined by a single space. This one evaluates to
    	 * "DL_NETWORK CRMODEL#DL_NETWORK".
    	 */
    	public final static String NETWORK_KEY 	= "DL_NETWORK "		+ "CRMODEL#DL_NETWORK";
    	/**
    	 * Attribute keys for the network bean all start with NETWORK. and each one is registered
    	 * in toTypedValuesMap below.
    	 */
    	public final static String NETWORK_ATTKEY_ID 			= "NETWORK.ID";
    	/**
    	 * FINALID is wired to the same id property as NETWORK.ID and the generic ID key. A set
    	 * through any of the three keys therefore changes what all three return.
    	 */
    	public final static String NETWORK_ATTKEY_FINALID 		= "NETWORK.FINALID";
    	public final static String NETWORK_ATTKEY_NAME 			= "NETWORK.NAME";
    	/**
    	 * Reads and writes the bean's statename property, the same property as the generic STATE
    	 * key registered further down.
    	 */
    	public final static String NETWORK_ATTKEY_STATE_NAME 	= "NETWORK.STATE_NAME";

    	/**
    	 * Builds a new map and a new wrapper on each call around the given bean, so nothing is
    	 * shared between calls. The parameter is final because the anonymous accessors capture it.
    	 */
    	protected static MultiTypedValuesMapWrapper<String, 
													Object, 
													MultiTypedValuesMap<String, Object>, 
													DL_Network> 
        			toTypedValuesMap(final DL_Network bean)
    	{
    		return new MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, 
																					  Object>, DL_Network>
            		(new MultiTypedValuesMap<String, Object>(), bean)
    		{{
        			// The double braces form an instance initializer of an anonymous wrapper
        			// subclass. Every putSetterGetter call therefore runs while the wrapper is
        			// being constructed, and all keys are registered by the time toTypedValuesMap
        			// returns.
        			getWrapper().putSetterGetter(NETWORK_ATTKEY_ID, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
		    					
        				// Returns the bean's value at the moment get is called, not a copy taken
        				// when the wrapper was built. Later changes to the bean are therefore seen
        				// through this key.
        				@Override public Object get() throws Exception {
        					return bean.getId();
    					}
    					@Override public void set(Object value) throws Exception {
    						// The String cast makes set throw ClassCastException for any
    						// non-String value. null passes the cast and is handed to setId
    						// unchanged. The same holds for every setter in this class.
    						bean.setId((String)value);
						}});
        		
        			// A second key bound to getId and setId, identical in behaviour to
        			// NETWORK_ATTKEY_ID above.
        			getWrapper().putSetterGetter(NETWORK_ATTKEY_FINALID, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getId();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setId((String)value);
    					}});
        		
        			getWrapper().putSetterGetter(NETWORK_ATTKEY_NAME, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getName();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setName((String)value);
    					}});
        		
        			getWrapper().putSetterGetter(NETWORK_ATTKEY_STATE_NAME, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getStatename();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setStatename((String)value);
    					}});
    				
    				
	    				
        			// The generic ID and STATE keys repeat the id and state-name accessors. A
        			// caller can then read the identifier and state of any type whose helper
        			// registers them without knowing that type's own keys. For a network, ID
        			// resolves to the id property.
        			getWrapper().putSetterGetter("ID", 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
	    					
        				@Override public Object get() throws Exception {
        					return bean.getId();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setId((String)value);
						}});
        		
        			// STATE mirrors NETWORK.STATE_NAME. Both keys read and write statename on the
        			// same bean.
        			getWrapper().putSetterGetter("STATE", 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getStatename();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setStatename((String)value);
    					}});
    	}};
    	}
    }
    
	// +------------------------------------------------------------------+
	// | DL_NETWORKATTACHMENT
	// +------------------------------------------------------------------+
    public static class NetworkAttachmentHelper
    {
    	/**
    	 * Evaluates to "DL_NETWORKATTACHMENT NETWORKATTACHMENT". Unlike the network, interface and
    	 * link keys, its second word has no CRMODEL# part.
    	 */
    	public final static String NETWORKATTACHMENT_KEY 	= "DL_NETWORKATTACHMENT "	+ "NETWORKATTACHMENT";
        /**
         * This key's prefix is NETWORKATT., while the following key's prefix is NETWORK., so the
         * attachment keys do not share one prefix.
         */
        public final static String NETWORKATTACH_ATTKEY_NETWORK = "NETWORKATT.NETWORK";
        /**
         * Bound to the attachment's ne_nnmi_id property.
         */
        public final static String NETWORKATTACH_ATTKEY_NETWORKELEMENT_NNMI_ID 	= "NETWORK.NETWORKELEMENT_NNMI_ID";
        
        /**
         * Registers only two accessors. No accessor is registered under ID or STATE for
         * attachments, unlike the network, element, component, interface and link helpers.
         */
        protected static MultiTypedValuesMapWrapper<String, 
													Object, 
													MultiTypedValuesMap<String, Object>, 
													DL_NetworkAttachment> 
        			toTypedValuesMap(final DL_NetworkAttachment bean)
    	{
    		return new MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, DL_NetworkAttachment>
            		(new MultiTypedValuesMap<String, Object>(), bean)
    		{{
        			// Bound to the attachment's network property, read with getNetwork and written
        			// with setNetwork as a String.
        			getWrapper().putSetterGetter(NETWORKATTACH_ATTKEY_NETWORK, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getNetwork();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setNetwork((String)value);
    					}});
        		
        			// Second and last registration for attachments.
        			getWrapper().putSetterGetter(NETWORKATTACH_ATTKEY_NETWORKELEMENT_NNMI_ID, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getNe_nnmi_id();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setNe_nnmi_id((String)value);
    					}});
    	}};
    	}
    }
    
	// +------------------------------------------------------------------+
	// | DL_NETWORKELEMENT
	// +------------------------------------------------------------------+
    public static class NetworkElementHelper
    {
        /**
         * NetworkElementHelper defines no type key string, only attribute keys. All its keys start
         * with NETWORKELEMENT.
         */
        public final static String NETWORKELEMENT_ATTKEY_NNMI_ID 			= "NETWORKELEMENT.NNMI_ID";
        public final static String NETWORKELEMENT_ATTKEY_NNMI_UUID 			= "NETWORKELEMENT.NNMI_UUID";
        public final static String NETWORKELEMENT_ATTKEY_NAME 				= "NETWORKELEMENT.NAME";
        public final static String NETWORKELEMENT_ATTKEY_MANAGEMENT_IP 		= "NETWORKELEMENT.MANAGEMENT_IP";
        public final static String NETWORKELEMENT_ATTKEY_STATE_NAME 		= "NETWORKELEMENT.STATE_NAME";
        public final static String NETWORKELEMENT_ATTKEY_ROLE 				= "NETWORKELEMENT.ROLE";
        
        /**
         * Registers six specific keys, then ID and STATE, all on the captured bean.
         */
        protected static MultiTypedValuesMapWrapper<String, 
													Object, 
													MultiTypedValuesMap<String, Object>, 
													DL_NetworkElement> 
        			toTypedValuesMap(final DL_NetworkElement bean)
    	{
    		return new MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, DL_NetworkElement>
            		(new MultiTypedValuesMap<String, Object>(), bean)
    		{{
        			// NNMI_ID and the generic ID key below share the nnmi_id property.
        			getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_NNMI_ID, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
		    					
        				@Override public Object get() throws Exception {
        					return bean.getNnmi_id();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setNnmi_id((String)value);
						}});
        		
        			getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_NNMI_UUID, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getNnmi_uuid();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setNnmi_uuid((String)value);
    					}});
        		
        			getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_NAME, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getName();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setName((String)value);
    					}});
        		
        			getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_MANAGEMENT_IP, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getManagement_ip();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setManagement_ip((String)value);
    					}});
        			// State name is exposed under NETWORKELEMENT.STATE_NAME and again under STATE.
        			getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_STATE_NAME, 
            		new MultiTypedValuesMap.SetterGetter<Object>() {
        				@Override public Object get() throws Exception {
        					return bean.getStatename();
        					}
        				@Override public void set(Object value) throws Exception {
        					bean.setStatename((String)value);
        				}});
        			// Role is exposed only under its specific key, with no generic alias.
        			getWrapper().putSetterGetter(NETWORKELEMENT_ATTKEY_ROLE, 
                	new MultiTypedValuesMap.SetterGetter<Object>() {
            			@Override public Object get() throws Exception {
            				return bean.getRole();
            				}
            			@Override public void set(Object value) throws Exception {
            				bean.setRole((String)value);
            			}});
        		// duplicate entries under the generic ID and STATE keys
        			getWrapper().putSetterGetter("ID", 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
	    					
        				// For a network element, ID resolves to nnmi_id, the same property as
        				// NETWORKELEMENT.NNMI_ID, not to nnmi_uuid.
        				@Override public Object get() throws Exception {
        					return bean.getNnmi_id();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setNnmi_id((String)value);
						}});
        		
        			// STATE shares statename with NETWORKELEMENT.STATE_NAME.
        			getWrapper().putSetterGetter("STATE", 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getStatename();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setStatename((String)value);
    					}});
        		}};
    	}
    }

	// +------------------------------------------------------------------+
	// | DL_ELEMENTCOMPONENT
	// +------------------------------------------------------------------+
    public static class ElementComponentHelper
    {
    	/**
    	 * Evaluates to "DL_ELEMENTCOMPONENT DLELEMENTCOMPONENT".
    	 */
    	public final static String ELEMENTCOMPONENT_KEY 	= "DL_ELEMENTCOMPONENT "				+ "DLELEMENTCOMPONENT";    	
    	/**
    	 * EC_ID is the component's own identifier property and is what the generic ID key resolves
    	 * to for components.
    	 */
    	public final static String ELEMENTCOMPONENT_ATTKEY_EC_ID 			= "ELEMENTCOMPONENT.EC_ID";
        public final static String ELEMENTCOMPONENT_ATTKEY_NNMI_ID 			= "ELEMENTCOMPONENT.NNMI_ID";
        public final static String ELEMENTCOMPONENT_ATTKEY_NNMI_UUID 		= "ELEMENTCOMPONENT.NNMI_UUID";
        /**
         * Bound to the component's ne_nnmi_id property, separate from its own nnmi_id.
         */
        public final static String ELEMENTCOMPONENT_ATTKEY_NE_NNMI_ID 		= "ELEMENTCOMPONENT.NE_NNMI_ID";
        public final static String ELEMENTCOMPONENT_ATTKEY_NAME 			= "ELEMENTCOMPONENT.NAME";
        public final static String ELEMENTCOMPONENT_ATTKEY_TYPE 			= "ELEMENTCOMPONENT.TYPE";
        public final static String ELEMENTCOMPONENT_ATTKEY_STATE_NAME 		= "ELEMENTCOMPONENT.STATE_NAME";
        /**
         * Bound to the parentec_id property, read with getParentec_id and written with
         * setParentec_id.
         */
        public final static String ELEMENTCOMPONENT_ATTKEY_PARENT_EC_ID 	= "ELEMENTCOMPONENT.PARENT_EC_ID";
        
        protected static MultiTypedValuesMapWrapper<String, 
													Object, 
													MultiTypedValuesMap<String, Object>, 
													DL_ElementComponent> 
        			toTypedValuesMap(final DL_ElementComponent bean)
    	{
    		return new MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, DL_ElementComponent>
            		(new MultiTypedValuesMap<String, Object>(), bean)
    		{{
    			// Eight specific keys are registered first, then the generic ID and STATE keys.
    			getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_EC_ID, 
            	new MultiTypedValuesMap.SetterGetter<Object>() {
        			@Override public Object get() throws Exception {
        				return bean.getEc_id();
        				}
        			@Override public void set(Object value) throws Exception {
        				bean.setEc_id((String)value);
        			}});
    			getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_NNMI_ID, 
                	new MultiTypedValuesMap.SetterGetter<Object>() {
            			@Override public Object get() throws Exception {
            				return bean.getNnmi_id();
            				}
            			@Override public void set(Object value) throws Exception {
            				bean.setNnmi_id((String)value);
            			}});
    			getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_NNMI_UUID, 
                	new MultiTypedValuesMap.SetterGetter<Object>() {
            			@Override public Object get() throws Exception {
            				return bean.getNnmi_uuid();
            				}
            			@Override public void set(Object value) throws Exception {
            				bean.setNnmi_uuid((String)value);
            			}});
    			getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_NE_NNMI_ID, 
                	new MultiTypedValuesMap.SetterGetter<Object>() {
            			@Override public Object get() throws Exception {
            				return bean.getNe_nnmi_id();
            				}
            			@Override public void set(Object value) throws Exception {
            				bean.setNe_nnmi_id((String)value);
            			}});
    			getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_NAME, 
                	new MultiTypedValuesMap.SetterGetter<Object>() {
            			@Override public Object get() throws Exception {
            				return bean.getName();
            				}
            			@Override public void set(Object value) throws Exception {
            				bean.setName((String)value);
            			}});
    			getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_TYPE, 
                	new MultiTypedValuesMap.SetterGetter<Object>() {
            			@Override public Object get() throws Exception {
            				return bean.getType();
            				}
            			@Override public void set(Object value) throws Exception {
            				bean.setType((String)value);
            			}});
    			getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_STATE_NAME, 
                	new MultiTypedValuesMap.SetterGetter<Object>() {
            			@Override public Object get() throws Exception {
            				return bean.getStatename();
            				}
            			@Override public void set(Object value) throws Exception {
            				bean.setStatename((String)value);
            			}});
    			// Last of the specific component keys.
    			getWrapper().putSetterGetter(ELEMENTCOMPONENT_ATTKEY_PARENT_EC_ID, 
                	new MultiTypedValuesMap.SetterGetter<Object>() {
            			@Override public Object get() throws Exception {
            				return bean.getParentec_id();
            				}
            			@Override public void set(Object value) throws Exception {
            				bean.setParentec_id((String)value);
            			}});
    				
    			// duplicate entries under the generic ID and STATE keys
    			getWrapper().putSetterGetter("ID", 
    					new MultiTypedValuesMap.SetterGetter<Object>() {
							// Unlike the network element, interface and link helpers, ID here
							// returns ec_id rather than nnmi_id. For a component, the generic ID
							// and ELEMENTCOMPONENT.NNMI_ID can therefore hold different values.
							@Override public Object get() throws Exception {
	    						return bean.getEc_id();
							};
				    		@Override public void set(Object value) throws Exception {
	    						bean.setEc_id((String)value);
	    					};
	    		    	});
    				
        		
    			// STATE shares statename with ELEMENTCOMPONENT.STATE_NAME.
    			getWrapper().putSetterGetter("STATE", 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getStatename();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setStatename((String)value);
    					}});
    	}};
    	}
    }
    
	// +------------------------------------------------------------------+
	// | DL_INTERFACE
	// +------------------------------------------------------------------+
    public static class InterfaceHelper
    {
    	/**
    	 * Evaluates to "DL_INTERFACE CRMODEL#DL_INTERFACE".
    	 */
    	public final static String INTERFACE_KEY 				= "DL_INTERFACE "					+ "CRMODEL#DL_INTERFACE";
    	/**
    	 * A second type key string defined alongside the interface key. It evaluates to
    	 * "DL_TERMINATIONPOINT DLTERMINATIONPOINT".
    	 */
    	public final static String TERMINATIONPOINT_KEY 		= "DL_TERMINATIONPOINT "			+ "DLTERMINATIONPOINT";
    	
    	/**
    	 * The value is INTERFACE.NNMIID, with no underscore before ID, and the UUID key is
    	 * likewise INTERFACE.NNMIUUID. Callers must use these constants rather than build the key
    	 * from the pattern of the other helpers.
    	 */
    	public final static String INTERFACE_ATTKEY_NNMI_ID 		= "INTERFACE.NNMIID";
    	public final static String INTERFACE_ATTKEY_NNMI_UUID 		= "INTERFACE.NNMIUUID";
    	public final static String INTERFACE_ATTKEY_NE_NNMI_ID 		= "INTERFACE.NE_NNMI_ID";
    	/**
    	 * Bound to the interface's ec_nnmi_id property, separate from ne_nnmi_id above.
    	 */
    	public final static String INTERFACE_ATTKEY_EC_NNMI_ID 		= "INTERFACE.EC_NNMI_ID";
    	public final static String INTERFACE_ATTKEY_NAME 			= "INTERFACE.NAME";
    	public final static String INTERFACE_ATTKEY_PARENT_IF 		= "INTERFACE.PARENT_IF";
    	public final static String INTERFACE_ATTKEY_STATE_NAME 		= "INTERFACE.STATE_NAME";
    	
    	/**
    	 * Registers seven specific interface keys, then ID and STATE, all on the captured bean.
    	 */
    	protected static MultiTypedValuesMapWrapper<String, 
													Object, 
													MultiTypedValuesMap<String, Object>, 
													DL_Interface> 
    			toTypedValuesMap(final DL_Interface bean)
    	{
    		return new MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, DL_Interface>
            		(new MultiTypedValuesMap<String, Object>(), bean)
    		{{
        			// INTERFACE.NNMIID and the generic ID key share the nnmi_id property.
        			getWrapper().putSetterGetter(INTERFACE_ATTKEY_NNMI_ID, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
		    					
        				@Override public Object get() throws Exception {
        					return bean.getNnmi_id();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setNnmi_id((String)value);
						}});
        		
        			getWrapper().putSetterGetter(INTERFACE_ATTKEY_NNMI_UUID, 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getNnmi_uuid();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setNnmi_uuid((String)value);
    					}});
    		
    	    		getWrapper().putSetterGetter(INTERFACE_ATTKEY_NE_NNMI_ID, 
    	    		new MultiTypedValuesMap.SetterGetter<Object>() {
						@Override public Object get() throws Exception {
    						return bean.getNe_nnmi_id();
						}
    					@Override public void set(Object value) throws Exception {
    						bean.setNe_nnmi_id((String)value);
						}});
        		
    	    		getWrapper().putSetterGetter(INTERFACE_ATTKEY_EC_NNMI_ID, 
    	    		new MultiTypedValuesMap.SetterGetter<Object>() {
						@Override public Object get() throws Exception {
    						return bean.getEc_nnmi_id();
						}
    					@Override public void set(Object value) throws Exception {
    						bean.setEc_nnmi_id((String)value);
						}});
        		
    	    		getWrapper().putSetterGetter(INTERFACE_ATTKEY_NAME, 
    	    		new MultiTypedValuesMap.SetterGetter<Object>() {
						@Override public Object get() throws Exception {
    						return bean.getName();
						}
    					@Override public void set(Object value) throws Exception {
    						bean.setName((String)value);
						}});
        		
    	    		getWrapper().putSetterGetter(INTERFACE_ATTKEY_PARENT_IF, 
    	    		new MultiTypedValuesMap.SetterGetter<Object>() {
						@Override public Object get() throws Exception {
    						return bean.getParentif();
						}
    					@Override public void set(Object value) throws Exception {
    						bean.setParentif((String)value);
						}});
        		
    	    		getWrapper().putSetterGetter(INTERFACE_ATTKEY_STATE_NAME, 
    	    		new MultiTypedValuesMap.SetterGetter<Object>() {
						@Override public Object get() throws Exception {
    						return bean.getStatename();
						}
    					@Override public void set(Object value) throws Exception {
    						bean.setStatename((String)value);
						}});
    		
    				
	    				
        			// For an interface, ID resolves to nnmi_id, matching the network element and
        			// link helpers.
        			getWrapper().putSetterGetter("ID", 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
	    					
        				@Override public Object get() throws Exception {
        					return bean.getNnmi_id();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setNnmi_id((String)value);
						}});
        		
        			getWrapper().putSetterGetter("STATE", 
        			new MultiTypedValuesMap.SetterGetter<Object>() {
    					@Override public Object get() throws Exception {
    						return bean.getStatename();
    					}
    					@Override public void set(Object value) throws Exception {
    						bean.setStatename((String)value);
    					}});
    	}};
    	}
    }

	// +------------------------------------------------------------------+
	// | DL_LINK 
	// +------------------------------------------------------------------+
    public static class LinkHelper
    {
    	/**
    	 * Evaluates to "DL_LINK CRMODEL#DL_LINK".
    	 */
    	public final static String LINK_KEY 				= "DL_LINK "				+ "CRMODEL#DL_LINK";
    	/**
    	 * Only the NE1 key has an underscore before NNMI_ID. The TP1, NE2 and TP2 keys omit it,
    	 * for example LINK.TP1NNMI_ID.
    	 */
    	public final static String LINK_ATTKEY_NE1_NNMI_ID 	= "LINK.NE1_NNMI_ID";
    	/**
    	 * The link's endpoints are held in pairs: NE1 with TP1 and NE2 with TP2, each pair
    	 * registered as its own two properties.
    	 */
    	public final static String LINK_ATTKEY_TP1_NNMI_ID 	= "LINK.TP1NNMI_ID";
    	public final static String LINK_ATTKEY_NE2_NNMI_ID 	= "LINK.NE2NNMI_ID";
    	public final static String LINK_ATTKEY_TP2_NNMI_ID 	= "LINK.TP2NNMI_ID";

    	/**
    	 * The link's own identity keys keep the underscore, unlike the TP1, NE2 and TP2 endpoint
    	 * keys.
    	 */
    	public final static String LINK_ATTKEY_NNMI_ID 		= "LINK.NNMI_ID";
    	public final static String LINK_ATTKEY_NNMI_UUID 	= "LINK.NNMI_UUID";
    	public final static String LINK_ATTKEY_STATE_NAME 	= "LINK.STATE_NAME";
    	
    	/**
    	 * Registers the four endpoint keys, then identity and state, then the generic ID and STATE
    	 * keys.
    	 */
    	protected static MultiTypedValuesMapWrapper<String, 
													Object, 
													MultiTypedValuesMap<String, Object>, 
													DL_Link> 
    			toTypedValuesMap(final DL_Link bean)
    	{
    		return new MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, DL_Link>
    			(new MultiTypedValuesMap<String, Object>(), bean)
    		{{
    			// Each endpoint property is a separate string on the bean. Setting NE1 does not
    			// touch TP1, and the same holds for NE2 and TP2.
    			getWrapper().putSetterGetter(LINK_ATTKEY_NE1_NNMI_ID, 
				new MultiTypedValuesMap.SetterGetter<Object>() {
					@Override public Object get() throws Exception {
						return bean.getNe1_nnmi_id();
					}
					@Override public void set(Object value) throws Exception {
						bean.setNe1_nnmi_id((String)value);
					}});
    			getWrapper().putSetterGetter(LINK_ATTKEY_TP1_NNMI_ID, 
				new MultiTypedValuesMap.SetterGetter<Object>() {
					@Override public Object get() throws Exception {
						return bean.getTp1_nnmi_id();
					}
					@Override public void set(Object value) throws Exception {
						bean.setTp1_nnmi_id((String)value);
					}});

    			getWrapper().putSetterGetter(LINK_ATTKEY_NE2_NNMI_ID, 
				new MultiTypedValuesMap.SetterGetter<Object>() {
					@Override public Object get() throws Exception {
						return bean.getNe2_nnmi_id();
					}
					@Override public void set(Object value) throws Exception {
						bean.setNe2_nnmi_id((String)value);
					}});

    			getWrapper().putSetterGetter(LINK_ATTKEY_TP2_NNMI_ID, 
				new MultiTypedValuesMap.SetterGetter<Object>() {
					@Override public Object get() throws Exception {
						return bean.getTp2_nnmi_id();
					}
					@Override public void set(Object value) throws Exception {
						bean.setTp2_nnmi_id((String)value);
					}});
				
    			getWrapper().putSetterGetter(LINK_ATTKEY_NNMI_ID, 
				new MultiTypedValuesMap.SetterGetter<Object>() {
					@Override public Object get() throws Exception {
						return bean.getNnmi_id();
					}
					@Override public void set(Object value) throws Exception {
						bean.setNnmi_id((String)value);
					}});

    			getWrapper().putSetterGetter(LINK_ATTKEY_NNMI_UUID, 
				new MultiTypedValuesMap.SetterGetter<Object>() {
					@Override public Object get() throws Exception {
						return bean.getNnmi_uuid();
					}
					@Override public void set(Object value) throws Exception {
						bean.setNnmi_uuid((String)value);
					}});

    			getWrapper().putSetterGetter(LINK_ATTKEY_STATE_NAME, 
				new MultiTypedValuesMap.SetterGetter<Object>() {
					@Override public Object get() throws Exception {
						return bean.getStatename();
					}
					@Override public void set(Object value) throws Exception {
						bean.setStatename((String)value);
					}});

    			// For a link, ID resolves to nnmi_id, the same property as LINK.NNMI_ID.
    			getWrapper().putSetterGetter("ID", 
				new MultiTypedValuesMap.SetterGetter<Object>() {
					@Override public Object get() throws Exception {
						return bean.getNnmi_id();
					}
					@Override public void set(Object value) throws Exception {
						bean.setNnmi_id((String)value);
					}});

				
    			// STATE shares statename with LINK.STATE_NAME.
    			getWrapper().putSetterGetter("STATE", 
                new MultiTypedValuesMap.SetterGetter<Object>() {
                    @Override public Object get() throws Exception {
                        return bean.getStatename();
                    }
                    @Override public void set(Object value) throws Exception {
                        bean.setStatename((String)value);
                    }});
    	}};
    	}
    }
    /**
     * A single IntFilterProcessor is created when the class is initialized and is passed to every
     * Requester by the constructor, so all instances share it and any state it holds.
     */
    private static FilterProcessor filterProcessor = new IntFilterProcessor();
    
	/**
	 * Protected, so instances come only from this class, its subclasses or its package. The source
	 * and the shared filter processor go straight to the StdNRRequester constructor.
	 */
	protected Requester(IBRequester.TopologyDataSource source)
	{	
		super(source, filterProcessor);
	}
	
	/**
	 * Returns a new anonymous factory on each call. construct yields an empty bean, and malloc
	 * yields a typed array of the given size; for example, malloc(3) for code 2 gives a
	 * DL_NetworkElement[3] whose entries are all null. Any code other than 1 to 4, 11 or 12 throws
	 * IllegalArgumentException.
	 */
	@Override
	protected IBRequester.Instantiator<?> getInstantiator(int beanType)
	{
		switch(beanType)
		{
    		// The literal codes in this switch must match those in wrapBean, mapClass2BeanType and
    		// getLenientBeanType.
    		case 1:	// network
    			return new IBRequester.Instantiator<DL_Network>() {
    				@Override
					public DL_Network construct() {
    					return new DL_Network();
    				}
    				@Override
					public DL_Network[] malloc(int size) {
    					return new DL_Network[size];
    				}};
    		case 2:	// network element
    			return new IBRequester.Instantiator<DL_NetworkElement>() {
    				@Override
					public DL_NetworkElement construct() {
    					return new DL_NetworkElement();
    				}
    				@Override
					public DL_NetworkElement[] malloc(int size) {
    					return new DL_NetworkElement[size];
    				}};
    		case 3:	// interface
    			return new IBRequester.Instantiator<DL_Interface>() {
    				@Override
					public DL_Interface construct() {
    					return new DL_Interface();
    				}
    				@Override
					public DL_Interface[] malloc(int size) {
    					return new DL_Interface[size];
    				}};
    		case 4:	// link
    			return new IBRequester.Instantiator<DL_Link>() {
    				@Override
					public DL_Link construct() {
    					return new DL_Link();
    				}
    				@Override
					public DL_Link[] malloc(int size) {
    					return new DL_Link[size];
    				}};
    		// Codes 11 and 12 come from FilterBeanTypes, so the compiler keeps them in step with
    		// that interface.
    		case FilterBeanTypes.NetworkAttachment:
    			return new IBRequester.Instantiator<DL_NetworkAttachment>() {
    				@Override
					public DL_NetworkAttachment construct() {
    					return new DL_NetworkAttachment();
    				}
    				@Override
					public DL_NetworkAttachment[] malloc(int size) {
    					return new DL_NetworkAttachment[size];
    				}};
    		case FilterBeanTypes.ElementComponent:
    			return new IBRequester.Instantiator<DL_ElementComponent>() {
    				@Override
					public DL_ElementComponent construct() {
    					return new DL_ElementComponent();
    				}
    				@Override
					public DL_ElementComponent[] malloc(int size) {
    					return new DL_ElementComponent[size];
    				}};
				// Reached for any unlisted code, including 0 and negative values.
				default:
					throw new IllegalArgumentException("The bean type " + beanType + " is unknown.");
		}
	}
	
	/**
	 * Casts the bean to the class its code names and delegates to that helper. The unchecked cast
	 * of the result back to B relies on the bean really being that class. If code and bean
	 * disagree, for example code 3 with a DL_Link, the cast to DL_Interface throws
	 * ClassCastException before any wrapper is built.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected <B extends CommonBean> MultiTypedValuesMapWrapper<String, 
																Object, 
																MultiTypedValuesMap<String, Object>, 
																B> 
                                        wrapBean(int beanType, final B bean)
	{
		switch(beanType)
		{
    		// Each case returns the helper's freshly built wrapper, whose accessors act on the
    		// bean passed in.
    		case 1:	// network
    			return (MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B>)NetworkHelper.toTypedValuesMap((DL_Network)bean);
    		case 2:	// network element
    			return (MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B>)NetworkElementHelper.toTypedValuesMap((DL_NetworkElement)bean);
    		case 3:	// interface
    			return (MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B>)InterfaceHelper.toTypedValuesMap((DL_Interface)bean);
    		case 4:	// link
				return (MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B>)LinkHelper.toTypedValuesMap((DL_Link)bean);
			case FilterBeanTypes.NetworkAttachment:
				// The attachment and component beans are cast through Object before the concrete
				// cast. A mismatch still ends in ClassCastException at run time.
				return (MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B>)NetworkAttachmentHelper.toTypedValuesMap((DL_NetworkAttachment)(Object)bean);
			case FilterBeanTypes.ElementComponent:
				return (MultiTypedValuesMapWrapper<String, Object, MultiTypedValuesMap<String, Object>, B>)ElementComponentHelper.toTypedValuesMap((DL_ElementComponent)(Object)bean);
			default:
				throw new IllegalArgumentException("The bean type " + beanType + " is unknown.");
		}
	}

	/**
	 * Exact-class lookup table, filled once in the static block below and only read after that. A
	 * subclass of a listed bean class has no entry here.
	 */
	private static final Map<Class<? extends CommonBean>, Integer> mapClass2BeanType = new HashMap<Class<? extends CommonBean>, Integer>();
	
	/**
	 * Adds one entry per bean class, so the six classes map to 1, 11, 2, 12, 3 and 4.
	 */
	static
	{
		mapClass2BeanType.put(DL_Network.class, 1);
		mapClass2BeanType.put(DL_NetworkAttachment.class, FilterBeanTypes.NetworkAttachment);
		mapClass2BeanType.put(DL_NetworkElement.class, 2);
		mapClass2BeanType.put(DL_ElementComponent.class, FilterBeanTypes.ElementComponent);
		mapClass2BeanType.put(DL_Interface.class, 3);
		mapClass2BeanType.put(DL_Link.class, 4);
	}
	
	/**
	 * Tests assignability in a fixed order, so a subclass of a listed class gets that class's
	 * code, and the first match wins if a class is assignable to more than one. For example, a
	 * subclass of DL_Interface passes the first four checks without a match and returns 3. A null
	 * class makes isAssignableFrom throw NullPointerException.
	 */
	protected int getLenientBeanType(Class<?> beanClass)
	{
		if(DL_Network.class.isAssignableFrom(beanClass))
			return 1;
		else if(DL_NetworkAttachment.class.isAssignableFrom(beanClass))
			return FilterBeanTypes.NetworkAttachment;
		else if(DL_NetworkElement.class.isAssignableFrom(beanClass))
			return 2;
		else if(DL_ElementComponent.class.isAssignableFrom(beanClass))
			return FilterBeanTypes.ElementComponent;
		else if(DL_Interface.class.isAssignableFrom(beanClass))
			return 3;
		else if(DL_Link.class.isAssignableFrom(beanClass))
			return 4;
		
		// Reached only when no listed class is assignable from beanClass.
		throw new IllegalArgumentException("The bean class " + beanClass.getName() + " is unknown.");
	}
	
	/**
	 * Accepts only the exact classes in mapClass2BeanType. A subclass that getLenientBeanType
	 * would accept throws IllegalArgumentException here.
	 */
	@Override
	protected int getBeanType(Class<?> beanClass) 
	{
		// A null class finds no entry and then fails with NullPointerException at getName while
		// the message is being built.
		Integer	beanType = mapClass2BeanType.get(beanClass);
		
		if(beanType == null)
			throw new IllegalArgumentException("The bean class " + beanClass.getName() + " is unknown.");
		
		// Unboxing is safe at this point because the null case has already thrown.
		return beanType;
	}
}
