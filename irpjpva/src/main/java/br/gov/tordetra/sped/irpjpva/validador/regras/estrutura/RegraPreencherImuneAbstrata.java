/*
 * Checks one field against FORMA_TRIB in the Registro0010 record held in the injected session.
 * When FORMA_TRIB is exactly 8 or 9 the field must be filled, and otherwise it must stay empty. A
 * mismatch either way yields MSG_PREENCHER_IMUNE. Subclasses only supply a field name through
 * getNomeCampo.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.Map;

public abstract class RegraPreencherImuneAbstrata implements IValidadorCampoEstrutura, IValidadorCampoConteudo {
	
	@Inject
	private SessaoVep sessao;
	
	/**
	 * Parameters are ignored; the rule needs no configuration.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Without Registro0010 in the session the check is skipped and validation passes.
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if(registro0010!=null){
			String valorCampo = campo.getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			
			// Imunes/isentas (FORMA_TRIB 8 ou 9) devem preencher o campo; as demais, nao
			if ((Campo.verificaVazio(valorCampo) && formaTrib.matches("8|9")) || (!Campo.verificaVazio(valorCampo) && !formaTrib.matches("8|9"))) {
				// String.matches needs a full match, so "18" is not 8 or 9. FORMA_TRIB "8" with an
				// empty value, or "1" with any value, both reach this error.
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHER_IMUNE.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
	
	public abstract String getNomeCampo();
	
}
