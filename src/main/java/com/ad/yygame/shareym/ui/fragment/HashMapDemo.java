/*
 * Builds a map from two group keys to inner maps of names to ages, then prints each group key,
 * followed by its tab-indented name and age pairs and a blank line.
 */
package com.ad.yygame.shareym.ui.fragment;

import java.util.HashMap;
import java.util.Map;

public class HashMapDemo {

    public static void main(String[] args) {
        HashMap<String, Integer> hm2 = new HashMap<>();
        hm2.put("\u5F20\u4E09", 20);
        hm2.put("\u674E\u56DB", 22);
    
        HashMap<String, Integer> hm3 = new HashMap<>();
        hm3.put("\u738B\u4E94", 21);
        hm3.put("\u8D75\u516D", 23);
    
        HashMap<String, HashMap<String, Integer>> hm1 = new HashMap<>();
        hm1.put("1\u73ED", hm2);
        hm1.put("2\u73ED", hm3);

        // HashMap iteration follows hash order, not insertion order, so groups and names may print
        // in a different order than they were put.
        for (Map.Entry<String, HashMap<String, Integer>> hm1Entry : hm1.entrySet()) {
            String bjName = hm1Entry.getKey();
            System.out.println(bjName);
        
            HashMap<String, Integer> hm1Value = hm1Entry.getValue();
            for (Map.Entry<String, Integer> hm2Entry : hm1Value.entrySet()) {
                String name = hm2Entry.getKey();
                Integer age = hm2Entry.getValue();
                System.out.println("\t" + name + " " + age);
            }
            System.out.println();
        }
    }
    
}
