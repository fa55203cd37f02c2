/*
 * Shows the tree node when TIP_ESC_PRE of register 0010 is "C", or when it is "L" and
 * IND_REC_RECEITA is "2"; the register comes from the session or the DAO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

public class RegraP100P150 extends ValidadorAbstrato implements IExibicaoArvore {
	@Override
	public boolean isVisivelArvore() {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		try {
			if (registro0010 == null) {
				registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
			}
			if ("C".equals(registro0010.getCampo("TIP_ESC_PRE").getValor()))
				return true;
			else {
				// Example: TIP_ESC_PRE "L" with IND_REC_RECEITA "1" skips this branch and returns
				// false below.
				if ("L".equals(registro0010.getCampo("TIP_ESC_PRE").getValor()) && "2".equals(registro0010.getCampo("IND_REC_RECEITA").getValor()))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
