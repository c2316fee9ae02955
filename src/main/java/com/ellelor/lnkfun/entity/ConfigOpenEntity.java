/*
 * Holds a list of ConfigOpen entries in its public data field.
 */
package com.ellelor.lnkfun.entity;

import java.util.List;

public class ConfigOpenEntity {
    public List<ConfigOpen> data;
}
