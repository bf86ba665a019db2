/*
 * Plugs Gson into Retrofit. For each declared body or response type it looks up a Gson TypeAdapter
 * and wraps it in a converter, with one Gson instance per factory serving both directions. Request
 * bodies go through RequestBodyConverter. Responses are read straight from the body's character
 * stream into whatever type Retrofit asks for.
 */
package com.common.android.library_common.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求体用RequestBodyConverter写成json，返回体用Gson读成HttpResult
 */
public class JsonConverterFactory extends Converter.Factory
{
    private final Gson gson = new Gson();

    public static JsonConverterFactory create()
    {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
    {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return value -> {
            try
            {
                // Parses the full declared type, such as HttpResult with its generic data, in one
                // pass; nothing is unwrapped here.
                return adapter.read(gson.newJsonReader(value.charStream()));
            }
            finally
            {
                // Closing in finally releases the response body even when parsing throws.
                value.close();
            }
        };
    }
}
