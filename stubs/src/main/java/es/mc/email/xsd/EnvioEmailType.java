// Stand-in for a type of the e-mail web-service client (generated from its WSDL, not available): the
// message to send (sender, subject, body, recipients, attachments).
package es.mc.email.xsd;

import java.util.List;

/**
 * Correo a enviar.
 */
public class EnvioEmailType {

	private String from;
	private String subject;
	private String body;
	private List<String> to;
	private List<String> cc;
	private List<String> bcc;
	private List<AttachmentType> attachments;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public List<String> getTo() {
		return to;
	}

	public void setTo(List<String> to) {
		this.to = to;
	}

	public List<String> getCc() {
		return cc;
	}

	public void setCc(List<String> cc) {
		this.cc = cc;
	}

	public List<String> getBcc() {
		return bcc;
	}

	public void setBcc(List<String> bcc) {
		this.bcc = bcc;
	}

	public List<AttachmentType> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachmentType> attachments) {
		this.attachments = attachments;
	}
}
