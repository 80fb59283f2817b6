package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;

/** A language a video is in, with the language itself (id, language). */
public class VideosLanguage implements Serializable {

    @SerializedName(value = "language_id", alternate = {"languageId"})
    private Integer languageId;
    @SerializedName(value = "language_table", alternate = {"languageTable"})
    private Language languageTable;

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public Language getLanguageTable() {
        return languageTable;
    }

    public void setLanguageTable(Language languageTable) {
        this.languageTable = languageTable;
    }
}
