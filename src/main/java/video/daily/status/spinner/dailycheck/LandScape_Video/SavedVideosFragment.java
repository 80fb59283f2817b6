/*
 * A list page of saved video files. One ArrayList is shared by an inline RecyclerView adapter and
 * the load callback. load() asks VideoLoader for the portrait-mode files, clears the list, refills
 * it in place, notifies the adapter and shows the empty text when nothing was found. load() runs
 * once when the view is created and again on each local broadcast. The receiver lives exactly as
 * long as the view: it is registered in onCreateView and unregistered in onDestroyView.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.LandScape_Video.model.VideoItem;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.SharedData;
import video.daily.status.spinner.dailycheck.R;

/**
 * The last page of LandscapeActivity: the videos saved in the app's folder, newest first
 * (VideoLoader); reloaded when the page's tab is selected ("brodcast_refrash_saved_list"). A tap
 * plays the file in Video_Player.
 */
public class SavedVideosFragment extends Fragment {

    /**
     * Final and only ever cleared and refilled, so the adapter, which reads this field directly,
     * always sees the current contents.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyText;

    /**
     * Held in a field because unregisterReceiver needs the same instance that was registered.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_saved_videos, container, false);
        emptyText = root.findViewById(R.id.txtNoSaved);
        RecyclerView list = root.findViewById(R.id.recyclerSaved);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An anonymous ViewHolder subclass, since RecyclerView.ViewHolder is abstract and
                // the row needs no cached views.
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_video, parent, false)) {
                };
                // The listener is attached once per holder, not once per bind. It therefore looks
                // up the row's position at tap time, because holders are recycled across rows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoItem video = videos.get(holder.getAdapterPosition());
                        Intent intent = new Intent(getActivity(), Video_Player.class);
                        // These keys must match what Video_Player reads: "Video" is parsed as a
                        // URI and "Title" fills its title text.
                        intent.putExtra("Video", video.getPath());
                        intent.putExtra("Title", video.getName());
                        startActivity(intent);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.txtSavedName)).setText(videos.get(position).getName());
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        };
        list.setAdapter(adapter);
        // Registered before the first load, so a refresh broadcast that arrives during setup still
        // reaches this page.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(refreshReceiver, new IntentFilter("brodcast_refrash_saved_list"));
        // The first fill. Until the callback runs, the list is empty and the empty text keeps its
        // layout visibility.
        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView. A view recreated later registers again, so the
        // receiver is never left registered twice.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    private void load() {
        // Always passes portraitMode, whichever tab is showing.
        VideoLoader.loadVideos(SharedData.portraitMode, getContext(), new VideoLoader.LoadCallback() {
            @Override
            public void onLoaded(ArrayList<VideoItem> loaded) {
                // Clearing before addAll replaces the list rather than appending to it. For
                // example, 3 old items plus 4 loaded ones gives 4, not 7.
                videos.clear();
                videos.addAll(loaded);
                adapter.notifyDataSetChanged();
                // Zero loaded files shows the empty text; one or more hides it with GONE so it
                // takes no space.
                emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
