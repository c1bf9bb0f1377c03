/*
 * Wraps a HashMap from String keys to any values, with typed getters that return null, or an empty
 * string, instead of throwing when a key is missing or holds another type. Nested maps are looked
 * for as EAMap values and lists as java.util.List. The class is Serializable.
 */
package com.ea.utility;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EAMap implements Serializable {

	// ==================================================
	// 变量定义
	// ==================================================

	private static final long serialVersionUID = -5187288099311758986L;

	private Map<String, Object> _map = null; // 数据键值映射

	// ==================================================
	// 构造方法
	// ==================================================

	/**
	 * 构造方法
	 */
	public EAMap() {
		this._map = new HashMap<String, Object>();
	}

	/**
	 * 构造方法
	 */
	public EAMap(Map<String, Object> map) {
		// Entries are copied into a new HashMap, so later changes to the passed map do not show
		// here. The values themselves are shared.
		this._map = new HashMap<String, Object>();
		this._map.putAll(map);
	}

	// ==================================================
	// 业务方法
	// ==================================================

	/**
	 * 获取实体
	 */
	public Map<String, Object> entry() {
		// Returns the live backing map, so writes through it change this EAMap.
		return this._map;
	}

	/**
	 * 获取数据列表
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getArray(String key) {
		List<T> retV = null;

		if (this._map != null && this._map.containsKey(key)) {
			Object obj = this._map.get(key);
			if (obj != null && obj instanceof List) {
				// Only the List type is checked, not the element type T. A wrong T shows up later
				// as a ClassCastException in the caller.
				retV = (List<T>) obj;
			}
		}

		return retV;
	}

	/**
	 * 获取字典对象
	 */
	public EAMap getMap(String key) {
		EAMap retV = null;

		if (this._map != null && this._map.containsKey(key)) {
			Object obj = this._map.get(key);
			if (obj != null && obj instanceof EAMap) {
				retV = (EAMap) obj;
			}
		}

		return retV;
	}

	/**
	 * 读取字符串
	 */
	public String getString(String key) {
		String retV = "";

		if (this._map != null && this._map.containsKey(key)) {
			Object obj = this._map.get(key);
			// A missing key gives an empty string, but a key stored with a null value gives null,
			// so callers must handle both.
			retV = (obj == null) ? null : obj.toString();
		}

		return retV;
	}

	/**
	 * 获取数据集合
	 */
	public <T> Collection<T> getValues() {
		if (this._map == null) {
			return null;
		}
		// Returns a live view of the values through an unchecked cast.
		return (Collection<T>) this._map.values();
	}

	/**
	 * 检查是否为空
	 */
	public boolean isEmpty() {
		return (this._map == null || this._map.size() <= 0);
	}

	/**
	 * 添加数据
	 */
	public void put(String key, Object value) {
		this._map.put(key, value);
	}

	/**
	 * 添加数据
	 */
	public void putAll(Map<String, Object> map) {
		this._map.putAll(map);
	}

	/**
	 * 删除数据
	 */
	public void remove(String key) {
		this._map.remove(key);
	}
}
