/*
 * Builds one Retrofit client for the word API and exposes its two GET queries as Rx observables of
 * the meaning and example beans. The base address is read from the api_host preference, with the
 * built-in default as the fallback, and only in the constructor, so a changed setting reaches only
 * clients made afterwards. The call adapter subscribes every call on the io scheduler. Results
 * therefore arrive off the main thread, and a caller that touches views must observe on the main
 * thread first.
 */
package com.alrilin.rote.model.net;

import com.alrilin.rote.model.bean.KSWordExample;
import com.alrilin.rote.model.bean.KSWordMeaning;
import com.alrilin.rote.model.util.PrefsUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The online word API's two queries, answered as the KSW* beans and run on the io scheduler.
 * The address is the "api_host" setting, read once when the client is made.
 */
public class WordApiClient {
    public static final String KEY_API_HOST = "api_host";
    public static final String DEFAULT_API_HOST = "http://dict-co.iciba.com/";

    /**
     * Retrofit generates this interface's implementation. Each relative path is resolved against
     * the base URL, so a stored api_host must end with a slash, as the default does, or
     * Retrofit.Builder rejects it.
     */
    interface WordApi {
        @GET("api/dictionary.php?type=json")
        Observable<KSWordMeaning> meaning(@Query("w") String word);

        @GET("index.php?a=getWordMean&c=search")
        Observable<KSWordExample> example(@Query("word") String word);
    }

    private final WordApi api;

    public WordApiClient() {
        api = new Retrofit.Builder()
                .baseUrl((String) PrefsUtil.get(KEY_API_HOST, DEFAULT_API_HOST))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(WordApi.class);
    }

    public Observable<KSWordMeaning> queryMeaning(String word) {
        return api.meaning(word);
    }

    public Observable<KSWordExample> queryExample(String word) {
        return api.example(word);
    }
}
