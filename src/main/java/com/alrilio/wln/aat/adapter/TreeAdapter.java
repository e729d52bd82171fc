/*
 * Builds a collapsible tree from a flat list of arbitrary model objects and shows it as indented
 * rows in a ListView. The constructor reads each item's annotated fields by reflection into a
 * Node, links the nodes by parent id, sets levels and initial expansion, fills the visible list
 * and installs the item click listener. Tapping a row with children expands or collapses it.
 * Tapping a leaf either launches a practice screen through launchListener, for the wrong-answer,
 * favourites and TEST2 actions, or toggles its check. Checked ids collect in keys, and checking a
 * node checks its whole subtree.
 */
package com.alrilio.wln.aat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.fragment.KListTitleFragment;
import com.alrilio.wln.aat.model.TongBuChapterModel;
import com.alrilio.wln.aat.test.TestExplActivity;
import com.alrilio.wln.aat.view.tree.AmountField;
import com.alrilio.wln.aat.view.tree.KlIdField;
import com.alrilio.wln.aat.view.tree.KlNameField;
import com.alrilio.wln.aat.view.tree.ParentIdField;
import com.alrilio.wln.aat.view.tree.TreeAbilityAnnotation;
import com.alrilio.wln.aat.view.tree.TreeRightRateAnnotation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 知识点树：节点字段由 view.tree 注解标出，点击展开/收起，勾选的节点 id 由 getKeys 取得；
 * 知识点练习（TEST2，没有“开始”按钮）、错题、收藏列表点击节点进入该知识点的练习，同步练习的章节树点击章节进入该章节的练习。
 */
public class TreeAdapter<T> extends BaseAdapter {
    private final String action;
    private final Context context;
    /**
     * Nodes whose parent id matches no node, or matches themselves, kept in input order.
     */
    private final List<Node> roots = new ArrayList<>();
    /**
     * The rows currently on screen: each root followed, depth first, by the descendants of
     * expanded nodes. refresh rebuilds this list, and getView and clicks index into it.
     */
    private final List<Node> visible = new ArrayList<>();
    /**
     * Ids of checked nodes in the order they were checked; getKeys returns this set directly.
     */
    private final Set<String> keys = new LinkedHashSet<>();
    private KListTitleFragment.LaunchListener launchListener;
    /**
     * Decides whether a launched intent carries chapterID or KlID.
     */
    private boolean isSync; // 同步练习：节点是章节

    public TreeAdapter(String action, ListView listView, Context context, List<T> data, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        this.action = action;
        this.context = context;
        // Keyed by node id; a duplicate id replaces the earlier node while keeping the first
        // node's position.
        Map<String, Node> nodes = new LinkedHashMap<>();
        for (T item : data) {
            Node node = new Node();
            // Set again for each item, so the last item decides the value for the whole tree.
            isSync = item instanceof TongBuChapterModel;
            // Only fields declared on the item's own class are read, not inherited ones; each
            // value is stored in its String form, and null stays null.
            for (Field field : item.getClass().getDeclaredFields()) {
                // Lets private fields be read by field.get.
                field.setAccessible(true);
                Object value = field.get(item);
                String text = value == null ? null : String.valueOf(value);
                // A field that carries several of these annotations fills only the first matching
                // slot in this chain.
                if (field.isAnnotationPresent(KlIdField.class)) node.id = text;
                else if (field.isAnnotationPresent(ParentIdField.class)) node.parentId = text;
                else if (field.isAnnotationPresent(KlNameField.class)) node.name = text;
                else if (field.isAnnotationPresent(AmountField.class)) node.amount = text;
                else if (field.isAnnotationPresent(TreeAbilityAnnotation.class)) node.ability = text;
                else if (field.isAnnotationPresent(TreeRightRateAnnotation.class)) node.rightRate = text;
            }
            nodes.put(node.id, node);
        }
        for (Node node : nodes.values()) {
            Node parent = nodes.get(node.parentId);
            // A missing or self-referencing parent makes the node a root; for example, a node
            // whose parentId is "0" becomes a root when no node has id "0".
            if (parent == null || parent == node) {
                roots.add(node);
            } else {
                node.parent = parent;
                parent.children.add(node);
            }
        }
        for (Node root : roots) {
            // Example: with defaultExpandLevel 1, roots at level 0 start expanded and their
            // level-1 children start collapsed, so the list first shows the roots and their direct
            // children.
            setLevel(root, 0, defaultExpandLevel);
        }
        refresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include header views; subtracting the header count maps a click
                // onto visible, and positions outside it are ignored.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (index >= 0 && index < visible.size()) {
                    onNodeClick(view, visible.get(index));
                }
            }
        });
    }

    private void setLevel(Node node, int level, int expandLevel) {
        node.level = level;
        node.expanded = level < expandLevel;
        for (Node child : node.children) {
            setLevel(child, level + 1, expandLevel);
        }
    }

    private void refresh() {
        visible.clear();
        for (Node root : roots) {
            addVisible(root);
        }
        // Must follow every change to expanded, so that visible and the ListView stay in step.
        notifyDataSetChanged();
    }

    private void addVisible(Node node) {
        visible.add(node);
        if (node.expanded) {
            for (Node child : node.children) {
                addVisible(child);
            }
        }
    }

    private boolean isListAction() {
        return "android.intent.action.aat.WRONG".equals(action) || "android.intent.action.aat.COLLECT".equals(action)
                || "android.intent.action.aat.TEST2".equals(action);
    }

    /**
     * A node with children only expands or collapses here, so in checking mode a parent can be
     * checked through its checkbox but not by tapping its row.
     */
    private void onNodeClick(View view, Node node) {
        if (!node.children.isEmpty()) {
            node.expanded = !node.expanded;
            refresh();
        } else if (isListAction()) {
            // Without a listener, tapping a leaf in these modes does nothing.
            if (launchListener != null) {
                Intent intent = new Intent(context, TestExplActivity.class);
                intent.setAction("android.intent.action.aat.TEST2");
                intent.putExtra(isSync ? "chapterID" : "KlID", node.id);
                intent.putExtra("isSync", isSync);
                launchListener.launch(view, intent);
            }
        } else {
            // The new state is the opposite of this node's own state and is applied to all of its
            // descendants.
            setChecked(node, !keys.contains(node.id));
            notifyDataSetChanged();
        }
    }

    /** 勾选一个节点时连同其子节点 */
    private void setChecked(Node node, boolean checked) {
        // Unchecking a child leaves its parent's id in keys; only a change to the parent itself
        // removes it.
        if (checked) keys.add(node.id);
        else keys.remove(node.id);
        for (Node child : node.children) {
            setChecked(child, checked);
        }
    }

    public Set<String> getKeys() {
        // The live set is returned, so later checks change what the caller holds.
        return keys;
    }

    public void setLaunchListener(KListTitleFragment.LaunchListener launchListener) {
        this.launchListener = launchListener;
    }

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public Object getItem(int position) {
        return visible.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tree, parent, false);
        }
        final Node node = visible.get(position);
        // The indent grows 24 pixels per level from a 12-pixel base: level 0 gets 12 and level 2
        // gets 60.
        convertView.setPadding(node.level * 24 + 12, 0, convertView.getPaddingRight(), 0);
        ImageView icon = (ImageView) convertView.findViewById(R.id.tree_icon);
        // Leaves get no arrow; expanded nodes show up and collapsed nodes show down.
        if (node.children.isEmpty()) {
            icon.setImageDrawable(null);
        } else {
            icon.setImageResource(node.expanded ? R.drawable.up : R.drawable.down);
        }
        ((TextView) convertView.findViewById(R.id.tree_name)).setText(node.name);
        String info = "";
        // The question count takes precedence over the correct rate when both are present.
        if (!TextUtils.isEmpty(node.amount)) info = node.amount + "题";
        else if (!TextUtils.isEmpty(node.rightRate)) info = "正确率 " + node.rightRate;
        ((TextView) convertView.findViewById(R.id.tree_info)).setText(info);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.tree_check);
        // Checkboxes are hidden in the modes where tapping a leaf launches practice.
        check.setVisibility(isListAction() ? View.GONE : View.VISIBLE);
        // Rows are recycled, so the checkbox state is reset from keys and its listener is rebound
        // to this row's node.
        check.setOnClickListener(null);
        check.setChecked(keys.contains(node.id));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node, ((CheckBox) v).isChecked());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * One tree entry: the annotated values copied from the model as strings, plus the level,
     * expansion state and links that the constructor sets.
     */
    static class Node {
        String id;
        String parentId;
        String name;
        String amount;
        String ability;
        String rightRate;
        int level;
        boolean expanded;
        Node parent;
        List<Node> children = new ArrayList<>();
    }
}
