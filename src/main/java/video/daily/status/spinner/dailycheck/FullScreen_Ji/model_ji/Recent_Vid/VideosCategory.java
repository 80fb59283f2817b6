package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;

/** A category a video belongs to, with the category itself (id, title). */
public class VideosCategory implements Serializable {

    @SerializedName(value = "category_id", alternate = {"categoryId"})
    private Integer categoryId;
    @SerializedName(value = "category_table", alternate = {"categoryTable"})
    private Category categoryTable;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Category getCategoryTable() {
        return categoryTable;
    }

    public void setCategoryTable(Category categoryTable) {
        this.categoryTable = categoryTable;
    }
}
