package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Reutiliza a validação da classe pai (validarRegistro), alterando somente o
 * campo verificado em getNomeCampo().
 * 
 */
public class RegraObrigatorioCodMunDocEDestV2 extends
		RegraObrigatorioCodMunDocEOrigV2 {

	/**
	 * Applies the V2 rule, COD_SIT exemption included, to COD_MUN_DEST.
	 */
	@Override
	public String getNomeCampo() {
		return "COD_MUN_DEST";
	}

}
