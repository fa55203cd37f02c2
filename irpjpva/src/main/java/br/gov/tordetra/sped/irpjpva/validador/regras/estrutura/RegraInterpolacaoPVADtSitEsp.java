/*
 * Interpolation rule that points its warning at DT_SIT_ESP and adds it only when the record's
 * special-situation fields allow it.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;

public class RegraInterpolacaoPVADtSitEsp extends RegraInterpolacaoPVAAbstrata {

	@Override
	protected String getCampoCorrespondente() {
		return "DT_SIT_ESP";
	}
	
	@Override
	public void geraInconsistencia(List<Inconsistencia> inconsistencias, Registro registro) {
		String dtSitEsp = registro.getCampo("DT_SIT_ESP").getValor();
		String indSitIniPer = registro.getCampo("IND_SIT_INI_PER").getValor();
		String sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
		
		// No warning when DT_SIT_ESP is empty, SIT_ESPECIAL is "0", or IND_SIT_INI_PER is anything
		// but "0"; the base class still records the match.
		if( Campo.verificaVazio(dtSitEsp) || "0".equals(sitEspecial) ||  !"0".equals(indSitIniPer) ) {
			return;
		}
			
		inconsistencias.add(getInconsistencia(registro));
	}
	
}
