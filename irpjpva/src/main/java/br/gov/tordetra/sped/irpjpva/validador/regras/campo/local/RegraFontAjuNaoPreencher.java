/*
 * Rejects a filled field when the parent record's AJ_PAR is anything but "S". isNaoPreencher finds
 * the parent's id in the record's metadata and fetches the parent from the session under
 * "Registro" plus that id, so the parent must already be stored there. validar passes the sessao
 * field that it inherits from its base class.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/*
1.FONT_AJU: Não Preencher
-	Em caso de AJ_PAR (campo do registro pai) for diferente de [S] (Sim) 
	e FONT_AJU estiver preenchido 
*/	
	
public class RegraFontAjuNaoPreencher extends ValidadorAbstrato implements
		IValidadorCampoConteudo {

	public Resultado validar(Campo campo, Registro registro) {

		String fontAju = campo.getValor();

		// A blank field is what the rule wants, so it passes without the parent being looked up.
		if (Campo.verificaVazio(fontAju)) {
			return new Sucesso();
		}

		if (isNaoPreencher(registro, sessao) && !Campo.verificaVazio(fontAju)) {
			return FabricaInconsistencia.getSingleton().getErro(
							MensagensValidador.MSG_FONT_AJU_NAO_PREENCHER.name(), registro, 
							campo, null);
		} else {
			return new Sucesso();
		}

	}

	/**
	 * This method is static so that it works with any session it is handed. For example, a parent
	 * id "X" is looked up as "RegistroX". It returns false only for AJ_PAR exactly "S", and true
	 * for "N", a blank or any other value.
	 */
	public static boolean isNaoPreencher(Registro registro, SessaoVep sessao) {
		String idPai = registro.getMetadadosRegistro()
				.getMetadadosRegistroPai().getId();
		Registro regPai = (Registro) sessao.getObjetoNaSessao("Registro"
				+ idPai);

		String ajPar = regPai.getCampo("AJ_PAR").getValor();

		if (ajPar.equals("S")) {
			return false;
		} else {
			return true;
		}
	}
}
