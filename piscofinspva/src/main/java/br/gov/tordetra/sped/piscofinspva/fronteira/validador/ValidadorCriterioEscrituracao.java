/*
 * Rejects a filled escrituration criterion when the period's tax incidence is the non-cumulative
 * regime or the mixed non-cumulative and cumulative regime. Both fields are given to the
 * constructor, and validation reads their current contents.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumIncidenciaTributaria;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCriterioEscrituracao extends ValidadorNaoNulo{

	JEditColecaoTabular campoCriterioEscrituracao;
	JEditColecaoTabular campoIncidenciaTributariaPeriodo;


	public ValidadorCriterioEscrituracao(JEditColecaoTabular campoCriterioEscrituracao, JEditColecaoTabular campoIncidenciaTributariaPeriodo){
		super((byte)3);
		
		
		this.campoCriterioEscrituracao = campoCriterioEscrituracao;
		this.campoIncidenciaTributariaPeriodo = campoIncidenciaTributariaPeriodo;

	}


	public RetornoValidacao validarImplementado() {
		String campo = null;
		
		// With no criterion field, campo stays null and the check passes.
		if(campoCriterioEscrituracao != null)
			
		 campo = this.campoCriterioEscrituracao.getInformacao().asString();
		
		// Compares the incidence field's text with each enum code converted to a string. An empty
		// criterion passes under any incidence, and any criterion passes under the other
		// incidences.
		if( (campo != null && (EnumIncidenciaTributaria.REGIME_NAO_CUMULATIVO.getCodigo().toString().equals(this.campoIncidenciaTributariaPeriodo.getInformacao().asString()) || EnumIncidenciaTributaria.REGIME_NAO_CUMULATIVO_E_CUMULATIVO.getCodigo().toString().equals(this.campoIncidenciaTributariaPeriodo.getInformacao().asString()))) && !campo.equals("")){
			RetornoValidacao retorno = new RetornoValidacao((byte)3);
			retorno.setMensagemValidacao(MensagensValidador.MSG_NAO_PREENCHER_IND_REG_CUM.getMensagem());
			return retorno;
		}
		return null;
	}
}
