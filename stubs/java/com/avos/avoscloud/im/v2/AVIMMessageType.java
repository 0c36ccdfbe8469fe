// Stand-in for the LeanCloud IM type annotation: the int type of a typed message class. Not the vendor's code.
package com.avos.avoscloud.im.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface AVIMMessageType {
    int type();
}
