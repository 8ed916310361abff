/*
 * Holds a list of strings that starts empty and has only a getter, so callers fill or read it in
 * place.
 */
package com.selnora.tuchao.storage.entity;

import java.util.ArrayList;
import java.util.List;

public class PartsInfo {
    private static final String JSON_NODE_PARTS = "parts";

    private List<String> lstPart = new ArrayList<>();


    public List<String> getLstPart() {
        return lstPart;
    }


}
