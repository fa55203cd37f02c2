/*
 * Restricts the allowed field codes by the year in DT_FIN of Registro0000. In 2018 the code must
 * be 1, 2 or 3; from 2019 on it must be 1 or 4. sessao, persistencia and descritor come from
 * RegraCampo. When Registro0000 is not in the session, it is loaded from persistence instead.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.ArrayList;

public class RegraPreenchimentoIndAliqCsll extends RegraCampo implements IValidadorCampoEstrutura, IValidadorCampoConteudo {
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		if(reg0000==null){
			// Registro 0000 fora da sessao: busca na persistencia
			try {
				// An exception here is printed and swallowed, leaving reg0000 null so that the
				// check below is skipped and the field passes.
				reg0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	// Empty values, and "0" even with surrounding spaces, are exempt from the code check.
    	if(reg0000!=null && campo.getValor() != null && !campo.getValor().isEmpty() && !campo.getValor().trim().equals("0")){
    		String dtFin = reg0000.getCampo("DT_FIN").getValor();
    		// Stays 0 when DT_FIN is empty, and 0 matches neither year branch, so the field
    		// passes.
    		int anoDtFin = 0;
    	    if (dtFin != null && !dtFin.isEmpty()){
    	    	// Characters 4 to 7 hold the year. "31122019" gives 2019, which selects the 1-or-4
    	    	// rule.
    	    	anoDtFin = Integer.valueOf(dtFin.substring(4, 8));
    	    }
    	  
    	    // Years before 2018 accept any code. For example, 2019 with "2" fails, while 2018 with
    	    // "2" passes.
    	    if ((anoDtFin == 2018 && !campo.getValor().equals("1") && !campo.getValor().equals("2") && !campo.getValor().equals("3")) || 
    	    		(anoDtFin>= 2019 && !campo.getValor().equals("1") && !campo.getValor().equals("4")))
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_IND_ALIQ_CSLL.name(), registro, campo, null);    	    
    	}

		return new Sucesso();
	}
}
