package com.hp.ov.activator.mwfm.engine.module.dataload.topology;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 
 * Topology filter (clause) hierarchy defines a representation of a WHERE clause
 * in the form of a expression tree with expression operators in the inner nodes
 * and expression operands in the leafs
 * 
 * 
 */
public interface Filter {
	/**
	 * 
	 * 
	 * Generic boolean operator
	 * 
	 */
	public interface BooleanOperator {
	}

	/**
	 * 
	 * 
	 * Unary boolean operator
	 * 
	 */
	public interface UnaryBooleanOperator extends BooleanOperator {
	}

	/*
	 * Supported unary boolean operator hierarchy
	 */
	public class NOT implements UnaryBooleanOperator {
		@Override
		public String toString() {
			return "NOT";
		}
	}

	/**
	 * The class name stays EXSTS, but it prints as EXISTS.
	 */
	public class EXSTS implements UnaryBooleanOperator {
		@Override
		public String toString() {
			return "EXISTS";
		}
	}

	/**
	 * 
	 * 
	 * Binary boolean operator
	 * 
	 */
	public interface BinaryBooleanOperator extends BooleanOperator {
	}

	/*
	 * Supported binary boolean operator hierarchy
	 */
	public class AND implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "AND";
		}
	}

	public class OR implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "OR";
		}
	}

	public class XOR implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "XOR";
		}
	}

	public class EQ implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "EQ";
		}
	}

	public class NEQ implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "NEQ";
		}
	}

	public class LT implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "LT";
		}
	}

	public class GT implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "GT";
		}
	}

	public class LE implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "LE";
		}
	}

	public class GE implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "GE";
		}
	}

	public class LIKE implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "LIKE";
		}
	}

	public class IN implements BinaryBooleanOperator {
		@Override
		public String toString() {
			return "IN";
		}
	}

	/**
	 * 
	 * 
	 * Generic boolean operand
	 * 
	 */
	public interface BooleanOperand {
	}

	/**
	 * 
	 * 
	 * Generic boolean expression
	 * 
	 */
	public interface BooleanExpression extends BooleanOperand, Filter {
	}

	/**
	 * 
	 * 
	 * Boolean expression with an unary operator and a single operand
	 * 
	 * 
	 */
	public interface UnaryBooleanExpression extends BooleanExpression {
		/**
		 * Unary boolean operator getter
		 * 
		 * @return the unary boolean operator
		 */
		public UnaryBooleanOperator getOperator();

		/**
		 * Operand getter
		 * 
		 * @return the operand of the unary expression
		 */
		public BooleanOperand getOperand();
	}

	/**
	 * 
	 * 
	 * Boolean expression with a binary operator and two operands
	 * 
	 * 
	 */
	public interface BinaryBooleanExpression extends BooleanExpression {
		/**
		 * Binary boolean operator getter
		 * 
		 * @return the binary boolean operator
		 */
		public BinaryBooleanOperator getOperator();

		/**
		 * Left operand getter
		 * 
		 * @return the left operand of the binary expression
		 */
		public BooleanOperand getLeftOperand();

		/**
		 * Right operand getter
		 * 
		 * @return the right operand of the binary expression
		 */
		public BooleanOperand getRightOperand();
	}

	/**
	 * 
	 * 
	 * Topology object attribute; an attribute is a generic boolean operand that
	 * is identifiable by its attribute key
	 * 
	 */
	public interface Attribute extends BooleanOperand {
		/**
		 * Attribute key getter
		 * 
		 * @return the attribute key
		 */
		public String getAttributeKey();
	}

	/**
	 * 
	 * 
	 * Generic value; a value is a typed boolean operand
	 * 
	 */
	public interface Value extends BooleanOperand {
		/**
		 * Value getter
		 * 
		 * @return the current value
		 */
		public Object getValue();
	}

	/**
	 * 
	 * 
	 * Existence boolean operand
	 * 
	 */
	public interface Exists extends BooleanOperand {
		/**
		 * Source tables getter
		 * 
		 * @return the source tables of this existence operand
		 */
		public String[] getFromTables();

		/**
		 * Where clause getter
		 * 
		 * @return the where clause of this existence operand
		 */
		public BooleanExpression getWhereClause();
	}

	/**
	 * 
	 * 
	 * Generic simple value; a simple value is a value only constrained by its
	 * type
	 * 
	 */
	public class SimpleValueImpl implements Value {
		private Object value;

		public SimpleValueImpl() {
			super();
		}

		public SimpleValueImpl(Object value) {
			super();
			setValue(value);
		}

		protected void setValue(Object value) {
			this.value = value;
		}

		/**
		 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.Value#getValue()
		 * 
		 */
		@Override
		public Object getValue() {
			return this.value;
		}

		@Override
		public String toString() {
			// A null value prints as null rather than the string "null".
			return getValue() == null ? null : getValue().toString();
		}
	}

	/**
	 * 
	 * 
	 * Generic attribute; a generic attribute is a attribute only constrained by
	 * a key which is of type string
	 * 
	 */
	public class AttributeImpl implements Attribute {
		private String attributeKey;

		public AttributeImpl() {
			super();
		}

		public AttributeImpl(String attributeKey) {
			super();
			setAttributeKey(attributeKey);
		}

		protected void setAttributeKey(String attributeKey) {
			this.attributeKey = attributeKey;
		}

		/**
		 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.Attribute#getAttributeKey()
		 * 
		 */
		@Override
		public String getAttributeKey() {
			return this.attributeKey;
		}

		@Override
		public String toString() {
			return getAttributeKey();
		}
	}

	/**
	 * 
	 * 
	 * Existence boolean operand implementation
	 * 
	 * 
	 */
	public class ExistsImpl implements Exists {
		/*
		 * Where clause from table/view name
		 */
		String[] fromTables;

		/*
		 * Where clause boolean expression
		 */
		BooleanExpression whereClause;

		/**
		 * Integral constructor
		 * 
		 * @param fromTables
		 *            - the source tables
		 * @param whereClause
		 *            - SQL-like boolean expression
		 */
		public ExistsImpl(String[] fromTables, BooleanExpression whereClause) {
			super();
			setFromTables(fromTables);
			setWhereClause(whereClause);
		}

		public void setFromTables(String[] fromClause) {
			this.fromTables = fromClause;
		}

		/**
		 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.Exists#getFromTables()
		 * 
		 */
		@Override
		public String[] getFromTables() {
			return this.fromTables;
		}

		public void setWhereClause(BooleanExpression whereClause) {
			this.whereClause = whereClause;
		}

		/**
		 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.Exists#getWhereClause()
		 * 
		 */
		@Override
		public BooleanExpression getWhereClause() {
			return this.whereClause;
		}

		@Override
		public String toString() {
			return "fromClause= " + getFromTables() + "; " + "whereClause= " + getWhereClause();
		}
	}

	/**
	 * 
	 * 
	 * Unary boolean expression filter implementation
	 * 
	 */
	public class UnaryBooleanExpressionFilter implements UnaryBooleanExpression {
		private UnaryBooleanOperator op;
		private BooleanOperand operand;

		/**
		 * Leaves the operator null until a subclass calls setOperator.
		 */
		protected UnaryBooleanExpressionFilter() {
			super();
		}

		public UnaryBooleanExpressionFilter(UnaryBooleanOperator op, BooleanOperand operand) {
			super();
			// The operand may be null; only the operator is checked.
			setOperand(operand);
			setOperator(op);
		}

		/**
		 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.UnaryBooleanExpression#getOperand()
		 * 
		 */
		@Override
		public BooleanOperand getOperand() {
			return this.operand;
		}

		protected void setOperand(BooleanOperand operand) {
			this.operand = operand;
		}

		/**
		 * 
		 * Operator setter
		 * 
		 * @param op
		 *            - the unary boolean operator of this expression
		 */
		protected void setOperator(UnaryBooleanOperator op) {
			// A null operator is rejected here, so a constructed expression always has an
			// operator.
			if (op == null) {
				throw new IllegalArgumentException("Operator can't be null.");
			}
			this.op = op;
		}

		/**
		 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.UnaryBooleanExpression#getOperator()
		 * 
		 */
		@Override
		public UnaryBooleanOperator getOperator() {
			return this.op;
		}

		@Override
		public String toString() {
			return super.toString() + ": Opt= " + getOperator() + "; " + "Opnd= " + getOperand();
		}
	}

	/**
	 * 
	 * 
	 * Binary boolean expression filter implementation
	 * 
	 */
	public class BinaryBooleanExpressionFilter implements BinaryBooleanExpression {
		private BinaryBooleanOperator op;
		private BooleanOperand lOperand;
		private BooleanOperand rOperand;

		/**
		 * Leaves all three parts null; buildFilter uses this constructor and fills each node in
		 * afterwards.
		 */
		protected BinaryBooleanExpressionFilter() {
			super();
		}

		public BinaryBooleanExpressionFilter(BooleanOperand lOperand, BinaryBooleanOperator op, BooleanOperand rOperand) {
			super();
			setLeftOperand(lOperand);
			setOperator(op);
			setRightOperand(rOperand);
		}

		/**
		 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.BinaryBooleanExpression#getLeftOperand()
		 * 
		 */
		@Override
		public BooleanOperand getLeftOperand() {
			return this.lOperand;
		}

		protected void setLeftOperand(BooleanOperand lOperand) {
			this.lOperand = lOperand;
		}

		/**
		 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.BinaryBooleanExpression#getRightOperand()
		 * 
		 */
		@Override
		public BooleanOperand getRightOperand() {
			return this.rOperand;
		}

		protected void setRightOperand(BooleanOperand rOperand) {
			this.rOperand = rOperand;
		}

		/**
		 * 
		 * Operator setter
		 * 
		 * @param op
		 *            - the binary boolean operator of this expression
		 */
		protected void setOperator(BinaryBooleanOperator op) {
			if (op == null) {
				throw new IllegalArgumentException("Operator can't be null.");
			}
			this.op = op;
		}

		/**
		 * @see com.hp.ov.activator.mwfm.engine.module.dataload.topology.Filter.BinaryBooleanExpression#getOperator()
		 * 
		 */
		@Override
		public BinaryBooleanOperator getOperator() {
			return this.op;
		}

		@Override
		public String toString() {
			return super.toString() + ": LOp= " + getLeftOperand() + "; " + "Op= " + getOperator() + "; " + "ROp= " + getRightOperand();
		}
	}

	/**
	 * 
	 * 
	 * Attribute-value boolean expression filter implementation
	 * 
	 */
	public class AttValueBooleanExpressionFilter extends BinaryBooleanExpressionFilter {
		protected AttValueBooleanExpressionFilter() {
			super();
		}

		/**
		 * Overload resolution picks the Attribute and Value setters here, so the types are fixed
		 * at compile time.
		 */
		public AttValueBooleanExpressionFilter(Attribute lOperand, BinaryBooleanOperator op, Value rOperand) {
			super();
			setLeftOperand(lOperand);
			setOperator(op);
			setRightOperand(rOperand);
		}

		/**
		 * The key is wrapped in an AttributeImpl and the value in a SimpleValueImpl, so callers
		 * can pass plain objects.
		 */
		public AttValueBooleanExpressionFilter(String attributeKey, BinaryBooleanOperator op, Object value) {
			super();
			setLeftOperand(attributeKey);
			setOperator(op);
			setRightOperand(value);
		}

		@Override
		public Attribute getLeftOperand() {
			// The cast holds because both left-operand setters admit only Attribute instances.
			return (Attribute) super.getLeftOperand();
		}

		protected void setLeftOperand(String attributeKey) {
			super.setLeftOperand(new AttributeImpl(attributeKey));
		}

		@Override
		protected void setLeftOperand(BooleanOperand lOperand) {
			// Calls through the BooleanOperand signature land here, so the left side stays an
			// Attribute.
			if (!(lOperand instanceof Attribute)) {
				throw new IllegalArgumentException("Left Operand must be an " + Attribute.class);
			}
			super.setLeftOperand(lOperand);
		}

		protected void setLeftOperand(Attribute lOperand) {
			super.setLeftOperand(lOperand);
		}

		protected void setAttributeKey(String attributeKey) {
			setLeftOperand(attributeKey);
		}

		@Override
		public Value getRightOperand() {
			// The cast holds because both right-operand setters admit only Value instances.
			return (Value) super.getRightOperand();
		}

		@Override
		protected void setRightOperand(BooleanOperand rOperand) {
			// Calls through the BooleanOperand signature land here, so the right side stays a
			// Value.
			if (!(rOperand instanceof Value)) {
				throw new IllegalArgumentException("Right Operand must be an " + Value.class);
			}
			super.setRightOperand(rOperand);
		}

		protected void setRightOperand(Value rOperand) {
			super.setRightOperand(rOperand);
		}

		protected void setRightOperand(Object value) {
			// A null value is still wrapped, so the right operand itself is never null.
			super.setRightOperand(new SimpleValueImpl(value));
		}

		protected void setAttributeValue(Object value) {
			setRightOperand(value);
		}
	}

	/**
	 * 
	 * 
	 * Filter matching key fields against values; the field comparisons are
	 * chained with AND
	 * 
	 */
	public class InstanceKeyFilter extends BinaryBooleanExpressionFilter {
		String[] fieldIDs;
		BinaryBooleanOperator[] operators;
		Object[] fieldValues;

		/**
		 * Integral constructor
		 * 
		 * @param fieldID
		 *            - one and only one key field id
		 */
		public InstanceKeyFilter(String fieldID) {
			// Passes no values, so the filter tree stays empty until values are set and
			// buildFilter is called.
			this((fieldID == null ? null : new String[] { fieldID }), null, null);
		}

		/**
		 * Integral constructor
		 * 
		 * @param fieldID
		 *            - one and only one key field id
		 * @param operator
		 *            - one and only one <tt>BinaryBooleanOperator</tt> operator
		 */
		public InstanceKeyFilter(String fieldID, BinaryBooleanOperator operator) {
			this((fieldID == null ? null : new String[] { fieldID }), (operator == null ? null : new BinaryBooleanOperator[] { operator }), null);
		}

		/**
		 * Integral constructor
		 * 
		 * @param fieldID
		 *            - one and only one key field id
		 * @param fieldValue
		 *            - one and only one key field value
		 */
		public InstanceKeyFilter(String fieldID, Object fieldValue) {
			// A null fieldValue is wrapped as a one-element array, so the tree is built and
			// compares against null.
			this((fieldID == null ? null : new String[] { fieldID }), null, new Object[] { fieldValue });
		}

		/**
		 * Integral constructor
		 * 
		 * @param fieldID
		 *            - one and only one key field id
		 * @param operator
		 *            - one and only one <tt>BinaryBooleanOperator</tt> operator
		 * @param fieldValue
		 *            - one and only one key field value
		 */
		public InstanceKeyFilter(String fieldID, BinaryBooleanOperator operator, Object fieldValue) {
			// Unlike the overload above, a null fieldValue gives a null array, so no tree is
			// built.
			this((fieldID == null ? null : new String[] { fieldID }), (operator == null ? null : new BinaryBooleanOperator[] { operator }),
					(fieldValue == null ? null : new Object[] { fieldValue }));
		}

		/**
		 * Integral constructor
		 * 
		 * @param fieldIDs
		 *            - key fields ids list
		 */
		public InstanceKeyFilter(String[] fieldIDs) {
			this(fieldIDs, null, null);
		}

		/**
		 * Integral constructor
		 * 
		 * @param fieldIDs
		 *            - key fields ids list
		 * @param operators
		 *            - key fields comparison operators list
		 */
		public InstanceKeyFilter(String[] fieldIDs, BinaryBooleanOperator[] operators) {
			this(fieldIDs, operators, null);
		}

		/**
		 * Integral constructor
		 * 
		 * @param fieldIDs
		 *            - arrays of key field ids
		 * @param fieldValues
		 *            - arrays of corresponding key fields values
		 */
		public InstanceKeyFilter(String[] fieldIDs, Object[] fieldValues) {
			this(fieldIDs, null, fieldValues);
		}

		/**
		 * Integral constructor
		 * 
		 * @param fieldIDs
		 *            - key fields ids list
		 * @param operators
		 *            - key fields comparison operators list
		 * @param fieldValues
		 *            - arrays of corresponding key fields values
		 */
		public InstanceKeyFilter(String[] fieldIDs, BinaryBooleanOperator[] operators, Object[] fieldValues) {
			super();
			setKeyValue(fieldIDs, operators, fieldValues);
		}

		/**
		 * Stores the arrays without copying them. The tree is built only when both ids and values
		 * are present.
		 */
		public void setKeyValue(String[] fieldIDs, BinaryBooleanOperator[] operators, Object[] fieldValues) {
			this.fieldIDs = fieldIDs;
			this.operators = operators;
			this.fieldValues = fieldValues;

			// If there is something to build the InstanceKeyFilter from ...
			if (fieldIDs != null && fieldValues != null) {
				buildFilter();
			}
		}

		/**
		 * Fails if ids or values are missing, or if the array lengths differ. A null operators
		 * array means EQ for every field.
		 */
		public void buildFilter() {
			if (fieldIDs == null) {
				throw new IllegalStateException("key field ids can't be null.");
			}

			if (fieldValues == null) {
				throw new IllegalStateException("key field values can't be null.");
			}

			if (fieldIDs.length != fieldValues.length) {
				throw new IllegalArgumentException("key field ids and key field values are not consistent.");
			}

			if (operators != null && fieldIDs.length != operators.length) {
				throw new IllegalArgumentException("key field ids and key field operators are not consistent.");
			}

			// This object becomes the root of the tree.
			buildFilter(this, 0);
		}

		/**
		 * Builds a right-leaning AND chain. For ids {A,B,C} and values {1,2,3} the result is (A EQ
		 * 1) AND ((B EQ 2) AND (C EQ 3)). A single id turns this node into A EQ 1. An empty array
		 * fails on the index lookup below.
		 */
		private void buildFilter(BinaryBooleanExpressionFilter filter, int level) {
			// The last field is written into the current node, so the chain ends in a plain
			// comparison rather than an AND.
			if (level == fieldIDs.length - 1) {
				filter.setLeftOperand(new AttributeImpl(fieldIDs[level]));

				filter.setOperator(operators == null ? new EQ() : operators[level]);

				filter.setRightOperand(new SimpleValueImpl(fieldValues[level]));
			} else {
				// Each earlier field becomes an attribute-value comparison on the left side of the
				// AND.
				filter.setLeftOperand(new AttValueBooleanExpressionFilter(fieldIDs[level], operators == null ? new EQ() : operators[level],
						fieldValues[level]));

				filter.setOperator(new AND());

				// A fresh empty node holds the remaining fields; the recursive call fills it.
				filter.setRightOperand(new BinaryBooleanExpressionFilter());

				buildFilter((BinaryBooleanExpressionFilter) filter.getRightOperand(), level + 1);
			}
		}

		public String[] getFieldIDs() {
			// The getters and setters copy the arrays. The setters do not rebuild the tree, so
			// call buildFilter afterwards.
			return this.fieldIDs == null ? null : this.fieldIDs.clone();
		}

		public void setFieldIDs(String[] fieldIDs) {
			this.fieldIDs = fieldIDs == null ? null : fieldIDs.clone();
		}

		public BinaryBooleanOperator[] getOperators() {
			return this.operators == null ? null : this.operators.clone();
		}

		public void setOperators(BinaryBooleanOperator[] operators) {
			this.operators = operators == null ? null : operators.clone();
		}

		public Object[] getFieldValues() {
			return this.fieldValues == null ? null : this.fieldValues.clone();
		}

		public void setFieldValues(Object[] fieldValues) {
			this.fieldValues = fieldValues == null ? null : fieldValues.clone();
		}

		public Map<String, Object> getFieldValuesMap() {
			if (fieldIDs == null) {
				return null;
			}

			// The map keeps the id order. A duplicate id keeps its first position but takes the
			// last value. A missing values array maps every id to null.
			final Map<String, Object> map = new LinkedHashMap<String, Object>(fieldIDs.length);
			final int length = fieldIDs.length;
			for (int i = 0; i < length; i++) {
				map.put(fieldIDs[i], fieldValues == null ? null : fieldValues[i]);
			}

			return map;
		}

		public Map<String, BinaryBooleanOperator> getFieldOperatorsMap() {
			if (fieldIDs == null) {
				return null;
			}

			final Map<String, BinaryBooleanOperator> map = new LinkedHashMap<String, BinaryBooleanOperator>(fieldIDs.length);
			final int length = fieldIDs.length;
			for (int i = 0; i < length; i++) {
				// A null operators array maps every id to EQ, matching how buildFilter builds the
				// tree.
				map.put(fieldIDs[i], operators == null ? new EQ() : operators[i]);
			}

			return map;
		}
	}
}
