/*
 * Checks that a filled end date lies inside the period of the 0000 record. The rule fails when
 * UtilData reports the date as later than that record's DT_FIN or earlier than its DT_INI, and it
 * passes when the field is empty.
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

public class RegraW100DataMenorIgualEcf extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override	
	public Resultado validar(Campo campo, Registro registro) {
		String dtFin = campo.getValor();
		
		if (Campo.verificaVazio(dtFin)) {
			return new Sucesso();
		}		
		
		// This expects the session to already hold the 0000 record under the key "Registro0000".
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		// The 0000 dates are used as read, with no emptiness check.
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
				
		// Either bound failing is enough to report the single W100 message.
		if (UtilData.data1MaiorData2(dtFin, dtFin0000) || UtilData.data1MenorData2(dtFin, dtIni0000)) {
			String idMsg = MensagensValidador.MSG_W100_DATA_MENOR_IGUAL_ECF.name();		
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		
		return new Sucesso();
	}
}
