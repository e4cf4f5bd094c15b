package annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Per-field flags for serialization and deserialization.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeOptions {

  /**
   * Whether the field should be serialized.
   */
  boolean serialize() default true;

  /**
   * Whether the field should be deserialized.
   */
  boolean deserialize() default true;

}
