/*
 * Models one feed card that is parsed from JSON, with Gson key mapping through SerializedName, and
 * can be passed between Android components as a Parcelable. The top-level entity holds scalar ids
 * and flags plus nested author, content, toolbar, intimacy, comment-list and extra-item objects.
 * Each nested Parcelable type writes and reads its own fields. A Parcel stores no field names, so
 * every writeToParcel and its matching Parcel constructor must visit the same fields in the same
 * order with the same int/string calls; a field added to one side only shifts every later read.
 * Topic is not Parcelable and is never written to a Parcel here.
 */
package com.evrirex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MomentEntity implements Parcelable {
    /**
     * Card kind codes 1 to 5. Neither the parcel code nor the setters check cardType against them,
     * so any int received is stored as is.
     */
    public static final int CONTENT_CARD_VIDEO_TYPE = 1;
    public static final int CONTENT_CARD_IMG_TYPE = 2;
    public static final int CONTENT_CARD_LIVE_VIDEO_TYPE = 3;
    public static final int CONTENT_CARD_BACK_VIDEO_TYPE = 4;
    public static final int CONTENT_CARD_FRIENDTYPE = 5;
    /**
     * Held as a String, so ordering cards by level needs the text parsed first; compared as text,
     * "10" sorts before "9". It is parcelled last.
     */
    private String priorityLevel;//卡片优先级，若有多个互动卡片同时存在，根据等级高低依次展示

    public Intimacy getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(Intimacy intimacy) {
        this.intimacy = intimacy;
    }

    public String getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(String priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    /**
     * Tag data shown beside a teacher's name. Its only constructor reads from a Parcel, so the
     * class has no no-argument constructor.
     */
    public static class Intimacy implements Parcelable {
        private int type;//    0= 默认，老师名字右侧不展示标签
        private String appellation;//    称呼，这里客户端用 type 进行判断展示

        /**
         * Reads the int type and then the appellation string, the same order writeToParcel below
         * writes them.
         */
        protected Intimacy(Parcel in) {
            type = in.readInt();
            appellation = in.readString();
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAppellation() {
            return appellation;
        }

        public void setAppellation(String appellation) {
            this.appellation = appellation;
        }
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(type);
            parcel.writeString(appellation);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this static field by the name CREATOR when it rebuilds an Intimacy from a
         * Parcel, including through readParcelable in the outer constructor.
         */
        public static final Creator<Intimacy> CREATOR = new Creator<Intimacy>() {
            @Override
            public Intimacy createFromParcel(Parcel in) {
                return new Intimacy(in);
            }

            @Override
            public Intimacy[] newArray(int size) {
                return new Intimacy[size];
            }
        };
    }

    /**
     * Declared here, but parcelled after both lists and read back at that same position, not at
     * its declaration position.
     */
    private Intimacy intimacy;

    private int cardType;
    private int businessType;
    private String liveId;
    private String itemId;
    /**
     * Stored and parcelled as an int, unlike the String follow flags in AuthorMsg.
     */
    private int isLiked;

    private AuthorMsg authorMsg;
    private ContentMsg contentMsg;
    private ToolBarMsg toolBarMsg;
    private List<CommentMsg> commentMsg;
    private List<ExtraMsgBean> extraMsg;

    public List<ExtraMsgBean> getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(List<ExtraMsgBean> extraMsg) {
        this.extraMsg = extraMsg;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * Leaves every int at 0 and every reference null; JSON parsing or the setters fill the fields
     * in.
     */
    public MomentEntity() {
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public AuthorMsg getAuthorMsg() {
        return authorMsg;
    }

    public void setAuthorMsg(AuthorMsg authorMsg) {
        this.authorMsg = authorMsg;
    }

    public ContentMsg getContentMsg() {
        return contentMsg;
    }

    public void setContentMsg(ContentMsg contentMsg) {
        this.contentMsg = contentMsg;
    }

    public ToolBarMsg getToolBarMsg() {
        return toolBarMsg;
    }

    public void setToolBarMsg(ToolBarMsg toolBarMsg) {
        this.toolBarMsg = toolBarMsg;
    }

    /**
     * Returns the held list itself, not a copy, so edits made through it change this entity.
     */
    public List<CommentMsg> getCommentMsg() {
        return commentMsg;
    }

    public void setCommentMsg(List<CommentMsg> commentMsg) {
        this.commentMsg = commentMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve values in a fixed sequence: cardType, businessType, liveId, itemId, isLiked,
     * the three nested objects, both lists, intimacy and priorityLevel. The Parcel constructor
     * below must read them in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cardType);
        dest.writeInt(this.businessType);
        dest.writeString(this.liveId);
        dest.writeString(this.itemId);
        dest.writeInt(this.isLiked);
        // writeParcelable also records the nested object's class name, or a null marker when the
        // field is null, so a missing author, content or toolbar round-trips as null.
        dest.writeParcelable(this.authorMsg, flags);
        dest.writeParcelable(this.contentMsg, flags);
        dest.writeParcelable(this.toolBarMsg, flags);
        // For a null list writeTypedList writes a -1 length, and createTypedArrayList turns that
        // back into null; an empty list comes back empty.
        dest.writeTypedList(this.commentMsg);
        dest.writeTypedList(this.extraMsg);
        dest.writeParcelable(this.intimacy, flags);
        dest.writeString(this.priorityLevel);
    }

    /**
     * Mirrors writeToParcel step by step. Reading an int where a string was written, or skipping
     * one value, misaligns every field after it.
     */
    protected MomentEntity(Parcel in) {
        this.cardType = in.readInt();
        this.businessType = in.readInt();
        this.liveId = in.readString();
        this.itemId = in.readString();
        this.isLiked = in.readInt();
        // Each nested type's class loader lets readParcelable resolve the class name stored by
        // writeParcelable.
        this.authorMsg = in.readParcelable(AuthorMsg.class.getClassLoader());
        this.contentMsg = in.readParcelable(ContentMsg.class.getClassLoader());
        this.toolBarMsg = in.readParcelable(ToolBarMsg.class.getClassLoader());
        // Builds each element through the element type's CREATOR, so list elements carry no class
        // name in the stream, unlike the single nested objects above.
        this.commentMsg = in.createTypedArrayList(CommentMsg.CREATOR);
        this.extraMsg = in.createTypedArrayList(ExtraMsgBean.CREATOR);
        this.intimacy = in.readParcelable(Intimacy.class.getClassLoader());
        this.priorityLevel = in.readString();
    }

    /**
     * Lets Android rebuild a MomentEntity, for example from Intent extras, by calling the Parcel
     * constructor.
     */
    public static final Creator<MomentEntity> CREATOR = new Creator<MomentEntity>() {
        @Override
        public MomentEntity createFromParcel(Parcel source) {
            return new MomentEntity(source);
        }

        @Override
        public MomentEntity[] newArray(int size) {
            return new MomentEntity[size];
        }
    };

    /**
     * Author header data. All ten fields are Strings, including the yes/no flags isLike, notLike
     * and showFollow, so a flag is compared as text such as "1", not as an int.
     */
    public static class AuthorMsg implements Parcelable {
        /**
         * JSON key creatorAvatar fills image. Likewise creatorName, creatorIntroduction and
         * isFollowed fill name, description and isLike below.
         */
        @SerializedName("creatorAvatar")
        String image;
        @SerializedName("creatorName")
        String name;
        @SerializedName("creatorIntroduction")
        String description;
        @SerializedName("isFollowed")
        String isLike;
        String notLike;//是否展示关注 0- 不展示关注 1 - 展示关注
        String showFollow;//是否显示 + 关注, 1：展示+关注
        String headJumpUrl;//点击作者头像跳转地址
        String time;
        String creatorId;//作者id

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Declared after its accessors, and written to the parcel last, after creatorId.
         */
        String label;//头像标签 ，拼接在头像左下角

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public String getNotLike() {
            return notLike;
        }

        public void setNotLike(String notLike) {
            this.notLike = notLike;
        }

        public String getShowFollow() {
            return showFollow;
        }

        public void setShowFollow(String showFollow) {
            this.showFollow = showFollow;
        }

        public String getHeadJumpUrl() {
            return headJumpUrl;
        }

        public void setHeadJumpUrl(String headJumpUrl) {
            this.headJumpUrl = headJumpUrl;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the ten strings in declaration order, except label, which goes last; the Parcel
         * constructor reads them back in this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.image);
            dest.writeString(this.name);
            dest.writeString(this.description);
            dest.writeString(this.isLike);
            dest.writeString(this.notLike);
            dest.writeString(this.showFollow);
            dest.writeString(this.headJumpUrl);
            dest.writeString(this.time);
            dest.writeString(this.creatorId);
            dest.writeString(this.label);
        }

        public AuthorMsg() {
        }

        protected AuthorMsg(Parcel in) {
            this.image = in.readString();
            this.name = in.readString();
            this.description = in.readString();
            this.isLike = in.readString();
            this.notLike = in.readString();
            this.showFollow = in.readString();
            this.headJumpUrl = in.readString();
            this.time = in.readString();
            this.creatorId = in.readString();
            this.label = in.readString();
        }

        public static final Creator<AuthorMsg> CREATOR = new Creator<AuthorMsg>() {
            @Override
            public AuthorMsg createFromParcel(Parcel source) {
                return new AuthorMsg(source);
            }

            @Override
            public AuthorMsg[] newArray(int size) {
                return new AuthorMsg[size];
            }
        };
    }

    /**
     * Counter strip for a card: like, view and comment counts kept as Strings exactly as received,
     * plus a jump target for comments.
     */
    public static class ToolBarMsg implements Parcelable {
        String likeNum;
        /**
         * JSON key viewNum fills lookCount. ContentMsg has its own lookCount, which comes from a
         * different key, liveNum.
         */
        @SerializedName("viewNum")
        String lookCount;
        String commentNum;
        JumpMsgBean commentJumpMsg;

        public String getLookCount() {
            return lookCount;
        }

        public void setLookCount(String lookCount) {
            this.lookCount = lookCount;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public JumpMsgBean getCommentJumpMsg() {
            return commentJumpMsg;
        }

        public void setCommentJumpMsg(JumpMsgBean commentJumpMsg) {
            this.commentJumpMsg = commentJumpMsg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes lookCount before likeNum, which is not the declaration order. The Parcel
         * constructor reads in this same order, so the two must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lookCount);
            dest.writeString(this.likeNum);
            dest.writeString(this.commentNum);
            dest.writeParcelable(this.commentJumpMsg, flags);
        }

        public ToolBarMsg() {
        }

        protected ToolBarMsg(Parcel in) {
            this.lookCount = in.readString();
            this.likeNum = in.readString();
            this.commentNum = in.readString();
            this.commentJumpMsg = in.readParcelable(JumpMsgBean.class.getClassLoader());
        }

        public static final Creator<ToolBarMsg> CREATOR = new Creator<ToolBarMsg>() {
            @Override
            public ToolBarMsg createFromParcel(Parcel source) {
                return new ToolBarMsg(source);
            }

            @Override
            public ToolBarMsg[] newArray(int size) {
                return new ToolBarMsg[size];
            }
        };
    }

    /**
     * Card body: a title, two renamed JSON fields, a duration, small and large image URL lists,
     * and topic tags.
     */
    public static class ContentMsg implements Parcelable {
        String title;
        /**
         * liveNum in JSON fills lookCount, and feedTag fills liveTitle.
         */
        @SerializedName("liveNum")
        String lookCount;
        @SerializedName("feedTag")
        String liveTitle;
        private String duration;//视频的时间
        /**
         * The two image lists are independent; nothing here keeps them the same length or pairs
         * their entries by index.
         */
        List<String> imageList;
        List<String> largeImageList;
        private List<Topic> topicList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLookCount() {
            return lookCount;
        }

        public void setLookCount(String lookCount) {
            this.lookCount = lookCount;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public List<String> getLargeImageList() {
            return largeImageList;
        }

        public void setLargeImageList(List<String> largeImageList) {
            this.largeImageList = largeImageList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ContentMsg() {
        }

        /**
         * Writes only title, lookCount, liveTitle and the two image lists. duration and topicList
         * are not written, so a ContentMsg rebuilt from a Parcel has both set to null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.lookCount);
            dest.writeString(this.liveTitle);
            // createStringArrayList reads a list written as null back as null, and an empty list
            // back as an empty list.
            dest.writeStringList(this.imageList);
            dest.writeStringList(this.largeImageList);
        }

        protected ContentMsg(Parcel in) {
            this.title = in.readString();
            this.lookCount = in.readString();
            this.liveTitle = in.readString();
            this.imageList = in.createStringArrayList();
            this.largeImageList = in.createStringArrayList();
        }

        public static final Creator<ContentMsg> CREATOR = new Creator<ContentMsg>() {
            @Override
            public ContentMsg createFromParcel(Parcel source) {
                return new ContentMsg(source);
            }

            @Override
            public ContentMsg[] newArray(int size) {
                return new ContentMsg[size];
            }
        };

        public void setTopicList(List<Topic> topicList) {
            this.topicList = topicList;
        }

        public List<Topic> getTopicList() {
            return topicList;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }

    /**
     * Topic tag with public fields that also have accessors. It does not implement Parcelable, and
     * ContentMsg leaves topicList out of its parcel.
     */
    public static class Topic {
        public String title;
        public String jumpUrl;
        public String topicId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        /**
         * Shows only the title: a topic titled Math prints as Topic{title='Math'}, and jumpUrl and
         * topicId are left out.
         */
        @Override
        public String toString() {
            return "Topic{" +
                    "title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Comment preview attached to a card. type and userType are ints and the other six fields are
     * Strings, and each is parcelled with the matching int or string call.
     */
    public static class CommentMsg implements Parcelable {
        private String tips;
        private String commentId;//评论id
        private int type;//留言类型
        private String userId;//用户id
        private String nickname;//留言人昵称
        private int userType;//人类型，1是机构用户，2是用户
        private String content;//内容
        private String voiceUrl;//语音url

        public CommentMsg() {
        }

        /**
         * Reads the eight fields in the order writeToParcel below writes them; a change to one
         * order must be made to the other.
         */
        protected CommentMsg(Parcel in) {
            tips = in.readString();
            commentId = in.readString();
            type = in.readInt();
            userId = in.readString();
            nickname = in.readString();
            userType = in.readInt();
            content = in.readString();
            voiceUrl = in.readString();
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tips);
            dest.writeString(this.commentId);
            dest.writeInt(this.type);
            dest.writeString(this.userId);
            dest.writeString(this.nickname);
            dest.writeInt(this.userType);
            dest.writeString(this.content);
            dest.writeString(this.voiceUrl);
        }

        public static final Creator<CommentMsg> CREATOR = new Creator<CommentMsg>() {
            @Override
            public CommentMsg createFromParcel(Parcel source) {
                return new CommentMsg(source);
            }

            @Override
            public CommentMsg[] newArray(int size) {
                return new CommentMsg[size];
            }
        };
    }

    /**
     * Extra item on a card. All five fields are Strings and none is checked here, so a type value
     * other than the two noted below is stored unchanged.
     */
    public static class ExtraMsgBean implements Parcelable {
        private String id;
        private String type;//on-点亮图片：off-置灰图片
        private String text;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Declared between the accessors, and parcelled fourth, after text and before jumpUrl.
         */
        private String tips;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        private String jumpUrl;//跳转链接为空时点亮与置灰都不展示点击事件


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is id, type, text, tips, jumpUrl, the same sequence the Parcel constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.type);
            dest.writeString(this.text);
            dest.writeString(this.tips);
            dest.writeString(this.jumpUrl);
        }

        public ExtraMsgBean() {
        }

        protected ExtraMsgBean(Parcel in) {
            this.id = in.readString();
            this.type = in.readString();
            this.text = in.readString();
            this.tips = in.readString();
            this.jumpUrl = in.readString();
        }

        public static final Creator<ExtraMsgBean> CREATOR = new Creator<ExtraMsgBean>() {
            @Override
            public ExtraMsgBean createFromParcel(Parcel source) {
                return new ExtraMsgBean(source);
            }

            @Override
            public ExtraMsgBean[] newArray(int size) {
                return new ExtraMsgBean[size];
            }
        };
    }

    /**
     * Jump target pairing an int kind with a URL string, parcelled as the int and then the string.
     */
    public static class JumpMsgBean implements Parcelable {
        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        private int jumpType;
        private String jumpUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.jumpType);
            dest.writeString(this.jumpUrl);
        }

        public JumpMsgBean() {
        }

        protected JumpMsgBean(Parcel in) {
            this.jumpType = in.readInt();
            this.jumpUrl = in.readString();
        }

        public static final Creator<JumpMsgBean> CREATOR = new Creator<JumpMsgBean>() {
            @Override
            public JumpMsgBean createFromParcel(Parcel source) {
                return new JumpMsgBean(source);
            }

            @Override
            public JumpMsgBean[] newArray(int size) {
                return new JumpMsgBean[size];
            }
        };
    }

}
