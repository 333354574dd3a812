/*
 * Converts a chain of ContainerNode objects to and from Gson JSON trees, one nested object per
 * node. serialize starts at the given node and recurses down its child links, writing each node's
 * scalar fields and nesting the child object under "child". deserialize walks the same nesting and
 * relinks each child with attachChildAt, which also restores the parent pointers. Only downward
 * links are written, so serializing a node in the middle of a stack drops its ancestors. The
 * WebView state bundle is never written, so restored nodes start without one.
 */
package org.telrovik.android.aaplib.navigation;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Implementing both interfaces lets one instance serve as the Gson type adapter for reading and
 * for writing ContainerNode.
 */
public class ContainerNodeSerializer implements
		JsonSerializer<ContainerNode>, JsonDeserializer<ContainerNode> {
	/**
	 * These are the exact keys deserialize looks up, so renaming one makes JSON written under the
	 * old name fail to load, because required keys come back null.
	 */
	public static final String ELEMENT_BOOKTYPE = "bookType";
	public static final String ELEMENT_TYPE = "type";
	public static final String ELEMENT_CONTAINER_ID = "containerId";
	public static final String ELEMENT_CURRENT_TAB = "currentTab";
	public static final String ELEMENT_SELECTED_INDEX = "selectedIndex";
	public static final String ELEMENT_SELECTED_CHILD_INDEX = "selectedChildIndex";
	public static final String ELEMENT_SELECTED_ENTRY_ID = "selectedEntryId";
	public static final String ELEMENT_SHOULD_SKIP = "shouldSkip";
	public static final String ELEMENT_HANDSET_ONLY = "handsetOnly";
	public static final String ELEMENT_TITLE = "title";
	public static final String ELEMENT_FILENAME = "filename";
	public static final String ELEMENT_CHILD = "child";

	@Override
	public JsonElement serialize(ContainerNode src, Type typeOfSrc,
			JsonSerializationContext context) {
		JsonObject jsonContainerNode = new JsonObject();
		jsonContainerNode.addProperty(ELEMENT_BOOKTYPE, src.getBookType());
		jsonContainerNode.addProperty(ELEMENT_TYPE, src.getType());
		// A null containerId is written as JSON null, which the writer may leave out; either way it
		// is read back as null.
		jsonContainerNode
				.addProperty(ELEMENT_CONTAINER_ID, src.getContainerId());
		jsonContainerNode.addProperty(ELEMENT_CURRENT_TAB, src.currentTab);
		jsonContainerNode.addProperty(ELEMENT_SELECTED_INDEX,
				src.getSelectedIndex());
		jsonContainerNode.addProperty(ELEMENT_SELECTED_CHILD_INDEX,
				src.getSelectedChildIndex());
		jsonContainerNode.addProperty(ELEMENT_SELECTED_ENTRY_ID,
				src.getSelectedEntryId());
		jsonContainerNode.addProperty(ELEMENT_SHOULD_SKIP, src.shouldSkip);
		jsonContainerNode.addProperty(ELEMENT_HANDSET_ONLY, src.handsetOnly);

		// Title and filename are written only when set, and deserialize assigns them only when
		// present, so a null value comes back as null.
		if (src.title != null) {
			jsonContainerNode.addProperty(ELEMENT_TITLE, src.title);
		}

		if (src.filename != null) {
			jsonContainerNode.addProperty(ELEMENT_FILENAME, src.filename);
		}

		// The child goes through this method directly rather than through context, so every level
		// of the chain gets the same layout; recursion depth equals the number of nodes below src.
		if (src.getChild() != null) {
			jsonContainerNode.add(ELEMENT_CHILD,
					serialize(src.getChild(), typeOfSrc, context));
		}
		return jsonContainerNode;
	}

	@Override
	public ContainerNode deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();
		
		// Every scalar field written by serialize but the container id is required here; a missing
		// key makes get return null and throws a NullPointerException.
		JsonElement containerId = jsonObject.get(ELEMENT_CONTAINER_ID);
		ContainerNode containerNode = new ContainerNode(containerId == null || containerId.isJsonNull() ?
				null : containerId.getAsLong(), jsonObject.get(ELEMENT_TYPE)
				.getAsInt(), jsonObject.get(ELEMENT_BOOKTYPE).getAsInt());
		
		containerNode.currentTab  = jsonObject.get(ELEMENT_CURRENT_TAB).getAsInt();
		containerNode.setSelectedIndex(jsonObject.get(ELEMENT_SELECTED_INDEX).getAsInt());
		containerNode.setSelectedChildIndex(jsonObject.get(ELEMENT_SELECTED_CHILD_INDEX).getAsInt());
		containerNode.setSelectedEntryId(jsonObject.get(ELEMENT_SELECTED_ENTRY_ID).getAsLong());
		containerNode.handsetOnly = jsonObject.get(ELEMENT_HANDSET_ONLY).getAsBoolean();
		containerNode.shouldSkip = jsonObject.get(ELEMENT_SHOULD_SKIP).getAsBoolean();
		// The child is attached at this node's own selectedIndex, so the index just set is written
		// again unchanged. Example: a root with selectedIndex 2 and one nested child gets that
		// child linked back to the root as its parent, with selectedIndex still 2.
		if (jsonObject.get(ELEMENT_CHILD) != null) {
			containerNode.attachChildAt(jsonObject.get(ELEMENT_SELECTED_INDEX).getAsInt(), deserialize(jsonObject.get(ELEMENT_CHILD).getAsJsonObject(), typeOfT, context));
		}
		if (jsonObject.get(ELEMENT_TITLE) != null) {
			containerNode.title = jsonObject.get(ELEMENT_TITLE).getAsString();
		}
		if (jsonObject.get(ELEMENT_FILENAME) != null) {
			containerNode.filename = jsonObject.get(ELEMENT_FILENAME).getAsString();
		}
		return containerNode;
	}
}
