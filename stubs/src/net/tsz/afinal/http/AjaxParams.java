// 替身 (stand-in) for the outside library afinal (net.tsz.afinal), written from this app's calls.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 表单参数: 文字字段和文件字段, 由 FinalHttp 以 multipart 发出
 */
public class AjaxParams {

    private final Map<String, String> texts = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    /**
     * A null value is kept and later sent as an empty field; afinal's put skips null keys and
     * values.
     */
    public void put(String key, String value) {
        texts.put(key, value);
    }

    /** 文件不存在时抛 FileNotFoundException */
    public void put(String key, File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        files.put(key, file);
    }

    /** FinalHttp 发出的 multipart 表单正文 */
    public RequestBody getEntity() {
        // Always multipart, even with no file fields; afinal sends a URL-encoded form when there
        // are no files.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : texts.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            File file = e.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.addFormDataPart(e.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        }
        return body.build();
    }

    /** 便于日志: key=value&... (文件字段写文件名) */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : texts.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue().getName());
        }
        return sb.toString();
    }
}
