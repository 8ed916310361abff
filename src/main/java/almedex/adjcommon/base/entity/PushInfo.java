package almedex.adjcommon.base.entity;

/**
 * A push message: what to show, where it came from and the link it opens.
 */
public class PushInfo {
	private String type;
	private String title;
	private String content;
	private String action;
	private String from;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
