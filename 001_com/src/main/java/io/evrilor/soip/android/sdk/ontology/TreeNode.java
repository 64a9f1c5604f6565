/*
 * A node of the classification tree: its model predicts a class index, classes maps that index to
 * a label, and nodes maps the label to the next child. matchAny stops descending at a node with no
 * children.
 */
package io.evrilor.soip.android.sdk.ontology;

import java.util.HashMap;
import java.util.Map;

public class TreeNode {

    public Model model;
    public boolean isLeaf = false;
    public final Map<Integer, String> classes = new HashMap<>();
    public final Map<String, TreeNode> nodes = new HashMap<>();

    public Map<Integer, String> getClasses() {
        return classes;
    }

    public Model getModel() {
        return model;
    }

    public Map<String, TreeNode> getNodes() {
        return nodes;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setLeaf(boolean leaf) {
        isLeaf = leaf;
    }

    public void setModel(Model model) {
        this.model = model;
    }
}
