package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;

/** A category a video belongs to, with the category itself (id, title). */
public class VideosCategory implements Serializable {

    @SerializedName("category_id")
    private Integer categoryId;
    @SerializedName("category_table")
    private Category categoryTable;

    public Integer getCategoryId() {
        return categoryId;
    }

    public Category getCategoryTable() {
        return categoryTable;
    }
}
