package ladder.nahc.api.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * A map that evicts its oldest entry when it grows beyond its capacity or
 * when the oldest entry has been held longer than its time limit.
 */
public class DynamicAllocationMap<K, V> extends HashMap<K, V> {
	private static final int DEFAULT_CAPACITY = 20;
	/**
	 * Two minutes in milliseconds, 120000.
	 */
	private static final int DEFAULT_TIME = 2 * 60 * 1000;

	private int capacity = DEFAULT_CAPACITY;
	private int time = DEFAULT_TIME;

	// nodes
	private Queue<AllocationNode> nodes;

	private DataChangeListener dataChangeListener;

	/**
	 * Constructs a dynamically allocating map with a capacity of 20 objects, or
	 * with a time of 2 minutes.
	 */
	public DynamicAllocationMap() {
		super();

		nodes = new LinkedList<>();
	}

	@Override
	public V put(K key, V value) {
		// A key put again drops its earlier node, so each key holds one node, queued at its latest
		// put.
		V v = super.put(key, value);

		Iterator<AllocationNode> it = nodes.iterator();
		while (it.hasNext()) {
			K k = it.next().getKey();
			if (k == null ? key == null : k.equals(key)) {
				it.remove();
			}
		}

		AllocationNode node = new AllocationNode(key);
		nodes.add(node);

		// now check capacity and time
		if (size() > capacity) {
			// since allocation happens virtually one at a time, a poll will
			// suffice
			AllocationNode removal = nodes.poll();

			// At most one entry leaves per put. With capacity 20, putting a 21st key drops the
			// oldest and leaves 20.
			K removing = removal.getKey();

			// The listener runs before removal, so it can still read the value through get.
			notifyOnRemoved(removing);
			remove(removal.getKey());
		} else {
			AllocationNode top = nodes.peek();
			long currentTime = System.currentTimeMillis();

			// Only the oldest node is checked, and only when capacity was not exceeded.
			if (currentTime - top.allocTime > time) {
				AllocationNode removal = nodes.poll();

				K removing = removal.getKey();

				notifyOnRemoved(removing);
				remove(removal.getKey());
			}
		}

		return v;
	}

	private void notifyOnRemoved(Object object) {
		if (dataChangeListener != null) {
			dataChangeListener.onRemoved(object);
		}
	}

	public int getCapacity() {
		return capacity;
	}

	/**
	 * True once size reaches capacity, one put before any capacity eviction.
	 */
	public boolean isFull() {
		return size() >= getCapacity();
	}

	public void setDataChangeListener(DataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	public interface DataChangeListener {
		void onRemoved(Object object);
	}

	/**
	 * Records the put time. Queue order is put order.
	 */
	private class AllocationNode {
		private K key;
		private long allocTime;

		public AllocationNode(K key) {
			this.key = key;
			allocTime = System.currentTimeMillis();
		}

		public K getKey() {
			return key;
		}
	}
}
