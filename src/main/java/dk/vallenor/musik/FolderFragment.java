/*
 * Lets the user browse the device's directory tree one level at a time, starting at /storage, in a
 * RecyclerView. The current listing, adapter, view and depth are static, so every instance shares
 * them, and onCreateView fills them, so it must run before goBack. A tap on a non-empty directory
 * swaps in a new adapter over that directory's contents and raises level. goBack lists the
 * directory above and lowers level, and returns false at the root so the caller can handle the
 * back press itself.
 */
package dk.vallenor.musik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;

/**
 A Fragment made to display music folders
 */

public class FolderFragment extends Fragment {

    static RecyclerView rv;
    static FolderAdapter adapter;
    /**
     * Entries shown right now; goBack relies on them all coming from one directory, so the parent
     * of f[0] is the directory being viewed.
     */
    public static File[] f;
    static int level; // 0 = /storage
    // with parent.getParent etc you can go up direcories

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_folders, container, false);

        if (MainActivity.settings.theme.contentEquals("light")) {
            rootview.findViewById(R.id.frag_folder_main).setBackgroundColor(getResources().getColor(R.color.lightGray));
        }
        if (MainActivity.settings.theme.contentEquals("dark")) {
            rootview.findViewById(R.id.frag_folder_main).setBackgroundColor(getResources().getColor(R.color.balck));
        }

        rv = (RecyclerView) rootview.findViewById(R.id.rv_dirs);
        // Each new view starts again at the root, which is why level is reset to 0 below.
        f = new File("/storage/").listFiles();
        adapter = new FolderAdapter(getActivity(), f);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        rv.setAdapter(adapter);

        level = 0;

        // Click functionality
        rv.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only non-empty directories are entered. Files are ignored, and empty directories
                // and those that cannot be listed just show a toast without changing f or level.
                if (f[position].isDirectory()) {
                    File[] inhalt = f[position].listFiles();
                    if (inhalt != null && inhalt.length > 0) {
                        f = inhalt;
                        // A fresh adapter is built for each directory entered instead of the old
                        // one being refilled.
                        adapter = new FolderAdapter(getActivity(), f);
                        rv.setAdapter(adapter);
                        level = level+1;
                    }
                    else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.ms_emty_dir), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));

        return rootview;
    }

    public boolean goBack() {
        if (level > 0) {
            // Goes up through the first entry: while /storage/emulated/0 is listed, f[0] might be
            // /storage/emulated/0/Music, its parent is the current directory, and the grandparent
            // /storage/emulated is what gets listed. f[0] always exists because only non-empty
            // directories are entered.
            f = f[0].getParentFile().getParentFile().listFiles();
            adapter = new FolderAdapter(getActivity(), f);
            rv.setAdapter(adapter);
            level = level-1;
            return true; // we went up
        }
        else {
            return false; // we are at base
        }
    }

}
