package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * A regra consiste em apresentar crítica conforme o preenchimento de
 * COD_MOD_DOC_REF, sendo que o tratamento é diferenciado para o registro
 * D700.
 * <ul>
 * <li>demais registros: FIN_DOCE igual a "2" (complementar) e
 * COD_MOD_DOC_REF vazio: mensagem de erro;
 * <li>D700: FIN_DOCE igual a "3" e COD_MOD_DOC_REF vazio: mensagem de erro;
 * <li>D700: FIN_DOCE diferente de "3" e COD_MOD_DOC_REF preenchido: mensagem
 * de erro.
 * </ul>
 */

public class RegraObrigatorioCodModRef extends ValidadorAbstrato implements
		IValidadorCampoConteudo {

	/**
	 * This is an instance field that line 230 overwrites. After the first D700, later non-D700
	 * records report MSG_OBRIGATORIO_COD_MOD_DOC_REF on the same instance.
	 */
	String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_MOD_REF.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String idRegistro = registro.getMetadadosRegistro().getId();
		// FIN_DOCE is compared with equals, so a null value would throw.
		String finDoce = registro.getCampo("FIN_DOCE").getValor();
		String codMod = registro.getCampo("COD_MOD_DOC_REF").getValor();

		// Para todos registros diferentes do D700
		if (!idRegistro.equals("D700")) {
			// Outside D700 only FIN_DOCE "2" with empty COD_MOD_DOC_REF is an error. Any other
			// FIN_DOCE passes whatever the reference holds.
			if (finDoce.equals("2") && Campo.verificaVazio(codMod)) {
				return FabricaInconsistencia.getSingleton().getErro(idMsg,
						registro, campo, null);
			} else {
				return new Sucesso();
			}

			// Para registro D700
		} else {
			idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_MOD_DOC_REF.name();
			// In D700 the field is required when FIN_DOCE is "3" and must be empty otherwise.
			if (finDoce.equals("3")) {
				if (Campo.verificaVazio(registro
						.getCampo("COD_MOD_DOC_REF").getValor())) {
					return FabricaInconsistencia.getSingleton().getErro(idMsg,
							registro, campo, null);
				}
			} else {
				if (!Campo.verificaVazio(registro
						.getCampo("COD_MOD_DOC_REF").getValor())) {
					return FabricaInconsistencia.getSingleton().getErro(idMsg,
							registro, campo, null);
				}
			}
			return new Sucesso();
		}
	}

}
