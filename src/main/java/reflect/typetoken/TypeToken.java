/*
 * Captures a full generic type, either from an anonymous subclass's type argument or from a given
 * Type. The type is canonicalized with Gson's internal helpers. The raw class and hash are
 * computed once at construction, so equals compares the types while hashCode returns the cached
 * field.
 */
package reflect.typetoken;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public  class TypeToken<T>
{
	public static <T> TypeToken<T> fromClass(Class<T> type)
	{
		return new TypeToken(type);
	}

	public static TypeToken<?> fromType(Type type)
	{
		return new TypeToken(type);
	}

	static Type captureSuperType(Class<?> subclass)
	{
		Type superclass = subclass.getGenericSuperclass();
		// A subclass without a type argument has a plain Class superclass and fails here.
		if (superclass instanceof Class)
			throw new RuntimeException("Missing type parameter.");
		else
			return $Gson$Types.canonicalize(((ParameterizedType)superclass).getActualTypeArguments()[0]);
	}

	final Class<? super T> rawClass;
	final Type type;
	final int cachedHash;

	/**
	 * Used through anonymous subclasses such as new TypeToken<List<String>>(){}, whose generic
	 * superclass carries List<String>.
	 */
	protected TypeToken()
	{
		type = captureSuperType(getClass());
		rawClass = (Class<? super T>) $Gson$Types.getRawType(type);
		cachedHash = type.hashCode();
	}

	TypeToken(Type type)
	{
		super();
		// A null type fails the precondition check before canonicalization.
		this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
		rawClass = (Class<? super T>) $Gson$Types.getRawType(this.type);
		cachedHash = this.type.hashCode();
	}

	public final Class<? super T> getRawType()
	{
		return rawClass;
	}

	public final Type getType()
	{
		return type;
	}

	@Override
	public final boolean equals(Object obj)
	{
		return (obj instanceof TypeToken) && $Gson$Types.equals(type, ((TypeToken<?>) obj).type);
	}

	@Override
	public final int hashCode()
	{
		return cachedHash;
	}

	@Override
	public final String toString()
	{
		return $Gson$Types.typeToString(type);
	}
}
