/*
 * Accepts a filled field only when the record's COD_MOD is 55, 57, 65, 67 or 63. Otherwise it
 * raises an MSG_CHV_DFE_MODELO_12001_V1 error on the field. An empty COD_MOD skips the check
 * entirely.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public class RegraChvdfeModelo12001V1 extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	@Inject
	protected SessaoVep		sessao;
	String					idMsg	= MensagensValidador.MSG_CHV_DFE_MODELO_12001_V1.name();
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codMod = registro.getCampo("COD_MOD").getValor();
		// Without a model code there is nothing to compare, so the field passes.
		if (Campo.verificaVazio(codMod))
			return new Sucesso();
		// matches requires the whole COD_MOD to equal one alternative, so "550" fails. A field
		// value of exactly "" passes whatever the model is.
		if (!campo.getValor().equals("") && !codMod.matches("55|57|65|67|63"))
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		return new Sucesso();
	}
	
}
