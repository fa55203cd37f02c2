package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * @category RegraDataMenorIgualDtFin0000DtAP
 * @see "Regra: Data menor ou igual a data final do registro 0000 [DT_A_P]"
 */
public class RegraDataMenorIgualDtFin0000DtAP extends RegraDataMenorIgualDtFin0000Abstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// Compared against DT_FIN of record 0000. The string must match the field name exactly.
		return "DT_A_P";
	}

}
