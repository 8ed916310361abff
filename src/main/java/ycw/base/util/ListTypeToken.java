/*
 * Describes the parameterized type List<E> for a runtime element class so that Gson can
 * deserialize lists of that class; it reports no owner type.
 */
package ycw.base.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListTypeToken<T> implements ParameterizedType {
    private Class<?> type;

    public ListTypeToken(Class<T> type) {
        this.type = type;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{type};
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return List.class;
    }
}
