/*
 * Shows the tree node only when IND_FIN of register 0020 equals "S", taking the register from the
 * session or else from the DAO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

public class RegraN615 extends ValidadorAbstrato implements IExibicaoArvore{
	
	@Override
	public boolean isVisivelArvore() {
		
		Registro registro0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
		try {
			if (registro0020 == null)
				registro0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"),new ArrayList());
			
			if (registro0020 == null)
				return false;
			else
				if ("S".equals(registro0020.getCampo("IND_FIN").getValor()))
					return true;
					// Reached when IND_FIN is anything but "S"; a thrown exception instead ends at
					// the last return, also false.
					return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
