/*
 * Gson data holder for one content language: the JSON keys id, language and selected fill the
 * fields, and getters and setters expose them. It is Serializable so it can travel inside a
 * Video's VideosLanguage.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A content language (GetAllLanguages); selected is the app's own mark of a chosen one. */
public class Language implements Serializable {

    /**
     * A boxed Integer: null when the key is absent. Unboxing it into an int would then throw.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("language")
    private String language;
    /**
     * A primitive, so it reads false when the JSON has no selected key. The setter lets the app
     * mark a choice locally.
     */
    @SerializedName("selected")
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
