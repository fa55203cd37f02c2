package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * @category RegraDataMenorIgualDtFin0000DtDocFin
 * @see "Regra: Data menor ou igual a data final do registro 0000 [DT_DOC_FIN]"
 */
public class RegraDataMenorIgualDtFin0000DtDocFin extends RegraDataMenorIgualDtFin0000Abstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// Compared with DT_FIN of record 0000. The string must match the field name exactly.
		return "DT_DOC_FIN";
	}

}
