package br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice;

import java.util.Calendar;

/**
 * Resposta do serviço de consulta da situação de uma escrituração (bean lido pelo cliente SOAP).
 */
public class RetornoSituacaoEscrituracao implements java.io.Serializable {

	/**
	 * Fixed version so serialized instances stay readable after field changes that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String situacao;
	private Calendar dataConsulta;
	private Calendar dataEnvio;
	private String hashSubstituido;

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	/**
	 * The Calendar is returned as held, so changes by the caller show through this bean.
	 */
	public Calendar getDataConsulta() {
		return dataConsulta;
	}

	public void setDataConsulta(Calendar dataConsulta) {
		this.dataConsulta = dataConsulta;
	}

	public Calendar getDataEnvio() {
		return dataEnvio;
	}

	public void setDataEnvio(Calendar dataEnvio) {
		this.dataEnvio = dataEnvio;
	}

	/** Hash da escrituração que esta substituiu, quando houver. */
	public String getHashSubstituido() {
		return hashSubstituido;
	}

	public void setHashSubstituido(String hashSubstituido) {
		this.hashSubstituido = hashSubstituido;
	}
}
