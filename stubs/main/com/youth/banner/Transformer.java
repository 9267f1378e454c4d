// Stand-in for youth Banner 1.4's com.youth.banner.Transformer (no registry serves 1.4): only the
// default page change, which the stand-in banner shows without animation.
package com.youth.banner;

/**
 * 轮播图翻页动画
 */
public class Transformer {

    public static final Class<?> Default = Transformer.class;
}
