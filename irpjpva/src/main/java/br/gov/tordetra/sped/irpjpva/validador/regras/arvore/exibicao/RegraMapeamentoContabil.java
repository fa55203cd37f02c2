package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

/**
 * Regra para determinar se os grupos referentes ao mapeamento contabil sao visiveis
 * na arvore de exibicao. Esses grupos podem ser exibidos quando a forma de tributacao
 * eh 1, 2, 3 ou 4, ou quando eh 5, 7, 8, 9 ou 10 com TIP_ESC_PRE igual a C.
 */
public class RegraMapeamentoContabil extends ValidadorAbstrato implements IExibicaoArvore{
	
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
			// TIP_ESC_PRE is read up front but only matters when FORMA_TRIB is 5, 7, 8, 9 or 10.
			String tipoEscriturac = registro0010.getCampo("TIP_ESC_PRE").getValor();	
			if (Campo.verificaVazio(formaTrib))
				return false;
			// The match is on the whole string, so "10" fails this test and falls to the next one,
			// where it needs TIP_ESC_PRE "C". 6 is never visible: "6" with "C" returns false.
			if(formaTrib.matches("1|2|3|4"))
				return true;
			else if(formaTrib.matches("5|7|8|9|10") && "C".equals(tipoEscriturac) )
				return true;
			return false;
		} 
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
