/*
 * Builds the rows of a date-grouped image grid for one folder. Images from external and then
 * internal storage are read newest first by date taken, and only those whose folder equals path
 * are kept. Each new date emits a header item. The images under it are packed into rows of up to
 * row paths in currentlist, which finishtemp turns into ImageRowItem entries in items. pos counts
 * kept images across both queries, so each row records where its first image falls in that overall
 * order.
 */
package dk.vallenor.musik;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageFolderData {
   public List<ImageRowItem> items = new ArrayList<>();
    List<String> currentlist;
    /**
     * Number of images kept so far. finishtemp derives a row's start index from it.
     */
    int pos;
    public ImageFolderData(Context context,String path,int row){
        String orderBy = MediaStore.Images.Media.DATE_TAKEN;
        Cursor resultSet = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null, null, null, orderBy + " DESC");
        currentlist = new ArrayList<>();
        int pathindex = resultSet.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int dateindex = resultSet.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
        SimpleDateFormat pdf = new SimpleDateFormat("dd.MM.yyyy");
        // Starts empty so the first kept image gets a header. It is not reset between the two
        // queries, so internal images on the date where the external ones ended join that date's
        // group without a second header.
        String olddate= "";
        String datetaken;
        while (resultSet.moveToNext()) {
            if(DataHelper.getFolderfromPath(resultSet.getString(pathindex)).contentEquals(path)){
                Date itemdate = new Date(resultSet.getLong(dateindex));
                datetaken = pdf.format(itemdate);
                if(!olddate.contentEquals(datetaken)){
                    // Closes the unfinished row of the previous date. The second call turns the
                    // date just added into a header item of its own.
                    finishtemp();
                    currentlist.add(datetaken);
                    finishtemp();
                }
                olddate = datetaken;
                currentlist.add(resultSet.getString(pathindex));
                pos++;
                if(currentlist.size()== row){
                    finishtemp();
                }
            }
        }
        resultSet.close();
        resultSet = context.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,null, null, null, orderBy + " DESC");
        pathindex = resultSet.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        dateindex = resultSet.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
        while (resultSet.moveToNext()) {
            if(DataHelper.getFolderfromPath(resultSet.getString(pathindex)).contentEquals(path)){
                Date itemdate = new Date(resultSet.getLong(dateindex));
                datetaken = pdf.format(itemdate);
                if(!olddate.contentEquals(datetaken)){
                    finishtemp();
                    currentlist.add(datetaken);
                    finishtemp();
                }
                olddate = datetaken;
                currentlist.add(resultSet.getString(pathindex));
                pos++;
                if(currentlist.size()== row){
                    finishtemp();
                }
            }
        }
        // Flushes the last partial row. The leftover row of the external scan is not closed on its
        // own; it is carried into this scan.
        if(!currentlist.isEmpty()){
            finishtemp();
        }
        resultSet.close();
    }
    // Entries starting with "/" are image paths; anything else is a date header
    private void finishtemp(){
        if(!currentlist.isEmpty()){
            if(currentlist.get(0).startsWith("/")) {
                // pos minus the row size is the index of the row's first image. With row 3 and
                // five images on one date, the rows hold 3 and 2 paths and start at 0 and 3.
                items.add(new ImageRowItem(currentlist, pos - currentlist.size()));
                currentlist = new ArrayList<>();
            }else{
                items.add(new ImageRowItem(currentlist.get(0)));
                currentlist = new ArrayList<>();
            }
        }
    }
}
