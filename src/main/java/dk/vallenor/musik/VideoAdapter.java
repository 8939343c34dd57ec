/*
 * RecyclerView adapter that shows a list of Video objects. The constructor picks the item layout
 * once from Player.settings.theme ("dark", "light", or the default for anything else), without any
 * autonight override. Each bind sets the name and size text and starts a new ImageLoader that
 * loads previewPath into the cover view at a fixed 106 size.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class VideoAdapter extends
		RecyclerView.Adapter<VideoAdapter.SongViewHolder> {

	private Context con;
	private List<Video> videos;
	int layout;

	public VideoAdapter(Context context, List<Video> videos) {
		this.con = context;
		this.videos = videos;

		// choose UI-layout
		if (Player.settings.theme.contentEquals("dark")) {
			layout = R.layout.video_item_dark;
		}
		else if (Player.settings.theme.contentEquals("light")) {
			layout = R.layout.video_item_light;
		}
		else {
			layout = R.layout.video_item;
		}
	}

	public static class SongViewHolder extends RecyclerView.ViewHolder {
		TextView textView;
		ImageView cv;
		TextView size;

		SongViewHolder(View itemView) {
			super(itemView);
			cv = (ImageView) itemView
					.findViewById(R.id.album_cover);
			textView = (TextView) itemView
					.findViewById(R.id.video_txt);
			size = (TextView) itemView
					.findViewById(R.id.video_card_size);
		}
	}

	@Override
	public SongViewHolder onCreateViewHolder(ViewGroup viewGroup,
	                                                  int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				layout, viewGroup, false);
		SongViewHolder pvh = new SongViewHolder(v);
		return pvh;
	}

	@Override
	public void onBindViewHolder(
			SongViewHolder personViewHolder, int position) {
		personViewHolder.textView
				.setText(videos.get(position).name);
		personViewHolder.size
				.setText(videos.get(position).size);

		// load the preview in a fixed size
		ImageLoader loader = new ImageLoader(con, videos.get(position).previewPath, personViewHolder.cv, 106, 106.0);
		// A loader is started on every bind, including for recycled holders.
		loader.execute();
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

}
