/*
 * Carries the signer's name and CPF, the receipt date, the file hash and the bookkeeping status as
 * plain properties with no checks or derived values; each stays null until its setter runs.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade;

import java.util.Date;

public class InformacoesArquivo {
	
	private String nomeAssinante;
	
	private String cpfAssinante;
	
	private Date dataRecibo;
	
	private String hashArquivo;
	
	private String statusEscrituracao;

	public String getNomeAssinante() {
		return nomeAssinante;
	}

	public void setNomeAssinante(String nomeAssinante) {
		this.nomeAssinante = nomeAssinante;
	}

	public String getCpfAssinante() {
		return cpfAssinante;
	}

	public void setCpfAssinante(String cpfAssinante) {
		this.cpfAssinante = cpfAssinante;
	}

	public Date getDataRecibo() {
		return dataRecibo;
	}

	/**
	 * Stores the given Date object itself, so later changes the caller makes to it show through
	 * getDataRecibo.
	 */
	public void setDataRecibo(Date dataRecibo) {
		this.dataRecibo = dataRecibo;
	}

	public String getHashArquivo() {
		return hashArquivo;
	}

	public void setHashArquivo(String hashArquivo) {
		this.hashArquivo = hashArquivo;
	}

	public String getStatusEscrituracao() {
		return statusEscrituracao;
	}

	public void setStatusEscrituracao(String statusEscrituracao) {
		this.statusEscrituracao = statusEscrituracao;
	}

}
