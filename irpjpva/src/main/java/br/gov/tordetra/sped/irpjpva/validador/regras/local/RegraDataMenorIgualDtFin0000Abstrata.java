/*
 * Base for rules requiring that a date field of the current record falls on or before DT_FIN of
 * the session's Registro0000. Subclasses supply the field name through getCampoData, which is
 * called both to read the value and to attach the error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraDataMenorIgualDtFin0000Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getCampoData();
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// Registro0000 must already be in the session, and its DT_FIN is the upper bound.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		String data = registro.getCampo(getCampoData()).getValor();
		
		// An empty field passes, and a date equal to DT_FIN passes. Only a later date yields
		// MSG_MENOR_IGUAL_DT_FIN.
		if (!Campo.verificaVazio(data)) {
			if (!UtilData.data1MenorIgualData2(data, dtFin0000)) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro("MSG_MENOR_IGUAL_DT_FIN", registro, registro.getCampo(getCampoData()), null ));
			}
		}
		
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
