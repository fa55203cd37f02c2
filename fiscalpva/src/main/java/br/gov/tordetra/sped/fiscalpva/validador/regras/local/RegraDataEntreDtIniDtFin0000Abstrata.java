/*
 * Base rule that checks whether a date field lies between DT_INI and DT_FIN of the 0000 record,
 * with both ends inclusive; each subclass returns the field name from getCampoData.
 * validarRegistro reads the 0000 record from the session under the key "Registro0000", so it must
 * be stored there before any record using this rule is validated. parse loads the field value, and
 * an empty value produces no inconsistency.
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

public abstract class RegraDataEntreDtIniDtFin0000Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String data;

	public abstract String getCampoData();
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		
		parse(registro);
		
		if(Campo.verificaVazio(data)) {
			return inconsistencias;
		}
		
		// Each bound is checked separately and each failure adds its own inconsistency; a date
		// equal to DT_INI or DT_FIN passes.
		if(!UtilData.data1MaiorIgualData2(data, dtIni0000)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		if(!UtilData.data1MenorIgualData2(data, dtFin0000)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	private void parse(Registro reg) {
		data = reg.getCampo(getCampoData()).getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg 		= MensagensValidador.MSG_DATA_ENTRE_DT_INI_DT_FIN_0000.name();
		Campo campo 		= registro.getCampo(getCampoData());
		
		return FabricaInconsistencia.getSingleton()
				.getErro(idMsg , registro, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array means the message names no fields besides the one from getCampoData.
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}
}
