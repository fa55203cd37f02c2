/*
 * Shows the tree node only when both registers 0010 and 0020 carry "S", in OPT_REFIS and
 * IND_RED_ISEN respectively. Each register is looked up in the session and loaded separately from
 * the DAO when missing.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

public class RegraP130P230 extends ValidadorAbstrato implements IExibicaoArvore {

	@Override
	public boolean isVisivelArvore() {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		try {
			if (registro0010 == null) {
				registro0010 = persistencia.getRegistroDAO().selecionarRegistro(
						descritor.getMetadadosRegistro("0010"), new ArrayList());
			}
			if (registro0020 == null) {
				registro0020 = persistencia.getRegistroDAO().selecionarRegistro(
						descritor.getMetadadosRegistro("0020"), new ArrayList());
			}	
			// Both loads run before this check, so a missing 0020 hides the node even when 0010 is
			// present.
			if (registro0010 == null || registro0020 == null)
				return false;
			String optRefis = registro0010.getCampo("OPT_REFIS").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
			// Example: OPT_REFIS "S" with IND_RED_ISEN "N" gives false.
			if("S".equals(optRefis) && "S".equals(indRedIsen)) 
				return true;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
