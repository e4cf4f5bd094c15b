/*
 * RecyclerView adapter over a list of ContactItem. Each item is shown as a full-width CheckBox
 * whose checked state is written back to the item's selected flag. getSelected then reads those
 * flags back out in list order.
 */
package contactlist;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Contacts with a check box each; positionOf finds a section's first contact. */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {
    private List<ContactItem> contacts = new ArrayList<>();

    public void setContacts(List<ContactItem> contacts) {
        // Keeps the caller's list itself rather than a copy, and turns null into an empty list.
        this.contacts = contacts != null ? contacts : new ArrayList<>();
    }

    public int positionOf(String section) {
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).section.equals(section)) {
                return i;
            }
        }
        return -1;
    }

    public List<ContactItem> getSelected() {
        List<ContactItem> selected = new ArrayList<>();
        for (ContactItem contact : contacts) {
            if (contact.selected) {
                selected.add(contact);
            }
        }
        return selected;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(box);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ContactItem contact = contacts.get(position);
        // Clearing the listener first stops setChecked from firing the previous item's listener
        // when a recycled holder is rebound, which would overwrite that item's selected flag.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(contact.name);
        holder.box.setChecked(contact.selected);
        // The lambda captures the item bound at this position, so a tap updates only the contact
        // now shown.
        holder.box.setOnCheckedChangeListener((view, checked) -> contact.selected = checked);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
