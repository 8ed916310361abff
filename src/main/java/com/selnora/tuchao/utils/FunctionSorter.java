package com.selnora.tuchao.utils;

import com.selnora.tuchao.storage.entity.FunctionBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Puts the home page's services in the order the server gives them (sort, ascending).
 */
public class FunctionSorter {

    public static void sort(List<FunctionBean> functions) {
        Collections.sort(functions, new Comparator<FunctionBean>() {
            @Override
            public int compare(FunctionBean a, FunctionBean b) {
                return a.getSort() - b.getSort();
            }
        });
    }
}
