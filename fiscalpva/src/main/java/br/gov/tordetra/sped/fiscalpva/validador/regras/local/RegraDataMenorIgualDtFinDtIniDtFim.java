package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * Regra para validar se o campo Data Inicial deve ser menor ou igual ao campo Data Final.
 * 
 */
public class RegraDataMenorIgualDtFinDtIniDtFim extends RegraDataMenorIgualDtFinAbstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// First date. It is where the error is attached.
		return "DT_INI";
	}

	/**
	 * Sobrecarrega o método father para obter o campo 2 a ser validado
	 */
	@Override
	public String getCampoDataFinal() {
		// DT_FIM, not DT_FIN: the string must match this record's end-date field name exactly.
		return "DT_FIM";
	}

	/**
	 * Informa os campos que ocorreram a inconsistência
	 */
	public String[] getOutrosCamposMsg() {
		// Must name the same field as getCampoDataFinal.
		String[] outrosCampos = { "DT_FIM" };
		return outrosCampos;
	}
}
