/*
 * Decides from the first stored AccountRecord whether an account meets a set of numeric
 * requirement codes. It also starts the login or profile-center screen, passing those codes as an
 * intent extra. Both launchers resolve their targets through ActivityRouter.
 */
package account.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import utils.AppUtils;
import app.ids.BundleProvider;
import strings.StringDecoder;

import zalvator.AccountRecord;
import model.RecordStore;

public class ProfileHelper {
   /**
    * A shared static provider with a public field and a getter. Nothing in this class assigns it.
    */
   public static BundleProvider configProvider;
   public static BundleProvider getConfigProvider() {
        return configProvider;
    }
    
    public static boolean checkRequirements(Context context, int[] requirements) {
        boolean result = false;

        // A missing record fails every check, whatever requirements are passed.
        AccountRecord record = RecordStore.readFirstRecord(context);

        if (null == record) {
            return false;
        }

        // With null requirements, every field must pass: phone, email, nickname and description
        // non-empty, flags equal to 0, 1 or 2, both profile parts non-empty, settings non-null,
        // and at least one tag.
        if (null == requirements) {
            if (!TextUtils.isEmpty(record.phone) && !TextUtils.isEmpty(record.email)
                    && !TextUtils.isEmpty(record.nickname)
                    && (record.flags == 1 || record.flags==2 || record.flags==0) 
                    && !TextUtils.isEmpty(record.description)
                    && record.profile!=null
                    && !TextUtils.isEmpty(record.profile.second)
                    && !TextUtils.isEmpty(record.profile.first)
                    && record.settings!=null
                    && record.tags!=null
                    && record.tags.size()>0) {
                result = true;
            }

        } else {
            // Each met requirement adds to the score; requirement 2 lowers the needed count.
            int val = requirements.length;
            int score = 0;
            for (int type : requirements) {
                switch (type) {
                    case 0:
                        if (!TextUtils.isEmpty(record.phone) && !TextUtils.isEmpty(record.email)
                                && !TextUtils.isEmpty(record.nickname)
                                && (record.flags == 1 || record.flags == 2 || record.flags == 0)
                                && !TextUtils.isEmpty(record.description)
                                && record.profile != null
                                && !TextUtils.isEmpty(record.profile.second)
                                && !TextUtils.isEmpty(record.profile.first)
                                && record.settings != null
                                && record.tags != null
                                && record.tags.size() > 0) {
                            // Code 0 runs the same full check and returns true at once if it
                            // passes. If it fails, it adds nothing to the score but still counts
                            // in val.
                            return true;
                        }
                        break;
                    case 1:
                        if (null != record.profile && !TextUtils.isEmpty(record.profile.first)) {
                            score++;
                        }
                        break;
                    case 2:
                        // Code 2 scores nothing and lowers the target by one, cancelling its own
                        // slot. Codes outside 0 to 6 raise the target without ever scoring.
                        // Repeated codes count once per occurrence.
                        val--;
                        break;
                    case 3:
                        if (null != record.tags && record.tags.size() > 0) {
                            score++;
                        }
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(record.description)) {
                            score++;
                        }
                        break;
                    case 5:
                        if (null != record.settings) {
                            score++;
                        }
                        break;
                    case 6:
                        if (null != record.profile && !TextUtils.isEmpty(record.profile.second)) {
                            score++;
                        }
                        break;
                }
            }
            // The four base checks always apply, each adding one to the score and one to val. An
            // empty array therefore needs all four to pass.
            if (!TextUtils.isEmpty(record.phone)){
                score++;
            }
            val++;

            if (!TextUtils.isEmpty(record.email)){
                score++;
            }
            val++;

            if (record.flags == 1 || record.flags == 2 || record.flags==0){
                score++;
            }
            val++;

            if (!TextUtils.isEmpty(record.nickname)){
                score++;
            }
            val++;
            // Example with {1, 2} and a filled profile.first: val = 2 - 1 + 4 = 5 and score = 1 +
            // 4 = 5, so the result is true. With profile.first empty, the score is 4 and the
            // result is false.
            if (score >= val) {
                result = true;
            }
        }
        return result;
    }

    public static void startLogin(Context context, int[] requirements) {
        Intent intent = new Intent(context, ActivityRouter.getLoginActivity());
        // The requirements travel under a key produced by StringDecoder.decode.
        // FLAG_ACTIVITY_CLEAR_TOP is added only for the login screen.
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), requirements);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppUtils.launchIntent(context, intent);
    }

    public static void startProfileCenter(Context context, int[] requirements) {
        Intent intent = new Intent(context, ActivityRouter.getProfileCenterActivity());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), requirements);
        AppUtils.launchIntent(context, intent);
    }
}
