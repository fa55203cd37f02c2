package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Regra que verifica se campo COD_PART_CONSG está preenchido corretamente
 */
public class RegraExisteCodPartConsg extends RegraExisteCodPart{
	
	/**
	 * Only the source field changes; the 0150 lookup and MSG_EXISTE_COD_PART come from the parent
	 * class.
	 */
	@Override
	public String getCampoFonte() {
		return "COD_PART_CONSG";
	}

}
