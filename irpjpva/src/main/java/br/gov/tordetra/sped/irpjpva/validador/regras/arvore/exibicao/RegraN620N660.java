package br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;

/**
 * Regra para determinar se os registros N620 a N660 sao visiveis na arvore de
 * exibicao. Esses registros apenas sao visiveis quando MES_BAL_RED contem 'E' ou 'B'.
 */
public class RegraN620N660 extends ValidadorAbstrato implements IExibicaoArvore{
	
	@Override	
	public boolean isVisivelArvore() {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		try {
			if (registro0010 == null) {
				registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
			}
			// A missing record 0010 becomes an empty string, which contains neither 'E' nor 'B',
			// so the records are hidden.
			String mesBalRed = (registro0010!=null)?registro0010.getCampo("MES_BAL_RED").getValor():"";
			if (mesBalRed == null)
				return false;
			// This is a case-sensitive substring test at any position. "AAEA" or "B" shows the
			// records, while "aae" does not.
			if((mesBalRed.indexOf("E")==-1) && (mesBalRed.indexOf("B")==-1))
				return false;
			else
				return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
