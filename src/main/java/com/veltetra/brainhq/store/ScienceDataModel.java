/*
 * Row models for a science list. Each subclass fixes its type code in its constructor, so an
 * adapter can pick a layout through getType. Fields are filled through setters after construction;
 * strings start empty and photo starts at 0, so a getter returns null only after a setter was
 * given null.
 */
package com.veltetra.brainhq.store;

/**
 * A row of a science list: its type indexes ScienceAdapter's layouts (0 name, 1 person, 2
 * description).
 */
public abstract class ScienceDataModel {
    private final int type;

    /**
     * Package-private, so only the nested row classes and this package can create rows.
     */
    ScienceDataModel(int type) {
        this.type = type;
    }

    public int getType() { return type; }

    public static class SDMName extends ScienceDataModel {
        private String title = "";

        public SDMName() { super(0); }

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }

    public static class SDMPerson extends ScienceDataModel {
        private String key = "";
        private int photo;
        private String name = "";
        private String title = "";

        public SDMPerson() { super(1); }

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public int getPhoto() { return photo; }
        public void setPhoto(int photo) { this.photo = photo; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }

    public static class SDMDesc extends ScienceDataModel {
        private String desc = "";

        public SDMDesc() { super(2); }

        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
    }
}
