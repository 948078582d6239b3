package com.hp.ov.activator.mwfm.engine.module.dataload.topology.intermediate;

import com.hp.ov.activator.inventory.CRModel.CommonBean;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr.StdNRTopologyObject;

/**
 * Base class for all Topology Objects that work with a {@link IntFactory Intermediate Factory}.
 */
@SuppressWarnings("rawtypes")
abstract class IntTopologyObject<MB extends CommonBean>
	extends StdNRTopologyObject<CommonBean, MB, Requester, IntFactory>
{
//**********************************************************************//
// ABSTRACT INTERMEDIATE LINKED BEAN CLASS
//**********************************************************************//
	/**
	 * Base class for all Linked Beans.
	 * @param <LB> Linked Bean Type.
	 */
	protected abstract class LinkedBean<LB extends CommonBean>
		extends com.hp.ov.activator.mwfm.engine.module.dataload.topology.ib.LinkedBean<CommonBean, LB, Requester>
	{
	//**********************************************************************//
	// CONSTRUCTORS
	//**********************************************************************//
		/**
		 * Default constructor.
		 * <p>
		 * A warning is always raised when the request over the Linked Bean is empty.
		 * @param maxLinkedBeans Maximum number of Linked Beans this Linked Bean is allowed to contain.
		 */
		public LinkedBean(int maxLinkedBeans)
		{
			// Delegates with only the maximum, so empty requests over this Linked Bean are warned
			// about by default.
			super(maxLinkedBeans);
		}

		/**
		 * Default constructor.
		 * @param maxLinkedBeans Maximum number of Linked Beans this Linked Bean is allowed to contain.
		 * @param warnEmptyRequests If <code>WARNING</code> log-level messages should be logged every time an empty request over this collection is done.
		 */
		public LinkedBean(int maxLinkedBeans, boolean warnEmptyRequests)
		{
			// Passing false here silences the warning logged on each empty request over this
			// collection.
			super(maxLinkedBeans, warnEmptyRequests);
		}

	//**********************************************************************//
	// GETTERS & SETTERS
	//**********************************************************************//
		@Override
		@SuppressWarnings("unchecked")
		protected Requester getRequester()
		{
			// Resolves the Requester through the enclosing Topology Object, so a Linked Bean
			// always issues its requests with the same Requester as the object that owns it.
			return IntTopologyObject.this.getRequester();
		}
	}
}
