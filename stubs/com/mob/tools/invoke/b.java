// Stand-in for the vendor SDK's obfuscated keep annotation (com.mob.tools.invoke.b).
package com.mob.tools.invoke;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface b {
}
