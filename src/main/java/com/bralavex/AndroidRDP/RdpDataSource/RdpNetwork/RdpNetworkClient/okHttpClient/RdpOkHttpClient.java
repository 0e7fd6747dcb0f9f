/*
 * Sends requests through the OkHttpUtils wrapper around OkHttp. executeRequest sends METHOD_POST
 * requests as forms with text and file fields, and every other method as a GET with query
 * parameters and 20-second timeouts. Successful bodies go to dealResultData, which drops the key
 * and parses the text. Transport errors are handled inline, so each error callback removes the key
 * from mRequestMap itself and reports code 0 with the exception's message. executeRequest_old
 * posts the parameters as one string body, and download fetches a URL into a file on external
 * storage.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.okHttpClient;

import android.os.Environment;
import android.util.Log;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.RdpNetworkClient;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequest;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequestParams;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class RdpOkHttpClient extends RdpNetworkClient {

    private String TAG = "RdpOkHttpClient";

    /**
     * Sends the whole parameter string as the request body rather than as form fields. The URL
     * comes from getServiceURL, and the log shows only parameter names, not their values.
     */
    protected void executeRequest_old(final Object keyTag, final RdpRequest rdpRequest) {

        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(rdpRequest.getServiceURL());
        postStringBuilder.content(rdpRequest.getParamsString());

        Log.v(TAG, "RdpRequest.URL:" + rdpRequest.getServiceURL());
        Log.v(TAG, "RdpRequest.Params:" + rdpRequest.mRequestParams.urlParams.keySet());

        postStringBuilder.build().execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                // This error path bypasses dealResultData, so the
                                                // key has to be removed here or it would stay
                                                // tracked.
                                                mRequestMap.remove(keyTag);
                                                RdpResponseResult result = new RdpResponseResult();
                                                result.setCode(0);
                                                result.setMsg(e.getMessage());
                                                result.setUrl(rdpRequest.mURL);
                                                rdpRequest.mCallBackListener.onErrorResult(keyTag, result);
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                Log.v(TAG, "RdpRequest.Response:" + response);
                                                dealResultData(keyTag, rdpRequest, response, null);

                                            }
                                        }
        );
    }


    @Override
    protected void executeRequest(Object keyTag, RdpRequest rdpRequest) {
        // Any method value other than METHOD_POST is sent as GET, and the GET path ignores
        // fileParams, so such a request uploads no files.
        if(rdpRequest.mMethodType == RdpRequest.METHOD_POST)
            executePostRequest(keyTag,rdpRequest);
        else
            executeGetRequest(keyTag,rdpRequest);
    }

    protected void executePostRequest(final Object keyTag, final RdpRequest rdpRequest)
    {
        // mExURL is appended with no separator, so any slash between the two parts must already be
        // in one of them.
        String url = rdpRequest.mURL + rdpRequest.mExURL;
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        RdpRequestParams mRequestParams = rdpRequest.mRequestParams;

        Set<Map.Entry<String,String>> entrySet = mRequestParams.urlParams.entrySet();
        for (Map.Entry<String,String> entry: entrySet) {
            postFormBuilder.addParams(entry.getKey(),entry.getValue());
        }

        Set<Map.Entry<String, RdpRequestParams.FileWrapper>> fileEntrySet = mRequestParams.fileParams.entrySet();
        // Each file is sent under its map key as the field name, with the wrapper's fileName as
        // the uploaded name and its contents read from filePath.
        for (Map.Entry<String, RdpRequestParams.FileWrapper> entry: fileEntrySet) {
            String filename = entry.getValue().fileName;
            File file =new File(entry.getValue().filePath);
            // Prints the file size to standard output; File.length returns 0 for a path that does
            // not exist, so a bad path shows up here as 0.
            System.out.println(file.length());
            postFormBuilder.addFile(entry.getKey(),filename,file);

        }

        Log.v(TAG, "RdpRequest.URL:" + url);
        Log.v(TAG, "RdpRequest.Params:" + mRequestParams.urlParams.keySet());

        postFormBuilder.build().execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                mRequestMap.remove(keyTag);
                                                RdpResponseResult result = new RdpResponseResult();
                                                result.setCode(0);
                                                result.setMsg(e.getMessage());
                                                // The URL attached to the error is mURL alone,
                                                // without mExURL.
                                                result.setUrl(rdpRequest.mURL);
                                                rdpRequest.mCallBackListener.onErrorResult(keyTag, result);
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                dealResultData(keyTag, rdpRequest, response, null);

                                            }
                                        }
        );
    }
    private void executeGetRequest(final Object keyTag, final RdpRequest rdpRequest)
    {
        RdpRequestParams mRequestParams = rdpRequest.mRequestParams;
        String url = rdpRequest.mURL + rdpRequest.mExURL;
        final GetBuilder getBuilder = OkHttpUtils.get().url(url);

        Set<Map.Entry<String,String>> entrySet = mRequestParams.urlParams.entrySet();
        for (Map.Entry<String,String> entry: entrySet) {
            getBuilder.addParams(entry.getKey(),entry.getValue());
        }

        // The call is tagged with this client object so the library's tag-based cancellation can
        // target it. Each timeout is 20000 ms, or 20 seconds, and applies only to GET, since the
        // POST path keeps the library defaults.
        getBuilder.tag(this).build().connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000).execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                mRequestMap.remove(keyTag);
                                                RdpResponseResult result = new RdpResponseResult();
                                                result.setCode(0);
                                                result.setMsg(e.getMessage());
                                                result.setUrl(rdpRequest.mURL);
                                                rdpRequest.mCallBackListener.onErrorResult(keyTag, result);
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                dealResultData(keyTag, rdpRequest, response, null);
                                            }
                                        }
        );
    }

    /**
     * Saves mURL under a fixed file name at the root of external storage. keyTag is not used, and
     * the request never enters mRequestMap or dealResultData, so its listener is not called from
     * here.
     */
    public void download(final Object keyTag, final RdpRequest rdpRequest){
        OkHttpUtils
                .get()
                .url(rdpRequest.mURL)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "gson-2.2.1.jar")
                {

                    @Override
                    public void onError(Call call, Exception e) {

                    }



                    @Override
                    public void inProgress(float progress, long total) {

                    }

                    @Override
                    public void onResponse(File response) {

                    }
                });
    }
}
