/*
 * Background task that groups the Videos table by folder into three parallel lists with the same
 * index: folder name, the preview path of that folder's first row, and the folder's video count.
 * onPostExecute runs on the UI thread: it builds a VideoFolderAdapter from the lists, installs it
 * in the fragment's recyclerView, opens VideoListActivity with the folder name when a folder is
 * tapped, hides the progress bar and clears MainActivity.loading.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VideoData extends AsyncTask<Void, Void, Void> {

	public List<String> Videofolders = new ArrayList<>();
	public List<String> previewPaths;
	public List<Integer> itemssize;
	private VideoFragment fragment;

	VideoData(VideoFragment fragment) {
		this.fragment = fragment;
		previewPaths = new ArrayList<>();
		itemssize = new ArrayList<>();
	}

	@Override
	protected Void doInBackground(Void... voids) {
		SQLiteDatabase mydatabase = fragment.getActivity().openOrCreateDatabase(
				"Songs", Context.MODE_PRIVATE, null, null);

		// Sorting by folder keeps equal folders next to each other, which the counting below
		// relies on.
		Cursor resultSet = mydatabase.rawQuery("SELECT * FROM Videos ORDER BY Folder", null);
		resultSet.moveToFirst();

		// Column 3 is the folder and column 4 the preview path. For example, folders A, A, B give
		// [A, B] with counts [2, 1].
		for (int i = 0; i < resultSet.getCount(); i++) {
			resultSet.moveToPosition(i);

			// if the list isn't empty
			if (!Videofolders.isEmpty()) {
				boolean contains = Videofolders.contains(
						resultSet.getString(3)
						.replaceAll("%q", "'"));

				if (!contains) {

					Videofolders.add(resultSet.getString(3)
							.replaceAll("%q", "'"));

					previewPaths.add(resultSet.getString(4)
							.replaceAll("%q", "'"));

					itemssize.add(1);
				}
				else {
					// rows are sorted by folder, so the last entry is the current folder
					itemssize.set(itemssize.size() - 1,
							itemssize.get(itemssize.size() - 1) + 1);
				}
			}

			// add the first element, if Videofolders is empty
			if (Videofolders.isEmpty()) {

				// Reached only for the very first row: the block above is skipped while the list
				// is empty, and this row makes it non-empty.
				Videofolders.add(resultSet.getString(3)
						.replaceAll("%q", "'"));

				previewPaths.add(resultSet.getString(4)
						.replaceAll("%q", "'"));

				itemssize.add(1);
			}

		}
		resultSet.close();
		mydatabase.close();
		return null;
	}

	@Override
	protected void onPostExecute(Void s) {

		// initialise the folder list
		VideoFolderAdapter adapter = new VideoFolderAdapter(MainActivity.settings,
				fragment.getActivity(), Videofolders, previewPaths,itemssize);
		android.support.v7.widget.LinearLayoutManager llm =
				new LinearLayoutManager(fragment.getActivity());

		fragment.recyclerView.setLayoutManager(llm);
		fragment.recyclerView.setHasFixedSize(true);
		fragment.recyclerView.setDrawingCacheEnabled(true);
		fragment.recyclerView.setAdapter(adapter);

		// handle folder clicks
		fragment.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
			fragment.getActivity(),
			new RecyclerItemClickListener.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int position) {

					Intent i = new Intent(MainActivity.con, VideoListActivity.class);

					// The position indexes Videofolders, matching the order the adapter received.
					i.putExtra("name", Videofolders.get(position));
					fragment.getActivity().startActivity(i);
					fragment.getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				}
			})
		);

		fragment.bar.setVisibility(View.GONE);
		// Hiding the bar and clearing the flag happen only after the list is installed.
		MainActivity.loading = false;
		super.onPostExecute(s);
	}
}
