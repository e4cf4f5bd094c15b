/*
 * Connects a host API on a messenger to the shared VIP services from SingletonHolder. Incoming
 * queries and purchase requests go to getStats() or getQueue(), and their callbacks turn beans
 * such as VipGoods, Equity and VipGoodsGroup into ConnectionManager messages or JSON strings
 * before answering the ReplyCallback. Outgoing events (dismiss, confirm, refresh, shown goods,
 * subscription changes) are wrapped as maps or JSON and pushed through two BufferedCallback
 * buffers, whose delegates are set and cleared by the handlers of two channels. setupChannels must
 * run before any event is sent, because it creates those buffers and registers this object with
 * the queue and stats; onDetachedFromEngine undoes that registration and nulls the fields. The
 * activity field is only set between onAttachedToActivity and onDetachedFromActivity.
 */
package vip;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilaria.lazyprofit.bean.Equity;
import com.brilaria.lazyprofit.bean.GoodsExtra;
import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.bean.VipGoodsGroup;

import app.equity.RequestSignature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ActivityListener;
import ogog.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import syoo.SingletonHolder;
import syoo.SubscriptionState;

import strings.StringDecoder;

import tgg2tg.y2mam_2;

import app.service2.BufferedCallback;

import kotlin.Unit;

/**
 * Serves as the engine plugin, the host API implementation, the queue listener, the stats service
 * and the activity listener at once, so one instance holds all the state below.
 */
public class VipPlugin implements a2.tg28_2,
        ConnectionManager.HostApi,
        ResultCallback,
        ActivityListener,
        s2ooo2g7.tg28_2 {

    public static final String CHANNEL_NAME =
            StringDecoder.decode(new byte[] {}, new byte[] {});

    /**
     * Set in setupChannels and cleared on engine detach; trackEvent, openCustomerService and
     * openSubscription pass this field on as it stands at call time.
     */
    public Context context;
    /**
     * Buffer for the subscription-state JSON sent by replyString; its delegate comes from the
     * first channel's i2s handler and is cleared by that channel's y2ay handler.
     */
    public BufferedCallback resultChannel;
    /**
     * Buffer for the map events built by sendRefreshEvent, sendDismissEvent, replyGoods and
     * replyBooleans; its delegate is driven by the second channel's handlers.
     */
    public BufferedCallback mapChannel;
    /**
     * Kept so onDetachedFromEngine can pass null to this channel's myy2iaysa, the same call that
     * installed its handler.
     */
    public o7t2t2.myy2iaysa_2 resultEvents;
    public o7t2t2.myy2iaysa_2 queryChannel;
    /**
     * Read by purchase, which does nothing while this is null.
     */
    @Nullable public Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull a2.tg28_2.i2s_2 flutterPluginBinding) {
        // setupChannels takes the context first and the messenger second, so the binding's tg28
        // and i2s results must stay in this order.
        setupChannels(flutterPluginBinding.tg28(), flutterPluginBinding.i2s());
    }

    /**
     * Must run before any outgoing event, because every event method writes to a buffer field that
     * is only created here.
     */
    public final void setupChannels(@NonNull Context context, @NonNull o7t2t2.y2ay_2 messenger) {
        this.context = context;
        // Registers this object as the receiver of host API calls arriving on the messenger.
        MessageApiSetup.registerHandlers(messenger, this);

        // The local named resultChannel is the channel object and is stored in resultEvents, while
        // the field resultChannel receives the BufferedCallback created below.
        o7t2t2.myy2iaysa_2 resultChannel =
                new o7t2t2.myy2iaysa_2(
                        messenger, StringDecoder.decode(new byte[] {}, new byte[] {}));
        o7t2t2.myy2iaysa_2 eventChannel =
                new o7t2t2.myy2iaysa_2(
                        messenger, StringDecoder.decode(new byte[] {}, new byte[] {}));
        this.resultEvents = resultChannel;
        this.queryChannel = eventChannel;

        // Both buffers are created before the handlers are installed, so the handlers can hand
        // delegates to them from their first call.
        BufferedCallback bufferCallback = new BufferedCallback();
        this.resultChannel = bufferCallback;

        BufferedCallback mapBufferCallback = new BufferedCallback();
        this.mapChannel = mapBufferCallback;

        // i2s stores the channel's result object as the buffer's delegate and y2ay clears it;
        // nothing else in this class calls setDelegate on this buffer.
        resultChannel.myy2iaysa(
                new o7t2t2.myy2iaysa_2.myy2iaysa_3() {
                    @Override
                    public void i2s(Object o, o7t2t2.myy2iaysa_2.i2s_2 result) {
                        bufferCallback.setDelegate(result);
                    }

                    @Override
                    public void y2ay(Object o) {
                        bufferCallback.setDelegate(null);
                    }
                });
        eventChannel.myy2iaysa(
                new o7t2t2.myy2iaysa_2.myy2iaysa_3() {
                    @Override
                    public void i2s(Object o, o7t2t2.myy2iaysa_2.i2s_2 result) {
                        // Goes through the mapChannel field instead of a captured local, so it
                        // relies on the field still holding the buffer when the handler runs.
                        VipPlugin.this.mapChannel.setDelegate(result);
                    }

                    @Override
                    public void y2ay(Object o) {
                        VipPlugin.this.mapChannel.setDelegate(null);
                    }
                });

        // Paired with the removal in onDetachedFromEngine; attaching twice without a detach would
        // register this object twice.
        SingletonHolder.obtain().getQueue().addListener(this);
        SingletonHolder.obtain().getStats().setService(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull a2.tg28_2.i2s_2 binding) {
        context = null;

        // Passes null in place of this plugin for the same messenger that setupChannels registered
        // on.
        MessageApiSetup.registerHandlers(binding.i2s(), null);

        SingletonHolder.obtain().getQueue().removeListener(this);
        SingletonHolder.obtain().getStats().clearService();

        // Handlers are replaced before the fields are nulled below, because these two calls read
        // resultEvents and queryChannel.
        resultEvents.myy2iaysa(null);
        queryChannel.myy2iaysa(null);

        resultEvents = null;
        resultChannel = null;
        queryChannel = null;
        mapChannel = null;
    }

    @Override
    public void onDismiss(@NonNull Activity activity) {
        // Every outgoing event is deferred through y2mam_2.y2ay with y2mam_2.syittsoai instead of
        // being sent on the calling thread.
        y2mam_2.y2ay(() -> sendDismissEvent(), y2mam_2.syittsoai);
    }

    @Override
    public boolean onConfirm(
            @NonNull Activity activity, boolean isMonthly, boolean isYearly) {
        // Returns true at once, before the deferred map with both flags has been sent.
        y2mam_2.y2ay(() -> replyBooleans(isMonthly, isYearly), y2mam_2.syittsoai);
        return true;
    }

    @Override
    public void onRefresh() {
        y2mam_2.y2ay(() -> sendRefreshEvent(), y2mam_2.syittsoai);
    }

    @Override
    public void showGoods(@NonNull Activity activity, @Nullable VipGoods goods) {
        // goods may be null; replyGoods then sends an empty string in place of its JSON.
        y2mam_2.y2ay(() -> replyGoods(goods), y2mam_2.syittsoai);
    }

    @Override
    public void purchase(
            @NonNull String orderId,
            @NonNull ConnectionManager.Method method,
            @NonNull ConnectionManager.GoodsMessage goods,
            @NonNull ConnectionManager.ReplyCallback<Void> result) {
        // Returns without answering result when no activity is attached.
        if (this.activity == null) return;
        // Maps the method to a purchase type: FIRST gives 43, SECOND 52, THIRD 53, FOURTH 54 and
        // FIFTH 55, so Method.THIRD launches with type 53; any other value throws
        // IllegalArgumentException with the method appended to the message.
        int type = 0;
        if (method == ConnectionManager.Method.FIRST) {
            type = 43;
        } else if (method == ConnectionManager.Method.SECOND) {
            type = 52;
        } else if (method == ConnectionManager.Method.THIRD) {
            type = 53;
        } else if (method == ConnectionManager.Method.FOURTH) {
            type = 54;
        } else if (method == ConnectionManager.Method.FIFTH) {
            type = 55;
        } else {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + method);
        }
        // The extra is optional; without it the VipGoods below is built with a null extra.
        ConnectionManager.ExtraMessage extraMessage = goods.extraMessage();
        GoodsExtra extra =
                extraMessage != null
                        ? new GoodsExtra(
                                extraMessage.getPosition(),
                                extraMessage.getTag(),
                                extraMessage.getBottom(),
                                extraMessage.getUnitPrice(),
                                extraMessage.getNewUnitPrice(),
                                extraMessage.getUnderLine(),
                                extraMessage.getLeftPrice(),
                                extraMessage.getRightPrice(),
                                extraMessage.getUnitSuffix(),
                                extraMessage.getHidden(),
                                extraMessage.getPayMode(),
                                extraMessage.getBindGoodsId(),
                                extraMessage.getEveryPrice(),
                                extraMessage.getDiscountTag(),
                                extraMessage.getCountdown())
                        : null;
        // Reverses convertGoods: each numeric message field is narrowed with intValue, so a null
        // one among them throws NullPointerException, while null flags or images become empty
        // lists.
        VipGoods vipGoods =
                new VipGoods(
                        goods.getEquityVersion().intValue(),
                        goods.getEquityId(),
                        goods.getEquityName(),
                        goods.getGoodsId(),
                        goods.getGoodsName(),
                        goods.getTrialPayType().intValue(),
                        goods.getTrial().intValue(),
                        goods.getSortNumber().intValue(),
                        goods.getPrice(),
                        goods.getOriPrice(),
                        goods.getDisPrice(),
                        goods.getDays().intValue(),
                        goods.getEquityDurationType().intValue(),
                        (goods.getFlags() != null ? goods.getFlags() : Collections.emptyList()),
                        (goods.getImages() != null ? goods.getImages() : Collections.emptyList()),
                        extra);
        // Uses the currently attached activity, which was checked for null at the top of this
        // method.
        SingletonHolder.obtain().getStats().launchPurchase(this.activity, orderId, type, vipGoods);
    }

    @Override
    public void queryOrderInfo(
            @NonNull String orderId, @NonNull ConnectionManager.ReplyCallback<String> result) {
        // The order info arrives asynchronously and replyOrderInfo turns it into a JSON string or
        // null.
        SingletonHolder.obtain()
                .getStats()
                .requestEquityInfo(orderId, orderInfo -> replyOrderInfo(result, orderInfo));
    }

    @Override
    public void queryTrialStatus(
            @NonNull Long pageNo,
            @NonNull String pageSize,
            @NonNull ConnectionManager.ReplyCallback<Boolean> result) {
        // pageNo is narrowed to int and pageSize is passed as the string it arrives as; the
        // Boolean result is passed straight through replyBoolean.
        SingletonHolder.obtain()
                .getStats()
                .checkPurchase(pageNo.intValue(), pageSize, r -> replyBoolean(result, r));
    }

    @Override
    public void queryPageData(
            @NonNull Long pageSize,
            @NonNull Long times,
            @NonNull ConnectionManager.ReplyCallback<String> result) {
        // Unlike the other queries this goes to the queue rather than the stats service; both Long
        // arguments are narrowed to int.
        SingletonHolder.obtain()
                .getQueue()
                .loadVipOrders(
                        pageSize.intValue(),
                        times.intValue(),
                        page -> replyPageData(result, page));
    }

    @Override
    public void queryEquities(@NonNull ConnectionManager.ReplyCallback<String> result) {
        SingletonHolder.obtain().getStats().loadEquityList(r -> replyEquities(result, r));
    }

    @Override
    public void queryGoodsGroups(
            @NonNull
                    ConnectionManager.ReplyCallback<List<ConnectionManager.GroupMessage>>
                            result) {
        // queryEquityGroups answers null, not an empty list, when no groups come back.
        SingletonHolder.obtain().getStats().loadGoodsGroups(r -> queryEquityGroups(result, r));
    }

    @Override
    public void queryGoodsList(
            @NonNull String sku,
            @NonNull
                    ConnectionManager.ReplyCallback<List<ConnectionManager.GoodsMessage>>
                            result) {
        // replyGoodsList answers null for a null or empty goods list.
        SingletonHolder.obtain()
                .getStats()
                .getGoodsForEquity(sku, goods -> replyGoodsList(sku, result, goods));
    }

    @Override
    public void queryGoodsBySku(
            @NonNull String sku,
            @NonNull ConnectionManager.ReplyCallback<ConnectionManager.GoodsMessage> result) {
        // Only the first goods of the equity is requested; replyGoodsForSku answers null when
        // there is none.
        SingletonHolder.obtain()
                .getStats()
                .getFirstGoodsForEquity(sku, g -> replyGoodsForSku(sku, result, g));
    }

    @Nullable
    @Override
    public String getEquityJson(@NonNull String s) {
        // Synchronous, unlike the query methods: the equity is read directly and the result is
        // returned instead of being sent through a callback.
        Equity equity = SingletonHolder.obtain().getStats().getEquity(s);
        JSONObject json = null;
        // Returns null when no equity is found for s, otherwise a JSON object of eight fields
        // under decoded keys.
        if (equity != null) {
            json = new JSONObject();
            try {
                json.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getEquityId());
                json.put(
                        StringDecoder.decode(
                                new byte[] {
                                    (byte) 0xd5,
                                    (byte) 0xfe,
                                    (byte) 0x1b,
                                    (byte) 0x8a,
                                    (byte) 0xc0,
                                    (byte) 0x07,
                                    (byte) 0x71,
                                    (byte) 0xec,
                                    (byte) 0xdd,
                                    (byte) 0xea
                                },
                                new byte[] {}),
                        equity.getEquityName());
                json.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getEndTime());
                json.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getTimes());
                json.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getAppId());
                json.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getUserId());
                json.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getTimesEquityIds());
                json.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getEquityIds());
            } catch (JSONException e) {
                // A failure on any put drops the partly filled object, so callers get either all
                // eight fields or null.
                json = null;
            }
        }
        return json != null ? json.toString() : null;
    }

    @Override
    public void trackEvent(
            @Nullable String category,
            @Nullable String action,
            @Nullable String label,
            @Nullable Double value,
            @Nullable Map<String, String> extra) {
        // Only category, action, label, value and extra come from the caller; every other
        // startVipBuy argument is fixed here, with -1 and nulls in the slots this call does not
        // fill.
        SingletonHolder.obtain()
                .getQueue()
                .startVipBuy(
                        context,
                        category,
                        action,
                        label,
                        -1,
                        null,
                        null,
                        null,
                        value != null ? value.floatValue() : 0f,
                        EventType.DEFAULT,
                        extra == null ? null : new HashMap<>(extra),
                        null,
                        null);
    }

    @Override
    public void onChanged(@NonNull SubscriptionState message) {
        // The state is converted to JSON inside the deferred task, not on the calling thread.
        y2mam_2.y2ay(() -> replyString(message), y2mam_2.syittsoai);
    }

    @Override
    public void getUserId(@NonNull ConnectionManager.ReplyCallback<String> result) {
        // fetchUserId runs through y2mam_2.ym, and replyResult answers result once the task
        // completes under y2mam_2.syittsoai.
        y2mam_2.ym(VipPlugin::fetchUserId).as82(task -> replyResult(result, task), y2mam_2.syittsoai);
    }

    @Override
    public void openCustomerService() {
        // Passes the context field, which is null after onDetachedFromEngine.
        ActionConstants.getInstance().launch(context);
    }

    @Override
    public void openSubscription() {
        SingletonHolder.obtain().getQueue().start(context);
    }

    /**
     * Static so that getUserId can pass it as a method reference; exceptions from the holder
     * propagate into the task.
     */
    public static String fetchUserId() throws Exception {
        return SingletonHolder.obtain().getUserId();
    }

    @Override
    public void onAttachedToActivity(@NonNull s2ooo2g7.y2ay_2 binding) {
        this.activity = binding.getActivity();
    }

    /**
     * Configuration changes leave the activity field as it was, since neither this nor the
     * reattach method updates it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {}

    @Override
    public void onReattachedToActivityForConfigChanges(
            @NonNull s2ooo2g7.y2ay_2 binding) {}

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    public static Unit queryEquityGroups(
            ConnectionManager.ReplyCallback<List<ConnectionManager.GroupMessage>> result,
            List<VipGoodsGroup> groups) {
        // A null list is treated as empty before being passed to myo72y7.i2s_2.y2ay with a fresh
        // ArrayList.
        Collection<VipGoodsGroup> values =
                myo72y7.i2s_2.y2ay(
                        (groups != null ? groups : Collections.emptyList()),
                        new ArrayList<>());
        // An empty result is answered with null rather than an empty list.
        if (values.isEmpty()) {
            result.success(null);
            return Unit.INSTANCE;
        }
        // The collection is handed to myo72y7.ym_2 together with convertGoodsGroup to build the
        // message list.
        List<ConnectionManager.GroupMessage> messages =
                myo72y7.ym_2.myy2iaysa(myo72y7.ym_2.i2s(values), g -> convertGoodsGroup(g));
        result.success(messages);
        return Unit.INSTANCE;
    }

    /**
     * Int fields widen to Long, and the group's goods are built with convertGoods, so a null goods
     * entry becomes a null message.
     */
    public static ConnectionManager.GroupMessage convertGoodsGroup(VipGoodsGroup group) {
        return new ConnectionManager.GroupMessage.Builder()
                .equityId(group.getEquityId())
                .equityName(group.getEquityName())
                .equityVersion(Long.valueOf(group.getEquityVersion()))
                .goods(myo72y7.ym_2.myy2iaysa(group.getGoods(), g -> convertGoods(g)))
                .build();
    }

    public static Unit replyGoodsList(
            String sku,
            ConnectionManager.ReplyCallback<List<ConnectionManager.GoodsMessage>> result,
            List<VipGoods> goods) {
        // Null and empty lists are both answered with null; otherwise there is one message per
        // goods, in the same order.
        if (goods == null || goods.isEmpty()) {
            result.success(null);
            return Unit.INSTANCE;
        }
        List<ConnectionManager.GoodsMessage> messages = new ArrayList<>();
        for (VipGoods g : goods) {
            messages.add(convertGoods(g));
        }
        result.success(messages);
        return Unit.INSTANCE;
    }

    public static Unit replyGoodsForSku(
            String sku,
            ConnectionManager.ReplyCallback<ConnectionManager.GoodsMessage> result,
            VipGoods goods) {
        // The sku is not part of the reply; a missing goods is answered with null.
        if (goods == null) {
            result.success(null);
            return Unit.INSTANCE;
        }
        result.success(convertGoods(goods));
        return Unit.INSTANCE;
    }

    @Nullable
    public static ConnectionManager.GoodsMessage convertGoods(@Nullable VipGoods goods) {
        if (goods == null) {
            return null;
        }
        return new ConnectionManager.GoodsMessage.Builder()
                .days(Long.valueOf(goods.getDays()))
                .goodsId(goods.getGoodsId())
                .disPrice(goods.getDisPrice())
                .equityDurationType(Long.valueOf(goods.getEquityDurationType()))
                .extra(convertExtra(goods.getExtra()))
                .goodsName(goods.getGoodsName())
                .flags(goods.getFlags())
                .images(goods.getImages())
                .trial(Long.valueOf(goods.isTrial()))
                .oriPrice(goods.getOriPrice())
                .price(goods.getPrice())
                .sortNumber(Long.valueOf(goods.getSortNumber()))
                .trialPayType(Long.valueOf(goods.getTrialPayType()))
                .equityId(goods.getEquityId())
                .equityName(goods.getEquityName())
                .equityVersion(Long.valueOf(goods.getEquityVersion()))
                .build();
    }

    @Nullable
    public static ConnectionManager.ExtraMessage convertExtra(@Nullable GoodsExtra extra) {
        if (extra == null) {
            return null;
        }
        return new ConnectionManager.ExtraMessage.Builder()
                .bindGoodsId(extra.getBindGoodsId())
                .bottom(extra.getBottom())
                .discountTag(extra.getDiscountTag())
                .everyPrice(extra.getEveryPrice())
                .hidden(extra.isHidden())
                .leftPrice(extra.getLeftPrice())
                .payMode(extra.getPayMode())
                .newUnitPrice(extra.getNewUnitPrice())
                .position(extra.getPosition())
                .rightPrice(extra.getRightPrice())
                .tag(extra.getTag())
                .underLine(extra.getUnderLine())
                .unitPrice(extra.getUnitPrice())
                .unitSuffix(extra.getUnitSuffix())
                .countdown(extra.getCountdown())
                .build();
    }

    public static Unit replyEquities(ConnectionManager.ReplyCallback<String> result, List<Equity> equities) {
        // A null list counts as empty, and empty is answered with null rather than "[]".
        Collection<Equity> values =
                myo72y7.i2s_2.y2ay(
                        (equities != null ? equities : Collections.emptyList()),
                        new ArrayList<>());
        if (values.isEmpty()) {
            result.success(null);
            return Unit.INSTANCE;
        }
        JSONArray json = new JSONArray();
        // Each equity is built into its own object and appended only after all eight puts succeed,
        // so a failing equity is skipped; three equities with one failure give an array of two.
        for (Equity equity : values) {
            JSONObject object = new JSONObject();
            try {
                object.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getEquityId());
                object.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getEquityName());
                object.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getEndTime());
                object.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getTimes());
                object.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getAppId());
                object.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getUserId());
                object.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getTimesEquityIds());
                object.put(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        equity.getEquityIds());
                json.put(object);
            } catch (JSONException ignored) {
            }
        }
        result.success(json.toString());
        return Unit.INSTANCE;
    }

    /**
     * Unlike the other replies, a missing result is reported as an error with a decoded message
     * instead of a null success.
     */
    public static Unit replyPageData(ConnectionManager.ReplyCallback<String> result, ReturnPageData data) {
        if (data == null) {
            result.error(new Exception(StringDecoder.decode(new byte[] {}, new byte[] {})));
            return Unit.INSTANCE;
        }
        // A failure while serialising the page data is reported through result.error instead of
        // being thrown to the caller.
        try {
            String json = data.toJsonString();
            result.success(json);
        } catch (Throwable throwable) {
            result.error(throwable);
        }
        return Unit.INSTANCE;
    }

    /**
     * Passes the value through unchanged, including null.
     */
    public static Unit replyBoolean(ConnectionManager.ReplyCallback<Boolean> result, Boolean bool) {
        result.success(bool);
        return Unit.INSTANCE;
    }

    public static Unit replyOrderInfo(
            ConnectionManager.ReplyCallback<String> result, RequestSignature orderInfo) {
        // A missing order info and a JSON failure are both answered with a null success, not an
        // error.
        if (orderInfo == null) {
            result.success(null);
            return Unit.INSTANCE;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(
                    StringDecoder.decode(new byte[] {}, new byte[] {}),
                    orderInfo.flags);
            json.put(
                    StringDecoder.decode(new byte[] {}, new byte[] {}),
                    orderInfo.times);
            json.put(
                    StringDecoder.decode(new byte[] {}, new byte[] {}),
                    orderInfo.timestamp);
            json.put(
                    StringDecoder.decode(new byte[] {}, new byte[] {}),
                    orderInfo.signature);
            result.success(json.toString());
        } catch (JSONException e) {
            result.success(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Sends a single-entry map through mapChannel and returns a null Void so the call can be used
     * as the deferred task's value.
     */
    private Void sendRefreshEvent() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        mapChannel.success(map);
        return null;
    }

    /**
     * Same shape as sendRefreshEvent, with its own decoded key and value.
     */
    private Void sendDismissEvent() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        mapChannel.success(map);
        return null;
    }

    private Void replyGoods(VipGoods goods) throws Exception {
        // A null goods becomes an empty string under the first key; a fixed second entry is always
        // added to the map.
        String json = goods != null ? goods.toJsonString() : "";
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), json);
        map.put(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        mapChannel.success(map);
        return null;
    }

    /**
     * The map carries both flags plus one fixed decoded entry.
     */
    private Void replyBooleans(boolean isMonthly, boolean isYearly) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), isMonthly);
        map.put(StringDecoder.decode(new byte[] {}, new byte[] {}), isYearly);
        map.put(
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        mapChannel.success(map);
        return null;
    }

    private Void replyString(SubscriptionState message) throws Exception {
        String json = message.toJson();
        // Subscription changes go to resultChannel, not to mapChannel like the other events.
        resultChannel.success(json);
        return null;
    }

    /**
     * Returns null on every path; when t.tgg2tg() is true, result is not answered.
     */
    public static Object replyResult(ConnectionManager.ReplyCallback<String> result, y2mam_2<String> t) throws Exception {
        if (t.tgg2tg()) {
            return null;
        }
        // t.mi() chooses the branch: error with t.gyyyttggm() when true, success with t.s288()
        // otherwise.
        if (t.mi()) {
            result.error(t.gyyyttggm());
        } else {
            result.success(t.s288());
        }
        return null;
    }
}
