/*
 * Rejects a filled date that comes before DT_INI of record 0000, which is read from the session.
 * The check runs only when DT_A_P of the same record is empty; a filled DT_A_P skips it.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraDataMaiorIgualDtIniRegistro0000D700 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public Resultado validar(final Campo campo, final Registro registro)
	{
		final String data = campo.getValor();
		final String dtAp = registro.getCampo("DT_A_P").getValor();
		
		// Both conditions must hold: an empty date has nothing to compare, and a filled DT_A_P
		// exempts the record.
		if (Campo.verificaVazio(dtAp) && !Campo.verificaVazio(data)){
			final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			final String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
			
			// The comparison is left to UtilData, with the field's date first and the 0000 start
			// date second. A true result is the failure case.
			if (UtilData.data1MenorData2(data, dtIni0000)){
				final String idMsg = MensagensValidador.MSG_DATA_MAIOR_IGUAL_DT_INI_REGISTRO_0000_D700.name();
			
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
	
}
