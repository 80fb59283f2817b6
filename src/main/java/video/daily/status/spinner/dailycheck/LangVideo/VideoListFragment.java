/*
 * Loads a list of English videos from a JSON feed and shows them in a two-column grid. The feed
 * URL comes from PrefsManager when the fragment is constructed. onCreateView shows a progress
 * dialog, inflates the layout and starts a Volley POST. The response is parsed into VideoItem
 * objects for VideoAdapter. A failed request or a parse error shows a toast, and onDestroy cancels
 * whatever is left in the queue.
 */
package video.daily.status.spinner.dailycheck.LangVideo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.R;

public class VideoListFragment extends Fragment {

    /**
     * Read once per fragment instance, at construction, so a change to the stored URL affects only
     * fragments created afterwards.
     */
    String videoUrl = PrefsManager.getInstance().getString("englishFeedUrl", "https://media-host.example/app/Video%20Category/English%20Video/English%20FullScreen%20Video.json");
    VideoAdapter videoAdapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Replaced by a new list on each successful response.
     */
    List<VideoItem> videoItems;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The dialog opens before the view exists and is dismissed in the response and the error
        // listener.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();

        View view = inflater.inflate(R.layout.fragment_hindi, container,false);
        // recyclerView is set before loadVideos because the response listener configures it.
        recyclerView = view.findViewById(R.id.recylerview);
        loadVideos();
        return view;

    }

    private void loadVideos() {

        // method 1 is POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, videoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    videoItems = new ArrayList<>();
                    // The feed must be an object with an array under "array". Each element needs
                    // the string fields Name, Video and Image. A missing field throws
                    // JSONException, which ends parsing and shows the message, and the grid gets
                    // no adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("array");

                    for(int i = 0;i < jsonArray.length();i++) {
                        VideoItem videoItem = new VideoItem();
                        JSONObject imgObj = jsonArray.getJSONObject(i);

                        videoItem.setName(imgObj.getString("Name"));
                        videoItem.setVideo(imgObj.getString("Video"));
                        videoItem.setImage(imgObj.getString("Image"));

                        videoItems.add(videoItem);
                    }

                    // A vertical GridLayoutManager with 2 spans fills rows of two, so 5 items give
                    // three rows and the last row holds one item.
                    LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);

                    videoAdapter = new VideoAdapter(videoItems, getContext());
                    recyclerView.setAdapter(videoAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // The queue is created once and reused for later loads by this fragment.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the requests still open, so no answer reaches the fragment once it is gone.
        if (requestQueue != null) {
            // The filter accepts every request, and stop then halts the queue's dispatchers.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }
}
