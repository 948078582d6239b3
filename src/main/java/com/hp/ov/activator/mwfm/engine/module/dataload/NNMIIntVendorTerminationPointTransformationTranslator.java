package com.hp.ov.activator.mwfm.engine.module.dataload;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntNetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate.IntTerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Strings;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NNMIIntVendorTerminationPointTransformationTranslator
		extends NNMIIntEnrichmentTransformationTranslator {
	/**
	 * These are compared against the parent's intermediate type to decide whether the
	 * sub-interface id is a VLAN id or a DLCI.
	 */
	private static final String IFTYPE_SERIAL = "Serial";
	private static final String IFTYPE_ETHERNET = "Ethernet";

	private String parentIfNameRegExp = null;
	private String subIfIdRegexp = null;
	
	/**
	 * {source NNM if.type, intermediate if.type, encapsulation} 
	 */
	private String[][] ifTypesToEncapsulationTable = null;

	public NNMIIntVendorTerminationPointTransformationTranslator() {
		super();
	}

	public NNMIIntVendorTerminationPointTransformationTranslator(
			String parentIfNameRegExp,
			String subIfIdRegexp,
			String[][] ifTypesToEncapsulationTable) {
		super();

		this.parentIfNameRegExp = parentIfNameRegExp;
		this.subIfIdRegexp = subIfIdRegexp;
		this.ifTypesToEncapsulationTable = ifTypesToEncapsulationTable;
	}

	@Override
	public <T extends TopologyObject> T translate(T obj) throws Exception {
		// Without a parent-name regexp, translation changes nothing.
		return processParentTerminationPoint(obj, parentIfNameRegExp);
	}

	protected <T extends TopologyObject> T processParentTerminationPoint(T obj, String parentIfNameRegExp)
			throws Exception {
		if (parentIfNameRegExp == null) {
			return obj;
		}

		IntTerminationPoint tp = (IntTerminationPoint)obj;
		
		final Pattern ifNamePattern = Pattern.compile(parentIfNameRegExp);
		
		// A null or empty name is matched as an empty string, so the regexp is applied without
		// dereferencing null.
		final Matcher m = ifNamePattern.matcher(
				(Strings.isEmpty(tp.getName())) ? "" : tp.getName());

		// Names that are not sub-interfaces only get an encapsulation, which is null when no table
		// row fits.
		if (!m.matches()) {
			String encapsulation = ifTypesToEncapsulation(
					getSrcTerminationPoint().getIfType(), tp.getType());
			tp.setEncapsulation(encapsulation);
		}
		else {
			// point (current iteration object) is the sub-termination point
			String parentIfName = m.group(1);
			
			// Throws TopologyException when no interface on the same element carries that name, so
			// the parent must already exist before its sub-interfaces are translated.
			IntTerminationPoint parentIntTp = getParentTerminationPointFromName(tp, parentIfName);
			
			// we set the parent State as 'subifpresent' 
			parentIntTp.setUsagestate("SubIfPresent");
			// we set the parent Activation State as 'ready'
			parentIntTp.setActivationstate("Ready");
			
			// store into the subif the parent if id
			tp.setParentif(parentIntTp.getNnmi_id());
			tp.setActivationstate("Activated");
			
			String parentIfType = parentIntTp.getType();
				
			// Null when the sub-id regexp is unset or does not match; then neither VLAN id nor
			// DLCI is set and the name keeps its original form.
			String subIfId = getSubIfIdFromName(tp.getName());

			// here we assign to the 802,1Q, the VLAN ID from the interface name
			if (IFTYPE_ETHERNET.equals(parentIfType)) {
				tp.setVlanid(subIfId);
			}
			// here we assign to Frame relay, the DLCI from the interface name
			else if (IFTYPE_SERIAL.equals(parentIfType)) {
				tp.setDlci(subIfId);
			}
			
			// the name becomes "<parent if name>.<sub if id>"
			if (!Strings.isEmpty(parentIfName) && !Strings.isEmpty(subIfId)) {
				tp.setName(parentIfName + "." + subIfId);
			}
			
			String encapsulation = ifTypesToEncapsulation(
					getSrcTerminationPoint().getIfType(), tp.getType());
			tp.setEncapsulation(encapsulation);
			// The parent takes the encapsulation of its sub-interface, so the last sub-interface
			// processed decides it.
			parentIntTp.setEncapsulation(tp.getEncapsulation());

			// We set the state of the parent interface according to the results. 
			boolean foundIfDifferences = false;
			
			// valueOf throws when the parent state is not a DataLoadState name.
			final Preloader.DataLoadState dlState = Preloader.DataLoadState.valueOf(parentIntTp.getState());
			final boolean translated_to_CR = dlState.equals(Preloader.DataLoadState.CHILDREN_MODIFIED) 
						|| dlState.equals(Preloader.DataLoadState.MODIFIED);
			// Only parents already marked as changed against the CR are compared again. Real
			// attribute differences make the parent MODIFIED; otherwise it is CHILDREN_MODIFIED,
			// since its sub-interface settings changed. The first colliding CR object is taken as
			// the counterpart, so one must exist.
			if (translated_to_CR) {
				// get the parent counterpart from the CR
				final TerminationPoint parentCRTp = (TerminationPoint) getEquivalentsFactory()
						.fetchColliding(parentIntTp, false, getFinNetworkElement()).get(0);
				
				// compare the values of the if
				foundIfDifferences = !getComparator().compare(parentIntTp, parentCRTp).isEmpty();
				
				if (foundIfDifferences)
					parentIntTp.setState(Preloader.DataLoadState.MODIFIED.toString());
				else
					parentIntTp.setState(Preloader.DataLoadState.CHILDREN_MODIFIED.toString());
			}

			// The parent is a separate object from the one being returned, so its changes persist
			// only through this store.
			parentIntTp.store();
		}

		return obj;
	}

	protected <T extends TopologyObject> boolean isSubInterface(T obj) {
		return isSubInterface(obj, parentIfNameRegExp);
	}

	/**
	 * Uses the same full-name match as processParentTerminationPoint, so both agree on which
	 * points are sub-interfaces.
	 */
	protected <T extends TopologyObject> boolean isSubInterface(T obj, String parentIfNameRegExp) {
		if (parentIfNameRegExp == null) {
			return false;
		}

		IntTerminationPoint tp = (IntTerminationPoint)obj;
		final Pattern ifNamePattern = Pattern.compile(parentIfNameRegExp);
		
		final Matcher m = ifNamePattern.matcher(
				(Strings.isEmpty(tp.getName())) ? "" : tp.getName());
		
		return m.matches();
	}

	protected IntTerminationPoint getParentTerminationPointFromName(IntTerminationPoint tp, String parentIfName) throws TopologyException, DataloadException {
		// we search for the same network element
		// we search interface with the parent if name
		Filter.AttValueBooleanExpressionFilter exp = new Filter.AttValueBooleanExpressionFilter(
				"INTERFACE.NAME",
				new Filter.EQ(),
				parentIfName);
		
		// get all matched interfaces, the first is supposed to be the parent interface  
		@SuppressWarnings("unchecked")
		Iterator<IntTerminationPoint> matchedParentTerminationPoints = (Iterator)((IntNetworkElement)getIntNetworkElement()).getTerminationPoints(exp);
		
		if (matchedParentTerminationPoints.hasNext())
			return matchedParentTerminationPoints.next();
		else
			// we didn't find the parent termination point
			throw new TopologyException("The parent TP name \"" + parentIfName + "\" of TP \"" + tp.getID() + "\" was not found.");
	}

	/**
	 * The whole name must match, and group 1 is the id; for example a pattern like ".*\.(\d+)" on
	 * "Gi0/1.100" yields "100".
	 */
	private String getSubIfIdFromName(String subIfName) {
		if (subIfIdRegexp == null)
			return null;
		else
		{
			final Pattern subIfIdPtn = Pattern.compile(subIfIdRegexp);
			
			final Matcher m = subIfIdPtn.matcher(
					(Strings.isEmpty(subIfName)) ? "" : subIfName);

			if (m.matches())
				return m.group(1);
			else
				return null;
		}
	}
	
	/**
	 * Returns column 2 of the first row whose columns 0 and 1 equal the source and intermediate
	 * types, or null when none does. Every row needs at least three non-null entries; a null
	 * fromIfType simply matches no row.
	 */
	private String ifTypesToEncapsulation(String fromIfType, String toIfType) {
		if (ifTypesToEncapsulationTable == null) {
			return null;
		}
		String encapsulation = null;
		for (int i=0; i<ifTypesToEncapsulationTable.length; i++) {
			if (ifTypesToEncapsulationTable[i][0].equals(fromIfType) && ifTypesToEncapsulationTable[i][1].equals(toIfType)) {
				encapsulation = ifTypesToEncapsulationTable[i][2];
				break;
			}
		}
		return encapsulation;
	}
}
