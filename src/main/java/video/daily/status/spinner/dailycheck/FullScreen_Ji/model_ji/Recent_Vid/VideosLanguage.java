package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;

/** A language a video is in, with the language itself (id, language). */
public class VideosLanguage implements Serializable {

    @SerializedName("language_id")
    private Integer languageId;
    @SerializedName("language_table")
    private Language languageTable;

    public Integer getLanguageId() {
        return languageId;
    }

    public Language getLanguageTable() {
        return languageTable;
    }
}
