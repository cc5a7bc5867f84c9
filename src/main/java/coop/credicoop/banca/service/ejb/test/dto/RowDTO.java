/*
 * Copies the current row of a ResultSet into a serializable map keyed by column name, so the
 * values can be read after the result set is gone. addValue can add entries or overwrite existing
 * ones.
 */
package coop.credicoop.banca.service.ejb.test.dto;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RowDTO implements Serializable {
	private static Logger logger = Logger.getLogger(RowDTO.class);
	private Map nameValue = new HashMap();

	public RowDTO(ResultSet rs) {
		try {
			// Reads the row under the cursor, so the caller must already have moved the cursor
			// onto a row. Columns are numbered from 1, and if two columns share a name only the
			// later value is kept.
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				nameValue.put(rs.getMetaData().getColumnName(i), rs
						.getObject(i));
			}
		} catch (SQLException e) {
			logger.error("", e);
		}

	}

	public void addValue(String key, Object value) {
		nameValue.put(key, value);
	}

	/**
	 * The names come out in HashMap iteration order, not in the query's column order.
	 */
	public List getColumnNames() {
		List list = new ArrayList();
		Iterator iter = nameValue.keySet().iterator();
		while (iter.hasNext()) {
			list.add(iter.next());
		}
		return list;
	}

	public Object getValue(String columnName) {
		return nameValue.get(columnName);
	}
}
