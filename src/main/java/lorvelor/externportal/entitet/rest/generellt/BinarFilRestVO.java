/*
 * Holds a file's raw bytes together with its file name and media type string, which are set and
 * read through plain accessors that do no checking.
 */
package lorvelor.externportal.entitet.rest.generellt;

public class BinarFilRestVO {

	private byte[] data;

	private String filNamn;

	private String mediaTyp;

	public byte[] getData() {
		return data;
	}

	public String getFilNamn() {
		return filNamn;
	}

	public String getMediaTyp() {
		return mediaTyp;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setFilNamn(String filNamn) {
		this.filNamn = filNamn;
	}

	public void setMediaTyp(String mediaTyp) {
		this.mediaTyp = mediaTyp;
	}
}
