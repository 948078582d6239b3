package com.hp.ov.activator.mwfm.engine.module.dataload.enrichment;

import com.hp.ov.activator.mwfm.engine.module.dataload.DataloadException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

import java.util.List;

/**
 * Equivalent objects factory.
 */
public interface EquivalentsFactory {
	//Fetch Behavior
    /**
     * 
     * @param <TO> Type of object.
     * @param object Source object to be translated.
     * @param allowMultipleInExternal If more than one colliding object may be returned.
     * @param externalParameters Parameters for the search in the external topology.
     * @return A {@code List} of {@code TopologyObject} with all objects in external topology that colide with that object by the attribute names defined in the filter. 
     * @throws DataloadException In any case that it is not possible to fetch the object the translation must notify the underline business logic.
     */
    public <TO extends TopologyObject> List<TO> fetchColliding(TO object, boolean allowMultipleInExternal, Object... externalParameters) throws DataloadException;
    
    //Create Behavior
    public static final Object CANT_TRANSLATE_OBJECT = createCantTranslateObjectMarker();

    /**
     * Carries the object that could not be translated and the reason. toString returns only the
     * reason.
     */
    class CantTranslateObjectInfo {
        public TopologyObject failedObject;
        public String reason;
        
        @Override
        public String toString(){
            return reason;
        }
    }

	/**
     * 
     * @param <TO> Type of object.
     * @param object Source object to be translated.
     * @param parameters Unspecified object for use in implementing class.
     * @return The translated Object.
     * @throws DataloadException In any case that it is not possible to translate the object the translation must notify the underline business logic.
     */
    public <TO extends TopologyObject> TO produceEquivalent(TO object, Object... parameters) throws DataloadException;
    
    /**
     * The marker is a plain String constant. It is used through the CANT_TRANSLATE_OBJECT field,
     * which is created once when the interface is initialised.
     */
    static Object createCantTranslateObjectMarker(){
    	return "CANT_TRANSLATE_OBJECT";
    }
}
