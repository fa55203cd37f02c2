package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * @category RegraDataMenorIgualDtFin0000DtRegistro
 * 
 * @see "Regra: Data menor ou igual a data final do registro 0000 [DT_REGISTRO]"
 */
public class RegraDataMenorIgualDtFin0000DtRegistro extends RegraDataMenorIgualDtFin0000Abstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// Must match the record's field name exactly, since the lookup is by string.
		return "DT_REGISTRO";
	}
}
