// Part of the stand-in for the app's HTTP API server: its in-memory data.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Tables of records (field name to value), with ids counted per table. */
public class Store {
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();

	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> table = tables.get(name);
		if (table == null) {
			table = new ArrayList<Map<String, Object>>();
			tables.put(name, table);
		}
		return table;
	}

	public String nextId(String table) {
		Integer next = counters.containsKey(table) ? counters.get(table) + 1 : 1;
		counters.put(table, next);
		return String.valueOf(next);
	}

	/** Adds a record with a fresh id under idField and returns it. */
	public Map<String, Object> insert(String table, String idField) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put(idField, nextId(table));
		table(table).add(row);
		return row;
	}

	/** The first record whose field equals value (compared as text), or null. */
	public Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (row.get(field) != null && String.valueOf(row.get(field)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** Every record whose field equals value (compared as text). */
	public List<Map<String, Object>> findAll(String table, String field, Object value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (row.get(field) != null && String.valueOf(row.get(field)).equals(String.valueOf(value))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Great-circle distance in kilometres. */
	public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Page number page (1-based) of size rows. */
	public static <T> List<T> page(List<T> rows, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** The time now as the records keep it (yyyy-MM-dd HH:mm:ss, China time). */
	public static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		return format.format(new Date());
	}
}
