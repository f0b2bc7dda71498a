/*
 * Posts the caller's parameters to the partner server, then either asks the activity to open the
 * returned page or shows a message in its single text view. The activity gets a bundle typed 409
 * before the request and one typed 408 once it ends, whichever way it ends. A bundle typed 513
 * carrying "url" follows when the answer holds one.
 */
package com.pingan.bank.apps.chenge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.bank.apps.chenge.BaseActivity;
import com.pingan.bank.apps.chenge.Common;
import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.pingan.bank.libs.volley.Request;
import com.pingan.bank.libs.volley.Response;
import com.pingan.bank.libs.volley.VolleyError;
import com.pingan.bank.libs.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The first page: submits the caller's parameters to the partner server and opens the page it
 * answers with (type 513), or shows the server's message.
 */
public class PaPreFragment extends BaseFragment {
	private TextView tip;

	public static BaseFragment newInstance(Bundle extras) {
		PaPreFragment f = new PaPreFragment();
		f.setArguments(extras);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tip = new TextView(inflater.getContext());
		tip.setText("加载中...");
		return tip;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final SerializableData sz = (SerializableData) getArguments().getSerializable("data");
		// Without the "data" argument no request is sent and the view keeps its loading text.
		if (sz == null) return;
		final BaseActivity activity = (BaseActivity) getActivity();
		Bundle loading = new Bundle();
		loading.putInt("type", 409);
		activity.dispatchBundle(loading);
		Request<String> request = new StringRequest(Request.Method.POST, Common.URL_AppServerAgent, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Bundle done = new Bundle();
				done.putInt("type", 408);
				activity.dispatchBundle(done);
				try {
					// A body that is not a JSON object makes Gson throw a RuntimeException, which
					// the catch turns into showing the raw body.
					JsonObject o = new JsonParser().parse(response).getAsJsonObject();
					if (o.has("url")) {
						Bundle web = new Bundle();
						web.putInt("type", 513);
						web.putString("url", o.get("url").getAsString());
						activity.dispatchBundle(web);
					} else if (tip != null) {
						// Without a "url", the server's "msg" is shown, or the whole body if that
						// is absent too.
						tip.setText(o.has("msg") ? o.get("msg").getAsString() : response);
					}
				} catch (RuntimeException e) {
					if (tip != null) tip.setText(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Bundle done = new Bundle();
				done.putInt("type", 408);
				activity.dispatchBundle(done);
				if (tip != null) tip.setText("网络异常，请稍后重试");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Because the map is copied, the three fixed fields override any caller key of the
				// same name without changing the caller's map.
				Map<String, String> p = new HashMap<String, String>(sz.getMapData());
				p.put("source", sz.getSource());
				p.put("appSign", sz.getAppSign());
				p.put("appKey", sz.getAppKey());
				return p;
			}
		};
		PAVolley.addToRequestQueue(request);
	}
}
