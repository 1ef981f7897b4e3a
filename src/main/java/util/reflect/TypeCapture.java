/*
 * Holds a Java Type together with its raw class and a cached hash, and compares instances by
 * structural type equality through Gson's internal type helpers. A subclass with an anonymous
 * body, such as new TypeCapture<List<String>>() {}, captures its generic type argument from its
 * superclass. fromClass and fromType wrap a given type directly.
 */
package util.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

/**
 * 捕获Type
 */

public class TypeCapture<T> {
  final Type type;
  final Class<? super T> rawType;
  final int hash;

  @SuppressWarnings("unchecked")
  protected TypeCapture() {
    // Here getClass() is the anonymous subclass, so its generic superclass carries the type
    // argument.
    this.type = captureSuperclassType(getClass());
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
    this.hash = type.hashCode();
  }

  @SuppressWarnings("unchecked")
  TypeCapture(Type type) {
    this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.hash = this.type.hashCode();
  }

  public static <T> TypeCapture<T> fromClass(Class<T> clz) {
    return new TypeCapture<>(clz);
  }

  public static TypeCapture<?> fromType(Type type) {
    return new TypeCapture<>(type);
  }

  static Type captureSuperclassType(Class<?> concrete) {
    Type superclass = concrete.getGenericSuperclass();
    // A subclass with no type argument has a plain Class superclass and is rejected.
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
  }

  public final Class<? super T> getRawType() {
    return rawType;
  }

  /**
   * Gets underlying {@code Type} instance.
   */
  public final Type getType() {
    return type;
  }

  /**
   * Check if two type tokens are equal.
   */
  @Override
  public final boolean equals(Object o) {
    return o instanceof TypeCapture
        && $Gson$Types.equals(type, ((TypeCapture<?>) o).type);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(type);
  }

}
