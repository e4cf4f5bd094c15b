/*
 * Lets the user pick contacts from a sectioned, letter-indexed list and saves the chosen names
 * under the source string from the launching intent. onCreate finds the views, wires the adapter
 * and listeners, applies the theme, and then posts loadContacts, which fills sectionTitles and
 * contacts and pushes them to the adapter and the WaveSideBar. The side bar and the list stay in
 * step through sectionTitles: tapping a letter scrolls to that section, and scrolling highlights
 * the letter of the middle visible row. Screen, confirm and cancel events go to AccountSdk's
 * listener when one is set.
 */
package org.n.share.sms.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.sectionindex.SectionLetterResolver;

import strings.StringDecoder;

import account.AccountSdk;

import contacts.ContactUtils;

import decoration.DividerDecoration;

import resources.ColorIds;
import resources.LayoutIds;
import resources.StringIds;
import resources.StyleableAttrs;
import resources.ViewIds;

import contactlist.ContactAdapter;
import contactlist.ContactItem;

/**
 * for select contact for send sms
 */
public class SmsSelectContactActivity extends Activity {

    /**
     * Sorted section keys; side bar item i is built from entry i, so the side bar's index maps
     * straight into this list.
     */
    public List<String> sectionTitles = new ArrayList<>();
    /**
     * Flattened contacts in adapter order; the scroll listener indexes it by adapter position, so
     * it must stay the same list given to the adapter.
     */
    public List<ContactItem> contacts = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView confirmView;
    public WaveSideBar sideBar;
    public ContactAdapter adapter;
    /**
     * Grouping key for saveContacts; it is null when the intent lacks the extra.
     */
    public String source;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.smsSelect);
        String keysource = StringDecoder.decode(new byte[]{},new byte[]{});
        source = getIntent().getStringExtra(keysource);
        recyclerView = (RecyclerView) findViewById(ViewIds.contactList);
        confirmView = (TextView) findViewById(ViewIds.confirm);
        sideBar = (WaveSideBar) findViewById(ViewIds.sideBar);

        adapter = new ContactAdapter();

        setupViews();
        applyTheme();
        // Runs last because the adapter and side bar it fills are set up above; the data itself
        // arrives in a posted task after onCreate returns.
        loadContacts();

        if (AccountSdk.getListener() != null) {
            Bundle b = new Bundle();
            String key = StringDecoder.decode(new byte[]{},new byte[]{});
            String value = StringDecoder.decode(new byte[]{},new byte[]{});
            b.putString(key, value);
            AccountSdk.getListener().onEvent(67240565,b);
        }
    }

    public final void setupViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(
                getResources().getColor(ColorIds.divider),
                (int) ContactUtils.dpToPixels(1.0F)));
        recyclerView.setLayoutManager(layoutManager);

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(int index) {
                try {
                    // Before loading finishes, sectionTitles is empty, so any index throws; the
                    // catch only logs it.
                    String alpha = sectionTitles.get(index);
                    // Converts the section letter into the adapter position where that section
                    // starts.
                    int position = adapter.positionOf(alpha);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    manager.scrollToPositionWithOffset(position, 0);
                } catch (Exception e) {
                    String arg1 = StringDecoder.decode(new byte[]{},new byte[]{});
                    String arg2 = StringDecoder.decode(new byte[]{},new byte[]{});
                    Log.e(arg1, arg2, e);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                    int cnt = lastVisiblePos - firstVisiblePos;
                    // The middle row picks the letter; for example, first 10 and last 17 give cnt
                    // 7 and centerPos 13.
                    int centerPos = firstVisiblePos + cnt / 2;
                    // When nothing is visible, the positions are -1 and get throws, which the
                    // catch below logs.
                    ContactItem model = contacts.get(centerPos);
                    String alpha = model.section;
                    // If the row's section is not in sectionTitles, the first letter is
                    // highlighted.
                    int selectIndex = 0;
                    for (int i = 0; i < sectionTitles.size(); i++) {
                        String str = sectionTitles.get(i);
                        if (TextUtils.equals(str, alpha)) {
                            selectIndex = i;
                            break;
                        }
                    }
                    sideBar.setCurrentIndex(selectIndex);
                } catch (Exception e) {
                    String arg1 = StringDecoder.decode(new byte[]{},new byte[]{});
                    String arg2 = StringDecoder.decode(new byte[]{},new byte[]{});
                    Log.e(arg1, arg2, e);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ContactItem> selected = adapter.getSelected();
                if(AccountSdk.getListener()!=null){
                    Bundle b = new Bundle();
                    String key = StringDecoder.decode(new byte[]{},new byte[]{});
                    String value = StringDecoder.decode(new byte[]{},new byte[]{});
                    b.putString(key, value);
                    // Reported before the empty check, so a tap with nothing selected is still
                    // counted.
                    AccountSdk.getListener().onEvent(67262581,b);
                }
                // With an empty selection the screen stays open and shows a toast.
                if (selected.isEmpty()) {
                    Toast.makeText(SmsSelectContactActivity.this, StringIds.noContacts, Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> names = new ArrayList<>();
                for (ContactItem ct : selected) {
                    names.add(ct.name);
                }
                // Only names are passed on, in adapter selection order.
                ContactUtils.saveContacts(SmsSelectContactActivity.this,
                        source,
                        names);
                if(AccountSdk.getListener()!=null){
                    Bundle b = new Bundle();
                    String key = StringDecoder.decode(new byte[]{},new byte[]{});
                    String value = StringDecoder.decode(new byte[]{},new byte[]{});
                    b.putString(key, value);
                    // Sends the same event code again after saving, so one successful confirm
                    // reports it twice.
                    AccountSdk.getListener().onEvent(67262581,b);
                }
                finish();
            }
        });

        findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports and then finishes; the back key takes the same reporting path.
                closeAndReport();
                finish();
            }
        });
    }

    /**
     * Only reports the event; its callers do the closing.
     */
    public final void closeAndReport() {
        if(AccountSdk.getListener()!=null){
            Bundle b = new Bundle();
            String key = StringDecoder.decode(new byte[]{},new byte[]{});
            String value = StringDecoder.decode(new byte[]{},new byte[]{});
            b.putString(key, value);
            AccountSdk.getListener().onEvent(67262581,b);
        }
    }

    @Override
    public void onBackPressed() {
        closeAndReport();
        super.onBackPressed();
    }

    public final void applyTheme() {
        if (getTheme() != null) {
            // Reads the theme's text colour, falling back to the default colour resource when the
            // attribute is unset.
            TypedArray typed = getTheme().obtainStyledAttributes(StyleableAttrs.styleable);
            int defTextColor = typed.getColor(StyleableAttrs.textColor,
                    getResources().getColor(ColorIds.textDefault));
            // The confirm button gets a background with 4 dp rounded corners in that colour, and
            // the side bar text uses the same colour.
            ContactUtils.setRoundedBackground(confirmView, 
                    defTextColor, 
                    ContactUtils.dpToPixels(4.0F));
            sideBar.setTextColor(defTextColor);
        }
    }

    public void loadContacts() {
        // The Handler binds to the looper of the creating thread, so loadContactMap runs later on
        // the main thread, after onCreate has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Map<String, List<ContactItem>> maps = ContactUtils.loadContactMap(SmsSelectContactActivity.this);
                // When no contacts load, the screen reports and logs it, saves null names for the
                // source so a reader sees the empty outcome, and then closes.
                if (maps == null || maps.isEmpty()) {
                    if(AccountSdk.getListener()!=null){
                        Bundle b = new Bundle();
                        String key = StringDecoder.decode(new byte[]{},new byte[]{});
                        String value = StringDecoder.decode(new byte[]{},new byte[]{});
                        b.putString(key, value);
                        AccountSdk.getListener().onEvent(67244405,b);
                    }
                    String tempArgs = StringDecoder.decode(new byte[]{},new byte[]{});
                    Log.e(tempArgs,StringDecoder.decode(new byte[]{},new byte[]{}));
                    ContactUtils.saveContacts(SmsSelectContactActivity.this,source,null);
                    finish();
                    return;
                }
                sectionTitles = ContactUtils.sortedKeys(maps);
                // collectContacts flattens the map in sectionTitles order, which keeps adapter
                // positions and side bar letters in the same order.
                contacts = ContactUtils.collectContacts(sectionTitles, maps);
                if (adapter != null) {
                    adapter.setContacts(contacts);
                    adapter.notifyDataSetChanged();
                }
                if (sideBar != null) {
                    // The side bar gets a copy of the keys in sectionTitles order, which keeps its
                    // indices aligned with sectionTitles.
                    String[] keys = sectionTitles.toArray(new String[sectionTitles.size()]);
                    sideBar.setIndexItems(keys);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets SectionLetterResolver's static state once this screen is gone.
        SectionLetterResolver.reset();
    }

}
