/*
 * Flags a record whose DAT_ABERT comes after its DAT_ENCER and reports MSG_DATA_ABERT_ENCER
 * against DAT_ENCER.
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

public class RegraDataAbertEncer extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String dataEncerramento = registro.getCampo("DAT_ENCER").getValor();
		// An empty closing date skips the comparison entirely, and DAT_ABERT is read only when
		// DAT_ENCER is filled.
		if (!Campo.verificaVazio(dataEncerramento)) {
			
			String dataAbertura = registro.getCampo("DAT_ABERT").getValor();
			// The test is strict, so equal opening and closing dates produce no inconsistency.
			if (UtilData.data1MaiorData2(dataAbertura, dataEncerramento)) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DATA_ABERT_ENCER.name(), registro, registro.getCampo("DAT_ENCER"), null));
			}	
		}		
		
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	
}
