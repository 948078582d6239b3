/*
 * The JDBC reads and writes of the inventory beans of com.hp.ov.activator.cr.inventory and
 * com.hp.ov.activator.nnmi.dl.inventory: finds, counts, inserts, updates and deletes their rows.
 *
 * A bean keeps one static BeanTable describing its table(s); the bean's own finders, store,
 * update and delete call it. Field values are read and written through the bean's accessors,
 * named from get_Keys()/get_Types() by util/Beans.java. Values always travel as
 * PreparedStatement parameters; only the where-clauses that callers pass in are put into the SQL
 * as they are. Statements are closed here; the caller's connection is never committed, rolled
 * back or closed.
 */
package com.hp.ov.activator.inventory.jdbc;

import com.hp.ov.activator.inventorybuilder.data.Bean;
import com.hp.ov.activator.mwfm.engine.module.dataload.util.Beans;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BeanTable<B extends Bean>
{
	private static final Logger log = Logger.getLogger(BeanTable.class);

	/** The key of IBFilterFindBy's map that findAll(Connection, Map) reads. */
	public static final String EXTRA_WHERE_CLAUSE = "extra.where.clause";

	/** One table of the bean: its name, the alias the where-clauses use, and the fields it holds. */
	private static class Table
	{
		String name;
		String alias;
		List<Integer> fields = new ArrayList<Integer>();
	}

	private final Class<B> beanClass;
	private final String[] keys;
	private final String[] types;
	private final String[] columns;
	private final int[] primaryKey;
	private final String sequence;
	private final List<Table> tables = new ArrayList<Table>();
	private final List<String[]> extraAliases = new ArrayList<String[]>();
	/**
	 * Looked up on first use, so a bean missing an accessor fails at its first read or write, not
	 * when TABLE is built.
	 */
	private volatile Method[] getters;
	private volatile Method[] setters;

	/**
	 * @param beanClass The bean class (public, with a public no-arg constructor).
	 * @param keys The bean's get_Keys(); each is also the column name unless column() renames it.
	 * @param types The bean's get_Types(), parallel to keys.
	 * @param primaryKey The key fields that identify a row (update and delete by them).
	 * @param sequence The sequence that store draws a single-field key from when it is null or "",
	 *        or null when the key is always given.
	 */
	public BeanTable(Class<B> beanClass, String[] keys, String[] types, String[] primaryKey, String sequence)
	{
		this.beanClass = beanClass;
		this.keys = keys;
		this.types = types;
		// A copy, so column() renames never alter the bean's own KEYS array, which still names the
		// accessors.
		this.columns = keys.clone();
		this.primaryKey = new int[primaryKey.length];
		for (int i = 0; i < primaryKey.length; i++)
		{
			// Resolved to indices now, so an unknown key name throws IllegalArgumentException
			// while the bean's static TABLE is built.
			this.primaryKey[i] = indexOf(primaryKey[i]);
		}
		this.sequence = sequence;
	}

	/** Stores the field under another column name. */
	public BeanTable<B> column(String key, String column)
	{
		columns[indexOf(key)] = column;
		return this;
	}

	/**
	 * Adds a table holding the given fields (all fields when none are given). The first table is
	 * the main one; a later one is joined to it on the primary key and is inserted after it. A null
	 * alias selects by the table name itself.
	 */
	public BeanTable<B> table(String name, String alias, String... fieldKeys)
	{
		Table table = new Table();
		table.name = name;
		table.alias = (alias == null ? name : alias);
		if (fieldKeys.length == 0)
		{
			for (int i = 0; i < keys.length; i++) table.fields.add(i);
		}
		else
		{
			// Key fields come first, so a joined table can always be joined, updated and deleted
			// by the key.
			for (int pk : primaryKey) table.fields.add(pk);
			for (String key : fieldKeys)
			{
				int i = indexOf(key);
				if (!table.fields.contains(i)) table.fields.add(i);
			}
		}
		tables.add(table);
		return this;
	}

	/**
	 * Makes a joined table also reachable under another alias, for where-clauses that qualify its
	 * columns so. The extra reference is joined on the primary key, so it adds no rows.
	 */
	public BeanTable<B> alias(String name, String alias)
	{
		extraAliases.add(new String[] {name, alias});
		return this;
	}

	private String joinOn(String alias)
	{
		String mainAlias = tables.get(0).alias;
		StringBuilder on = new StringBuilder(" ON ");
		for (int i = 0; i < primaryKey.length; i++)
		{
			if (i > 0) on.append(" AND ");
			String column = columns[primaryKey[i]];
			// Example: alias T, main alias M and key Id give " ON T.Id = M.Id". Several key fields
			// are joined with AND.
			on.append(alias).append('.').append(column).append(" = ").append(mainAlias).append('.').append(column);
		}
		return on.toString();
	}

	private int indexOf(String key)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (keys[i].equals(key)) return i;
		}
		throw new IllegalArgumentException("Unknown field " + key + " of " + beanClass.getName());
	}

	/*						Finders										*/

	/**
	 * All rows matching the where-clause (no WHERE word; null or empty for all rows), or null when
	 * none matches.
	 */
	public B[] findAll(Connection con, String where) throws SQLException
	{
		return find(con, null, where);
	}

	/** As findAll(Connection, String) with the map's "extra.where.clause". */
	public B[] findAll(Connection con, Map<?, ?> filter) throws SQLException
	{
		// A map without the entry selects all rows; a non-String value throws ClassCastException.
		return findAll(con, filter == null ? null : (String) filter.get(EXTRA_WHERE_CLAUSE));
	}

	/**
	 * The rows matching a condition with ? parameters (null for none) and the caller's
	 * where-clause (null for none), or null when none matches.
	 */
	public B[] find(Connection con, String condition, String where, Object... params) throws SQLException
	{
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int i = 0; i < keys.length; i++)
		{
			if (i > 0) sql.append(", ");
			// Columns are selected in keys order, so result column i+1 feeds setter i.
			sql.append(qualified(i));
		}
		sql.append(" FROM ").append(fromClause());
		appendWhere(sql, condition, where);
		List<B> beans = new ArrayList<B>();
		PreparedStatement ps = prepare(con, sql.toString());
		try
		{
			// Parameters bind to the ? marks in SQL order, the condition's before any in the
			// where-clause.
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				B bean = newBean();
				for (int i = 0; i < keys.length; i++)
				{
					// A NULL int or boolean column arrives as 0 or false, as getInt and getBoolean
					// return.
					invoke(setters()[i], bean, read(rs, i + 1, types[i]));
				}
				bean.setFetchedFromDB(true);
				beans.add(bean);
			}
		}
		finally
		{
			ps.close();
		}
		// Never an empty array; callers must check for null.
		if (beans.isEmpty()) return null;
		@SuppressWarnings("unchecked")
		B[] result = (B[]) Array.newInstance(beanClass, beans.size());
		return beans.toArray(result);
	}

	/** The first row matching the condition, or null when none matches or a parameter is null. */
	public B findFirst(Connection con, String condition, Object... params) throws SQLException
	{
		for (Object param : params)
		{
			// A null parameter could never match "= ?" in SQL, so no query is run.
			if (param == null) return null;
		}
		B[] beans = find(con, condition, null, params);
		// With no ORDER BY, which of several matching rows comes first is up to the database.
		return (beans == null ? null : beans[0]);
	}

	/** The row with the given single-field primary key, or null. */
	public B findByPrimaryKey(Connection con, Object key) throws SQLException
	{
		return findFirst(con, qualified(primaryKey[0]) + " = ?", key);
	}

	/** The number of rows matching the where-clause (null or empty for all rows). */
	public int count(Connection con, String where) throws SQLException
	{
		StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(fromClause());
		appendWhere(sql, null, where);
		PreparedStatement ps = prepare(con, sql.toString());
		try
		{
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
		finally
		{
			ps.close();
		}
	}

	/** The column of a field qualified by its table's alias, for conditions. */
	public String qualified(String key)
	{
		return qualified(indexOf(key));
	}

	private String qualified(int field)
	{
		for (Table table : tables)
		{
			// The first table holding the field wins, so a key field is always qualified by the
			// main table's alias.
			if (table.fields.contains(field)) return table.alias + "." + columns[field];
		}
		throw new IllegalStateException("No table holds " + keys[field]);
	}

	private String fromClause()
	{
		StringBuilder from = new StringBuilder();
		for (Table table : tables)
		{
			if (table != tables.get(0)) from.append(" JOIN ");
			from.append(table.name);
			// The alias is written only when it differs, so a null alias leaves the bare table
			// name to qualify columns.
			if (!table.alias.equals(table.name)) from.append(' ').append(table.alias);
			if (table != tables.get(0)) from.append(joinOn(table.alias));
		}
		for (String[] extra : extraAliases)
		{
			from.append(" JOIN ").append(extra[0]).append(' ').append(extra[1]).append(joinOn(extra[1]));
		}
		return from.toString();
	}

	private static void appendWhere(StringBuilder sql, String condition, String where)
	{
		boolean hasWhere = (where != null && where.trim().length() > 0);
		if (condition == null && !hasWhere) return;
		sql.append(" WHERE ");
		if (condition != null) sql.append(condition);
		if (condition != null && hasWhere) sql.append(" AND ");
		// Parenthesised so an OR stays inside the AND, as in "a = ? AND (x = 1 OR y = 2)".
		if (hasWhere) sql.append('(').append(where).append(')');
	}

	/*						Writing										*/

	/**
	 * Inserts the bean (into each of its tables). A single-field key that is null or "" is first
	 * drawn from the sequence and written back into the bean. A duplicate key fails with the
	 * database's unique-constraint SQLException.
	 */
	public void insert(Connection con, B bean) throws SQLException
	{
		// Drawn before any table is inserted, so every table gets the same key. The key field must
		// take a String, as nextValue returns one.
		if (sequence != null)
		{
			Object key = invoke(getters()[primaryKey[0]], bean);
			// A drawn value is not given back if an insert below fails, because sequences do not
			// roll back.
			if (key == null || "".equals(key)) invoke(setters()[primaryKey[0]], bean, nextValue(con));
		}
		for (Table table : tables)
		{
			StringBuilder sql = new StringBuilder("INSERT INTO ").append(table.name).append(" (");
			StringBuilder values = new StringBuilder();
			for (int i = 0; i < table.fields.size(); i++)
			{
				if (i > 0)
				{
					sql.append(", ");
					values.append(", ");
				}
				sql.append(columns[table.fields.get(i)]);
				values.append('?');
			}
			sql.append(") VALUES (").append(values).append(')');
			execute(con, sql.toString(), bean, table.fields);
		}
	}

	/** Writes all fields of the bean to the row(s) with its primary key. */
	public void update(Connection con, B bean) throws SQLException
	{
		for (Table table : tables)
		{
			List<Integer> fields = new ArrayList<Integer>();
			StringBuilder sql = new StringBuilder("UPDATE ").append(table.name).append(" SET ");
			for (int field : table.fields)
			{
				// Key fields go only into the WHERE, so an update never changes the key.
				if (isPrimaryKey(field)) continue;
				if (!fields.isEmpty()) sql.append(", ");
				sql.append(columns[field]).append(" = ?");
				fields.add(field);
			}
			// A table holding only the key has nothing to update.
			if (fields.isEmpty()) continue;
			// Parameters are bound as SET fields first, then key fields, matching the ? order. The
			// row count is not checked, so a missing row updates nothing without error.
			execute(con, sql.append(keyCondition()).toString(), bean, withKey(fields));
		}
	}

	/** Deletes the row(s) with the bean's primary key, joined tables first. */
	public void delete(Connection con, B bean) throws SQLException
	{
		for (int t = tables.size() - 1; t >= 0; t--)
		{
			String sql = "DELETE FROM " + tables.get(t).name + keyCondition();
			execute(con, sql, bean, withKey(new ArrayList<Integer>()));
		}
	}

	/** The next value of the bean's sequence. */
	private String nextValue(Connection con) throws SQLException
	{
		// Oracle syntax; the value is read as a String whatever its numeric type.
		PreparedStatement ps = prepare(con, "SELECT " + sequence + ".NEXTVAL FROM DUAL");
		try
		{
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getString(1);
		}
		finally
		{
			ps.close();
		}
	}

	private boolean isPrimaryKey(int field)
	{
		for (int pk : primaryKey)
		{
			if (pk == field) return true;
		}
		return false;
	}

	private String keyCondition()
	{
		StringBuilder where = new StringBuilder(" WHERE ");
		for (int i = 0; i < primaryKey.length; i++)
		{
			if (i > 0) where.append(" AND ");
			where.append(columns[primaryKey[i]]).append(" = ?");
		}
		return where.toString();
	}

	private List<Integer> withKey(List<Integer> fields)
	{
		for (int pk : primaryKey) fields.add(pk);
		return fields;
	}

	private void execute(Connection con, String sql, B bean, List<Integer> fields) throws SQLException
	{
		PreparedStatement ps = prepare(con, sql);
		try
		{
			for (int i = 0; i < fields.size(); i++)
			{
				int field = fields.get(i);
				bind(ps, i + 1, types[field], invoke(getters()[field], bean));
			}
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	private static PreparedStatement prepare(Connection con, String sql) throws SQLException
	{
		// Only the SQL text is logged; bound values never reach the log.
		if (log.isDebugEnabled()) log.debug("><" + sql);
		return con.prepareStatement(sql);
	}

	/*						Values										*/

	private static Object read(ResultSet rs, int index, String type) throws SQLException
	{
		if ("int".equals(type)) return rs.getInt(index);
		if ("boolean".equals(type)) return rs.getBoolean(index);
		if ("Date".equals(type))
		{
			Timestamp timestamp = rs.getTimestamp(index);
			return (timestamp == null ? null : new java.util.Date(timestamp.getTime()));
		}
		return rs.getString(index);
	}

	private static void bind(PreparedStatement ps, int index, String type, Object value) throws SQLException
	{
		if ("Date".equals(type))
		{
			// A Timestamp rather than java.sql.Date, so the time of day is stored too.
			if (value == null) ps.setNull(index, Types.TIMESTAMP);
			else ps.setTimestamp(index, new Timestamp(((java.util.Date) value).getTime()));
		}
		else if (value == null)
		{
			ps.setNull(index, Types.VARCHAR);
		}
		else
		{
			ps.setObject(index, value);
		}
	}

	/*						Reflection									*/

	private B newBean()
	{
		try
		{
			return beanClass.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("Cannot instantiate " + beanClass.getName(), e);
		}
	}

	private Method[] getters()
	{
		if (getters == null) lookUpAccessors();
		return getters;
	}

	private Method[] setters()
	{
		if (setters == null) lookUpAccessors();
		return setters;
	}

	/**
	 * Synchronized, so threads build the arrays one at a time. Both are filled locally and
	 * published only when complete, so no reader sees a half-filled array.
	 */
	private synchronized void lookUpAccessors()
	{
		Method[] get = new Method[keys.length];
		Method[] set = new Method[keys.length];
		for (int i = 0; i < keys.length; i++)
		{
			Class<?> type = Beans.fromIBTypeToJavaClass(types[i]);
			try
			{
				get[i] = beanClass.getMethod(Beans.fromIBFieldNameToGetterName(keys[i], type));
				// The setter is looked up by the class that the field's type maps to, so a TYPES
				// entry that does not match the setter's parameter fails here.
				set[i] = beanClass.getMethod(Beans.fromIBFieldNameToSetterName(keys[i], type), type);
			}
			catch (NoSuchMethodException e)
			{
				throw new IllegalStateException("Missing accessor of " + keys[i] + " in " + beanClass.getName(), e);
			}
		}
		getters = get;
		setters = set;
	}

	private static Object invoke(Method method, Object bean, Object... args)
	{
		try
		{
			return method.invoke(bean, args);
		}
		catch (InvocationTargetException e)
		{
			throw new IllegalStateException(method.getName() + " failed", e.getCause());
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(method.getName() + " is not accessible", e);
		}
	}
}
