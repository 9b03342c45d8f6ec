package ladder.nahc.api.util;

import java.util.HashMap;

/**
 * A map-wrapper class that associates hash codes with given data objects.
 */
public class HashedMap<K, V> extends HashMap<K, HashedMap<K, V>.Node> {

	// puts in the node
	public void putNode(K key, Node node) {
		// Replaces any node already under key.
		super.put(key, node);
	}
	
	public void put(K key, String hash, V value) {
		putNode(key, new Node(hash, value));
	}

	// gets the hash
	public String getHash(String key) {
		// Looks up by String through HashMap.get, so it only finds entries whose key equals that
		// string. A missing key gives null.
		Node node = get(key);

		return node != null ? node.getHash() : null;
	}

	public V getValue(String key) {
		Node node = get(key);

		// Gives null both for a missing key and for a stored null value.
		return node != null && node.getValue() != null ? node.getValue() : null;
	}

	// node class 
	public class Node {
		private String hash;
		private V value;

		/**
		 * Node is an inner class, so each one is bound to the map instance that created it.
		 */
		public Node(String hash, V value) {
			this.hash = hash;
			this.value = value;
		}

		public String getHash() {
			return hash;
		}

		public void setHash(String hash) {
			this.hash = hash;
		}

		public V getValue() {
			return value;
		}

		public void setValue(V value) {
			this.value = value;
		}
	}
}
