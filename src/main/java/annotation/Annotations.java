package annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives the name of the annotated field or method, with optional
 * alternate names.
 *
 * @see SerializeOptions
 * @see #value()
 * @see #alternate()
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface Annotations {

  /**
   * The name of the annotated element.
   *
   * @see #alternate()
   */
  String value();

  /**
   * Alternative names for the annotated element.
   */
  String[] alternate() default {};

}
