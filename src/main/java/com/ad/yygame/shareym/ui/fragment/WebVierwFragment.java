/*
 * Shows a task's web page in an X5WebView. setWebViewData stores the task JSON, parsed with
 * fastjson into JumTaskInfoBean, and takes its check URL. It must run before onCreateView for the
 * page to load, because onCreateView only binds data that is already set. Binding sets the title
 * from the task name, hides the empty text, loads the URL and attaches a JumWebViewClient; until
 * then the view shows a fixed title and the empty text. onDestroyView destroys and drops the web
 * view.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.ui.view.x5web.JumWebViewClient;
import com.ad.yygame.shareym.ui.view.x5web.X5WebView;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;

public class WebVierwFragment extends BaseFragment implements View.OnClickListener{

    public final static String TAG = WebVierwFragment.class.getSimpleName();

    private TextView tvWebViewTitle = null;
    private TextView tvEmptyText = null;
    private X5WebView x5WebView = null;
    private View waitingView = null;
    private String adDetailsInfo = null;
    private String url = "";

    public static WebVierwFragment newInstance() {
        WebVierwFragment fragment = new WebVierwFragment();

        return fragment;
    }

    public WebVierwFragment( ) {

    }

    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState){

        currentView =  layoutInflater.inflate(R.layout.jum_ui_fragment_webview, container, false);

        initViews(currentView);

        // Data stored after the view exists is not bound here.
        if( StringUtils.isNotBlank(adDetailsInfo) ){
            bindDetailData( adDetailsInfo );
        }

        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroys the web view together with the fragment's view and drops the reference.
        if( x5WebView != null ){
            x5WebView.destroy();
        }
        x5WebView = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // Back navigation happens only while the web view has history.
            if( x5WebView.canGoBack() ) {
                x5WebView.goBack();
            }
        }
    }


    /**
     * Stores the JSON and extracts its check URL without touching any view; a null argument keeps
     * the earlier url.
     */
    public void setWebViewData( String adDetailsInfo ){
        this.adDetailsInfo = adDetailsInfo;

        if( adDetailsInfo != null ) {
            JumTaskInfoBean jumTaskInfoBean = JSONObject.parseObject(adDetailsInfo, JumTaskInfoBean.class);

            url = jumTaskInfoBean.getCheckurl();
        }
    }

    private void initViews( View view) {

        tvEmptyText = (TextView) view.findViewById(R.id.tv_emptyTxt);
        tvWebViewTitle = (TextView) view.findViewById(R.id.txt_title);
        TextView tvothers = (TextView) view.findViewById(R.id.text_other);
        ImageView back = (ImageView) view.findViewById(R.id.img_back);

        // The back button and the extra text are hidden in this layout.
        back.setVisibility(View.GONE);
        tvothers.setVisibility(View.GONE);

        x5WebView = (X5WebView) view.findViewById(R.id.webView);
        waitingView = view.findViewById(R.id.waiting_view);

        tvWebViewTitle.setText("享有米");

        tvEmptyText.setVisibility(View.VISIBLE);
    }

    private void setWebViewSettings(){

        x5WebView.getSettings();


        JumWebViewClient win = new JumWebViewClient(getContext(), x5WebView, waitingView);
        x5WebView.setWebViewClient(win);


    }


    private void bindDetailData( String adDetailsInfo){


        String  title = "";

        // The JSON is parsed again so the title comes from the task name; with null data the title
        // is empty and url keeps its earlier value.
        if( adDetailsInfo != null ){

            JumTaskInfoBean jumTaskInfoBean = JSONObject.parseObject( adDetailsInfo, JumTaskInfoBean.class);

            url = jumTaskInfoBean.getCheckurl();

            title = jumTaskInfoBean.getName();

        }


        tvWebViewTitle.setText( title );

        tvEmptyText.setVisibility(View.GONE);

        // The page load starts before setWebViewSettings attaches the JumWebViewClient.
        x5WebView.loadUrl(url);

        LogUtils.log("JumWebViewActivity ---- url:"+url );
        setWebViewSettings();

    }

    /**
     * Returns "" until task data with a check URL has been set.
     */
    public String getLoadURL(){
        return this.url;
    }
}
