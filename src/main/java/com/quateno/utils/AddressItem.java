package com.quateno.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址树的一个节点：名字和下一级（省下是市，市下是区县，区县下是街道）
 */
public class AddressItem {
    private final String name;
    private final List<AddressItem> children;

    public AddressItem(String name, List<AddressItem> children) {
        this.name = name;
        this.children = children != null ? children : new ArrayList<AddressItem>();
    }

    public String getName() {
        return name;
    }

    public List<AddressItem> getChildren() {
        return children;
    }
}
