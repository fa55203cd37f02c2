/*
 * Flags a validated CNPJ that equals the CNPJ of the session's Registro0000, but only when the
 * same register's IND_PF_PJ field is "PJ", and it reuses the MSG_CNPJ_DIFERENTE message. Empty
 * values on either side pass before IND_PF_PJ is read.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

/**
 * Esta regra gera erro quando o campo CNPJ do Registro0000 é igual ao
 * campo validado do registro Y611 e o campo IND_PF_PJ é PJ.
 * 
 */
public class RegraCnpjDiferenteY611 implements IValidadorCampoConteudo {
	
	@Inject
	private SessaoVep sessao;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		// Registro0000 is read from the session without a null check, so it must be stored there
		// before this rule runs.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String cnpj0000 = registro0000.getCampo("CNPJ").getValor();
		String cnpj = campo.getValor();
		
		if (Campo.verificaVazio(cnpj) || Campo.verificaVazio(cnpj0000)) {
			return new Sucesso();
		}
		
		String indPfPj = registro.getCampo("IND_PF_PJ").getValor();
		
		// Example: IND_PF_PJ "PF" passes even with identical CNPJs, while "PJ" with equal strings
		// gives the error.
		if (indPfPj.equals("PJ") && cnpj.equals(cnpj0000)) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CNPJ_DIFERENTE.name(), registro, campo, null);
		}
		
		return new Sucesso();
	}
	
	public void parametrizar(Map<String, Object> parametros) {
	}
}
