package com.dorberio.cbank.domain.operaciones.utils.graph;

/**
 * A state of an operation's workflow and the states it may move to. The successor array is kept
 * as given, so a slot filled after construction (a node listing itself) counts.
 */
public class Node {

	private final Long id;
	private final Node[] nodes;
	private final String name;

	public Node(Long id, Node[] nodes, String name) {
		this.id = id;
		this.nodes = nodes;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public Node[] getNodes() {
		return nodes;
	}

	public String getName() {
		return name;
	}

	/**
	 * Whether the state with the given id is one of this node's successors.
	 */
	public boolean leadsTo(Long stateId) {
		// A node built without a successor array leads nowhere, and a null id matches no state.
		if (nodes == null || stateId == null) {
			return false;
		}
		for (int i = 0; i < nodes.length; i++) {
			// Empty slots are skipped. The match is on id, not identity, so a different Node
			// object with the same id counts.
			if (nodes[i] != null && stateId.equals(nodes[i].getId())) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return name + "(" + id + ")";
	}
}
