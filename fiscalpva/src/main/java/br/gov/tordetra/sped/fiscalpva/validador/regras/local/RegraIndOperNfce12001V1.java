/*
 * Field-structure rule run on IND_OPER that rejects any value other than "1" when the record's
 * COD_MOD is "65". If either value is empty it returns success. A violation produces an error with
 * no expected value.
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

/**
 * Se COD_MOD for igual a 65, validar se o campo IND_OPER eh 1
 */
public class RegraIndOperNfce12001V1 extends ValidadorAbstrato implements IValidadorCampoEstrutura {

	@Inject
	protected SessaoVep sessao;

	String idMsg = MensagensValidador.MSG_IND_OPER_NFCE.name();
	
	public Resultado validar(Campo campo, Registro registro) {
	  
	 	// COD_MOD is read from the record, while the value under test comes from the field passed
	 	// in.
	 	String codMod = registro.getCampo("COD_MOD").getValor();
		String indOper = campo.getValor();

		// An empty IND_OPER or COD_MOD passes here, leaving emptiness to other rules.
		if(Campo.verificaVazio(indOper) || Campo.verificaVazio(codMod)){
			return new Sucesso();
		} else if(codMod.equals("65") && !indOper.equals("1")){
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();

	}
}
