package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * 
 * @category RegraDataMenorIgualDtFin0000DtIniOp
 * @see "Regra: Data menor ou igual a data final do registro 0000 [DT_INI_OP]"
 */
public class RegraDataMenorIgualDtFin0000DtIniOp extends RegraDataMenorIgualDtFin0000Abstrata {

	/**
	 * Sobrecarrega o método father para obter o campo a ser validado
	 */
	@Override
	public String getCampoData() {
		// Field name used both for reading the value and for placing the error.
		return "DT_INI_OP";
	}

}
