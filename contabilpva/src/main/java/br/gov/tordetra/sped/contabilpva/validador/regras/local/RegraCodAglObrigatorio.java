/*
 * COD_AGL is required when IND_VL is "D" or "R". A blank code gives an error on COD_AGL with the
 * general mandatory-field message. Other indicators, and an empty one, are not checked.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraCodAglObrigatorio extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
       List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
       
       String codAgl = registro.getCampo("COD_AGL").getValor();
       String indVl = registro.getCampo("IND_VL").getValor();

       // An empty IND_VL returns before equals is called on it.
       if (Campo.verificaVazio(indVl))
    	   return inconsistencias;
       	
       // The inner if, written without braces, is the only body of the outer if. For example,
       // IND_VL "D" with a blank COD_AGL gives one error, and IND_VL "X" gives none.
       if (indVl.equals("D") || indVl.equals("R"))
	       if (Campo.verificaVazio(codAgl))
	    	   inconsistencias.add(getInconsistencia(registro));

       return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
		// This rule uses the shared mandatory-field message rather than one of its own.
		final String idMsg = MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name();
		final Campo campo = registro.getCampo("COD_AGL");
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
    
    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }
}
