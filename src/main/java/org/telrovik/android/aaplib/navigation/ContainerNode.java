package org.telrovik.android.aaplib.navigation;

import android.os.Bundle;

import org.telrovik.android.aaplib.model.content.Container;

/**
 * Used for maintaining a path through the content for the "stack".
 * 
 */
public class ContainerNode {

	// section title of the container
	public String title = null;

	// html file name of the container
	public String filename = null;

	public int currentTab = 0;
	
	// the maintained state for the WebView on this ContainerNode.
	private Bundle webViewState = null;

	// skipped when searching for a back entry
	public boolean shouldSkip = false;
	// skipped on two-pane large tablets
	public boolean handsetOnly = false;

	/**
	 * -1 means no selection; this is also the position the child was attached at.
	 */
	private int selectedIndex = -1;

	private int selectedChildIndex = -1;

	private long selectedEntryId = -1;

	private Long containerId;

	private int type;

	private int bookType;

	/**
	 * Only attachChildAt sets the parent link, so a root node always has a null parent.
	 */
	private ContainerNode parent;
	private ContainerNode child;

	public ContainerNode(Long containerId, int type, int bookType) {
		this.containerId = containerId;
		this.type = type;
		this.bookType = bookType;
	}

	public ContainerNode(Container container) {
		super();
		this.containerId = container.id;
		this.bookType = container.bookType;
		this.type = container.getContainerType();
		this.title = container.getSectionTitle();
		this.filename = container.getFileName();
	}

	/**
	 * Replaces any existing child without clearing the old child's parent link.
	 */
	public void attachChildAt(int selectedIndex, ContainerNode child) {
		this.selectedIndex = selectedIndex;
		this.child = child;
		child.parent = this;
	}

	public Bundle getWebViewState() {
		return webViewState;
	}

	public void setWebViewState(Bundle webViewState) {
		this.webViewState = webViewState;
	}

	/**
	 * Leaves the detached child's parent link in place, so walking upward from that child still
	 * reaches this node.
	 */
	public void detachChild() {
		this.child = null;
	}

	/**
	 * @return the parent
	 */
	public ContainerNode getParent() {
		return parent;
	}

	/**
	 * @return the containerId
	 */
	public Long getContainerId() {
		return containerId;
	}

	/**
	 * @return the child
	 */
	public ContainerNode getChild() {
		return child;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the bookType
	 */
	public int getBookType() {
		return bookType;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedChildIndex(int selectedChildIndex) {
		this.selectedChildIndex = selectedChildIndex;
	}

	public int getSelectedChildIndex() {
		return selectedChildIndex;
	}

	/**
	 * A null argument throws on auto-unboxing into the primitive field.
	 */
	public void setSelectedEntryId(Long selectedEntryId) {
		this.selectedEntryId = selectedEntryId;
	}

	public long getSelectedEntryId() {
		return selectedEntryId;
	}

	/**
	 * @return the closest ancestor that is neither skipped nor handset-only
	 *         on a two-pane large tablet, or null if there is none
	 */
	public ContainerNode findLastBackEntry(boolean twoPane, boolean isLargeTablet) {
		// Starts from this node but only ever tests and returns ancestors, never this node itself.
		ContainerNode node = this;
		while (node.getParent() != null) {
			if (!node.getParent().shouldSkip
					&& (!node.getParent().handsetOnly || (!twoPane || !isLargeTablet))) {
				return node.getParent();
			} else {
				node = node.getParent();
			}
		}
		return null;
	}
	
	// On a two-pane large tablet, returns the first node moving up the tree
	// which is not handsetOnly; otherwise returns this node.
	public ContainerNode findTop(boolean twoPane, boolean isLargeTablet) {
		// Off a two-pane large tablet, handsetOnly nodes are shown, so no upward search is needed;
		// returns null if every node up to the root is handsetOnly.
		if (twoPane && isLargeTablet) {
			ContainerNode top = null;
			ContainerNode node = this;
			while (node != null) {
				// return first non-handsetOnly node moving UP the tree
				if (!node.handsetOnly) {
					top = node;
					break;
				}
				node = node.getParent();
			}
			return top;
		} else {
			return this;
		}
	}
}
