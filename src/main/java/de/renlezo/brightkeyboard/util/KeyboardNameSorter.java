/*
 * Reorders the keyboard names inside each group of a grouped map without changing the groups
 * themselves. Within a group, names sort first by the word between the first and second underscore
 * (the "type"), then by a known suffix (the "form"), and finally alphabetically. The input is
 * copied, so the caller's lists are left as they were.
 */
package de.renlezo.brightkeyboard.util;

import de.renlezo.generalclasses.bl.EasySortedMapXToListOfY;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KeyboardNameSorter {


    /**
     * Builds a new map and adds each group's entries in sorted order. The per-group order is
     * decided entirely by sortByForm.
     */
    public static EasySortedMapXToListOfY<String, String> sortByKeyboardForm(EasySortedMapXToListOfY<String, String> xListOfY){
        EasySortedMapXToListOfY<String, String> result = new EasySortedMapXToListOfY<>();
        for(String groupName : xListOfY.keySet()){
            List<String> originalList = xListOfY.get(groupName);
            List<String> newList = sortByForm(originalList);
            for(String entry : newList){
                result.add(groupName, entry);
            }
        }
        return result;
    }

    private static List<String> sortByForm(List<String> originalList){
        // Sorts a copy, because Collections.sort works in place.
        List<String> newList = new ArrayList<>(originalList);
        Collections.sort(newList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int typeIndex1 = readTypeIndex(o1);
                int typeIndex2 = readTypeIndex(o2);
                // Subtraction cannot overflow here: type indexes lie in 0..12 and form indexes in
                // 1..100. For example, "x_latin_pc" against "x_latin_qwerty": both types give 1,
                // the forms give 4 and 2, so the qwerty name sorts first.
                int typeDiff = typeIndex1 - typeIndex2;
                if(typeDiff != 0){
                    return typeDiff;
                }

                int index1 = readFormIndex(o1);
                int index2 = readFormIndex(o2);

                if(index1 == index2){
                    // Same type and same form fall back to natural String order, which keeps the
                    // sort total and deterministic.
                    return o1.compareTo(o2);
                }

                return index1 - index2;
            }
        });
        return newList;
    }

    /**
     * Takes the text between the first two underscores. For "kb_latin_qwerty" that is "latin",
     * which gives 1. A name with fewer than two underscores, or an unlisted type, gives 0, so such
     * names sort before all listed types.
     */
    private static int readTypeIndex(String name){
        int firstIndex = name.indexOf("_");
        if(firstIndex < 0)return 0;
        int secondIndex = name.indexOf("_", firstIndex + 1);
        if(secondIndex < 0)return 0;
        String type = name.substring(firstIndex +1, secondIndex);

        if("latin".equals(type)){
            return 1;
        }
        if("phonetic".equals(type)){
            return 2;
        }
        if("deutsch".equals(type)){
            return 3;
        }
        if("francais".equals(type)){
            return 4;
        }
        if("italiano".equals(type)){
            return 5;
        }
        if("hebrew".equals(type)){
            return 6;
        }
        if("hindi".equals(type)){
            return 7;
        }
        if("tamil".equals(type)){
            return 8;
        }
        if("programmer".equals(type)){
            return 9;
        }
        if("abnt".equals(type)){
            return 10;
        }
        if("f".equals(type)){
            return 11;
        }
        if("q".equals(type)){
            return 12;
        }

        return 0;
    }

    private static int readFormIndex(String name){
        // The "_plus" variants rank before the plain forms. "_qwerty_plus" does not end in
        // "_qwerty", so these checks do not shadow each other.
        if(name.endsWith("_qwerty_plus"))return 1;
        if(name.endsWith("_qwertz_plus"))return 1;
        if(name.endsWith("_azerty_plus"))return 1;

        if(name.endsWith("_qwerty"))return 2;
        if(name.endsWith("_qwertz"))return 2;
        if(name.endsWith("_azerty"))return 2;

        if(name.endsWith("_small"))return 3;

        if(name.endsWith("_pc"))return 4;
        if(name.endsWith("_pc_plus"))return 5;

        // Must come before the "_margin" check, because every name ending in "_no_margin" also
        // ends in "_margin" and would otherwise get 7.
        if(name.endsWith("_no_margin"))return 6;
        if(name.endsWith("_margin"))return 7;

        // An unrecognised suffix sorts after every known form within the same type.
        return 100;
    }

}
