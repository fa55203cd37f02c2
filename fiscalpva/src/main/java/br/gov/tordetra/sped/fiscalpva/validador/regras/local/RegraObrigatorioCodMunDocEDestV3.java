package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Reutiliza a validação da classe pai (validarRegistro), alterando somente o
 * campo verificado em getNomeCampo().
 * 
 */
public class RegraObrigatorioCodMunDocEDestV3 extends RegraObrigatorioCodMunDocEOrigV3 {

	/**
	 * Applies the V3 rule, IND_OPER "0" only, to COD_MUN_DEST.
	 */
	@Override
	public String getNomeCampo() {
		return "COD_MUN_DEST";
	}
}
