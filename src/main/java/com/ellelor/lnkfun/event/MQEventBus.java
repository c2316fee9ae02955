/*
 * Groups event payload classes as static nested types, so each is named as MQEventBus.X and built
 * without an outer instance. Each instance carries the data for one occurrence: most take their
 * values in the constructor, a few add setters, and the empty classes carry meaning through their
 * type alone. Fields that are public and non-final can still be changed by any code holding the
 * event after construction.
 */
package com.ellelor.lnkfun.event;

import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunBean;

import java.util.List;

public class MQEventBus {

	/**
	 * Has no fields; its type is the whole message, like the other empty classes below.
	 */
	public static class FinishSearch {}

	/**
	 * 编辑用户资料
	 */
	public static class ModifyUserInfoEvent {

		private int type;
		private String text;

		/**
		 * Takes type before text, although the body assigns them in the other order; the int type
		 * is stored exactly as given.
		 */
		public ModifyUserInfoEvent(int type, String text) {
			this.text = text;
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public int getType() {
			return type;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	public static class AddBookmark {
	}

	/**
	 * Only beiTie comes from the constructor; from, replaceScope and selectFontBean stay null, 0
	 * and null until their setters run, so a receiver must handle those defaults.
	 */
	public static class ReplaseEventBus {
		private BeiTie beiTie;
		private String from;
		private int replaceScope;
		private JZSelectFontBean selectFontBean;
		
		
		public ReplaseEventBus(BeiTie beiTie) {
			this.beiTie = beiTie;
		}

		public BeiTie getBeiTie() {
			return beiTie;
		}

		/**
		 * @return the from
		 */
		public String getFrom() {
			return from;
		}

		/**
		 * @return the replaceScope
		 */
		public int getReplaceScope() {
			return replaceScope;
		}

		/**
		 * @return the selectFontBean
		 */
		public JZSelectFontBean getSelectFontBean() {
			return selectFontBean;
		}

		/**
		 * @param from
		 *            the from to set
		 */
		public void setFrom(String from) {
			this.from = from;
		}

		/**
		 * @param replaceScope
		 *            the replaceScope to set
		 */
		public void setReplaceScope(int replaceScope) {
			this.replaceScope = replaceScope;
		}

		/**
		 * @param selectFontBean
		 *            the selectFontBean to set
		 */
		public void setSelectFontBean(JZSelectFontBean selectFontBean) {
			this.selectFontBean = selectFontBean;
		}
		
		

	}

	public static class WXPaySuccessfulEventBus {

	}

	/**
	 * Holds lessonId as a long; its getter name differs from CollectLessonEvent's, so the two
	 * classes are not interchangeable though their shape matches.
	 */
	public static class DisCollectLessonEvent {
		private long lessonId;

		public DisCollectLessonEvent(long lessonId) {
			this.lessonId = lessonId;
		}

		public long getDisCollectLessonId() {
			return lessonId;
		}
	}

	public static class CollectLessonEvent {
		private long lessonId;

		public CollectLessonEvent(long lessonId) {
			this.lessonId = lessonId;
		}

		public long getCollectLessonId() {
			return lessonId;
		}
	}
	/**
	 * 重新保存
	 */
	public static class ReSaveJZEvent{
		
	}
	/**
	 * 保存集字
	 */
	public static class NewSaveJZEvent{
		public String pictureUrl;
		public String hdUrl;
		
		/**
		 * Leaves pictureUrl and hdUrl null; the two-argument form sets both.
		 */
		public NewSaveJZEvent() {
			super();
		}

		public NewSaveJZEvent(String pictureUrl, String hdUrl) {
			super();
			this.pictureUrl = pictureUrl;
			this.hdUrl = hdUrl;
		}
		
	}
	
	/**
	 * 保存结果
	 */
	public static class NewSaveJZResultEvent{
		public boolean isSuccess;
		public String msg;
		
		/**
		 * Sets the success flag and its message together in one call.
		 */
		public NewSaveJZResultEvent(boolean isSuccess, String msg) {
			super();
			this.isSuccess = isSuccess;
			this.msg = msg;
		}
		
	}

	public static class GhostingResultEventBus {
		private BeiTie beiTie;

		/**
		 * Wraps a single BeiTie reference, with no setter to replace it after construction.
		 */
		public GhostingResultEventBus(BeiTie beiTie) {
			this.beiTie = beiTie;
		}

		public BeiTie getBeiTie() {
			return beiTie;
		}
	}

	public static class LoginSuccessEvent {
	}

	public static class LoginOutEvent {
	}

	public static class ScaleChangedEvent {
		private long eventId;

		/**
		 * Carries only a long eventId, set once in the constructor.
		 */
		public ScaleChangedEvent(long eventId) {
			this.eventId = eventId;
		}

		public long getEventId() {
			return eventId;
		}
	}

	public static class ChangeBorderEvent {
		private int rid;

		/**
		 * rid is an int stored exactly as given.
		 */
		public ChangeBorderEvent(int rid) {
			this.rid = rid;
		}

		public int getRid() {
			return rid;
		}
	}

	/**
	 * 切换黑白模式
	 */
	public static class ChangeBlackWhiteEvent {
		public boolean showBlackWhite;

		public ChangeBlackWhiteEvent(boolean showBlackWhite) {
			this.showBlackWhite = showBlackWhite;
		}
	}

	public static class LockPageEvent {
		private boolean mIsLock;

		/**
		 * Stores the flag in mIsLock, read back through isLock.
		 */
		public LockPageEvent(boolean isLock) {
			mIsLock = isLock;
		}

		public boolean isLock() {
			return mIsLock;
		}
	}

	public static class EditSortEvent {
		private List<String> ids;
		private List<String> names;
		private String calligrapherId;

		/**
		 * Sets calligrapherId and ids only; names stays null until setNames is called, and the
		 * list passed in is stored itself rather than copied.
		 */
		public EditSortEvent(String id, List<String> list) {
			calligrapherId = id;
			ids = list;
		}

		public String getCalligrapherId() {
			return calligrapherId;
		}

		public List<String> getIds() {
			return ids;
		}

		public List<String> getNames() {
			return names;
		}

		public void setCalligrapherId(String calligrapherId) {
			this.calligrapherId = calligrapherId;
		}

		public void setIds(List<String> ids) {
			this.ids = ids;
		}

		public void setNames(List<String> names) {
			this.names = names;
		}

	}

	public static class RemoveBeiTieEvent {
		public String cid;

		/**
		 * cid is kept as a String here, unlike the int CID in Summary.
		 */
		public RemoveBeiTieEvent(String cid) {
			this.cid = cid;
		}
	}

	/**
	 * 加载广告
	 */
	public static class LoadAdEvent {
	}

	/**
	 * 移除不感兴趣的广告
	 */
	public static class RemoveDisLikeAd {

		private STZiXunBean bean;

		/**
		 * Holds the STZiXunBean reference passed in, with no setter to change it.
		 */
		public RemoveDisLikeAd(STZiXunBean bean) {
			this.bean = bean;
		}

		public STZiXunBean getBean() {
			return bean;
		}

	}

	/**
	 * 是否有新通知
	 */
	public static class HasUserNoticeEvent {
	}

	public static class SelectPoemForNewJiZiEvent {
		private String content;

		/**
		 * The content string is stored as passed and may be replaced later through setContent.
		 */
		public SelectPoemForNewJiZiEvent(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	public static class SelectWordForJiZiEvent {
		private String word;
		private boolean isContent;

		/**
		 * word and the isContent flag are fixed here, with getters but no setters.
		 */
		public SelectWordForJiZiEvent(String word, boolean isContent) {
			this.word = word;
			this.isContent = isContent;
		}

		public String getWord() {
			return word;
		}

		public boolean isContent() {
			return isContent;
		}
	}

	public static class WholePictureShiWenEvent {
		public String id;
		public String shiWen;

		/**
		 * Both id and shiWen are public Strings assigned once here and open to change afterwards.
		 */
		public WholePictureShiWenEvent(String id, String shiWen) {
			this.id = id;
			this.shiWen = shiWen;
		}
	}

	public static class SelectDictionaryFontEvent {

		public JZSelectFontBean jzFont;
		public int position;

		/**
		 * Pairs a JZSelectFontBean with an int position, both public and stored as given.
		 */
		public SelectDictionaryFontEvent(JZSelectFontBean jzFont, int position) {
			this.jzFont = jzFont;
			this.position = position;
		}
	}

	/**
	 * 刷新社区列表
	 */
	public static class RefreshSheQuListEvent {
		public int refreshIndex;

		/**
		 * refreshIndex is stored exactly as given.
		 */
		public RefreshSheQuListEvent(int refreshIndex) {
			this.refreshIndex = refreshIndex;
		}
	}

	public static class ChangeEditModelEvent {
		public boolean isEdit;

		public ChangeEditModelEvent(boolean isEdit) {
			this.isEdit = isEdit;
		}
	}

	public static class UnCollectEvent {
		public String id;
		public String type;

		/**
		 * Both id and type are Strings stored as passed.
		 */
		public UnCollectEvent(String id, String type) {
			this.id = id;
			this.type = type;
		}
	}

	public static class RefreshUnreadNumber {
		public int unreadNumber;

		public RefreshUnreadNumber(int unreadNumber) {
			this.unreadNumber = unreadNumber;
		}
	}

	public static class ShowMainFragment {
		public int index;

		public ShowMainFragment(int index) {
			this.index = index;
		}
	}

	public static class AddOftenCalligrapherEvent {
	}

	/**
	 * 请求加载更多的字帖
	 */
	public static class RequestLoadMoreZiTie {
		public boolean loadLeft;
		public String cid;
		public int orderId;
		
		/**
		 * cid is a String and orderId an int; all three values are set together here but remain
		 * public.
		 */
		public RequestLoadMoreZiTie(boolean loadLeft, String cid, int orderId) {
			this.loadLeft = loadLeft;
			this.cid = cid;
			this.orderId = orderId;
		}
	}

	/**
	 * 响应加载更多的字帖
	 */
	public static class ResponseLoadMoreZiTie {
		public int responseCode;
		/**
		 * Carries only an int responseCode; this class defines no code values of its own.
		 */
		public ResponseLoadMoreZiTie(int responseCode) {
			this.responseCode = responseCode;
		}
	}

	public static class AddPersonalLbsEvent {
		public boolean isEdit;
		/**
		 * isEdit is the only payload; AddPersonalWordEvent below has the same shape but is a
		 * separate type.
		 */
		public AddPersonalLbsEvent(boolean isEdit){
			this.isEdit = isEdit;
		}
	}

	public static class AddPersonalWordEvent {
		public boolean isEdit;
		public AddPersonalWordEvent(boolean isEdit) {
			this.isEdit = isEdit;
		}
	}

	public static class DeletePersonalWordEvent {
		public String wordId;
		/**
		 * wordId is a String stored as passed.
		 */
		public DeletePersonalWordEvent(String wordId) {
			this.wordId = wordId;
		}
	}
}
