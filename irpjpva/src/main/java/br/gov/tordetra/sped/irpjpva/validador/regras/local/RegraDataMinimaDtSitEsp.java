/*
 * Flags DT_SIT_ESP when DT_INI is earlier than a fixed minimum date while SIT_ESPECIAL is not 0
 * and IND_SIT_INI_PER is 0. parse copies the four fields into instance fields, and the single
 * combined test then reads them.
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

public class RegraDataMinimaDtSitEsp extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	
	
	private String campoCorrespondente = "DT_SIT_ESP";
	
	private String dataInicial;
	private String dataSitEspecial;
	private String indSitIniPer;
	private String sitEspecial;
	
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		this.parse(registro);
		
		// Both DT_INI and DT_SIT_ESP must be filled, although the value of DT_SIT_ESP is not
		// compared with anything.
		if (!Campo.verificaVazio(this.dataInicial) && !Campo.verificaVazio(this.dataSitEspecial)) {
			// All three conditions must hold. Example: SIT_ESPECIAL 0 never fails. SIT_ESPECIAL 8
			// with IND_SIT_INI_PER 1 passes. SIT_ESPECIAL 8 with IND_SIT_INI_PER 0 and an early
			// DT_INI fails. Calling equals on the constant keeps null values from throwing.
			if (UtilData.data1MenorData2(this.dataInicial, "01012014") && !"0".equals(this.sitEspecial) && "0".equals(this.indSitIniPer)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.dataInicial = registro.getCampo("DT_INI").getValor();
		this.dataSitEspecial = registro.getCampo("DT_SIT_ESP").getValor();
		this.indSitIniPer = registro.getCampo("IND_SIT_INI_PER").getValor();
		this.sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		// Shares MSG_DATA_MINIMA with RegraDataMinima but points to DT_SIT_ESP instead of DT_INI.
		String idMsg = MensagensValidador.MSG_DATA_MINIMA.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
