package app.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection over a wrapped object or class: fields, methods and constructors, private ones too.
 * Every failure comes out as an IllegalArgumentException.
 */
public class ReflectUtils {
    private final Object object;
    private final Class<?> type;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils on(Object object) {
        return new ReflectUtils(object.getClass(), object);
    }

    public static ReflectUtils forClass(Class<?> type) {
        return new ReflectUtils(type, type);
    }

    public static ReflectUtils forClass(String className) {
        return forName(className, ReflectUtils.class.getClassLoader());
    }

    public static ReflectUtils forName(String className, ClassLoader loader) {
        try {
            return forClass(Class.forName(className, true, loader));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The wrapped object, or the class itself where a class is wrapped. */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /** The value of a field of the wrapped object (a static one where a class is wrapped). */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        try {
            return (T) field(name).get(target());
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public ReflectUtils set(String name, Object value) {
        try {
            field(name).set(target(), value);
            return this;
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Calls a method by name; its result comes back wrapped (null results wrap nothing). */
    public ReflectUtils call(String name, Object... args) {
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method m : t.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                    Object target = Modifier.isStatic(m.getModifiers()) ? null : target();
                    try {
                        return wrap(m.getReturnType(), accessible(m).invoke(target, args));
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("No method " + name + " in " + type.getName());
    }

    /** Builds a new instance of the wrapped class. */
    public ReflectUtils create(Object... args) {
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (matches(c.getParameterTypes(), args)) {
                try {
                    return on(accessible(c).newInstance(args));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        throw new IllegalArgumentException("No constructor for these arguments in " + type.getName());
    }

    private Object target() {
        return object == type ? null : object;
    }

    private Field field(String name) {
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            try {
                return accessible(t.getDeclaredField(name));
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + type.getName());
    }

    private static ReflectUtils wrap(Class<?> returnType, Object result) {
        return result == null ? new ReflectUtils(returnType, null) : on(result);
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        member.setAccessible(true);
        return member;
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] != null && !box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
