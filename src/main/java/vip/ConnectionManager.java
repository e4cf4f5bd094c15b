/*
 * Defines the message types, codec and host interface for a message channel between the VIP plugin
 * and its Dart side. Each message class turns itself into a list of field values in a fixed order
 * and rebuilds itself from such a list. MessageCodec marks each message with a one-byte tag so
 * that nested messages survive the trip. A group holds goods items and each goods item holds an
 * optional extra, so encoding and decoding recurse through these lists. Values are matched by
 * position, not by name, so both sides must keep the same field order.
 */
package vip;

import java.nio.ByteBuffer;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import messaging.StandardMessageCodec;

/** The messages and host API that the VIP plugin offers to Dart over message channels. */
public class ConnectionManager {

    /**
     * Sent as the purchase method argument; MessageCodec adds no tag for it, so its encoding is
     * left to the base codec.
     */
    public enum Method {
        FIRST, SECOND, THIRD, FOURTH, FIFTH
    }

    /**
     * Carries an asynchronous answer: success takes the result, and error takes the failure.
     */
    public interface ReplyCallback<T> {
        void success(T result);

        void error(Throwable error);
    }

    /**
     * Fifteen nullable string fields. Only Builder.build and fromList fill them, since there are
     * no setters, so outside ConnectionManager a message is read-only.
     */
    public static final class ExtraMessage {
        private String position;
        private String tag;
        private String bottom;
        private String unitPrice;
        private String newUnitPrice;
        private String underLine;
        private String leftPrice;
        private String rightPrice;
        private String unitSuffix;
        private String hidden;
        private String payMode;
        private String bindGoodsId;
        private String everyPrice;
        private String discountTag;
        private String countdown;

        public String getPosition() {
            return position;
        }

        public String getTag() {
            return tag;
        }

        public String getBottom() {
            return bottom;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getNewUnitPrice() {
            return newUnitPrice;
        }

        public String getUnderLine() {
            return underLine;
        }

        public String getLeftPrice() {
            return leftPrice;
        }

        public String getRightPrice() {
            return rightPrice;
        }

        public String getUnitSuffix() {
            return unitSuffix;
        }

        public String getHidden() {
            return hidden;
        }

        public String getPayMode() {
            return payMode;
        }

        public String getBindGoodsId() {
            return bindGoodsId;
        }

        public String getEveryPrice() {
            return everyPrice;
        }

        public String getDiscountTag() {
            return discountTag;
        }

        public String getCountdown() {
            return countdown;
        }

        /**
         * Each setter stores its value and returns the builder for chaining, and a field never set
         * stays null. build copies the current values into a new message, so later setter calls do
         * not change messages already built.
         */
        public static final class Builder {
            private String position;
            private String tag;
            private String bottom;
            private String unitPrice;
            private String newUnitPrice;
            private String underLine;
            private String leftPrice;
            private String rightPrice;
            private String unitSuffix;
            private String hidden;
            private String payMode;
            private String bindGoodsId;
            private String everyPrice;
            private String discountTag;
            private String countdown;

            public Builder position(String value) {
                this.position = value;
                return this;
            }

            public Builder tag(String value) {
                this.tag = value;
                return this;
            }

            public Builder bottom(String value) {
                this.bottom = value;
                return this;
            }

            public Builder unitPrice(String value) {
                this.unitPrice = value;
                return this;
            }

            public Builder newUnitPrice(String value) {
                this.newUnitPrice = value;
                return this;
            }

            public Builder underLine(String value) {
                this.underLine = value;
                return this;
            }

            public Builder leftPrice(String value) {
                this.leftPrice = value;
                return this;
            }

            public Builder rightPrice(String value) {
                this.rightPrice = value;
                return this;
            }

            public Builder unitSuffix(String value) {
                this.unitSuffix = value;
                return this;
            }

            public Builder hidden(String value) {
                this.hidden = value;
                return this;
            }

            public Builder payMode(String value) {
                this.payMode = value;
                return this;
            }

            public Builder bindGoodsId(String value) {
                this.bindGoodsId = value;
                return this;
            }

            public Builder everyPrice(String value) {
                this.everyPrice = value;
                return this;
            }

            public Builder discountTag(String value) {
                this.discountTag = value;
                return this;
            }

            public Builder countdown(String value) {
                this.countdown = value;
                return this;
            }

            public ExtraMessage build() {
                // Each call makes a new message, so building twice gives two independent messages
                // with the same field values.
                ExtraMessage message = new ExtraMessage();
                message.position = position;
                message.tag = tag;
                message.bottom = bottom;
                message.unitPrice = unitPrice;
                message.newUnitPrice = newUnitPrice;
                message.underLine = underLine;
                message.leftPrice = leftPrice;
                message.rightPrice = rightPrice;
                message.unitSuffix = unitSuffix;
                message.hidden = hidden;
                message.payMode = payMode;
                message.bindGoodsId = bindGoodsId;
                message.everyPrice = everyPrice;
                message.discountTag = discountTag;
                message.countdown = countdown;
                return message;
            }
        }

        /**
         * This order is the wire layout, from position at index 0 to countdown at index 14;
         * fromList reads the same indexes, so the two must change together.
         */
        ArrayList<Object> toList() {
            ArrayList<Object> list = new ArrayList<>();
            list.add(position);
            list.add(tag);
            list.add(bottom);
            list.add(unitPrice);
            list.add(newUnitPrice);
            list.add(underLine);
            list.add(leftPrice);
            list.add(rightPrice);
            list.add(unitSuffix);
            list.add(hidden);
            list.add(payMode);
            list.add(bindGoodsId);
            list.add(everyPrice);
            list.add(discountTag);
            list.add(countdown);
            return list;
        }

        @SuppressWarnings("unchecked")
        static ExtraMessage fromList(List<Object> list) {
            ExtraMessage message = new ExtraMessage();
            message.position = (String) list.get(0);
            message.tag = (String) list.get(1);
            message.bottom = (String) list.get(2);
            message.unitPrice = (String) list.get(3);
            message.newUnitPrice = (String) list.get(4);
            message.underLine = (String) list.get(5);
            message.leftPrice = (String) list.get(6);
            message.rightPrice = (String) list.get(7);
            message.unitSuffix = (String) list.get(8);
            message.hidden = (String) list.get(9);
            message.payMode = (String) list.get(10);
            message.bindGoodsId = (String) list.get(11);
            message.everyPrice = (String) list.get(12);
            message.discountTag = (String) list.get(13);
            message.countdown = (String) list.get(14);
            return message;
        }
    }

    /**
     * Sixteen nullable fields: the numeric ones as Long; ids, names and prices as String; two
     * string lists; and one nested ExtraMessage.
     */
    public static final class GoodsMessage {
        private Long equityVersion;
        private String equityId;
        private String equityName;
        private String goodsId;
        private String goodsName;
        private Long trialPayType;
        private Long trial;
        private Long sortNumber;
        private String price;
        private String oriPrice;
        private String disPrice;
        private Long days;
        private Long equityDurationType;
        /**
         * Stored as given, not copied, both here and when toList adds it.
         */
        private List<String> flags;
        private List<String> images;
        private ExtraMessage extra;

        public Long getEquityVersion() {
            return equityVersion;
        }

        public String getEquityId() {
            return equityId;
        }

        public String getEquityName() {
            return equityName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public Long getTrialPayType() {
            return trialPayType;
        }

        public Long getTrial() {
            return trial;
        }

        public Long getSortNumber() {
            return sortNumber;
        }

        public String getPrice() {
            return price;
        }

        public String getOriPrice() {
            return oriPrice;
        }

        public String getDisPrice() {
            return disPrice;
        }

        public Long getDays() {
            return days;
        }

        public Long getEquityDurationType() {
            return equityDurationType;
        }

        public List<String> getFlags() {
            return flags;
        }

        public List<String> getImages() {
            return images;
        }

        /**
         * Unlike the other getters, this one has no get prefix; it returns the nested extra or
         * null.
         */
        public ExtraMessage extraMessage() {
            return extra;
        }

        /**
         * Works like ExtraMessage.Builder, but flags, images and extra are stored by reference, so
         * changing those objects after build also changes the built message.
         */
        public static final class Builder {
            private Long equityVersion;
            private String equityId;
            private String equityName;
            private String goodsId;
            private String goodsName;
            private Long trialPayType;
            private Long trial;
            private Long sortNumber;
            private String price;
            private String oriPrice;
            private String disPrice;
            private Long days;
            private Long equityDurationType;
            private List<String> flags;
            private List<String> images;
            private ExtraMessage extra;

            public Builder equityVersion(Long value) {
                this.equityVersion = value;
                return this;
            }

            public Builder equityId(String value) {
                this.equityId = value;
                return this;
            }

            public Builder equityName(String value) {
                this.equityName = value;
                return this;
            }

            public Builder goodsId(String value) {
                this.goodsId = value;
                return this;
            }

            public Builder goodsName(String value) {
                this.goodsName = value;
                return this;
            }

            public Builder trialPayType(Long value) {
                this.trialPayType = value;
                return this;
            }

            public Builder trial(Long value) {
                this.trial = value;
                return this;
            }

            public Builder sortNumber(Long value) {
                this.sortNumber = value;
                return this;
            }

            public Builder price(String value) {
                this.price = value;
                return this;
            }

            public Builder oriPrice(String value) {
                this.oriPrice = value;
                return this;
            }

            public Builder disPrice(String value) {
                this.disPrice = value;
                return this;
            }

            public Builder days(Long value) {
                this.days = value;
                return this;
            }

            public Builder equityDurationType(Long value) {
                this.equityDurationType = value;
                return this;
            }

            public Builder flags(List<String> value) {
                this.flags = value;
                return this;
            }

            public Builder images(List<String> value) {
                this.images = value;
                return this;
            }

            public Builder extra(ExtraMessage value) {
                this.extra = value;
                return this;
            }

            /**
             * Each call makes a fresh message, so one builder can make several messages that share
             * its list and extra references.
             */
            public GoodsMessage build() {
                GoodsMessage message = new GoodsMessage();
                message.equityVersion = equityVersion;
                message.equityId = equityId;
                message.equityName = equityName;
                message.goodsId = goodsId;
                message.goodsName = goodsName;
                message.trialPayType = trialPayType;
                message.trial = trial;
                message.sortNumber = sortNumber;
                message.price = price;
                message.oriPrice = oriPrice;
                message.disPrice = disPrice;
                message.days = days;
                message.equityDurationType = equityDurationType;
                message.flags = flags;
                message.images = images;
                message.extra = extra;
                return message;
            }
        }

        /**
         * The extra is added as its own list rather than as an ExtraMessage, so when the codec
         * writes a goods item the nested extra carries no 128 tag, and fromList rebuilds it from
         * index 15. The string lists go in as they are.
         */
        ArrayList<Object> toList() {
            ArrayList<Object> list = new ArrayList<>();
            list.add(equityVersion);
            list.add(equityId);
            list.add(equityName);
            list.add(goodsId);
            list.add(goodsName);
            list.add(trialPayType);
            list.add(trial);
            list.add(sortNumber);
            list.add(price);
            list.add(oriPrice);
            list.add(disPrice);
            list.add(days);
            list.add(equityDurationType);
            list.add(flags);
            list.add(images);
            list.add(extra == null ? null : extra.toList());
            return list;
        }

        @SuppressWarnings("unchecked")
        static GoodsMessage fromList(List<Object> list) {
            GoodsMessage message = new GoodsMessage();
            message.equityVersion = toLong(list.get(0));
            message.equityId = (String) list.get(1);
            message.equityName = (String) list.get(2);
            message.goodsId = (String) list.get(3);
            message.goodsName = (String) list.get(4);
            message.trialPayType = toLong(list.get(5));
            message.trial = toLong(list.get(6));
            message.sortNumber = toLong(list.get(7));
            message.price = (String) list.get(8);
            message.oriPrice = (String) list.get(9);
            message.disPrice = (String) list.get(10);
            message.days = toLong(list.get(11));
            message.equityDurationType = toLong(list.get(12));
            // These casts are unchecked: a list with the wrong element type passes here and fails
            // only when an element is read as a String.
            message.flags = (List<String>) list.get(13);
            message.images = (List<String>) list.get(14);
            // Index 15 holds the extra as a nested list; when that slot is null, extra stays null
            // rather than becoming an empty ExtraMessage.
            message.extra = list.get(15) == null ? null : ExtraMessage.fromList((List<Object>) list.get(15));
            return message;
        }
    }

    /**
     * An equity's id, name and version, together with its goods items.
     */
    public static final class GroupMessage {
        private String equityId;
        private String equityName;
        private Long equityVersion;
        private List<GoodsMessage> goods;

        public String getEquityId() {
            return equityId;
        }

        public String getEquityName() {
            return equityName;
        }

        public Long getEquityVersion() {
            return equityVersion;
        }

        public List<GoodsMessage> getGoods() {
            return goods;
        }

        /**
         * goods is stored by reference, so later changes to that list show in the built group.
         */
        public static final class Builder {
            private String equityId;
            private String equityName;
            private Long equityVersion;
            private List<GoodsMessage> goods;

            public Builder equityId(String value) {
                this.equityId = value;
                return this;
            }

            public Builder equityName(String value) {
                this.equityName = value;
                return this;
            }

            public Builder equityVersion(Long value) {
                this.equityVersion = value;
                return this;
            }

            public Builder goods(List<GoodsMessage> value) {
                this.goods = value;
                return this;
            }

            public GroupMessage build() {
                GroupMessage message = new GroupMessage();
                message.equityId = equityId;
                message.equityName = equityName;
                message.equityVersion = equityVersion;
                message.goods = goods;
                return message;
            }
        }

        /**
         * Each goods item becomes a nested list, and a null item stays null. A null goods list is
         * written as null, not as an empty list, so fromList can tell the two apart.
         */
        ArrayList<Object> toList() {
            ArrayList<Object> list = new ArrayList<>();
            list.add(equityId);
            list.add(equityName);
            list.add(equityVersion);
            ArrayList<Object> goodsList = null;
            if (goods != null) {
                goodsList = new ArrayList<>();
                for (GoodsMessage item : goods) {
                    goodsList.add(item == null ? null : item.toList());
                }
            }
            list.add(goodsList);
            return list;
        }

        @SuppressWarnings("unchecked")
        static GroupMessage fromList(List<Object> list) {
            GroupMessage message = new GroupMessage();
            message.equityId = (String) list.get(0);
            message.equityName = (String) list.get(1);
            // The version goes through toLong like the other numeric fields.
            message.equityVersion = toLong(list.get(2));
            // Mirrors toList: needs at least four entries, leaves a null goods list null, and
            // rebuilds each non-null entry with GoodsMessage.fromList, keeping nulls in place and
            // the order unchanged.
            List<Object> goodsList = (List<Object>) list.get(3);
            if (goodsList != null) {
                message.goods = new ArrayList<>();
                for (Object item : goodsList) {
                    message.goods.add(item == null ? null : GoodsMessage.fromList((List<Object>) item));
                }
            }
            return message;
        }
    }

    /**
     * Widens any Number to Long and keeps null. A non-number throws ClassCastException, and a
     * Double such as 2.9 truncates to 2.
     */
    static Long toLong(Object value) {
        return value == null ? null : ((Number) value).longValue();
    }

    /** The standard codec, plus the three message types. */
    public static final class MessageCodec extends StandardMessageCodec {
        /**
         * One shared codec instance; the class adds no fields of its own.
         */
        public static final MessageCodec INSTANCE = new MessageCodec();

        @Override
        @SuppressWarnings("unchecked")
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            // For tags 128, 129 and 130 the codec first reads the next value, which must be a
            // list, and then rebuilds the matching message; any other tag goes to the base codec.
            // The (byte) casts are needed because those values exceed a signed byte: (byte) 128 is
            // -128.
            switch (type) {
                case (byte) 128:
                    // readValue consumes the whole list written after the tag, including nested
                    // entries, before fromList maps it to fields.
                    return ExtraMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 129:
                    return GoodsMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 130:
                    return GroupMessage.fromList((List<Object>) readValue(buffer));
                default:
                    // Standard types, including the plain lists nested inside messages, are
                    // decoded here.
                    return super.readValueOfType(type, buffer);
            }
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            // The three checks can come in any order because the message types are unrelated
            // classes. Anything else, including lists already flattened by toList, falls through
            // to the base codec.
            if (value instanceof ExtraMessage) {
                stream.write(128);
                writeValue(stream, ((ExtraMessage) value).toList());
            } else if (value instanceof GoodsMessage) {
                stream.write(129);
                writeValue(stream, ((GoodsMessage) value).toList());
            } else if (value instanceof GroupMessage) {
                stream.write(130);
                writeValue(stream, ((GroupMessage) value).toList());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /**
     * Calls that take a ReplyCallback answer later through it. getEquityJson returns its answer
     * directly, and trackEvent, openCustomerService and openSubscription return nothing.
     */
    public interface HostApi {
        /**
         * The goods argument travels as a tagged GoodsMessage, with its extra nested as a plain
         * list.
         */
        void purchase(String orderId, Method method, GoodsMessage goods, ReplyCallback<Void> result);

        void queryOrderInfo(String orderId, ReplyCallback<String> result);

        void queryTrialStatus(Long pageNo, String pageSize, ReplyCallback<Boolean> result);

        void queryPageData(Long pageSize, Long times, ReplyCallback<String> result);

        void queryEquities(ReplyCallback<String> result);

        /**
         * Each group in the answer is encoded with tag 130, and its goods are nested as plain
         * lists.
         */
        void queryGoodsGroups(ReplyCallback<List<GroupMessage>> result);

        /**
         * Answers with goods items, each encoded with tag 129 and with its optional extra as a
         * nested list.
         */
        void queryGoodsList(String sku, ReplyCallback<List<GoodsMessage>> result);

        void queryGoodsBySku(String sku, ReplyCallback<GoodsMessage> result);

        /**
         * Answers synchronously, so the implementation must have the value ready when it is
         * called.
         */
        String getEquityJson(String equityName);

        /**
         * Takes no callback, so the caller learns nothing about the outcome.
         */
        void trackEvent(String category, String action, String label, Double value, Map<String, String> extra);

        void getUserId(ReplyCallback<String> result);

        void openCustomerService();

        void openSubscription();
    }
}
