/*
 * Binds the exclusive CPF-or-CNPJ rule to the CPF_ENTG and CNPJ_ENTG fields, with CNPJ_ENTG as the
 * other field named in the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraObrigatorioCpfExcludenteEntg extends RegraObrigatorioCpfExcludenteAbstrata {

	@Override
	public String getCampoCnpj() {
		return "CNPJ_ENTG";
	}

	@Override
	public String getCampoCpf() {
		return "CPF_ENTG";
	}

	public String[] getOutrosCamposMsg() {
		
		String[] outrosCampos = { "CNPJ_ENTG" };
		return outrosCampos;
	}

}
