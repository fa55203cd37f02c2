/*
 * Builds a new SimpleDateFormat on every call, so no formatter is ever shared between threads.
 */
package br.gov.tordetra.comum.xml.jaxb;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/** Converte Date de/para xs:date ("yyyy-MM-dd"), sem a hora. */
public class AdapterDateSomenteData extends XmlAdapter<String, Date> {

	private static final String FORMATO = "yyyy-MM-dd";

	@Override
	public Date unmarshal(String valor) throws Exception {
		if (valor == null || valor.trim().isEmpty()) {
			return null;
		}
		String v = valor.trim();
		// Input longer than ten characters, the length of yyyy-MM-dd, is cut to that prefix, which
		// drops any time or zone suffix. The result is midnight in the default zone.
		return new SimpleDateFormat(FORMATO).parse(v.length() > 10 ? v.substring(0, 10) : v);
	}

	@Override
	public String marshal(Date data) throws Exception {
		return data == null ? null : new SimpleDateFormat(FORMATO).format(data);
	}
}
