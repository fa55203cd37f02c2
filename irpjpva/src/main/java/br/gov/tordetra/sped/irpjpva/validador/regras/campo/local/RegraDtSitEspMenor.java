/*
 * Compares the field's date with DT_INI of the Registro0000 record held in the injected session.
 * When the record's SIT_ESPECIAL is 7, 8 or 9, a date on or before DT_INI is an error. The rule
 * passes if the session has no Registro0000 or if any of the three values is blank. validar calls
 * parse to load SIT_ESPECIAL and the field value into fields before testing them.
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

/*
DT_SIT_ESP: Se SIT_ESPECIAL estiver preenchido com [7] [8] ou [9]
então DT_SIT_ESP deve ser maior que DT_INI (Registro 0000). */ 
public class RegraDtSitEspMenor implements IValidadorCampoConteudo {
	@Inject
	private SessaoVep sessao;
	/**
	 * Set by parse on each call and read immediately afterwards in validar. Between calls they
	 * keep the last validated record's values.
	 */
	private String sitEspecial;
	private String dtSitEsp;

	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		
		if (registro0000 == null) {
			return new Sucesso();
		}
		
		// DT_INI is read before parse and before the blank checks, so Registro0000 must carry that
		// field whenever it is present in the session.
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		parse(registro, campo);
		
		if (Campo.verificaVazio(sitEspecial) || Campo.verificaVazio(dtSitEsp) || Campo.verificaVazio(dtIni0000)) {
			return new Sucesso();			
		}
		
		// matches requires the whole string to fit, so "7" qualifies but "07" or "77" do not.
		// Equal dates also fail, because the comparison is less-than-or-equal.
		if (sitEspecial.matches("7|8|9")  
				&& UtilData.data1MenorIgualData2(dtSitEsp, dtIni0000)) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DT_SIT_ESP_MENOR.name(), registro, campo, null);
		}
		return new Sucesso();
	}

	private void parse(Registro registro, Campo campo) {
		sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
		dtSitEsp = campo.getValor();
	}

	/**
	 * Returns null, so no other fields are supplied for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

  public void parametrizar(Map<String, Object> parametros) {
  }
}
