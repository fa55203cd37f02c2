package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * @category RegraDataMenorIgualDtFin0000DatAplicacao
 * @see "Regra: Data menor ou igual a data final do registro 0000 [DAT_APLICACAO]"
 */
public class RegraDataMenorIgualDtFin0000DatAplicacao extends RegraDataMenorIgualDtFin0000Abstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// Must equal the layout field name exactly, since getCampo looks the field up by this
		// string.
		return "DAT_APLICACAO";
	}

}
