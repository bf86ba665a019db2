package com.quateno.ttldx.base;

import java.io.Serializable;

/**
 * 实体基类：可放进 Intent/Bundle 传递
 */
public class BaseEntity implements Serializable {
}
