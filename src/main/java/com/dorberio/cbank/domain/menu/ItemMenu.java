package com.dorberio.cbank.domain.menu;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Top-level menu entry whose submenus are ItemSubMenu objects, held in a list that is created
 * lazily.
 */
public class ItemMenu implements Persistible {
	private Long id = null;
	private String label = "";
	private String color = "";
	/**
	 * New items start enabled, unlike ItemSubMenu, which starts disabled.
	 */
	private Boolean enabled = new Boolean(true);
	private List itemsSubMenu;

	/**
	 * Returns the color.
	 * 
	 * @return String
	 */
	public String getColor() {
		return color;
	}

	/**
	 * Returns the enabled.
	 * 
	 * @return Boolean
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	/**
	 * Returns the id.
	 * 
	 * @return Long
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Returns the label.
	 * 
	 * @return String
	 */
	public String getLabel() {
		return label;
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
	 * Returns the itemsSubMenu.
	 * 
	 * @return List
	 */
	public List getItemsSubMenu() {
		return itemsSubMenu;
	}

	/**
	 * Sets the itemsSubMenu.
	 * 
	 * @param itemsSubMenu
	 *            The itemsSubMenu to set
	 */
	public void setItemsSubMenu(List itemsSubMenu) {
		this.itemsSubMenu = itemsSubMenu;
	}

	/**
	 * addItemSubMenu.
	 * 
	 * @param itemSubMenu
	 *            The itemSubMenu to add
	 */
	public void addItemSubMenu(ItemSubMenu itemSubMenu) {
		if (this.itemsSubMenu == null) {
			// The list is created on the first add, so getItemsSubMenu returns null until
			// something has been added.
			this.itemsSubMenu = CollectionFactory.createList();
		}
		this.itemsSubMenu.add(itemSubMenu);
	}

	/**
	 * The id is written as a string. Null fields are stored with explicit null values, so every
	 * key is always present.
	 */
	public Map toHashMap() {
		Map hashMap = CollectionFactory.createMap();
		if (this.id != null) {
			hashMap.put("id", this.id.toString());
		} else {
			hashMap.put("id", null);
		}
		if (this.label != null) {
			hashMap.put("label", this.label);
		} else {
			hashMap.put("label", null);
		}
		if (this.color != null) {
			hashMap.put("color", this.color);
		} else {
			hashMap.put("color", null);
		}
		if (this.enabled != null) {
			hashMap.put("enabled", this.enabled);
		} else {
			hashMap.put("enabled", null);
		}
		// Submenus are collected into a Set, so their list order is lost and equal maps merge into
		// one.
		Set _itemsSubMenu = CollectionFactory.createSet();
		if (this.itemsSubMenu != null) {
			Iterator i = this.itemsSubMenu.iterator();
			while (i.hasNext()) {
				ItemSubMenu itSubMe = (ItemSubMenu) i.next();
				_itemsSubMenu.add(itSubMe.toHashMap());
			}
		}
		// An empty or absent submenu list is written as null, not as an empty set.
		if (_itemsSubMenu.size() != 0) {
			hashMap.put("itemsSubMenu", _itemsSubMenu);
		} else {
			hashMap.put("itemsSubMenu", null);
		}
		return hashMap;
	}
}
