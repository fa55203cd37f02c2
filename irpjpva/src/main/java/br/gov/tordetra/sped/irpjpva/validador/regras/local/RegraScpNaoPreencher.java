/*
 * Rejects a filled COD_SCP when TIP_ECF is anything but "2". parse copies both values into
 * instance fields. An empty COD_SCP ends the check with an empty list, and the error is attached
 * to COD_SCP.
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

public class RegraScpNaoPreencher extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String	campoCorrespondente = "COD_SCP";
	private String	tipEcf;
	private String	codScp;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		
		// Se o campo “COD_SCP” for vazio, não há o que validar.
		if(Campo.verificaVazio(this.codScp)) {
			return inconsistencias;
		}
		
		// Validar se o Campo “COD_SCP” for informado quando “TIP_ECF” for diferente de 2.
		if( ! "2".equals(this.tipEcf)) {
			// The test is exact string equality with "2", so an empty TIP_ECF, "1" or "02"
			// together with a filled COD_SCP all give the error.
			inconsistencias.add(this.getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.tipEcf = registro.getCampo("TIP_ECF").getValor();
		this.codScp = registro.getCampo(this.campoCorrespondente).getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SCP_NAO_PREENCHER.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
