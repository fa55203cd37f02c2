/*
 * Rejects a date field unless it falls strictly before DT_INI of the header record that the
 * session stores under "Registro0000". An empty field passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

public class RegraMenorDtIniEsc implements IValidadorCampoConteudo {

	@Inject
	private SessaoVep sessao;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String valorCampoData = (String) campo.getValor();
		// The header record must already be in the session. It is read before the empty check, so
		// it is needed even when the field is empty.
		Registro registro0000 =  (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni0000 = (String) registro0000.getCampo("DT_INI").getValor();
		
		if (Campo.verificaVazio(valorCampoData)) {
			return new Sucesso();
		}
		
		// When data1MaiorIgualData2(field, DT_INI) is true, the field is on or after the start and
		// fails. For example, a field equal to DT_INI fails, and only earlier dates reach Sucesso.
		if(UtilData.data1MaiorIgualData2(valorCampoData, dtIni0000)){
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MENOR_DT_INI_ESC.name(), registro, campo, null);
		}
		return new Sucesso();
	}

	public void parametrizar(Map<String, Object> parametros) {
		
	}

}
