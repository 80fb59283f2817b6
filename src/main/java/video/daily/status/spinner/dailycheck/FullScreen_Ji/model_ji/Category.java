/*
 * Gson data holder for one category: the JSON keys id, title and media_table fill the three
 * fields, and plain getters and setters expose them. It is Serializable, so its nested Media_Table
 * must be Serializable too.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.Media_Table;

/** A video category (GetAllCategories), with its tile image. */
public class Category implements Serializable {

    /**
     * A boxed Integer, so this stays null when the JSON has no id.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    /**
     * Stays null when the JSON has no media_table, so code that reads the tile URL through it has
     * to check for null first.
     */
    @SerializedName("media_table")
    private Media_Table mediaTable;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Media_Table getMediaTable() {
        return mediaTable;
    }

    public void setMediaTable(Media_Table mediaTable) {
        this.mediaTable = mediaTable;
    }
}
