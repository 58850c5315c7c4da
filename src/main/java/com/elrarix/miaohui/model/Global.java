/*
 * Converts the string codes attached to service offers and bids into Chinese display text, and
 * converts one kind of label back into its code. Each static method compares its input against
 * fixed code strings and falls back to a default label when nothing matches, so null or empty
 * input returns that default instead of throwing. getType reverses getTypeString for the twelve
 * codes that method knows, and getServiceTimeString expands a comma-separated list of day codes.
 * The methods share no state.
 */
package com.elrarix.miaohui.model;

import android.text.TextUtils;

public final class Global {
    /**
     * Codes "1" to "3" select a label for where the service takes place; null, empty or any other
     * code returns the English fallback "other".
     */
    public static String getServiceTypeString(String serviceType) {
        String result = "other";
        // The empty statement leaves result at its default, and it guards the later
        // equalsIgnoreCase calls against a null receiver.
        if (TextUtils.isEmpty(serviceType));
        else if (serviceType.equalsIgnoreCase("1")) {
            result = "我到ta那里去";
        }
        else if (serviceType.equalsIgnoreCase("2")) {
            result = "ta到我这里来";
        }
        else if (serviceType.equalsIgnoreCase("3")) {
            result = "沟通商议决定";
        }
        return result;
    }

    /**
     * Each comma-separated item becomes a weekday label, and the labels are joined by " ; ", so
     * "1,3,8" yields three items and the output 周一 ; 周三 ; 沟通决定.
     */
    public static String getServiceTimeString(String serviceTime) {
        String result = "other";
        
        if (TextUtils.isEmpty(serviceTime));
        else {
            StringBuilder temp = null;
            // String.split drops trailing empty strings, so "1,2," yields two items, while an
            // inner empty item, as in "1,,2", reaches the final else branch.
            String[] array = serviceTime.split(",");
            for (String item : array) {
                // The builder is created on the first item, so the separator goes only between
                // items and never before the first one.
                if (temp == null) {
                    temp = new StringBuilder();
                }
                else {
                    temp.append(" ; ");
                }
                
                if (item.equalsIgnoreCase("1")) {
                    temp.append("周一");
                }
                else if (item.equalsIgnoreCase("2")) {
                    temp.append("周二");
                }
                else if (item.equalsIgnoreCase("3")) {
                    temp.append("周三");
                }
                else if (item.equalsIgnoreCase("4")) {
                    temp.append("周四");
                }
                else if (item.equalsIgnoreCase("5")) {
                    temp.append("周五");
                }
                else if (item.equalsIgnoreCase("6")) {
                    temp.append("周六");
                }
                else if (item.equalsIgnoreCase("7")) {
                    temp.append("周日");
                }
                else if (item.equalsIgnoreCase("8")) {
                    temp.append("沟通决定");
                }
                else {
                    temp.append("沟通决定");
                }
            }
            
            result = temp.toString();
        }
        return result;
    }

    /**
     * Codes "1" to "12" each map to an activity label; null, empty or unknown codes return 其他.
     */
    public static String getTypeString(String type) {
        String typeName = "其他";
        if (TextUtils.isEmpty(type)) {
            typeName = "其他";
        }
        else if (type.equalsIgnoreCase("1")) {
            typeName = "约逛街";
        }
        else if (type.equalsIgnoreCase("2")) {
            typeName = "约电影";
        }
        else if (type.equalsIgnoreCase("3")) {
            typeName = "约骑行";
        }
        else if (type.equalsIgnoreCase("4")) {
            typeName = "帮递纸条";
        }
        else if (type.equalsIgnoreCase("5")) {
            typeName = "约吃饭";
        }
        else if (type.equalsIgnoreCase("6")) {
            typeName = "约咖啡";
        }
        else if (type.equalsIgnoreCase("7")) {
            typeName = "陪打台球";
        }
        else if (type.equalsIgnoreCase("8")) {
            typeName = "陪上课";
        }
        else if (type.equalsIgnoreCase("9")) {
            typeName = "陪上自习";
        }
        else if (type.equalsIgnoreCase("10")) {
            typeName = "陪打游戏";
        }
        else if (type.equalsIgnoreCase("11")) {
            typeName = "装女朋友";
        }
        else if (type.equalsIgnoreCase("12")) {
            typeName = "约跑步";
        }        
        return typeName;
    }
    
    /**
     * Inverse of getTypeString, so getType(getTypeString("5")) yields "5"; unknown, null or empty
     * labels give "0", and 其他, the fallback of getTypeString, also maps back to "0".
     */
    public static String getType(String typeString) {
        String type = "0";
        if (TextUtils.isEmpty(typeString)) {
            type = "0";
        }
        else if (typeString.equalsIgnoreCase("约逛街")) {
            type = "1";
        }
        else if (typeString.equalsIgnoreCase("约电影")) {
            type = "2";
        }
        else if (typeString.equalsIgnoreCase("约骑行")) {
            type = "3";
        }
        else if (typeString.equalsIgnoreCase("帮递纸条")) {
            type = "4";
        }
        else if (typeString.equalsIgnoreCase("约吃饭")) {
            type = "5";
        }
        else if (typeString.equalsIgnoreCase("约咖啡")) {
            type = "6";
        }
        else if (typeString.equalsIgnoreCase("陪打台球")) {
            type = "7";
        }
        else if (typeString.equalsIgnoreCase("陪上课")) {
            type = "8";
        }
        else if (typeString.equalsIgnoreCase("陪上自习")) {
            type = "9";
        }
        else if (typeString.equalsIgnoreCase("陪打游戏")) {
            type = "10";
        }
        else if (typeString.equalsIgnoreCase("装女朋友")) {
            type = "11";
        }
        else if (typeString.equalsIgnoreCase("约跑步")) {
            type = "12";
        }    
        return type;  
    }

    /**
     * Only "1" and "2" change the result; null, empty or any other status, such as "0", keeps the
     * default not-replied label.
     */
    public static String getBidStatusString(String status) {
        String ret = "未回复";
        if ("2".equals(status)) {
            ret = "拒绝";
        }
        else if ("1".equals(status)) {
            ret = "同意";
        }

        return ret;
    }
}
