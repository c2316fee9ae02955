/*
 * Shows one captured HTTP exchange from TransactionDataManager's shared log list, picked by the
 * list index passed in the "position" extra. initView reads that entry and fills four text views:
 * the request URL, the method, the headers followed by the decoded request body, and the response
 * body, pretty-printed when it parses as a JSON object. toStart packs the index into the intent.
 */
package com.ellelor.lnkfun.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.LogBean;
import com.ellelor.lnkfun.manager.TransactionDataManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class LogDetailActivity extends BaseMoquActivity {
    private TextView url;
    private TextView method;
    private TextView reqBody;
    private TextView resBody;

    @Override
    protected int getContentView() {
        return R.layout.activity_log_details;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        url = findViewById(R.id.url);
        method = findViewById(R.id.method);
        reqBody = findViewById(R.id.req_body);
        resBody = findViewById(R.id.res_body);
        // The index refers to logBeanList as it stands when this screen opens. A missing extra
        // falls back to 0, the first entry.
        int position = getIntent().getIntExtra("position", 0);
        LogBean logBean = TransactionDataManager.getInstance().logBeanList.get(position);
        url.setText(logBean.request.url().toString());
        method.setText(logBean.request.method());
        reqBody.setText(logBean.request.headers().toString() + "\n\n" + formatRequestBody(logBean.request.body()));
        resBody.setText(formatJson(logBean.body));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Re-serialises a JSON object with four-space indentation. Text that is not a JSON object,
     * such as an array or plain text, is returned unchanged.
     */
    private String formatJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.toString(4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Copies the body into an in-memory buffer, reads it as UTF-8, URL-decodes it and puts each
     * &-separated pair on its own line. For example, the form body "a=1&b=%20x" shows as "a=1" and
     * "b= x".
     */
    private String formatRequestBody(RequestBody requestBody) {
        if (requestBody == null) {
            return "";
        }
        final Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            String source = buffer.readString(Charset.forName("utf-8"));
            String result;
            // Malformed percent escapes make decode throw IllegalArgumentException, so the raw
            // text is shown instead.
            try {
                result = URLDecoder.decode(source, "UTF-8");
            } catch (IllegalArgumentException e) {
                result = source;
            }
            // Splitting happens after decoding, so an encoded %26 inside a value also becomes a
            // line break.
            String pretty = result.replaceAll("&", "\n");
            return pretty;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return requestBody.toString();
    }

    public static void toStart(Context context, int position) {
        Intent intent = new Intent(context, LogDetailActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
