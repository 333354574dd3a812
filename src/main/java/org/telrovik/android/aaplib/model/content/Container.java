/*
 * Node of a book's content tree. Gson fills it from JSON using the SerializedName keys, with
 * nested children arriving in containers. The cursor constructor rebuilds a single node from a
 * stored row, including id, parent id and book type, but no children. containerType holds one of
 * the TYPE_ constants and decides where getTitle reads the title from.
 */
package org.telrovik.android.aaplib.model.content;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.telrovik.android.aaplib.provider.container.ContainerCursor;

public class Container {
    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_NORMAL_LIST = 1;
    public static final int TYPE_ALPHABETICAL_LIST = 2;
    public static final int TYPE_TABS = 3;
    public static final int TYPE_EXPANDABLE_LIST_ITEM = 4;
    public static final int TYPE_HTML_FILE = 5;
    public static final int TYPE_FIGURES = 6;
    public static final int TYPE_FIGURE = 7;
    public static final int TYPE_TABLES = 8;
    public static final int TYPE_MAIN = -100;
    public static final int TYPE_ONLINE_CONTENT = -99;
    public static final int TYPE_SPECIAL= -101;
    @SerializedName("Title")
    private String title;
    @SerializedName("Ordinal")
    private Integer ordinal;
    @SerializedName("Filename")
    private String fileName;
    @SerializedName("ContainerType")
    private Integer containerType;
    @SerializedName("Containers")
    private List<Container> containers = new ArrayList<>();
    @SerializedName("LastAccessed")
    private Date lastAccessed;
    @SerializedName("Attributes")
    private Attributes attributes;
    @SerializedName("BookmarkId")
    private String bookmarkId;

    /**
     * Extra state that the content JSON does not carry; set only from the cursor.
     */
    private Boolean isTab = false;
    /**
     * Like isTab, starts false and is overwritten only by the cursor constructor; the boolean
     * getters unbox it, so it must not become null.
     */
    private Boolean isExpandableChild = false;
    public Long id;
    public Long parentId;
    @SerializedName("SectionTitle")
    private String sectiontitle;
    public Integer bookType;

    public Container() {

    }

    /**
     * Builds a node with no id, parent id or attributes. getCaption then returns null, and
     * getTitle works only for non-figure types because attributes stays null.
     */
    public Container(String title, Integer ordinal, String filename, Integer containerType, int bookType) {
        this.title = title;
        this.ordinal = ordinal;
        this.fileName = filename;
        this.containerType = containerType;
        this.bookType = bookType;
    }

    /**
     * Creates a fresh Attributes with the row's caption and a copy of the title, so getTitle
     * returns the row title for figures too.
     */
    public Container(ContainerCursor c) {
        this.id = c.getId();
        this.parentId = c.getParentid();
        this.title = c.getTitle();
        this.sectiontitle = c.getSectiontitle();
        this.ordinal = c.getOrdinal();
        this.lastAccessed = c.getLastaccessed();
        this.fileName = c.getFilename();
        this.bookType = c.getBooktype();
        this.containerType = c.getContainertype();
        this.isTab = c.getIstab();
        this.isExpandableChild = c.getIsexpandablechild();
        this.attributes = new Attributes();
        this.attributes.caption = c.getCaption();
        this.attributes.title = this.title;
        this.bookmarkId = c.getBookmarkid();
    }

    /**
     * Figures take their title from attributes and all other types from title; containerType must
     * be non-null, since equals is called on it.
     */
    public String getTitle() {
        if(containerType.equals(TYPE_FIGURE))
            return attributes.title;
        else
            return title;
    }

    public String getSectionTitle() {
        return sectiontitle;
    }

    public Integer getOrdinal() {
        return this.ordinal;
    }

    public List<Container> getContainers() {
        return containers;
    }

    public String getFileName() {
        return fileName;
    }

    public Date getLastAccessed() {
        return this.lastAccessed;
    }

    public Integer getContainerType() {
        return this.containerType;
    }

    public String getBookmarkId() {
        return this.bookmarkId;
    }

    public boolean isTab() {

        return this.isTab;
    }

    public boolean isExpandableChild() {

        return this.isExpandableChild;
    }

    /**
     * Returns null when no attributes were set, as with the five-argument constructor.
     */
    public String getCaption() {
        if(attributes != null)
            return attributes.caption;
        else
            return null;
    }


    private class Attributes {
        @SerializedName("Caption")
        public String caption;
        @SerializedName("Title")
        public String title;
    }
}
