/*
 * Sends each request as an Apache HttpClient POST on an AsyncTask. executeRequest starts a task
 * whose background step calls executeHttpPost and keeps any exception, and whose UI-thread step
 * hands the text and exception to dealResultData. The HttpClient is held in a static field that
 * each constructor call replaces, so all instances share the most recently created one. A non-200
 * status becomes an HttpException carrying that status code.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.httpClient;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.RdpNetworkClient;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequest;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpApp.RdpAppProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;

public class RdpHttpClient extends RdpNetworkClient implements Observer {
    public static HttpClient mHttpClient;
    protected HashMap<String, HttpClientReqAsyncTask> mAsyncTaskMap = new HashMap<String, HttpClientReqAsyncTask>();



    private boolean isNetworkAvailable = true;
    private boolean isCompleteOK = false;

    class HttpClientReqAsyncTask extends AsyncTask<Void, Object, String> {
        Object mKeyTag;
        RdpRequest mRdpRequest;
        Exception mException;

        public HttpClientReqAsyncTask(Object keyTag, RdpRequest rdpRequest) {
            mKeyTag = keyTag;
            mRdpRequest = rdpRequest;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any exception leaves this empty string in place and is kept in mException, which
            // dealResultData checks before the text.
            String strResponse = "";

            // With the network flagged unavailable nothing is sent, and the empty string is later
            // reported as code 0.
            if (!isNetworkAvailable) {
                strResponse = new String();
            } else {
                try {
                    Response response = executeHttpPost(mRdpRequest);
                    strResponse = response.asString();
                } catch (Exception e) {
                    mException = e;
                }
            }

            return strResponse;
        }

        @Override
        protected void onPostExecute(String response) {
            dealResultData(mKeyTag,mRdpRequest,response,mException);
        }

        /**
         * Runs instead of onPostExecute once the task is cancelled, so dealResultData is not
         * reached and the key stays in mRequestMap; the listener gets code -3 with the request
         * URL.
         */
        @Override
        protected void onCancelled(String response) {
            RdpResponseResult result = new RdpResponseResult();
            result.setCode(-3);
            result.setMsg("Users to cancel");
            result.setUrl(mRdpRequest.mURL);
            mRdpRequest.mCallBackListener.onErrorResult(mKeyTag, result);
        }
    }

    public RdpHttpClient(Context context) {
        // Replaces the shared static client, affecting every RdpHttpClient instance.
        RdpHttpClient.initialize(new HttpClient(context));
    }

    @Override
    protected void executeRequest(Object keyTag, RdpRequest rdpRequest) {
        HttpClientReqAsyncTask asyncTask = new HttpClientReqAsyncTask(keyTag, rdpRequest);
        asyncTask.execute((Void) null);
    }

    private String getRequestParam(RdpRequest rdpRequest) {
        return rdpRequest.mRequestParams.getParamString();
    }


    public static void initialize(HttpClient httpClient) {
        RdpHttpClient.mHttpClient = httpClient;
    }

    public Response executeHttpPost(final RdpRequest rdpRequest) throws IOException {
        String url = rdpRequest.mURL;
        // When the property is true, the parameters are sent in the query string as well as in the
        // entity body.
        boolean isConnectURL = RdpAppProperties.getBooleanProperty("ro.url.connect.param", false);
        if (isConnectURL)
            url += "?" + getRequestParam(rdpRequest);
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(rdpRequest.mRequestParams.getEntity());

        Log.e("bralavex", "url== " + rdpRequest.mURL);
        Log.e("bralavex--", rdpRequest.mURL);

        InputStream is = null;

        httpPost.getParams();
        HttpResponse httpResponse = null;

        // Read the request body back to log its length (not its parameters) before sending it
        is = (httpPost.getEntity().getContent());
        StringBuffer sb=new StringBuffer();
        BufferedReader br=new BufferedReader(new InputStreamReader(is));
        String data=null;
        while( (data=br.readLine()) !=null ){
            sb.append(data);
        }
        br.close();

        Log.e("bralavex---", "body " + sb.length() + " chars");
        httpResponse = mHttpClient.getHttpClient().execute(httpPost);
        // For example, a 404 throws HttpException(404, reason phrase), which doInBackground
        // catches and dealResultData reports as code 404.
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new HttpException(httpResponse.getStatusLine().getStatusCode(), httpResponse.getStatusLine().getReasonPhrase());
        }
        return new Response(httpResponse);
    }

    /**
     * The base constructor stores the same code in the parent's mErrorCode, which is the field
     * dealResultData reads after its cast.
     */
    public class HttpException extends RdpNetworkClient.HttpException {
        int mErrorCode;

        public HttpException(int errorCode, String message) {
            super(errorCode, message);
            mErrorCode = errorCode;
        }
    }

    public boolean canRemove() {
        return isCompleteOK;
    }

    @Override
    public void update(Observable observable, Object data) {

    }
}
