/*
 * Checks one field, which is read as the operation indicator, against the record's COD_MOD: when
 * COD_MOD is "63" the field must be "1", or an MSG_BPE_SAIDA error is raised on that field. If
 * either value is empty, the rule returns success.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public class RegraBpeSaida extends ValidadorAbstrato implements IValidadorCampoEstrutura {
	
	@Inject
	protected SessaoVep		sessao;
	/**
	 * Message key handed to the inconsistency factory when the rule fails.
	 */
	String					idMsg	= MensagensValidador.MSG_BPE_SAIDA.name();
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codMod = registro.getCampo("COD_MOD").getValor();
		String indOper = campo.getValor();
		// An empty COD_MOD or field value is not judged here, so the record passes.
		if (Campo.verificaVazio(indOper) || Campo.verificaVazio(codMod))
			return new Sucesso();
		// Any other COD_MOD accepts every value. For example, COD_MOD "63" with value "0" fails,
		// and COD_MOD "55" with value "0" passes.
		if (codMod.equals("63") && !indOper.equals("1"))
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		return new Sucesso();
	}
	
}
