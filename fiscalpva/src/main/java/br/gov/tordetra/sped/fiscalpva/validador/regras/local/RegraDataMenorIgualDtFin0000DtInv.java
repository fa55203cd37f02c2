package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * @category RegraDataMenorIgualDtFin0000DtInv
 * @see "Regra: Data menor ou igual a data final do registro 0000 [DT_INV]"
 */
public class RegraDataMenorIgualDtFin0000DtInv extends RegraDataMenorIgualDtFin0000Abstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// Compared with DT_FIN of record 0000. A blank value skips the rule.
		return "DT_INV";
	}

}
