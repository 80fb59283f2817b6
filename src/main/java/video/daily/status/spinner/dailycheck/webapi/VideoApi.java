package video.daily.status.spinner.dailycheck.webapi;

import c.d.b.m;

import g.w.l;
import g.w.q;

public interface VideoApi {

    /**
     * Every getRecentUploads overload calls the same path. They differ only in which query keys
     * they send and in the keys' types.
     */
    @g.w.e_2("MobileAPI/GetRecentUploads")
    g.b_2<m> getRecentUploads(@q("pageNo") Integer pageNo,
                              @q("size") Integer size,
                              @q("language_id") Integer languageId,
                              @q("orientation") Integer orientation,
                              @q("sort") Integer sort);

    /**
     * Here lang_id and category_id are Strings, while id is an Integer.
     */
    @g.w.e_2("MobileAPI/GetRelatedVideoById")
    g.b_2<m> getRelatedVideoById(@q("pageNo") Integer pageNo,
                                 @q("size") Integer size,
                                 @q("language_id") String lang_id,
                                 @q("id") Integer id,
                                 @q("category_id") String category_id,
                                 @q("orientation") Integer orientation);


    @g.w.e_2("MobileAPI/GetAllCategories")
    g.b_2<m> getAllCategories();

    @g.w.e_2("MobileAPI/GetAllLanguages")
    g.b_2<m> getAllLanguages();

    @g.w.e_2("MobileAPI/GetAppVersion")
    g.b_2<m> getAppVersion();

    @g.w.e_2("MobileAPI/GetVideoById")
    g.b_2<m> getVideoById(@q("id") Integer id);

    @g.w.d_2
    @l("MobileAPI/AddLikes")
    g.b_2<m> addLikes( @g.w.b_2("id") Integer id,
                                @g.w.b_2("operaction") Integer opration,
                                @g.w.b_2("field") String field);


    /**
     * This overload takes orientation before language_id, unlike the five-argument overloads.
     */
    @g.w.e_2("MobileAPI/GetRecentUploads")
    g.b_2<m> getRecentUploads(@q("pageNo") Integer pageNo,
                              @q("size") Integer size,
                              @q("orientation") Integer orientation,
                              @q("language_id") String language_id);

    /**
     * This has the same order as the first overload, but language_id is a String. A null literal
     * in that position makes the call ambiguous, and it won't compile.
     */
    @g.w.e_2("MobileAPI/GetRecentUploads")
    g.b_2<m> getRecentUploads(@q("pageNo") Integer pageNo,
                              @q("size") Integer size,
                              @q("language_id") String language_id,
                              @q("orientation") Integer orientation,
                              @q("sort") Integer sort);

    @g.w.e_2("MobileAPI/GetRecentUploads")
    g.b_2<m> getRecentUploads(@q("pageNo") Integer pageNo,
                              @q("size") Integer size,
                              @q("category_id") String category_id,
                              @q("language_id") String language_id,
                              @q("orientation") Integer orientation,
                              @q("sort") Integer sort);

    /**
     * This needs a distinct name because its parameter types match the first getRecentUploads
     * exactly.
     */
    @g.w.e_2("MobileAPI/GetRecentUploads")
    g.b_2<m> getRecentUploadsByCategory(@q("pageNo") Integer pageNo,
                            @q("size") Integer size,
                            @q("category_id") Integer id,
                            @q("orientation") Integer orientation,
                            @q("sort") Integer sort);

    /**
     * Search goes through the recent-uploads path with an extra "search" key.
     */
    @g.w.e_2("MobileAPI/GetRecentUploads")
    g.b_2<m> searchUploads(@q("pageNo") Integer pageNo,
                            @q("size") Integer size,
                            @q("search") String search,
                            @q("language_id") String language_id,
                            @q("orientation") Integer orientation,
                            @q("sort") Integer sort);



    /**
     * This has the same parameter shape as the four-argument getRecentUploads, but calls a
     * different path.
     */
    @g.w.e_2("MobileAPI/GetPopularUploads")
    g.b_2<m> getPopularUploads(@q("pageNo") Integer pageNo,
                            @q("size") Integer size,
                            @q("orientation") Integer orientation,
                            @q("language_id") String language_id);

}
