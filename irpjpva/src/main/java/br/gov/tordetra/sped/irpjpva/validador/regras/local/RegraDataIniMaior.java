/*
 * Reports MSG_DATA_MENOR on DT_FIN when the record's DT_INI is later than its DT_FIN. parse stores
 * both dates in fields before the comparison reads them.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraDataIniMaior extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	
	/**
	 * Names both the field that parse reads as the final date and the field the inconsistency
	 * points to.
	 */
	private String campoCorrespondente = "DT_FIN";
	
	private String dataInicial;
	private String dataFinal;
	
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		this.parse(registro);
		
		// Both dates must be filled; if either is empty, the record passes. Equal dates also pass,
		// because the comparison is strict.
		if (!Campo.verificaVazio(this.dataInicial) && !Campo.verificaVazio(this.dataFinal)) {
			if (UtilData.data1MaiorData2(this.dataInicial, this.dataFinal)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.dataInicial = registro.getCampo("DT_INI").getValor();
		this.dataFinal = registro.getCampo(this.campoCorrespondente).getValor();
	}
	
	/**
	 * Rereads DT_FIN from the record so the inconsistency is attached to that field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DATA_MENOR.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
