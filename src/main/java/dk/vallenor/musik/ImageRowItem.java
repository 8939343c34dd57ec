/*
 * One gallery entry: either a row of image paths with its first image's overall index, or a date
 * header.
 */
package dk.vallenor.musik;

import java.util.List;

public class ImageRowItem {
    public List<String> paths;
    public int pos;
    public String date;
    public ImageRowItem(List<String> path,int pos){
        this.paths = path;
        this.pos = pos;
    }
    public ImageRowItem(String date){
        this.date = date;
    }
}
