/*
 * Holds a generic Java type, either captured from the type argument of an anonymous subclass or
 * given directly through the static get methods, and reduces it to a Type, its raw Class and a
 * cached hash. Both constructors pass the type through b.a before storing it, and b.b derives the
 * raw class from that stored type. Equality and toString also go through b.
 */
package com.google.gson.jpush.a;

import com.google.gson.jpush.internal.a_2;
import com.google.gson.jpush.internal.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeRef<T>{
	final Type type; 
	final Class<? super T> rawType; 
	final int hash; 
	private static final String errorMessage;
	// decode the obfuscated message with a 5-step xor key
	static {
		char[] chars="".toCharArray();
		for(int i=0;i<chars.length;i++) {
			int key;
			switch(i%5) {
				case 0:
					key=124;
					break;
				case 1:
					key=53;
					break;
				case 2:
					key=71;
					break;
				case 3:
					key=26;
					break;
				default:
					key=76;
					break;
			}
			chars[i]=(char)(key^chars[i]);
		}
		errorMessage=new String(chars).intern();
	}
	/**
	 * Reads the first actual type argument of the subclass's generic superclass, so it must run
	 * from a parameterized subclass such as new TypeRef<List<String>>(){}; a raw subclass yields a
	 * plain Class superclass and throws.
	 */
	protected TypeRef() 
	{ 
		final Type superclass=getClass().getGenericSuperclass(); 
		if(superclass instanceof Class) { 
			throw new RuntimeException(errorMessage); 
		} 
		type=b.a(((ParameterizedType)superclass)
				  .getActualTypeArguments()[0]); 
		rawType=(Class<? super T>) b.b(type); 
		// type is final, so the hash is computed once here and hashCode just returns it.
		hash=type.hashCode(); 
	} 
	private TypeRef(final Type type){ 
		this.type=b.a(a_2.a(type)); 
		rawType=(Class<? super T>)b.b(this.type); 
		hash=this.type.hashCode(); 
	} 
		public static <T> TypeRef<T>get(final Class<T>type) { 
		return new TypeRef<T>(type); 
	} 
		public static TypeRef<?>get(final Type type) { 
		return new TypeRef<Object>(type); 
	} 
		public final Class<? super T>getRawType() { 
		return rawType; 
	} 
		public final Type getType() { 
		return type; 
	} 
	@Override 
	public final boolean equals(final Object o) { 
		return o instanceof TypeRef&& 
				b.a(type,((TypeRef<?>)o).type); 
	} 
	@Override public final int hashCode()
	{ 
		return hash; 
	}
	 
	@Override 
	public final String toString() { 
		return b.c(type); 
	}
}
