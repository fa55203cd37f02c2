/*
 * Requires COD_SCP to be filled when TIP_ECF is exactly "2". parse copies both values into
 * instance fields. An empty TIP_ECF gives an empty list, and any error is attached to the COD_SCP
 * field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraScpObrigatorio extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String	campoCorrespondente = "COD_SCP";
	private String	tipEcf;
	private String	codScp;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		
		// Se o campo “TIP_ECF” for vazio, não valida a regra, pois este campo é validado em outro ponto.
		if(Campo.verificaVazio(this.tipEcf)) {
			return inconsistencias;
		}
		
		// Validar se o Campo “COD_SCP” não estiver preenchido quando “TIP_ECF”= 2.
		if("2".equals(this.tipEcf) && Campo.verificaVazio(this.codScp)) {
			// For example, TIP_ECF "2" with a blank COD_SCP gives the error, while TIP_ECF "1"
			// with a blank COD_SCP passes.
			inconsistencias.add(this.getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.tipEcf = registro.getCampo("TIP_ECF").getValor();
		this.codScp = registro.getCampo(this.campoCorrespondente).getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SCP_OBRIGATORIO.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
