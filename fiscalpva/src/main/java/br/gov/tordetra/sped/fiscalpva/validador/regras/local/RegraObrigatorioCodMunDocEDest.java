package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Reutiliza a validação da classe pai (validarRegistro), alterando somente o
 * campo verificado em getNomeCampo().
 * 
 */
public class RegraObrigatorioCodMunDocEDest extends
		RegraObrigatorioCodMunDocEOrig {

	/**
	 * Applies the COD_MUN_ORIG rule of the parent to COD_MUN_DEST.
	 */
	@Override
	public String getNomeCampo() {
		return "COD_MUN_DEST";
	}

}
