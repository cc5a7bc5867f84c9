package coop.credicoop.cbank.domain.xmladherente.diff;

import coop.credicoop.cbank.domain.xmladherente.utils.IdentificableTags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Elements of an adherent's XML snapshot (accounts, operators, components, limits...), kept in the
 * order they were added.
 */
public class SortableList {

	private List<IdentificableTags> sortableList = new ArrayList<IdentificableTags>();

	public void add(IdentificableTags element) {
		sortableList.add(element);
	}

	/**
	 * Walks the elements in the order they were added.
	 */
	public Iterator<IdentificableTags> iterator() {
		return sortableList.iterator();
	}

	/**
	 * This is the backing list itself, not a copy, so adding or removing through it changes this
	 * object.
	 */
	public List<IdentificableTags> getSortableList() {
		return sortableList;
	}
}
