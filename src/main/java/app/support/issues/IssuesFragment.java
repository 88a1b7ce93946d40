/*
 * Shows the user's question list as pages, with pull-to-refresh and load-more. Each load first
 * runs a passport login whose callback loads one page, and the anonymous PageNumber handler then
 * parses that page and merges it into issues, which the adapter displays. pageNumber holds the
 * last page number the server reported, so load-more asks for the next page and refresh asks for
 * page 1. initViews must run before any response arrives, because the handler uses adapter and
 * refreshLayout.
 */
package app.support.issues;

import app.customerservice.chat.IssuesAdapter;
import app.net.request.HttpBody;
import app.support.question.PassportLogin;
import app.support.question.PassportLoginCallback;
import app.support.question.QuestionListLoader;
import app.support.question.StartAction;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.telsalin.sdk.R;
import com.telsalin.sdk.krCustomerService.bean.IssuesBean;
import com.telsalin.sdk.model.UserInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IssuesFragment extends BaseFragment {

    public ListView listView;
    public IssuesAdapter adapter;
    public SmartRefreshLayout refreshLayout;

    /**
     * Last page number reported by a response, not the last one requested; it starts at 1, so the
     * first load fetches page 1.
     */
    public int pageNumber = 1;
    /**
     * Items gathered across pages; the adapter is given this same list, so clearing it also
     * empties the list view once it is notified.
     */
    public List<IssuesBean.DataBean> issues = new ArrayList<>();

    /**
     * 加载提问列表
     */
    public final void loadIssues(int pageNum) {
        // Lookup chain: a passport login runs first, its callback loads the question list for
        // pageNum, and pending receives the list as a JSON string.
        StartAction startAction = new StartAction(getActivity());
        PassportLogin passportLogin = new PassportLogin(startAction.activity);
        HashMap<String, String> params = new HashMap<>();
        // Credentials are read from UserInfoEntity at call time, so each load sends the current
        // values.
        params.put("passport", UserInfoEntity.getUid());
        params.put("sitecode", UserInfoEntity.getSiteCode());
        params.put("t", UserInfoEntity.getT());
        params.put("ck", UserInfoEntity.getC());
        params.put("gameCode", passportLogin.activity.getString(R.string.gameCode));
        params.put("packageName", passportLogin.activity.getPackageName());
        params.put("os", "android");
        params.put("language", passportLogin.activity.getString(R.string.language));
        HttpBody.HttpBodyBuilder builder = new HttpBody.HttpBodyBuilder();
        builder.url = "https://api.example/login/userPassportLogin.do";
        builder.bodyMap = params;
        builder.showLoading = false;
        builder.requestType = 0;
        passportLogin.sendRequest(new HttpBody(builder), new PassportLoginCallback(passportLogin));
        passportLogin.callback = new QuestionListLoader(startAction, pageNum); // 获取提问列表
        startAction.pending = new PageNumber(this) {
            @Override
            public void onSessionReady(String questionList) {
                // On an empty or null response nothing changes, but the refresh and load-more
                // indicators are still finished.
                if (!TextUtils.isEmpty(questionList)) {
                    Gson gson = new Gson();
                    IssuesBean bean = gson.fromJson(questionList, IssuesBean.class);
                    // The page number comes from the response, so pageNumber follows whatever page
                    // the server returns. A non-numeric value makes Integer.parseInt throw
                    // NumberFormatException.
                    int number = Integer.parseInt(bean.getPageNumber());
                    pageNumber = number;
                    // Page 1 replaces the list: with 20 items cached and a first page of 10,
                    // issues is cleared first and ends with 10.
                    if (number == 1) {
                        issues.clear();
                    } else if (bean.getData().isEmpty()) {
                        // A later page with no items marks load-more as having no more data.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    issues.addAll(bean.getData());
                    adapter.items = issues;
                    adapter.notifyDataSetChanged();
                }
                // Both finish calls run on every response, so whichever of refresh or load-more
                // started the load is ended.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIssues(pageNumber);
    }

    @Override
    public int getLayoutId() {
        return R.layout.issues_fragment;
    }

    @Override
    public void initViews(View rootView) {
        listView = rootView.findViewById(R.id.issues_lv);
        TextView mNodateTv = rootView.findViewById(R.id.content_tv);
        refreshLayout = rootView.findViewById(R.id.lp_issues_srv);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Load-more happens only on an explicit pull, and it is also turned off below when the
        // content does not fill the view.
        refreshLayout.setEnableAutoLoadMore(false);
        adapter = new IssuesAdapter(getContext(), null);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the last one the server reported.
                loadIssues(pageNumber + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadIssues(1);
            }
        });
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
