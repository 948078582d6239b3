package com.hp.ov.activator.mwfm.engine.module.dataload.topology.nnmi;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter;
import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Constraint;
import com.hp.ov.nms.sdk.filter.Expression;
import com.hp.ov.nms.sdk.filter.Operator;

import java.util.List;

/**
 * Filter for {@link NNMITopology}.
 */
public class NNMIFilter
	implements Filter
{
//**********************************************************************//
// ATTRIBUTES
//**********************************************************************//
	/** A {@link com.hp.ov.nms.sdk.filter.Filter} filter. */
	private com.hp.ov.nms.sdk.filter.Filter filter;

//**********************************************************************//
// CONSTRUCTORS
//**********************************************************************//
	/**
	 * Constructor.
	 * @param filter NNMI {@link com.hp.ov.nms.sdk.filter.Filter}.
	 */
	public NNMIFilter(com.hp.ov.nms.sdk.filter.Filter filter)
	{
		this.filter = filter;
	}

//**********************************************************************//
// GETTERS & SETTERS
//**********************************************************************//
	/**
	 * Getter for property {@link #filter}.
	 * @return Value for property {@link #filter}.
	 */
	public com.hp.ov.nms.sdk.filter.Filter getFilter()
	{
		return this.filter;
	}

	/**
	 * Setter for property {@link #filter}.
	 * @param filter New value for property {@link #filter}.
	 */
	public void setFilter(com.hp.ov.nms.sdk.filter.Filter filter)
	{
		this.filter = filter;
	}

//**********************************************************************//
// UTILS
//**********************************************************************//
	/**
	 * Returns a String representation of the given {@link com.hp.ov.nms.sdk.filter.BooleanOperator}.
	 * @param bo {@link com.hp.ov.nms.sdk.filter.BooleanOperator} instance.
	 * @return String representation of the given {@link com.hp.ov.nms.sdk.filter.BooleanOperator}.
	 */
	private static String toString(com.hp.ov.nms.sdk.filter.BooleanOperator bo)
	{
		// A null operator gives null, which then shows up as the text "null" when concatenated.
		if (bo == null) return null;

		switch (bo)
		{
			case AND:			return "&&";
			case OR:			return "||";
			case NOT:			return "!";
			case EXISTS:		return "EXISTS";
			case NOT_EXISTS:	return "NOT_EXISTS";
			// Any operator not listed, including ones added to the SDK enum later, is rendered
			// with this fixed marker instead of throwing.
			default:			return "¿UNK?";
		}
	}

	/**
	 * Returns a String representation of the given {@link Operator}.
	 * @param o {@link Operator} instance.
	 * @return String representation of the given {@link Operator}.
	 */
	private static String toString(Operator o)
	{
		if (o == null) return null;

		switch (o)
		{
			case EQ:		return "==";
			case NE:		return "!=";
			case GT:		return ">";
			case LT:		return "<";
			case GE:		return ">=";
			case LE:		return "<=";
			case LIKE:		return "LIKE";
			case NOT_IN:	return "NOT_IN";
			// Any operator not listed here falls through to the same unknown marker.
			default:		return "¿UNK?";
		}
	}

	/**
	 * Returns a String representation of the given {@link Condition}.
	 * @param c {@link Condition} instance.
	 * @return String representation of the given {@link Condition}.
	 */
	private static String toString(Condition c)
	{
		if (c == null) return null;

		// Renders a condition as name, operator and value, for example "id == 42".
		return c.getName() + " " + toString(c.getOperator()) + " " + c.getValue();
	}

	/**
	 * Returns a String representation of the given {@link Constraint}.
	 * @param c {@link Constraint} instance.
	 * @return String representation of the given {@link Constraint}.
	 */
	private static String toString(Constraint c)
	{
		if (c == null) return null;

		// A Constraint is rendered as name=value, with no spaces, so it can be told apart from a
		// Condition.
		return c.getName() + "=" + c.getValue();
	}

	/**
	 * Returns a String representation of the given {@link Expression}.
	 * @param e {@link Expression} instance.
	 * @return String representation of the given {@link Expression}.
	 */
	@SuppressWarnings("unchecked")
	private static String toString(Expression e)
	{
		if (e == null) return null;

		StringBuffer sb = new StringBuffer();

		// The operator comes first and the sub-filters follow in braces, for example " && {a == 1,
		// b == 2, }". A trailing ", " is kept after the last sub-filter.
		sb.append(" " + toString(e.getOperator()) + " ");

		sb.append("{");
		// The raw cast is needed to view the sub-filters as SDK Filters.
		for (com.hp.ov.nms.sdk.filter.Filter f: (List<com.hp.ov.nms.sdk.filter.Filter>) (List) e.getSubFilters())
		{
			sb.append(toString(f));
			sb.append(", ");
		}
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Returns a String representation of the given {@link com.hp.ov.nms.sdk.filter.Filter}.
	 * @param f {@link com.hp.ov.nms.sdk.filter.Filter} instance.
	 * @return String representation of the given {@link com.hp.ov.nms.sdk.filter.Filter}.
	 */
	private static String toString(com.hp.ov.nms.sdk.filter.Filter f)
	{
		// The specific subtypes are checked before the generic Filter branch, so they get their
		// own format. A null f falls through every check to the final branch.
		if (f instanceof Condition)
		{
			return toString((Condition) f);
		}
		else if ((Object) f instanceof Constraint)
		{
			return toString((Constraint) (Object) f);
		}
		else if (f instanceof Expression)
		{
			return toString((Expression) f);
		}
		else if (f instanceof com.hp.ov.nms.sdk.filter.Filter)
		{
			// For a plain Filter, the three parts are printed; any part that is absent shows as
			// "null".
			return "COND= " + toString(f.getCondition()) + "; CONST= " + toString(f.getConstraint()) + "; EXP= " + toString(f.getExpression());
		}
		else
		{
			return "Unknown Filter type: " + f;
		}
	}

//**********************************************************************//
// OVERRIDES Object METHODS
//**********************************************************************//
	/** {@inheritDoc} */
	@Override
	public String toString()
	{
		// A null filter also reaches the final branch, so this prints the text "Unknown Filter
		// type: null" inside the braces.
		return "{" + toString(getFilter()) + "}";
	}
}
