package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * Regra para validar se o campo DT_DOC_INI deve ser menor ou igual ao campo DT_DOC_FIN.
 * 
 */
public class RegraDataMenorIgualDtFinDtDocIniDtDocFin extends RegraDataMenorIgualDtFinAbstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// First date. It is where the error is attached.
		return "DT_DOC_INI";
	}

	/**
	 * Sobrecarrega o método father para obter o campo 2 a ser validado
	 */
	@Override
	public String getCampoDataFinal() {
		// Keep this in step with getOutrosCamposMsg, which names the same field.
		return "DT_DOC_FIN";
	}

	/**
	 * Informa os campos que ocorreram a inconsistência
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "DT_DOC_FIN" };
		return outrosCampos;
	}
}
