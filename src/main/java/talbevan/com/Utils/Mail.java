package talbevan.com.Utils;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends an e-mail over SMTP with JavaMail. The server id (Utils.GMAIL_ID or Utils.LIVE_MAIL_ID)
 * picks the provider's SMTP server; the system properties mail.smtp.host and mail.smtp.port, when
 * set, point it at another one, such as a server on this machine.
 */
public class Mail {
    private static final String[] SMTP_HOSTS = {"smtp.gmail.com", "smtp-mail.outlook.com"};
    private final Properties properties = new Properties();

    public Mail(int serverId) {
        properties.put("mail.smtp.host", System.getProperty("mail.smtp.host", SMTP_HOSTS[serverId]));
        properties.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
    }

    /**
     * Throws when the message cannot be sent. The attachment is a file path, or null for none.
     */
    public void Send(String body, final String from, String subject, String to, final String password, String attachment) throws Exception {
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(from, password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject);
        if (attachment == null) {
            message.setText(body);
        } else {
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body);
            MimeBodyPart file = new MimeBodyPart();
            file.attachFile(attachment);
            message.setContent(new MimeMultipart(text, file));
        }
        Transport.send(message);
    }
}
