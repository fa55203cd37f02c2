/*
 * Deletes the record shown in the panel and then removes its signer row from the AssinanteTermo
 * table, keyed on CPF and qualification code. The parent delete runs first and sets the inherited
 * registroExcluido flag. The signer table is touched only after that delete has succeeded.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class ActionExcluirAssinanteTermo extends ActionBotaoExcluir{

	/**
	 * Same as the plain signer delete, but on the AssinanteTermo table.
	 */
	public void actionPerformed(ActionEvent e){
		try{
			InterfaceDAO<AssinanteTermo> daoAssinante = persistencia.getDao(AssinanteTermo.class);
			
			// Captured before the parent delete clears the display.
			Registro registroExcluir = painelExibirRegistro.getRegistroExibido();

            // The parent delete runs before the signer lookup. The filter values are then read
            // from the record captured above, not from the database.
            super.actionPerformed(e);

            // The signer goes only with a record the parent deleted.
            if (registroExcluir == null || !registroExcluido) {
                return;
            }

            Campo campoCpf = null;
            
            // IDENT_CPF is tried first, then IDENT_CPF_CNPJ.
            if (registroExcluir.getCampo("IDENT_CPF") != null){
            	campoCpf = registroExcluir.getCampo("IDENT_CPF");
            } else {
            	campoCpf = registroExcluir.getCampo("IDENT_CPF_CNPJ");
            }
    		
	        	// The chosen CPF field and COD_ASSIN must both exist on the record. If either is
	        	// missing, getValor throws a NullPointerException, which the catch below does not
	        	// handle.
	        	String cpfOriginal = campoCpf.getValor();
				String codQualificacaoOriginal = registroExcluir.getCampo("COD_ASSIN").getValor();
				
				FiltroCampoValorComparador filtroCpf = new FiltroCampoValorComparador("cpf", cpfOriginal, EnumComparadores.IGUAL);
				FiltroCampoValorComparador filtroCodQualificacao = new FiltroCampoValorComparador("codigoqualificacao", codQualificacaoOriginal, EnumComparadores.IGUAL);
				
				List <FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				filtros.add(filtroCpf);
				filtros.add(filtroCodQualificacao);
				
				// Both filters use IGUAL, so a row is matched only when both cpf and
				// codigoqualificacao are equal. A row with the same CPF but another code stays.
				List<AssinanteTermo> assinantes = daoAssinante.selecionar(filtros);
        	
				AssinanteTermo assinante = null;
				
				// Only the first match is removed; an empty result leaves the table unchanged.
				if (assinantes.size() > 0){
					assinante = assinantes.get(0);
				} 
						
				if (assinante != null) {
					daoAssinante.remover(assinante);
				}
		}catch (ExcecaoAcessoPersistencia e1){
			// Persistence errors from the parent delete or from the signer lookup and removal are
			// passed to the boundary handler and not rethrown.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}
	}
}
