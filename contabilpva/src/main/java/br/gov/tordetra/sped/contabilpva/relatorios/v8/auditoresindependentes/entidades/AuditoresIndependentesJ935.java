package br.gov.tordetra.sped.contabilpva.relatorios.v8.auditoresindependentes.entidades;

import br.gov.tordetra.comum.util.Formatador;

/**
 * J935 - Identificacao do Auditor Independente
 */
public class AuditoresIndependentesJ935 {
	
	/**
	 * Nome ou razao social do auditor independente.
	 */
	private String nomeAuditorIndependente;
	
	/**
	 * CPF ou CNPJ do auditor independente.
	 */
	private String cpfCnpj;
	
	/**
	 * Numero de registro do auditor independente.
	 */
	private String registroAuditor;

	/**
	 * @return the nomeAuditorIndependente
	 */
	public String getNomeAuditorIndependente() {
		return nomeAuditorIndependente;
	}

	/**
	 * @param nomeAuditorIndependente the nomeAuditorIndependente to set
	 */
	public void setNomeAuditorIndependente(String nomeAuditorIndependente) {
		this.nomeAuditorIndependente = nomeAuditorIndependente;
	}

	/**
	 * @return the cpfCnpj
	 */
	public String getCpfCnpj() {
		// Returns the stored value passed through Formatador.getCPF_CNPJ, so the getter can differ
		// from what was set.
		return Formatador.getCPF_CNPJ(cpfCnpj);
	}

	/**
	 * @param cpfCnpj the cpfCnpj to set
	 */
	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	/**
	 * @return the registroAuditor
	 */
	public String getRegistroAuditor() {
		return registroAuditor;
	}

	/**
	 * @param registroAuditor the registroAuditor to set
	 */
	public void setRegistroAuditor(String registroAuditor) {
		this.registroAuditor = registroAuditor;
	}
	
	
}
