/*
 * Stand-in for MaterialSearchView (com.miguelcatalan.materialsearchview, not served by any
 * registry): a search box that its menu item opens; typing reports each change, the keyboard's
 * search key submits the text and then closes the box unless the listener handled the submit.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchBox;
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchBox = new EditText(context);
        searchBox.setSingleLine(true);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setVisibility(GONE);
        addView(searchBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null && isSearchOpen()) queryListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBox.setOnEditorActionListener((view, actionId, event) -> {
            String query = searchBox.getText().toString();
            if (query.trim().length() > 0 && (queryListener == null || !queryListener.onQueryTextSubmit(query))) {
                closeSearch();
            }
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /** The item opens the search box when it is tapped. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            showSearch();
            return true;
        });
    }

    /** No speech input here: no voice button is shown. */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    /**
     * Below API 29 this stub ignores the drawable and keeps the default cursor, whereas the
     * library also sets the cursor on older versions.
     */
    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= 29) searchBox.setTextCursorDrawable(drawable);
    }

    public boolean isSearchOpen() {
        return searchBox.getVisibility() == VISIBLE;
    }

    private void showSearch() {
        if (isSearchOpen()) return;
        searchBox.setVisibility(VISIBLE);
        searchBox.requestFocus();
        if (searchViewListener != null) searchViewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (!isSearchOpen()) return;
        searchBox.setText(null);
        searchBox.setVisibility(GONE);
        if (searchViewListener != null) searchViewListener.onSearchViewClosed();
    }
}
