/*
 * Holds a category list that starts empty and has no setter. The getter hands out the same mutable
 * list, so changes made through it persist in this object.
 */
package com.selnora.tuchao.storage.entity;

import java.util.ArrayList;
import java.util.List;

public class LeveledCategoryInfo {
    private static final String JSON_NODE_CATEGORIES = "categories";

    private List<CategoryInfo> lstCategory = new ArrayList<>();

    public List<CategoryInfo> getLstCategory() {
        return lstCategory;
    }

}
