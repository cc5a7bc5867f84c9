package com.dorberio.cbank.domain.menu;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Leaf entry of an ItemMenu. It starts disabled and with empty strings, not nulls.
 */
public class ItemSubMenu implements Persistible {

	private Long id = null;
	private String label = "";
	private String link = "";
	private String color = "";
	private Boolean enabled = new Boolean(false);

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
	 * Returns the link.
	 * 
	 * @return String
	 */
	public String getLink() {
		return link;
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

	/**
	 * Every key is always written, with null for any unset field. The id is written as a string,
	 * and enabled as the Boolean object itself.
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
		if (this.link != null) {
			hashMap.put("link", this.link);
		} else {
			hashMap.put("link", null);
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
		return hashMap;
	}
}
