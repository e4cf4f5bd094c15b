/*
 * Holds optional campaign attribution fields and turns them into an Android Bundle for
 * EventParams, which wraps that Bundle with getType and getVersion in toSource. Fields are public
 * and may be set directly or through the two chaining setters, and toBundle reads whatever they
 * hold at the moment it runs.
 */
package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.StringDecoder;

public class CampaignParams extends EventParams {
    /**
     * Null means the amount is left out of the Bundle; any non-null number, including 0.0, is
     * written.
     */
    @Nullable
    public Double value;
    @Nullable
    public String category;
    @Nullable
    public String campaign;
    @Nullable
    public String medium;
    @Nullable
    public String content;
    @Nullable
    public String term;
    @Nullable
    public String source;
    @Nullable
    public String userId;
    @Nullable
    public String name;

    @Override
    @NonNull
    public String getType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    @NonNull
    public Bundle toBundle() {
        // A fresh Bundle is built on each call, and each field is read once into a local so the
        // check and the put see the same value.
        Bundle b = new Bundle();

        Double value = this.value;
        if (value != null) {
            b.putDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        }

        String category = this.category;
        // Null and empty strings are both skipped, so a field set to "" leaves its key absent
        // rather than present and empty; the same rule holds for each string field below.
        if (category != null && !category.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
        }

        String name = this.name;
        if (name != null && !name.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
        }

        String medium = this.medium;
        if (medium != null && !medium.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), medium);
        }

        String userId = this.userId;
        if (userId != null && !userId.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        }

        String content = this.content;
        if (content != null && !content.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
        }

        String campaign = this.campaign;
        if (campaign != null && !campaign.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), campaign);
        }

        String term = this.term;
        if (term != null && !term.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), term);
        }

        String source = this.source;
        if (source != null && !source.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
        }

        return b;
    }

    /**
     * Returns this so calls chain, e.g. new CampaignParams().setCampaign(a).setContent(b).
     */
    public CampaignParams setCampaign(@Nullable String campaign) {
        this.campaign = campaign;
        return this;
    }

    public CampaignParams setContent(@Nullable String content) {
        this.content = content;
        return this;
    }

    @Override
    public int getVersion() {
        // Fixed value that toSource reports as the wrapped action's typeId.
        return 84024437;
    }
}
