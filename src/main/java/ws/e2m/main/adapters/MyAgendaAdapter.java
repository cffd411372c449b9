/*
 * Drives a swipeable list of agenda sessions, where each row's hidden action strip offers a
 * bookmark toggle and a removal from the itinerary. The constructor borrows the hosting
 * MainHome_Activity's database handler and utility object, and onBindViewHolder uses them for each
 * row to pick icons, labels and visibility from the session's entity options and stored state.
 * Tapping the row surface hands the session to the registered ClickListener. The itinerary action,
 * when online and the session is removable, drops the row and passes the removal to the utility
 * object. The bookmark action flips the local bookmark record, then sends the change through a
 * background task whose result drives analytics or a toast.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * The swipe item manager inherited from RecyclerSwipeAdapter (mItemManger) tracks which rows are
 * open; every action handler closes all rows once it finishes.
 */
public class MyAgendaAdapter extends RecyclerSwipeAdapter<MyAgendaAdapter.SimpleViewHolder> {
    private Context mContext;
    /**
     * Backing list shared with the caller; the itinerary handler removes entries from it directly,
     * so the caller sees the shorter list too.
     */
    private ArrayList<Session> msessionlist;
    private ClickListener clickListener;
    private MainHome_Activity activity;
    private DataBaseHandler dbHandler;
    private UtilClass util;
    /**
     * Loaded once and shared by all rows; it is played on the bookmark icon each time the bookmark
     * is toggled.
     */
    private Animation animZoomout;


    public void setAdapterItemClickListener(ClickListener clickListener){
        this.clickListener=clickListener;
    }


    /**
     * The context must be a MainHome_Activity, or the cast throws ClassCastException; the database
     * handler and utility object are taken from that activity, not created here.
     */
    public MyAgendaAdapter(Context context, ArrayList<Session> sessionArrayList) {
        this.mContext = context;
        this.msessionlist = sessionArrayList;
        this.activity = (MainHome_Activity) context;
        dbHandler = activity.databaseHandler;
        util = activity.util;
        animZoomout = AnimationUtils.loadAnimation(activity, R.anim.zoomout);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myagenda_item, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewholder, final int position) {
        // PullOut slides the action strip in beside the surface, and addDrag registers
        // ll_agenda_row as the view revealed when the row is dragged from the right edge.
        viewholder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewholder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewholder.swipeLayout.findViewById(R.id.ll_agenda_row));
        viewholder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        viewholder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is read at the position captured when this row was last bound.
                if(clickListener!=null && msessionlist!=null && msessionlist.size()>0){
                    clickListener.onAdapterItemClick(v,msessionlist.get(position));
                }

            }
        });

        viewholder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });
        View agendaRow = viewholder.swipeLayout.findViewById(R.id.ll_agenda_row);
        // The revealed action row takes the current event's header bar color from its branding.
        agendaRow.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        viewholder.ll_swap_myitienary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UtilClass.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }else {
                    Session session = null;
                    if (msessionlist != null && msessionlist.size() > 0) {
                        // Guards against a position that no longer exists in the list, for example
                        // after earlier removals shrank it.
                        if (msessionlist.size() > position) {
                            session = msessionlist.get(position);
                        }
                    }
                    if (session != null) {

                        // Asked again at click time instead of reusing the bind-time value, so the
                        // decision follows the database as it is now.
                        boolean isRemovableSessionExistInItinerary = activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID, activity.util.user.userID, session.instanceId);

                        if (isRemovableSessionExistInItinerary) {
                            // The open layout is dropped from the swipe manager before the data
                            // goes, so the manager does not keep a reference to a row that is
                            // being removed.
                            mItemManger.removeShownLayouts(viewholder.swipeLayout);
                            msessionlist.remove(position);
                            notifyItemRemoved(position);
                            // Rebinds every row after the removed one, so their click handlers
                            // capture their new, shifted positions instead of the old ones.
                            notifyItemRangeChanged(position, msessionlist.size());
                            // Runs after the list and the screen are already updated; the
                            // removable flag passed here is always true, because this branch only
                            // runs when it is.
                            util.removeFromMyAgenda(dbHandler, session, util.currentevents.eventID, session.instanceId, util.user.userID, isRemovableSessionExistInItinerary, activity);
                        }


                    }
                }

                // This runs even when offline or when nothing was removed.
                viewholder.iv_swap_myitienary.setColorFilter(Color.WHITE);
                viewholder.tv_myitienary.setTextColor(Color.WHITE);
                mItemManger.closeAllItems();

            }
        });


        viewholder.tv_details.setTextColor(util.currentevents.Branding.getFont());

        // Captured as final so the bookmark click handler below acts on the session this row was
        // bound to.
        final Session mSession = msessionlist.get(position);
        // Both actions are hidden first and shown only when available, because a recycled row
        // would otherwise keep the visibility of the session it showed before.
        viewholder.ll_swap_bookmrk.setVisibility(View.GONE);
        viewholder.ll_swap_myitienary.setVisibility(View.GONE);
        if (util.isSessionIconAvailiable(dbHandler, mSession, "1"))
            viewholder.ll_swap_bookmrk.setVisibility(View.VISIBLE);
        if (util.isSessionIconAvailiable(dbHandler, mSession, "9"))
            viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);


        try {
            if (mSession != null && mSession.instanceId != null) {
                // The handler is opened for the bookmark and itinerary queries below and closed
                // once they are done.
                dbHandler.open();


                EntityOptions ENTITY_BOOKMARK = util.getSessionEntity(dbHandler, mSession, "1");
                if (ENTITY_BOOKMARK != null) {

                    // A stored bookmark selects the second image and the NameOff label; no
                    // bookmark selects the first image and the Name label.
                    if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId)) {
                        viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(ENTITY_BOOKMARK.ImageURI2));
                        viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());

                        viewholder.tv_bookmark.setText(ENTITY_BOOKMARK.NameOff);

                    } else {

                        viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(ENTITY_BOOKMARK.ImageURI));
                        viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
                        viewholder.tv_bookmark.setText(ENTITY_BOOKMARK.Name);
                    }




                     // These calls run in order, so the white filter and white text set last are
                     // what the row shows, whatever the bookmark state.
                     viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
                             viewholder.tv_bookmark.setTextColor(Color.BLACK);

                    viewholder.iv_bookmrk.setColorFilter(Color.WHITE);
                        viewholder.tv_bookmark.setTextColor(Color.WHITE);

                }

                EntityOptions ENTITY_MyItienary = util.getSessionEntity(dbHandler, mSession, "9");
                boolean isRemovableSessionExistInItinerary = activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID, activity.util.user.userID, mSession.instanceId);

                // Unlike the bookmark action, the itinerary action always uses the second image
                // and the NameOff label, and its state is shown only through opacity.
                if (ENTITY_MyItienary != null) {


                    viewholder.iv_swap_myitienary.setImageBitmap(BitmapFactory.decodeFile(ENTITY_MyItienary.ImageURI2));


                    // Dim the itinerary action when the session cannot be removed
                    if (isRemovableSessionExistInItinerary) {
                        viewholder.iv_swap_myitienary.setAlpha(1f);
                        viewholder.tv_myitienary.setAlpha(1f);
                    } else {

                        // 0.45 makes the icon and label 45 percent opaque, so a session that
                        // cannot be removed is still shown in the strip but appears faded.
                        viewholder.iv_swap_myitienary.setAlpha(0.45f);
                        viewholder.tv_myitienary.setAlpha(0.45f);
                    }

                    viewholder.tv_myitienary.setText(ENTITY_MyItienary.NameOff);
                    viewholder.tv_myitienary.setTextColor(Color.BLACK);




                    viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                    // Shows the action whenever the entity exists, even if the availability check
                    // above left it hidden; the white filter and text set next are the ones that
                    // stay.
                    viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);

                    viewholder.iv_swap_myitienary.setColorFilter(Color.WHITE);
                    viewholder.tv_myitienary.setTextColor(Color.WHITE);

                }
                dbHandler.close();


            }
        } catch (NullPointerException e) {
            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
        }


        viewholder.ll_swap_bookmrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntityOptions ENTITY_BOOKMARK = util.getSessionEntity(dbHandler, mSession, "1");

                if (ENTITY_BOOKMARK != null) {


                    // The local record is flipped first, so the icon and label change at once,
                    // without waiting for the server.
                    if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId)) {


                        dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId);
                        viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(ENTITY_BOOKMARK.ImageURI));
                        viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);

                        viewholder.iv_bookmrk.startAnimation(animZoomout);

                        viewholder.tv_bookmark.setText(ENTITY_BOOKMARK.Name);
                        String message = activity.getResources().getString(R.string.bookmark_message_removed);

                    } else {

                        dbHandler.insertBookmark(util.currentevents.eventID, "2", mSession.instanceId, util.user.userID);
                        viewholder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(ENTITY_BOOKMARK.ImageURI2));
                        viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());


                        viewholder.iv_bookmrk.startAnimation(animZoomout);

                        viewholder.tv_bookmark.setText(ENTITY_BOOKMARK.NameOff);

                        String message = activity.getResources().getString(R.string.bookmark_message_added);

                    }


                }


                                // Whatever the bookmark state, the icon and its label end up
                                // white, as they do when the row is bound.
                                viewholder.iv_bookmrk.setColorFilter(Color.WHITE);
                                viewholder.tv_bookmark.setTextColor(Color.WHITE);




                mItemManger.closeAllItems();


                // The server call runs even when no bookmark entity exists and the local record
                // was left unchanged.
                BookmarkNew_Task bookmarkTask = new BookmarkNew_Task(activity, "", new CompleteTask() {
                    @Override
                    public void completeTask(Object output) {
                        // Only a ParseBookmarkNew result is handled; any other output is ignored
                        // without a message.
                        if (output instanceof ParseBookmarkNew) {

                            ParseBookmarkNew pbn = (ParseBookmarkNew) output;
                            if (!UtilClass.isNullOrBlank(pbn.statusCode)) {
                                int status = Integer.parseInt(pbn.statusCode);
                                // A positive status counts as success: status 1 is tracked as a
                                // bookmark, status 2 as a removal, and any other positive value
                                // only opens and closes the database.
                                if (status > 0) {

                                    String favmessage = "";
                                    try {
                                        dbHandler.open();

                                        if (status == 1) {
                                            MyApplication.setGATracking(activity, UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Bookmark", util.currentevents.eventName + "-" + mSession.title, null);
                                        } else if (status == 2) {
                                            MyApplication.setGATracking(activity, UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Remove Bookmark", util.currentevents.eventName + "-" + mSession.title, null);
                                        }
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    } finally {

                                        // Runs whether or not the tracking call threw, so the
                                        // handler opened above is always closed.
                                        if (dbHandler != null)
                                            dbHandler.close();

                                        if (!UtilClass.isNullOrBlank(favmessage)) {
                                            Toast.makeText(activity, favmessage, Toast.LENGTH_SHORT).show();

                                        }

                                    }

                                } else {

                                    // A zero or negative status, or a blank status code below,
                                    // shows the server's message, but only when it is not blank
                                    // after trimming.
                                    if (pbn.message != null && pbn.message.trim().length() > 0) {
                                        Toast.makeText(activity, pbn.message, Toast.LENGTH_SHORT).show();

                                    }
                                }
                            } else {
                                if (pbn.message != null && pbn.message.trim().length() > 0) {
                                    Toast.makeText(activity, pbn.message, Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                    }
                });
                // The task receives the event ID, the user ID, the session's instance ID and the
                // same "2" value used for the local bookmark records.
                bookmarkTask.execute(util.currentevents.eventID, util.user.userID, mSession.instanceId, "2");
            }
        });
        // If either time fails to format, the exception is swallowed and both the time and title
        // texts are left as they were.
        try {
            String startTime = util.displayTime(mSession.startTime);
            String endTime = util.displayTime(mSession.endTime);

            // The two formatted times are joined with " - " into one range.
            viewholder.tv_time.setText(startTime + " - " + endTime);
            viewholder.tv_details.setText(mSession.title);
        } catch (Exception e) {

        }

        // Lets the swipe manager restore or reset this row's open or closed state for the
        // position, which matters because rows are recycled.
        mItemManger.bindView(viewholder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return msessionlist.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout ID, which matches the one the view holder looks up.
        return R.id.swipe;
    }

    /**
     * Each row's view references are looked up once here, so binding does not search the view tree
     * again.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SwipeLayout swipeLayout;
        TextView tv_time, tv_details, tv_remove, tv_myitienary, tv_bookmark;
        ImageView iv_bookmrk, iv_swap_myitienary;
        LinearLayout ll_swap_myitienary, ll_swap_bookmrk;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            tv_time = itemView.findViewById(R.id.tv_Time);
            tv_details = itemView.findViewById(R.id.tv_Details);
            // The iv_bookmrk field points at the view with ID iv_swap_bookmrk; the view whose ID
            // is iv_bookmrk is hidden below and not otherwise used.
            iv_bookmrk = itemView.findViewById(R.id.iv_swap_bookmrk);
            ll_swap_myitienary = itemView.findViewById(R.id.ll_swap_myitienary);
            ll_swap_bookmrk = itemView.findViewById(R.id.ll_swap_bookmrk);
            tv_myitienary = itemView.findViewById(R.id.tv_myitienary);
            iv_swap_myitienary = itemView.findViewById(R.id.iv_swap_myitienary);
            tv_bookmark = itemView.findViewById(R.id.tv_bookmark);
            itemView.findViewById(R.id.iv_bookmrk).setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Implemented by the screen that hosts the list; it is called with the tapped view and the
     * session bound to that row.
     */
    public interface ClickListener{
        public void onAdapterItemClick(View v,Session session);

    }
}
