/*
 * Flags FORMA_TRIB when the session's Registro0000 has SIT_ESPECIAL 8 and the record's FORMA_TRIB
 * is neither 8 nor 9. Both values come through getValorCampo, which turns an absent field into an
 * empty string, so the emptiness check also covers missing fields. validar reduces the list to its
 * first element, or to Sucesso when it is empty.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraDesenquadramentoImuneIsenta extends ValidadorAbstrato implements 
		IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro, IValidadorCampoEstrutura {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		
		String formaTrib = getValorCampo(registro,  "FORMA_TRIB");
		// Registro0000 must be in the session: getValorCampo handles a missing field but not a
		// missing record.
		String sitEsp = getValorCampo((Registro) sessao.getObjetoNaSessao("Registro0000"),  "SIT_ESPECIAL");
		
		// If either value is empty, no check is made.
		if (Campo.verificaVazio(sitEsp) || Campo.verificaVazio(formaTrib)){
			return inconsistencias;
		}
		
		// Example: SIT_ESPECIAL 8 with FORMA_TRIB 1 fails, while FORMA_TRIB 9 passes. SIT_ESPECIAL
		// 0 passes with any FORMA_TRIB.
		if ("8".equals(sitEsp) && !formaTrib.matches("8|9")){
			inconsistencias.add(getInconsistencia(registro));
		}	
		
		return inconsistencias;
	}

	private String getValorCampo(Registro reg, String campo){
		Campo cp = reg.getCampo(campo);
		return cp != null ? cp.getValor() : "";
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DESENQUADRAMENTO_IMUNE_ISENTA.name();
		Campo campo = registro.getCampo("FORMA_TRIB");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		// Returns an empty array, not null.
		return new String[0];
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> listaInc = validarRegistro(registro);
		
		if (!listaInc.isEmpty()) {
			return listaInc.get(0);
		}
		
		return new Sucesso();
	}
	
}
