/*
 * Lists playlist names as rows for a chooser and passes a tap on a row to the registered
 * OnItemClicked with the row's position. The constructor reads the player's theme into the static
 * flag white. The binding code and each new view holder both read that flag. When it is false,
 * rows show a black list icon and black text; when it is true, the layout's own look stays.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class PlaylistAddAdapter extends RecyclerView.Adapter<PlaylistAddAdapter.SongViewHolder> {
    private List<String> names;
    SwipeDetector detector;
    /**
     * Static, so the last adapter constructed sets it for every view holder, including those of
     * other instances.
     */
    public static boolean white;
    int textcolor;
    OnItemClicked clicked;

    interface OnItemClicked{
        public void onClick(int pos);
        public void onLongClick(int pos);
    }

    public void setOnItemClicked(OnItemClicked clickes){
        clicked=clickes;
    }
    public PlaylistAddAdapter(Context con, List<String> names) {

        this.names = names;

        // Only the "dark" theme sets white; "light" and any other theme clear it.
        if(Player.settings.theme.contentEquals("dark")){
            white=true;


        }else if(Player.settings.theme.contentEquals("light")){
            white=false;
        }else{
        white=false;}

        if(!white){
            // Loaded only when it will be used; with white set, the text keeps the layout's own
            // color.
            textcolor=con.getResources().getColor(R.color.balck);
        }

    }


    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);

        SongViewHolder pvh = new SongViewHolder(v);


        return pvh;



    }

    @Override
    public void onBindViewHolder(SongViewHolder personViewHolder, final int position) {
        personViewHolder.title.setText(names.get(position));
        if(!white){
            personViewHolder.imageView.setImageResource(R.drawable.ic_list_black_24dp);
            personViewHolder.title.setTextColor(textcolor);
        }
        personViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clicked!=null){clicked.onClick(position);}
            }

        });



    }



    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        AppCompatImageView imageView;
        LinearLayout cv;


        SongViewHolder(View itemView) {
            super(itemView);
            cv= (LinearLayout)itemView.findViewById(R.id.cv);
            title = (TextView)itemView.findViewById(R.id.playlist_title);
            // The image view is looked up only when white is false, which is also the only case in
            // which onBindViewHolder touches it.
            if(!PlaylistAddAdapter.white){
            imageView=(AppCompatImageView)itemView.findViewById(R.id.playlist_image);}

        }



    }

}
