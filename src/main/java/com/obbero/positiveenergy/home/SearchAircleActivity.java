/*
 * Searches articles by title and lists them. A search tap with non-empty text clears the shared
 * list and asks for page "1". The response is parsed in onSuccessHttp, appended to the same list
 * the adapter shows, and the view is refreshed. Tapping a row opens ArticleDetailsActivity with
 * that row's "news_id" and "users_id".
 */
package com.obbero.positiveenergy.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.SearchArticleAdapter;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SearchAircleActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private EditText et_context;
    private TextView tv_search;
    private ListView lv_search;
    /**
     * Backing list of row maps shared with searchAdapter; changes appear only after
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> aircleList;
    private SearchArticleAdapter searchAdapter;
    /**
     * Never changed in this class, so the empty-result branch in onSuccessHttp applies to every
     * response.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search);
        initView();
        initData();
    }

    private void initView() {
        initTitle(true, true, false, false, false,
                R.drawable.icon_back, "搜索", -1,
                "", "");
        registBack();
        et_context = (EditText) findViewById(R.id.et_context);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        lv_search = (ListView) findViewById(R.id.lv_search);
        lv_search.setOnItemClickListener(this);
    }

    // 搜索
    private void callData(String title, String page) {
        // Sends the page as a string; the reply reaches onSuccessHttp tagged
        // FRISTPAGE_SEARCH_CODE.
        HttpMethod.fristpageSearch(title, page, this, UrlConfig.FRISTPAGE_SEARCH_CODE);
    }

    /**
     * The adapter wraps aircleList itself, so the later clear and addAll calls change what it
     * displays.
     */
    private void initData() {
        aircleList = new ArrayList<Map<String, String>>();
        searchAdapter = new SearchArticleAdapter(aircleList, this);
        lv_search.setAdapter(searchAdapter);

    }

    @Override
    public void onSuccessHttp(String data, int method) {
        super.onSuccessHttp(data, method);
        switch (method) {
            case UrlConfig.FRISTPAGE_SEARCH_CODE:
                try {
                    // newsList can throw JSONException; it is only printed, so the list keeps its
                    // current contents.
                    Bundle bundle = ParserFactory.newsList(data);
                    int state = bundle.getInt("state");
                    if (state == 1) {
                        // The "list" entry is cast to a list of string maps, one map per article
                        // row.
                        ArrayList<HashMap<String, String>> temp = (ArrayList<HashMap<String, String>>) bundle
                                .getSerializable("list");

                        // A null or empty result on page 1 shows the "not found" toast and empties
                        // the list.
                        if ((temp == null || temp.size() < 1)
                                && currentPage == 1) {
                            ToastUtil.makeLongText(SearchAircleActivity.this,
                                    "抱歉，没有找到符合条件的文章~");
                            aircleList.clear();
                        }

                        // Results are appended, not swapped in; the clear before each new search
                        // stops old rows from mixing in.
                        if (temp != null) {
                            aircleList.addAll(temp);
                        }
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        String message = bundle.getString("message");
                        ToastUtil.makeShortText(SearchAircleActivity.this,
                                message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position,
                            long id) {
        Intent detailIntent = new Intent(SearchAircleActivity.this,
                ArticleDetailsActivity.class);

        // The position indexes aircleList directly, which works because the adapter is built over
        // that same list.
        String news_id = aircleList.get(position).get("news_id");
        String users_id = aircleList.get(position).get("users_id");
        detailIntent.putExtra("news_id", news_id);
        detailIntent.putExtra("users_id", users_id);
        startActivity(detailIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:

                String title = et_context.getText().toString();
                if (StringUtil.isEmpty(title)) {
                    ToastUtil.makeLongText(SearchAircleActivity.this, "请输入内容");
                    return;
                }
                // Clears and refreshes before the request so the old results are gone while the
                // new search runs.
                aircleList.clear();
                searchAdapter.notifyDataSetChanged();
                callData(title, "1");
                break;

            default:
                break;
        }

    }
}
