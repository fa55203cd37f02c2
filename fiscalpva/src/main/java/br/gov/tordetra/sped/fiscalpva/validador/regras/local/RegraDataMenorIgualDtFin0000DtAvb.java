package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * @category RegraDataMenorIgualDtFin0000DtAvb
 * @see "Regra: Data menor ou igual a data final do registro 0000 [DT_AVB]"
 */
public class RegraDataMenorIgualDtFin0000DtAvb extends RegraDataMenorIgualDtFin0000Abstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// Must match the record's field name exactly, since the lookup is by string.
		return "DT_AVB";
	}

}
