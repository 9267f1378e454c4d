// Stand-in for the label item interface of the label-layout library com.lcodecore (no registry
// serves it), under the obfuscated name the code uses.
package com.lcodecore;

/**
 * 标签：id 和显示的名称
 */
public interface a {

    String getId();

    String getName();
}
