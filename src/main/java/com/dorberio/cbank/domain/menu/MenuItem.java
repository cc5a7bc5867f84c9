package com.dorberio.cbank.domain.menu;

import com.dorberio.cbank.common.HashMapComparator;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Item de un Menu
 * 
 * @see com.dorberio.cbank.domain.menu.ItemMenu
 * 
 */
public class MenuItem implements Persistible {

	/*
	 * ======================== Campos
	 * ========================
	 */
	private Long id = null;
	private String label = "";
	private String link = "";
	private String color = "";
	/**
	 * Set to true by the constructor, not here, so all new items start enabled.
	 */
	private Boolean enabled;
	private Integer order = null;
	/**
	 * Created by the constructor. If setChilds(null) is called, addChild and toHashMap throw
	 * NullPointerException.
	 */
	private List childs;

	/*
	 * ==================== Constructores =======================
	 */
	public MenuItem() {
		this.enabled = new Boolean(true);
		this.childs = CollectionFactory.createList();
	}

	/*
	 * ====================== Operaciones =====================
	 */

	/**
	 * @return Returns the childs.
	 */
	public List getChilds() {
		return childs;
	}

	/**
	 * @return Returns the order.
	 */
	public Integer getOrder() {
		return order;
	}

	/**
	 * @param order
	 *            The order to set.
	 */
	public void setOrder(Integer order) {
		this.order = order;
	}

	/**
	 * Will return the property.
	 * 
	 * @return Returns the property.
	 */
	public String getColor() {
		return color;
	}

	/**
	 * Will return the property.
	 * 
	 * @return Returns the property.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	/**
	 * Will return the property.
	 * 
	 * @return Returns the property.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Will return the property.
	 * 
	 * @return Returns the property.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Will return the property.
	 * 
	 * @return Returns the property.
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @param childs
	 *            The childs to set.
	 */
	public void setChilds(List childs) {
		this.childs = childs;
	}

	/**
	 * Sets the color.
	 * 
	 * @param color
	 *            The color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * Sets the enabled.
	 * 
	 * @param enabled
	 *            The enabled to set
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            The id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Sets the label.
	 * 
	 * @param label
	 *            The label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Sets the link.
	 * 
	 * @param link
	 *            The link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}

	public void addChild(MenuItem menuItem) {
		this.childs.add(menuItem);
	}

	public Map toHashMap() {
		Map hashMap = CollectionFactory.createMap();
		hashMap.put("id", (this.id != null) ? this.id.toString() : null);
		hashMap.put("label", this.label);
		hashMap.put("link", this.link);
		hashMap.put("color", this.color);
		hashMap.put("enabled", (this.enabled != null) ? this.enabled.toString() : null);
		// Items without an order get "99999" so that they sort last. The comparison is on strings,
		// so "10" comes before "9" unless HashMapComparator parses numbers.
		hashMap.put("order", (this.order != null) ? this.order.toString() : "99999");
		Iterator i = this.childs.iterator();
		List _childs = new LinkedList();
		while (i.hasNext()) {
			MenuItem child = (MenuItem) i.next();
			_childs.add(child.toHashMap());
		}
		// Children are sorted by order and then by label. Recursion sorts each level, and the
		// childs list in the map is never null.
		Collections.sort(_childs, new HashMapComparator("order", "label"));
		hashMap.put("childs", _childs);
		return hashMap;
	}

	public String toString() {
		return "MenuItem: " + this.getId();
	}

}
