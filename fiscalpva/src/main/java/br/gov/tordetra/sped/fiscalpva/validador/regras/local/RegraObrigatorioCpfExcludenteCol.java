/*
 * Binds the exclusive CPF-or-CNPJ rule to the CPF_COL and CNPJ_COL fields, naming CNPJ_COL as the
 * other field of the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraObrigatorioCpfExcludenteCol extends RegraObrigatorioCpfExcludenteAbstrata {

	@Override
	public String getCampoCnpj() {
		return "CNPJ_COL";
	}

	@Override
	public String getCampoCpf() {
		return "CPF_COL";
	}

	public String[] getOutrosCamposMsg() {
		
		String[] outrosCampos = { "CNPJ_COL" };
		return outrosCampos;
	}

}
