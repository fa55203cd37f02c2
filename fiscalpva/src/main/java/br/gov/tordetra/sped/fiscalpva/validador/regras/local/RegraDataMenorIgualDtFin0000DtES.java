package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * @category RegraDataMenorIgualDtFin0000DtES
 * @see "Regra: Data menor ou igual a data final do registro 0000 [DT_E_S]"
 */
public class RegraDataMenorIgualDtFin0000DtES extends RegraDataMenorIgualDtFin0000Abstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// Must match the record's field name exactly, since the lookup is by string.
		return "DT_E_S";
	}

}
