/*
 * Holds the answer to a status query on a bookkeeping file. WSConsulta's port fills each property
 * from the matching element of the SOAP result.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf;

import javax.xml.datatype.XMLGregorianCalendar;

/** Resposta do serviço WSConsulta à consulta da situação de uma escrituração. */
public class RetornoSituacaoEscrituracao {

	/**
	 * Trimmed element text. It is null when the response has no situacao element.
	 */
	private String situacao;
	/**
	 * null when the element is missing or empty. Otherwise it is the XML Schema lexical value
	 * parsed by DatatypeFactory.
	 */
	private XMLGregorianCalendar dataEnvio;
	private XMLGregorianCalendar dataConsulta;
	/**
	 * Trimmed text of hashSubstituido, or null when that element is absent.
	 */
	private String hashSubstituido;
	private String scp;

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public XMLGregorianCalendar getDataEnvio() {
		return dataEnvio;
	}

	public void setDataEnvio(XMLGregorianCalendar dataEnvio) {
		this.dataEnvio = dataEnvio;
	}

	public XMLGregorianCalendar getDataConsulta() {
		return dataConsulta;
	}

	public void setDataConsulta(XMLGregorianCalendar dataConsulta) {
		this.dataConsulta = dataConsulta;
	}

	public String getHashSubstituido() {
		return hashSubstituido;
	}

	public void setHashSubstituido(String hashSubstituido) {
		this.hashSubstituido = hashSubstituido;
	}

	/**
	 * The accessors are spelled SCP while the field is scp. Callers use getSCP and setSCP.
	 */
	public String getSCP() {
		return scp;
	}

	public void setSCP(String scp) {
		this.scp = scp;
	}
}
