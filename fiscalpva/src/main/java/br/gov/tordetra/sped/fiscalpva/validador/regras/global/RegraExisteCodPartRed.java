package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Regra que verifica se campo COD_PART_RED está preenchido corretamente
 */
public class RegraExisteCodPartRed extends RegraExisteCodPart{

	/**
	 * Only the source field changes; the 0150 lookup and MSG_EXISTE_COD_PART come from the parent
	 * class.
	 */
	@Override
	public String getCampoFonte() {
		return "COD_PART_RED";
	}

}
