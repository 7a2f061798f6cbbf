// Stand-in for the HTTP transport of the SOAP client library org.ksoap2clone, which no registry serves.
// Written from its callers in fr.pcsoft.wdjava.ws. A call POSTs the envelope, UTF-8, after the XML
// declaration given: SOAP 1.1 as text/xml with a SOAPAction header, SOAP 1.2 as application/soap+xml with
// the action as a parameter of the content type, keeping the texts sent and received (requestDump,
// responseDump); then it reads the response, also an error response (a
// SOAP Fault comes with HTTP 500), into the envelope and returns the response headers.
package org.ksoap2clone.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2clone.HeaderProperty;
import org.ksoap2clone.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	private String xmlVersionTag = "";
	private String userAgent;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag != null ? tag : "";
	}

	public void setUserAgent(String agent) {
		userAgent = agent;
	}

	public String getPath() {
		try {
			return new URL(url).getPath();
		}
		catch (IOException e) {
			return url;
		}
	}

	protected ServiceConnection getServiceConnection() throws IOException {
		return new ServiceConnection(url, timeout);
	}

	public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		final ByteArrayOutputStream request = new ByteArrayOutputStream();
		request.write(xmlVersionTag.getBytes(StandardCharsets.UTF_8));
		final XmlSerializer writer = factory.newSerializer();
		writer.setOutput(request, "UTF-8");
		envelope.write(writer);
		writer.flush();
		requestDump = request.toString("UTF-8");

		final HttpURLConnection connection = getServiceConnection().open();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			if (envelope.version == SoapEnvelope.VER12) {
				connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8" + (soapAction != null ? ";action=\"" + soapAction + "\"" : ""));
			}
			else {
				connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
				connection.setRequestProperty("SOAPAction", soapAction != null ? soapAction : "");
			}
			if (headers != null) {
				for (Object header : headers) {
					final HeaderProperty property = (HeaderProperty) header;
					// a header needs a name
					if (property.getKey() != null && !property.getKey().isEmpty()) {
						connection.setRequestProperty(property.getKey(), property.getValue());
					}
				}
			}
			connection.setFixedLengthStreamingMode(request.size());
			try (OutputStream out = connection.getOutputStream()) {
				request.writeTo(out);
			}
			final int status = connection.getResponseCode();
			final InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + status);
			}
			try (InputStream response = in) {
				final byte[] bytes = response.readAllBytes();
				responseDump = new String(bytes, StandardCharsets.UTF_8);
				final XmlPullParser parser = factory.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(new java.io.ByteArrayInputStream(bytes), null);
				envelope.parse(parser);
			}
			catch (XmlPullParserException e) {
				if (status >= 400) {
					throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
				}
				throw e;
			}
			final List<HeaderProperty> responseHeaders = new ArrayList<HeaderProperty>();
			for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
				for (String value : entry.getValue()) {
					responseHeaders.add(new HeaderProperty(entry.getKey(), value));
				}
			}
			return responseHeaders;
		}
		finally {
			connection.disconnect();
		}
	}
}
