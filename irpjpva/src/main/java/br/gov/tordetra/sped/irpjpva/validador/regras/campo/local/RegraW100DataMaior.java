/*
 * Fails the validated end-date field when UtilData.data1MenorData2 reports it as earlier than
 * DT_INI of the same record; the rule passes when either date is empty.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraW100DataMaior extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override	
	public Resultado validar(Campo campo, Registro registro) {
		String dtFin = campo.getValor();
		String dtIni = registro.getCampo("DT_INI").getValor();				
		
		// The dates are compared only when both are filled.
		if (Campo.verificaVazio(dtIni) || Campo.verificaVazio(dtFin)) {
			return new Sucesso();
		}
		
		if (UtilData.data1MenorData2(dtFin, dtIni)) {
			String idMsg = MensagensValidador.MSG_W100_DATA_MAIOR.name();		
			// No extra message argument is supplied.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		
		return new Sucesso();
	}
}
