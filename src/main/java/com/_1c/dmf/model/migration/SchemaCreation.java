package com._1c.dmf.model.migration;

import static com.google.common.base.Preconditions.checkNotNull;

import com._1c.dmf.sql.SqlIdentifier;
import com._1c.dmf.sql.operators.Column;
import com._1c.dmf.sql.operators.CreateViewOperator;
import com.e1c.annotations.Nullable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

/**
 * Настройки создания схемы БД.
 */
public class SchemaCreation
{

	/**
	 * Создание с новыми таблицами
	 */
	public static SchemaCreation schemaCreation(NewTable... newTables)
	{
		// Calling schemaCreation() with no arguments does not compile, because all three varargs
		// overloads match. ImmutableSet.copyOf keeps the first of any equal elements and throws on
		// null elements.
		return new SchemaCreation(ImmutableSet.copyOf(newTables), ImmutableSet.of(), ImmutableSet.of());
	}

	/**
	 * Создание с новыми колонками
	 */
	public static SchemaCreation schemaCreation(ChangedTable... changedTables)
	{
		return new SchemaCreation(ImmutableSet.of(), ImmutableSet.copyOf(changedTables), ImmutableSet.of());
	}

	/**
	 * Создание с новыми представлениями
	 */
	public static SchemaCreation schemaCreation(CreateViewOperator... views)
	{
		return new SchemaCreation(ImmutableSet.of(), ImmutableSet.of(), ImmutableSet.copyOf(views));
	}

	/**
	 * Создание схемы
	 *
	 * @param newTables     новые таблицы
	 * @param changedTables колонки для добавления
	 * @param views         представления
	 */
	public static SchemaCreation schemaCreation(Set<NewTable> newTables, Set<ChangedTable> changedTables,
			Set<CreateViewOperator> views)
	{
		// Sets are copied, so later changes to the caller's sets do not affect this object.
		// ChangedTable does not override equals, so only the same instance is collapsed.
		return new SchemaCreation(ImmutableSet.copyOf(newTables), ImmutableSet.copyOf(changedTables),
				ImmutableSet.copyOf(views));
	}

	/**
	 * Создание
	 *
	 * @param newTables     новые таблицы
	 * @param changedTables новые колонки
	 * @param views         новые представления
	 */
	private SchemaCreation(ImmutableSet<NewTable> newTables, ImmutableSet<ChangedTable> changedTables,
			ImmutableSet<CreateViewOperator> views)
	{
		// All three fields are never null, so isEmpty and the getters need no null checks.
		checkNotNull(newTables, "newTables must not be null");
		checkNotNull(changedTables, "newColumns must not be null");
		checkNotNull(views, "views must not be null");

		this.newTables = newTables;
		newColumns = changedTables;
		this.views = views;
	}

	/**
	 * Добавляемые таблицы
	 */
	public Set<NewTable> getNewTables()
	{
		return newTables;
	}

	/**
	 * Изменения в существующих таблицах
	 */
	public Set<ChangedTable> getChangedTables()
	{
		return newColumns;
	}

	/**
	 * Представления к созданию
	 */
	public ImmutableSet<CreateViewOperator> getViews()
	{
		return views;
	}

	/**
	 * Нет ли изменений схемы
	 */
	public boolean isEmpty()
	{
		// True only if all three sets are empty. A ChangedTable with an empty column list still
		// counts as a change.
		return newTables.isEmpty() && newColumns.isEmpty() && views.isEmpty();
	}

	/**
	 * Новые таблицы
	 */
	private final ImmutableSet<NewTable> newTables;

	/**
	 * Колонки для добавления в существующие таблицы
	 */
	private final ImmutableSet<ChangedTable> newColumns;

	/**
	 * Новые представления
	 */
	private final ImmutableSet<CreateViewOperator> views;

	/**
	 * Настройки изменения существующей таблицы
	 *
	 */
	public static class ChangedTable
	{
		/**
		 * Создание ChangedTable
		 */
		public static ChangedTable changedTable(SqlIdentifier tableName, List<Column> newColumns)
		{
			// Column order is kept as given. A null column throws during the copy.
			return new ChangedTable(tableName, ImmutableList.copyOf(newColumns));
		}

		/**
		 * Создание
		 */
		private ChangedTable(SqlIdentifier tableName, ImmutableList<Column> newColumns)
		{
			checkNotNull(tableName, "tableName must not be null");
			checkNotNull(newColumns, "newColumns must not be null");
			this.tableName = tableName;
			this.newColumns = newColumns;
		}

		/**
		 * Имя таблицы
		 */
		public SqlIdentifier getTableName()
		{
			return tableName;
		}

		/**
		 * Новые колонки
		 */
		public List<Column> getNewColumns()
		{
			return newColumns;
		}

		/**
		 * Имя таблицы
		 */
		private final SqlIdentifier tableName;

		/**
		 * Новые колонки
		 */
		private final ImmutableList<Column> newColumns;

	}

	/**
	 * Описание новой таблицы
	 *
	 */
	public static class NewTable
	{
		/**
		 * Создание новой таблицы
		 */
		public static NewTable newTable(SqlIdentifier name, List<Column> columns,
				@Nullable ClusteredIndex clusteredIndex)
		{
			// The clustered index may be null, meaning the table has none.
			return new NewTable(name, ImmutableList.copyOf(columns), clusteredIndex);
		}

		/**
		 * Создание
		 */
		private NewTable(SqlIdentifier name, ImmutableList<Column> columns, @Nullable ClusteredIndex clusteredIndex)
		{
			checkNotNull(name, "name must not be null");
			checkNotNull(columns, "columns must not be null");
			this.name = name;
			this.clusteredIndex = clusteredIndex;
			this.columns = columns;
		}

		/**
		 * Имя таблицы
		 */
		public SqlIdentifier getName()
		{
			return name;
		}

		/**
		 * Колонки таблицы
		 */
		public List<Column> getColumns()
		{
			return columns;
		}

		/**
		 * Есть ли clustered индекс
		 */
		public boolean hasClusteredIndex()
		{
			return clusteredIndex != null;
		}

		/**
		 * Clustered индекс
		 */
		@Nullable
		public ClusteredIndex getClusteredIndex()
		{
			return clusteredIndex;
		}

		/**
		 * Строковое представление - имя таблицы
		 */
		@Override
		public String toString()
		{
			// Only the name is printed, so two unequal tables can print the same text.
			return name.toString();
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (!(o instanceof NewTable))
			{
				return false;
			}

			NewTable newTable = (NewTable) o;

			// Null-safe comparison of the index: two tables without an index are equal if name and
			// columns match. Column order matters, because list equality is positional.
			return name.equals(newTable.name) && columns.equals(newTable.columns)
					&& !(clusteredIndex != null ? !clusteredIndex.equals(newTable.clusteredIndex)
							: newTable.clusteredIndex != null);

		}

		@Override
		public int hashCode()
		{
			int result = name.hashCode();
			result = 31 * result + columns.hashCode();
			// A missing index contributes 0. This keeps hashCode consistent with equals above.
			result = 31 * result + (clusteredIndex != null ? clusteredIndex.hashCode() : 0);
			return result;
		}

		/**
		 * Имя таблицы
		 */
		private final SqlIdentifier name;

		/**
		 * Clustered индекс
		 */
		private final ClusteredIndex clusteredIndex;

		/**
		 * Колонки таблицы
		 */
		private final ImmutableList<Column> columns;

		public static class ClusteredIndex
		{
			/**
			 * Создание кластеризованного индекса
			 */
			public static ClusteredIndex clusteredIndex(SqlIdentifier name, boolean isUnique,
					ImmutableList<SqlIdentifier> columns)
			{
				// The list is stored as passed, without a copy, since it is already immutable.
				return new ClusteredIndex(name, isUnique, columns);
			}

			/**
			 * Создание ClusteredIndex
			 *
			 * @param indexName имя индекса
			 * @param isUnique  уникальный индекс
			 * @param columns   колонки, использующиеся в индексе
			 */
			private ClusteredIndex(SqlIdentifier indexName, boolean isUnique, ImmutableList<SqlIdentifier> columns)
			{
				checkNotNull(indexName, "indexName must not be null");
				checkNotNull(columns, "columns must not be null");
				name = indexName;
				this.isUnique = isUnique;
				this.columns = columns;
			}

			/**
			 * Имя индекса
			 */
			public SqlIdentifier getName()
			{
				return name;
			}

			/**
			 * Уникальный ли индекс
			 */
			public boolean isUnique()
			{
				return isUnique;
			}

			/**
			 * Кластеризованные колонки
			 */
			public ImmutableList<SqlIdentifier> getColumns()
			{
				return columns;
			}

			@Override
			public boolean equals(Object o)
			{
				if (this == o)
				{
					return true;
				}
				if (!(o instanceof ClusteredIndex))
				{
					return false;
				}

				ClusteredIndex that = (ClusteredIndex) o;

				// Index columns are compared in order. The same columns in another order make a
				// different index.
				return isUnique == that.isUnique && name.equals(that.name) && columns.equals(that.columns);

			}

			@Override
			public int hashCode()
			{
				int result = name.hashCode();
				result = 31 * result + (isUnique ? 1 : 0);
				result = 31 * result + columns.hashCode();
				return result;
			}

			/**
			 * Имя индекса
			 */
			private final SqlIdentifier name;
			/**
			 * Уникальный ли индекс
			 */
			private final boolean isUnique;

			/**
			 * Кластеризованные колонки
			 */
			private final ImmutableList<SqlIdentifier> columns;

		}
	}

}
