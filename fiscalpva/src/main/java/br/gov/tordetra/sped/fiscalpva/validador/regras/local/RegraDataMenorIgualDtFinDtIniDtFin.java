package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * Regra para validar se o campo Data Inicial deve ser menor ou igual ao campo Data Final.
 * 
 */
public class RegraDataMenorIgualDtFinDtIniDtFin extends RegraDataMenorIgualDtFinAbstrata {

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
		// Keep this in step with getOutrosCamposMsg, which names the same field.
		return "DT_FIN";
	}

	/**
	 * Informa os campos que ocorreram a inconsistência
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "DT_FIN" };
		return outrosCampos;
	}
}
