package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.mwfm.engine.module.dataload.enrichment.BasicEquivalentsFactory;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidAttributeTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.IBTopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Beans;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Conversions;

import java.util.Map;

/**
 * @param <SRC_NE> source network element
 * @param <INT_NE> intermediate network element
 * @param <FIN_NE> final network element
 *
 * @param <SRC_TP> source termination point
 * @param <INT_TP> intermediate termination point
 * @param <FIN_TP> final termination point
 *
 * @param <SRC_LNK> source link
 * @param <INT_LNK> intermediate link
 * @param <FIN_LNK> final link
 */
public abstract class StdNREquivalentsTypedTranslator<SRC_NE extends NetworkElement, INT_NE extends NetworkElement, FIN_NE extends NetworkElement, SRC_TP extends TerminationPoint, INT_TP extends TerminationPoint, FIN_TP extends TerminationPoint, SRC_LNK extends Link, INT_LNK extends Link, FIN_LNK extends Link>
      extends StdNREquivalentsTypedRuleElement<SRC_NE, INT_NE, FIN_NE, SRC_TP, INT_TP, FIN_TP, SRC_LNK, INT_LNK, FIN_LNK>
      implements BasicEquivalentsFactory.Translator
{
   
   /**
    * Construct an instance of StdNREquivalentsTypedTranslator.
    * The 3 given packages are the packages of the 3 object types:<ul>
    * <li>srcPkg is the package of the source object</li><li>intPkg is the package of the intermediate object</li><li>finPkg is the package of the final object</li></ul>
    * The 3 packages must be provided in order to allow creating subclasses for the already predefined translator rule elements.
    * Without this information, it is impossible to recognize source and intermediate objects from the final ones and vice versa.
    * @param srcPkg the package of the source object
    * @param intPkg the package of the intermediate object
    * @param finPkg the package of the final object
    */
   public StdNREquivalentsTypedTranslator(Package srcPkg, Package intPkg, Package finPkg)
   {
      super(srcPkg, intPkg, finPkg);
   }
   
   /**
    * {@inheritDoc}
    * <br>
    * Initializes the typed objects and delegates to the specialized translate method.
    */
   public <T extends TopologyObject> T translate(TopologyObject source, T intermediate, Object ... targets) throws Exception
   {
      // The typed fields are filled before the subclass translate runs.
      init(source, intermediate, targets);
      return translate(intermediate);
   }
   
   /**
    * Specialized translate method.
    * Implementations must build the translation from source object to intermediate one.
    * If intermediate object is not null, you may expect that it is already populated with some information.
    * You must return the translated object. It can be either an updated version of intermediate or any other completely new final object.
    * @param <T> class of the final object
    * @param intermediate the intermediate object to be translated
    * @return the translated final object
    * @throws Exception 
    */
   public abstract <T extends TopologyObject> T translate(T intermediate) throws Exception;
      

   /**
    * Sets one attribute through the generic setter and, for IB objects only, retries on a main
    * bean field of the same name.
    */
   public static <T extends TopologyObject> void assignValue(T obj, String key, Object value) throws Exception {
	
	try{
		obj.setAttribute(key, value);
	} catch (InvalidAttributeTopologyException e) {

		// Objects that are not IB-backed have no bean to fall back on, so the original error is
		// passed up.
		if(!(obj instanceof IBTopologyObject))
			throw e;
		
		// fall back to setting the field directly on the main bean
		IBTopologyObject ibobj = (IBTopologyObject) obj;
		Beans.BeanFieldMetaData metaData = (Beans.BeanFieldMetaData) Beans.getBeanFieldsMetaData(ibobj.getMainBean()).get(key);
		// When the bean has no field of that name, the first exception is rethrown, not a new one.
		if(metaData == null) throw e;
		
		// The value is converted to the field's declared type before the setter is invoked
		// reflectively.
		metaData.setterMethod.invoke(ibobj.getMainBean(), Conversions.convertTo(metaData.type, value));
	}
}
   
    /**
     * Entries are applied in the map's iteration order, and the first failure stops the loop,
     * leaving the earlier assignments already in place.
     */
    public static <T extends TopologyObject> void assignValues(T obj, Map<String, Object> map) throws Exception  {
    	for (Map.Entry<String, Object> entry : map.entrySet()) {
    		assignValue(obj, entry.getKey(), entry.getValue());
    	}
    }
   	
}
