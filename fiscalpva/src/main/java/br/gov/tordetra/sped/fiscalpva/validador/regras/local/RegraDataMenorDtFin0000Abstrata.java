/*
 * Base rule requiring a date field to be strictly earlier than DT_FIN of the 0000 record; each
 * subclass names the field through getCampoData. The 0000 record is fetched from the session under
 * "Registro0000" before the field is parsed, so it must already be stored there. An empty field
 * yields an empty list. Otherwise at most one error is returned, anchored on the checked field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraDataMenorDtFin0000Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String data;

	public abstract String getCampoData();
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		
		parse(registro);
		
		if(Campo.verificaVazio(data)) {
			return inconsistencias;
		}
		
		// The comparison is strict: a date equal to DT_FIN is flagged just like a later one.
		if(!UtilData.data1MenorData2(data, dtFin0000)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	private void parse(Registro reg) {
		data = reg.getCampo(getCampoData()).getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg 		= MensagensValidador.MSG_DATA_MENOR_DT_FIN_0000.name();
		Campo campo 		= registro.getCampo(getCampoData());
		
		return FabricaInconsistencia.getSingleton()
				.getErro(idMsg , registro, campo, null);
	}
}
