/*
 * Holds shared string keys and values: entity kinds, tree node field names, intent prefixes and
 * the "NA" placeholder.
 */
package io.evrilor.soip.android.sdk.constants;

public interface TextConstants {

    String NOT_AVAILABLE = "NA";

    String INFERRED = "inferred";

    String DATE = "date";
    String TIME = "time";
    String AMOUNT = "amount";
    String URL = "url";

    String TOTAL_DUE = "total due";

    String NODE_NAME = "name";

    String INTENT_PREFX = "intent_";

    String TREE_VERTICAL_NAME = "vertical";
    String TREE_LEAF = "leaf";
    String TREE_CHILDREN = "children";
    String INTENT_COMMON = "intent_common";

}
