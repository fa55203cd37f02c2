/*
 * Bean holding the raw XML elements of the portal's answer, set through the constructor or
 * set_any. toString concatenates each element's own string form in order and gives an empty string
 * when no elements are held.
 */
package br.gov.tordetra.sped.nfe.visualizador.webservice.clientews;

import org.apache.axis.message.MessageElement;

/**
 * Resposta da consulta de situação: o conteúdo XML livre (xsd:any) devolvido pelo portal.
 */
public class ReciboDeConsultaRetornadoPeloPortalDaNFe implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private MessageElement[] _any;

	public ReciboDeConsultaRetornadoPeloPortalDaNFe() {
	}

	public ReciboDeConsultaRetornadoPeloPortalDaNFe(MessageElement[] _any) {
		this._any = _any;
	}

	public MessageElement[] get_any() {
		return _any;
	}

	public void set_any(MessageElement[] _any) {
		this._any = _any;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (_any != null) {
			for (int i = 0; i < _any.length; i++) {
				sb.append(_any[i]);
			}
		}
		return sb.toString();
	}
}
