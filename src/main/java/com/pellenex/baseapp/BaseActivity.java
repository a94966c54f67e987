/*
 * Base activity that gives each screen its own MusicDatabase, a Gson instance and a Retrofit
 * client. The retrofit field stays null until a subclass calls setBaseUrl, so API calls must come
 * after that call.
 */
package com.pellenex.baseapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pellenex.baseapp.db.MusicDatabase;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseActivity extends AppCompatActivity {
    public MusicDatabase musicDatabase;
    public Gson gson = new Gson();
    public Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which can restore fragments that reach it through
        // BaseFragment.activity.
        musicDatabase = new MusicDatabase(this);
        super.onCreate(savedInstanceState);
    }

    // The "api_url" setting, when set, points the app at another media API than the given one.
    public void setBaseUrl(String url) {
        String apiUrl = AppConfig.getValue(this, "api_url");
        // Retrofit rejects a base URL that does not end in "/", so both the given url and api_url
        // need one. Each call builds a new client and replaces the previous one.
        retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl.isEmpty() ? url : apiUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
