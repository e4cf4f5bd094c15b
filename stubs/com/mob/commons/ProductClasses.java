// Stand-in for the vendor SDK's list of product classes to look for (com.mob.commons.ProductClasses).
package com.mob.commons;

public class ProductClasses {
    public static final Object[] CANDIDATES = new Object[]{MOBPUSH.class, MOBLINK.class};
}
