/*
 * Plain mutable holder for the result of a situation query to the web service: status name, query
 * and send timestamps, protocol number, replaced hash and a verification return. Setters store
 * what they receive without checking it.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao;

import java.util.GregorianCalendar;

/**
 * Resultado da consulta da situação de uma escrituração no serviço web.
 */
public class RetornoSituacaoEscrituracao {

	/** Nome de uma constante de EnumDescricaoSituacao. */
	private String situacao;
	/**
	 * The calendars are stored and returned as the same objects, so changes a caller makes to them
	 * show up here.
	 */
	private GregorianCalendar dataConsulta;
	private GregorianCalendar dataEnvio;
	private String numProtocolo;
	private String hashSubstituido;
	private String retVerif;

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public GregorianCalendar getDataConsulta() {
		return dataConsulta;
	}

	public void setDataConsulta(GregorianCalendar dataConsulta) {
		this.dataConsulta = dataConsulta;
	}

	public GregorianCalendar getDataEnvio() {
		return dataEnvio;
	}

	public void setDataEnvio(GregorianCalendar dataEnvio) {
		this.dataEnvio = dataEnvio;
	}

	public String getNumProtocolo() {
		return numProtocolo;
	}

	public void setNumProtocolo(String numProtocolo) {
		this.numProtocolo = numProtocolo;
	}

	public String getHashSubstituido() {
		return hashSubstituido;
	}

	public void setHashSubstituido(String hashSubstituido) {
		this.hashSubstituido = hashSubstituido;
	}

	public String getRetVerif() {
		return retVerif;
	}

	public void setRetVerif(String retVerif) {
		this.retVerif = retVerif;
	}
}
