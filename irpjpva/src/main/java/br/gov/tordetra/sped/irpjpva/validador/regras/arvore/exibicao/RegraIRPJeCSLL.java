package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

/**
 * Regra para determinar se os grupos referentes ao IRPJ e CSLL sao visiveis na
 * arvore de exibicao. Esses grupos apenas nao sao visiveis quando a forma de
 * tributacao esta vazia ou quando eh imune ou isenta com FORMA_APUR_I igual a D.
 * 
 */
public class RegraIRPJeCSLL extends ValidadorAbstrato implements
		IExibicaoArvore {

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
			String formaApurI = registro0010.getCampo("FORMA_APUR_I").getValor();
			// An empty FORMA_TRIB hides the groups before the 8/9 test runs, whatever FORMA_APUR_I
			// holds.
			if (Campo.verificaVazio(formaTrib))
				return false;
			// Any non-empty value other than 8 or 9 shows the groups. For 8 or 9, only
			// FORMA_APUR_I equal to "D" hides them, so "8" with "A" or with a null FORMA_APUR_I
			// stays visible.
			if(!formaTrib.equals("8")&&!formaTrib.equals("9")) 
				return true;
			else if((formaTrib.equals("8")||formaTrib.equals("9"))&&"D".equals(formaApurI) ) 
				return false;
			else
				return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

}
