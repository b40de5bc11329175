/*
 * Holds one specification's title and its list of values, each a SmallClassification carrying only
 * a name; the title and list are filled through setters.
 */
package com.ixbefen.kangxu.widget.shoppingselect;

import java.util.List;

/**
 * A specification title and its selectable values.
 */
public class BigClassification {

    private String title;
    private List<SmallClassification> list;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(List<SmallClassification> list) {
        this.list = list;
    }

    /**
     * One selectable value.
     */
    public static class SmallClassification {

        /**
         * The value's display text.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
