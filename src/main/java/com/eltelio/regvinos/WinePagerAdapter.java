/*
 * Supplies ViewPager pages, one per entry of the tiposvino resource array. Each page is a new
 * RelativeLayout holding that position's ListView and empty-message TextView, taken from two lists
 * kept across calls. Only position 0 queries the database, putting a VinoCursorAdapter over
 * queryWinesSorted on its list and closing the replaced adapter's cursor. setActivity must be
 * called before any page is built, since instantiateItem uses the owner for tab colours, context
 * menus and item click listeners.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltelio.imageloader.DataHelper;
import com.eltelio.sqlite.VinoDatabase;

import java.util.ArrayList;
import java.util.List;

public final class WinePagerAdapter extends android.support.v4.view.PagerAdapter
{
    private MiVinotecaActivity owner;

    protected transient Activity activity;

    private List<ListView> listViews;
    private List<TextView> textViews;

    private boolean needsReload = true;

    final DataHelper dataHelper = new DataHelper();

    private String[] types;

    RatingBar ratingBar;

    private boolean ready = false;

    private String[] tabTitles;

    private String[] defaultTitles = {"this", "is", "really", "awesome"};

    public WinePagerAdapter(Activity parentActivity)
    {
        this.listViews = new ArrayList<>();
        this.textViews = new ArrayList<>();

        this.ratingBar = null;

        // These literals are replaced below by the tiposvino array, whose length is what getCount
        // returns.
        this.types = new String[] {"todos", "tinto", "blanco", "otros"};

        this.activity = parentActivity;
        this.tabTitles = this.activity.getResources().getStringArray(R.array.titpestanas);
        this.types = this.activity.getResources().getStringArray(R.array.tiposvino);
    }

    @Override
    public final int getCount()
    {
        return types.length;
    }

    /**
     * The flag tells whether the list has items: true hides the message and false shows it.
     */
    private static void setEmptyVisibility(Boolean visibility, TextView emptyTextWine)
    {
        if (visibility)
        {
            emptyTextWine.setVisibility(View.GONE);
        }
        else
        {
            emptyTextWine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }


    @Override
    public final Object instantiateItem(View container, int position)
    {
        int elementos = 0;

        VinoDatabase vinoDB = new VinoDatabase(this.activity);

        RelativeLayout rl = new RelativeLayout(this.activity);

        Cursor cs = null;
        String[] tabColors = owner.getResources().getStringArray(R.array.color_vino_tabs);

        // While fewer than four list views are held, position 0 appends one ListView and one
        // TextView, then uses index 0 of each list.
        Boolean newList = this.listViews.size() < 4;

        switch (position)
        {
            case 0: {
                vinoDB.open();
                cs = vinoDB.queryWinesSorted();

                elementos = cs.getCount();

                if (newList)
                {
                    this.listViews.add(new ListView(activity));
                    this.textViews.add(new TextView(activity));
                }

                VinoCursorAdapter replaced = (VinoCursorAdapter) this.listViews.get(position).getAdapter();
                this.listViews.get(position).setAdapter(new VinoCursorAdapter(this, activity, cs));
                // The replaced adapter's cursor is shown no more.
                if (replaced != null) replaced.cursor.close();
                this.listViews.get(position).setTag(tabColors[position]);
                if (this.textViews.size() > position)
                {
                    this.textViews.get(position).setText(activity.getResources().getString(R.string.no_todos));
                    this.textViews.get(position).setTextSize(18);
                    this.textViews.get(position).setVisibility(View.GONE);
                }

                vinoDB.close();
                break;
            }
            default:
                // Other tabs count as not empty, so their empty text stays hidden
                elementos = position;
                break;
        }

        //Place stuff on screen.

        if (this.listViews.size() > position)
        {
            // A View can have only one parent, so the list and its text view are detached from the
            // page layout built earlier; otherwise addView throws IllegalStateException.
            RelativeLayout parent;
            parent = (RelativeLayout) this.listViews.get(position).getParent();

            if (parent != null)
            {
                parent.removeView(this.listViews.get(position));
                parent.removeView(this.textViews.get(position));
            }

            rl.addView(this.listViews.get(position));
        }

        if (this.textViews.size() > position)
        {
            rl.addView(this.textViews.get(position));
        }

        // For position 0 with an empty cursor, elementos is 0 and the no_todos message shows; for
        // position 2, elementos is 2 and the message stays hidden.
        if (elementos > 0)
        {
            if (this.textViews.size() > position)
            {
                setEmptyVisibility(true, this.textViews.get(position));
            }
        }
        else
        {
            if (this.textViews.size() > position)
            {
                setEmptyVisibility(false, this.textViews.get(position));
            }
        }

        if (this.listViews.size() > position)
        {
            // Runs on each instantiation, so the same list is registered again every time its page
            // is built.
            owner.registerForContextMenu(this.listViews.get(position));
        }

        owner.setItemClickListeners();

        ((ViewPager) container).addView(rl, 0);
        // The returned layout is both the page view and the key later passed to isViewFromObject
        // and destroyItem.
        return rl;
    }

    /**
     * Removes only the page layout; its list and text views stay in the held lists and are
     * detached again when their page is rebuilt.
     */
    @Override
    public final void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }

    public final void setActivity(MiVinotecaActivity act)
    {
        this.owner= act;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes made by either side are
     * seen by the other.
     */
    public final void setListViews(List<ListView> listViews)
    {
        this.listViews = listViews;
    }

    public final void markNeedsReload()
    {
        this.needsReload = true;
    }

    public final void setTextViews(List<TextView> textViews)
    {
        this.textViews = textViews;
    }

}
