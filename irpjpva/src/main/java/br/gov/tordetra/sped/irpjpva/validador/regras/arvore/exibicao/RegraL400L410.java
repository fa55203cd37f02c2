/*
 * Shows the tree node only when OPT_EXT_RTT of register 0010 is "N", with the register taken from
 * the session or else fetched through the DAO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

public class RegraL400L410 extends ValidadorAbstrato implements
		IExibicaoArvore {

	@Override
	public boolean isVisivelArvore() {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		try {
			if (registro0010 == null) {
				registro0010 = persistencia.getRegistroDAO().selecionarRegistro(
						descritor.getMetadadosRegistro("0010"), new ArrayList());
			}	
			if (registro0010 == null)
				return false;
			// Any other value, including "S", empty or null, hides it; lookup or DAO exceptions
			// are printed and also give false.
			if ("N".equals(registro0010.getCampo("OPT_EXT_RTT").getValor())) 
				return true;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
