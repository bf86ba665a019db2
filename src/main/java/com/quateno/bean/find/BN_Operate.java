/*
 * Read-only model: code and the group list have getters only, and nothing here assigns them, so
 * they stay null unless filled from outside.
 */
package com.quateno.bean.find;

import java.util.List;

/**
 * 运营位（code 如 p_01..p_08）及其内容组
 */
public class BN_Operate {
    private String code;
    private List<GcOperationContentGroupResponseListBean> gcOperationContentGroupResponseList;

    public String getCode() {
        return code;
    }

    public List<GcOperationContentGroupResponseListBean> getGcOperationContentGroupResponseList() {
        return gcOperationContentGroupResponseList;
    }
}
