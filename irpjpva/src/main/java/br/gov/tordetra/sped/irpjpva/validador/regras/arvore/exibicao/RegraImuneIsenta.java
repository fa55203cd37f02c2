package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

/**
 * Regra para determinar se os grupos referentes a imunes e isentas sao visiveis na
 * arvore de exibicao. Esses grupos sao visiveis apenas quando a forma de
 * tributacao eh imune ou isenta.
 */
public class RegraImuneIsenta extends ValidadorAbstrato implements
		IExibicaoArvore {

	/**
	 * Visible only when FORMA_TRIB of record 0010 is exactly 8 or 9. An empty value, a missing
	 * record or any exception hides the imune and isenta groups.
	 */
	@Override
	public boolean isVisivelArvore() {
		Registro registro0010 = (Registro) sessao
				.getObjetoNaSessao("Registro0010");
		try {
			if (registro0010 == null) {
				registro0010 = persistencia.getRegistroDAO().selecionarRegistro(
						descritor.getMetadadosRegistro("0010"), new ArrayList());
			}	
			if (registro0010 == null)
				return false;
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			if (Campo.verificaVazio(formaTrib))
				return false;
			// matches() tests the whole string, so "89" or "9 " is rejected.
			if (formaTrib.matches("8|9"))
				return true;

			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
