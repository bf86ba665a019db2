/*
 * Serializes each Retrofit request object to JSON through the given Gson TypeAdapter and wraps the
 * bytes in an application/json request body.
 */
package com.common.android.library_common.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The charset declared here matches the UTF-8 writer below, so the server decodes the bytes
     * the same way they were written.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    // 把请求对象全部序列化为json
    @Override
    public RequestBody convert(T value) throws IOException {
        // 实际就是okio中的数据（字节码），存储在内存中
        okio.Buffer buffer = new okio.Buffer();

        // 将这个字节码作为一个字符输出流，并把他编码为utf8
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);

        // 用这个适配器里面的方法，把对象写成json
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        // The OutputStreamWriter buffers characters, so the close that follows must run before
        // readByteString, or the body could come out cut short.
        adapter.write(jsonWriter, value);
        // 关闭字符流资源
        jsonWriter.close();

        // 将buffer中的信息输出，并设置为application/json格式
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }

}
