package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

/**
 * Y690 - Registro Y690 é obrigatório se o indicador OPT_PAES (REG 0010) for igual a S.
 */
public class RegraRegistroObrigatorioY690 extends RegraRegistroObrigatorioSeIndicadorIgualSim {

	@Override
	public String getNomeCampo() {
		return "OPT_PAES";
	}

	@Override
	public String getIdRegistro() {
		return "0010";
	}

}
