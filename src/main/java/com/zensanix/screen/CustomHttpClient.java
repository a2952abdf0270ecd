/*
 * Fetches a URL with a blocking OkHttp GET and turns the HTML body into plain text. It then
 * removes the phrase "Untitled Page" from the text. Any exception makes the method return an empty
 * string.
 */
package com.zensanix.screen;

import android.os.Build;
import android.text.Html;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class CustomHttpClient {
	
	public static String executeHttpGet1(String url) {
        String result = "";

		try {

			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(url)
					.build();
			Response response = client.newCall(request).execute();

			result = response.body().string();

			// Html.fromHtml with a mode flag exists only from API 24 (N), so older devices use the
			// one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				result = Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY).toString();
			} else {
				result = Html.fromHtml(result).toString();
			}
			result = result.replace("Untitled Page", "");

			System.out.println("res3="+result);
		} catch (Exception e) {
			result = "";
			e.printStackTrace();
		}

	return result;
	}

}
