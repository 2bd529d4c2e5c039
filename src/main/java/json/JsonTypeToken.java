package json;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型标记：子类写明类型参数，如 class XxxListToken extends JsonTypeToken<List<Xxx>>，
 * getType() 返回这个类型，交给 Gson 解析列表。
 */
public abstract class JsonTypeToken<T> {

	private final Type type;

	protected JsonTypeToken() {
		Type superclass = getClass().getGenericSuperclass();
		if (!(superclass instanceof ParameterizedType)) {
			throw new IllegalStateException("Missing type parameter.");
		}
		type = TypeToken.get(((ParameterizedType) superclass).getActualTypeArguments()[0]).getType();
	}

	public Type getType() {
		return type;
	}
}
