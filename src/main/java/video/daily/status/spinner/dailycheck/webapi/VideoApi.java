/*
 * Declares the server's MobileAPI endpoints for Retrofit. Every call yields the raw JSON object,
 * whose "data" member fits the ResponseParser methods, so the reply's shape is checked only when
 * it is parsed. Several methods hit GetRecentUploads with different sets of filters. Retrofit
 * leaves out a query parameter whose argument is null, so callers can skip a filter by passing
 * null.
 */
package video.daily.status.spinner.dailycheck.webapi;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoApi {

    /**
     * Takes the language filter as an Integer, while the String-typed overloads send the same
     * parameter from text.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploads(@Query("pageNo") Integer pageNo,
                              @Query("size") Integer size,
                              @Query("language_id") Integer languageId,
                              @Query("orientation") Integer orientation,
                              @Query("sort") Integer sort);

    /**
     * The video given by id is the reference for the related results, and the language and
     * category filters are sent as strings.
     */
    @GET("MobileAPI/GetRelatedVideoById")
    Call<JsonObject> getRelatedVideoById(@Query("pageNo") Integer pageNo,
                                 @Query("size") Integer size,
                                 @Query("language_id") String lang_id,
                                 @Query("id") Integer id,
                                 @Query("category_id") String category_id,
                                 @Query("orientation") Integer orientation);


    @GET("MobileAPI/GetAllCategories")
    Call<JsonObject> getAllCategories();

    @GET("MobileAPI/GetAllLanguages")
    Call<JsonObject> getAllLanguages();

    @GET("MobileAPI/GetAppVersion")
    Call<JsonObject> getAppVersion();

    @GET("MobileAPI/GetVideoById")
    Call<JsonObject> getVideoById(@Query("id") Integer id);

    /**
     * Sent as a form-encoded body rather than as query parameters, and the field names go to the
     * server exactly as written here.
     */
    @FormUrlEncoded
    @POST("MobileAPI/AddLikes")
    Call<JsonObject> addLikes( @Field("id") Integer id,
                                @Field("operaction") Integer opration,
                                @Field("field") String field);


    /**
     * Parameter order differs from the overload below, but Retrofit names each parameter by its
     * annotation, so only the Java signature tells them apart.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploads(@Query("pageNo") Integer pageNo,
                              @Query("size") Integer size,
                              @Query("orientation") Integer orientation,
                              @Query("language_id") String language_id);

    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploads(@Query("pageNo") Integer pageNo,
                              @Query("size") Integer size,
                              @Query("language_id") String language_id,
                              @Query("orientation") Integer orientation,
                              @Query("sort") Integer sort);

    /**
     * Same as the overload above, plus a category filter given as a String.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploads(@Query("pageNo") Integer pageNo,
                              @Query("size") Integer size,
                              @Query("category_id") String category_id,
                              @Query("language_id") String language_id,
                              @Query("orientation") Integer orientation,
                              @Query("sort") Integer sort);

    /**
     * Needs its own name because five Integer parameters would give the same signature as the
     * first getRecentUploads overload.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploadsByCategory(@Query("pageNo") Integer pageNo,
                            @Query("size") Integer size,
                            @Query("category_id") Integer id,
                            @Query("orientation") Integer orientation,
                            @Query("sort") Integer sort);

    /**
     * Sends free text as the "search" query on the recent-uploads endpoint, and Retrofit
     * URL-encodes it.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> searchUploads(@Query("pageNo") Integer pageNo,
                            @Query("size") Integer size,
                            @Query("search") String search,
                            @Query("language_id") String language_id,
                            @Query("orientation") Integer orientation,
                            @Query("sort") Integer sort);



    /**
     * Takes no sort parameter, unlike the recent-upload queries.
     */
    @GET("MobileAPI/GetPopularUploads")
    Call<JsonObject> getPopularUploads(@Query("pageNo") Integer pageNo,
                            @Query("size") Integer size,
                            @Query("orientation") Integer orientation,
                            @Query("language_id") String language_id);

}
